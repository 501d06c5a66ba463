package com.velsavo.jujianglibs.util;

import android.util.Log;

/**
 * Log lines of the library; debug lines only while {@link com.velsavo.jujianglibs.Common#isDEBUG}.
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        if (com.velsavo.jujianglibs.Common.isDEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
