/*
 * Pager adapter that pairs each supplied fragment with a title and an optional icon. The page
 * count is the size of the fragment list. Titles and icons wrap around by modulo when their arrays
 * are shorter than the list.
 */
package com.velsavo.android.parent.activity.learnguide.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * <p>功能描述：标签页的 Fragment 适配器：每页一个标题，可选一个图标</p>
 */
public class TabFtagmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

    private final String[] mTitles;
    private final int[] mIcons;
    private final List<Fragment> mFragments;

    public TabFtagmentAdapter(FragmentManager fm, String[] titles, int[] icons, List<Fragment> fragments) {
        super(fm);
        mTitles = titles;
        mIcons = icons;
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Wraps around: with 3 titles, page 4 gets mTitles[4 % 3] = mTitles[1]. mTitles must hold
        // at least one entry.
        return mTitles[position % mTitles.length];
    }

    @Override
    public int getIconResId(int index) {
        // Null icons give 0, meaning no icon resource. Otherwise the index wraps the same way as
        // the titles.
        return mIcons == null ? 0 : mIcons[index % mIcons.length];
    }
}
