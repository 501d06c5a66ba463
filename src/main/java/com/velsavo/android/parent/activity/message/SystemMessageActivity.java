/*
 * Shows a paged list of messages of notice type "5" and lets the user mark them read. doRequest
 * fetches the page held in currentPage through DoNetWork. It runs first from initView, again on
 * pull-down after currentPage is reset to 1, and on load-more while pages remain. Its callback
 * fills mListInfo, redraws the adapter, switches the empty view and the title-bar button, closes
 * the pull indicator and advances currentPage. Tapping a row marks that message read on the server
 * before opening SystemInfoActivity, and the title-bar button marks all loaded rows read once the
 * server accepts.
 */
package com.velsavo.android.parent.activity.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.message.adapter.MsgSystemAdapter;
import com.velsavo.android.parent.activity.message.model.MsgAppointBean;
import com.velsavo.android.parent.activity.message.model.MsgAppointData;
import com.velsavo.android.parent.activity.message.model.MsgAppointInfo;
import com.velsavo.android.parent.http.reply.MessageAppointListReq;
import com.velsavo.android.parent.http.reply.MessageReadAll;
import com.velsavo.android.parent.http.request.MessageDeleteReq;
import com.velsavo.android.parent.http.request.MessageReadReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.SignGetter;

import java.util.ArrayList;

public class SystemMessageActivity extends BaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	private EduBar eb;
	private AbPullToRefreshView mAbPullToRefreshView;
	private ListView mListView;
	private TextView mEmptyView;
	private MsgSystemAdapter adapter;
	/**
	 * Page number for the next list request. doRequest increments it after every successful
	 * response, so once page N is loaded it holds N+1.
	 */
	private int currentPage = 1;
	/**
	 * Rows shown by the list; every change to it here is followed by adapter.notifyDataSetChanged
	 * so the rows are redrawn.
	 */
	private ArrayList<MsgAppointInfo> mListInfo = new ArrayList<MsgAppointInfo>();
	private MsgAppointData systemInfo;
	/**
	 * Page count from the last successful response; it stays 0 until then, so onFooterLoad asks
	 * for nothing before the first page arrives.
	 */
	private int totalPage;
	/**
	 * Sent as noticeType or msgType in every request this screen makes.
	 */
	private final String mType = "5";

	@Override
	public void setView() {
		setContentView(R.layout.message_system_activity);
		eb = new EduBar(8, this);
		eb.setTitle("系统消息");
		eb.mComplete.setText("一键已读");
		eb.mComplete.setTextColor(getResources().getColor(R.color.white));
		// Stays hidden until doRequest's callback finds at least one row.
		eb.mComplete.setVisibility(View.GONE);
		
	}

	@Override
	public void initView() {
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.message_system_pullview);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mListView = (ListView) findViewById(R.id.lv_message_system);
		adapter = new MsgSystemAdapter(SystemMessageActivity.this);
		adapter.setList(mListInfo);
		mListView.setAdapter(adapter);
		mEmptyView = (TextView) findViewById(R.id.tv_system_empty);
		// First load, with currentPage still 1, so the response replaces the list.
		doRequest();
	}

	@Override
	public void setListener() {
		mListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {


					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						final MsgAppointInfo msgSystemData;
						msgSystemData=(MsgAppointInfo) adapter.getItem(position);
						readMsg(msgSystemData);
					}
				});
		mListView
				.setOnItemLongClickListener(new android.widget.AdapterView.OnItemLongClickListener() {
					

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {
						// Returning false reports the long press as not handled.
						return false;
					}
				});
		eb.mComplete.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				readAll();
			}
		});
	}
	/**
	 * Local read state changes only after the server confirms, and the detail screen receives the
	 * message id under the extra "url"; on failure the row stays unread and nothing opens.
	 */
	private void readMsg(final MsgAppointInfo msgSystemData){
		MessageReadReq msgReq=new MessageReadReq();
		msgReq.userMsgId=msgSystemData.getId();
		msgReq.msgType=mType;
		SignGetter.setSign(msgReq);
		new DoNetWork(this,mHttpConfig,EmptyBean.class,msgReq,new DoNetWork.MsgCallback() {
			@Override
			public void onResult(boolean success, Object bean) {
				if (success) {
					msgSystemData.setIsRead("1");
					adapter.notifyDataSetChanged();
					Intent intent=new Intent();
					intent.setClass(getApplicationContext(), SystemInfoActivity.class);
					intent.putExtra("url", msgSystemData.getId());
					startActivity(intent);
				}
			}
		}).request(true);
	}
	/**
	 * After success every row currently in mListInfo is set to "1" and redrawn; on failure nothing
	 * changes.
	 */
	private void readAll(){
		MessageReadAll msgall=new MessageReadAll();
		msgall.noticeType=mType;
		SignGetter.setSign(msgall);
		new DoNetWork(this, mHttpConfig, EmptyBean.class, msgall, new DoNetWork.MsgCallback() {
			
			@Override
			public void onResult(boolean success, Object bean) {
				if (success) {
					for (int i = 0; i < mListInfo.size(); i++) {
						mListInfo.get(i).setIsRead("1");
					}
					adapter.notifyDataSetChanged();
				}
			}
		}).request(true);
	}

	/**
	 * Page 1 replaces the list and any later page is appended; the footer is enabled only while
	 * more pages remain.
	 */
	@Override
	public void doRequest() {
		final MessageAppointListReq mMessageInfoReq = new MessageAppointListReq();
		mMessageInfoReq.noticeType = mType;
		mMessageInfoReq.pageNo = currentPage;
		new DoNetWork(this, mHttpConfig,
				MsgAppointBean.class, mMessageInfoReq,
				new DoNetWork.MsgCallback() {

					@Override
					public void onResult(boolean success, Object bean) {
						if (success) {
							MsgAppointBean msg = (MsgAppointBean) bean;
							systemInfo = msg.getResult();
							totalPage = systemInfo.getPageCount();
							// Clearing only for page 1 keeps a refresh from duplicating rows while
							// load-more keeps earlier pages.
							if (currentPage == 1) {
								mListInfo.clear();
							}
							mListInfo.addAll(systemInfo.getData());
							adapter.notifyDataSetChanged();
						}
						// Runs on failure as well, so the empty view and the title-bar button
						// follow whatever rows are still held.
						if(adapter.getCount()>0){
							eb.mComplete.setVisibility(View.VISIBLE);
							mEmptyView.setVisibility(View.GONE);
						}else{
							eb.mComplete.setVisibility(View.GONE);
							mEmptyView.setVisibility(View.VISIBLE);
						}
						// Finishes the indicator that started this request. After a failed refresh
						// a load-more asks for page 1 again.
						if (!mAbPullToRefreshView.isFooterLoading()) {
							mAbPullToRefreshView.onHeaderRefreshFinish();
						} else {
							mAbPullToRefreshView.onFooterLoadFinish();
						}
						// Example: with totalPage 3 and page 3 just loaded, footer loading is
						// switched off. After a failure totalPage keeps its previous value and the
						// last page actually loaded is compared instead.
						if ((success ? currentPage : currentPage - 1) >= totalPage) {
							mAbPullToRefreshView.setLoadMoreEnable(false);
							mAbPullToRefreshView.getFooterView().hide();
						} else {
							mAbPullToRefreshView.setLoadMoreEnable(true);
							mAbPullToRefreshView.getFooterView().show();
						}
						// Advanced only after a successful response, so a failed page is requested again.
						if (success) {
							currentPage++;
						}
					}

				}).request(true);
	}

	/**
	 * Removes the row by object match in mListInfo after success and shows the server's message
	 * text as a toast.
	 */
	private void delSystemReq(final MsgAppointInfo systemData) {
		MessageDeleteReq delReq = new MessageDeleteReq();
		delReq.userMsgId = systemData.getId();
		delReq.msgType = mType;
		SignGetter.setSign(delReq);
		new DoNetWork(this, mHttpConfig, EmptyBean.class, delReq,
				new DoNetWork.MsgCallback() {

					@Override
					public void onResult(boolean success, Object bean) {
						if (success) {
							EmptyBean mEmptyBean = (EmptyBean) bean;
							Tools.showToast(mEmptyBean.getMsg(), SystemMessageActivity.this);
							mListInfo.remove(systemData);
							adapter.notifyDataSetChanged();
						}
					}

				}).request(true);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// currentPage is the next page to fetch. With totalPage 3 and page 3 loaded, currentPage
		// is 4 and no request is made.
		if (currentPage <= totalPage)
			doRequest();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Resetting to 1 makes the response clear the list before adding the first page.
		currentPage = 1;
		doRequest();
	}

}
