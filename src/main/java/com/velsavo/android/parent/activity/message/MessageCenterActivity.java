/*
 * Shows the message center, with one row per message kind from a single summary request; each row
 * opens that kind's own list screen. doRequest fetches the summary, gives the returned list to the
 * adapter and ends the pull-to-refresh spinner. It is called from initView, on each pull-down and
 * in every onResume, so the rows are fetched again when the user comes back from a list screen.
 * The adapter is created in initView but attached to the ListView only when a response succeeds.
 */
package com.velsavo.android.parent.activity.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.message.adapter.MessageCenterAdapter;
import com.velsavo.android.parent.activity.message.model.NewMessageInfo;
import com.velsavo.android.parent.activity.schoolnotice.CollectedNoticeActivity;
import com.velsavo.android.parent.bean.MessageBean;
import com.velsavo.android.parent.http.request.NewMessageReq;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.SignGetter;
import com.velsavo.jujianglibs.util.ZhuGeUtil;

import java.util.ArrayList;

public class MessageCenterActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener{

	private AbPullToRefreshView mAbPullToRefreshView;
	private ListView mListView;
	private ArrayList<NewMessageInfo> infoList=new ArrayList<NewMessageInfo>();
	private MessageCenterAdapter adapter;
	private int noReadNum = 0; 
	
	@Override
	public void setView() {
		setContentView(R.layout.message_center_activity);
		EduBar eb = new EduBar(4, this);
		eb.setTitle("消息中心");
		// Falls back to 0 when the starting intent carries no noReadNum extra.
		noReadNum = getIntent().getIntExtra("noReadNum", 0);
	}

	@Override
	public void initView() {
		mAbPullToRefreshView = (AbPullToRefreshView)findViewById(R.id.messagecenter_pullview);
		mListView = (ListView) findViewById(R.id.lv_messagecenter);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		// Only pull-down refresh is offered: the whole summary arrives in one response, so there
		// is no footer loading.
		mAbPullToRefreshView.setLoadMoreEnable(false);
		mAbPullToRefreshView.getFooterView().hide();
		adapter = new MessageCenterAdapter(this);
		doRequest();
	}

	@Override
	public void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				 // The item comes from the adapter attached in doRequest, so rows exist only after
				 // a successful response.
				 NewMessageInfo info = (NewMessageInfo)parent.getAdapter().getItem(position);
				  // msgKind picks the screen: 1 CollectedNoticeActivity, 2
				  // AskForLeaveMessageActivity, 3 AppointmentMessageActivity, 4
				  // ChangeClassMessageActivity, 5 SystemMessageActivity, 7
				  // CourseAdjustMessageActivity. Any other kind, such as 6, does nothing. Each
				  // branch also records a ZhuGeUtil user event named after that screen.
				  if(info.getMsgKind()==1){
					  Intent intent = new Intent();
					  intent.setClass(getApplicationContext(), CollectedNoticeActivity.class);
					  startActivity(intent);
					  ZhuGeUtil.recordUserEvent("学校通知");
				  }else if(info.getMsgKind()==2){
					  Intent intent = new Intent();
					  intent.setClass(getApplicationContext(), AskForLeaveMessageActivity.class);
					  startActivity(intent);
					  ZhuGeUtil.recordUserEvent("请假消息");
				  }else if(info.getMsgKind()==3){
					  Intent intent = new Intent();
					  intent.setClass(getApplicationContext(), AppointmentMessageActivity.class);
					  startActivity(intent);
					  ZhuGeUtil.recordUserEvent("预约消息");
				  }else if(info.getMsgKind()==4){
					  Intent intent = new Intent();
					  intent.setClass(getApplicationContext(), ChangeClassMessageActivity.class);
					  startActivity(intent);
					  ZhuGeUtil.recordUserEvent("调课消息");
				  }else if(info.getMsgKind()==5){
					  Intent intent = new Intent();
					  intent.setClass(getApplicationContext(), SystemMessageActivity.class);
					  startActivity(intent);
					  ZhuGeUtil.recordUserEvent("系统消息");
				  }
				  else if(info.getMsgKind()==7){
					  Intent intent = new Intent();
					  intent.setClass(getApplicationContext(), CourseAdjustMessageActivity.class);
					  startActivity(intent);
					  ZhuGeUtil.recordUserEvent("代课通知");
				  }

			}
		});
	}

	@Override
	public void doRequest() {
		NewMessageReq req= new NewMessageReq(); 
		SignGetter.setSign(req);
		DoNetWork work = new DoNetWork(this, mHttpConfig, MessageBean.class, req,new DoNetWork.MsgCallback() {

			@Override
			public void onResult(boolean isSuc, Object o) {
				if (isSuc) {
					infoList.clear();
					MessageBean bean=(MessageBean)o;
					// The response's list becomes infoList and goes to the adapter, which is set
					// on the ListView again after every successful request.
					infoList = bean.getResult();
					adapter.setList(infoList);
					mListView.setAdapter(adapter);
					// The no-message view is hidden first and shown again only when the new list
					// is empty; after a failure it keeps its previous state.
					findViewById(R.id.nomsg).setVisibility(View.GONE);
					if (infoList.size() ==0) {
			              findViewById(R.id.nomsg).setVisibility(View.VISIBLE);

					}
				}
	            // Runs after both success and failure, so a pull-down spinner does not stay
	            // spinning after a failed request.
	            mAbPullToRefreshView.onHeaderRefreshFinish();

			} 
		}); 
	      work.setDialogEnable(false);
	      work.request(true);
	}
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		doRequest();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching again on each resume means the rows reflect changes made in a list screen
		// opened from here, such as messages that were read or deleted.
		doRequest();
	}

}
