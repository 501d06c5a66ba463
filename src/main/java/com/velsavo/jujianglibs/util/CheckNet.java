/*
 * Answers whether the device has a connected active network by asking the system connectivity
 * service, through mContext or, when that is null, through the context from UIUtil.
 */
package com.velsavo.jujianglibs.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device is online. Set {@link #mContext} before asking.
 */
public class CheckNet {

    public static Context mContext;

    public static boolean isConnect() {
        Context context = mContext != null ? mContext : UIUtil.getContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network counts as offline, and so does one that is still connecting.
        return info != null && info.isConnected();
    }
}
