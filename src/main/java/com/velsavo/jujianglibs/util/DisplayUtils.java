package com.velsavo.jujianglibs.util;

import android.app.Activity;

/**
 * Sizes of the screen.
 */
public class DisplayUtils {

    /** The width of the screen in pixels. */
    public static int getSereenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
