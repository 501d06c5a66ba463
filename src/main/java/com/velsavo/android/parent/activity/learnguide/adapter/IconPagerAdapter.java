package com.velsavo.android.parent.activity.learnguide.adapter;

/**
 * An interface for pager adapters that supply icons for the pages they contain.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at <code>index</code> in the adapter.
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
