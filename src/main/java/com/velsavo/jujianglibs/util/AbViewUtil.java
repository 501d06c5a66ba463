package com.velsavo.jujianglibs.util;

import android.content.Context;

/**
 * Sizes on the screen.
 */
public class AbViewUtil {

    /** Pixels of the density independent size. */
    public static float dip2px(Context context, float dip) {
        return Math.round(dip * context.getResources().getDisplayMetrics().density);
    }
}
