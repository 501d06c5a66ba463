/*
 * Shows the current child's shared outside-school performance records as a paged list, optionally
 * filtered by student name and a date range chosen on FilterTimeActivity. requestData sends the
 * stored filters with pageNo and pageSize. A reply for page 1 replaces the rows and later pages
 * append, with pageNo advancing after each successful reply. A header pull or a returned filter
 * resets to page 1, while a footer pull loads the next page. Tapping a row opens
 * ShareOutsideDetailActivity with that row's record.
 */
package com.velsavo.android.parent.activity.outsideschoolperformance;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.outsideschoolperformance.adapter.OutsideSchoolListAdapter;
import com.velsavo.android.parent.activity.outsideschoolperformance.bean.OutsideSchoolPerformance;
import com.velsavo.android.parent.activity.outsideschoolperformance.bean.OutsideSchoolPerformanceBean;
import com.velsavo.android.parent.activity.outsideschoolperformance.bean.OutsideSchoolPerformanceList;
import com.velsavo.android.parent.http.request.ShareListOutsidePerfermanceReq;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.SignGetter;
import com.velsavo.jujianglibs.util.ZhuGeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 校外分享列表
 */
public class ShareOutsideListActivity extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
	private EduBar eb;
	private AbPullToRefreshView myAbPullToRefreshView;
	/**
	 * Next page to request; reset to 1 by a header pull or a new filter and incremented after each
	 * successful reply.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	private List<OutsideSchoolPerformance> datas = new ArrayList<OutsideSchoolPerformance>();
	private ListView listView;
	private OutsideSchoolListAdapter adapter;
	private RelativeLayout nodata;

	/**
	 * Filter values stay null until the filter screen returns, and they are sent as they are, null
	 * included.
	 */
	private String studentName;
	private String startDate;
	private String endDate;

	private Context mContext;
	/**
	 * Request code for the filter screen; onActivityResult checks only the result code, not this
	 * value.
	 */
	public static final int REQUESTCODE = 100;

	@Override
	public void setView() {
		mContext = this;
		setContentView(R.layout.activity_outside_share_list);
		eb = new EduBar(3, this);
		eb.setTitle(getString(R.string.share_list_label));
		eb.mSettingButton.setImageResource(R.drawable.icon_search_blue);
		eb.showGrayLine();
	}

	@Override
	public void doRequest() {

	}

	@Override
	public void initView() {
		myAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.pull_outside_performance_layout);
		myAbPullToRefreshView.setOnHeaderRefreshListener(this);
		myAbPullToRefreshView.setOnFooterLoadListener(this);
		myAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		myAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		listView = (ListView) findViewById(R.id.lv_outside_school_share_list);
		adapter = new OutsideSchoolListAdapter(mContext, datas, 3);
		listView.setAdapter(adapter);
		nodata = (RelativeLayout) findViewById(R.id.linear_outside_school_share_list_nodata);
		requestData(true);
	}

	@Override
	public void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				Intent intent = new Intent(mContext, ShareOutsideDetailActivity.class);
				// The record goes under "data", the key the detail screen reads in initView.
				intent.putExtra("data", (Serializable) datas.get(position));
				startActivity(intent);
				ZhuGeUtil.recordUserEvent("查看校外分享详情");
			}
		});
		eb.mSettingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, FilterTimeActivity.class);
				// The start and end dates are passed as a pair, when either of them is set.
				if (!TextUtils.isEmpty(startDate) || !TextUtils.isEmpty(endDate)) {
					intent.putExtra("start_time", startDate);
					intent.putExtra("stop_time", endDate);
				}
				// The name is passed only when one is set, so the filter screen opens empty
				// otherwise.
				if (!TextUtils.isEmpty(studentName)) {
					intent.putExtra("studentName", studentName);
				}
				// Tells the filter screen to offer a student-name search as well as dates.
				intent.putExtra("need_to_search_stuname", true);
				startActivityForResult(intent, REQUESTCODE);
			}
		});
	}

	private void requestData(boolean isNeedProgressDialog) {
		ShareListOutsidePerfermanceReq request = new ShareListOutsidePerfermanceReq();
		// The current child's id is always sent; the filter fields are optional.
		request.studentId = app.getCurrentChildSId();
		request.endDate = endDate;
		request.startDate = startDate;
		request.studentName = studentName;
		request.pageNo = pageNo;
		request.pageSize = pageSize;
		SignGetter.setSign(request);
		new DoNetWork(mContext, mHttpConfig, OutsideSchoolPerformanceBean.class, request, new DoNetWork.MsgCallback() {

			@Override
			public void onResult(boolean isSuccess, Object t) {
				if (isSuccess) {
					try {
						OutsideSchoolPerformanceList bean = ((OutsideSchoolPerformanceBean) t).getResult();
						// Page 1 clears the old rows, also when the response carries no data.
						if (pageNo == 1) {
							datas.clear();
						}
						if (null != bean.getData()) {
							datas.addAll(bean.getData());
						}
						adapter.notifyDataSetChanged();
					} catch (Exception e) {

					}
					// The page advances only after a successful reply, so a failed footer pull
					// retries the same page.
					pageNo += 1;
				}
				// The empty-state view is chosen after every reply, successful or not, from the
				// rows currently held.
				if (null == datas || datas.size() == 0) {
					listView.setVisibility(View.GONE);
					nodata.setVisibility(View.VISIBLE);
				} else {
					nodata.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
				myAbPullToRefreshView.onHeaderRefreshFinish();
				myAbPullToRefreshView.onFooterLoadFinish();
			}
		}).request(isNeedProgressDialog, getString(R.string.loading_please_wait));
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		requestData(false);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		pageNo = 1;
		requestData(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returns that carry no Intent leave the filters and the list unchanged.
		if (data != null) {
			// Any other result code is ignored.
			if (resultCode == 1002) {// 筛选
				pageNo = 1;
				// Each value replaces the stored one, so an extra that is absent clears that
				// filter, because getStringExtra returns null.
				studentName = data.getStringExtra("studentName");
				startDate = data.getStringExtra("start_time");
				endDate = data.getStringExtra("stop_time");
				requestData(true);
			}
		}
	}
}
