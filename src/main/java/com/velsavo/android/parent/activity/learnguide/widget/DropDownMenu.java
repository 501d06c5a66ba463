/*
 * Vertical layout built in code. A row of equal-width tab TextViews sits on top, and below it a
 * frame holds the caller's content view with a popup frame stacked over it. setDropDownMenu must
 * run before any tab is tapped, because it builds both the tabs and the popup frame. Tapping a tab
 * shows only the popup at the same index and colours that tab. Tapping it again, or calling
 * closeMenu, hides the frame and resets mCurrentTab. setTabText renames the open tab, so it must
 * be called before closeMenu.
 */
package com.velsavo.android.parent.activity.learnguide.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>功能描述：下拉筛选菜单：上面一排标签，点一个标签在内容上方展开它的选项，再点或选中后收起</p>
 */
public class DropDownMenu extends LinearLayout {

    private final LinearLayout mTabMenuView;
    private final FrameLayout mContainerView;
    /**
     * Not final because setDropDownMenu replaces it. It is null until then, so neither switchMenu
     * nor closeMenu may run earlier.
     */
    private FrameLayout mPopupMenuViews;
    private final List<TextView> mTabs = new ArrayList<TextView>();
    /**
     * -1 means no tab is open; otherwise it is the index of the open tab and of its popup.
     */
    private int mCurrentTab = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTabMenuView = new LinearLayout(context);
        mTabMenuView.setOrientation(HORIZONTAL);
        addView(mTabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mContainerView = new FrameLayout(context);
        addView(mContainerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Clearing first lets setDropDownMenu run again without stacking duplicate tabs.
        mTabMenuView.removeAllViews();
        mTabs.clear();
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabTexts.size(); i++) {
            // A final copy for the anonymous listener, because the loop variable keeps changing.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setTextColor(Color.parseColor("#333333"));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(index);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share: with four tabs, each takes a
            // quarter of the row.
            mTabMenuView.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mTabs.add(tab);
        }
        mContainerView.removeAllViews();
        // The content is added first and the popup frame after it, so the FrameLayout draws the
        // popup over the content.
        mContainerView.addView(contentView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mPopupMenuViews = new FrameLayout(getContext());
        mPopupMenuViews.setBackgroundColor(Color.WHITE);
        mPopupMenuViews.setVisibility(GONE);
        for (View popup : popupViews) {
            // Every popup starts hidden, and switchMenu shows one at a time.
            popup.setVisibility(GONE);
            mPopupMenuViews.addView(popup, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        mContainerView.addView(mPopupMenuViews, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private void switchMenu(int index) {
        // Tapping the open tab again closes the menu instead of reopening it.
        if (mCurrentTab == index) {
            closeMenu();
            return;
        }
        // i indexes both the popup children and mTabs, so popupViews must have as many entries as
        // tabTexts. With fewer tabs than popups, mTabs.get throws.
        for (int i = 0; i < mPopupMenuViews.getChildCount(); i++) {
            mPopupMenuViews.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
            mTabs.get(i).setTextColor(Color.parseColor(i == index ? "#3F9FE0" : "#333333"));
        }
        mPopupMenuViews.setVisibility(VISIBLE);
        // Going straight from tab 0 to tab 2 needs no close first: the loop has already hidden
        // popup 0 and reset its colour.
        mCurrentTab = index;
    }

    /** Sets the text of the open tab. */
    public void setTabText(String text) {
        // Does nothing while no tab is open.
        if (mCurrentTab >= 0) {
            mTabs.get(mCurrentTab).setText(text);
        }
    }

    public void closeMenu() {
        // The guard keeps a closed menu from indexing -1. The frame is hidden in either case.
        if (mCurrentTab >= 0) {
            mTabs.get(mCurrentTab).setTextColor(Color.parseColor("#333333"));
            mPopupMenuViews.getChildAt(mCurrentTab).setVisibility(GONE);
        }
        mPopupMenuViews.setVisibility(GONE);
        mCurrentTab = -1;
    }
}
