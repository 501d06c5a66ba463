/*
 * Lists the entries for one weekday tab of the current week. The week pager builds it with the tab
 * title, today's weekday and the week's date list as arguments. initData works out which weekday
 * the tab shows, takes that day's date from the week list, and calls doRequest. The request is
 * sent only when the tab is today's, so other tabs stay empty. The overrides below give
 * BaseListViewFragment its request, adapter and data list.
 */
package com.velsavo.android.parent.activity.learnguide.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.activity.learnguide.LearnGuideDetailsActivity;
import com.velsavo.android.parent.activity.learnguide.adapter.PreviewWeekAdapter;
import com.velsavo.android.parent.activity.learnguide.bean.PreviewListBean;
import com.velsavo.android.parent.activity.learnguide.bean.PreviewResult;
import com.velsavo.android.parent.activity.learnguide.bean.PreviewWeekListReq;
import com.velsavo.android.parent.app.EbmApplication;
import com.velsavo.jujianglibs.MapCommon;
import com.velsavo.jujianglibs.util.ArrayUtils;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.tools.component.httpclient.HttpConfig;

import java.util.ArrayList;
import java.util.List;

public class TswkChildFragment  extends BaseListViewFragment<PreviewListBean> implements BaseListViewFragment.OnListItemClickListener{

	private String type;
	/**
	 * Both values use the same 1-based weekday scale: week is today and curDate is this tab's day.
	 */
	private int week; //今天是周几
	private int curDate; //本页是周几
	private String  classDateBegin;
	private PreviewWeekAdapter mAdapter;
	private DoNetWork doNetWork;
	private List<PreviewListBean> dataList = new ArrayList<>();
	
	
	@Override
	public boolean isLazyLoad() {
		// Every tab except today's reports lazy loading.
		return curDate != week;
	}

	

	private void doRequest(){
		PreviewWeekListReq req = new PreviewWeekListReq();
		req.studentUserId = Common.childUserId;
		req.classDateBegin = classDateBegin;
		req.isHistory = false;
		req.pageNo = "" + getCurrentPage();
		// Current-week entries from this tab's date, 10 per page, at the base class's page number.
		req.pageSize = "10";
		
		 doNetWork = new DoNetWork(getActivity(), HttpConfig.getDefault(), PreviewResult.class, req, new DoNetWork.MsgCallback() {
			
			@Override
			public void onResult(boolean isOK, Object responseInfo) {
				if(isOK){
					if(responseInfo != null){
						PreviewResult pr = (PreviewResult) responseInfo;
						int pageCount = pr.getResult().getPageCount();
						TswkChildFragment.this.onLoadComplete(pageCount, pr.getResult().getData());
						
					}
				} else if (current_page > 1) {
					// A failed load lowers the base class page counter so the same page is asked
					// for again.
					current_page--;
				}
				TswkChildFragment.this.stopRefreshOrLoad();
				
			}
		});
		 
		 //只有当天的才发出请求
		 EbmApplication app =  (EbmApplication) getActivity().getApplication();
		 // The request is built on every call but sent only for today's tab; calls to request on
		 // other tabs make no network call.
		 if(curDate == week){	 
			 doNetWork.request(true);
		 }
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// dataList is the same list the adapter shows and getDataSource returns, so the position
		// indexes it directly.
		intent.putExtra("id", "" + dataList.get(position).getGuidStuId());
		intent.putExtra("class_date", dataList.get(position).getClassDate());
		intent.setClass(getActivity(), LearnGuideDetailsActivity.class);
		startActivity(intent);
	}
	
	
	@Override
	public void request(boolean isProgress) {
		doRequest();
	}

	@Override
	public BaseAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public List<PreviewListBean> getDataSource() {
		return dataList;
	}

	
	@Override
	public void initData() {
		type = getArguments().getString("type");
		week = getArguments().getInt("curweek");
		PreviewResult result = (PreviewResult) getArguments().getSerializable("dateList");
		// The weekday number is looked up from the tab title.
		curDate = ArrayUtils.getvalueSingleT(MapCommon.mapDate, type);
		
		if(result != null && result.getResult() != null && result.getResult().getThisWeek() != null){
			// curDate is 1-based, so a tab with curDate 3 reads index 2 of the week list; without
			// a week list classDateBegin stays null.
			classDateBegin = result.getResult().getThisWeek().get(curDate - 1).getDateStr();
		}
		
		
		mAdapter = new PreviewWeekAdapter(getActivity(), dataList);
		setOnListItemClickListener(this);
		
		doRequest();
		
	}

}
