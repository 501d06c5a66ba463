package com.velsavo.jujianglibs.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

/**
 * Permission checks and the system screens for permissions and calls.
 */
public class PermissionUtil {

    public static boolean checkPermission(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static Intent settingsIntent(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        return intent;
    }

    /** Opens the app's page of the system settings. */
    public static void toPermissonSetting(Activity activity) {
        activity.startActivity(settingsIntent(activity));
    }

    /** Opens the app's page of the system settings; the activity hears back with requestCode. */
    public static void toPermissionSetting(Activity activity, int requestCode) {
        activity.startActivityForResult(settingsIntent(activity), requestCode);
    }

    /**
     * Calls the number (dials it when the call permission is not granted). False, and nothing
     * started, when the number is empty or holds other than digits, blanks, + and -.
     */
    public static boolean toPhone(Activity activity, String number) {
        if (TextUtils.isEmpty(number) || !number.trim().matches("[+]?[0-9 -]+")) {
            return false;
        }
        boolean call = checkPermission(activity, Manifest.permission.CALL_PHONE);
        Intent intent = new Intent(call ? Intent.ACTION_CALL : Intent.ACTION_DIAL,
                Uri.parse("tel:" + number.trim().replace(" ", "")));
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
