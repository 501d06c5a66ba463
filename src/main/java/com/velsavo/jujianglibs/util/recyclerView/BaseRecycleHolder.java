/*
 * A RecyclerView row that looks up each child view by id once and caches it per holder, so later
 * binds of a recycled row skip findViewById.
 */
package com.velsavo.jujianglibs.util.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * The row of a {@link BaseRecyclerAdapter}.
 */
public class BaseRecycleHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();

    public BaseRecycleHolder(View itemView) {
        super(itemView);
    }

    private View getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }

    /**
     * Returns the holder so several setText calls can be chained. The id must name a TextView or
     * the cast fails.
     */
    public BaseRecycleHolder setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }
}
