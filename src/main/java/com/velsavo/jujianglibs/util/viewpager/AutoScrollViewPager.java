/*
 * Drives page turns from a Runnable on a main-looper handler: startAutoScroll schedules it, and
 * each run moves one page forward (wrapping to 0) and reschedules itself. Touches, detach and
 * attach cancel or restart it. A scroller swapped in by reflection stretches the duration of
 * automatic turns by a factor while swipes keep normal speed. mSwiping is the shared flag: it is
 * set on finger down and cleared before each automatic turn.
 */
package com.velsavo.jujianglibs.util.viewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A pager that turns to the next page every interval once {@link #startAutoScroll()} ran; a
 * finger on it holds the turning until it is lifted.
 */
public class AutoScrollViewPager extends JazzyViewPager {

    private static final long DEFAULT_INTERVAL = 1500;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mInterval = DEFAULT_INTERVAL;
    /**
     * Set by startAutoScroll and not cleared in this class. Pauses come from mTouching and from
     * detaching.
     */
    private boolean mAutoScroll;
    private boolean mTouching;
    private FactorScroller mScroller;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // A run that arrives while stopped or touched does nothing and does not reschedule;
            // lifting the finger posts a new one.
            if (!mAutoScroll || mTouching) {
                return;
            }
            // With no adapter or a single page there is nothing to turn. The loop still polls each
            // interval, so pages added later start turning.
            if (adapter == null || adapter.getCount() <= 1) {
                mHandler.postDelayed(this, mInterval);
                return;
            }
            if (mScroller != null) {
                mScroller.mSwiping = false;
            }
            int next = getCurrentItem() + 1;
            // On the last page next equals getCount, so the pager smooth-scrolls back to page 0.
            setCurrentItem(next < adapter.getCount() ? next : 0, true);
            mHandler.postDelayed(this, mInterval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        initScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    /** Puts a scroller whose page turns can be slowed down by a factor in place of the pager's own. */
    private void initScroller() {
        try {
            // ViewPager's private mScroller and sInterpolator are read by name. If either lookup
            // fails, mScroller stays null and the duration factor has no effect.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            mScroller = new FactorScroller(getContext(), (Interpolator) interpolator.get(null));
            field.set(this, mScroller);
        } catch (Exception e) {
            mScroller = null;
        }
    }

    /** Milliseconds between two turns. */
    public void setInterval(long interval) {
        mInterval = interval;
    }

    /** How many times slower than a swipe an automatic turn runs. */
    public void setAutoScrollDurationFactor(double factor) {
        if (mScroller != null) {
            // With factor 3 and a scroll duration of 600 ms, an automatic turn runs for 1800 ms.
            mScroller.mFactor = factor;
        }
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        // Removing first keeps repeated calls from queuing several loops that would turn pages
        // faster than the interval.
        mHandler.removeCallbacks(mTurn);
        mHandler.postDelayed(mTurn, mInterval);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
            // A pending turn is dropped on finger down. After lift or cancel, the next turn waits
            // a full interval.
            mHandler.removeCallbacks(mTurn);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
            if (mAutoScroll) {
                mHandler.removeCallbacks(mTurn);
                mHandler.postDelayed(mTurn, mInterval);
            }
        }
        if (mScroller != null && action == MotionEvent.ACTION_DOWN) {
            // A swipe, and the settling after it, run at normal speed.
            mScroller.mSwiping = true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoScroll) {
            mHandler.removeCallbacks(mTurn);
            mHandler.postDelayed(mTurn, mInterval);
        }
    }

    private static class FactorScroller extends Scroller {
        double mFactor = 1;
        boolean mSwiping;

        FactorScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Only non-swiping scrolls are scaled, and the int cast truncates: 333 ms at factor
            // 1.5 gives 499.
            super.startScroll(startX, startY, dx, dy, mSwiping ? duration : (int) (duration * mFactor));
        }
    }
}
