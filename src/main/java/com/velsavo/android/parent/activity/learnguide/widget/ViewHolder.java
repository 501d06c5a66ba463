/*
 * Per-row cache of child views. The constructor tags itself onto the row so an adapter can get it
 * back from a recycled row. getView looks each id up once and then returns the cached view.
 */
package com.velsavo.android.parent.activity.learnguide.widget;

import android.util.SparseArray;
import android.view.View;

/**
 * <p>功能描述：列表一行的控件缓存，按 id 查找一次后记住</p>
 */
public class ViewHolder {

    private final View mConvertView;
    private final SparseArray<View> mViews = new SparseArray<View>();

    public ViewHolder(View convertView) {
        mConvertView = convertView;
        convertView.setTag(this);
    }

    public View getConvertView() {
        return mConvertView;
    }

    public View getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = mConvertView.findViewById(id);
            // A null result is stored too. Since get also returns null for it, the id is looked up
            // again on the next call.
            mViews.put(id, view);
        }
        return view;
    }
}
