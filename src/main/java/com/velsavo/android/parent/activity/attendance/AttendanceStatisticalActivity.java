/*
 * Statistics screen that sets its title, shows one HistoryStatisticsFrag inside R.id.rl_contain
 * and closes when the back button is tapped.
 */
package com.velsavo.android.parent.activity.attendance;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.attendance.fragment.HistoryStatisticsFrag;

/**
 * 统计信息
 */
public class AttendanceStatisticalActivity extends BaseActivity {

    private ImageButton mIbBack;

    public TextView mTvTitle;
    private HistoryStatisticsFrag mHistoryStatisticsFrag;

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.attendance_statistical_activity);
        init();
        onClick();
    }

    /**
     * Sets the title and adds a new HistoryStatisticsFrag into R.id.rl_contain unless one is already there.
     */
    public void init() {
        mIbBack = (ImageButton) findViewById(R.id.course_header_backs);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText(getString(R.string.attdance_class_attendance_statistics_title));
        // When the activity is recreated, the fragment manager puts the earlier fragment back into
        // the container. Reusing it here keeps a second copy from being stacked on top.
        if (getSupportFragmentManager().findFragmentById(R.id.rl_contain) instanceof HistoryStatisticsFrag) {
            mHistoryStatisticsFrag = (HistoryStatisticsFrag) getSupportFragmentManager().findFragmentById(R.id.rl_contain);
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            mHistoryStatisticsFrag = new HistoryStatisticsFrag();
            transaction.add(R.id.rl_contain,mHistoryStatisticsFrag);
            transaction.commit();
        }
    }

    private void onClick() {
        mIbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void doRequest() {
    }

}
