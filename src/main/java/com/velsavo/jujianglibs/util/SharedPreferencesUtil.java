package com.velsavo.jujianglibs.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the application in the private "jujiang_settings" file, for code with no context
 * at hand.
 */
public class SharedPreferencesUtil {

    private static SharedPreferencesUtil sInstance;
    private SharedPreferences mPreferences;

    private SharedPreferencesUtil(Context context) {
        mPreferences = context.getSharedPreferences("jujiang_settings", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferencesUtil getInstance() {
        if (sInstance == null) {
            sInstance = new SharedPreferencesUtil(UIUtil.getContext());
        }
        return sInstance;
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).commit();
    }

    /** A missing key gives "". */
    public String getString(String key) {
        return mPreferences.getString(key, "");
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).commit();
    }

    /** A missing key gives 0. */
    public int getInt(String key) {
        return mPreferences.getInt(key, 0);
    }

    /** A missing key gives false. */
    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }
}
