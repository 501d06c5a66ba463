/*
 * Shows the user's submitted issues as a paged list with pull-to-refresh and footer loading.
 * getIssueRcord requests page currentPage with ten items per page and type "0", sending no title.
 * Its callback fills dataList, which the adapter wraps. It then stops the header or footer spinner
 * and turns load-more on or off from totalPage. Only pull-down resets paging to page 1, and a
 * footer load requests the page the last success advanced to.
 */
package com.velsavo.android.parent.activity.setting;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.setting.bean.FeedbackClassResult;
import com.velsavo.android.parent.adapter.IssueRecordAdapter;
import com.velsavo.android.parent.bean.EduFeedback;
import com.velsavo.android.parent.http.reply.GetProblemsListReq;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;

import java.util.ArrayList;
import java.util.List;

//问题记录

public class IssueRecordActivity extends BaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {

	private ListView mListView;
	private TextView question_record_empty;
	private IssueRecordAdapter issueRecordAdapter;
	private List<EduFeedback> dataList = new ArrayList<EduFeedback>();
	private AbPullToRefreshView myAbPullToReView;
	/**
	 * Page count from the last successful response, compared with currentPage to decide whether
	 * load-more stays on.
	 */
	private int totalPage;
	/**
	 * 1-based number of the next page to request; each successful response advances it, and pull-down resets
	 * it to 1.
	 */
	private int currentPage = 1;

	@Override
	public void setView() {
		setContentView(R.layout.issue_record_activity);
		new EduBar(4, this).setTitle(getString(R.string.ques_record));
		// The callback uses views and the adapter created in initView, which must exist before the
		// response arrives.
		getIssueRcord(true);
	}

	// 问题记录
	private void getIssueRcord(boolean show) {
		GetProblemsListReq req = new GetProblemsListReq();
		req.type = "0";
		// No title filter is sent.
		req.title = null;
		req.pageNo = currentPage;
		req.pageSize = 10;
		DoNetWork dw = new DoNetWork(IssueRecordActivity.this, mHttpConfig,
				FeedbackClassResult.class, req, new DoNetWork.MsgCallback() {
					@Override
					public void onResult(boolean result, Object object) {
						if (result) {
							FeedbackClassResult data = (FeedbackClassResult) object;
							totalPage = data.getResult().getPageCount();
							if (data.getResult().getData() != null
									&& data.getResult().getData().size() > 0) {
								question_record_empty.setVisibility(View.GONE);
								// Page 1 replaces the rows, and later pages are appended.
								if (currentPage == 1) {
									dataList.clear();
								}
								dataList.addAll(data.getResult().getData());
								issueRecordAdapter.notifyDataSetChanged();
							} else {
								// An empty page 1 clears old rows and notifies the adapter, while
								// an empty later page leaves the listed rows unchanged and only
								// shows the empty view.
								if (currentPage == 1) {
									dataList.clear();
									issueRecordAdapter.notifyDataSetChanged();
								}
								question_record_empty.setVisibility(View.VISIBLE);
							}
						} else {
							question_record_empty.setVisibility(View.VISIBLE);
						}
						// 停止刷新
						if (currentPage == 1) {
							myAbPullToReView.onHeaderRefreshFinish();
						} else {
							myAbPullToReView.onFooterLoadFinish();
						}
						// Checked before the increment: with pageCount 2, page 1 leaves load-more
						// on, and page 2 turns it off and hides the footer.
						if (currentPage >= totalPage) {
							myAbPullToReView.setLoadMoreEnable(false);
							myAbPullToReView.getFooterView().hide();
						} else {
							myAbPullToReView.setLoadMoreEnable(true);
							myAbPullToReView.getFooterView().show();
						}
						// Advances only after a successful request, so a failed page is requested
						// again by the next footer load.
						if (result) {
							currentPage++;
						}
					}
				});
		// The first load shows a loading dialog, while pull gestures pass false and rely on the
		// pull view's own progress.
		if (show) {
			dw.request("正在加载...");
		} else {
			dw.request(false);
		}

	}

	@Override
	public void doRequest() {

	}

	@Override
	public void initView() {
		// The adapter is given dataList itself, so changes made in the callback show after
		// notifyDataSetChanged.
		issueRecordAdapter = new IssueRecordAdapter(this, dataList);
		mListView = (ListView) findViewById(R.id.lv_question);
		question_record_empty = (TextView) findViewById(R.id.question_record_empty);
		myAbPullToReView = (AbPullToRefreshView) findViewById(R.id.question_record_view);
		myAbPullToReView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		myAbPullToReView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		initData();

	}

	private void initData() {
		mListView.setDividerHeight(0);
		mListView.setAdapter(issueRecordAdapter);
		myAbPullToReView.setOnHeaderRefreshListener(IssueRecordActivity.this);
		myAbPullToReView.setOnFooterLoadListener(IssueRecordActivity.this);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		getIssueRcord(false);

	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Resetting before the request makes the callback treat the response as a refresh,
		// clearing rows and finishing the header spinner.
		currentPage = 1;
		getIssueRcord(false);

	}

	@Override
	public void setListener() {

	}

}
