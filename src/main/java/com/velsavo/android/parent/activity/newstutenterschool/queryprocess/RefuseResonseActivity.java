/*
 * Shows why a student's registration was refused and routes the parent to correct it. initView
 * needs the extras studId, householdId and householdType. initRequest then loads the student's
 * details with query type "2" and displays the refusal reason. The modify button opens one of four
 * upload screens chosen by householdType. doRequest fetches the full student record, stores it in
 * the shared AllInfo singleton with AllInfo.isModify set, and opens EditStudentInfoActivity. A
 * receiver for the CLOSE_EDIT_ACTIVITY action is registered in setView and is released in
 * onDestroy.
 */
package com.velsavo.android.parent.activity.newstutenterschool.queryprocess;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.EditStudentInfoActivity;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.model.AllInfo;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.receive.AddInfoSuccessReceiver;
import com.velsavo.android.parent.activity.newstutenterschool.bean.NewStudentInfoBean;
import com.velsavo.android.parent.activity.newstutenterschool.http.GetNewStudentInfoReq;
import com.velsavo.android.parent.activity.newstutenterschool.http.NewStuQueryApplyDataReq;
import com.velsavo.android.parent.activity.newstutenterschool.model.CheckContentInfor;
import com.velsavo.android.parent.activity.newstutenterschool.respose.CheckContentResponse;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.SignGetter;

public class RefuseResonseActivity extends BaseActivity implements View.OnClickListener {
	private AddInfoSuccessReceiver broadcast;//广播通知关闭当前Edit
	private TextView tv_stu_name;
	private TextView tv_stu_sex;
	private TextView tv_stu_date;
	private TextView tv_report_number;
	private TextView tv_reason;
	private Button btn_modify_base;
	private String studentId;
	private String householdId;
	private String householdType;

	@Override
	public void setView() {
		setContentView(R.layout.activity_rejuse_reason_newschool);
		new EduBar(4, this).setTitle(getString(R.string.registration_information));
		// onDestroy unregisters without a check, and Android throws IllegalArgumentException for a
		// receiver that was never registered, so this call must keep running before any destroy.
		initReceive();
	}
	
	private void initReceive(){
		IntentFilter dynamic_filter = new IntentFilter();
		dynamic_filter.addAction("CLOSE_EDIT_ACTIVITY");
		broadcast = new AddInfoSuccessReceiver();
		this.registerReceiver(broadcast, dynamic_filter);
	}

	@Override
	public void onDestroy() {
		//注销广播
		this.unregisterReceiver(broadcast);
		super.onDestroy();
	}
	
	@Override
	public void initView() {
        studentId = getIntent().getStringExtra("studId");
        householdId = getIntent().getStringExtra("householdId");
        householdType = getIntent().getStringExtra("householdType");
        // finish() does not return from initView, so the lookups and initRequest below still run
        // when an extra is missing.
        if(TextUtils.isEmpty(studentId) || TextUtils.isEmpty(householdId) ||TextUtils.isEmpty(householdType)){
        	Tools.showToast(R.string.data_error, getApplicationContext());
        	finish();
        }
		tv_stu_name = (TextView) findViewById(R.id.tv_stu_name);
		tv_stu_sex = (TextView) findViewById(R.id.tv_stu_sex);
		tv_stu_date = (TextView) findViewById(R.id.tv_stu_date);
		tv_report_number = (TextView) findViewById(R.id.tv_report_number);
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		btn_modify_base = (Button) findViewById(R.id.btn_modify);

		initRequest();
	}

    @Override
    public void setListener() {
        btn_modify_base.setOnClickListener(this);
    }

    private void initRequest(){
		NewStuQueryApplyDataReq req = new NewStuQueryApplyDataReq();
		req.studentId = studentId;
		// The only difference from the same call in AdoptDetailsActivity, which sends "1".
		req.queryType = "2";
		
		new DoNetWork(RefuseResonseActivity.this, mHttpConfig, CheckContentResponse.class, req, new DoNetWork.MsgCallback() {
			@Override
			public void onResult(boolean isNetWorkError, Object responseBean) {
				// Fills the views only when the first callback flag is true and a response bean
				// exists.
				if(isNetWorkError && responseBean != null){
					CheckContentResponse res = (CheckContentResponse) responseBean;
					setContentData(res.getResult());
				}
			}
		}).request(true);
	}

	protected void setContentData(CheckContentInfor result) {
		tv_stu_name.setText(result.getName());
        tv_stu_sex.setText(result.getSex());
        tv_stu_date.setText(result.getBirthDay());
        tv_report_number.setText("入学通知书编号:" + result.getAdminisionNo());
        // Only name, sex, birthday, notice number and refusal reason are shown; the date, area and
        // materials fields used by AdoptDetailsActivity are ignored here.
        tv_reason.setText(result.getRefuseReason());
	}

	@Override
	public void doRequest() {
		GetNewStudentInfoReq req = new GetNewStudentInfoReq();
        req.studentId = studentId;

        // The sign is set after studentId is filled in and before DoNetWork receives the request.
        SignGetter.setSign(req);
        new DoNetWork(this, mHttpConfig,
                NewStudentInfoBean.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean isNetWorkError, Object bean) {
                if (isNetWorkError) {
                    try {
                        NewStudentInfoBean netBean = (NewStudentInfoBean) bean;
                        // The result is stored in the AllInfo singleton and the static isModify
                        // flag is raised before EditStudentInfoActivity is started, so both are
                        // already set when it is created.
                        AllInfo.getInStance().setAllInfo(netBean.getResult());
						AllInfo.isModify = true;
						startActivity(new Intent(RefuseResonseActivity.this, EditStudentInfoActivity.class));
                    } catch (Exception e) {
                        Tools.showToast(R.string.data_error, getApplicationContext());
                    }
                } else {
                    Tools.showToast(R.string.data_error, getApplicationContext());
                }
            }
        }).request(true);
	}

	@Override
	public void onClick(View v) {
        int vId = v.getId();
        // Only the modify button is wired to this listener, in setListener.
        if (vId == R.id.btn_modify) {
            gotoModifyAttachs(studentId, householdId, householdType);
        }
	}

    private void gotoModifyAttachs(String studentId, String householdId, String householdType){
        // Checked again because initView does not stop on missing extras; an empty value shows the
        // toast instead of opening a screen.
        if(TextUtils.isEmpty(studentId) || TextUtils.isEmpty(householdId) ||TextUtils.isEmpty(householdType)){
            Tools.showToast(R.string.data_error, getApplicationContext());
        }else{
            //0->大陆 1->港澳 2->台湾 3->国外
            Intent intent = new Intent();
            // Matching uses string equality, so "0" and any unlisted code such as "5" fall through
            // to UploadMainlandActivity.
            if("2".equals(householdType)){
                intent.setClass(this, UploadTaiwanActivity.class);
            }else if("1".equals(householdType)){
                intent.setClass(this, UploadHongKongMacaoActivity.class);
            }else if("3".equals(householdType)){
                intent.setClass(this, UploadForeignCountryActivity.class);
            }else{
                intent.setClass(this, UploadMainlandActivity.class);
            }
            // The outgoing key is studentId, not the studId key this screen reads, and ismodify is
            // always true from here.
            intent.putExtra("studentId", studentId);
            intent.putExtra("householdId", householdId);
            intent.putExtra("householdType", householdType);
            intent.putExtra("ismodify", true);
            startActivity(intent);
        }
    }

}
