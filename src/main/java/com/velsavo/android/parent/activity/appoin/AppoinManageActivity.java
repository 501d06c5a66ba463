/*
 * A two-tab screen that holds two AppoinMainFragment instances, told apart by their isReceive
 * argument. Switching tabs hides both and shows one, and mFragmentTag records which tab is active.
 * The search button opens AppointSearchActivity. The filters it returns are written into the send
 * or receive filter cache of AppoinUtils, and the active tab's inner fragment then runs doSearch.
 * Returning with request code 10011, 10041 or 10051 re-runs the search on the active tab. When the
 * activity is recreated, the restored fragments are linked back to the fields before any tab is
 * shown.
 */
package com.velsavo.android.parent.activity.appoin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.appoin.fragment.AppoinMainFragment;
import com.velsavo.android.parent.activity.appoin.model.AppoinFilterCache;
import com.velsavo.android.parent.activity.appoin.utils.AppoinUtils;

/**
 * 约谈管理
 */
public class AppoinManageActivity extends BaseActivity {
    /**
     * Tab codes. SEND is 1, matching the starting value of mFragmentTag.
     */
    private static final int RECEIVE = 2;
    private static final int SEND = 1;

    public TextView mTabRight;
    public TextView mTabLeft;
    public View mMainView;
    private ImageButton back;

    private ImageView mImgSend;
    private ImageButton mImgBtnSearch;
    private AppoinMainFragment mAppoinSend;
    private AppoinMainFragment mAppoinReceive;
    private int mFragmentTag = 1;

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
        // After recreation the fragment manager re-attaches the old fragments by itself. Linking
        // them back here stops switchFragment from adding a second copy of each into the
        // container. Fragments without arguments are skipped.
        if (savedInstanceState != null) {
            List<Fragment> restored = getSupportFragmentManager().getFragments();
            if (restored != null) {
                for (Fragment f : restored) {
                    if (f instanceof AppoinMainFragment && f.getArguments() != null) {
                        if (f.getArguments().getBoolean("isReceive")) {
                            mAppoinReceive = (AppoinMainFragment) f;
                        } else {
                            mAppoinSend = (AppoinMainFragment) f;
                        }
                    }
                }
            }
        }
        setContentView(R.layout.appoin_main_activity);
        // Both filter caches are reset on every creation, so filters from an earlier visit do not
        // carry over.
        AppoinUtils.clearFilterCache();
        initViews();
        setlisteners();
    }

    private void setSendFrag() {
        mTabLeft.setSelected(true);
        mTabRight.setSelected(false);
        switchFragment(SEND);
    }

    private void setReceiveFrag() {
        mTabLeft.setSelected(false);
        mTabRight.setSelected(true);
        switchFragment(RECEIVE);
    }

    private void initViews() {

        back = (ImageButton) findViewById(R.id.course_header_backs);
        mImgBtnSearch = (ImageButton) findViewById(R.id.imbtn_atten_search);
        mMainView = findViewById(R.id.course_parentid);
        mTabLeft = (TextView) findViewById(R.id.tab_left);
        mTabRight = (TextView) findViewById(R.id.tab_right);
        mImgSend = (ImageView) findViewById(R.id.iv_appoin_send);
        // The send button is only made visible here. When isMajorParent is false, it keeps
        // whatever visibility the layout gives it.
        if (AppoinUtils.isMajorParent) {
            mImgSend.setVisibility(View.VISIBLE);
        }
        // Opens on the send tab. This creates that fragment, unless one was restored, and sets
        // mFragmentTag to SEND.
        setSendFrag();
    }

    private void switchFragment(int tag) {
        if (tag == RECEIVE) {
            // Fragments are created lazily, on the first switch to their tab. commit() runs
            // asynchronously, so the arguments set just after addFragment are in place before the
            // fragment attaches. The isReceive flag is also what onCreate uses to sort restored
            // fragments.
            if (mAppoinReceive == null) {
                mAppoinReceive = new AppoinMainFragment();
                addFragment(mAppoinReceive);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isReceive", true);
                mAppoinReceive.setArguments(bundle);
            }
            showFragment(mAppoinReceive);
            mFragmentTag = RECEIVE;
        } else {
            if (mAppoinSend == null) {
                mAppoinSend = new AppoinMainFragment();
                addFragment(mAppoinSend);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isReceive", false);
                mAppoinSend.setArguments(bundle);
            }
            showFragment(mAppoinSend);
            mFragmentTag = SEND;
        }
    }

    private void setlisteners() {
        mTabLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSendFrag();
            }
        });

        mTabRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setReceiveFrag();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppoinManageActivity.this.finish();
            }
        });

        mImgBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AppoinManageActivity.this,
                        AppointSearchActivity.class);
                // Tells the search screen which tab started it. For example, on the receive tab
                // mFragmentTag is 2, so the extra is true.
                intent.putExtra("isReceive", mFragmentTag == RECEIVE);
                startActivityForResult(intent,
                        10001);
            }
        });

        mImgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(AppoinManageActivity.this.getApplicationContext(),
                        SendAppoinActivity.class);
                startActivityForResult(intent,
                        10011);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10001: 搜索返回；10011、10041、10051: 发送约谈后刷新
        if (requestCode == 10001) {
            // Returning with no data, for example after backing out of the search screen, changes
            // nothing. resultCode is not checked, so any returned data is applied.
            if (data == null) {
                return;
            }
            String startYear = data.getStringExtra("startTime");
            String endYear = data.getStringExtra("endTime");
            String teacherName = data.getStringExtra("teacherName");
            String theme = data.getStringExtra("theme");
            // The filters go only into the cache of the tab that was active when the result came
            // back. Only that tab's inner fragment runs the search again.
            switch (mFragmentTag) {
                case SEND:
                    AppoinFilterCache sendFilterCache = AppoinUtils
                            .getSendFilterCache();
                    sendFilterCache.setStartTime(startYear);
                    sendFilterCache.setEndTime(endYear);
                    sendFilterCache.setTeacherName(teacherName);
                    sendFilterCache.setTheme(theme);
                    mAppoinSend.getCurrentFragment().doSearch();
                    break;
                case RECEIVE:
                    AppoinFilterCache recvFilterCache = AppoinUtils
                            .getRecvFilterCache();
                    recvFilterCache.setStartTime(startYear);
                    recvFilterCache.setEndTime(endYear);
                    recvFilterCache.setTeacherName(teacherName);
                    recvFilterCache.setTheme(theme);
                    mAppoinReceive.getCurrentFragment().doSearch();
                    break;

                default:
                    break;
            }

        } else if (requestCode == 10011
                || requestCode == 10041 || requestCode == 10051) {
            // For these codes the active tab refreshes whatever the resultCode is.
            switch (mFragmentTag) {
                case SEND:
                    mAppoinSend.getCurrentFragment().doSearch();
                    break;
                case RECEIVE:
                    mAppoinReceive.getCurrentFragment().doSearch();
                    break;

                default:
                    break;
            }
        }
        // Called last so that FragmentActivity can still pass on results meant for fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void addFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.appoin_main_contain, fragment);
        ft.commit();
    }

    public void removeFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(fragment);
        ft.commit();
    }

    /**
     * Hides both tabs and shows the target in one transaction, so only one is visible.
     * commitAllowingStateLoss avoids an exception when switching after the state has been saved,
     * but that change may not survive a restore.
     */
    public void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (mAppoinSend != null) {
            ft.hide(mAppoinSend);
        }
        if (mAppoinReceive != null) {
            ft.hide(mAppoinReceive);
        }
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        this.finish();
        super.onBackPressed();
    }

}
