// Stand-in for the SwipeMenuListView library's com.baoyz.swipemenulistview.SwipeMenu: the buttons
// that a list row shows when swiped to the left.
package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();
    private final int mViewType;

    public SwipeMenu(Context context, int viewType) {
        mViewType = viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }

    public SwipeMenuItem getMenuItem(int index) {
        return mItems.get(index);
    }

    /** The adapter's view type of the row this menu belongs to. */
    public int getViewType() {
        return mViewType;
    }
}
