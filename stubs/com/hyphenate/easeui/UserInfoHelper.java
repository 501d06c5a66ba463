// Stand-in for the Hyphenate EaseUI kit's com.hyphenate.easeui.UserInfoHelper: keeps the logged-in
// user's information (JSON text) in SharedPreferences for the chat screens to read back.
package com.hyphenate.easeui;

import android.content.Context;
import android.content.SharedPreferences;

public class UserInfoHelper {

    private static final String PREFS = "ease_user_info";
    private static final String KEY = "userInfo";
    private static UserInfoHelper sInstance;

    private final SharedPreferences mPrefs;

    private UserInfoHelper(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized UserInfoHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UserInfoHelper(context);
        }
        return sInstance;
    }

    public void putUserInfo(String userInfoJson) {
        mPrefs.edit().putString(KEY, userInfoJson).apply();
    }

    /** What putUserInfo stored last, or null. */
    public String getUserInfo() {
        return mPrefs.getString(KEY, null);
    }
}
