/*
 * Filter screen for choosing a start date, a stop date and optionally a student name. It returns
 * them to the caller as the extras "start_time", "stop_time" and "studentName" with
 * RESULTCODE_WITH_FILTER. Starting values are read from the same extras on the launching intent,
 * and NEED_SEARCH_STUDENT_NAME decides whether the student row is shown at all. Each date row
 * opens a DatePick whose output is converted from TIME_FORMAT_CHINA to TIME_FORMAT before display.
 * The student row launches PersonnelSearchActivity and fills in the name from its reply. Done goes
 * through checkTime, which blocks only when both dates are present and the start is after the stop
 * or cannot be parsed; back returns RESULT_CANCELED.
 */
package com.velsavo.android.parent.activity.outsideschoolperformance;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.util.DateUtil;
import com.velsavo.jujianglibs.util.DatePick;

import java.text.ParseException;

public class FilterTimeActivity extends BaseActivity {
    /**
     * Pattern the picker's selected text is parsed with before conversion.
     */
    private static final String TIME_FORMAT_CHINA = "yyyy年MM月dd日";
    /**
     * Pattern of the dates shown, returned and compared; callers can use it to parse the returned
     * extras.
     */
    public static final String TIME_FORMAT = "yyyy-MM-dd";
    /**
     * Result code the caller must match to read the returned filter extras.
     */
    public static final int RESULTCODE_WITH_FILTER = 1002;
    public static final String NEED_SEARCH_STUDENT_NAME = "need_to_search_stuname";

    private ImageButton mIbBack;
    private TextView mTvTitle;
    private TextView mTvDone;
    private Button btnReset;
    private RelativeLayout mRlStartTime;
    private RelativeLayout mRlStopTime;
    private TextView mTvStartTime;
    private TextView mTvStopTime;

    private TextView tvStuName;
    private RelativeLayout rlStuName;

    @Override
    public void setView() {
        setContentView(R.layout.filter_datetime_activity);
    }

    @Override
    public void initView() {
        mIbBack = (ImageButton) findViewById(R.id.ib_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvDone = (TextView) findViewById(R.id.tv_done);
        mTvTitle.setText(getString(R.string.filter_label));
        mTvDone.setText(getString(R.string.attendance_done));

        mRlStartTime = (RelativeLayout) findViewById(R.id.rl_starttime);
        mRlStopTime = (RelativeLayout) findViewById(R.id.rl_stoptime);
        mTvStartTime = (TextView) findViewById(R.id.tv_starttime);
        mTvStopTime = (TextView) findViewById(R.id.tv_stoptime);

        btnReset = (Button) findViewById(R.id.reset);
        tvStuName = (TextView) findViewById(R.id.tv_stuname);
        rlStuName = (RelativeLayout) findViewById(R.id.rl_search_stu);

        // Each field is filled only when its extra is non-empty, so missing extras keep the
        // layout's defaults.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("start_time"))) {
            mTvStartTime.setText(getIntent().getStringExtra("start_time"));
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("stop_time"))) {
            mTvStopTime.setText(getIntent().getStringExtra("stop_time"));
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("studentName"))) {
            tvStuName.setText(getIntent().getStringExtra("studentName"));
        }

        // A missing extra reads as false, which hides the student row.
        boolean needToSearch = getIntent().getBooleanExtra(NEED_SEARCH_STUDENT_NAME, false);
        if (needToSearch) {
            rlStuName.setVisibility(View.VISIBLE);
        } else {
            rlStuName.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {
        mIbBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty intent is attached, so the caller receives non-null data even on
                // cancel.
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });

        mTvDone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String startTime = mTvStartTime.getText().toString();
                String stopTime = mTvStopTime.getText().toString();
                String stuName = tvStuName.getText().toString();
                // Values are read from the views, so after a reset they arrive as empty strings.
                checkTime(startTime, stopTime, stuName);
            }
        });

        mRlStartTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDateTimePick(mTvStartTime.getText().toString(), mTvStartTime);
            }
        });

        mRlStopTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDateTimePick(mTvStopTime.getText().toString(), mTvStopTime);
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reset only clears the fields without finishing; pressing Done afterwards returns
                // empty strings.
                mTvStartTime.setText("");
                mTvStopTime.setText("");
                tvStuName.setText("");

            }
        });

        rlStuName.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The search screen's reply is recognised in onActivityResult by a result code of
                // 10086.
                Intent intent = new Intent(FilterTimeActivity.this, PersonnelSearchActivity.class);
                intent.putExtra("isTeacherSearch", false);
                startActivityForResult(intent, 10086);
            }
        });

    }

    @Override
    public void doRequest() {

    }

    private void showDateTimePick(String time, final TextView view) {
        DatePick timePick = new DatePick(getApplicationContext(), new DatePick.OnDateTimeSelect() {

            @Override
            public void OnDateTimeSelect(String dateTime) {
                String str = DateUtil.changeDateFormat(dateTime, TIME_FORMAT_CHINA, TIME_FORMAT);
                view.setText(str);
            }
        });
        // Only the date part is picked.
        timePick.setTimeEnable(false);
        timePick.show(view);
        // An existing value is parsed with TIME_FORMAT. Otherwise the current time is passed as
        // "yyyy-MM-dd HH:mm" text with no pattern argument.
        if (!TextUtils.isEmpty(time)) {
            timePick.setDateTime(time, TIME_FORMAT);
        } else {
            timePick.setDateTime(DateUtil.format("yyyy-MM-dd HH:mm", System.currentTimeMillis()), null);
        }
    }

    /**
     * Returns all three values as they are, including empty ones, and closes the screen.
     */
    private void doResult(String startTime, String stopTime, String stuName) {
        Intent intent = new Intent();
        intent.putExtra("start_time", startTime);
        intent.putExtra("stop_time", stopTime);
        intent.putExtra("studentName", stuName);
        setResult(RESULTCODE_WITH_FILTER, intent);
        finish();
    }

    /**
     * 参数检测
     *
     * @param startTime
     * @param stopTime
     * @param stuName
     */
    private void checkTime(String startTime, String stopTime, String stuName) {
        // If either date is empty, no comparison is made and the values are returned unchanged.
        // For example, with only a start date the stop date comes back as an empty string.
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(stopTime)) {
            doResult(startTime, stopTime, stuName);
            return;
        }

        try {
            // Only a start strictly later than the stop is rejected; equal dates pass. For
            // example, a start one day after the stop shows a toast and keeps the screen open.
            if (DateUtil.transferStringDateToLong(TIME_FORMAT, startTime) > DateUtil.transferStringDateToLong(
                    TIME_FORMAT, stopTime)) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.start_time_no_greater_than_end_time_label), Toast.LENGTH_SHORT).show();
            } else {
                doResult(startTime, stopTime, stuName);
            }
        } catch (ParseException e) {
            // A date that cannot be parsed with TIME_FORMAT also keeps the screen open, with a
            // toast.
            Toast.makeText(getApplicationContext(), getString(R.string.time_format_defeat_label), Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Data is null when the search screen returns without a result intent, for example when it
        // is cancelled.
        if (data == null) {
            return;
        }

        // Matched on the result code 10086 only; any other reply leaves the name unchanged.
        if (resultCode == 10086) {
            if (tvStuName != null) {
                String stuname = data.getStringExtra("stuname");
                tvStuName.setText(stuname);
            }
        }
    }

}
