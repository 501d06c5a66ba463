/*
 * Hosts a tab strip and pager of appointment list pages, one AppoinChildFragment per status name,
 * in send or receive mode as the arguments say. initData builds every child with its fgName and
 * mode, then builds the adapter, so it must run before initView attaches that adapter. initView
 * also sets mTitles, which the adapter reads for tab titles. The page change listener stores the
 * selected index, and getCurrentFragment uses it to return the visible child.
 */
package com.velsavo.android.parent.activity.appoin.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsavo.android.parent.R;
import com.velsavo.jujianglibs.widget.MyViewPager;
import com.velsavo.jujianglibs.widget.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppoinMainFragment extends Fragment{

	/**
	 * The child fragment reads this mode flag under the same "isReceive" key.
	 */
	public static final String TYPE_NAME = "isReceive";
	private TabPageIndicator mIndicator;
	private MyViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	private List<Fragment> mTabContents = new ArrayList<Fragment>();
	/**
	 * The send tabs include "未发布" and omit "已拒绝"; the receive tabs do the reverse. Each name
	 * reaches the child as fgName and picks its status filter there.
	 */
	private List<String> mSendDatas = Arrays.asList("全部", "未发布", "待接受", "预约中",
			"预约成功", "预约失败", "已取消");
	private List<String> mReceiveDatas = Arrays.asList("全部", "待接受", "预约中",
			"预约成功", "预约失败", "已拒绝", "已取消");
	private List<String> mTitles;
	private boolean isReceive = false;
	private View mRootView;
	/**
	 * Each mode keeps its own index; only one is used, since isReceive is fixed after initData.
	 * Both default to 0, the first tab.
	 */
	private int mCurrentReceiveFragment;
	private int mCurrentSendFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Built once per instance; the cached view is reused, as in the child fragment.
		if (null == mRootView) {
			mRootView = inflater.inflate(R.layout.appoin_main_fragment, container, false);
			initData();
			initView();
		}

		if (null == mRootView) return super.onCreateView(inflater, container, savedInstanceState);

		return mRootView;
	}

	@Override
	public void onDestroyView() {
		((ViewGroup)mRootView.getParent()).removeView(mRootView);
		super.onDestroyView();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			isReceive = bundle.getBoolean(TYPE_NAME);
		}
		// Adds one child per tab name in list order, so positions in mTabContents match the title
		// positions.
		if (isReceive) {
			for (int i = 0; i < mReceiveDatas.size(); i++) {
				AppoinChildFragment appoinMessageFragment = new AppoinChildFragment();
				mTabContents.add(appoinMessageFragment);
				Bundle appoinMessageBundle = new Bundle();
				appoinMessageBundle.putString("fgName", mReceiveDatas.get(i));
				appoinMessageBundle.putBoolean(TYPE_NAME, isReceive);
				appoinMessageFragment.setArguments(appoinMessageBundle);
			}
		} else {
			for (int i = 0; i < mSendDatas.size(); i++) {
				AppoinChildFragment appoinMessageFragment = new AppoinChildFragment();
				mTabContents.add(appoinMessageFragment);
				Bundle appoinMessageBundle = new Bundle();
				appoinMessageBundle.putString("fgName", mSendDatas.get(i));
				appoinMessageBundle.putBoolean(TYPE_NAME, isReceive);
				appoinMessageFragment.setArguments(appoinMessageBundle);
			}
		}
		// Uses the child fragment manager because the pages are nested in this fragment; getItem
		// returns the prebuilt instances.
		mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
			@Override
			public int getCount() {
				return mTabContents.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mTabContents.get(position);
			}

			@Override
			public CharSequence getPageTitle(int position) {
				// The modulo keeps the index in range; both title lists and the tab list have 7
				// entries.
				return mTitles.get(position % mTitles.size());
			}
		};
	}

	public void initView() {
		mIndicator = (TabPageIndicator) mRootView.findViewById(R.id.appoin_indicator);
		mViewPager = (MyViewPager) mRootView.findViewById(R.id.vp_appoin_contain);

		if (isReceive) { // 预约消息

			mTitles = mReceiveDatas;
			mViewPager.setAdapter(mAdapter);
		} else {

			mTitles = mSendDatas;
			mViewPager.setAdapter(mAdapter);
		}
		// ViewPager raises any limit below 1 to 1, so the pages next to the current one are still
		// created.
		mViewPager.setOffscreenPageLimit(0);
        mIndicator.setViewPager(mViewPager, 0);
		// The listener goes on the indicator, which forwards page changes from the pager it is
		// bound to.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
			public void onPageScrollStateChanged(int arg0) {

			}

            @Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

            @Override
			public void onPageSelected(int index) {
				if (isReceive) {
					mCurrentReceiveFragment = index;
				}else{
					mCurrentSendFragment = index;
				}
			}
		});
	}

	/**
	 * 外部调用，获取当前活动的子Fragement
	 */
	public AppoinChildFragment getCurrentFragment(){
		if(isReceive){
			return (AppoinChildFragment) mAdapter.getItem(mCurrentReceiveFragment);
		}else{
			return (AppoinChildFragment) mAdapter.getItem(mCurrentSendFragment);
		}
	}

}
