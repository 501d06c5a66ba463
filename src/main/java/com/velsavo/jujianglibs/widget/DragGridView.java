/*
 * Turns a long press on a grid item into a drag. While dragging, each move event maps the finger
 * to a cell. Each step onto a new cell calls the DragAdapter's move and then the listener with
 * (from, to), and the dragged index follows along. startDrag, dragTo, stopDrag and onTouchEvent
 * share mDragging and mDragPosition, so dragTo does nothing before startDrag, and an up or cancel
 * event ends the drag. With scrolling off, onMeasure lets the grid grow tall enough to hold every
 * row.
 */
package com.velsavo.jujianglibs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import com.velsavo.jujianglibs.widget.adapters.DragAdapter;

/**
 * 可长按拖动排序的GridView：长按一项后拖到别的位置，经过的每一步都通过
 * OnChanageListener.onChange(from, to) 告诉页面（from 的一项移到 to）。
 */
public class DragGridView extends GridView {

    public interface OnChanageListener {
        void onChange(int from, int to);
    }

    private OnChanageListener mOnChanageListener;
    private boolean mScrollEnable = true;
    private ScrollView mScrollView;
    private boolean mDragging;
    /**
     * INVALID_POSITION when no drag is running. Otherwise it is the adapter index where the
     * dragged item now sits.
     */
    private int mDragPosition = INVALID_POSITION;

    public DragGridView(Context context) {
        super(context);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startDrag(position);
                // Consumes the long press, so the grid treats it as handled.
                return true;
            }
        });
    }

    public void setOnChangeListener(OnChanageListener listener) {
        mOnChanageListener = listener;
    }

    /** false 时不自己滚动，高度撑开到全部格子（放在 ScrollView 里用） */
    public void setScrollEnable(boolean enable) {
        mScrollEnable = enable;
        requestLayout();
    }

    /** 外面的 ScrollView，拖动时不让它滚动 */
    public void setScrollView(ScrollView scrollView) {
        mScrollView = scrollView;
    }

    public boolean isDragging() {
        return mDragging;
    }

    public void startDrag(int position) {
        if (position == INVALID_POSITION) {
            return;
        }
        mDragging = true;
        mDragPosition = position;
        // Children are indexed from the first visible item. For example, position 7 with first
        // visible 4 gives child 3. A cell that is off screen gives null.
        View child = getChildAt(position - getFirstVisiblePosition());
        if (child != null) {
            child.setAlpha(0.5f);
        }
        if (mScrollView != null) {
            // Keeps the outer ScrollView from taking the following move events, so they reach
            // onTouchEvent.
            mScrollView.requestDisallowInterceptTouchEvent(true);
        }
        requestDisallowInterceptTouchEvent(true);
    }

    /** 把正在拖的一项移到 position */
    public void dragTo(int position) {
        // pointToPosition gives INVALID_POSITION between cells, and the same cell is not a step,
        // so the listener hears only real moves.
        if (!mDragging || position == INVALID_POSITION || position == mDragPosition) {
            return;
        }
        ListAdapter adapter = getAdapter();
        // Other adapters are not reordered, but the listener is still told.
        if (adapter instanceof DragAdapter) {
            ((DragAdapter) adapter).move(mDragPosition, position);
        }
        if (mOnChanageListener != null) {
            mOnChanageListener.onChange(mDragPosition, position);
        }
        // Each step starts from where the item is now. Dragging from 2 past 3 and 4 to 5 gives
        // onChange(2,3), (3,4), (4,5).
        mDragPosition = position;
    }

    public void stopDrag() {
        mDragging = false;
        mDragPosition = INVALID_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(1f);
        }
        // Lets the outer ScrollView scroll again.
        if (mScrollView != null) {
            mScrollView.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragging) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // The adapter move can rebind the cells, so alpha is reapplied: only the cell
                    // at mDragPosition stays half transparent.
                    dragTo(pointToPosition((int) ev.getX(), (int) ev.getY()));
                    for (int i = 0; i < getChildCount(); i++) {
                        getChildAt(i).setAlpha(i + getFirstVisiblePosition() == mDragPosition ? 0.5f : 1f);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopDrag();
                    return true;
                // All other actions are swallowed while dragging, so the grid neither scrolls nor
                // clicks.
                default:
                    return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mScrollEnable) {
            // AT_MOST with a huge size makes GridView measure every row. Shifting right by 2 keeps
            // the value inside MeasureSpec's 30-bit size field.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
