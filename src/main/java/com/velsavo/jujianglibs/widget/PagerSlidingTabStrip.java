/*
 * Offers TabPageIndicator under this name; both constructors only pass their arguments through, so
 * all tab behaviour comes from TabPageIndicator.
 */
package com.velsavo.jujianglibs.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.velsavo.jujianglibs.widget.viewpagerindicator.TabPageIndicator;

/**
 * 可横向滑动的 ViewPager 标签栏：标签取自 PagerAdapter.getPageTitle，选中的标签下有指示线，
 * 点击标签翻页，翻页时标签跟着滚动。
 */
public class PagerSlidingTabStrip extends TabPageIndicator {

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
