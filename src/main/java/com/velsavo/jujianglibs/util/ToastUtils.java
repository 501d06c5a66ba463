/*
 * Shows toasts from any thread by building them on the application context and running the show on
 * the main looper. The show happens at once when the caller is already on that looper, and
 * otherwise goes through a shared main-thread Handler.
 */
package com.velsavo.jujianglibs.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts, shown on the main thread whichever thread asks.
 */
public class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void showShortMes(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLongMes(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    /**
     * Shows the message for about the given milliseconds: the toast is shown again every
     * second until the time is up, then cancelled.
     */
    public static void showTimerToast(Context context, final String msg, final int millis) {
        final Context app = context.getApplicationContext();
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                final Toast toast = Toast.makeText(app, msg, Toast.LENGTH_LONG);
                toast.show();
                final long end = System.currentTimeMillis() + millis;
                // The toast is shown again every second until end passes, so the time is rounded
                // up to whole seconds. For example, 3500 ms gives shows at 0, 1000, 2000 and 3000
                // ms and the cancel at 4000, and a zero or negative time still shows it for about
                // one second.
                HANDLER.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (System.currentTimeMillis() < end) {
                            toast.show();
                            HANDLER.postDelayed(this, 1000);
                        } else {
                            toast.cancel();
                        }
                    }
                }, 1000);
            }
        });
    }

    private static void show(Context context, final String msg, final int duration) {
        final Context app = context.getApplicationContext();
        // On the main thread the toast is shown directly, with no wait behind other posted work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, duration).show();
            return;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, msg, duration).show();
            }
        });
    }
}
