/*
 * setAdapter picks the column count (2 for four images, otherwise up to 3), reuses or replaces
 * child views through the adapter and wires a click listener for each position. onMeasure and
 * onLayout then place square cells of one size row by row, with a fixed 4dp gap; both take the
 * cell size from getCellSize. mColumns and mRows are set in setAdapter and read by the later
 * passes.
 */
package com.velsavo.jujianglibs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.velsavo.jujianglibs.adapter.NineGridAdapter;

/**
 * 九宫格图片布局：一张图时显示大图，四张时排成两行两列，其余每行三张，最多九张。
 */
public class NineGridlayout extends ViewGroup {

    public interface OnItemClickListerner {
        void onItemClick(View view, int position);
    }

    private static final int MAX_COUNT = 9;

    private NineGridAdapter mAdapter;
    private OnItemClickListerner mOnItemClickListerner;
    private int mGap;
    private int mColumns;
    private int mRows;

    public NineGridlayout(Context context) {
        super(context);
        init(context);
    }

    public NineGridlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                context.getResources().getDisplayMetrics());
    }

    public void setOnItemClickListerner(OnItemClickListerner listener) {
        mOnItemClickListerner = listener;
    }

    public NineGridAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(NineGridAdapter adapter) {
        mAdapter = adapter;
        // Counts above nine are cut to nine. A null adapter or a zero count clears the children
        // and leaves mColumns and mRows as they were.
        int count = adapter == null ? 0 : Math.min(adapter.getCount(), MAX_COUNT);
        if (count == 0) {
            removeAllViews();
            return;
        }
        if (count == 4) {
            mColumns = 2;
        } else {
            mColumns = Math.min(count, 3);
        }
        // Ceiling division: five images give 3 columns and (5 + 2) / 3 = 2 rows, and four give 2 ×
        // 2.
        mRows = (count + mColumns - 1) / mColumns;
        // 复用已有的View，多余的去掉
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View child = adapter.getView(i, old);
            // The adapter may return the old view to reuse it. A different view replaces the one
            // at i and is first detached from any other parent, since addView fails on a view that
            // already has one.
            if (child != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                if (child.getParent() instanceof ViewGroup) {
                    ((ViewGroup) child.getParent()).removeView(child);
                }
                addView(child, i, generateDefaultLayoutParams());
            }
            final int position = i;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListerner != null) {
                        mOnItemClickListerner.onItemClick(v, position);
                    }
                }
            });
        }
        requestLayout();
    }

    private int getCellSize(int width) {
        int contentWidth = width - getPaddingLeft() - getPaddingRight();
        if (getChildCount() == 1) {
            // 单张图片显示为较大的方图
            return contentWidth * 2 / 3;
        }
        // Cells are one third of the content width less two gaps, also for a 2 × 2 grid. With 300
        // px of content and a 12 px gap, each cell is 92 px.
        return (contentWidth - mGap * 2) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        if (count == 0 || width == 0) {
            setMeasuredDimension(width, getPaddingTop() + getPaddingBottom());
            return;
        }
        int cell = getCellSize(width);
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // Height is rows of cells plus the gaps between them: 2 rows of 92 px with a 12 px gap
        // give 196 px, plus vertical padding.
        int height = mRows * cell + (mRows - 1) * mGap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int cell = getCellSize(r - l);
        for (int i = 0; i < count; i++) {
            int row = i / mColumns;
            int column = i % mColumns;
            int left = getPaddingLeft() + column * (cell + mGap);
            int top = getPaddingTop() + row * (cell + mGap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
