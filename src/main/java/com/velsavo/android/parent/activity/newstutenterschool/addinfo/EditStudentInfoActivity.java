/*
 * Collects the student's personal details as the first editing step and hands them on to the
 * mainland household screen. setView registers a receiver for the CLOSE_EDIT_ACTIVITY action, and
 * onDestroy unregisters it. initView fills the StudentInfoLayout from the stored StudentInfo when
 * AllInfo.isModify is set; otherwise it reads the school id from the launch intent. The layout's
 * callback enables or disables the next button, and nextOnClick turns the filled-in fields into a
 * new StudentInfo saved through AllInfo.getInStance().
 */
package com.velsavo.android.parent.activity.newstutenterschool.addinfo;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.model.AllInfo;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.model.StudentInfo;
import com.velsavo.android.parent.activity.newstutenterschool.addinfo.receive.AddInfoSuccessReceiver;
import com.velsavo.android.parent.activity.newstutenterschool.widget.StudentInfoLayout;
import com.velsavo.jujianglibs.util.EduBar;

public class EditStudentInfoActivity extends BaseActivity {

    /**
     * Read only when AllInfo.isModify is false; it comes from the "schoolId" extra and must be a
     * numeric string, because nextOnClick passes it to Long.parseLong, which throws on null or
     * non-digit text.
     */
    private String schoolId;
    private static final String TAG = "EditStudentInfoActivity";
    private AddInfoSuccessReceiver broadcast;
    private StudentInfoLayout studentInfoLayout;
    private Button btnNext;

    @Override
    public void setView() {
        Log.i(TAG,"EditStudentInfoActivity");
        setContentView(R.layout.edit_student_info_layout);
        EduBar eduBar = new EduBar(4, EditStudentInfoActivity.this);
        eduBar.setTitle(getString(R.string.student_info_label));
        initReceive();
    }

    private void initReceive() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("CLOSE_EDIT_ACTIVITY");
        broadcast = new AddInfoSuccessReceiver();
        // Registered in setView and removed in onDestroy, so each instance pairs one registration
        // with one removal; what happens on CLOSE_EDIT_ACTIVITY is decided inside
        // AddInfoSuccessReceiver.
        registerReceiver(broadcast, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(broadcast);
        super.onDestroy();
    }


    @Override
    public void setListener() {

    }

    @Override
    public void initView() {
        btnNext = (Button) findViewById(R.id.btn_next);
        studentInfoLayout = (StudentInfoLayout) findViewById(R.id.studentInfoLayout);
        // The layout gets its context and, in modify mode, its data before init() is called below.
        studentInfoLayout.setContext(this);
        if(AllInfo.isModify){
            // Rebuilds the form values by splitting StudentInfo.toString() on commas and keying
            // each piece by its position, so the order of toString's output must match the field
            // order the layout expects; a value that itself contains a comma becomes two entries
            // and shifts every later index by one.
            String[]  str =  AllInfo.getInStance().getStudentInfo().toString().split(",");
            SparseArray<String> sp = new SparseArray<>();
             for (int i = 0;i < str.length;i++){
                 sp.put(i,str[i]);
             }
            studentInfoLayout.setData(sp);
            // A stored record is treated as complete, so the next button starts enabled instead of
            // waiting for the layout's callback.
            btnNext.setClickable(true);
            btnNext.setTextColor(getResources().getColor(R.color.white));
            btnNext.setBackgroundResource(R.drawable.btn_login_selected);

        }else{
            schoolId = getIntent().getStringExtra("schoolId");
        }
        studentInfoLayout.init();

        // The layout reports whether every field is filled; the callback sets clickability and
        // switches between the white-text enabled style and the #C7C7C7 disabled style to match.
        studentInfoLayout.setNotifyButtonClickable(new StudentInfoLayout.NotifyButtonClickableImp() {
            @Override
            public void NotifyButton(boolean isClickable) {
                if (isClickable) {
                    btnNext.setClickable(true);
                    btnNext.setTextColor(getResources().getColor(R.color.white));
                    btnNext.setBackgroundResource(R.drawable.btn_login_selected);

                } else {
                    btnNext.setClickable(false);
                    btnNext.setTextColor(Color.parseColor("#C7C7C7"));
                    btnNext.setBackgroundResource(R.drawable.btn_next_bg);
                }
            }
        });
    }

    @Override
    public void doRequest() {

    }
    public void nextOnClick(View v){
        // isAllFillIn(true) gates the whole save; when it returns false nothing is stored and the
        // screen stays open.
        if(studentInfoLayout.isAllFillIn(true)){

            StudentInfo studentInfo = new StudentInfo();
            // An edited record keeps its existing id and school id; a new one gets only the parsed
            // school id from the intent and leaves the id unset.
            if(AllInfo.isModify){
                studentInfo.setId(AllInfo.getInStance().getStudentInfo().getId());
                studentInfo.setSchoolId(AllInfo.getInStance().getStudentInfo().getSchoolId());
            }else{
                studentInfo.setSchoolId(Long.parseLong(schoolId));
            }
            // getFillInInfo() is read by index 0 to 12 in the order name, sex, birth date,
            // nameUsed, nations, idcard, health status, phone, specialty, adminision number,
            // origin, postcode and birth place, each value trimmed.
            studentInfo.setName(studentInfoLayout.getFillInInfo().get(0).trim());
            studentInfo.setSex(studentInfoLayout.getFillInInfo().get(1).trim());
            // Only the text before the first space is kept, so a value such as "A B" is stored as
            // "A"; with no space the whole trimmed value is kept.
            studentInfo.setBirthDate(studentInfoLayout.getFillInInfo().get(2).trim().split(" ")[0]);
            studentInfo.setNameUsed(studentInfoLayout.getFillInInfo().get(3).trim());
            studentInfo.setNations(studentInfoLayout.getFillInInfo().get(4).trim());
            Log.i(TAG,"名族："+studentInfo.getNations());
            studentInfo.setIdcard(studentInfoLayout.getFillInInfo().get(5).trim());
            studentInfo.setHealthStatus(studentInfoLayout.getFillInInfo().get(6).trim());
            studentInfo.setPhone(studentInfoLayout.getFillInInfo().get(7).trim());
            studentInfo.setSpecialty(studentInfoLayout.getFillInInfo().get(8).trim());
            studentInfo.setAdminisionNo(studentInfoLayout.getFillInInfo().get(9).trim());
            studentInfo.setOrigin(studentInfoLayout.getFillInInfo().get(10).trim());
            studentInfo.setPostCode(studentInfoLayout.getFillInInfo().get(11).trim());
            studentInfo.setBirthPlace(studentInfoLayout.getFillInInfo().get(12).trim());
            // Replaces any StudentInfo stored before; in modify mode MainLandHouseHoldActivity
            // reads the student id back from here.
            AllInfo.getInStance().setStudentInfo(studentInfo);
            //到下一页
            Intent intent = new Intent(EditStudentInfoActivity.this,MainLandHouseHoldActivity.class);
            startActivity(intent);
        }
    }
}
