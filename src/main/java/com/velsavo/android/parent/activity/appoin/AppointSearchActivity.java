/*
 * Filter screen for the appointment lists. It pre-fills theme, teacher name and date range from
 * either the received or the sent filter cache, chosen by the "isReceive" extra. Dates come from a
 * DatePick dialog and the teacher from AppoinChooseTeacherActivity. On confirm, the four values
 * are put on the launching intent and returned with RESULT_OK; this screen reads the caches but
 * never writes them.
 */
package com.velsavo.android.parent.activity.appoin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.appoin.model.AppoinFilterCache;
import com.velsavo.android.parent.activity.appoin.model.AppoinTeacher;
import com.velsavo.android.parent.activity.appoin.utils.AppoinUtils;
import com.velsavo.android.parent.util.DateUtil;
import com.velsavo.jujianglibs.util.DatePick;
import com.velsavo.jujianglibs.util.EduBar;
import com.google.gson.Gson;

public class AppointSearchActivity extends BaseActivity {
    /**
     * Intent extra key for the boolean that picks the received-list cache (true) or the sent-list
     * cache (false or missing).
     */
    public static final String RESULT_SEARCH_TYPE = "isReceive";

    public static final int RESULT_SEARCH_CODE = 10001; // 筛选请求码

    private EduBar mEduBar;
    private Button mCleanButton;
    private RelativeLayout rlStartTime,rlEndTime;
    private TextView tvStartTime;//时间
    private TextView tvEndTime;//时间

    private TextView mTvName;
    private EditText mEtTheme;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appoint_search_ativity);
        // initViews must run before setListeners and resetData, because both use the fields it
        // fills.
        initViews();
        setListeners();
        resetData();
    }

    private void initViews() {
        mEduBar = new EduBar(8, this);
        mEduBar.setTitle("筛选");
        mEduBar.mComplete.setText("确定");

        mCleanButton = (Button) findViewById(R.id.clean_button);
        rlStartTime=(RelativeLayout)findViewById(R.id.search_start_time);
        rlEndTime =(RelativeLayout)findViewById(R.id.search_end_time);
        tvStartTime=(TextView)findViewById(R.id.tv_start_time);
        tvEndTime =(TextView)findViewById(R.id.tv_end_time);

        mTvName = (TextView) findViewById(R.id.tv_name);
        mEtTheme = (EditText) findViewById(R.id.et_theme);
    }

    private void resetData() {
        AppoinFilterCache filterCache = null;
        // A missing extra means false, so the sent-appointment cache is used.
        boolean isReceive = getIntent().getBooleanExtra(RESULT_SEARCH_TYPE, false);
        if (isReceive) {
            filterCache = AppoinUtils.getRecvFilterCache();
        } else {
            filterCache = AppoinUtils.getSendFilterCache();
        }
        mEtTheme.setText(filterCache.getTheme());
        mTvName.setText(filterCache.getTeacherName());
        // Times are written only when non-empty, so empty values leave the layout's own text in
        // place.
        if (!TextUtils.isEmpty(filterCache.getStartTime())) {
            tvStartTime.setText(filterCache.getStartTime());
        }
        if (!TextUtils.isEmpty(filterCache.getEndTime())) {
            tvEndTime.setText(filterCache.getEndTime());
        }
    }

    @Override
    public void setView() {}

    private void setListeners() {

        mCleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the dates and the teacher but leaves the theme field as it is.
                tvStartTime.setText("");
                tvEndTime.setText("");
                mTvName.setText("");
            }
        });
        rlStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePick datePick = new DatePick(AppointSearchActivity.this, new DatePick.OnDateTimeSelect() {
                    @Override
                    public void OnDateTimeSelect(String dateTime) {
                        // The picker reports a date in "yyyy年MM月dd日" form. It is stored as
                        // "yyyy-MM-dd", which is the form seeded back into the picker and returned
                        // to the caller.
                        tvStartTime.setText(DateUtil.changeDateFormat(dateTime, "yyyy年MM月dd日", "yyyy-MM-dd"));
                    }
                });
                datePick.setTimeEnable(false);
                datePick.show(rlStartTime);
                // Seeds the picker with the current field value in "yyyy-MM-dd", or with the
                // current time formatted "yyyy-MM-dd HH:mm" and a null pattern when the field is
                // empty.
                if(!TextUtils.isEmpty(tvStartTime.getText().toString())){
                    datePick.setDateTime(tvStartTime.getText().toString(), "yyyy-MM-dd");
                }else {
                    datePick.setDateTime(DateUtil.format("yyyy-MM-dd HH:mm", System.currentTimeMillis()), null);
                }
            }
        });
        rlEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePick datePick = new DatePick(AppointSearchActivity.this, new DatePick.OnDateTimeSelect() {
                    @Override
                    public void OnDateTimeSelect(String dateTime) {
                        tvEndTime.setText(DateUtil.changeDateFormat(dateTime, "yyyy年MM月dd日", "yyyy-MM-dd"));
                    }
                });
                datePick.setTimeEnable(false);
                datePick.show(rlEndTime);
                if(!TextUtils.isEmpty(tvEndTime.getText().toString())){
                    datePick.setDateTime(tvEndTime.getText().toString(), "yyyy-MM-dd");
                }else {
                    datePick.setDateTime(DateUtil.format("yyyy-MM-dd HH:mm", System.currentTimeMillis()), null);
                }
            }
        });
        mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AppointSearchActivity.this, AppoinChooseTeacherActivity.class);
                // Opens the teacher chooser with the "is_search" flag; onActivityResult handles
                // request code 837.
                intent.putExtra("is_search", true);
                startActivityForResult(intent, 837);
            }
        });
        mEduBar.mComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the launching intent, so its original extras, including "isReceive", go
                // back along with the filter values.
                Intent intent = getIntent();
                intent.putExtra("startTime", tvStartTime.getText().toString());
                intent.putExtra("endTime", tvEndTime.getText().toString());
                intent.putExtra("teacherName", mTvName.getText().toString());

                intent.putExtra("theme", mEtTheme.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed pick with data is handled. An empty "teacher" extra leaves the name
        // unchanged, while JSON that parses to null clears it.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 837) {
                String jsonTeacher = data.getStringExtra("teacher");
                if (!TextUtils.isEmpty(jsonTeacher)) {
                    Gson gson = new Gson();
                    AppoinTeacher selectTeacher = gson.fromJson(jsonTeacher, AppoinTeacher.class);
                    if (selectTeacher != null) {
                        // Shows the teacher's operName, which is also the name later returned as
                        // "teacherName".
                        mTvName.setText(selectTeacher.getOperName());
                    } else {
                        mTvName.setText("");
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void doRequest() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void setListener() {
    }

}
