/*
 * Lists HistoryShowInfo records for the student Common.childUserId, filtered by subject and time
 * range, with pull-down refresh. getSubject runs first and, only when it succeeds, stores the
 * subjects and calls getData for page 1 with no time bounds. getData always sends the shared
 * subjectId field: the subject popup changes it and reloads, the time popup passes its start and
 * end, and a pull reloads with empty times. Each result replaces mList and either feeds the
 * adapter or shows the empty pull view, and tapping a row opens StudentShowActivity with that
 * record.
 */
package com.velsavo.android.parent.activity.classshow;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.classshow.adapter.HistoryShowAdapter;
import com.velsavo.android.parent.activity.classshow.adapter.SubjectAdapter;
import com.velsavo.android.parent.activity.classshow.model.HistoryShowBean;
import com.velsavo.android.parent.activity.classshow.model.HistoryShowInfo;
import com.velsavo.android.parent.activity.classshow.model.SubjectBean;
import com.velsavo.android.parent.activity.classshow.model.SubjectInfo;
import com.velsavo.android.parent.http.request.GetSubjectReq;
import com.velsavo.android.parent.http.request.HistoryShowReq;
import com.velsavo.android.parent.util.DateTimePickDialogUtil;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.DoNetWork.MsgCallback;
import com.velsavo.jujianglibs.util.SignGetter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Both pull views register this activity, so a pull on the list or on the empty view lands in
 * onHeaderRefresh.
 */
@SuppressLint("InlinedApi")
public class HistoryShowActivity extends BaseActivity implements 
		OnHeaderRefreshListener {

	private ListView mListView;
	private TextView tvSubject, tvTime;
	private ImageView ivSubjectOnclickIcon, ivTimeOnclickIcon;
	private ArrayList<HistoryShowInfo> mList;
	private HistoryShowAdapter adapter;
	private ArrayList<SubjectInfo> subjectList;
	private SubjectAdapter subAdapter;
	private ListView subListView;
	/**
	 * Row last picked in the subject popup, handed to the adapter when the popup opens; -1 until a
	 * pick, and 0 is the added first entry with a null id.
	 */
	private int subPosition = -1;
	private ArrayList<Integer> pos = new ArrayList<Integer>();
	/**
	 * Sent as courseId on every request; empty at start, then replaced by the picked subject's id,
	 * which is null for the first popup entry.
	 */
	private String subjectId = "";
	/**
	 * Set to the current time each time the time popup opens and given to both pickers as their
	 * starting value.
	 */
	private String initEndDateTime;
	private RelativeLayout rlSubject, rlTime;
	private AbPullToRefreshView mAbPullToRefreshView;
	private AbPullToRefreshView mEmptyAbPullToRefreshView;


	@Override
	public void setView() {
		this.setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
		setContentView(R.layout.history_show_activity);
		mList = new ArrayList<HistoryShowInfo>();
		subjectList = new ArrayList<SubjectInfo>();
		mList = new ArrayList<HistoryShowInfo>();
		// The adapter is only attached to mListView once a non-empty result arrives in getData.
		adapter = new HistoryShowAdapter(HistoryShowActivity.this);
	}

	@Override
	public void initView() {
		mListView = (ListView) findViewById(R.id.lv_historyshow);
		rlSubject = (RelativeLayout) findViewById(R.id.rl_subject);
		rlTime = (RelativeLayout) findViewById(R.id.rl_time);
		tvSubject = (TextView) findViewById(R.id.tv_subject);
		tvTime = (TextView) findViewById(R.id.tv_time);
		ivSubjectOnclickIcon = (ImageView) findViewById(R.id.iv_subject_onclick_icon);
		ivTimeOnclickIcon = (ImageView) findViewById(R.id.iv_time_onclick_icon);
		
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.history_show_pullview);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		// Load-more is off and the footer hidden, so every request asks for page 1 only.
		mAbPullToRefreshView.getFooterView().hide();
		mAbPullToRefreshView.setLoadMoreEnable(false);
		
		mEmptyAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.history_no_data);
		mEmptyAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mEmptyAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		mEmptyAbPullToRefreshView.getFooterView().hide();
		mEmptyAbPullToRefreshView.setLoadMoreEnable(false);
		// With no adapter attached yet, the list shows this pullable view, so a user can refresh
		// even before any row exists.
		mListView.setEmptyView(mEmptyAbPullToRefreshView);
		// Starts the chain: subjects load first and their success triggers the first data request.
		getSubject();
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				HistoryShowInfo item = (HistoryShowInfo) adapter.getItem(arg2);
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						StudentShowActivity.class);
				// putExtra with an object compiles only if HistoryShowInfo is Serializable or
				// Parcelable.
				intent.putExtra("HistoryShowInfo", item);
				startActivity(intent);

			}
		});

		rlSubject.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Flips this header's arrow and resets the other's; the popup's dismiss listener
				// sets it back.
				ivSubjectOnclickIcon.setImageResource(R.drawable.icon_shanglablue);
				ivTimeOnclickIcon.setImageResource(R.drawable.icon_xialablue);
				showSubjectView();

			}
		});

		rlTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ivTimeOnclickIcon.setImageResource(R.drawable.icon_shanglablue);
				ivSubjectOnclickIcon.setImageResource(R.drawable.icon_xialablue);
				showTimeDialog();

			}
		});
	}

	private void getSubject() {
		GetSubjectReq req = new GetSubjectReq();
		SignGetter.setSign(req);
		new DoNetWork(this, mHttpConfig, SubjectBean.class, req,
				new MsgCallback() {
					@Override
					public void onResult(boolean isSuccess, Object messageObj) {
						if (isSuccess) {
							SubjectBean mSubjectBean = (SubjectBean) messageObj;
							subjectList = mSubjectBean.getResult();
							// On failure nothing more is requested, so the list stays empty until
							// a pull refresh.
							getData(1, "", "", true);
						}

					}
				}).request(true);
	}


	/**
	 * pageNo becomes the request's page string; m is passed straight to request, true from user
	 * actions and the first load, false from pull refresh.
	 */
	private void getData(int pageNo, String startTime, String endTime, boolean m) {
		HistoryShowReq req = new HistoryShowReq();
		req.stuId = Common.childUserId;
		req.courseId = subjectId;
		req.startTime = startTime;
		req.endTime = endTime;
		req.pageNo = String.valueOf(pageNo);
		SignGetter.setSign(req);
		new DoNetWork(this, mHttpConfig, HistoryShowBean.class, req,
				new MsgCallback() {
					@Override
					public void onResult(boolean isSuccess, Object messageObj) {
						if (isSuccess) {
							HistoryShowBean mHistoryShowBean = (HistoryShowBean) messageObj;
							// Empties the previous list object in place before the field is
							// pointed at the new result.
							if (mList != null && mList.size() != 0) {
								mList.removeAll(mList);
							}
							mList = mHistoryShowBean.getResult();
							// A null or empty result shows the empty view and leaves the adapter
							// untouched; otherwise the new list is set and the adapter reattached.
							if(mList == null || mList.size() == 0){
								mEmptyAbPullToRefreshView.setVisibility(View.VISIBLE);
							}else{
								mEmptyAbPullToRefreshView.setVisibility(View.GONE);
								adapter.setList(mList);
								mListView.setAdapter(adapter);
							}
						}
						// Both headers are finished whatever the outcome, so a failed request does
						// not leave a refresh spinner running.
						mAbPullToRefreshView.onHeaderRefreshFinish();
						mEmptyAbPullToRefreshView.onHeaderRefreshFinish();
					}
				}).request(m);
	}

	/**
	 * Builds a new popup on each tap; its list starts with one extra entry whose null id clears
	 * the subject filter when picked.
	 */
	@SuppressWarnings({ "deprecation", "unchecked" })
	private void showSubjectView() {
		View layout = LayoutInflater.from(this).inflate(R.layout.view_list,
				null);
		subListView = (ListView) layout.findViewById(R.id.view_list);
		subAdapter = new SubjectAdapter(this, -1);
		ArrayList arrayList = new ArrayList();
		SubjectInfo subInfo = new SubjectInfo();
		subInfo.setSubject("全部");
		subInfo.setSubjectId(null);
		arrayList.add(subInfo);
		for (int i = 0; i < subjectList.size(); i++) {
			// Subjects missing an id or a name are skipped, so popup positions are not indexes
			// into subjectList; with subjects A, a blank one and C, the popup rows are 0 the first
			// entry, 1 A, 2 C.
			if (!TextUtils.isEmpty(subjectList.get(i).getSubjectId())
					&& !TextUtils.isEmpty(subjectList.get(i).getSubject())
					) {
				arrayList.add(subjectList.get(i));
			}
		}
		subAdapter.setList(arrayList);
		subListView.setAdapter(subAdapter);

		final PopupWindow popu = new PopupWindow(layout,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popu.setFocusable(true);
		popu.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popu.setBackgroundDrawable(new BitmapDrawable());
		popu.showAsDropDown(rlSubject, 0, 0);
		// Marks the previously picked row; rows stay aligned because each popup is rebuilt from
		// the same subjectList.
		subAdapter.setPosition(subPosition);
		subListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				SubjectInfo item = (SubjectInfo) subAdapter.getItem(arg2);
				tvSubject.setText(item.getSubject());
				tvSubject.setTextColor(getApplicationContext().getResources()
						.getColor(R.color.normal_blue));
				ivSubjectOnclickIcon
						.setImageResource(R.drawable.icon_xialablue);
				subPosition = arg2;
				if (pos.contains(arg2)) {
					pos.remove(Integer.valueOf(arg2));
				} else {
					pos.add(arg2);
				}
				// Picking a subject also drops any time range, since empty start and end are sent.
				subjectId = item.getSubjectId();
				getData(1, "", "", true);
				popu.dismiss();
			}
		});

		// Runs on every close, from a pick or an outside touch, restoring the down arrow.
		popu.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				ivSubjectOnclickIcon
						.setImageResource(R.drawable.icon_xialablue);
			}
		});

	}

	@SuppressWarnings("deprecation")
	private void showTimeDialog() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm",
				Locale.getDefault());
		Date date = new Date();
		// Recomputed on every opening, so both pickers start at the current minute in the pattern
		// above.
		initEndDateTime = format.format(date);
		tvTime.setTextColor(getResources().getColor(R.color.normal_blue));
		ivTimeOnclickIcon.setImageResource(R.drawable.icon_shanglablue);
		View layout = LayoutInflater.from(this).inflate(
				R.layout.work_election, null);
		final TextView tvStartTime = (TextView) layout.findViewById(R.id.tv_starttime);
		final TextView tvEndTime = (TextView) layout.findViewById(R.id.tv_endtime);
		TextView relationBtn = (TextView) layout.findViewById(R.id.relation_tv_btn);
		TextView relationWork = (TextView) layout.findViewById(R.id.tv_relation_work);
		RelativeLayout dialog_classname = (RelativeLayout) layout.findViewById(R.id.rl_classnames);
		// Only the two time fields and the confirm text are used; the layout's class-name row is
		// hidden.
		dialog_classname.setVisibility(View.GONE);
		relationWork.setText("时间");
		final PopupWindow popu = new PopupWindow(layout,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popu.setFocusable(true);
		popu.setOutsideTouchable(true);
		popu.setBackgroundDrawable(new BitmapDrawable());
		popu.showAsDropDown(tvTime, 0, 0);
		tvStartTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DateTimePickDialogUtil dateTimePicker = new DateTimePickDialogUtil(
						HistoryShowActivity.this, initEndDateTime);
				dateTimePicker.dateTimePicKDialog(tvStartTime);
			}
		});

		tvEndTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DateTimePickDialogUtil dateTimePicker = new DateTimePickDialogUtil(
						HistoryShowActivity.this, initEndDateTime);
				dateTimePicker.dateTimePicKDialog(tvEndTime);
			}
		});

		relationBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty fields send empty strings; filled ones get seconds appended, :00 on the
				// start and :59 on the end, so an end of 12:30 covers through 12:30:59.
				getData(
						1,
						tvStartTime.getText().toString().equals("") ? ""
								: tvStartTime.getText().toString() + ":"
										+ "00",
						tvEndTime.getText().toString().equals("") ? ""
								: tvEndTime.getText().toString() + ":"
										+ "59", true);
				popu.dismiss();

			}
		});
		popu.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				tvTime.setTextColor(getResources().getColor(
						R.color.normal_gray));
				ivTimeOnclickIcon.setImageResource(R.drawable.icon_xialablue);
			}
		});

	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Reloads page 1 with the current subjectId but no time range, passing false to request.
		getData(1, "", "", false);
	}

	@Override
	public void doRequest() {

	}

}
