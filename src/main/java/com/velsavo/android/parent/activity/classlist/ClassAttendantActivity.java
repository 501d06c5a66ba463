/*
 * Duty-roster screen with two tabs, this week and next week. Each tab is a ClassAttendantFragment
 * placed in R.id.rl_contain and given the class id plus an is_this_week flag. initView first takes
 * back fragments the fragment manager restored, matched by that flag, then shows this week.
 * switchFragment creates a tab's fragment on its first use. showFragment hides whichever fragments
 * exist and shows the chosen one. An OK result for REQUEST_ARRANGE makes each existing fragment
 * fetch its data again.
 */
package com.velsavo.android.parent.activity.classlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.classlist.fragment.ClassAttendantFragment;
import com.velsavo.jujianglibs.util.ContentViewInject;

/**
 * 值班表
 */
@ContentViewInject(ContentViewId = R.layout.activity_class_attendant)
public class ClassAttendantActivity extends BaseActivity {
    /**
     * Intent extra key, also reused as the argument key for the class id in each fragment's
     * bundle.
     */
    public static final String CLASS_ID = "class_id";

    private final static int REQUEST_ARRANGE = 111;
    /**
     * THIS_WEEK and NEXT_WEEK are the tab values accepted by switchFragment.
     */
    private static final int THIS_WEEK = 0;
    private static final int NEXT_WEEK = 1;

    private ImageView mIvBack;
    private TextView mTvThisWeek, mTvNextWeek;
    /**
     * Null until created or recovered; showFragment and onActivityResult check for null before
     * use.
     */
    private ClassAttendantFragment mThisWeekFragment, mNextWeekFragment;

    private boolean isMaster;
    private String mClassId;

    @Override
    public void setListener() {

    }

    @Override
    public void setView() {
        mClassId = getIntent().getStringExtra(CLASS_ID);

        mIvBack = (ImageView) getView(R.id.iv_back);
        mTvThisWeek = (TextView) getView(R.id.tv_this_week);
        mTvNextWeek = (TextView) getView(R.id.tv_next_week);
    }

    @Override
    public void initView() {
        // Week fragments that the fragment manager restored are taken up again, not added twice.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof ClassAttendantFragment && f.getArguments() != null) {
                if (f.getArguments().getBoolean("is_this_week")) {
                    mThisWeekFragment = (ClassAttendantFragment) f;
                } else {
                    mNextWeekFragment = (ClassAttendantFragment) f;
                }
            }
        }
        // Runs after recovery, so a restored this-week fragment is shown instead of a second one
        // being added.
        switchFragment(THIS_WEEK);

        setLisener();

    }

    @Override
    public void doRequest() {

    }

    /**
     * Marks the chosen tab as selected, creates and adds its fragment only if the field is null,
     * then shows it. For example, the first tap on next week creates and adds a fragment, while
     * later taps only call showFragment.
     */
    private void switchFragment(int i) {
        switch (i) {
            case THIS_WEEK:
                mTvThisWeek.setSelected(true);
                mTvNextWeek.setSelected(false);
                if (mThisWeekFragment == null) {
                    mThisWeekFragment = new ClassAttendantFragment();
                    mThisWeekFragment.setUserVisibleHint(true);
                    addFragment(mThisWeekFragment);

                    Bundle bundle = new Bundle();
                    // initView reads this flag to tell the two fragments apart after a restore.
                    bundle.putBoolean("is_this_week", true);
                    bundle.putString(CLASS_ID, mClassId);
                    mThisWeekFragment.setArguments(bundle);
                }
                showFragment(mThisWeekFragment);
                break;
            case NEXT_WEEK:
                mTvThisWeek.setSelected(false);
                mTvNextWeek.setSelected(true);
                if (mNextWeekFragment == null) {
                    mNextWeekFragment = new ClassAttendantFragment();
                    mNextWeekFragment.setUserVisibleHint(true);

                    Bundle bundle2 = new Bundle();
                    // False marks the next-week fragment, which initView assigns to
                    // mNextWeekFragment.
                    bundle2.putBoolean("is_this_week", false);
                    bundle2.putString(CLASS_ID, mClassId);
                    mNextWeekFragment.setArguments(bundle2);
                    addFragment(mNextWeekFragment);
                }
                showFragment(mNextWeekFragment);

                break;
        }
    }

    private void setLisener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTvThisWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchFragment(THIS_WEEK);
            }
        });

        mTvNextWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchFragment(NEXT_WEEK);
            }
        });
    }

    public void addFragment(Fragment frag) {
        // The add is committed in its own transaction before showFragment commits the hide/show
        // transaction.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.rl_contain, frag);
        transaction.commit();
    }

    /**
     * Fragment的隐藏与显示
     *
     * @param frag
     */
    public void showFragment(Fragment frag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hiding every existing fragment before showing the target keeps exactly one tab visible.
        if (mThisWeekFragment != null) {
            transaction.hide(mThisWeekFragment);
        }
        if (mNextWeekFragment != null) {
            transaction.hide(mNextWeekFragment);
        }
        transaction.show(frag);
        // Allows the switch even after state is saved, at the cost of that change not being kept
        // on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results that carry data are handled; RESULT_OK with null data is ignored.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ARRANGE: //排班返回值处理
                    // Only weeks whose fragment exists are refreshed.
                    if (mThisWeekFragment != null) {
                        mThisWeekFragment.fetchData();
                    }
                    if (mNextWeekFragment != null) {
                        mNextWeekFragment.fetchData();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
