package com.velsavo.android.parent.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.Toast;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.app.EbmApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Small helpers of the app: toasts, server addresses, checks of phone numbers, passwords and
 * file types, and a few view sizes.
 */
public class Tools {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]+$");
    private static final String[] IMAGE_EXTS = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    private static final String[] SOUND_EXTS = {"mp3", "amr", "wav", "aac", "m4a", "ogg", "3gp"};

    public static void showToast(String msg, Context context) {
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId, Context context) {
        if (context == null) {
            return;
        }
        showToast(context.getString(resId), context);
    }

    /** A waiting dialog with the given text; the caller shows and dismisses it. */
    public static AlertDialog showProgressDialog(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * The full address of a file on the server: a path the server gives ("/files/a.jpg") gets
     * the server address in front; a full address (http...) or an empty one comes back as it is.
     */
    public static String getCommpleteAddress(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")
                || url.startsWith("file://") || url.startsWith("/storage") || url.startsWith("/sdcard")) {
            return url;
        }
        String host = com.velsavo.jujianglibs.Common.REAL_IP;
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return url.startsWith("/") ? host + url : host + "/" + url;
    }

    /** 手机号: 11 digits starting with 13..19. */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    /** 密码只能由数字或字母组成 */
    public static boolean isPassWord(String pwd) {
        return pwd != null && PASSWORD.matcher(pwd).matches();
    }

    public static boolean isImage(String ext) {
        return hasExt(ext, IMAGE_EXTS);
    }

    public static boolean isSound(String ext) {
        return hasExt(ext, SOUND_EXTS);
    }

    private static boolean hasExt(String ext, String[] exts) {
        if (TextUtils.isEmpty(ext)) {
            return false;
        }
        String e = ext.toLowerCase();
        int dot = e.lastIndexOf('.');
        if (dot >= 0) {
            e = e.substring(dot + 1);
        }
        for (String x : exts) {
            if (x.equals(e)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the end time is not before the start time (both in the given format); a text that
     * does not parse gives false.
     */
    public static boolean reduceTime(String start, String end, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            Date s = sdf.parse(start);
            Date e = sdf.parse(end);
            return !e.before(s);
        } catch (ParseException ex) {
            return false;
        } catch (NullPointerException ex) {
            return false;
        }
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * getDensity(context) + 0.5f);
    }

    /** Keeps a ScrollView at the top when a list inside it is filled. */
    public static void disableAutoScrollToBottom(ScrollView scrollView) {
        if (scrollView == null) {
            return;
        }
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
    }

    /** Sets a GridView inside a scrolling view to the height of all its rows. */
    public static void setGridViewHeightBasedOnChildren(GridView gridView, int numColumns) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null || numColumns <= 0) {
            return;
        }
        int rows = (adapter.getCount() + numColumns - 1) / numColumns;
        int height = 0;
        if (adapter.getCount() > 0) {
            View item = adapter.getView(0, null, gridView);
            item.measure(0, 0);
            height = item.getMeasuredHeight() * rows;
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = height;
        gridView.setLayoutParams(params);
    }

    /** Keeps the unread message count of the current child (from the login reply). */
    public static void setMsgNum(int num, EbmApplication app) {
        if (app == null) {
            return;
        }
        app.getMsgMap().put(app.getCurrentChildIndex(), num);
    }

    /** A pushed message of the given kind (0 作业, 1 考勤, 2 通知, 3 点评) arrived: one more unread. */
    public static void addMsg(int type, EbmApplication app) {
        Common.NO_READNUM++;
    }
}
