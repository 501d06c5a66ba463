/*
 * Shows the registration details of one accepted student. The student id arrives as the intent
 * extra studId and is sent in a NewStuQueryApplyDataReq with query type "1". The returned
 * CheckContentInfor fills the text views. The request is fired from initView only after every view
 * has been looked up, because setContentData writes straight into those fields. setListener and
 * doRequest are empty, so the screen offers nothing beyond the title bar.
 */
package com.velsavo.android.parent.activity.newstutenterschool.queryprocess;

import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.newstutenterschool.http.NewStuQueryApplyDataReq;
import com.velsavo.android.parent.activity.newstutenterschool.model.CheckContentInfor;
import com.velsavo.android.parent.activity.newstutenterschool.respose.CheckContentResponse;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;

public class AdoptDetailsActivity extends BaseActivity{
	private TextView tv_stu_name;
	private TextView tv_stu_sex;
	private TextView tv_stu_date;
    private TextView tv_report_number;
    private TextView tv_report_infor;
    private TextView tv_number;
    private TextView tv_stu_waitarea;
    private TextView tv_stu_reportarea;
    private TextView tv_materials;
    private String studentId;

	@Override
	public void setView() {
		setContentView(R.layout.activity_adopt_details_newschool);
		new EduBar(4, this).setTitle(getString(R.string.registration_information));
	}

	@Override
	public void initView() {
		 // Null when the extra is absent; it is passed to the request as it is.
		 studentId = getIntent().getStringExtra("studId");
		 tv_stu_name = (TextView) findViewById(R.id.tv_stu_name);
		 tv_stu_sex = (TextView) findViewById(R.id.tv_stu_sex);
		 tv_stu_date = (TextView) findViewById(R.id.tv_stu_date);
		 tv_report_number = (TextView) findViewById(R.id.tv_report_number);
		 tv_report_infor = (TextView) findViewById(R.id.tv_report_infor);
		 tv_number = (TextView) findViewById(R.id.tv_number);
		 tv_stu_waitarea = (TextView) findViewById(R.id.tv_stu_waitarea);
		 tv_stu_reportarea = (TextView) findViewById(R.id.tv_stu_reportarea);
		 tv_materials = (TextView) findViewById(R.id.tv_materials);
		 initRequest();
	}
	
	private void initRequest(){
		NewStuQueryApplyDataReq req = new NewStuQueryApplyDataReq();
		req.studentId = studentId;
		// Differs from the "2" that RefuseResonseActivity sends with the same request and response
		// classes.
		req.queryType = "1";
		
		new DoNetWork(AdoptDetailsActivity.this, mHttpConfig, CheckContentResponse.class, req, new DoNetWork.MsgCallback() {
			@Override
			public void onResult(boolean isNetWorkError, Object responseBean) {
				// Views are filled only when the callback's first flag is true and a bean came
				// back; in any other case the screen stays blank.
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
		// Joins apply date, start time, a tilde, end time and school name in that order. For
		// example, a start of 08:00 and an end of 11:00 give 08:00~11:00 right after the date.
		tv_report_infor.setText("请您于"+result.getApplyDate()+result.getStartTime()+"~"+result.getEndTime()+"到 "+result.getSchoolName()+" 进行报到");
		tv_number.setText("您的报名编号:" + result.getApplyNo());
		tv_stu_waitarea.setText(result.getWaitArea());
		tv_stu_reportarea.setText(result.getApplyArea());
		tv_materials.setText(result.getNeedMaterials());
	}

	@Override
	public void setListener() {
	}

	@Override
	public void doRequest() {
	}

}
