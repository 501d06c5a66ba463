package com.velsavo.android.parent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.app.Dialog;

import com.velsavo.android.parent.activity.login.LoginActivity;

import com.velsavo.jujianglibs.Common;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

import stubserver.SchoolServer;

/**
 * Plays the host's part for the app under Robolectric: starts the stand-in school server on a
 * free port of 127.0.0.1, points the app at it, grants the permissions the app asks for, starts
 * the screens that the app starts and lets the main thread and the network run.
 */
public class AppHost {

    public static final String ACCOUNT = "13800000001";
    public static final String PASSWORD = "123456";

    public final SchoolServer server;
    public final Application app;

    public AppHost() throws Exception {
        server = new SchoolServer().start(0);
        Common.REAL_IP = server.url();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
    }

    public void stop() {
        server.stop();
    }

    private final Map<Activity, ActivityController<?>> mControllers = new HashMap<Activity, ActivityController<?>>();

    public <T extends Activity> T launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        mControllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Hands an intent to a screen that is running (a singleTask screen started again). */
    public void deliver(Activity screen, Intent intent) {
        mControllers.get(screen).newIntent(intent);
    }

    /**
     * Runs the main thread (its clock too, for delayed posts) and lets the network answer, until
     * the app starts a screen; that screen is started and returned. Null after the time is up.
     */
    public Activity nextScreen(long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                return launch(screen, intent);
            }
            step();
        }
        return null;
    }

    /**
     * Logs in with the seed account the way a person does: the login screen, the privacy
     * protocol agreed, account and password typed, the login button pressed. Returns the home
     * screen (TabHostActivity) it leads to.
     */
    public Activity logIn() throws Exception {
        Activity login = launch(LoginActivity.class, new Intent());
        agreeProtocol();
        ((EditText) login.findViewById(R.id.username_edit)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.password_edit)).setText(PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        Activity home = nextScreen(15000);
        settle(500);
        return home;
    }

    /** Agrees to the privacy protocol when its dialog shows. */
    public void agreeProtocol() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View agree = dialog.findViewById(R.id.tv_protocol_agree);
            if (dialog.isShowing() && agree != null) {
                agree.performClick();
            }
        }
    }

    /** Lets the main thread and the network run for a while. */
    public void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    private void step() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    /** The texts a person sees on the screen, in order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
