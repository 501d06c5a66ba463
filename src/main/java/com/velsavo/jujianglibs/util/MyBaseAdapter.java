package com.velsavo.jujianglibs.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tools.component.httpclient.HttpConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: a list of items, one row layout ({@link #getItemResource()}), and
 * {@link #getItemView} to fill a row through its {@link ViewHolder}.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> datas;
    /** The HTTP settings for what a row loads itself (sounds, files). */
    protected HttpConfig mHttpConfig = new HttpConfig();

    public MyBaseAdapter(Context context, List<T> datas) {
        mContext = context;
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    /** The layout of one row. */
    public abstract int getItemResource();

    public abstract void getItemView(int position, View convertView, ViewHolder holder, T item);

    /** Shows the items in place of the ones shown. */
    public void setItems(List<T> items) {
        datas = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        // A subclass may show more rows than items (a fixed list); those rows get no item.
        return position < datas.size() ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getItemResource(), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        getItemView(position, convertView, holder, getItem(position));
        return convertView;
    }

    /** The child views of one row, looked up once. */
    public class ViewHolder {
        private final SparseArray<View> mViews = new SparseArray<View>();
        private final View mConvertView;

        public ViewHolder(View convertView) {
            mConvertView = convertView;
        }

        public View getView(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = mConvertView.findViewById(id);
                mViews.put(id, view);
            }
            return view;
        }

        public void setText(int id, CharSequence text) {
            ((TextView) getView(id)).setText(text);
        }

        /** Shows the picture at the address (a url or a local path) with the loader. */
        public void setImage(int id, String url) {
            ImageLoaderUtil.displayImage(url, (ImageView) getView(id));
        }

        public void setImage(int id, int resId) {
            ((ImageView) getView(id)).setImageResource(resId);
        }

        /** Shows a head photo, the default head when there is none. */
        public void setHead(int id, String url) {
            ImageLoaderUtil.displayHead(url, (ImageView) getView(id));
        }
    }
}
