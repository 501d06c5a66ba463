/*
 * Keeps an optional empty view and this list showing opposite each other. An observer on the
 * current adapter rechecks the item count whenever items change, are inserted or are removed, and
 * setAdapter and setEmptyView both check at once.
 */
package com.velsavo.jujianglibs.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 可以设置空数据时显示的View的RecyclerView。
 */
public class RecyclerViewWithEmpty extends RecyclerView {

    private View mEmptyView;

    /**
     * Move and range-changed events are not overridden, as they leave the item count unchanged.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public RecyclerViewWithEmpty(Context context) {
        super(context);
    }

    public RecyclerViewWithEmpty(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewWithEmpty(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkEmpty();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            // The observer moves from the old adapter to the new one, so changes in a replaced
            // adapter no longer toggle visibility.
            old.unregisterAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        checkEmpty();
    }

    private void checkEmpty() {
        if (mEmptyView == null) {
            return;
        }
        // No adapter counts as empty. Without an empty view, this list's own visibility is left
        // alone.
        boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
        mEmptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }
}
