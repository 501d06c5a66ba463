package com.velsavo.jujianglibs.model;

import android.support.v4.app.Fragment;

/**
 * A tab of the tab host: its icon, its label and the fragment it shows (made once, on first
 * use).
 */
public class TabItem {

    public int imageResId;
    public int lableResId;
    public Class<? extends Fragment> tagFragmentClz;
    private Fragment mFragment;

    public TabItem(int imageResId, int lableResId, Class<? extends Fragment> tagFragmentClz) {
        this.imageResId = imageResId;
        this.lableResId = lableResId;
        this.tagFragmentClz = tagFragmentClz;
    }

    /** The fragment of the tab; null when it cannot be made. */
    public Fragment getInstance() {
        if (mFragment == null && tagFragmentClz != null) {
            try {
                mFragment = tagFragmentClz.newInstance();
            } catch (Exception e) {
                return null;
            }
        }
        return mFragment;
    }
}
