/*
 * Shows the details of one performance record. setView reads the record id and the title date from
 * the launching intent. initView binds the header views, attaches a comment footer and an adapter
 * over the shared list, then calls doRequest. On a successful reply the header and rating icon are
 * filled, the detail groups are flattened into the list, and the footer is shown only when a
 * comment exists.
 */
package com.velsavo.android.parent.activity.homeperformance;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.homeperformance.adapter.performanceDetailAdapter;
import com.velsavo.android.parent.activity.homeperformance.model.PerformanceDetailBean;
import com.velsavo.android.parent.activity.homeperformance.model.PerformanceFormBean;
import com.velsavo.android.parent.activity.homeperformance.model.PerformanceFormInfo;
import com.velsavo.android.parent.http.reply.PerformanceDetailReq;
import com.velsavo.android.parent.util.EduBar;
import com.velsavo.jujianglibs.util.DoNetWork;

import java.util.ArrayList;
import java.util.List;

public class PerformanceDetailsActivity extends BaseActivity {
	private String id;
	private TextView tvName, tvRelationName,tvRelation,tvTimeDetail, tvTime;
	private ImageView mIcon;
	private ListView mListView;
	private LinearLayout footViewLayout;
	private TextView mComment;
	/**
	 * Flat list read by the adapter. It holds group header entries mixed with their item entries,
	 * so it is shared and never replaced.
	 */
	private List<PerformanceFormInfo> list = new ArrayList<>();
	private performanceDetailAdapter adapter;
	@Override
	public void setView() {
		setContentView(R.layout.performance_details_activity);
		EduBar eb = new EduBar(2, this);
		id = getIntent().getStringExtra("id");
		eb.setTitle(getIntent().getStringExtra("date"));
	}

	@Override
	public void initView() {
		tvName = (TextView) findViewById(R.id.tv_name);
		
		tvRelationName = (TextView) findViewById(R.id.tv_relation_name);
		tvRelation = (TextView) findViewById(R.id.tv_relation);
		tvTimeDetail = (TextView) findViewById(R.id.tv_time_details);
 
		tvTime = (TextView) findViewById(R.id.tv_time);
		mIcon = (ImageView) findViewById(R.id.iv_performance_icon);
		mListView = (ListView) findViewById(R.id.performance_detail_list);
		footViewLayout = (LinearLayout) View.inflate(this, R.layout.performance_comment_layout, null);
		// The footer is added before setAdapter is called below.
		mListView.addFooterView(footViewLayout);
		mComment = (TextView) findViewById(R.id.tv_performance_comment);
		adapter=new performanceDetailAdapter(PerformanceDetailsActivity.this,list);
		// The footer starts hidden until the reply proves there is a comment. Its height is likely
		// still 0 here, so the negative top padding has no effect yet.
		setFootView(false);
		mListView.setAdapter(adapter);
		doRequest();
	}

	@Override
	public void setListener() {

	}

	@Override
	public void doRequest() {
		PerformanceDetailReq req = new PerformanceDetailReq();
		req.performanceId = id;
		new DoNetWork(this, mHttpConfig, PerformanceDetailBean.class, req, new DoNetWork.MsgCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResult(boolean isSuc, Object obj) {
				if (isSuc) {
					PerformanceDetailBean bean = (PerformanceDetailBean) obj;
					// header: student, parent and relation
					tvName.setText(bean.getStuName());
					tvRelationName.setText(bean.getParentName());
					tvRelation.setText(bean.getRelation());

					tvTimeDetail.setText(bean.getMonthDay() + " " + bean.getHourMinute());
					// 设置时间
					tvTime.setText(bean.getPerformanceDay());
					setIcon(bean.getOverallPerformance());
					// Each group becomes a header entry followed by its title items. For groups of
					// 2 and 3 titles, the list gets 7 entries: header 0, 2 items, header 1, 3
					// items. tmpPosition keeps the group index on the header.
					for (int i = 0; i < bean.getPerformanceDetail().size(); i++) {
						PerformanceFormBean perforBean = (PerformanceFormBean) bean.getPerformanceDetail().get(i);
						PerformanceFormInfo info = new PerformanceFormInfo();
						info.setBigTitle(perforBean.getTypeName());
						info.setTmpPosition(i);
						list.add(info);
						list.addAll(perforBean.getTitle());
					}
					// The comment footer appears only with at least one group and a non-empty
					// comment. Otherwise it stays collapsed.
					if (bean.getPerformanceDetail().size() > 0) {
						mComment.setText(bean.getComment());
						if(TextUtils.isEmpty(bean.getComment())){
							setFootView(false);
						}else{
							setFootView(true);
						}
						
						
					}else{
						setFootView(false);
					}
					// The adapter holds the same list instance, so a refresh is enough to show the
					// appended rows.
					adapter.notifyDataSetChanged();
										
				}
			}
		}).requestResult(true, "加载中,请稍候...");
	}

	/**
	 * 设置表情图标
	 * 
	 * @param performance
	 */
	private void setIcon(String performance) {
		// Any other value, including null, falls through to the last icon.
		if ("优秀".equals(performance)) {
			mIcon.setImageDrawable(getResources().getDrawable(R.drawable.pf_excellent_small_icon));
		} else if ("一般".equals(performance)) {
			mIcon.setImageDrawable(getResources().getDrawable(R.drawable.pf_general_small_icon));
		} else {
			mIcon.setImageDrawable(getResources().getDrawable(R.drawable.pf_bad_small_icon));
		}
	}

	/**
	 * 评价是否存在
	 * 
	 * @param isVisibile
	 */
	private void setFootView(boolean isVisibile) {
		if (isVisibile) {
			footViewLayout.setVisibility(View.VISIBLE);
			footViewLayout.setPadding(10, 0, 10, 10);
		} else {
			footViewLayout.setVisibility(View.GONE);
			// Hiding also pulls the top edge up by the current height, in pixels, to collapse the
			// footer row.
			footViewLayout.setPadding(0, -footViewLayout.getHeight(), 0, 10);
		}
	}
}
