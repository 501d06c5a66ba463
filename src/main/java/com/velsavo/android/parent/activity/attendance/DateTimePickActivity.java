/*
 * Lets the user pick a start date and a stop date in yyyy-MM-dd form and hands them back to the
 * calling activity. Tapping either row opens a DatePick dialog seeded from that row's text, and
 * the chosen date is written back converted to TIME_FORMAT. Done runs checkTime's local checks,
 * then requestStartTimeLimit fetches the server's earliest allowed date. Only if the start date is
 * not before that date does doResult return RESULT_OK with "start_time" and "stop_time" extras.
 * The back button returns result code 0 with no extras.
 */
package com.velsavo.android.parent.activity.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.attendance.model.TimeLimit;
import com.velsavo.android.parent.http.request.GetAccessTimeLimitReq;
import com.velsavo.android.parent.util.DateUtil;
import com.velsavo.jujianglibs.util.DatePick;
import com.velsavo.jujianglibs.util.DoNetWork;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 选择时间，日期的页面
 */
public class DateTimePickActivity extends BaseActivity {

    private ImageButton mIbBack;

    private TextView mTvTitle;
    private TextView mTvStartTime;
    private TextView mTvStopTime;
    private TextView mTvDate;
    private TextView mTvDone;
    private RelativeLayout mRlStartTime;
    private RelativeLayout mRlStopTime;
    private RelativeLayout mRlDate;

    /**
     * Earliest allowed date from the latest server reply, in TIME_FORMAT; it is set in
     * requestStartTimeLimit and also used in its toast text.
     */
    private String mStartTimeLimit;

    /**
     * Source pattern given to DateUtil.changeDateFormat when a picked date is converted to
     * TIME_FORMAT for display.
     */
    private static final String TIME_FORMAT_CHINA = "yyyy年MM月dd日";
    public static final String TIME_FORMAT = "yyyy-MM-dd";
    public static final int RESULT_TIME = 12315;

    /**
     * Used to render today's date as TIME_FORMAT text, which is then parsed back, so only the day
     * and not the time of day takes part in the comparisons.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat(TIME_FORMAT);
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
        setContentView(R.layout.attendance_datetime_pick_activity);
        init();
        initListener();
    }

    private void init() {
        View view = findViewById(R.id.datetime_pick_head);
        mIbBack = (ImageButton) view.findViewById(R.id.ib_back);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvDone = (TextView) view.findViewById(R.id.tv_done);
        mTvTitle.setText(getString(R.string.attendance_choose_time));
        mTvDone.setText(getString(R.string.attendance_done));
        mRlStartTime = (RelativeLayout) findViewById(R.id.rl_starttime);
        mRlStopTime = (RelativeLayout) findViewById(R.id.rl_stoptime);
        mRlDate = (RelativeLayout) findViewById(R.id.rl_date);
        mTvStartTime = (TextView) findViewById(R.id.tv_starttime);
        mTvStopTime = (TextView) findViewById(R.id.tv_stoptime);
        mTvDate = (TextView) findViewById(R.id.tv_date);
        // Only the start and stop rows are used; the single-date row and its divider are hidden,
        // and the date row's click listener does nothing.
        mRlDate.setVisibility(View.GONE);
        findViewById(R.id.atten_divide_line0).setVisibility(View.GONE);
    }

    private void initListener() {
        mIbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // 0 equals Activity.RESULT_CANCELED, so the caller sees the screen closed without
                // a choice.
                setResult(0, intent);
                finish();
            }
        });
        mTvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mStartTime = mTvStartTime.getText().toString();
                String mStopTime = mTvStopTime.getText().toString();
                // The result reaches the caller only through doResult, after both the local checks
                // and the server check pass; every failure shows a toast and keeps the screen
                // open.
                checkTime(mStartTime,mStopTime);
            }
        });
        mRlDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mRlStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateTimePick(mTvStartTime.getText().toString(),mTvStartTime);
            }
        });
        mRlStopTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateTimePick(mTvStopTime.getText().toString(),mTvStopTime);
            }
        });
    }
    private void showDateTimePick(String selectDateString, final TextView view){
        DatePick datePick = new DatePick(getApplicationContext(), new DatePick.OnDateTimeSelect() {
            @Override
            public void OnDateTimeSelect(String dateString) {
                view.setText(DateUtil.changeDateFormat(dateString, TIME_FORMAT_CHINA, TIME_FORMAT));
            }
        });

        // Only the date part is offered, matching the yyyy-MM-dd values stored in the rows.
        datePick.setTimeEnable(false);
        datePick.show(view);
        // A row that still shows the "please choose" placeholder seeds the picker with the current
        // time in "yyyy-MM-dd HH:mm" and a null format. Otherwise the row's own yyyy-MM-dd text is
        // parsed with TIME_FORMAT.
        if(!getString(R.string.please_choose_label).equals(selectDateString)){
            datePick.setDateTime(selectDateString, TIME_FORMAT);
        }else{
            selectDateString = com.velsavo.jujianglibs.util.DateUtil.format("yyyy-MM-dd HH:mm", System.currentTimeMillis());
            datePick.setDateTime(selectDateString, null);
        }
    }

    private void doResult(String mStartTime, String mStopTime){
        Intent intent = new Intent();
        intent.putExtra("start_time",mStartTime);
        intent.putExtra("stop_time",mStopTime);
        setResult(RESULT_OK, intent);
        finish();
    }
    private boolean checkTime(String mStartTime, String mStopTime){
        boolean flag = false;
        // An empty field, or one still showing the placeholder, shows the placeholder text as a
        // toast instead of going on to the date checks.
        if(!TextUtils.isEmpty(mStartTime)&&!getString(R.string.please_choose_label).equals(mStartTime)){
            if(!TextUtils.isEmpty(mStopTime)&&!getString(R.string.please_choose_label).equals(mStopTime)){
                try {
                    long mStartTimeLong = DateUtil.transferStringDateToLong(TIME_FORMAT,mStartTime);
                    long mStopTimeLong = DateUtil.transferStringDateToLong(TIME_FORMAT,mStopTime);
                    // Today is turned into a string and parsed back, so it stands for the start of
                    // the day, like the picked dates; picking today is therefore not a future
                    // date.
                    long mTodayTime = DateUtil.transferStringDateToLong(TIME_FORMAT,mDateFormat.format(new Date()));
                    // Checks run in this order: start in the future, stop in the future, start
                    // after stop. Only strict ">" is rejected, so a start equal to the stop (a
                    // one-day range) passes.
                    if(mStartTimeLong > mTodayTime){
                        Toast.makeText(getApplicationContext(),"开始时间不能大于当前时间",Toast.LENGTH_SHORT).show();
                    }else if(mStopTimeLong > mTodayTime){
                        Toast.makeText(getApplicationContext(),"结束时间不能大于当前时间",Toast.LENGTH_SHORT).show();
                    }else if(mStartTimeLong > mStopTimeLong){
                        Toast.makeText(getApplicationContext(),"开始时间不能大于结束时间",Toast.LENGTH_SHORT).show();
                    }else{
                        // The only path to the server check; any text that fails to parse is
                        // caught below and reported as a format error.
                        requestStartTimeLimit(mStartTime,mStopTime);
                    }
                }catch (ParseException e){
                    Toast.makeText(getApplicationContext(),"时间格式异常",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }else{
                Toast.makeText(getApplicationContext(),getString(R.string.please_choose_label),Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(getApplicationContext(),getString(R.string.please_choose_label),Toast.LENGTH_SHORT).show();
        }
        return flag;
    }

    /**
     * 请求最小的时间
     */
    private void requestStartTimeLimit(final String starttime, final String stoptime) {
        // No request fields are set here; the reply supplies the earliest selectable date.
        GetAccessTimeLimitReq getAccessTimeLimitReq = new GetAccessTimeLimitReq();
        new DoNetWork(this, mHttpConfig, TimeLimit.class, getAccessTimeLimitReq, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean flag, Object obj) {
                // When the request fails, nothing happens and the user stays on the screen with
                // the chosen dates.
                if (flag) {
                    try {
                        TimeLimit timeLimit = (TimeLimit) obj;
                        // The minimum date must be in TIME_FORMAT; if it is not, the
                        // ParseException branch shows the format-error toast.
                        mStartTimeLimit = timeLimit.getResult().getMinDate();
                        long mStartTimeLong = DateUtil.transferStringDateToLong(TIME_FORMAT,starttime);
                        long mLimitTimeLong = DateUtil.transferStringDateToLong(TIME_FORMAT,mStartTimeLimit);
                        // A start equal to the minimum date is accepted; only an earlier start is
                        // refused, with the minimum shown in the toast.
                        if(mStartTimeLong < mLimitTimeLong){
                            Toast.makeText(getApplicationContext(),"日期不能小于"+mStartTimeLimit,Toast.LENGTH_SHORT).show();
                        }else{
                           doResult(starttime, stoptime);
                        }
                    } catch (ParseException e) {
                        Toast.makeText(getApplicationContext(), "时间格式异常", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            }

        }).request(true, "正在校验时间");
    }
}
