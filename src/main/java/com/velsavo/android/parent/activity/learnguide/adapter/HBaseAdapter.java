/*
 * Generic ListView adapter base. For a fresh row, getView inflates getResId() and wraps the row in
 * a ViewHolder, which tags itself onto the row. For a recycled row it reuses that holder. In both
 * cases it then passes the holder and the item to the subclass's convert. Subclasses supply only
 * the layout id and the binding.
 */
package com.velsavo.android.parent.activity.learnguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velsavo.android.parent.activity.learnguide.widget.ViewHolder;

import java.util.List;

/**
 * <p>功能描述：列表适配器的基类：每行用 getResId() 的布局，由 convert 填充</p>
 */
public abstract class HBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mListData;

    public HBaseAdapter(Context mContext, List<T> listData) {
        this.mContext = mContext;
        this.mListData = listData;
    }

    public abstract void convert(ViewHolder holder, T item);

    public abstract int getResId();

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public T getItem(int position) {
        // getView only asks for positions below getCount, so a null list never reaches this line
        // through getView.
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing parent with attachToRoot false keeps the layout's own LayoutParams without
            // adding the row to the list itself.
            convertView = LayoutInflater.from(mContext).inflate(getResId(), parent, false);
            holder = new ViewHolder(convertView);
        } else {
            // The ViewHolder constructor set this tag when the row was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position));
        return convertView;
    }
}
