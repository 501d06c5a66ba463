/*
 * Shows a horizontally scrolling row of text tabs, one per ViewPager page, and keeps the
 * highlighted tab and a 2 dp underline matched to the current page. Selection lives in
 * mSelectedIndex, which tab clicks, pager page changes and adapter rebuilds all write and which
 * updateTabs and onDraw read. The indicator registers itself as the pager's page-change listener
 * and passes every event on to the single optional listener. setViewPager must run before
 * setCurrentItem or notifyDataSetChanged: the first throws without a pager and the second reads
 * the pager's adapter.
 */
package com.velsavo.jujianglibs.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：每页一个标签（PagerAdapter.getPageTitle），点击标签翻页，选中的标签高亮并带下划线。
 * 适配器是 IconPagerAdapter 时标签左边显示图标。
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

    private static final int SELECTED_COLOR = 0xFF1EA1F3;
    private static final int NORMAL_COLOR = 0xFF666666;

    /**
     * The only child of the scroll view; its child at position i is the tab for page i.
     */
    private final LinearLayout mTabLayout;
    private final Paint mLinePaint = new Paint();
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * May differ from the pager's item between a tab click and the pager's callback; both paths
     * end by calling updateTabs.
     */
    private int mSelectedIndex;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab row to this view's width when its content is narrower, so the equal
        // weights below divide the whole width.
        setFillViewport(true);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLinePaint.setColor(SELECTED_COLOR);
        // Ensures onDraw runs so the underline is painted.
        setWillNotDraw(false);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager does nothing, so this indicator is never added twice as its
        // listener.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            // Detaches from the old pager first so its page events stop moving this indicator's
            // selection.
            mViewPager.removeOnPageChangeListener(this);
        }
        // An adapter is required because the rebuild below reads its count and titles.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        // Binds first, because setCurrentItem throws while no pager is bound.
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mSelectedIndex = item;
        // If the page changes, the pager calls onPageSelected with the same index, so the tabs are
        // updated a second time with no change.
        mViewPager.setCurrentItem(item);
        updateTabs();
    }

    public int getCurrentItem() {
        return mSelectedIndex;
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        // Tabs are rebuilt from scratch, so views previously returned by getTabView are no longer
        // shown.
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;
        int count = adapter.getCount();
        int pad = dp(12);
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            // A null title still gets a tab, keeping tab positions equal to page positions.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // A resource id of 0 means the page has no icon.
            if (iconAdapter != null && iconAdapter.getIconResId(i) != 0) {
                tab.setCompoundDrawablesWithIntrinsicBounds(iconAdapter.getIconResId(i), 0, 0, 0);
            }
            // The anonymous listener needs a final copy of the loop index.
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the row's width.
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        mSelectedIndex = mViewPager.getCurrentItem();
        // Pulls the selection back inside the new tab range, e.g. 3 tabs while the pager is at 5
        // gives 2; with 0 tabs it becomes 0, no child exists there and nothing is highlighted or
        // underlined.
        if (mSelectedIndex >= count) {
            mSelectedIndex = Math.max(0, count - 1);
        }
        updateTabs();
        requestLayout();
    }

    public int getTabCount() {
        return mTabLayout.getChildCount();
    }

    public TextView getTabView(int index) {
        // getChildAt returns null for an index outside 0..count-1.
        return (TextView) mTabLayout.getChildAt(index);
    }

    private void updateTabs() {
        for (int i = 0; i < mTabLayout.getChildCount(); i++) {
            TextView tab = (TextView) mTabLayout.getChildAt(i);
            boolean selected = i == mSelectedIndex;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
        }
        final View selectedTab = mTabLayout.getChildAt(mSelectedIndex);
        if (selectedTab != null) {
            // Posted so the tab's position and width are read after the pending layout; e.g. view
            // width 400, tab left 600 and tab width 100 scroll to 450, centering the tab, and the
            // scroll view clamps targets beyond either end.
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(selectedTab.getLeft() - (getWidth() - selectedTab.getWidth()) / 2, 0);
                }
            });
        }
        // Redraws the underline at the new tab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabLayout.getChildAt(mSelectedIndex);
        if (tab != null) {
            // A 2 dp bar along the bottom edge, spanning exactly the selected tab's left and
            // right.
            canvas.drawRect(tab.getLeft(), getHeight() - dp(2), tab.getRight(), getHeight(), mLinePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A swipe only updates the tabs; it does not call the pager back.
        mSelectedIndex = position;
        updateTabs();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
