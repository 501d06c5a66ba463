/*
 * Lets the user pick a start and an end date and returns them to the caller as the start_time and
 * end_time extras. Tapping either row opens a date-only picker through showDate, which writes the
 * chosen day into that row's TextView. The mMassage button on the bar then reads both TextViews,
 * sets RESULT_OK and finishes. The two TextViews are the only state this screen keeps.
 */
package com.velsavo.android.parent.activity.evaluate;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.util.DateUtil;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.velsavo.jujianglibs.util.DatePick;
import com.velsavo.jujianglibs.util.EduBar;

@ContentViewInject(ContentViewId = R.layout.activity_instant_evaluate_filtrate)
public class ClassEvaluateFiltrateActivity extends BaseActivity {
    private EduBar mEduBar;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private RelativeLayout mStartTime, mEndTime;

    @Override
    public void initView() {
        mEduBar = new EduBar(9, this);
        mEduBar.setTitle("筛选");
        mEduBar.mMassage.setText("完成");
        mStartTime = (RelativeLayout) getView(R.id.search_start_time);
        mEndTime = (RelativeLayout) getView(R.id.search_end_time);
        mTvStartTime = (TextView) getView(R.id.tv_starttime);
        mTvEndTime = (TextView) getView(R.id.tv_endtime);
    }

    @Override
    public void setListener() {
        mStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDate(mTvStartTime);
            }
        });
        mEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDate(mTvEndTime);
            }
        });
        mEduBar.mMassage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values come from the TextViews' current text, so a row never picked returns
                // whatever text it already holds, and the caller stores and sends that unchanged.
                Intent i = new Intent();
                i.putExtra("start_time", mTvStartTime.getText().toString());
                i.putExtra("end_time", mTvEndTime.getText().toString());
                setResult(RESULT_OK, i);
                finish();
            }
        });
    }

    @Override
    public void setView() {

    }

    @Override
    public void doRequest() {

    }

    private void showDate(final TextView text) {
        final DatePick pick = new DatePick(ClassEvaluateFiltrateActivity.this, new DatePick.OnDateTimeSelect() {
            @Override
            public void OnDateTimeSelect(String result) {
                // The picker reports a date in the pattern yyyy年MM月dd日, which is rewritten to
                // yyyy-MM-dd, the same pattern the preset branch below parses back.
                String date = DateUtil.changeDateFormat(result, "yyyy年MM月dd日", "yyyy-MM-dd");
                text.setText(date);
            }
        });
        // Time selection is turned off, so the result carries only a date.
        pick.setTimeEnable(false);
        pick.show(mEduBar.mTitle);
        // A row that already holds a date reopens the picker on that date, parsed as yyyy-MM-dd;
        // an empty row starts from the current time, formatted as yyyy-MM-dd HH:mm and passed with
        // a null pattern.
        if (!TextUtils.isEmpty(text.getText().toString())) {
            pick.setDateTime(text.getText().toString(), "yyyy-MM-dd");
        } else {
            pick.setDateTime(DateUtil.format("yyyy-MM-dd HH:mm", System.currentTimeMillis()), null);
        }
    }

}
