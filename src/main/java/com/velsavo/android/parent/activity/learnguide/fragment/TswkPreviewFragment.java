/*
 * Builds the seven-tab weekday pager for the current week's previews. On the first view creation
 * it requests page 1 of non-history entries with no start date. It reads today's weekday from the
 * reply and creates one TswkChildFragment per weekday, each given the tab title, the whole reply
 * and today's weekday. The pager opens on today's tab; a failed request sets up no pages.
 */
package com.velsavo.android.parent.activity.learnguide.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.learnguide.adapter.TabFtagmentAdapter;
import com.velsavo.android.parent.activity.learnguide.bean.PreviewResult;
import com.velsavo.android.parent.activity.learnguide.bean.PreviewWeekListReq;
import com.velsavo.android.parent.activity.learnguide.bean.ThisWeekStr;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.widget.PagerSlidingTabStrip;
import com.tools.component.httpclient.HttpConfig;

import java.util.ArrayList;
import java.util.List;

public class TswkPreviewFragment extends Fragment {
	
	private View mRootView;
	private PagerSlidingTabStrip mPageIndicator;
	private ViewPager myViewPager;
	private String titles[] = {"周一","周二","周三","周四","周五","周六","周日"};
	/**
	 * Stays 1 when no entry in the reply is marked selected.
	 */
	private int week = 1;//今天是周几
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is built once and detached from its old parent on later calls, so the
		// request is not repeated.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.preview_week_fragment, container, false);
			// initView runs first so the pager and tab strip exist when the reply arrives.
			initView();
			initData();
		} else if (mRootView.getParent() != null) {
			((ViewGroup) mRootView.getParent()).removeView(mRootView);
		}
		return mRootView;
	}
	
	private void initView() {
		mPageIndicator = (PagerSlidingTabStrip) mRootView.findViewById(R.id.tabs);
		myViewPager = (ViewPager) mRootView.findViewById(R.id.pager);
	}
	
	private void initData() {
		
		doRequest();
	}
	
	private void doRequest(){
		PreviewWeekListReq req = new PreviewWeekListReq();
		req.studentUserId = Common.childUserId;
		req.classDateBegin = null;
		req.isHistory = false;
		req.pageNo = "1";
		req.pageSize = "10";
		new DoNetWork(getActivity(), HttpConfig.getDefault(), PreviewResult.class, req, new DoNetWork.MsgCallback() {
			
			@Override
			public void onResult(boolean isOK, Object responseInfo) {
				if(isOK){
					if(responseInfo != null){
						PreviewResult result = (PreviewResult) responseInfo;
						setResult(result);
					}
				}
				
			}
		}).request(true);
	}



	private void setResult(PreviewResult result) {
		if(result != null && result.getResult() != null 
				&& result.getResult().getThisWeek() != null){
			List<ThisWeekStr> listWeek = result.getResult().getThisWeek();
			for (int j = 0; j < listWeek.size(); j++) {
				ThisWeekStr str = listWeek.get(j);
				// The first entry marked selected gives today's weekday, and the loop stops there.
				if(str.isSelected()){
					week = str.getWeek();
					break;
				}				
			}
		}
		
		List<Fragment> listFragment = new ArrayList<>();
		for (int i = 0; i < titles.length; i++) {
			// Every child gets the same reply and today's weekday; each one decides for itself
			// whether to fetch.
			listFragment.add(getFragment(titles[i],result,week));
		}
		
		 
		
		TabFtagmentAdapter adapter = new TabFtagmentAdapter(getChildFragmentManager(), titles, null, listFragment);
		// A limit of 7 keeps all seven pages alive, and setCurrentItem turns the 1-based weekday
		// into a 0-based page, so week 5 opens page 4, 周五.
		myViewPager.setAdapter(adapter);
		//设置这个,viewpager不会销毁
		myViewPager.setOffscreenPageLimit(7);
		//设置当前那天
		myViewPager.setCurrentItem(week - 1);
		// The tab strip is bound only after the pager has its adapter.
		mPageIndicator.setViewPager(myViewPager);
				
	}
	
	/**
	 * The argument keys "type", "dateList" and "curweek" must match the ones read in
	 * TswkChildFragment.initData.
	 */
	private TswkChildFragment getFragment(String type,PreviewResult result,int curweek){
		TswkChildFragment fragment = new TswkChildFragment();
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putSerializable("dateList", result);
		bundle.putInt("curweek", curweek);
		fragment.setArguments(bundle);
		return fragment;
	}

}
