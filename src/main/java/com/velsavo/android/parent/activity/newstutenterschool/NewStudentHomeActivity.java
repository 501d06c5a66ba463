/*
 * Entry screen of the new-student enrollment flow, offering three actions that each start a
 * separate activity: filling in information, querying progress and on-site registration. Both the
 * title-bar back button and the system back key go through showLoginOutMsg, so the screen closes
 * only when the user confirms in that dialog.
 */
package com.velsavo.android.parent.activity.newstutenterschool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.ChooseSchoolActivity;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.model.AllInfo;
import com.velsavo.android.parent.activity.newstutenterschool.onsiteregistration.LocalApplyActivity;
import com.velsavo.android.parent.activity.newstutenterschool.queryprocess.QueryProcessActivity;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.MessageDialog;

public class NewStudentHomeActivity extends BaseActivity {
	private EduBar eb;
	private Context context;
	
	@Override
	public void doRequest() {
		
	}

	@Override
	public void setView() {
		setContentView(R.layout.new_student_home_activity);
		eb = new EduBar(4, NewStudentHomeActivity.this);
		eb.setTitle(getString(R.string.new_student_enter_school_label));
		// Kept so the click handlers below can build their Intents.
		context =NewStudentHomeActivity.this;
	}

	@Override
	public void initView() {

	}

	@Override
	public void setListener() {
		// eb is created in setView, so this has to run after it or eb is still null here.
		eb.mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoginOutMsg();
			}
		});
	}
	
	/** 点击了返回按钮 */
	@Override
	public void onBackPressed() {
		// super is not called, so the back key never closes the activity directly.
		showLoginOutMsg();
	}
	
	/**
	 * 显示返回问题对话框
	 */
	@SuppressLint("NewApi")
	private void showLoginOutMsg() {
		final MessageDialog dialog = new MessageDialog("", getResources().getString(R.string.login_out_new_student_enter_school),
				getResources().getString(R.string.yes_label),
				getResources().getString(R.string.no_label));
		dialog.setButtonLisener(new MessageDialog.OnMessageDialogListener() {

			@Override
			public void onRightClick() {
				// The right button only closes the dialog and leaves the user on this screen.
				dialog.dismiss();
			}

			@Override
			public void onLeftClick() {
				// The left button closes the dialog and then finishes the activity.
				dialog.dismiss();
				finish();
			}
		});
		dialog.show(getFragmentManager(), "save");
	}

	//填写信息
	public void addInfoOnClick(View v) {
		// AllInfo.isModify is static and shared with the add-info screens, so it is cleared here
		// before every new entry.
		AllInfo.isModify = false;//填写信息时不回填数据
		startActivity(new Intent(context, ChooseSchoolActivity.class));
	}
	//查询进程
	public void queryProcessOnClick(View v) {
		startActivity(new Intent(context, QueryProcessActivity.class));
	}
	//现场报名
	public void onSiteRegistrationOnClick(View v) {
		startActivity(new Intent(context, LocalApplyActivity.class));
	}

}
