/*
 * Shows homework in two tabs, "latest" and "history", by swapping one of two fragments into the
 * same container, and refreshes one of them when a feedback broadcast arrives. initView creates
 * both fragments once, shows the latest one, and wires the tabs. Each tab click marks its tab
 * selected, replaces the container content and records a user event. ReceiveData is registered
 * again on every onResume, after the previous instance is unregistered, and is unregistered in
 * onDestroy. When a broadcast carries the "refuse" flag, its state extra chooses which fragment
 * reloads.
 */
package com.velsavo.android.parent.activity.dayhomework;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.dayhomework.fragment.HistoryHomeworkFragment;
import com.velsavo.android.parent.activity.dayhomework.fragment.NewHomeworkFragment;
import com.velsavo.jujianglibs.util.ZhuGeUtil;

/**
 * @see 作业管理（最新|历史）
 */
@SuppressLint("InlinedApi")
public class HomeWorkManageActivity extends BaseActivity {

    private TextView mTabLeft; // 最新作业
    private TextView mTabRight; // 历史作业
    private FragmentManager fmmManager;
    /**
     * Both fragments are created once in initView and reused on every tab switch, so the receiver
     * can call freshData on the same instances the user sees.
     */
    private NewHomeworkFragment newHomeworkFragment;
    private HistoryHomeworkFragment historyHomeworkFragment;
    private ImageButton back;
    /**
     * Kept as a field so initReceiver can unregister the previous instance before it registers a
     * new one.
     */
    private ReceiveData receiveData;

    @Override
    public void setListener() {

    }

    @Override
    public void setView() {
        // The theme is set before setContentView so that it applies to the layout being inflated.
        setTheme(android.R.style.Theme_DeviceDefault_Light);
        setContentView(R.layout.homewok_manage_activity);
    }

    @Override
    public void initView() {
        mTabLeft = (TextView) findViewById(R.id.tab_left);
        mTabRight = (TextView) findViewById(R.id.tab_right);
        back = (ImageButton) findViewById(R.id.ib_header_backs);
        back.setOnClickListener(new Back());

        fmmManager = getSupportFragmentManager();
        newHomeworkFragment = new NewHomeworkFragment();
        historyHomeworkFragment = new HistoryHomeworkFragment();
        // selectHomeWork below commits the same replace again, and also sets the tab selection and
        // records the event.
        fmmManager.beginTransaction().replace(R.id.ll_homework_parent, newHomeworkFragment)
                .commit();
        // Tab listeners can only be attached after findViewById has found both tabs above.
        selectPro();
        selectHomeWork();
    }

    @Override
    public void doRequest() {

    }

    class Back implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            HomeWorkManageActivity.this.finish();
        }

    }

    /**
     * 监听切换
     */
    private void selectPro() {
        mTabLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectHomeWork();
            }
        });
        mTabRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOldHomeWork();
            }
        });
    }

    /**
     * 最新作业
     */
    private void selectHomeWork() {
        // Exactly one tab is marked selected at a time.
        mTabLeft.setSelected(true);
        mTabRight.setSelected(false);
        fmmManager.beginTransaction().replace(R.id.ll_homework_parent, newHomeworkFragment)
                .commit();
        ZhuGeUtil.recordUserEvent("最新作业");
    }

    /**
     * 历史作业
     */
    private void selectOldHomeWork() {
        mTabLeft.setSelected(false);
        mTabRight.setSelected(true);
        fmmManager.beginTransaction().replace(R.id.ll_homework_parent, historyHomeworkFragment)
                .commit();
        ZhuGeUtil.recordUserEvent("历史作业");
    }

    @Override
    public void onResume() {
        super.onResume();
        initReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initReceiver.
        unregisterReceiver(receiveData);
    }

    /**
     * 继承BroadcastReceiver，接收HomeWrokFeedbackActivity发送的广播
     */
    public class ReceiveData extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String resefes = intent.getStringExtra("flag");
            // If state is absent it defaults to 0, which sends the refresh to the latest-homework
            // fragment.
            int state = intent.getIntExtra("state", 0);
            if (resefes.equals("refuse")) {
                // state 1 refreshes the history tab, and any other value, e.g. 0, refreshes the
                // latest tab.
                if (state == 1) {
                    historyHomeworkFragment.freshData();
                } else {
                    newHomeworkFragment.freshData();
                }
            }
        }
    }

    @Override
    public void initReceiver() {
        // 每次onResume都会注册，先注销上一次的接收器
        if (receiveData != null) {
            unregisterReceiver(receiveData);
        }
        // This action string matches the broadcast sent by HomeWrokFeedbackActivity after a
        // successful submit.
        IntentFilter filter = new IntentFilter("com.emb.android.homeworkrefuse");
        receiveData = new ReceiveData();
        registerReceiver(receiveData, filter);
    }

}
