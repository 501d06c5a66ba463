/*
 * ViewPager whose swipe paging can be switched off by one flag checked in both touch paths; page
 * changes through setCurrentItem still work.
 */
package com.velsavo.jujianglibs.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关闭左右滑动的ViewPager（setScrollble(false) 后只能通过 setCurrentItem 翻页）。
 */
public class MyViewPager extends ViewPager {

    private boolean mScrollble = true;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollble) {
        mScrollble = scrollble;
    }

    public boolean isScrollble() {
        return mScrollble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves the touch stream with the child views while paging is off.
        if (!mScrollble) {
            return false;
        }
        // An IllegalArgumentException raised by the superclass here is swallowed, and the event is
        // treated as not intercepted.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mScrollble) {
            // Returning false declines the gesture, so the pager does not consume it.
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
