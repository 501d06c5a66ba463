/*
 * Shows class-change messages (notice type "4") in a list, and turns the title bar's complete
 * button into a read-all action that marks them read on the server and then reloads. setView
 * builds the layout and the EduBar, and initView and setListener both use that bar, so setView has
 * to run before them. initView fetches the list once the ListView has been found.
 */
package com.velsavo.android.parent.activity.message;

import android.view.View;
import android.widget.ListView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.message.adapter.MsgSystemAdapter;
import com.velsavo.android.parent.activity.message.model.MsgAppointBean;
import com.velsavo.android.parent.http.reply.MessageAppointListReq;
import com.velsavo.android.parent.http.reply.MessageReadAll;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.SignGetter;

public class ChangeClassMessageActivity extends BaseActivity{

	private EduBar eb;
	private ListView mListView;
	
	@Override
	public void setView() {
		setContentView(R.layout.message_changeclass_activity);
		eb = new EduBar(8, this);
		eb.setTitle("调课消息");
	}

	@Override
	public void initView() {
		// The bar's complete button becomes the read-all button here; its click listener is
		// attached in setListener.
		eb.mComplete.setText("一键已读");
		eb.mComplete.setTextColor(getResources().getColor(R.color.white));
		mListView = (ListView) findViewById(R.id.lv_message_changeclass);	
		doRequest();
	}

	/**
	 * Loads the class-change messages (kind 4) into the list; a read one is greyed.
	 */
	@Override
	public void doRequest() {
		MessageAppointListReq req = new MessageAppointListReq();
		req.noticeType = "4";
		// Only page 1 is requested, and this screen never asks for later pages.
		req.pageNo = 1;
		new DoNetWork(this, mHttpConfig, MsgAppointBean.class, req, new DoNetWork.MsgCallback() {
			@Override
			public void onResult(boolean success, Object bean) {
				if (success) {
					// A new adapter is built on each success, so a reload after read-all replaces
					// the whole list instead of adding to it; on failure the list keeps what it
					// showed before.
					MsgSystemAdapter adapter = new MsgSystemAdapter(ChangeClassMessageActivity.this);
					adapter.setList(((MsgAppointBean) bean).getResult().getData());
					mListView.setAdapter(adapter);
				}
			}
		}).request(true);
	}

	/**
	 * 一键已读 marks every class-change message read on the server, then loads the list again.
	 */
	@Override
	public void setListener() {
		eb.mComplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MessageReadAll msgall = new MessageReadAll();
				msgall.noticeType = "4";
				SignGetter.setSign(msgall);
				new DoNetWork(ChangeClassMessageActivity.this, mHttpConfig, EmptyBean.class, msgall, new DoNetWork.MsgCallback() {
					@Override
					public void onResult(boolean success, Object bean) {
						if (success) {
							// The list is fetched again from the server instead of being changed
							// row by row, so each row shows the read state the server now reports.
							doRequest();
						}
					}
				}).request(true);
			}
		});
	}
}
