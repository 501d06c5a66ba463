/*
 * Shows a paged list of information articles with pull-to-refresh and load-more. The first load
 * and both gestures go through requestData, which asks for page pazeNum with pazeSize items per
 * page. On success, page 1 replaces the list, later pages append to it, the adapter is refreshed
 * and the page number advances. After every reply, the empty view reflects whether the list holds
 * anything, and both pull indicators are stopped.
 */
package com.velsavo.android.parent.activity.develop;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.develop.bean.InformationBean;
import com.velsavo.android.parent.activity.develop.bean.InformationInfoBean;
import com.velsavo.android.parent.http.reply.FaxianInformationReq;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:发现中的头条资讯
 */
@ContentViewInject(ContentViewId = R.layout.activity_faxian_infomation)
public class FaxianInformationActivity extends BaseActivity{

	private AbPullToRefreshView infomationPullview;
	private ListView mLvInfomation;
	private InformationAdapter adapter;
	private List<InformationInfoBean> list;
	private Activity mActivity;
	/**
	 * Next page to request, starting at 1; it advances only after a successful reply, so a failed
	 * page is asked for again.
	 */
	private int pazeNum=1;
	private int pazeSize=10;

	@Override
	public void initView() {

		mActivity=this;
		new EduBar(4,this).setTitle("头条资讯");
		infomationPullview = (AbPullToRefreshView) getView(R.id.infomation_pullview);
		mLvInfomation = (ListView) getView(R.id.lv_information);
		list = new ArrayList<InformationInfoBean>();

		infomationPullview.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				// Refresh restarts paging so the reply replaces the list instead of appending to
				// it.
				pazeNum = 1;
				requestData();
			}
		});
		infomationPullview.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
					// Load-more simply requests whatever page pazeNum currently points at.
					requestData();
			}
		});

		adapter=new InformationAdapter(mActivity, list);
		mLvInfomation.setAdapter(adapter);

	}

	@Override
	public void setView() {}

	@Override
	public void setListener() {
		doRequest();
	}

	@Override
	public void doRequest() {
		requestData();
	}

	private void requestData() {

		FaxianInformationReq req=new FaxianInformationReq();
		req.pageNo=pazeNum;
		req.pageSize=pazeSize;

		DoNetWork network = new DoNetWork(mActivity, mHttpConfig, InformationBean.class, req, new DoNetWork.MsgCallback() {

			@Override
			public void onResult(boolean isSuccess, Object obj) {
				if(isSuccess){
					InformationBean infomation=(InformationBean) obj;

					if(pazeNum==1){
						// Replaces the list reference with the reply's own list, so later pages
						// append to that list.
						list=infomation.getResult().getData();
					}else{
						list.addAll(infomation.getResult().getData());
					}
					
					adapter.setItems(list);
					pazeNum++;
				}
				
				// 隐藏暂无数据的图标
				if (list != null && list.size() > 0) {
					getView(R.id.empty_view).setVisibility(View.GONE);
				} else {// 暂无数据的时候
					getView(R.id.empty_view).setVisibility(View.VISIBLE);
				}
				
				infomationPullview.onFooterLoadFinish();// 加载更多
				infomationPullview.onHeaderRefreshFinish();// 刷新
				
			}
		});

		network.request("正在加载数据...");
	}

}
