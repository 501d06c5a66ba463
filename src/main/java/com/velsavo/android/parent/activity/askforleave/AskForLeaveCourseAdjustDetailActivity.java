/*
 * Shows the details of one course adjustment. onCreate reads the adjustment id from the intent and
 * closes the screen with a data-error toast if it is missing; otherwise it sets up the views and
 * the back button and sends one network request. The request's callback stores the returned detail
 * and passes it to setData, which fills the header views. setData also rebuilds the shared course
 * list from the entries whose class id equals Common.classId and then notifies the adapter.
 * Dismissing the request's failure dialog closes the screen. Both back paths go through doFinish,
 * which returns RESULT_OK only when needNotifyUpdate is true.
 */
package com.velsavo.android.parent.activity.askforleave;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.askforleave.adapter.AskForLeaveCourseAdjustDetailAdapter;
import com.velsavo.android.parent.activity.askforleave.bean.CourseAdjustDetailBean;
import com.velsavo.android.parent.activity.askforleave.model.CourseAdjustCourseInfo;
import com.velsavo.android.parent.activity.askforleave.model.CourseAdjustDetail;
import com.velsavo.android.parent.activity.askforleave.utils.AskForLeaveUtils;
import com.velsavo.android.parent.http.reply.LeaveCourseAdjustDetailReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.CircleImageView;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.widget.AutoHeightListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AskForLeaveCourseAdjustDetailActivity extends BaseActivity {

	/**
	 * Intent extra key whose value is read as a String; requestCourseAdjustDetail later turns it
	 * into an int with Integer.parseInt.
	 */
	public static final String COURSE_DETAIL_ID = "id";
	public static final String COURSE_DETAIL_LEAVE_ID = "leave_id";
	public static final int RESULT_COURSE_DETAIL = 148;
	private CircleImageView mCivPhoto;
	private TextView mTvName;
	private TextView mTvLeaveType;
	private TextView mTvLeaveDuration;
	private TextView mTvLeaveStartTime;
	private TextView mTvLeaveEndTime;
	private AutoHeightListView mLvLeaveCourse;
	private ScrollView mScrollView;
	private EduBar mEduBar;
	private AskForLeaveCourseAdjustDetailAdapter mAdapter;
	/**
	 * Backing list for the adapter, passed by reference in initViews. setData clears and refills
	 * it in place, so the field must keep pointing at the same list for notifyDataSetChanged to
	 * take effect.
	 */
	private final List<CourseAdjustCourseInfo> mAdjustCourseInfos = new ArrayList<CourseAdjustCourseInfo>();
	private DisplayImageOptions mDefaultOptions;
	/**
	 * Avatar drawable used both when the photo URL is empty and when loading it fails.
	 */
	private final int DEFAULT_ICON = R.drawable.default_head_icon;
	private CourseAdjustDetail mAdjustDetail;
	private String mCourseAdjustId;
	private boolean needNotifyUpdate = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_ask_for_leave_course_adjust_detail_activity);
		mCourseAdjustId = getIntent().getStringExtra(COURSE_DETAIL_ID);
		// The check runs before any view setup, and the return after finish keeps initViews and
		// the request from running without an id.
		if (null == mCourseAdjustId) {
			Tools.showToast(R.string.data_error, getApplicationContext());
			finish();
			return;
		}
		initViews();
		initLinsteners();
		requestCourseAdjustDetail();
	}

	private void initViews() {
		mEduBar = new EduBar(4, this);
		mEduBar.setTitle(getResources().getString(R.string.oa_ask_for_leave_course_detail));
		mScrollView = (ScrollView) findViewById(R.id.sv_leave_course_detail);
		mCivPhoto = (CircleImageView) findViewById(R.id.civ_leave_course_person_info_photo);
		mTvName = (TextView) findViewById(R.id.tv_leave_course_person_info_name);
		mTvLeaveType = (TextView) findViewById(R.id.tv_oa_leave_course_detail_type);
		mTvLeaveDuration = (TextView) findViewById(R.id.tv_oa_leave_course_detail_duration);
		mTvLeaveStartTime = (TextView) findViewById(R.id.tv_oa_leave_course_detail_start_time);
		mTvLeaveEndTime = (TextView) findViewById(R.id.tv_oa_leave_course_detail_end_time);
		mLvLeaveCourse = (AutoHeightListView) findViewById(R.id.lv_oa_leave_course_detail_program_list);
		mLvLeaveCourse.setEmptyView(findViewById(R.id.tv_oa_leave_course_detail_empty));
		disableAutoScrollToBottom();
		mAdapter = new AskForLeaveCourseAdjustDetailAdapter(this, mAdjustCourseInfos);
		mLvLeaveCourse.setAdapter(mAdapter);
		mDefaultOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true)
				.showImageForEmptyUri(DEFAULT_ICON).showImageOnFail(DEFAULT_ICON).build();
	}

	private void initLinsteners() {
		mEduBar.mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doFinish();
			}
		});
	}

	private void setData(CourseAdjustDetail detail) {
		if (detail != null) {
			String url = Tools.getCommpleteAddress(detail.getOperImg());
			ImageLoader.getInstance().displayImage(url, mCivPhoto, mDefaultOptions);
			mTvName.setText(detail.getUserName());
			mTvLeaveType.setText(detail.getVacationTypeName());
			mTvLeaveStartTime.setText(detail.getBeginTime());
			mTvLeaveEndTime.setText(detail.getEndTime());
			mTvLeaveDuration.setText(AskForLeaveUtils.subZeroAndDot(detail.getWorkDays()) + "天");
			// Clearing first makes a repeated setData replace the list rather than append to it.
			mAdjustCourseInfos.clear();
			if (detail.getList() != null) {
				for (CourseAdjustCourseInfo info : detail.getList()) {
					// The try is per entry, so an exception stops only that entry from being
					// added. If Common.classId is null, the equals call throws
					// NullPointerException for every entry, each one is caught, and the list stays
					// empty.
					try {
						if (Common.classId.equals(info.getClassId())) {
							mAdjustCourseInfos.add(info);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	private void requestCourseAdjustDetail() {
		LeaveCourseAdjustDetailReq req = new LeaveCourseAdjustDetailReq();
		// Integer.parseInt throws NumberFormatException on a non-numeric id, and nothing in this
		// method catches it.
		req.id = Integer.parseInt(mCourseAdjustId);
		DoNetWork doNetWork = new DoNetWork(this, mHttpConfig, CourseAdjustDetailBean.class, req,
				new DoNetWork.MsgCallback() {

					@Override
					public void onResult(boolean successful, Object result) {
						// A failed or null result leaves the views untouched here; closing on
						// failure is handled by the dismiss listener set below.
						if (successful) {
							if (result != null) {
								try {
									CourseAdjustDetailBean adjustDetailBean = (CourseAdjustDetailBean) result;
									mAdjustDetail = adjustDetailBean.getResult();
									setData(mAdjustDetail);
								} catch (Exception e) {
									e.printStackTrace();
									Tools.showToast(R.string.data_error, getApplicationContext());
									finish();
								}
							}
						}

					}
				});
		doNetWork.setOnFailDialogDismissLisenter(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				finish();
			}
		});
		doNetWork.request(true);
	}

	/* 设置activity的scrollView不会默认定位到某一个点， */
	private void disableAutoScrollToBottom() {
		// The ScrollView takes focus before its children so that a focusable child such as the
		// list does not grab focus on layout and scroll the page down to it. The touch listener
		// gives the ScrollView focus again on each touch and returns false, so scrolling still
		// handles the event.
		mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		mScrollView.setFocusable(true);
		mScrollView.setFocusableInTouchMode(true);
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.requestFocusFromTouch();
				return false;
			}
		});
	}

	/**
	 * These base-class hooks stay empty because setup runs through this class's own initViews and
	 * initLinsteners from onCreate.
	 */
	@Override
	public void setListener() {

	}

	@Override
	public void initView() {

	}

	@Override
	public void setView() {

	}

	@Override
	public void doRequest() {

	}

	@Override
	public void onBackPressed() {
		// doFinish has already set the result and called finish before the default back handling
		// runs.
		doFinish();
		super.onBackPressed();
	}

	private void doFinish() {
		// The result is sent back with the launching intent as its data.
		if (needNotifyUpdate)
			setResult(RESULT_OK, getIntent());
		finish();
	}
}
