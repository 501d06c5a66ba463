// Stand-in for the SwipeMenuListView library's com.baoyz.swipemenulistview.SwipeMenuItem: one
// button of a swipe menu.
package com.baoyz.swipemenulistview;

public class SwipeMenuItem {

    private String mTitle;
    private int mBackgroundColor = 0xFF999999;
    private int mWidth;

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    /** Width in pixels. */
    public void setWidth(int width) {
        mWidth = width;
    }

    public int getWidth() {
        return mWidth;
    }
}
