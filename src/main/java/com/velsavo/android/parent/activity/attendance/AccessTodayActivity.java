/*
 * A screen that shows today's card records over the looping animation and then moves on to
 * AttendanceFragActivity. onCreate sets up views, wires taps, requests the list for Common.childId
 * and schedules a 5-second auto-close. Every exit path, whether auto-close, cancel, tapping the
 * animation or back, goes through doFinish. doFinish stops the animation, starts
 * AttendanceFragActivity, cancels the pending close and finishes. onDestroy repeats the stop and
 * the cancel for exits that skip doFinish.
 */
package com.velsavo.android.parent.activity.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.attendance.adapter.AccessTodayAdapter;
import com.velsavo.android.parent.activity.attendance.model.AccessTodayNoRead;
import com.velsavo.android.parent.http.request.GetAccessTodayReq;
import com.velsavo.android.parent.model.login.ChildrenInfo;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.SharedPreUtil;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AccessTodayActivity extends BaseActivity {

    private AccessSurfaceView mSurfaceView;
    private ImageButton mIbCancel;
    private TextView mTvDay;
    private TextView mTvYearMonth;
    private ListView mLvAccessToday;
    private List<AccessTodayNoRead> mData = new ArrayList<>();
    private AccessTodayAdapter mTodayAdapter;

    /**
     * Holds the delayed auto-close. It is removed in doFinish and onDestroy so it cannot fire
     * after the screen is gone.
     */
    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            doFinish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.access_records_today_activity);
        init();
        doListener();
        requestAccessToday();
        // Without a tap, the screen closes itself 5 seconds after creation.
        handler.postDelayed(runnable, 5 * 1000);
    }

    /**
     * The BaseActivity hooks are left empty; setup is done in init, doListener and
     * requestAccessToday, called directly from onCreate.
     */
    @Override
    public void initView() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void setView() {

    }

    @Override
    public void doRequest() {

    }

    private void init() {
        mIbCancel = (ImageButton) findViewById(R.id.ib_access_cancel);
        mTvDay = (TextView) findViewById(R.id.tv_access_day);
        mTvYearMonth = (TextView) findViewById(R.id.tv_access_year_month);
        mLvAccessToday = (ListView) findViewById(R.id.lv_access_today);
        mSurfaceView = (AccessSurfaceView) findViewById(R.id.access_surfaceview);
        // The adapter starts on the empty mData list and is refilled when the request returns.
        mTodayAdapter = new AccessTodayAdapter(getApplicationContext(), mData);
        mLvAccessToday.setAdapter(mTodayAdapter);
        //设置年月
        String dateTime = new SimpleDateFormat("yyyy年MM月dd").format(new Date(System.currentTimeMillis()));
        // The date is formatted as "yyyy年MM月dd". Everything up to and including "月" goes to the
        // year-month view, and the remaining "dd" goes to the day view.
        mTvYearMonth.setText(dateTime.substring(0, dateTime.indexOf("月") + 1));
        mTvDay.setText(dateTime.substring(dateTime.indexOf("月") + 1, dateTime.length()));
    }

    private void doListener() {
        mIbCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });
        mSurfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFinish();
            }
        });
    }

    /**
     * 获取今日刷卡记录
     */
    private void requestAccessToday() {
        // Only when no child id is set, the stored child index is checked. It is kept if it is
        // within the child list and that child's sid matches the stored sid. Otherwise it is reset
        // to 0 and 0 is also saved to shared preferences.
        if ((Common.childId == null) || (Common.childId.isEmpty())) {
            if (app.getCurrentChildIndex() < app.getListChildInfo().size() && ((ChildrenInfo) app.getListChildInfo().get(app.getCurrentChildIndex())).sid.equals(app.getCurrentChildSId())) {
                app.setCurrentChildIndex(app.getCurrentChildIndex());
            } else {
                app.setCurrentChildIndex(0);
                SharedPreUtil.setIntShared("current_child_index", 0, getApplicationContext());
            }
        }
        GetAccessTodayReq dcReq = new GetAccessTodayReq();
        dcReq.stuId = Common.childId;
        // The TypeToken tells DoNetWork to parse the response into a List of AccessTodayNoRead,
        // which arrives in onResult as msg.
        new DoNetWork(this, mHttpConfig, new TypeToken<List<AccessTodayNoRead>>() {
        }.getType(), dcReq, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean result, Object msg) {
                // On failure the list stays as it was, empty on first load.
                if (result) {
                    try {
                        // Replaces the field with the parsed list and hands the same list to the
                        // adapter.
                        mData = (List<AccessTodayNoRead>) msg;
                        mTodayAdapter.updateData(mData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).requestResult(true, getString(R.string.attendance_loading_text));
    }

    /**
     * 关闭Activity，打开刷卡记录界面
     */
    private void doFinish() {
        if (mSurfaceView != null) {//手动停止动画界面
            // Stops the drawing thread before leaving, so it does not keep decoding frames.
            mSurfaceView.stop();
        }
        Intent intentAccessList = new Intent();
        intentAccessList.setClass(getApplicationContext(), AttendanceFragActivity.class);
        startActivity(intentAccessList);
        // Cancels the auto-close so a manual exit is not followed by a second doFinish and a
        // second AttendanceFragActivity.
        handler.removeCallbacks(runnable);
        this.finish();
    }

    /**
     * 手动返回时
     */
    @Override
    public void onBackPressed() {
        // Back also leads to the records screen instead of simply closing this one.
        doFinish();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Covers destruction that bypasses doFinish, so neither the drawing thread nor the delayed
        // close outlives the activity.
        if (mSurfaceView != null) {//手动停止动画界面
            mSurfaceView.stop();
        }
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
