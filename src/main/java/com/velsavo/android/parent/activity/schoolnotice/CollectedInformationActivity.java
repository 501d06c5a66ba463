/*
 * Shows one school notice in detail (title, sender and time, importance badge, HTML body, file
 * attachments and audio clips) and lets the parent send a text reply. setView reads the intent
 * extras "needReply", "receiveId" and a serialized notice under "obj". initView binds the views
 * and renders that notice if one was passed. doRequest then fetches the notice by receiveId and
 * renders it again. Attachments are built only once, because fetched resources are applied only
 * while the resource list is still empty. Once a reply exists or has just been sent, the reply
 * button is greyed out and disabled.
 */
package com.velsavo.android.parent.activity.schoolnotice;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.schoolnotice.bean.GetCollectedNoticeInfoBean;
import com.velsavo.android.parent.activity.schoolnotice.model.CollectedEduInfoReplyInfo;
import com.velsavo.android.parent.activity.schoolnotice.model.CollectedNoticeResourcesInfo;
import com.velsavo.android.parent.activity.schoolnotice.model.GetCollectedNoticeResultInfo;
import com.velsavo.android.parent.activity.schoolnotice.view.MyEnclosure;
import com.velsavo.android.parent.bean.ResultBean;
import com.velsavo.android.parent.http.reply.GetCollectedNoticeInfoReq;
import com.velsavo.android.parent.http.reply.ReplyNoticeReq;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.CacheUtil;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.SignGetter;
import com.velsavo.jujianglibs.widget.AudioViewLayout;
import com.tools.component.httpclient.DownloaderCallback;

import java.util.ArrayList;

public class CollectedInformationActivity extends BaseActivity {

	/**
	 * Holds the "receiveId" extra, used both as the fetch request's id and as the reply's
	 * receiveId.
	 */
	private String id;
	private WebView webNotice;
	private TextView tvTitle, tvInfoName, tvImportment, tvReply;
	/**
	 * Overwritten in setView by the "obj" extra, which can be null, and later by the fetched
	 * result.
	 */
	private GetCollectedNoticeResultInfo resultInfo = new GetCollectedNoticeResultInfo();
	private View parent, viewImportment;
	/**
	 * Only the value "1" shows the reply button; any other value hides it.
	 */
	private String needReply;

	private RelativeLayout rlEnclosure, rlHeard;
	private TextView tvHeardTitle;
	private MyEnclosure myEnclosure;
	private AudioViewLayout myVideo;

	/**
	 * Replaced by the notice's reply when one exists; its presence is what marks the notice as
	 * already answered.
	 */
	CollectedEduInfoReplyInfo eduInfoReply = new CollectedEduInfoReplyInfo();
	/**
	 * Starts empty so doRequest can tell whether attachment views were already built from the
	 * intent's notice.
	 */
	ArrayList<CollectedNoticeResourcesInfo> resources = new ArrayList<CollectedNoticeResourcesInfo>();

	@Override
	public void setView() {
		setTheme(android.R.style.Theme_DeviceDefault_Light);
		setContentView(R.layout.collectedinformation_activity);
		EduBar eduBar = new EduBar(4, this);
		eduBar.setTitle("通知详情");
		// Must be read here because initView uses needReply right after binding the views.
		needReply = getIntent().getStringExtra("needReply");
		id = getIntent().getStringExtra("receiveId");
		resultInfo = (GetCollectedNoticeResultInfo) getIntent().getSerializableExtra("obj");
	}

	@Override
	public void initView() {
		tvReply = (TextView) findViewById(R.id.tv_noticereply);
		tvInfoName = (TextView) findViewById(R.id.tv_noticeinfoname);
		parent = (View) findViewById(R.id.notive_heard);
		webNotice = (WebView) findViewById(R.id.web_noticeinfocontent);
		viewImportment = (View) findViewById(R.id.view_importment);
		tvImportment = (TextView) findViewById(R.id.tv_ciimportment);
		tvTitle = (TextView) findViewById(R.id.tv_noticeinfotitle);
		rlEnclosure = (RelativeLayout) findViewById(R.id.rl_enclosureflag);
		rlHeard = (RelativeLayout) findViewById(R.id.header_layout);
		rlHeard.setBackgroundColor(getResources().getColor(R.color.classshow_record_bg));
		tvHeardTitle = (TextView) findViewById(R.id.header_title);
		myVideo = (AudioViewLayout) findViewById(R.id.newnotice_video);
		// Hands the child, class and school ids kept in Common to the audio view before any clips
		// are added.
		myVideo.setTheFuckParentParams(Common.childId, Common.childUserId, Common.classId, Common.schoolId);
		myVideo.setDeleteEnable(false);
		myEnclosure = (MyEnclosure) findViewById(R.id.view_myenclosure);
		myEnclosure.setHttp(mHttpConfig);
		if (!needReply.equals("1")) {
			tvReply.setVisibility(View.GONE);
		} else {
			tvReply.setVisibility(View.VISIBLE);
		}
		if (resultInfo != null) {
			// A notice that already carries a reply keeps the button visible (if needReply is "1")
			// but disabled.
			if (resultInfo.getEduInfoReply() != null) {
				eduInfoReply = resultInfo.getEduInfoReply();
				tvReply.setBackgroundColor(getResources().getColor(R.color.normal_gray));
				tvReply.setEnabled(false);
			}
			if (resultInfo.getResources() != null && resultInfo.getResources().size() != 0) {
				resources = resultInfo.getResources();
				setRes();
			}
			setData();
		}

	}

	/**
	 * Wraps the notice content in a minimal page with a device-width viewport and break-all word
	 * wrapping, so long unbroken text stays inside the screen width.
	 */
	private void setData() {
		String html = resultInfo.getContent();
		if (resultInfo.getContent() == null) {
			webNotice.setVisibility(View.GONE);
		}
		String body = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" charset=\"utf-8\"></head><body><div style=\"word-break: break-all;\">"
				+ html + "</div></body></html>";
		webNotice.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);

		// 设置WebView属性
		webNotice.getSettings().setSupportZoom(false);
		webNotice.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webNotice.getSettings().setUseWideViewPort(true);// 将图片调整到适合webview的大小
		webNotice.getSettings().setAllowFileAccess(true);
		// Links tapped inside the notice load in this same WebView; returning true tells the
		// WebView the load was handled here rather than by an external browser.
		webNotice.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		// The header line joins the sender name and the notice time with a middle dot.
		String userTime = resultInfo.getCreateUserName() + "·" + resultInfo.getNoticeTime();
		tvTitle.setText(resultInfo.getTitle());
		tvInfoName.setText(userTime);

		// "1" means normal and "2" means important; every other value falls through to the urgent
		// label and icon.
		if (resultInfo.getImportant().equals("1")) {
			viewImportment.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_notice_nomal));
			tvImportment.setText("普通通知");
		} else if (resultInfo.getImportant().equals("2")) {
			tvImportment.setText("重要通知");
			viewImportment.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_notice_importment));
		} else {
			tvImportment.setText("紧急通知");
			viewImportment.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_notice_urgent));
		}

	}

	/**
	 * Sorts resources in one pass: sound entries go into a comma-joined URL string, and every
	 * other entry becomes an attachment row indexed by enclosureCount. Row 0 uses setFirstInfo and
	 * later rows use addView. For example, [sound a, image b, sound c] yields audioUrls "a,c" and
	 * a single row at index 0.
	 */
	private void setRes() {
		int enclosureCount = 0;
		String audioUrls ="";
		for (int i = 0; i < resources.size(); i++) {
			if (Tools.isSound(resources.get(i).getType())) {
				if (audioUrls.equals("")) {
					audioUrls = resources.get(i).getUrl();
				}else{
					audioUrls += "," + resources.get(i).getUrl();
				}

			} else if (Tools.isImage(resources.get(i).getType())) {
				if (enclosureCount == 0) {
					myEnclosure.setFirstInfo(resources.get(i).getOriginalName() + "." + resources.get(i).getType(),
							resources.get(i).getSize(), resources.get(i).getType());
					myEnclosure.setPath(enclosureCount,
							Tools.getCommpleteAddress(resources.get(i).getUrl()));
				} else {
					myEnclosure.addView(enclosureCount, resources.get(i).getOriginalName() + "." + resources.get(i).getType(),
							resources.get(i).getSize(), resources.get(i).getType());
					myEnclosure.setPath(enclosureCount,
							Tools.getCommpleteAddress(resources.get(i).getUrl()));
				}
				enclosureCount++;
			} else {
				if (enclosureCount == 0) {
					// For non-image files the type is appended only when the name lacks it:
					// "report.pdf" with type "pdf" stays as is, while "report" becomes
					// "report.pdf". Images always get "." plus the type.
					if (resources.get(i).getOriginalName().contains(resources.get(i).getType())) {
						myEnclosure.setFirstInfo(resources.get(i).getOriginalName(), resources.get(i).getSize(),
								resources.get(i).getType());
					} else {
						myEnclosure.setFirstInfo(resources.get(i).getOriginalName() + "." + resources.get(i).getType(),
								resources.get(i).getSize(), resources.get(i).getType());
					}
					myEnclosure.setPath(enclosureCount, Tools.getCommpleteAddress(resources.get(i).getUrl()));
				} else {
					if (resources.get(i).getOriginalName().contains(resources.get(i).getType())) {
						myEnclosure.addView(enclosureCount, resources.get(i).getOriginalName(), resources.get(i).getSize(),
								resources.get(i).getType());
					} else {
						myEnclosure.addView(enclosureCount,
								resources.get(i).getOriginalName() + "." + resources.get(i).getType(),
								resources.get(i).getSize(), resources.get(i).getType());
					}
					myEnclosure.setPath(enclosureCount, Tools.getCommpleteAddress(resources.get(i).getUrl()));
				}
				enclosureCount++;
			}
		}

		// The attachment area appears only when at least one non-audio resource was found.
		if (enclosureCount != 0) {
			rlEnclosure.setVisibility(View.VISIBLE);
			myEnclosure.setVisibility(View.VISIBLE);
		}
		// Exceptions from loading audio are caught and printed, so the attachments already set up
		// stay on screen.
		try {
			if (!TextUtils.isEmpty(audioUrls)) {
				loadSound(audioUrls, myVideo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resolves each URL to a full address and fetches it through CacheUtil with a callback. Each
	 * success adds an audio view for the returned result, and the first non-empty result makes the
	 * hidden audio view visible. Each failed clip shows its own toast.
	 */
	private synchronized void loadSound(String audiourls, final AudioViewLayout view) {
		if (audiourls != null) {
			String[] voiceArr = null;
			if (audiourls.length() > 0) {
				if (audiourls.substring(audiourls.length() - 1, audiourls.length()).equals(",")) {
					audiourls = audiourls.substring(0, audiourls.length());
				}
				if (audiourls != null) {
					// String.split drops trailing empty strings, so "a,b," gives two entries.
					voiceArr = audiourls.split(",");
				}
			}
			if (voiceArr != null) {
				for (int i = 0; i < voiceArr.length; i++) {
					String url = Tools.getCommpleteAddress(voiceArr[i]);
					CacheUtil cacheUtil = new CacheUtil();
					cacheUtil.getPath(mHttpConfig, this, url, new DownloaderCallback() {
						
						@Override
						public void isSuccess(boolean success, String result) {
							if (success){
								view.addAudioView(result,false);
								if (view.getVisibility()!=View.VISIBLE&&!TextUtils.isEmpty(result)){
									view.setVisibility(View.VISIBLE);
								}
							}else{
								Tools.showToast("加载音频失败...", CollectedInformationActivity.this);
							}
						}
					});
				}

			}
		}
	}

	@Override
	public void setListener() {

		// The reply dialog opens only while the button is enabled; disabling it after a reply
		// blocks a second dialog.
		tvReply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showReplyDialog();
			}
		});
	}

	@Override
	public void doRequest() {
		// Signs and sends the fetch request. On success it refreshes resultInfo and re-renders the
		// text and badge via setData. Resources are applied only when none were built yet, so rows
		// from the intent's notice are not added twice.
		GetCollectedNoticeInfoReq req;
		req = new GetCollectedNoticeInfoReq();
		req.id = id;
		SignGetter.setSign(req);
		DoNetWork doNetWork = new DoNetWork(CollectedInformationActivity.this, mHttpConfig, GetCollectedNoticeInfoBean.class,
				req, new DoNetWork.MsgCallback() {

					@Override
					public void onResult(boolean result, Object object) {
						if (result) {
							GetCollectedNoticeInfoBean eduNoticeBean = (GetCollectedNoticeInfoBean) object;
							if (eduNoticeBean.getResult() != null) {
								resultInfo = eduNoticeBean.getResult();
								if (eduNoticeBean.getResult().getEduInfoReply() != null) {
									eduInfoReply = eduNoticeBean.getResult().getEduInfoReply();
									tvReply.setBackgroundColor(getResources().getColor(R.color.normal_gray));
									tvReply.setEnabled(false);
								}
								if (eduNoticeBean.getResult().getResources() != null
										&& eduNoticeBean.getResult().getResources().size() != 0 && resources.isEmpty()) {
									resources = eduNoticeBean.getResult().getResources();
									setRes();
								}
								setData();
							}
						}
					}
				});
		doNetWork.request("数据请求中...");
	}

	private void showReplyDialog() {
		View pwView = LayoutInflater.from(CollectedInformationActivity.this).inflate(R.layout.noticereply_dialog, null);
		// -1 is MATCH_PARENT for width and height, so the popup fills the space below the header
		// view it drops from.
		final PopupWindow popu = new PopupWindow(pwView, -1, -1);
		TextView tvConcer = (TextView) pwView.findViewById(R.id.tv_collect_popu_concer);
		TextView tvSure = (TextView) pwView.findViewById(R.id.tv_collect_popu_sure);
		final EditText etContent = (EditText) pwView.findViewById(R.id.et_noticecontent);
		// Focus lets the EditText receive keyboard input. The background drawable is what allows
		// touches outside the popup to dismiss it on older Android versions.
		popu.setFocusable(true);
		popu.setOutsideTouchable(true);
		popu.setBackgroundDrawable(new BitmapDrawable());
		popu.showAsDropDown(parent, 0, 0);

		tvConcer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popu.dismiss();
			}
		});
		tvSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty input shows a toast and closes the dialog without sending; whitespace-only
				// text counts as content and is sent.
				if (etContent.getText().toString().equals("")) {
					Tools.showToast("请输入内容后提交回复", CollectedInformationActivity.this);
					popu.dismiss();
				} else {
					replyNotice(etContent.getText().toString());
					popu.dismiss();
				}
			}
		});
	}

	/**
	 * Posts the reply text under this notice's receiveId. On success it shows the server message
	 * and disables the button. On failure the button stays enabled, so the parent can try again.
	 */
	private void replyNotice(String content) {
		ReplyNoticeReq req = new ReplyNoticeReq();
		req.receiveId = id;
		req.content = content;
		SignGetter.setSign(req);
		DoNetWork doNetWork = new DoNetWork(CollectedInformationActivity.this, mHttpConfig, ResultBean.class, req,
				new DoNetWork.MsgCallback() {
					@Override
					public void onResult(boolean result, Object object) {
						if (result) {
							ResultBean replyResultBean = (ResultBean) object;
							Tools.showToast(replyResultBean.getMsg(), getApplicationContext());
							tvReply.setBackgroundColor(getResources().getColor(R.color.normal_gray));
							tvReply.setEnabled(false);
						}
					}
				});
		doNetWork.request();
	}

	@Override
	public void onPause() {
		// Stops any clip that is playing before the screen leaves the foreground.
		myVideo.stopPlay();
		super.onPause();
	}

}
