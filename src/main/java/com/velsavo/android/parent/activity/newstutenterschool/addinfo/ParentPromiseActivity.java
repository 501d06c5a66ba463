/*
 * Provides the final confirmation step, which serialises the whole AllInfo singleton to JSON,
 * signs it and submits it with DoNetWork. For a new application, success opens
 * QueryProcessActivity, broadcasts CLOSE_EDIT_ACTIVITY to the earlier screens registered for it,
 * clears AllInfo and finishes. In edit mode, success instead opens the attachment upload screen
 * that matches the stored household type. A failure only shows an error toast.
 */
package com.velsavo.android.parent.activity.newstutenterschool.addinfo;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.model.AllInfo;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.model.HouseHoldInfo;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.receive.AddInfoSuccessReceiver;
import com.velsavo.android.parent.activity.newstutenterschool.http.AddNewStudentInfoReq;
import com.velsavo.android.parent.activity.newstutenterschool.queryprocess.QueryProcessActivity;
import com.velsavo.android.parent.activity.newstutenterschool.queryprocess.UploadForeignCountryActivity;
import com.velsavo.android.parent.activity.newstutenterschool.queryprocess.UploadHongKongMacaoActivity;
import com.velsavo.android.parent.activity.newstutenterschool.queryprocess.UploadMainlandActivity;
import com.velsavo.android.parent.activity.newstutenterschool.queryprocess.UploadTaiwanActivity;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.SignGetter;
import com.google.gson.Gson;

/**
 * @desc 家长承诺
 */
public class ParentPromiseActivity extends BaseActivity
{

	private AllInfo allInfo;
	private AddInfoSuccessReceiver broadcast;
	
	public ParentPromiseActivity()
	{
		// Holds the singleton captured at construction; the success path clears that same
		// instance.
		allInfo = AllInfo.getInStance();
	}
	
	@Override
	public void setView()
	{
		setContentView(R.layout.activity_parent_promise_layout);
		EduBar eduBar = new EduBar(4, this);
		eduBar.setTitle(getString(R.string.parent_promise_label));
		// The close receiver is registered only in edit mode, so onDestroy has to handle a null
		// field.
		if (AllInfo.isModify) {
			initReceive();
		}
	}

	private void initReceive() {
		// 动态注册广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("CLOSE_EDIT_ACTIVITY");
		broadcast = new AddInfoSuccessReceiver();
		registerReceiver(broadcast, intentFilter);
	}
	
	@Override
	public void onDestroy() {
		if(broadcast != null) {
			unregisterReceiver(broadcast);
		}
		super.onDestroy();
	}

	@Override
	public void initView()
	{
	}

	public void commit(View view)
	{
		doRequest();
	}

	@Override
	public void doRequest()
	{
		// 先把所有已存到内存中的信息提交数据到后台
		Gson gson = new Gson();
		AddNewStudentInfoReq newStudentInfoReq = new AddNewStudentInfoReq();
		// Every step's data goes in one request, as the Gson JSON of the whole AllInfo object
		// placed in params before signing.
		newStudentInfoReq.params = gson.toJson(allInfo);
		SignGetter.setSign(newStudentInfoReq);
		new DoNetWork(this, mHttpConfig, EmptyBean.class, newStudentInfoReq,
				new DoNetWork.MsgCallback()
				{

					@Override
					public void onResult(boolean success, Object result)
					{
						if(success){
							Tools.showToast(R.string.new_student_please_upload_household, getApplicationContext());
							if(AllInfo.isModify){
								// 跳转到修改附件页面
								gotoModifyAttachs();
							}else{
								Intent intent = new Intent(ParentPromiseActivity.this, QueryProcessActivity.class);
								startActivity(intent);
								// The close broadcast goes out before AllInfo is cleared and this
								// screen finishes.
								sendBroadcast(new Intent("CLOSE_EDIT_ACTIVITY"));
								AllInfo.getInStance().clearAllInfo();
								finish();
							}
						}else{
							Tools.showToast(R.string.new_student_add_error, getApplicationContext());
						}
					}
				}).request(
				getResources().getString(R.string.new_student_save_apply));
	}
	
	/**
	 * Household type "2" goes to the Taiwan upload, "1" to Hong Kong/Macao and "3" to foreign.
	 * Anything else, including null, goes to the mainland upload. A missing household record only
	 * shows a data-error toast.
	 */
	private void gotoModifyAttachs(){
		HouseHoldInfo houseHoldInfo = allInfo.getHouseHoldInfo();
		if(houseHoldInfo != null){
			Intent intent = new Intent();
			if("2".equals(houseHoldInfo.getHouseholdType())){
				// 台湾户籍
				intent.setClass(this, UploadTaiwanActivity.class);
			}else if("1".equals(houseHoldInfo.getHouseholdType())){
				// 香港、澳门
				intent.setClass(this, UploadHongKongMacaoActivity.class);
			}else if("3".equals(houseHoldInfo.getHouseholdType())){
				// 外国户籍
				intent.setClass(this, UploadForeignCountryActivity.class);
			}else{
				// 大陆户籍
				intent.setClass(this, UploadMainlandActivity.class);
			}
			// The student and household ids are passed as strings, together with the type and an
			// edit flag.
			intent.putExtra("studentId", String.valueOf(houseHoldInfo.getStudentId()));
			intent.putExtra("householdId", String.valueOf(houseHoldInfo.getId()));
			intent.putExtra("householdType", houseHoldInfo.getHouseholdType());
			intent.putExtra("ismodify", true);
			startActivity(intent);
		}else{
			Tools.showToast(R.string.data_error, getApplicationContext());
		}
	}

	@Override
	public void setListener()
	{
	}

}
