/*
 * Lets a user write feedback text, attach images through an ImagePick widget, and submit both in
 * one request. The submit button and a character counter are driven by a MaxLengthWatcher on the
 * text box. Submitting works only after ImagePick reports a successful upload. Its response text
 * is sent as the attachment path together with the typed content. On success the screen opens
 * FeedSuccessActivity and closes itself. Activity results and destruction are forwarded to
 * ImagePick so it can receive picked files and delete its temporary files.
 */
package com.velsavo.android.parent.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.setting.bean.FeedbackReq;
import com.velsavo.android.parent.util.MaxLengthWatcher;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.FileUploadUtil;
import com.velsavo.jujianglibs.widget.imagesoundpick.ImagePick;

public class FeedBackActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private EditText et_input_content;
	/**
	 * Limit handed to the MaxLengthWatcher, which also receives the submit button and the counter
	 * view it updates.
	 */
	private final int MAX_LENGTH = 1000;
	private ImagePick imagePick;

	@Override
	public void setView() {
		setContentView(R.layout.feedback_activity);
		new EduBar(4, this).setTitle(getString(R.string.feedback));
	}

	@Override
	public void doRequest() {

	}

	@Override
	public void initView() {
		et_input_content = (EditText) findViewById(R.id.et_input_content);
		Button btn_submit = (Button) findViewById(R.id.btn_submit);

		imagePick = (ImagePick) findViewById(R.id.feedb_image_pick);
		// The widget gets the ids held in Common and the FEEDBACK module before initImagePick, so
		// uploads carry this context.
		imagePick.setTheFuckParentParams(Common.childId, Common.childUserId,
				Common.classId, Common.schoolId, Common.studentId);
		imagePick.setModule(FileUploadUtil.FileUploadModule.FEEDBACK);
		imagePick.initImagePick(this);

		findViewById(R.id.btn_check_record).setOnClickListener(this);

		TextView tv_input_number = (TextView) findViewById(R.id.tv_input_number);

		btn_submit.setOnClickListener(this);

		et_input_content
				.addTextChangedListener(new MaxLengthWatcher(MAX_LENGTH,
						et_input_content, btn_submit, tv_input_number));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarded first so the widget can handle results from the picker screens it started.
		imagePick.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	};

	@Override
	public void onDestroy() {
		// Temporary files made by the widget are removed before the activity is torn down.
		imagePick.delTmpFile();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_check_record:
			Intent intent = new Intent(FeedBackActivity.this,
					IssueRecordActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_submit:
			// Blocks submission until the attachment upload has succeeded; otherwise a toast is
			// shown and nothing is sent.
			if (imagePick.isUpSuccess())
				applyData();
			else
				Tools.showToast(R.string.file_unupload, this);
			break;
		default:
			break;
		}

	}

	private void applyData() {
		// The widget's upload response is sent as attachsPath in the request.
		final String responeInfor = imagePick.getResponeInfor();
		String content = et_input_content.getText().toString();
		FeedbackReq req = new FeedbackReq();
		req.content = content;
		req.attachsPath = responeInfor;
		new DoNetWork(this, mHttpConfig, EmptyBean.class, req,
				new DoNetWork.MsgCallback() {
					@Override
					public void onResult(boolean success, Object result) {
						try {
							EmptyBean bean = (EmptyBean) result;
							// finish() after starting the success screen keeps the filled form off
							// the back stack.
							if (success) {
								Intent intent = new Intent();
								intent.setClass(FeedBackActivity.this,
										FeedSuccessActivity.class);
								startActivity(intent);
								finish();
							} else {
								// On failure the message comes from the returned EmptyBean.
								Tools.showToast(bean.getMsg(),
										getApplicationContext());
							}
						} catch (Exception e) {
						}
					}
				}).request("正在提交...");

	}

	@Override
	public void setListener() {

	}

}
