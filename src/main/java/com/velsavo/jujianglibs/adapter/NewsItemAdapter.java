/*
 * Supplies an adapter view with news rows built in code: a text column with the title and a
 * source/time line, plus a 100x70 dp cover on the right. Each row is built once and then reused
 * through a Holder kept in the row's tag, so every getView call resets the title, info and cover
 * for the current item.
 */
package com.velsavo.jujianglibs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velsavo.jujianglibs.Common;
import com.velsavo.jujianglibs.bean.NewsItem;

import java.util.List;

/**
 * 资讯列表：左边标题、来源和发布时间，右边第一张封面。
 */
public class NewsItemAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Kept as given and not copied; a null list counts as zero rows.
     */
    private final List<NewsItem> mItems;

    public NewsItemAdapter(Context context, List<NewsItem> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public NewsItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow places in the list, not items.
        return position;
    }

    /**
     * Holds a row's views so a reused row is refilled without building or searching them again.
     */
    private static class Holder {
        TextView title;
        TextView info;
        ImageView cover;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            int pad = dp(12);
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setPadding(pad, pad, pad, pad);
            LinearLayout texts = new LinearLayout(mContext);
            texts.setOrientation(LinearLayout.VERTICAL);
            holder = new Holder();
            holder.title = new TextView(mContext);
            holder.title.setTextColor(Color.BLACK);
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Long titles stop at two lines.
            holder.title.setMaxLines(2);
            holder.info = new TextView(mContext);
            holder.info.setTextColor(Color.GRAY);
            holder.info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.info.setPadding(0, pad / 2, 0, 0);
            texts.addView(holder.title);
            texts.addView(holder.info);
            // Width 0 with weight 1 gives the text column all the width the cover and padding
            // leave.
            layout.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            holder.cover = new ImageView(mContext);
            holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams coverParams = new LinearLayout.LayoutParams(dp(100), dp(70));
            coverParams.leftMargin = pad;
            layout.addView(holder.cover, coverParams);
            // The holder is stored on the row so a recycled convertView can be refilled without
            // rebuilding.
            layout.setTag(holder);
            convertView = layout;
        } else {
            holder = (Holder) convertView.getTag();
        }
        NewsItem item = getItem(position);
        holder.title.setText(item.getTitle());
        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(item.getSource())) {
            info.append(item.getSource()).append("  ");
        }
        if (!TextUtils.isEmpty(item.getPublishTime())) {
            info.append(item.getPublishTime());
        }
        holder.info.setText(info.toString().trim());
        // Only the first cover is shown; a null or empty list counts as no cover.
        String cover = item.getCovers() == null || item.getCovers().isEmpty() ? null : item.getCovers().get(0);
        if (TextUtils.isEmpty(cover)) {
            holder.cover.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches because a recycled row may have been hidden for
            // an earlier item.
            holder.cover.setVisibility(View.VISIBLE);
            // Addresses starting with / are server paths and get Common.REAL_IP in front.
            Glide.with(mContext).load(cover.startsWith("/") ? Common.REAL_IP + cover : cover).into(holder.cover);
        }
        return convertView;
    }

    /**
     * Converts dp to pixels for this screen, e.g. 12 at density 2 gives 24; the cast drops any
     * fraction.
     */
    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics());
    }
}
