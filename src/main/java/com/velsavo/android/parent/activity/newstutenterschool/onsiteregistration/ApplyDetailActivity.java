/*
 * Shows the details of one on-site registration passed in the intent and keeps a waiting-status
 * line current. initView reads the LocalApplyInfo and setData fills the labels, then uses
 * dateTimeStatus to place the current time before, inside or after the booked slot. Only when the
 * slot is in progress and the deal status is "0" does getRankNum start a repeating poll that calls
 * doRequest every 30 seconds to fetch how many parents are ahead. onDestroy cancels that poll.
 * requestLocalApplyInfo loads the record by student id instead and runs setData again.
 */
package com.velsavo.android.parent.activity.newstutenterschool.onsiteregistration;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.newstutenterschool.http.GetLocalApplyReq;
import com.velsavo.android.parent.activity.newstutenterschool.http.GetWaitNumReq;
import com.velsavo.android.parent.activity.newstutenterschool.model.LocalApplyInfo;
import com.velsavo.android.parent.activity.newstutenterschool.respose.GetWaitNumResponse;
import com.velsavo.android.parent.activity.newstutenterschool.respose.LocalApplyResponse;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.DateUtil;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** 报名详情界面 **/
public class ApplyDetailActivity extends BaseActivity {

    public static final String STUDENT_ID = "studentId";

    private TextView mWaitNum;
    private TextView mStudentName;
    private TextView mSex;
    private TextView mBirthday;
    private TextView mReportNum;
    private TextView mSchool;
    private TextView mApplyNum;
    private TextView mWaitArea;
    private TextView mReportArea;
    private TextView mReportTime;

    private String mStudentId;
    /**
     * Current record; doRequest reads its apply number and school id, so polling may only start
     * once it is non-null.
     */
    private LocalApplyInfo info;
    private String status;
    /**
     * Booked slot text, expected as a date, a space, then a start~end time range.
     */
    private String mTime;

    @Override
    public void setView() {
        setContentView(R.layout.new_student_applydetail_activity);
        new EduBar(4, this).setTitle(getString(R.string.apply_detail));
    }

    @Override
    public void initView() {
        mWaitNum = (TextView) findViewById(R.id.tv_wait_num);
        mStudentName = (TextView) findViewById(R.id.tv_stu_name);
        mSex = (TextView) findViewById(R.id.tv_stu_sex);
        mBirthday = (TextView) findViewById(R.id.tv_stu_date);
        mReportNum = (TextView) findViewById(R.id.tv_report_number);
        mSchool = (TextView) findViewById(R.id.tv_school);
        mApplyNum = (TextView) findViewById(R.id.tv_number);
        mWaitArea = (TextView) findViewById(R.id.tv_stu_waitarea);
        mReportArea = (TextView) findViewById(R.id.tv_stu_reportarea);
        mReportTime = (TextView) findViewById(R.id.tv_report_time);

        // The record comes from the "info" parcelable extra; a missing extra reaches setData as
        // null and only shows a toast.
        info = getIntent().getParcelableExtra("info");
        setData(info);
    }

    @Override
    public void setListener() {

    }

    /**
     * Fills every label from the record, then picks the status message from the time window and
     * the deal status; on null it toasts and returns, leaving the views and fields unset.
     */
    private void setData(LocalApplyInfo info) {
        if (info == null) {
            Tools.showToast(R.string.data_null, ApplyDetailActivity.this
                    .getApplicationContext());
            return;
        }
        mStudentName.setText(info.getName());
        mSex.setText(info.getSex());
        mBirthday.setText(info.getBirthDay());
        mReportNum.setText("入学通知书编号：" + info.getAdminisionNo());
        mSchool.setText(info.getSchoolName());
        mApplyNum.setText("您的报名编号：" + info.getApplyNo());
        mWaitArea.setText(info.getWaitArea());
        mReportArea.setText(info.getApplyArea());
        status = info.getDealStatus();
        mTime = info.getApplyDate();
        mReportTime.setText(mTime);
        // before gives a wait message; after gives the overdue message if status is "0", otherwise
        // done; in starts the queue poll if status is "0", otherwise done.
        String dateTimeStatus = dateTimeStatus();
        if ("before".equals(dateTimeStatus)) {
            mWaitNum.setText("当前未到您的办理时间，请耐心等待。");
        } else if ("after".equals(dateTimeStatus)) {
            if ("0".equals(status)) {
                mWaitNum.setText("当前已超过您的办理时间，请与学校老师联系。");
            } else {
                mWaitNum.setText("您已完成办理，请耐心等待结果。");
            }
        } else {
            if ("0".equals(status)) {
                getRankNum();
            } else {
                mWaitNum.setText("您已完成办理，请耐心等待结果。");
            }
        }
    }

    /**
     * Returns "in", "after" or "before". With mTime "yyyy-MM-dd 08:30~09:00", a current time of
     * 08:45 gives "in" and 09:01 gives "after"; both bounds are inclusive to the minute, and any
     * parse failure leaves the default "before".
     */
    @SuppressLint("SimpleDateFormat")
    private String dateTimeStatus() {
        String status = "before";
        // mTime must contain a space and a "~"; otherwise the array indexing here throws before
        // the try block is reached.
        String[] split = mTime.split(" ");
        String ymd = split[0];
        String timeSlot = split[1];
        String[] times = timeSlot.split("~");
        String start = ymd + " " + times[0];
        String end = ymd + " " + times[1];
        try {
            long startLong = DateUtil.transferStringDateToLong("yyyy-MM-dd HH:mm",
                    start);
            long endLong = DateUtil
                    .transferStringDateToLong("yyyy-MM-dd HH:mm", end);
            // Now is formatted and parsed with the same pattern, dropping seconds so it compares
            // at the same minute precision as the slot bounds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String format = sdf.format(new Date());
            long nowLong = DateUtil.transferStringDateToLong("yyyy-MM-dd HH:mm",
                    format);
            if (nowLong >= startLong && nowLong <= endLong) {
                status = "in";
            } else if (nowLong > endLong) {
                status = "after";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Main-thread handler for the poll; runnable keeps the scheduled task so onDestroy can remove
     * it.
     */
    private Handler handler = new Handler();
    private Runnable runnable;

    /**
     * The first run fires after 50 ms, then each run calls doRequest and posts itself again 30 000
     * ms later until removed.
     */
    private void getRankNum() {
        runnable = new Runnable() {
            @Override
            public void run() {
                doRequest();
                // Posting itself again inside run is what keeps the loop going; only the removal
                // in onDestroy ends it.
                handler.postDelayed(this, 1000 * 30);
            }
        };
        handler.postDelayed(runnable, 50);

    }

    @Override
    public void doRequest() {
        // Uses the record's apply number and school id; setData has already rejected a null record
        // before starting the poll.
        GetWaitNumReq req = new GetWaitNumReq();
        req.applyNo = info.getApplyNo();
        req.schoolId = info.getSchoolId();
        new DoNetWork(this, mHttpConfig, GetWaitNumResponse.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean isSuccess, Object msg) {
                // A failed or empty response leaves the previous message in place, and the next
                // poll tries again.
                if (isSuccess && msg != null) {
                    GetWaitNumResponse response = (GetWaitNumResponse) msg;
                    // At five or fewer ahead the text is highlighted and an icon is added; above
                    // five plain text replaces it.
                    if (response.getResult().getLeftNum() <= 5) {
                        String result = "当前您前面只有" + response.getResult().getLeftNum() + "位家长，请做好报名准备！";
                        SpannableString spanStr = new SpannableString(result);
                        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#FEA600"));
                        // Indices 7 to 9 begin right after the seven-character prefix, so for a
                        // count of 3 the coloured characters are "3位".
                        spanStr.setSpan(fcs, 7, 9,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        mWaitNum.setText(spanStr);
                        Drawable drawable = getResources().getDrawable(
                                R.drawable.new_student_apply_detail_icon);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                                drawable.getMinimumHeight());
                        mWaitNum.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        String result = "当前您前面还有" + response.getResult().getLeftNum() + "位家长，请耐心等待！";
                        mWaitNum.setText(result);
                    }
                }
            }
        }).request();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending poll so no request or view update runs after the activity is
        // destroyed.
        handler.removeCallbacks(runnable);
    }

    /**
     * Loads the applications for mStudentId and uses the first entry when there is one; an
     * exception while reading the result is swallowed, and setData then runs with the current
     * info.
     */
    @SuppressWarnings("unused")
    private void requestLocalApplyInfo() {
        GetLocalApplyReq req = new GetLocalApplyReq();
        req.studentId = mStudentId;
        new DoNetWork(this, mHttpConfig, LocalApplyResponse.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean isSuccess, Object msg) {
                if (isSuccess && msg != null) {
                    List<LocalApplyInfo> listDatas = new ArrayList<LocalApplyInfo>();
                    try {
                        LocalApplyResponse resp = (LocalApplyResponse) msg;
                        listDatas.addAll(resp.getResult());
                    } catch (Exception e) {

                    }
                    if (listDatas.size() > 0) {
                        info = listDatas.get(0);
                    }
                    setData(info);
                }
            }
        }).request(true);
    }
}
