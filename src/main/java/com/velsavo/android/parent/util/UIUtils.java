/*
 * Converts dp to pixels, rounded to the nearest pixel: 10 dp at density 1.5 gives 15.
 */
package com.velsavo.android.parent.util;

import android.content.Context;

/**
 * Size conversions for views.
 */
public class UIUtils {

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
