/*
 * Builds a horizontal bar of equal-width TextView tabs from TabItems, each with its icon above its
 * label. A tap marks that tab current through setCurrentTab and then tells the listener.
 * setCurrentTab sets each tab's selected state, which switches its icon, and its label colour.
 * initData rebuilds every tab and leaves none current until setCurrentTab is called.
 */
package com.velsavo.jujianglibs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavo.jujianglibs.model.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页底部的标签栏：每个标签上图下字，选中的标签处于 selected 状态（图标用 selector 切换）。
 */
public class JujiangTabHost extends LinearLayout {

    public interface OnTabClickListener {
        void onTabClick(TabItem item);
    }

    private static final int SELECTED_COLOR = 0xFF1EA1F3;
    private static final int NORMAL_COLOR = 0xFF888888;

    private final List<TabItem> mTabs = new ArrayList<>();
    private OnTabClickListener mListener;
    /**
     * -1 means no tab is current. initData resets it to -1.
     */
    private int mCurrentTab = -1;

    public JujiangTabHost(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public JujiangTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void initData(List<TabItem> tabs, OnTabClickListener listener) {
        mListener = listener;
        mTabs.clear();
        mTabs.addAll(tabs);
        removeAllViews();
        // 4dp of vertical padding converted to pixels, for example 12 px at density 3.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (final TabItem item : mTabs) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.setPadding(0, pad, 0, pad);
            // A resource id of 0 means no label, or no icon, so that call is skipped.
            if (item.lableResId != 0) {
                tab.setText(item.lableResId);
            }
            if (item.imageResId != 0) {
                tab.setCompoundDrawablesWithIntrinsicBounds(0, item.imageResId, 0, 0);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tab views are added in the same order as mTabs, so the item's index is also
                    // its view's index. If two items are equal, indexOf returns the first one's
                    // index.
                    setCurrentTab(mTabs.indexOf(item));
                    if (mListener != null) {
                        mListener.onTabClick(item);
                    }
                }
            });
            // Width 0 with weight 1 splits the bar's width evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // No tab is marked after a rebuild; the caller picks one with setCurrentTab.
        mCurrentTab = -1;
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public void setCurrentTab(int index) {
        // Indexes outside the tab views are ignored, and the current tab stays as it was.
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        mCurrentTab = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == index);
            tab.setTextColor(i == index ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }
}
