package com.velsavo.jujianglibs.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.velsavo.jujianglibs.Common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Small settings kept in the private "iwl_loginvalue" file.
 */
public class SharedPreUtil {

    private static final String FILE = "iwl_loginvalue";
    /** The server address chosen on the login screen (debug switch). */
    public static final String SERVER_IP = "server_ip";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** A missing key gives "". */
    public static String getStringShared(String key, Context context) {
        return sp(context).getString(key, "");
    }

    public static void setStringShared(String key, String value, Context context) {
        sp(context).edit().putString(key, value).commit();
    }

    public static boolean getBooleanShared(String key, Context context) {
        return getBooleanShared(key, context, false);
    }

    public static boolean getBooleanShared(String key, Context context, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void setBooleanShared(String key, boolean value, Context context) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    public static void setIntShared(String key, int value, Context context) {
        sp(context).edit().putInt(key, value).commit();
    }

    /** Keeps an int in the file desName. */
    public static void setIntShared(String desName, String key, int value, Context context) {
        context.getSharedPreferences(desName, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    /** Reads an int from the file desName; a missing key gives 0. */
    public static int getIntShared(String desName, String key, Context context) {
        return context.getSharedPreferences(desName, Context.MODE_PRIVATE).getInt(key, 0);
    }

    /**
     * The conversations whose notifications the user switched off, kept per account as one
     * comma separated value. Empty list when none.
     */
    public static List<String> getDisable(Context context, String userName) {
        String value = sp(context).getString("disable_" + userName, "");
        List<String> list = new ArrayList<String>();
        if (!TextUtils.isEmpty(value)) {
            list.addAll(Arrays.asList(value.split(",")));
        }
        return list;
    }

    public static void setDisable(List<String> ids, Context context, String userName) {
        String value = ids == null ? "" : TextUtils.join(",", ids);
        sp(context).edit().putString("disable_" + userName, value).commit();
    }

    /**
     * Keeps the server address chosen for debugging; a non-empty address becomes
     * {@link Common#REAL_IP} at once, an empty one only clears the kept address.
     */
    public static void saveDebugIp(String ip) {
        if (!TextUtils.isEmpty(ip)) {
            Common.REAL_IP = ip;
        }
        setStringShared(SERVER_IP, ip == null ? "" : ip, UIUtil.getContext());
    }
}
