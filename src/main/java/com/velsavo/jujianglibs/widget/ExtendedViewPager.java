/*
 * Lets a TouchImageView keep a horizontal drag while it can still pan, so the page turns only once
 * the image reaches its edge.
 */
package com.velsavo.jujianglibs.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 与 TouchImageView 配合的ViewPager：图片放大后先在图片内拖动，拖到边缘才翻页。
 */
public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof TouchImageView) {
            // dx is the finger's movement, and the image scrolls against it, so a drag right (dx >
            // 0) checks the negative direction.
            return v.canScrollHorizontally(-dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
