/*
 * Draws a list of strings as a vertical wheel whose middle row, between two divider lines, is the
 * selected item. The position is mCurrentItem plus a pixel offset mOffset. Drags, flings and
 * snap-back all change it through scrollByOffset, which moves the current item each time the
 * offset passes half a row and notifies listeners. A release either flings the Scroller or starts
 * a short snap. computeScroll then applies the Scroller's progress as deltas and snaps to zero
 * offset once motion ends.
 */
package com.velsavo.jujianglibs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 滚轮选择器：上下拖动选择一项，中间一行为选中项。
 */
public class WheelView extends View {

    private final List<String> mItems = new ArrayList<>();
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    /**
     * Number of rows shown. It sets the measured height and, with one extra row on each side, how
     * many rows onDraw paints.
     */
    private int mVisibleItems = 5;
    private int mCurrentItem;
    /** 相对当前项的滚动偏移（像素） */
    private float mOffset;
    /**
     * 40dp in pixels, for example 60px at density 1.5.
     */
    private int mItemHeight;
    private Paint mPaint;
    private Paint mLinePaint;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private float mLastY;
    /**
     * The Scroller position already applied. computeScroll adds only the change since the last
     * frame, and it is reset to 0 because every new scroll starts at 0.
     */
    private int mLastScrollerY;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics()));
        mLinePaint = new Paint();
        mLinePaint.setColor(0xFFDDDDDD);
        mLinePaint.setStrokeWidth(2);
        mScroller = new Scroller(context);
    }

    public void setItems(List<String> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        mOffset = 0;
        mScroller.forceFinished(true);
        // Clamps the selection into the new list without calling listeners; an empty list leaves
        // it at 0.
        if (mCurrentItem >= mItems.size()) {
            mCurrentItem = Math.max(0, mItems.size() - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setItems(String[] items) {
        setItems(items == null ? null : Arrays.asList(items));
    }

    public List<String> getItems() {
        // Returns the backing list itself, not a copy.
        return mItems;
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** 选中项的文字，没有数据时为 null */
    public String getCurrentText() {
        return mCurrentItem < mItems.size() ? mItems.get(mCurrentItem) : null;
    }

    public void setCurrentItem(int index) {
        if (mItems.isEmpty()) {
            return;
        }
        // Out-of-range indices are clamped, so 10 becomes 4 with five items; listeners fire only
        // when the index actually changes.
        index = Math.max(0, Math.min(mItems.size() - 1, index));
        mScroller.forceFinished(true);
        mOffset = 0;
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            notifyChanged(old, index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.remove(listener);
    }

    protected void notifyChanged(int oldValue, int newValue) {
        // Iterates over a copy so a listener may add or remove listeners during the callback.
        for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred height is rows times row height plus padding, for example 5 x 40 = 200
        // before padding; resolveSize then applies the parent's limit.
        int height = mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - mItemHeight / 2f, getWidth(), centerY - mItemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + mItemHeight / 2f, getWidth(), centerY + mItemHeight / 2f, mLinePaint);
        // Draws one extra row on each side so rows sliding in during a scroll appear: with 5
        // visible, i runs from -3 to 3.
        int half = mVisibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (index < 0 || index >= mItems.size()) {
                continue;
            }
            float y = centerY + i * mItemHeight + mOffset;
            // Fades rows by distance from the centre, measured over (half+1) rows. With 5 visible,
            // a row two rows away gives 0.5, which is alpha 127; alpha never drops below 20%,
            // which is 51.
            float distance = Math.abs(y - centerY) / (mItemHeight * (half + 1f));
            int alpha = (int) (255 * Math.max(0.2f, 1 - distance));
            // Only the centre row is black, and only while the offset stays under half a row.
            mPaint.setColor(i == 0 && Math.abs(mOffset) < mItemHeight / 2f ? Color.BLACK : Color.GRAY);
            mPaint.setAlpha(alpha);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the glyphs vertically on y.
            canvas.drawText(mItems.get(index), centerX, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    /** 滚动 dy 像素，跨过一项时换当前项 */
    private void scrollByOffset(float dy) {
        // A positive dy moves the content down and reveals earlier items. With 40px rows, offset
        // 15 plus dy 30 is 45, which is above 20, so the offset becomes 5 and the current item
        // moves back one.
        mOffset += dy;
        int old = mCurrentItem;
        while (mOffset > mItemHeight / 2f && mCurrentItem > 0) {
            mOffset -= mItemHeight;
            mCurrentItem--;
        }
        while (mOffset < -mItemHeight / 2f && mCurrentItem < mItems.size() - 1) {
            mOffset += mItemHeight;
            mCurrentItem++;
        }
        // 到两端时不再滚出
        if (mCurrentItem == 0 && mOffset > 0) {
            // The loops above stop at the ends, so without this the offset there could grow past
            // half a row.
            mOffset = Math.min(mOffset, mItemHeight / 2f);
        }
        if (mCurrentItem == mItems.size() - 1 && mOffset < 0) {
            mOffset = Math.max(mOffset, -mItemHeight / 2f);
        }
        // One notification per call, from the index before to the index after, even when several
        // rows were crossed.
        if (old != mCurrentItem) {
            notifyChanged(old, mCurrentItem);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mItems.isEmpty()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over a drag that started on the wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollByOffset(event.getY() - mLastY);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second; above 500 either way a fling runs, otherwise the
                // wheel snaps.
                mVelocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                // Null marks that no finger is down; computeScroll only snaps on its own while
                // this is null.
                mVelocityTracker = null;
                mLastScrollerY = 0;
                if (Math.abs(velocity) > 500) {
                    // The fling starts at 0 and may travel up to the full list height each way;
                    // scrollByOffset clamps at the ends.
                    mScroller.fling(0, 0, 0, velocity, 0, 0, -mItemHeight * mItems.size(), mItemHeight * mItems.size());
                } else {
                    justify();
                }
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /** 对齐到最近的一项 */
    private void justify() {
        mLastScrollerY = 0;
        // Truncating first makes the scroll distance cancel the offset exactly: 12.7 becomes 12
        // and the scroll is -12, leaving 0.
        mOffset = (int) mOffset;
        mScroller.startScroll(0, 0, 0, (int) -mOffset, 200);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            scrollByOffset(y - mLastScrollerY);
            mLastScrollerY = y;
            // A fling can stop between rows, so a snap follows to centre the nearest item.
            if (mScroller.isFinished() && mOffset != 0) {
                justify();
            }
            invalidate();
        } else if (mOffset != 0 && mVelocityTracker == null) {
            justify();
            invalidate();
        }
    }
}
