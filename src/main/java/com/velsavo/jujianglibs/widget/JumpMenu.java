/*
 * Lays out one equal-width TextView per label in a horizontal row and draws a 2dp bar under the
 * selected one. A click or setCurrentItem goes through select, which recolours the labels and
 * animates the bar's left edge from where it is now to the new child's left; only clicks call the
 * listener. The bar's x lives in mIndicatorLeft, written by the animator while it runs and by
 * onLayout otherwise. dispatchDraw reads it after the children are drawn, so the bar sits on top
 * of them.
 */
package com.velsavo.jujianglibs.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 横排的跳转菜单：点一项时下划线滑过去并回调 onItemSelected。
 */
public class JumpMenu extends LinearLayout {

    /**
     * Called for user clicks only; setCurrentItem selects without calling it.
     */
    public interface onJumpMenuSelected {
        void onItemSelected(int index);
    }

    private static final int SELECTED_COLOR = 0xFF1EA1F3;
    private static final int NORMAL_COLOR = 0xFF666666;

    private final Paint mPaint = new Paint();
    private onJumpMenuSelected mListener;
    private int mCurrentItem;
    private float mIndicatorLeft;
    /**
     * Passed to DecelerateInterpolator when each animation is created, so a change affects only
     * later moves.
     */
    private float mInterpolatorFactor = 1f;
    private ValueAnimator mAnimator;

    public JumpMenu(Context context) {
        super(context);
        init();
    }

    public JumpMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mPaint.setColor(SELECTED_COLOR);
    }

    public void addItems(List<String> items, onJumpMenuSelected listener) {
        mListener = listener;
        // Replaces any earlier labels, and the listener is swapped too.
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            TextView tv = new TextView(getContext());
            tv.setText(items.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // A final copy of i, so each click handler keeps its own position.
            final int index = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index, true);
                }
            });
            // Width 0 with weight 1 gives each label an equal share of the row.
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Resets to the first item without animating; the bar is placed by onLayout once the new
        // children are laid out. With an empty list there is no child 0, so no bar is drawn.
        mCurrentItem = 0;
        updateTexts();
    }

    /** 动画减速的程度 */
    public void setInterpolator(float factor) {
        mInterpolatorFactor = factor;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** 选中第 index 项（不回调） */
    public void setCurrentItem(int index) {
        select(index, false);
    }

    private void select(int index, boolean notify) {
        // Out-of-range indices, including every index when there are no items, are ignored with no
        // callback.
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        mCurrentItem = index;
        updateTexts();
        moveIndicator();
        if (notify && mListener != null) {
            mListener.onItemSelected(index);
        }
    }

    private void updateTexts() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == mCurrentItem ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    private void moveIndicator() {
        View target = getChildAt(mCurrentItem);
        if (target == null) {
            return;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starts from the bar's current position, so a click during a running move continues from
        // mid-way instead of jumping back.
        mAnimator = ValueAnimator.ofFloat(mIndicatorLeft, target.getLeft());
        mAnimator.setDuration(250);
        mAnimator.setInterpolator(new DecelerateInterpolator(mInterpolatorFactor));
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mIndicatorLeft = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View target = getChildAt(mCurrentItem);
        // Skipped while animating so a relayout does not snap the bar ahead of the animation;
        // otherwise it keeps the bar under the selected child when widths change.
        if (target != null && (mAnimator == null || !mAnimator.isRunning())) {
            mIndicatorLeft = target.getLeft();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View target = getChildAt(mCurrentItem);
        if (target != null) {
            // 2dp in pixels, for example 3px at density 1.5.
            float h = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
            canvas.drawRect(mIndicatorLeft, getHeight() - h, mIndicatorLeft + target.getWidth(), getHeight(), mPaint);
        }
    }
}
