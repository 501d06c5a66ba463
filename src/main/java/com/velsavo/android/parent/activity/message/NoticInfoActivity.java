/*
 * Shows one notice's details, fetched from the server by the "userMsgId" intent extra. doRequest
 * sends that id and, on success, hands the returned detail to setData. setData fills the type
 * label, title, publisher, time, content, pictures and an optional audio clip, and sets whether
 * the reply button shows. Because doRequest uses userMsgId, setView must read the extra before
 * initView triggers the request. The reply button opens the reply screen, and a successful reply
 * hides the button again.
 */
package com.velsavo.android.parent.activity.message;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.message.model.MsgNoticDetail;
import com.velsavo.android.parent.activity.message.model.NocitIcon;
import com.velsavo.android.parent.activity.message.model.NoticeSound;
import com.velsavo.android.parent.bean.MsgNoticDetailBean;
import com.velsavo.android.parent.http.request.MessageNoticDetailReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.AbViewUtil;
import com.velsavo.jujianglibs.util.CacheUtil;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.SignGetter;
import com.velsavo.jujianglibs.widget.AudioViewLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tools.component.httpclient.DownloaderCallback;

/**
 * 通知详情
 * 
 */
public class NoticInfoActivity extends BaseActivity {
	private TextView typeText;
	private TextView titleText;
	private TextView departText;
	private TextView nameText;
	private TextView timeText;
	private TextView contentText;
	private Button btnReply;
	private String userMsgId;
	private MsgNoticDetail detail;
	private LinearLayout llMessagePicLayout;
	// 录音控件
	private AudioViewLayout mAudioViewLayout;

	@Override
	public void setView() {
		setContentView(R.layout.message_notic_info_activity);
		new EduBar(4, this).setTitle("通知详情");
		// Null when the extra is absent; the request is then built with a null id.
		userMsgId = getIntent().getStringExtra("userMsgId");
	}

	@Override
	public void initView() {
		typeText = (TextView) findViewById(R.id.tv_notic_info_type);
		titleText = (TextView) findViewById(R.id.tv_notic_info_title);
		departText = (TextView) findViewById(R.id.tv_notic_info_depart);
		nameText = (TextView) findViewById(R.id.tv_notic_info_name);
		timeText = (TextView) findViewById(R.id.tv_notic_info_time);
		contentText = (TextView) findViewById(R.id.tv_notic_info_content);
		btnReply = (Button) findViewById(R.id.btn_notic_info_reply);
		llMessagePicLayout = (LinearLayout) findViewById(R.id.ll_message_info_pic);
		mAudioViewLayout = (AudioViewLayout) findViewById(R.id.notice_video);
		// The audio view here only plays the clip and offers no delete action.
		mAudioViewLayout.setDeleteEnable(false);
		// Placeholder detail; setData only runs after a successful response replaces it.
		detail = new MsgNoticDetail();
		doRequest();
	}

	@Override
	public void setListener() {
		btnReply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent oIntent = new Intent(NoticInfoActivity.this, AddMessageReplyActivity.class);
				oIntent.putExtra("messageid", userMsgId);
				// Request code 10000 is the one onActivityResult checks for.
				startActivityForResult(oIntent, 10000);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a reply that came back with RESULT_OK hides the button, so it can't be used again
		// on this screen; a cancelled reply leaves it visible.
		if (requestCode == 10000 && resultCode == RESULT_OK) {
			btnReply.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void doRequest() {
		MessageNoticDetailReq req =new MessageNoticDetailReq();
		req.userMsgId=userMsgId;
		SignGetter.setSign(req);
		new DoNetWork(this, mHttpConfig, MsgNoticDetailBean.class, req, new DoNetWork.MsgCallback() {
			@Override
			public void onResult(boolean isSuc, Object obj) {
				// On failure nothing is filled in and the views keep their layout defaults.
				if(isSuc){
					MsgNoticDetailBean bean=(MsgNoticDetailBean)obj;
					detail = bean.getResult();
					setData();
				}
			}
		}).request(true);
	}

	private void setData() {
		// Type code "1" is a normal notice and "2" an important one. "3" is urgent and shares the
		// important background. Any other code shows as "other".
		if (detail.getType().equals("1")) {
			typeText.setBackgroundDrawable(getResources().getDrawable(R.drawable.msg_notic_detail_normal));
			typeText.setText("普通通知");
		} else if (detail.getType().equals("2")) {
			typeText.setBackgroundDrawable(getResources().getDrawable(R.drawable.msg_notic_detail_import));
			typeText.setText("重要通知");
		} else if (detail.getType().equals("3")) {
			typeText.setBackgroundDrawable(getResources().getDrawable(R.drawable.msg_notic_detail_import));
			typeText.setText("紧急通知");
		} else {
			typeText.setBackgroundDrawable(getResources().getDrawable(R.drawable.msg_notic_detail_normal));
			typeText.setText("其他通知");
		}
		titleText.setText(detail.getTitle());
		// A missing department or user hides its view, and a present one is followed by a " · "
		// separator before the next text.
		if (detail.getPublishDepart() == null) {
			departText.setVisibility(View.GONE);
		} else {
			departText.setVisibility(View.VISIBLE);
			departText.setText(detail.getPublishDepart() + " · ");
		}
		if (detail.getPublishUser() == null) {
			nameText.setVisibility(View.GONE);
		} else {
			nameText.setVisibility(View.VISIBLE);
			nameText.setText(detail.getPublishUser() + " · ");
		}
		timeText.setText(detail.getPublishTime());
		if (detail.getContent() != null) {
			String content = detail.getContent();
			// The content may hold the two characters backslash and n instead of a line break; for
			// example "a\\nb" becomes "a", a newline, then "b".
			if (content.contains("\\n")) {
				content = content.replace("\\n", "\n");
			}
			contentText.setText(content);
		}

		// With no pictures the container is hidden; otherwise one ImageView per picture is
		// appended.
		if (detail.getIcons().size() == 0) {
			llMessagePicLayout.setVisibility(View.GONE);
		} else {
			for (int i = 0; i < detail.getIcons().size(); i++) {
				ImageView icon = new ImageView(getApplicationContext());
				// Each picture spans the full width, is 150dp tall with 10dp margins on every
				// side, and is stretched by FIT_XY.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) AbViewUtil.dip2px(getApplicationContext(), 150));
				int margin = (int) AbViewUtil.dip2px(getApplicationContext(), 10);
				layoutParams.setMargins(margin, margin, margin, margin);
				icon.setLayoutParams(layoutParams);
				icon.setScaleType(ImageView.ScaleType.FIT_XY);
				// The stored URL is completed by Tools.getCommpleteAddress before the image loader
				// fetches it.
				ImageLoader.getInstance().displayImage(Tools.getCommpleteAddress(((NocitIcon) detail.getIcons().get(i)).getUrl()), icon);
				llMessagePicLayout.addView(icon);
			}
		}
		// Only isReply value 2 shows the reply button; any other value hides it.
		if (detail.isReply == 2) {
			btnReply.setVisibility(View.VISIBLE);
		} else {
			btnReply.setVisibility(View.GONE);
		}

		// 如果存在语音文件添加到view
		if (detail.getSounds().size() > 0) {
			// Only the first sound is used; any further sounds are ignored.
			String url = Tools.getCommpleteAddress(((NoticeSound) detail.getSounds().get(0)).getUrl());
			
			CacheUtil chacheUtil = new CacheUtil();
			// The clip is fetched through CacheUtil; on success msg carries the local path handed
			// to the audio view.
			chacheUtil.getPath(mHttpConfig, this, url, new DownloaderCallback() {
				@Override
				public void isSuccess(boolean isSuccess, String msg) {
					if (isSuccess) {
						mAudioViewLayout.addAudioView(msg,false);
						if (mAudioViewLayout.getVisibility() != View.VISIBLE) {
							// The clip is added before this check, but the view is made visible
							// only when the path is non-empty.
							if(TextUtils.isEmpty(msg)){
								return;
							}
							mAudioViewLayout.setVisibility(View.VISIBLE);
						}
					} else {
						Tools.showToast("加载音频失败...", NoticInfoActivity.this);
					} 
				}
				
			});
			
		}
		
	}
}
