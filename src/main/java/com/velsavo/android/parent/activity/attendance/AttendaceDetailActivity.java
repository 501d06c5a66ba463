/*
 * Shows one category of attendance records for the current child, such as normal, late or absent,
 * as a list with a count. onCreate runs init to find the views, doListener to wire the back
 * button, then requestData. requestData reads the child's name and photo and the intent extras,
 * and getData sends an AttendanceReq through DoNetWork. The success callback stores the
 * AttendanceBean and calls initData, which picks the list for mAttendanceStatus and fills the
 * title, adapter, date and count. init must run before the request because the callback writes
 * into the views it finds.
 */
package com.velsavo.android.parent.activity.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.attendance.adapter.AttendancePersonDetailsAdapter;
import com.velsavo.android.parent.bean.AttendanceBean;
import com.velsavo.android.parent.bean.AttendanceResultBean;
import com.velsavo.android.parent.http.request.AttendanceReq;
import com.velsavo.android.parent.model.AttendanceUseInfo;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.DoNetWork;

import java.util.ArrayList;
import java.util.List;

/**
 * 详细的考勤列表
 */
public class AttendaceDetailActivity extends BaseActivity {
    /**
     * Starts as "" so the adapter gets a non-null name even when no current child info is
     * available.
     */
    private String mUserName = "";
    private String mChildPhotoUrl;
    private String mAttendanceTime = "";
    /**
     * Status code from 1 to 6 that chooses which list of the AttendanceBean initData shows; the
     * default 1 matches the fallback used when the intent has no "status" extra.
     */
    private int mAttendanceStatus = 1;
    private AttendancePersonDetailsAdapter mDetailsAdapter;

    private TextView mTvTitle;
    private TextView mTvDateTime;
    private TextView mTvDescribe;
    private TextView mTvDone;
    private ListView mLvDetails;
    private ImageButton mIbBack;

    private AttendanceBean mAttendanceBean;
    private List<AttendanceUseInfo> mAttendanceUseInfos;

    /**
     * The BaseActivity hooks stay empty; setup happens in onCreate through this class's own
     * private methods.
     */
    @Override
    public void setView() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void doRequest() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_details_activity);
        // Views must be bound before requestData starts the network call, since its callback
        // writes into them.
        init();
        doListener();
        requestData();
    }

    private void requestData(){
        // Child info is optional here; if it is missing or reading it throws, mUserName stays ""
        // and mChildPhotoUrl stays null.
        try {
            if (app.getCurrentChildrenInfo() != null) {
                mUserName = app.getCurrentChildrenInfo().getName();
                mChildPhotoUrl = Tools.getCommpleteAddress(app.getCurrentChildrenInfo().getPhoto());
            }
        }catch (Exception e){

        }
        Intent intent = getIntent();
        mAttendanceTime = intent.getStringExtra("attendance_time");
        // A missing "status" falls back to 1 (normal list), and a missing "time_type" falls back
        // to 2. That int is turned into a string here and parsed back in getData.
        mAttendanceStatus = intent.getIntExtra("status",1);
        String stratTime = intent.getStringExtra("start_time");
        String stopTime = intent.getStringExtra("stop_time");
        String typeAttendance = String.valueOf(intent.getIntExtra("time_type",2));
        getData(typeAttendance,stratTime,stopTime);
    }

    private void initData(){
        // Example: status 3 selects the leave list and the leave title. A value outside 1–6
        // matches no case, so the list stays null and the title is left unchanged.
        switch (mAttendanceStatus){
            case 1:
                mAttendanceUseInfos = mAttendanceBean.getNormalList();
                mTvTitle.setText(getString(R.string.attendance_status_normal));
                break;
            case 2:
                mAttendanceUseInfos = mAttendanceBean.getLateList();
                mTvTitle.setText(getString(R.string.attendance_status_late));
                break;
            case 3:
                mAttendanceUseInfos = mAttendanceBean.getLeaveList();
                mTvTitle.setText(getString(R.string.attendance_status_leave));
                break;
            case 4:
                mAttendanceUseInfos = mAttendanceBean.getAbsentList();
                mTvTitle.setText(getString(R.string.attendance_status_absent));
                break;
            case 5:
                mAttendanceUseInfos = mAttendanceBean.getEarlyList();
                mTvTitle.setText(getString(R.string.attendance_status_leave_early));
                break;
            case 6:
                mAttendanceUseInfos = mAttendanceBean.getSickLeaveList();
                mTvTitle.setText(getString(R.string.attendance_status_sick_leave));
                break;
        }
        // Swapping null for an empty list keeps the adapter and the size() call below working; the
        // list then shows the empty view set in init.
        if(mAttendanceUseInfos == null){
            mAttendanceUseInfos = new ArrayList<>();
        }
        mDetailsAdapter = new AttendancePersonDetailsAdapter(getApplicationContext(),mUserName,mChildPhotoUrl,mAttendanceUseInfos);
        mLvDetails.setAdapter(mDetailsAdapter);
        mTvDateTime.setText(mAttendanceTime);
        // Example: 3 records against a total section of 20 is shown as "(3/20)".
        mTvDescribe.setText("("+mAttendanceUseInfos.size()+"/"+mAttendanceBean.getTotalSection()+")");
    }
    private void init(){
        // The back button, title, describe and done views are looked up inside the included
        // header; the date text and list are looked up in the activity layout.
        View view = findViewById(R.id.attendance_details_head);
        mIbBack = (ImageButton)view.findViewById(R.id.ib_back);
        mTvTitle = (TextView)view.findViewById(R.id.tv_title);
        mTvDescribe = (TextView)view.findViewById(R.id.tv_describe);
        // The describe text is shown because it holds the "(count/total)" text; the done button is
        // not used on this screen.
        mTvDescribe.setVisibility(View.VISIBLE);
        mTvDone = (TextView)view.findViewById(R.id.tv_done);
        mTvDateTime = (TextView)findViewById(R.id.tv_date_time);
        mLvDetails = (ListView)findViewById(R.id.attendance_details_listview);
        TextView textView = (TextView)findViewById(R.id.attendance_details_empty);
        mLvDetails.setEmptyView(textView);
        mTvDone.setVisibility(View.GONE);
    }
    private void doListener(){
        mIbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void getData(String typeAttendance, String startTime, String stopTime) {
        AttendanceReq req = new AttendanceReq();
        req.userId = Common.childUserId;
        // Only time type "4" sends the start and end times; every other type leaves them unset on
        // the request.
        req.type = Integer.parseInt(typeAttendance);
        if("4".equals(typeAttendance)){
            req.startTime = startTime;
            req.endTime = stopTime;
        }

        new DoNetWork(this, mHttpConfig, AttendanceResultBean.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean flag, Object obj) {
                // Only a successful reply with a non-null result reaches initData; otherwise
                // nothing on screen is updated.
                if (flag) {
                    try {
                        AttendanceResultBean attendanceResultBean = (AttendanceResultBean) obj;

                        mAttendanceBean = attendanceResultBean.getResult();
                        if (mAttendanceBean != null) {
                            initData();
                        }
                    } catch (Exception e) {

                    }
                }
            }

        }).request(true, "正在加载数据，请稍后");
    }

}
