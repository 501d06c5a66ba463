/*
 * Detail screen for one system message. setView sets the layout and the title bar and reads the
 * message id from the "url" extra. initView binds the three TextViews and then starts the request.
 * doRequest signs a detail request and fills the views from the reply. The views must be bound
 * before the request, because the callback writes straight into them.
 */
package com.velsavo.android.parent.activity.message;

import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.message.model.MsgNoticDetail;
import com.velsavo.android.parent.bean.MsgNoticDetailBean;
import com.velsavo.android.parent.http.request.MessageNoticDetailReq;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.SignGetter;

/**
 * 系统消息详情: the message whose id SystemMessageActivity passes as "url", loaded from the
 * message centre and shown as title, time and text.
 */
public class SystemInfoActivity extends BaseActivity {

	private TextView mTvTitle;
	private TextView mTvTime;
	private TextView mTvContent;
	private String mMsgId;

	@Override
	public void setView() {
		setContentView(R.layout.message_system_info_activity);
		new EduBar(4, this).setTitle("系统消息");
		// Read here, before initView calls doRequest, so the request carries the id. A missing
		// extra leaves it null.
		mMsgId = getIntent().getStringExtra("url");
	}

	@Override
	public void initView() {
		mTvTitle = (TextView) findViewById(R.id.tv_system_info_title);
		mTvTime = (TextView) findViewById(R.id.tv_system_info_time);
		mTvContent = (TextView) findViewById(R.id.tv_system_info_content);
		doRequest();
	}

	@Override
	public void setListener() {
	}

	@Override
	public void doRequest() {
		MessageNoticDetailReq req = new MessageNoticDetailReq();
		req.userMsgId = mMsgId;
		// Runs only after userMsgId is in place on the request.
		SignGetter.setSign(req);
		new DoNetWork(this, mHttpConfig, MsgNoticDetailBean.class, req, new DoNetWork.MsgCallback() {
			@Override
			public void onResult(boolean isSuc, Object obj) {
				// On failure nothing is shown, and the views stay as they were.
				if (isSuc) {
					MsgNoticDetail detail = ((MsgNoticDetailBean) obj).getResult();
					// A successful reply without a result also leaves the views unchanged.
					if (detail != null) {
						mTvTitle.setText(detail.getTitle());
						mTvTime.setText(detail.getPublishTime());
						mTvContent.setText(detail.getContent());
					}
				}
			}
		}).request(true);
	}
}
