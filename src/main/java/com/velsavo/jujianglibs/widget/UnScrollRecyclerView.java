/*
 * RecyclerView that asks for a near-unlimited height and turns off nested scrolling, for placing
 * inside another scrolling container.
 */
package com.velsavo.jujianglibs.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 不滚动的RecyclerView：高度撑开到全部条目，放在ScrollView里使用。
 */
public class UnScrollRecyclerView extends RecyclerView {

    public UnScrollRecyclerView(Context context) {
        super(context);
        // Stops this list from sending nested scroll events to a parent. Each constructor repeats
        // this call.
        setNestedScrollingEnabled(false);
    }

    public UnScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }

    public UnScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(false);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // AT_MOST with a size that fits the 30 size bits of a MeasureSpec. The height actually
        // used is left to the layout manager's measuring.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
