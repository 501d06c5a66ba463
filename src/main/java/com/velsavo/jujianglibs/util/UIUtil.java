package com.velsavo.jujianglibs.util;

import android.content.Context;

/**
 * Access to the application's resources from code that has no context at hand.
 */
public class UIUtil {

    private static Context sContext;

    /**
     * The running application, found through the framework's ActivityThread; it is looked up
     * once and kept.
     */
    public static Context getContext() {
        if (sContext == null) {
            try {
                Class<?> thread = Class.forName("android.app.ActivityThread");
                sContext = (Context) thread.getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("应用尚未启动", e);
            }
        }
        return sContext;
    }

    public static String getText(int resId) {
        return getContext().getString(resId);
    }
}
