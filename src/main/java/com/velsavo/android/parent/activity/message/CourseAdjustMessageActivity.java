/*
 * Lists substitute-teacher notices (notice type "7") with pull-to-refresh and page-by-page
 * loading, and lets the user open one, delete one or mark all read. onCreate builds the views and
 * listeners itself and calls getData, so the BaseActivity hooks at the bottom stay empty. mList is
 * the list the adapter shows: getData clears it for page 1 and appends later pages, while delete
 * and read-all change it in place. currentPage and totalPage are shared by getData and the two
 * pull listeners, and they decide whether the footer may load more.
 */
package com.velsavo.android.parent.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.askforleave.AskForLeaveCourseAdjustDetailActivity;
import com.velsavo.android.parent.activity.message.adapter.MsgCourseAdjustAdapter;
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
import com.velsavo.jujianglibs.util.AlertDialog;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.SignGetter;

import java.util.ArrayList;

/**
 * 代课通知
 * 可以删除该通知 可以察看详情
 *
 */
public class CourseAdjustMessageActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
AbPullToRefreshView.OnFooterLoadListener{ 
	private EduBar eb;
	/**
	 * Sent as noticeType or msgType in every request here, so listing, reading, deleting and
	 * read-all all act on the same kind of message.
	 */
	private final String mType = "7";
	private ListView mListView;
	private TextView mEmptyView;
	private MsgCourseAdjustAdapter mAdapter;
	private AbPullToRefreshView mAbPullToRefreshView;
	
	/**
	 * Holds the latest page response; only its page count and data list are read.
	 */
	private MsgAppointData mData;
	private ArrayList<MsgAppointInfo> mList = new ArrayList<MsgAppointInfo>();

	/**
	 * The next page to fetch. It starts at 1 and is advanced only after a successful response.
	 */
	private int currentPage = 1;
	/**
	 * Page count from the latest successful response. It stays 0 until one arrives, so
	 * onFooterLoad sends nothing before the first page has loaded.
	 */
	private int totalPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_askforleave_activity);
		eb = new EduBar(8, this);
		eb.setTitle("代课消息");

		initViews();
		setListeners();
		getData();
	}

	private void initViews() {
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.message_leave_pullview);
		mListView = (ListView) findViewById(R.id.lv_message_leave);
		mEmptyView = (TextView) findViewById(R.id.tv_leave_empty);
		eb.mComplete.setText("一键已读");
		eb.mComplete.setTextColor(getResources().getColor(R.color.white));
		// Hidden until getData finds at least one message in mList.
		eb.mComplete.setVisibility(View.GONE);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAdapter = new MsgCourseAdjustAdapter(this);
		// getData, delAppointReq and readAll change mList and then call notifyDataSetChanged,
		// without calling setList again.
		mAdapter.setList(mList);
		mListView.setAdapter(mAdapter);
	}

	private void setListeners() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A tap first reports the message as read, and the detail screen opens only if
				// that request succeeds.
				MsgAppointInfo info = (MsgAppointInfo) mAdapter.getItem(position);
				readMsg(info);
			}
		});

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// final so the dialog's button callback can use it. Returning true consumes the
				// long press, so the tap listener does not fire as well.
				final MsgAppointInfo info = (MsgAppointInfo) mAdapter.getItem(position);
				new AlertDialog(CourseAdjustMessageActivity.this).builder().setMsg("是否删除该通知？") .setCancelable(false)
						.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								delAppointReq(info);
							}
						}).setNegativeButton("取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
					
							}
						}).show();	
				return true;
			}
		});

		eb.mComplete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				readAll();
			}
		});
	}

	private void getData() {
		MessageAppointListReq req = new MessageAppointListReq();
		req.noticeType = mType;
		// pageNo comes from currentPage, so both a refresh (reset to 1) and a load-more (next
		// page) use this one method.
		req.pageNo = currentPage;
		new DoNetWork(this, mHttpConfig, MsgAppointBean.class, req,new DoNetWork.MsgCallback() {

			@Override
			public void onResult(boolean isSuc, Object o) {
				if (isSuc) {
					MsgAppointBean tempBean = (MsgAppointBean) o;
					mData = tempBean.getResult();
					totalPage = mData.getPageCount();
					// Page 1 replaces the list; any later page is appended after the rows already
					// shown.
					if (currentPage == 1) {
						mList.clear();
					}
					mList.addAll(mData.getData());
					mAdapter.notifyDataSetChanged();
				}  
				// This also runs on failure, so the empty view and read-all button follow whatever
				// mList holds, including rows from earlier successful pages.
				if (mList.size() == 0) {
					mEmptyView.setVisibility(View.VISIBLE);
					eb.mComplete.setVisibility(View.GONE);
				}else {
					mEmptyView.setVisibility(View.GONE);
					eb.mComplete.setVisibility(View.VISIBLE);
				}
				// Finishes the spinner that started this request. After a failed refresh a
				// load-more asks for page 1 again.
				if (!mAbPullToRefreshView.isFooterLoading()) {
					mAbPullToRefreshView.onHeaderRefreshFinish();
				} else {
					mAbPullToRefreshView.onFooterLoadFinish();
				}
				// Example: with totalPage 3, once page 3 arrives, load-more is turned off and the
				// footer is hidden. After a failure the last page loaded is compared, so the failed
				// page can be pulled again.
				if ((isSuc ? currentPage : currentPage - 1) >= totalPage) {
					mAbPullToRefreshView.setLoadMoreEnable(false);
					mAbPullToRefreshView.getFooterView().hide();
				} else {
					mAbPullToRefreshView.setLoadMoreEnable(true);
					mAbPullToRefreshView.getFooterView().show();
				}
				if (isSuc) {
					// Incremented last so the page check above uses the page just fetched. For
					// example, after page 1 succeeds currentPage becomes 2, which is the page the
					// next load-more asks for.
					currentPage++;
				}
			} 
		}).request(true);
	}

	/***
	 * 阅读消息
	 */
	private void readMsg(final MsgAppointInfo appointInfo) {
		MessageReadReq req = new MessageReadReq();
		req.userMsgId= appointInfo.getId();
		req.msgType=mType;
		SignGetter.setSign(req);
		new DoNetWork(this, mHttpConfig, EmptyBean.class, req,new DoNetWork.MsgCallback() {
			@Override
			public void onResult(boolean isSuc, Object o) {
				if (isSuc) {
					seeDetail(appointInfo);
				}
			}
		}).request(true);
	}

	/**
	 * 查看消息详情
	 */
	private void seeDetail(MsgAppointInfo appointInfo) {
		// The row is marked read locally with "1" and is not reloaded from the server.
		appointInfo.setIsRead("1");
		mAdapter.notifyDataSetChanged();

		// Only a business of type "substituteParent" opens a detail screen, and other types do
		// nothing. An exception thrown while reading the business shows a data-error toast
		// instead.
		try{
			Intent intent = new Intent();
			if ("substituteParent".equals(appointInfo.getBusiness().getType())) {
				intent.setClass(getApplicationContext(), AskForLeaveCourseAdjustDetailActivity.class);
				intent.putExtra("id", appointInfo.getBusiness().getId());
				// FLAG_ACTIVITY_SINGLE_TOP reuses the detail activity if it is already at the top
				// of the task instead of stacking another copy.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			} 
		}catch(Exception e){
			e.printStackTrace();
			Tools.showToast(R.string.data_error, getApplicationContext());
		}
	}

	/**
	 * 删除通知
	 * 
	 * @param appointInfo
	 */
	private void delAppointReq(final MsgAppointInfo appointInfo) {
		MessageDeleteReq req = new MessageDeleteReq();
		req.userMsgId = appointInfo.getId();
		req.msgType = mType;
		SignGetter.setSign(req);
		new DoNetWork(this, mHttpConfig, EmptyBean.class, req,
				new DoNetWork.MsgCallback() {

			@Override
			public void onResult(boolean isSuc, Object o) {
				if (isSuc) {
					// The toast shows the server's message. The row is removed only from the local
					// list, and currentPage and totalPage are left unchanged.
					EmptyBean bean = (EmptyBean) o;
					Tools.showToast(bean.getMsg(), CourseAdjustMessageActivity.this);
					mList.remove(appointInfo);
					mAdapter.notifyDataSetChanged();
				}
			}
		}).request(true);
	}

	/***
	 * 一键已读
	 */
	private void readAll() {
		MessageReadAll all = new MessageReadAll();
		all.noticeType = mType;
		SignGetter.setSign(all);
		new DoNetWork(this, mHttpConfig, EmptyBean.class, all, new DoNetWork.MsgCallback() {

			@Override
			public void onResult(boolean isSuc, Object o) {
				if (isSuc) {
					// Only rows already loaded are marked here; pages fetched later show whatever
					// state the server returns.
					for (int m = 0; m < mList.size(); m++) {
						mList.get(m).setIsRead("1");
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		}).request(true);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// After the last page succeeds, currentPage is greater than totalPage, so no request is
		// sent. For example, with totalPage 2, currentPage is then 3.
		if (currentPage <= totalPage) {
			getData();
		} 
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Reset before getData so the request asks for page 1 and its response replaces mList.
		currentPage = 1;
		getData();
	}

	/**
	 * These hooks are empty because onCreate does all the setup through this class's private
	 * methods.
	 */
	@Override
	public void setView() {}
	@Override
	public void initView() {}
	@Override
	public void doRequest() {}
	@Override
	public void setListener() {} 
}
