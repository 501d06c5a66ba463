package com.velsavo.jujianglibs.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.velsavo.android.parent.R;

/**
 * Display options of universal-image-loader used by the app: cached in memory and on disk, a
 * placeholder while loading and when the address is empty or fails.
 */
public class CustomOptions {

    private static DisplayImageOptions sOptions;
    private static DisplayImageOptions sHeadIconOptions;

    public static DisplayImageOptions getOptions() {
        if (sOptions == null) {
            sOptions = build(R.drawable.jj_default_image);
        }
        return sOptions;
    }

    public static DisplayImageOptions getHeadIconOptions() {
        if (sHeadIconOptions == null) {
            sHeadIconOptions = build(R.drawable.default_head_icon);
        }
        return sHeadIconOptions;
    }

    static DisplayImageOptions build(int placeholder) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
