/*
 * Shows a child's outside-school performance records as category tabs above a swipeable pager.
 * initView reads the date range and the starting category id from the Intent, then calls
 * doRequest. doRequest asks the server for per-category counts and turns them into a list of tab
 * entries. setNavigate then builds one tab view and one OutsideDetailFragment for each entry at
 * the same index, so items, titleVies and newsList stay parallel. Tab clicks move the pager, page
 * changes restyle the tabs and scroll the strip, and a one-time layout callback opens the page
 * whose id matched the requested category.
 */
package com.velsavo.android.parent.activity.outsideschoolperformance;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.outsideschoolperformance.bean.OutsidePerformanceType;
import com.velsavo.android.parent.activity.outsideschoolperformance.bean.OutsidePerformanceTypeBean;
import com.velsavo.android.parent.activity.outsideschoolperformance.fragment.OutsideDetailFragment;
import com.velsavo.android.parent.http.request.OutsidePerfermanceTypeNumberReq;
import com.velsavo.android.parent.util.LogUtil;
import com.velsavo.jujianglibs.bean.NewsNavigateInfo;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.util.SignGetter;
import com.velsavo.jujianglibs.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 校外表现详情
 *
 */
public class OutsideSchoolDetailActivity extends BaseActivity {

    // 装fragment
    private List<OutsideDetailFragment> newsList = new ArrayList<>();
    // 标题栏
    private LinearLayout bigLinear;
    // 装tab
    private List<TextView> titleVies = new ArrayList<>();
    // 开始时间
    private String startTime;
    // 结束时间
    private String stopTime;
    // 总共分类
    private String[] types;

    /**
     * Tab entries rebuilt from each successful response; index i here matches tab i in titleVies
     * and fragment i in newsList.
     */
    private List<NewsNavigateInfo> items = new ArrayList<>();
    // 初始页面
    private int initPosition = 0;
    // 记录进入该界面传过来的typeid
    private int initType;
    // 第一次进入初始化
    private boolean firstInto = true;
    /**
     * Horizontal container around the tab strip; scrollToChild moves it so the selected tab stays
     * in view.
     */
    private HorizontalScrollView scrollView;
    /**
     * Pixel gap kept to the left of the selected tab when scrolling, except for the first tab.
     */
    private int scrollOffset = 60;
    /**
     * Last x position applied by scrollToChild, used to skip scrolls that would not move the
     * strip.
     */
    private int lastScrollX = 0;
    private MyViewPager viewPager;

    /**
     * Inflates the layout and sets the title bar text; it must run before initView looks up views.
     */
    @Override
    public void setView() {
        setContentView(R.layout.activity_outside_school_detail);
        new EduBar(4, OutsideSchoolDetailActivity.this)
                .setTitle(getString(R.string.outside_performance_detail_label));
    }

    /**
     * Reads the launch parameters and starts the count request; tabs and pages exist only after
     * that request succeeds.
     */
    @Override
    public void initView() {
        types = getResources().getStringArray(R.array.performance_type_title3);
        startTime = getIntent().getStringExtra("startDate");
        stopTime = getIntent().getStringExtra("endDate");
        // Defaults to 0, the id of the always-present first tab, so without a typeId the first
        // page is chosen.
        initType = getIntent().getIntExtra("typeId", 0);
        viewPager = (MyViewPager) findViewById(R.id.viewpager);
        // The listener is attached before any adapter exists; it only takes effect once
        // setNavigate has filled titleVies.
        viewPager.setOnPageChangeListener(new onPageChangeListener());
        scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
        // Runs last because the request reads startTime and stopTime, which are set just above.
        doRequest();
    }

    @Override
    public void setListener() {

    }

    /**
     * Fetches per-category counts for the current child in the chosen date range and builds the
     * tab list from them.
     */
    @Override
    public void doRequest() {
        // 类别人数
        OutsidePerfermanceTypeNumberReq outsidePerfermanceTypeNumberReq = new OutsidePerfermanceTypeNumberReq();
        outsidePerfermanceTypeNumberReq.studentId = app.getCurrentChildSId();// 入参studentId
        outsidePerfermanceTypeNumberReq.startDate = startTime;
        outsidePerfermanceTypeNumberReq.endDate = stopTime;
        // Signs the request after every field is filled, so the signature covers the final values.
        SignGetter.setSign(outsidePerfermanceTypeNumberReq);
        new DoNetWork(OutsideSchoolDetailActivity.this, mHttpConfig, OutsidePerformanceTypeBean.class,
                outsidePerfermanceTypeNumberReq, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean isResultOK, Object result) {
                // A failed request leaves the screen without tabs or pages; nothing is retried.
                if (isResultOK) {
                    try {
                        // Cleared first so a repeated response does not keep entries from an
                        // earlier one.
                        items.clear();
                        OutsidePerformanceTypeBean bean = (OutsidePerformanceTypeBean) result;
                        OutsidePerformanceType performanceType = bean.getResult();
                        // A missing result leaves items empty and setNavigate is never called.
                        if (performanceType == null) {
                            return;
                        }
                        // 因为数据没有全部的情况，所以需要在此处处理
                        NewsNavigateInfo navigateInfo = new NewsNavigateInfo();
                        // The first tab always exists, gets id "0" and has no count; ids 1 to 6
                        // index the matching labels in types.
                        navigateInfo.setId("0");
                        navigateInfo.setCatname(types[0]);
                        items.add(navigateInfo);
                        // A category appears only when its count is non-zero; for example counts
                        // of 3, 0, 0, 2, 0, 0 give tabs with ids 0, 1 and 4.
                        if (performanceType.getDe() != 0) {
                            navigateInfo = new NewsNavigateInfo();
                            navigateInfo.setId("1");
                            navigateInfo.setCatname(types[1]);
                            navigateInfo.setNumber(performanceType.getDe());
                            items.add(navigateInfo);
                        }
                        if (performanceType.getZhi() != 0) {
                            navigateInfo = new NewsNavigateInfo();
                            navigateInfo.setId("2");
                            navigateInfo.setCatname(types[2]);
                            navigateInfo.setNumber(performanceType.getZhi());
                            items.add(navigateInfo);
                        }
                        if (performanceType.getTi() != 0) {
                            navigateInfo = new NewsNavigateInfo();
                            navigateInfo.setId("3");
                            navigateInfo.setCatname(types[3]);
                            navigateInfo.setNumber(performanceType.getTi());
                            items.add(navigateInfo);
                        }
                        if (performanceType.getMei() != 0) {
                            navigateInfo = new NewsNavigateInfo();
                            navigateInfo.setId("4");
                            navigateInfo.setCatname(types[4]);
                            navigateInfo.setNumber(performanceType.getMei());
                            items.add(navigateInfo);
                        }
                        if (performanceType.getRao() != 0) {
                            navigateInfo = new NewsNavigateInfo();
                            navigateInfo.setId("5");
                            navigateInfo.setCatname(types[5]);
                            navigateInfo.setNumber(performanceType.getRao());
                            items.add(navigateInfo);
                        }
                        if (performanceType.getQita() != 0) {
                            navigateInfo = new NewsNavigateInfo();
                            navigateInfo.setId("6");
                            navigateInfo.setCatname(types[6]);
                            navigateInfo.setNumber(performanceType.getQita());
                            items.add(navigateInfo);
                        }
                        // Only reached when no exception occurred; any error above is logged and
                        // the screen keeps no tabs.
                        setNavigate(items);
                    } catch (Exception e) {
                        LogUtil.error(getClass(), e.toString());
                    }
                }
            }
        }).request(true, getString(R.string.loading_please_wait));
    }

    // 初始化导航栏
    private void setNavigate(List<NewsNavigateInfo> items) {
        // An empty list builds nothing, so the pager keeps no adapter.
        if (items == null || items.size() == 0) {
            return;
        }
        bigLinear = (LinearLayout) findViewById(R.id.radioParent);
        int length = items.size();
        // For each entry, builds a frame with the label and (except the first) a count badge, adds
        // it to the strip, and creates the page's fragment.
        for (int i = 0; i < length; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelOffset(
                            R.dimen.outside_performance_title_bg_size),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                    getResources().getDimensionPixelOffset(
                            R.dimen.outside_performance_title_text_size),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                    getResources().getDimensionPixelOffset(
                            R.dimen.outside_performance_title_count_size),
                    getResources().getDimensionPixelOffset(
                            R.dimen.outside_performance_title_count_size));
            FrameLayout frameLayout = new FrameLayout(OutsideSchoolDetailActivity.this);
            NewsNavigateInfo info = items.get(i);
            TextView textView = new TextView(OutsideSchoolDetailActivity.this);
            textView.setBackgroundResource(R.drawable.tab_blue_white_select);
            textView.setText(info.getCatname());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
                    R.dimen.outside_performance_title_font_size));
            textView.setPadding(0, 10, 0, 10);
            textView.setGravity(Gravity.CENTER);
            layoutParams2.topMargin = 8;
            frameLayout.addView(textView, layoutParams2);
            // The first tab has no number set, so it gets no count badge.
            if (i != 0) {
                TextView tvCount = new TextView(OutsideSchoolDetailActivity.this);
                tvCount.setBackgroundResource(R.drawable.msg_background);
                tvCount.setText(info.getNumber() + "");
                tvCount.setGravity(Gravity.CENTER);
                tvCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
                        R.dimen.outside_performance_title_count_font_size));
                tvCount.setTextColor(getResources().getColor(R.color.white));
                layoutParams1.gravity = Gravity.RIGHT;
                frameLayout.addView(tvCount, layoutParams1);
            }
            layoutParams.leftMargin = 8;
            layoutParams.rightMargin = 8;
            // The tab whose id equals initType starts selected and its index becomes initPosition;
            // if no id matches, initPosition stays 0 and no tab is marked selected here.
            if (Integer.valueOf(info.getId()) == initType) {
                initPosition = i;
                textView.setSelected(true);
                textView.setTextColor(getResources().getColor(R.color.white));
            } else {
                textView.setSelected(false);
                textView.setTextColor(getResources().getColor(R.color.tab_blue));
            }
            // Each click listener keeps its own index, which is also the pager position of the
            // matching fragment.
            frameLayout.setOnClickListener(new onclickTabListener(i));
            bigLinear.addView(frameLayout, layoutParams);
            titleVies.add(textView);
            OutsideDetailFragment outsideFragment = new OutsideDetailFragment();
            outsideFragment.setInfo(items.get(i));
            // Passes the same date range to each page so the pages query the period counted in the
            // tabs.
            outsideFragment.setReq(app, startTime, stopTime);
            newsList.add(outsideFragment);
        }
        // The adapter returns the prebuilt fragments in list order, so page i matches tab i.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), newsList));
        // Selecting the first page is deferred until the tab strip has been laid out, so
        // scrollToChild can read real tab positions.
        bigLinear.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The global layout callback fires on every layout pass; this flag limits the jump
                // to initPosition to the first pass.
                if (firstInto) {
                    // 用于页面的初始化
                    viewPager.setCurrentItem(initPosition);
                    firstInto = false;
                }
            }
        });
    }

    /**
     * Pager adapter over a fixed list of prebuilt fragments: getCount is the list size and getItem
     * returns the stored instance rather than a new one.
     */
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        List<OutsideDetailFragment> fragmentList;

        public MyFragmentPagerAdapter(FragmentManager fm,
                                      List<OutsideDetailFragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }

    // 点击tab的监听
    class onclickTabListener implements View.OnClickListener {

        private int position;

        public onclickTabListener(int position) {
            this.position = position;
        }

        /**
         * Moves the pager, then styles only the clicked tab as selected (white text) and the
         * others as unselected (blue text).
         */
        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(position);
            for (int j = 0; j < titleVies.size(); j++) {
                titleVies.get(j).setSelected(false);
                titleVies.get(j).setTextColor(
                        getResources().getColor(R.color.tab_blue));
            }
            // Child 0 of the frame is the label TextView, because the label is added before the
            // badge.
            FrameLayout tv = (FrameLayout) v;
            tv.getChildAt(0).setSelected(true);
            ((TextView)tv.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
        }
    }

    // view左右滑动的监听
    class onPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        /**
         * Restyles the tabs whether the page changed by swipe, by tab click or by the initial
         * jump, then scrolls the strip to the selected tab.
         */
        @Override
        public void onPageSelected(int position) {
            for (int j = 0; j < titleVies.size(); j++) {
                titleVies.get(j).setSelected(false);
                titleVies.get(j).setTextColor(
                        getResources().getColor(R.color.tab_blue));
            }
            titleVies.get(position).setTextColor(
                    getResources().getColor(R.color.white));
            titleVies.get(position).setSelected(true);
            // The offset is always 0 here, so only the tab's left edge decides the scroll.
            scrollToChild(position, 0);
        }
    }

    /**
     * 滚动到指定的tab
     */
    private void scrollToChild(int position, int offset) {

        // Target x is the tab's left edge within the strip plus offset.
        int newScrollX = bigLinear.getChildAt(position).getLeft() + offset;
        // Every tab but the first is pulled back by scrollOffset; for example a tab whose left
        // edge is at 300 scrolls the strip to 240, while tab 0 scrolls to 0.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }

        // Skips the call when the strip is already at the target.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollView.scrollTo(newScrollX, 0);
        }
    }
}
