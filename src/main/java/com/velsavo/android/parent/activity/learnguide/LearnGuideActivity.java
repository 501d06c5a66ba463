/*
 * Hosts two tabs that swap between a this-week preview fragment and a history preview fragment
 * inside one container. initView selects the left tab and shows the week fragment, and a tab click
 * switches only when the other tab is current, as tracked in mTag. switchFragment first recovers
 * fragments already held by the fragment manager under their class-name tag. It creates and adds a
 * fragment only if none is found, then showFragment hides both and shows the chosen one, so
 * fragments are reused and stay alive while hidden.
 */
package com.velsavo.android.parent.activity.learnguide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.learnguide.fragment.HisPreviewFragment;
import com.velsavo.android.parent.activity.learnguide.fragment.TswkPreviewFragment;

/**
 * <p>功能描述：学习指导</p>
 */
public class LearnGuideActivity extends BaseActivity implements OnClickListener {

    private TextView mTabLeft, mTabRight;
    private final static int WEEK = 1, HISWEEK = 2;
    /**
     * onClick compares against this value so that pressing the tab already shown does nothing.
     */
    private int mTag = WEEK;
    private TswkPreviewFragment mTswkpreFragment;
    private HisPreviewFragment mHisPreFragment;

    @Override
    public void setView() {
        setContentView(R.layout.activity_learn_guide);
    }

    @Override
    public void initView() {
        mTabLeft = (TextView) findViewById(R.id.tab_left);
        mTabRight = (TextView) findViewById(R.id.tab_right);

        weekFrag();
    }

    private void weekFrag() { // 本周预习
        mTabLeft.setSelected(true);
        mTabRight.setSelected(false);
        switchFragment(WEEK);
    }

    private void hisWeekFrag() { // 历史预习
        mTabLeft.setSelected(false);
        mTabRight.setSelected(true);
        switchFragment(HISWEEK);
    }

    private void switchFragment(int tag) {
        FragmentManager fm = getSupportFragmentManager();
        // Fragments the system restores after recreation keep the class-name tag given in
        // addFragment, so looking them up here keeps a second copy from being added on top.
        if (mTswkpreFragment == null) {
            mTswkpreFragment = (TswkPreviewFragment) fm.findFragmentByTag(TswkPreviewFragment.class.getName());
        }
        if (mHisPreFragment == null) {
            mHisPreFragment = (HisPreviewFragment) fm.findFragmentByTag(HisPreviewFragment.class.getName());
        }
        if (tag == WEEK) {
            if (mTswkpreFragment == null) {
                mTswkpreFragment = new TswkPreviewFragment();
                addFragment(mTswkpreFragment);
            }
            showFragment(mTswkpreFragment);
            mTag = WEEK;
        } else {
            if (mHisPreFragment == null) {
                mHisPreFragment = new HisPreviewFragment();
                addFragment(mHisPreFragment);
            }
            showFragment(mHisPreFragment);
            mTag = HISWEEK;
        }
    }

    public void addFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The class name doubles as the tag that switchFragment passes to findFragmentByTag, so
        // the tag and the lookup must stay in step.
        ft.add(R.id.content_fragment, fragment, fragment.getClass().getName());
        ft.commit();
    }

    public void removeFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(fragment);
        ft.commit();
    }

    public void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Hiding every known fragment before showing the target leaves only the target visible.
        // Nulls are skipped because a fragment exists only after its tab has been chosen once.
        if (mTswkpreFragment != null) {
            ft.hide(mTswkpreFragment);
        }
        if (mHisPreFragment != null) {
            ft.hide(mHisPreFragment);
        }
        ft.show(fragment);
        // commitAllowingStateLoss lets the switch go through even after the state has been saved,
        // at the cost that this change can be lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void doRequest() {

    }

    @Override
    public void setListener() {
        mTabLeft.setOnClickListener(this);
        mTabRight.setOnClickListener(this);
        findViewById(R.id.header_backs).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_backs:
                finish();
                break;
            case R.id.tab_left:
                // Pressing the left tab while the week view is already shown falls through without
                // reloading anything.
                if (mTag == HISWEEK) {
                    weekFrag();
                }
                break;
            case R.id.tab_right:
                if (mTag == WEEK) {
                    hisWeekFrag();
                }
                break;
            default:
                break;
        }
    }

}
