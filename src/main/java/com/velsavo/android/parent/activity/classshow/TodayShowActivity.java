/*
 * Lists evaluation records fetched with a TodayShowReq for the child in Common.childUserId, and
 * opens a tapped one in StudentShowActivity. setView creates the list and adapter. initView wires
 * the list and a second pull-to-refresh view, used as the list's empty view, and then loads page
 * 1. A header pull on either view reloads page 1 through the same getData, and each successful
 * result replaces the list. Load-more is disabled on both views, so only page 1 is ever requested.
 */
package com.velsavo.android.parent.activity.classshow;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.classshow.adapter.TodayShowAdapter;
import com.velsavo.android.parent.activity.classshow.model.TodayShowBean;
import com.velsavo.android.parent.activity.classshow.model.TodayShowInfo;
import com.velsavo.android.parent.http.request.TodayShowReq;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.SignGetter;

import java.util.ArrayList;

public class TodayShowActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener{
	/**
	 * Starts empty in setView and is replaced by each successful response's result.
	 */
	private ArrayList<TodayShowInfo> mList;
	private TodayShowAdapter adapter;
	private ListView mListView;
	private AbPullToRefreshView mAbPullToRefreshView;
	private AbPullToRefreshView mEmptyAbPullToRefreshView;
	@Override
	public void setView() {
		setContentView(R.layout.today_show_activity);
		mList = new ArrayList<TodayShowInfo>();
		adapter = new TodayShowAdapter(TodayShowActivity.this);
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The tapped item is sent under the key TodayShowInfo, which StudentShowActivity
				// checks before the history key.
				TodayShowInfo mInfo = (TodayShowInfo) adapter.getItem(position);
				
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), StudentShowActivity.class);
				intent.putExtra("TodayShowInfo", mInfo);
				startActivity(intent);


			}
		});
	}

	@Override
	public void initView() {
		mListView = (ListView) findViewById(R.id.lv_todayshow);
		mAbPullToRefreshView = (AbPullToRefreshView)findViewById(R.id.today_show_pullview);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		//隐藏上拉加载更多
		mAbPullToRefreshView.setLoadMoreEnable(false);
		mAbPullToRefreshView.getFooterView().hide();
		
		// Both pull views use this activity as listener, so pulling down on the empty screen also
		// calls onHeaderRefresh and reloads page 1.
		mEmptyAbPullToRefreshView = (AbPullToRefreshView)findViewById(R.id.today_no_data);
		mEmptyAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mEmptyAbPullToRefreshView.setOnFooterLoadListener(this);
		mEmptyAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mEmptyAbPullToRefreshView.getFooterView().hide();
		mEmptyAbPullToRefreshView.setLoadMoreEnable(false);
		//设置当ListView中没有数据时，下拉刷新的视图
		mListView.setEmptyView(mEmptyAbPullToRefreshView);
		// The first load runs only after both pull views are bound, because the callback finishes
		// the refresh on both of them.
		getData(1);

	}

	private void getData(int number){
	    	TodayShowReq request = new TodayShowReq();
	    	request.stuId = Common.childUserId;
	    	request.pageNo = String.valueOf(number);
	    	// Signing runs after stuId and pageNo are set, so it is given the completed request.
	    	SignGetter.setSign(request);
	    	new DoNetWork(this, this.mHttpConfig,TodayShowBean.class, request, new DoNetWork.MsgCallback() {
	    	            @Override
	    	            public void onResult(boolean isSuccess, Object msg) {
	    	                if (isSuccess) {
	    	                	 TodayShowBean mb = (TodayShowBean) msg;
	    	                	 // The previous list is emptied before its reference is replaced
	    	                	 // by the new result.
	    	                	 if(mList != null && mList.size() != 0){
	 	                			 mList.removeAll(mList);
	 	                		 }
	 	                		mList = mb.getResult();
	 	                		 adapter.setList(mList);
	 	                		 // The adapter is set on the ListView again after each success,
	 	                		 // not only the first.
	 	                		 mListView.setAdapter(adapter);
	    	                	}
	    	                // Both headers are finished whether or not the request succeeded, so a
	    	                // failed refresh still ends the pull indicator.
	    	                mAbPullToRefreshView.onHeaderRefreshFinish();
	    	                mEmptyAbPullToRefreshView.onHeaderRefreshFinish();
	    	            }
	    	}).request(true);
	    }

	@Override
	public void doRequest() {
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		getData(1);
	}
}
