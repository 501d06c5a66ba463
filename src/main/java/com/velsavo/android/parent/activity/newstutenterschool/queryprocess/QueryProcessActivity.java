/*
 * Lists the new-student enrollment applications returned for a QueryProcessReq and lets the user
 * start a new one through ChooseSchoolActivity. One final list is shared with QueryProcessAdapter
 * and refilled in place by doRequest. doRequest runs on every onResume and on each pull-down of
 * either refresh view. The headRefresh flag ties the pull gesture to the request: onHeaderRefresh
 * sets it, doRequest passes its negation to request, and the callback clears it and ends both
 * header animations. When the list is empty, the ListView swaps in a second pull-to-refresh view,
 * so the user can still pull to reload.
 */
package com.velsavo.android.parent.activity.newstutenterschool.queryprocess;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.newstutenterschool.adapter.QueryProcessAdapter;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.ChooseSchoolActivity;
import com.velsavo.android.parent.activity.newstutenterschool.http.QueryProcessReq;
import com.velsavo.android.parent.activity.newstutenterschool.model.QueryProcessInfo;
import com.velsavo.android.parent.activity.newstutenterschool.respose.QueryProcessResponse;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.MessageDialog;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class QueryProcessActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener{
	
	private EduBar eb;
	private ListView mListView;
	private AbPullToRefreshView mAbPullToRefreshView;
	/**
	 * Final because the adapter holds this same instance; swapping in a new list would leave the
	 * adapter drawing the old one.
	 */
	private final ArrayList<QueryProcessInfo> list = new ArrayList<QueryProcessInfo>();
	private QueryProcessAdapter adapter;
	/**
	 * True only between a pull-down and the response that answers it.
	 */
	private boolean headRefresh = false;
	private Button mSubmitBtn;
	private TextView mTvTitle;
	private AbPullToRefreshView mEmptyAbPullToRefreshView;
	@Override
	public void setView() {
		setContentView(R.layout.new_student_queryprocess_activity);
		eb = new EduBar(4, this);
		eb.setTitle(getString(R.string.new_student_enter_school_label));
	}

	@Override
	public void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mAbPullToRefreshView = (AbPullToRefreshView)findViewById(R.id.queryprocess_pullview);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		// Load-more is off on both refresh views, so only a header pull triggers a request.
		mAbPullToRefreshView.setLoadMoreEnable(false);
		mListView = (ListView)findViewById(R.id.listview_queryprocess);
		mSubmitBtn = (Button) findViewById(R.id.btn_sumbit_data);
		mEmptyAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.pull_no_data);
		mEmptyAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mEmptyAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mEmptyAbPullToRefreshView.getFooterView().hide();
		mEmptyAbPullToRefreshView.setLoadMoreEnable(false);
		// The empty view is itself pull-to-refresh and reports to this activity, so a reload can
		// be pulled while no rows exist.
		mListView.setEmptyView(mEmptyAbPullToRefreshView);
		adapter = new QueryProcessAdapter(QueryProcessActivity.this);
		adapter.setList(list);
		mListView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads whenever the screen returns to the foreground, including returns from
		// ChooseSchoolActivity.
		doRequest();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * The left button closes both the dialog and the activity; the right button only closes the
	 * dialog.
	 */
	private void showLoginOutMsg(){
		final MessageDialog dialog = new MessageDialog("", getResources().getString(R.string.login_out_new_student_enter_school), getResources().getString(R.string.yes_label), getResources().getString(R.string.no_label));
		dialog.setButtonLisener(new MessageDialog.OnMessageDialogListener(){
			@Override
			public void onLeftClick() {
				dialog.dismiss();
				QueryProcessActivity.this.finish();
			}
			@Override
			public void onRightClick() {
				dialog.dismiss();
			}
		});
		dialog.show(getFragmentManager(), "save");
	}
	
	@Override
	public void setListener() {
		eb.mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QueryProcessActivity.this.finish();
			}
		});
		mSubmitBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QueryProcessActivity.this, ChooseSchoolActivity.class);
				startActivity(intent);
			}
			
		});
	}

	@Override
	public void doRequest() {
		QueryProcessReq req = new QueryProcessReq();
		new DoNetWork(QueryProcessActivity.this, mHttpConfig, QueryProcessResponse.class, req, new DoNetWork.MsgCallback() {
			@Override
			public void onResult(boolean isNetWorkError, Object responseBean) {
				if(isNetWorkError && responseBean != null){
					QueryProcessResponse res = (QueryProcessResponse)responseBean;
					// Clearing and refilling the shared list keeps the adapter's reference valid
					// before notifyDataSetChanged redraws.
					list.clear();
					list.addAll(res.getResult());
					adapter.notifyDataSetChanged();
					// The title is hidden when zero items come back, so only the empty view shows.
					if(list.size() == 0){
						mTvTitle.setVisibility(View.GONE);
					}else{
						mTvTitle.setVisibility(View.VISIBLE);
					}
				}
				// Runs whatever the outcome, so a failed pull leaves no spinner running and
				// headRefresh is reset.
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mEmptyAbPullToRefreshView.onHeaderRefreshFinish();
				headRefresh = false;
			}
		}).request(!headRefresh);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		headRefresh=true;
		doRequest();
	}
}
