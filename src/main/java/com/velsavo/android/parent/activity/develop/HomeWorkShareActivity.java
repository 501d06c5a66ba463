/*
 * Lists homework shares for the logged-in parent, ten per page, with pull-to-refresh and
 * load-more. initView wires the list and pull view, then loads the first page with a progress
 * message; later gestures call getShareListReq without one. Each successful reply clears the items
 * first on page 1, appends the non-null items and refreshes the adapter. Every reply stops the
 * matching pull indicator. Load-more stays enabled only while the current page is below the
 * reported page count.
 */
package com.velsavo.android.parent.activity.develop;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.develop.bean.ShareBean;
import com.velsavo.android.parent.activity.develop.bean.ShareListResult;
import com.velsavo.android.parent.adapter.ShareHomeworkAdapter;
import com.velsavo.android.parent.http.reply.GetShareListReq;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业分享
 */
public class HomeWorkShareActivity extends BaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	private ListView mListView;
	private ShareHomeworkAdapter shareHomeworkAdapter;
	// 作业集合
	private List<ShareBean> dataList = new ArrayList<ShareBean>();
	/**
	 * 下拉刷新的组件
	 */
	private AbPullToRefreshView myAbPubllToRefreshNewView;
	// 当前页面
	private int currentPage = 1;
	/**
	 * Page count from the last successful reply. It stays 0 until one arrives, so the current page
	 * counts as the last.
	 */
	private int totalPage;
	private TextView vw_emptyId;

	@Override
	public void setView() {
		// initView looks up its views with findViewById, so it depends on this layout already
		// being set.
		setContentView(R.layout.activity_share_homework);
		// 设置标题栏
		new EduBar(4, HomeWorkShareActivity.this).setTitle("作业分享");
	}

	@Override
	public void setListener() {

	}

	@Override
	public void doRequest() {

	}

	/**
	 * 请求原始分享列表数据
	 */
	private void getShareListReq(boolean isShowProgress) {

		GetShareListReq shareListReq = new GetShareListReq();
		shareListReq.parentUserId = app.getLoginInfo().getUserId();
		// The page number itself is sent as start, as text, together with a fixed limit of ten.
		shareListReq.start = currentPage + "";
		shareListReq.limit = "10";

		DoNetWork getShareListRequest = new DoNetWork(
				HomeWorkShareActivity.this, mHttpConfig, ShareListResult.class,
				shareListReq, new DoNetWork.MsgCallback() {

					@Override
					public void onResult(boolean isSuccess, Object obj) {
						if (isSuccess) {
							ShareListResult shareListResult = (ShareListResult) obj;
							totalPage = shareListResult.getResult()
									.getPageCount();
							if (shareListResult.getResult().getData() != null
									&& shareListResult.getResult().getData()
											.size() > 0) {
								vw_emptyId.setVisibility(View.GONE);
								// Page 1 clears the old items first; later pages keep them and
								// append.
								if (currentPage == 1) {
									dataList.clear();
								}
								for (int i = 0; i < shareListResult.getResult()
										.getData().size(); i++) {
									// Null entries in the reply are skipped.
									if (shareListResult.getResult().getData()
											.get(i) != null) {
										dataList.add(shareListResult
												.getResult().getData().get(i));
									}
								}
							} else {
								vw_emptyId.setVisibility(View.VISIBLE);
							}
							shareHomeworkAdapter.notifyDataSetChanged();
						} else {
							// A failed request shows the empty view, even while earlier items are
							// still listed.
							vw_emptyId.setVisibility(View.VISIBLE);
						}

						// The page number decides which indicator to stop: page 1 means a refresh,
						// any other page means a load-more.
						if (currentPage == 1) {
							myAbPubllToRefreshNewView.onHeaderRefreshFinish();
						} else {
							myAbPubllToRefreshNewView.onFooterLoadFinish();
						}

						// The comparison runs before the increment below. For example, with
						// currentPage 2 and totalPage 2, load-more is disabled and the footer is
						// hidden.
						if (currentPage >= totalPage) {
							myAbPubllToRefreshNewView.setLoadMoreEnable(false);
							myAbPubllToRefreshNewView.getFooterView().hide();
						} else {
							myAbPubllToRefreshNewView.setLoadMoreEnable(true);
							myAbPubllToRefreshNewView.getFooterView().show();
						}
						// Advances only after a successful reply, so a failed page is requested again.
						if (isSuccess) {
							currentPage++;
						}
					}
				});
		// Only the first load from initView shows a progress message.
		if (isShowProgress) {
			getShareListRequest.request("正在加载，请稍后...");
		} else {
			getShareListRequest.request();
		}

	}

	@Override
	public void initView() {

		shareHomeworkAdapter = new ShareHomeworkAdapter(
				HomeWorkShareActivity.this, dataList);
		mListView = (ListView) findViewById(R.id.lv_homework_share);
		vw_emptyId = (TextView) findViewById(R.id.vw_emptyId);
		myAbPubllToRefreshNewView = (AbPullToRefreshView) findViewById(R.id.parent_homework_share_view);
		// 设置下拉刷新动画
		myAbPubllToRefreshNewView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		myAbPubllToRefreshNewView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		initData();
		// 获取原始分享列表
		getShareListReq(true);
	}

	private void initData() {
		mListView.setDividerHeight(0);
		mListView.setAdapter(shareHomeworkAdapter);
		// 设置监听器
		myAbPubllToRefreshNewView.setOnHeaderRefreshListener(this);
		myAbPubllToRefreshNewView.setOnFooterLoadListener(this);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// 发送请求加载更多数据
		getShareListReq(false);

	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Restarting at page 1 makes the reply clear the list and stop the header indicator.
		currentPage = 1;
		// 发送请求重新加载数据
		getShareListReq(false);
	}

}
