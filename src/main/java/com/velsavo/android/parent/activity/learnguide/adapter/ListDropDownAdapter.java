/*
 * Adapter for a drop-down option list. Each row is a plain TextView built in code, and
 * setCheckItem moves the highlight and redraws. mCheckItem starts at 0, so the first option is
 * highlighted until a caller picks another.
 */
package com.velsavo.android.parent.activity.learnguide.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * <p>功能描述：下拉菜单里的选项列表，选中的一项高亮</p>
 */
public class ListDropDownAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mList;
    private int mCheckItem = 0;

    public ListDropDownAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    public void setCheckItem(int position) {
        mCheckItem = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // mList must be non-null, since there is no null check here.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is a TextView; otherwise it builds a new one.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        // 12 dp converted to pixels. On a screen of density 2.0 this is (int)(12*2.0) = 24 px on
        // every side.
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setText(mList.get(position));
        // The checked row is blue and the others dark grey. The colour is set on every call
        // because a recycled view keeps its old colour.
        text.setTextColor(position == mCheckItem ? Color.parseColor("#3F9FE0") : Color.parseColor("#333333"));
        return text;
    }
}
