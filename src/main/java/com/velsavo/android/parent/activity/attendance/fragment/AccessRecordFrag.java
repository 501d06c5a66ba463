/*
 * Loads a child's access records from the network in pages of ten and shows them in a list. When
 * that list is empty, a separate pull-to-refresh empty view is shown instead. Pulling down reloads
 * page 1, and pulling up asks for the next page while pages remain. doSearch opens
 * DateTimePickActivity, and its result switches all later requests to the chosen date range. Every
 * request goes through requestAccessRecord. Its callback reads the shared page number and the
 * search and refresh flags to decide whether the new page replaces mAccessInfos or is appended to
 * it. It then clears those flags and stops the spinners on both pull views.
 */
package com.velsavo.android.parent.activity.attendance.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.attendance.AttendanceFragActivity;
import com.velsavo.android.parent.activity.attendance.DateTimePickActivity;
import com.velsavo.android.parent.activity.attendance.adapter.AccessAttendanceAdapter;
import com.velsavo.android.parent.activity.attendance.model.AccessBean;
import com.velsavo.android.parent.activity.attendance.model.AccessInfo;
import com.velsavo.android.parent.activity.attendance.model.AccessResult;
import com.velsavo.android.parent.app.EbmApplication;
import com.velsavo.android.parent.http.request.GetAccessRecordReq;
import com.velsavo.android.parent.model.login.ChildrenInfo;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.DoNetWork;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AccessRecordFrag extends AttendanceBaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	/**
	 * initTime uses this pattern to turn today's date into mStartTime and mStopTime.
	 */
	private final String TIME_FORMAT = "yyyy-MM-dd";

	private EbmApplication mApp;
	private View mStubView;
	private ListView mAccessListView;
	private AccessAttendanceAdapter mAttendanceAdapter;
	private AbPullToRefreshView mAbPullToRefreshView;
	private AbPullToRefreshView mEmptyAbPullToRefreshView;
	private AttendanceFragActivity mActivity;
	
	private final List<AccessInfo> mAccessInfos = new ArrayList<AccessInfo>();
	private AccessResult mAccessResult;
	/**
	 * Pages are numbered from 1. onFooterLoad raises currentPageNo, and it is reset to 1 by a
	 * refresh or a new search.
	 */
	private final int PAGE_SIZE = 10;
	private int currentPageNo = 1;//默认当前页为第一页
	private String mStartTime;
	private String mStopTime;
	private String mStudentId;
	/**
	 * Stays true until a date range comes back from the picker. While it is true, requests send
	 * null start and end times instead of mStartTime and mStopTime.
	 */
	private boolean isNotSearch = true;//未进行查询，默认加载第一页数据
	private SimpleDateFormat mDateFormat = new SimpleDateFormat(TIME_FORMAT);
	/**
	 * Set only while a next-page request is running. It blocks duplicate pull-up loads and lets a
	 * failed request roll the page number back.
	 */
	private boolean isFooterLoading = false;//上拉加载数据标记
	private boolean isHaderRefresh = false;//下拉刷新数据标记

    @SuppressLint({ "InflateParams", "NewApi" })
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mApp = (EbmApplication) getActivity().getApplication();
        if (mApp.getCurrentChildrenInfo()!=null) {
			mStudentId = mApp.getCurrentChildrenInfo().getSid();
		}

        // The inflated view is kept across view recreation, so data is loaded only the first time.
        // When the view is reused it is detached from its old parent, because a View can have only
        // one parent.
        if (null == mStubView) {
            mStubView = inflater.inflate(R.layout.attendance_today_record_frag, container, false);
            initView();
            setListener();
            requestAccessRecord(mStudentId, null, null, currentPageNo, PAGE_SIZE, true);
        } else {
            ViewGroup parent = (ViewGroup) mStubView.getParent();
            if (parent != null) {
                parent.removeView(mStubView);
            }
        }

        return mStubView;
    }

	private void initView() {
		mActivity =(AttendanceFragActivity)getActivity();
		mAccessListView = (ListView) mStubView.findViewById(R.id.lv_access_record);
		mAttendanceAdapter = new AccessAttendanceAdapter(mApp.getApplicationContext(), mAccessInfos);
		mAccessListView.setAdapter(mAttendanceAdapter);

		mAbPullToRefreshView = (AbPullToRefreshView) mStubView.findViewById(R.id.access_pullview);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));

        mEmptyAbPullToRefreshView = (AbPullToRefreshView) mStubView.findViewById(R.id.access_empty_pullview);
        mEmptyAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mEmptyAbPullToRefreshView.setOnFooterLoadListener(this);
        mEmptyAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mEmptyAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
        mAccessListView.setEmptyView(mEmptyAbPullToRefreshView);
        initTime();
	}

	private void setListener() 
	{
	}
	
	private void initTime(){
		mStartTime = mDateFormat.format(new Date());
		mStopTime = mStartTime;
	}
	
	/**
	 * An empty or null student id falls back to the current child's sid, and then to the first
	 * child in the login info. If neither exists, the id is sent as it is.
	 */
	private void requestAccessRecord(String studetId, String startTime, String stopTime, int pageNo, int pageSize, boolean isInit) {
		if (studetId == null || "".equals(studetId)) {
			if (mApp.getCurrentChildrenInfo() != null) {
				studetId = mApp.getCurrentChildrenInfo().getSid();
			} else if (mApp.getLoginInfo() != null && mApp.getLoginInfo().getChildren() != null && !mApp.getLoginInfo().getChildren().isEmpty()) {
				ChildrenInfo info = (ChildrenInfo) mApp.getLoginInfo().getChildren().get(0);
				studetId = info.getSid();
			}
		}
		
		GetAccessRecordReq req = new GetAccessRecordReq();
		req.studentId = studetId;
		req.startTime = startTime;
		req.endTime = stopTime;
		req.pageNo = String.valueOf(pageNo);
		req.pageSize = String.valueOf(pageSize);
		new DoNetWork(getActivity(), mHttpConfig, AccessBean.class, req, new DoNetWork.MsgCallback() 
		{
			@Override
			public void onResult(boolean ret, Object obj) 
			{
				if (ret) 
				{
					AccessBean data = (AccessBean) obj;
					mAccessResult = data.getResult();
					
					if (mAccessResult != null) 
					{
						// Only the first record of the page is checked: an isinout value of "2" or
						// "3" makes the activity call showLlytUpElectric.
						if (mAccessResult.getData() != null && !mAccessResult.getData().isEmpty() 
								&& ("2".equals(((AccessInfo) mAccessResult.getData().get(0)).getIsinout()) || "3".equals(((AccessInfo) mAccessResult.getData().get(0)).getIsinout()))) 
						{
							mActivity.showLlytUpElectric();
						}
						
						// && binds tighter than ||, so the list is replaced either on a header
						// refresh or on page 1 of a date search. Everything else appends,
						// including the first load, which fills the empty list.
						if (currentPageNo <= 1 && !isNotSearch || isHaderRefresh) {
							//清空原有数据
							mAccessInfos.clear();
							if (mAccessInfos != null && mAccessResult.getData() != null) {
								mAccessInfos.addAll(mAccessResult.getData());
							}
							mAttendanceAdapter.updateData(mAccessInfos);
							mAccessListView.setSelection(0);
						} else {
							if (mAccessInfos != null && mAccessResult.getData() != null) 
							{
								mAccessInfos.addAll(mAccessResult.getData());
								mAttendanceAdapter.updateData(mAccessInfos);
							}
						}
					} 
				}
				
				// A failed pull-up load undoes its page increment. For example, going from page 2
				// to 3 and failing leaves currentPageNo at 2, so the next pull asks for page 3
				// again.
				if (!ret && isFooterLoading && currentPageNo > 1) {
					currentPageNo--;
				}
				
				// Runs on success and on failure. Both pull views are finished because either the
				// list view or the empty view may be the one on screen.
				isFooterLoading = false;
				isHaderRefresh = false;
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
				mEmptyAbPullToRefreshView.onHeaderRefreshFinish();
				mEmptyAbPullToRefreshView.onFooterLoadFinish();
			}
		}).request(isInit, getString(R.string.attendance_loading_text));
	}
	
	//处理日期选择界面返回的查询时间段
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			switch (requestCode) {
			// Matches the request code used in doSearch.
			case 12315:
				if (resultCode == Activity.RESULT_OK) {
					String startTime = data.getStringExtra("start_time");
					String stopTime = data.getStringExtra("stop_time");
					if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(stopTime)) {
						mStartTime = startTime;
						mStopTime = stopTime;
						// A new date range starts again from page 1. Because isNotSearch is now
						// false, the callback replaces the list instead of appending to it.
						currentPageNo = 1;
						isNotSearch = false;
						requestAccessRecord(mStudentId, mStartTime, mStopTime, currentPageNo, PAGE_SIZE, true);
					}
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void setFragment() {
	}
    
	@Override
	public void deleBean(int position) {
	}

	public void doSearch() {
		if (getActivity() != null) {
			startActivityForResult(new Intent(getActivity(), DateTimePickActivity.class), 12315);
		}
	}
	
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		currentPageNo = 1;
		isHaderRefresh = true;
		if (isNotSearch) {
			requestAccessRecord(mStudentId, null, null, currentPageNo, PAGE_SIZE, false);
		} else {
			requestAccessRecord(mStudentId, mStartTime, mStopTime, currentPageNo, PAGE_SIZE, false);
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Ignores a pull-up while the previous page request has not yet returned.
		if (isFooterLoading) {
			return;
		}
		
		// Before any successful response, the page count is unknown, so the spinners are just
		// stopped.
		if (mAccessResult == null) {
			mAbPullToRefreshView.onFooterLoadFinish();
			mEmptyAbPullToRefreshView.onFooterLoadFinish();
		} else {
			// For example, with a page count of 3 and currentPageNo at 3, 3 + 1 > 3, so no request
			// is made and the end-of-data toast is shown.
			if (currentPageNo+1 <= mAccessResult.getPageCount()) {
				currentPageNo++;
				isFooterLoading = true;
				if (isNotSearch) {
					requestAccessRecord(mStudentId, null, null, currentPageNo, PAGE_SIZE, false);
				} else {
					requestAccessRecord(mStudentId, mStartTime, mStopTime, currentPageNo, PAGE_SIZE, false);
				}
			} else {
				Toast.makeText(getActivity(), getString(R.string.attdance_access_data_end), Toast.LENGTH_SHORT).show();
				mAbPullToRefreshView.onFooterLoadFinish();
				mEmptyAbPullToRefreshView.onFooterLoadFinish();
			}
		}
	}
}
