/*
 * Builds the guide pager from the GUIDE_PAGES drawables. The adapter makes one GuideFragment per
 * page and passes the page's drawable and an end-page flag in its arguments; only the last page
 * gets the flag. initView looks the pager up in the layout that setView sets, so it only works
 * after setView. setListener and doRequest do nothing here.
 */
package com.velsavo.android.parent.splash;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.splash.fragment.GuideFragment;

/**
 * 引导页: the guide pages, swiped one by one; the last page's start button (GuideFragment) leaves
 * for the splash screen.
 */
public class GuideActivity extends BaseActivity {

    private static final int[] GUIDE_PAGES = {R.drawable.guide_page1, R.drawable.guide_page2, R.drawable.guide_page3};

    private ViewPager mViewPager;

    @Override
    public void setView() {
        setContentView(R.layout.guide_activity);
    }

    @Override
    public void initView() {
        mViewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                GuideFragment fragment = new GuideFragment();
                Bundle args = new Bundle();
                args.putInt(GuideFragment.GUIDE_DRAWABLE, GUIDE_PAGES[position]);
                // With three pages, only position 2 (the length minus one) gets true.
                args.putBoolean(GuideFragment.IS_END_PAGE, position == GUIDE_PAGES.length - 1);
                // Passed as fragment arguments rather than through a constructor, so the values
                // survive when the system recreates the fragment.
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return GUIDE_PAGES.length;
            }
        });
    }

    @Override
    public void setListener() {
    }

    @Override
    public void doRequest() {
    }
}
