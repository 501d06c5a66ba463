/*
 * Adapter over a caller-owned list of maps, each holding an icon resource id under KEY_IMAGE and a
 * label under KEY_TEXT. getView builds a fresh cell every time: the label with its icon above it,
 * plus a red count badge on the item whose label equals the string resource named
 * home_conversation, shown while the count from setImMsgNum is above 0. move reorders the list in
 * place and refreshes, so item ids, which are positions, change with each move.
 */
package com.velsavo.jujianglibs.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * 首页可拖动排序的菜单格子：每项是 item_image（图标资源）和 item_text（文字）。
 * 会话一项（文字为字符串 home_conversation）右上角显示未读消息数。
 */
public class DragAdapter extends BaseAdapter {

    public static final String KEY_IMAGE = "item_image";
    public static final String KEY_TEXT = "item_text";

    private final Context mContext;
    private final List<HashMap<String, Object>> mData;
    private final String mImItemText;
    private int mImMsgNum;

    public DragAdapter(Context context, List<HashMap<String, Object>> data) {
        mContext = context;
        mData = data;
        // Looked up by name at runtime; 0 means the resource does not exist, and then no item gets
        // a badge.
        int id = context.getResources().getIdentifier("home_conversation", "string", context.getPackageName());
        mImItemText = id == 0 ? null : context.getString(id);
    }

    @Override
    public int getCount() {
        // A null list reads as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public HashMap<String, Object> getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** 把 from 位置的一项移到 to 位置 */
    public void move(int from, int to) {
        // Equal, negative or out-of-range positions do nothing and trigger no refresh.
        if (from == to || from < 0 || to < 0 || from >= getCount() || to >= getCount()) {
            return;
        }
        // Removing first shifts the later items: in [A,B,C,D], move(0,2) gives [B,C,D] and then
        // [B,C,A,D].
        HashMap<String, Object> item = mData.remove(from);
        mData.add(to, item);
        // The list passed to the constructor is changed, so the caller sees the new order.
        notifyDataSetChanged();
    }

    /** 未读消息数，0 时不显示 */
    public void setImMsgNum(int num) {
        mImMsgNum = num;
        notifyDataSetChanged();
    }

    public int getImMsgNum() {
        return mImMsgNum;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call creates new views.
        HashMap<String, Object> item = getItem(position);
        int pad = dp(12);
        FrameLayout frame = new FrameLayout(mContext);
        frame.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        TextView tv = new TextView(mContext);
        Object text = item.get(KEY_TEXT);
        tv.setText(text == null ? "" : text.toString());
        tv.setTextColor(0xFF333333);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, pad, 0, pad);
        Object image = item.get(KEY_IMAGE);
        // Only a non-zero Integer is taken as a drawable resource and drawn above the text.
        if (image instanceof Integer && (Integer) image != 0) {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, (Integer) image, 0, 0);
            tv.setCompoundDrawablePadding(dp(6));
        }
        frame.addView(tv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        // equals compares against the raw map value, so only a String label can match.
        if (mImMsgNum > 0 && mImItemText != null && mImItemText.equals(text)) {
            TextView badge = new TextView(mContext);
            // Counts over 99 show as 99+.
            badge.setText(mImMsgNum > 99 ? "99+" : String.valueOf(mImMsgNum));
            badge.setTextColor(Color.WHITE);
            badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            badge.setGravity(Gravity.CENTER);
            badge.setMinWidth(dp(18));
            badge.setPadding(dp(4), 0, dp(4), 0);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xFFE64340);
            // The radius is half of the 18dp height, which gives fully rounded ends.
            bg.setCornerRadius(dp(9));
            badge.setBackgroundDrawable(bg);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dp(18),
                    Gravity.TOP | Gravity.RIGHT);
            params.topMargin = dp(6);
            params.rightMargin = dp(14);
            frame.addView(badge, params);
        }
        return frame;
    }

    private int dp(int dp) {
        // Truncates: 6dp is 9px at density 1.5 and 16px at density 2.75.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }
}
