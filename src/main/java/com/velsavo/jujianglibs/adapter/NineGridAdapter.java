/*
 * Abstract picture source for a nine-cell grid: a subclass gives the count and each position's
 * address, item and id, and builds or reuses the view for a position.
 */
package com.velsavo.jujianglibs.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * NineGridlayout 的数据源：每个位置一张图片（地址 getUrl），由子类生成图片View。
 */
public abstract class NineGridAdapter {

    protected Context context;
    protected List<String> list;

    public NineGridAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public abstract int getCount();

    public abstract String getUrl(int position);

    public abstract Object getItem(int position);

    public abstract long getItemId(int position);

    /** convertView 是该位置上次生成的View（可复用），没有时为 null */
    public abstract View getView(int position, View convertView);
}
