/*
 * Lists common questions page by page with pull-to-refresh and footer loading, filtered by a title
 * typed in a search box. getProbemsList builds a request from the shared fields title and
 * currentPage. Its callback replaces dataList on page 1 and appends on later pages, then notifies
 * the adapter. The callback also closes the header or footer spinner and enables or disables
 * load-more by comparing currentPage with totalPage. Search by Enter, clearing the search box, and
 * pull-down all reset currentPage to 1 before requesting. Other entries open the feedback form,
 * the issue record screen, or a call dialog.
 */
package com.velsavo.android.parent.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.setting.bean.FeedbackClassResult;
import com.velsavo.android.parent.adapter.CommonProblemAdapter;
import com.velsavo.android.parent.bean.EduFeedback;
import com.velsavo.android.parent.http.reply.GetProblemsListReq;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.AlertDialog;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

//帮助与反馈

public class HelpFeedbActivity extends BaseActivity implements
		View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {

	private CommonProblemAdapter problemAdapter;
	private ListView lv_question;
	private TextView tv_feedback, tv_question_record, tv_call_customer,
			question_record_empty;
	/**
	 * Page count from the last successful response; it stays at its previous value, initially 0,
	 * when a request fails.
	 */
	private int totalPage;
	/**
	 * 1-based number of the next page to request; each successful response advances it, and refresh or a new
	 * search resets it to 1.
	 */
	private int currentPage = 1;
	private List<EduFeedback> dataList = new ArrayList<EduFeedback>();
	/**
	 * Search filter sent as the request title; it stays empty until the user searches.
	 */
	private String title = "";
	private AbPullToRefreshView myAbPullToReView;
	private RelativeLayout mRlSearch;
	private EditText mEtSearch;
	private LinearLayout mRlSearchTopView;

	@Override
	public void setView() {
		setContentView(R.layout.help_feedback_activity);
		new EduBar(4, HelpFeedbActivity.this)
				.setTitle(getString(R.string.help_feedb));
		// The callback uses problemAdapter, question_record_empty and myAbPullToReView from
		// initView, so those must be set before the response arrives.
		getProbemsList(true);
	}

	@Override
	public void doRequest() {

	}

	// 问题搜索
	private void getProbemsList(boolean show) {
		GetProblemsListReq req = new GetProblemsListReq();
		req.type = "1";
		req.title = title;
		req.pageNo = currentPage;
		req.pageSize = 10;
		req.objectType = "1";
		DoNetWork dw = new DoNetWork(HelpFeedbActivity.this, mHttpConfig,
				FeedbackClassResult.class, req, new DoNetWork.MsgCallback() {

					@Override
					public void onResult(boolean result, Object object) {
						if (result) {
							FeedbackClassResult data = (FeedbackClassResult) object;
							totalPage = data.getResult().getPageCount();
							// Page 1 replaces the list, so a new search or refresh does not keep
							// old rows.
							if (currentPage == 1) {
								dataList.clear();
							}
							if (data.getResult().getData() != null
									&& data.getResult().getData().size() > 0) {
								question_record_empty.setVisibility(View.GONE);
								dataList.addAll(data.getResult().getData());
							} else {
								// An empty later page also shows the empty view, even when earlier
								// rows are still listed.
								question_record_empty.setVisibility(View.VISIBLE);
							}
							problemAdapter.notifyDataSetChanged();
						} else {
							question_record_empty.setVisibility(View.VISIBLE);
						}
						// A request for page 1 is always treated as a header refresh, including
						// the first load and a search.
						if (currentPage == 1) {
							myAbPullToReView.onHeaderRefreshFinish();
						} else {
							myAbPullToReView.onFooterLoadFinish();
						}
						// The comparison runs before currentPage is advanced: with pageCount 3,
						// page 1 and page 2 keep load-more on, and page 3 turns it off. After a
						// failed first load totalPage is 0, so load-more is off.
						if (currentPage >= totalPage) {
							myAbPullToReView.setLoadMoreEnable(false);
							myAbPullToReView.getFooterView().hide();
						} else {
							myAbPullToReView.setLoadMoreEnable(true);
							myAbPullToReView.getFooterView().show();
						}
						// Advances only on success, so after a failure the next footer load asks
						// for the same page again.
						if (result) {
							currentPage++;
						}
					}
				});
		// The initial load and searches show a loading dialog; pull gestures pass false because
		// the pull view shows its own progress.
		if (show) {
			dw.request("正在加载...");
		} else {
			dw.request(false);
		}

	}

	@Override
	public void initView() {
		// The adapter wraps dataList itself, so the callback only changes the list and calls
		// notifyDataSetChanged.
		problemAdapter = new CommonProblemAdapter(this, dataList);
		mRlSearch = (RelativeLayout) findViewById(R.id.rl_help_list_search);
		mEtSearch = (EditText) findViewById(R.id.et_help_list_search);
		myAbPullToReView = (AbPullToRefreshView) findViewById(R.id.question_manage_view);
		mRlSearchTopView = (LinearLayout) findViewById(R.id.rl_help_list_search_top);
		tv_call_customer = (TextView) findViewById(R.id.tv_call_customer);
		tv_feedback = (TextView) findViewById(R.id.tv_feedback);
		tv_question_record = (TextView) findViewById(R.id.tv_question_record);
		lv_question = (ListView) findViewById(R.id.lv_question);
		question_record_empty = (TextView) findViewById(R.id.question_record_empty);
		myAbPullToReView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		myAbPullToReView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		initData();

	}

	private void initData() {
		lv_question.setDividerHeight(0);
		lv_question.setAdapter(problemAdapter);
		myAbPullToReView.setOnHeaderRefreshListener(HelpFeedbActivity.this);
		myAbPullToReView.setOnFooterLoadListener(HelpFeedbActivity.this);
		mRlSearch.setOnClickListener(HelpFeedbActivity.this);
		tv_call_customer.setOnClickListener(HelpFeedbActivity.this);
		tv_feedback.setOnClickListener(HelpFeedbActivity.this);
		tv_question_record.setOnClickListener(HelpFeedbActivity.this);
		mEtSearch.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acting only on ACTION_UP runs one search per Enter press instead of one per key
				// event.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					// The typed text becomes the filter, and paging restarts from page 1.
					title = mEtSearch.getText().toString();
					currentPage = 1;
					getProbemsList(true);
				}
				// Returning false lets the edit box handle the key as well.
				return false;
			}

		});
		mEtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the box reloads the unfiltered list.
				if (s.length() == 0) {
					title = mEtSearch.getText().toString();
					currentPage = 1;
					getProbemsList(true);
				}
			}

		});
	}

	@Override
	public void onClick(View position) {
		switch (position.getId()) {
		case R.id.rl_help_list_search:
			setSearchbar();
			break;
		case R.id.tv_call_customer:
			showCallDialog();
			break;
		case R.id.tv_feedback:
			Jump(FeedBackActivity.class);
			break;
		case R.id.tv_question_record:
			Jump(IssueRecordActivity.class);
			break;

		default:
			break;
		}
	}

	private void Jump(Class<?> clazz) {
		Intent intent = new Intent();
		intent.setClass(this, clazz);
		startActivity(intent);
	}

	/**
	 * 显示拨打电话对话框
	 */
	private void showCallDialog() {
		new AlertDialog(this)
				.builder()
				.setTitle("联系我们")
				.setMsg("4000123456")
				.setPositiveButton("呼叫", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						PermissionUtil.toPhone(mBaseActivity, "4000123456");
					}
				})
				.setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}).show();
	}

	/**
	 * Replaces the search entry bar with the edit box, focuses the box and opens the soft
	 * keyboard.
	 */
	private void setSearchbar() {
		mEtSearch.setVisibility(View.VISIBLE);
		mRlSearchTopView.setVisibility(View.GONE);
		mEtSearch.setFocusable(true);
		mEtSearch.setFocusableInTouchMode(true);
		mEtSearch.requestFocus();
		mEtSearch.findFocus();
		// open the input method for this edit view automatically
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInput(0, 2);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Requests currentPage, which the last successful response has already advanced.
		getProbemsList(false);

	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Resetting to page 1 makes the callback clear dataList and finish the header refresh.
		currentPage = 1;
		getProbemsList(false);

	}

	@Override
	public void setListener() {

	}

}
