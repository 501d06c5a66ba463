/*
 * Adapts a list of items to a RecyclerView whose rows all share one layout: onCreateViewHolder
 * inflates it into a MyRecycleViewHolder, and onBindViewHolder hands each row and its item to the
 * subclass's getItemView, then attaches a click handler that reports to the listener, if one is
 * set.
 */
package com.velsavo.jujianglibs.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the recycler adapters: a list of items, one row layout ({@link #getItemResource()}),
 * {@link #getItemView} to fill a row and a listener for row clicks.
 */
public abstract class MyRecycleAdapter<T> extends RecyclerView.Adapter<MyRecycleViewHolder> {

    public interface OnItemClickListener {
        void onItemClickListener(View view, int position);
    }

    protected Context mContext;
    protected List<T> mList;
    private OnItemClickListener mListener;

    public MyRecycleAdapter(Context context, List<T> list) {
        mContext = context;
        // A null list becomes an empty one, so getItemCount and binding never meet null; a given
        // list is held as it is.
        mList = list == null ? new ArrayList<T>() : list;
    }

    public abstract int getItemResource();

    public abstract void getItemView(MyRecycleViewHolder holder, int position, T item);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** Shows the items in place of the ones shown. */
    public void setItems(List<T> list) {
        // Follows the same null rule as the constructor, then redraws every row.
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public T getItemForPosition(int position) {
        // There is no bounds check, so a position outside the list throws from List.get.
        return mList.get(position);
    }

    @Override
    public MyRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(getItemResource(), parent, false);
        return new MyRecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyRecycleViewHolder holder, int position) {
        getItemView(holder, position, mList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not taken from the bind, because
                // rows can move after binding. NO_POSITION means the row is being removed or its
                // place is not yet known, and then no click is reported.
                int pos = holder.getAdapterPosition();
                if (mListener != null && pos != RecyclerView.NO_POSITION) {
                    mListener.onItemClickListener(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
