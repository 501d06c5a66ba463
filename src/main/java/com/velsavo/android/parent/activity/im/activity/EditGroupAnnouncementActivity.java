/*
 * Lets the user edit a group's announcement and save it to the server. initView builds the title
 * bar with a done button. That button's listener rejects empty text with a toast and otherwise
 * calls doRequest, which sends the group id from the launching intent, the current chat user and
 * the text. On success it returns the text as "announcement" with RESULT_OK and finishes; on
 * failure the screen stays open.
 */
package com.velsavo.android.parent.activity.im.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.http.reply.UpdateGroupInfoReq;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.ToastUtils;
import com.hyphenate.chat.EMClient;

@ContentViewInject(ContentViewId = R.layout.activity_edit_group_announcement)
public class EditGroupAnnouncementActivity extends com.velsavo.android.parent.activity.BaseActivity{

	private EditText etAnnouncement;
	private EduBar bar;
	@Override
	public void setView() {
		
	}

	@Override
	public void initView() {
		bar=new EduBar(10, this);
		bar.setTitle("群公告");
		bar.mSend.setText("完成");
		etAnnouncement=(EditText) getView(R.id.et_update_group_announcement);
	}

	@Override
	public void doRequest() {
		UpdateGroupInfoReq req=new UpdateGroupInfoReq();
		req.groupId=getIntent().getStringExtra("groupId");
		req.operAccount=EMClient.getInstance().getCurrentUser();
		req.notice=etAnnouncement.getText().toString();
		new DoNetWork(this, mHttpConfig, EmptyBean.class, req, new DoNetWork.MsgCallback() {
			
			@Override
			public void onResult(boolean result, Object t) {
				if(result){
					ToastUtils.showShortMes(getApplicationContext(), "设置成功");
					// Reuses the launching intent, so the caller gets back its own extras, groupId
					// included, plus the new announcement.
					Intent it=getIntent();
					it.putExtra("announcement", etAnnouncement.getText().toString());
					setResult(RESULT_OK,it);
					finish();
				}
			}
		}).request(true, "正在修改群公告");
	}

	@Override
	public void setListener() {
		bar.mSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(etAnnouncement.getText().toString())){
					ToastUtils.showShortMes(getApplicationContext(), "请输入群公告");
					return;
				}
				doRequest();
			}
		});
	}

}
