/*
 * Feeds a ViewPager from a fragment list the adapter keeps as given, so page n is element n.
 */
package com.velsavo.android.parent.activity.attendance.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the attendance screen: one fragment a page, in list order.
 */
public class MyFragPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> mFragments;

	public MyFragPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages, so the pager shows nothing instead of failing here.
		return mFragments == null ? 0 : mFragments.size();
	}
}
