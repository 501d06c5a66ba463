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
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velsavo.android.parent.activity.login.LoginActivity;

import com.velsavo.jujianglibs.Common;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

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

    /** Rotates the screen: the system destroys it and makes it again from its saved state. */
    public Activity recreate(Activity screen) {
        ActivityController<?> controller = mControllers.remove(screen).recreate();
        mControllers.put(controller.get(), controller);
        return controller.get();
    }

    /** The person leaves the screen (the home key) and comes back to it. */
    public void leaveAndReturn(Activity screen) {
        mControllers.get(screen).pause().stop().restart().start().resume();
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
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts a person sees in the view (a row, a popup, a dialog), in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    /** Lets the app run until the screen shows the text (5 s at most). */
    public void waitFor(Activity activity, String text) throws Exception {
        for (int i = 0; i < 50 && !texts(activity).contains(text); i++) {
            settle(100);
        }
    }

    /** The last request the server received for the path, null when there was none. */
    public SchoolServer.Call last(String path) {
        SchoolServer.Call found = null;
        for (SchoolServer.Call call : server.received) {
            if (path.equals(call.path)) {
                found = call;
            }
        }
        return found;
    }

    /** How many requests the server received for the path. */
    public int count(String path) {
        int n = 0;
        for (SchoolServer.Call call : server.received) {
            if (path.equals(call.path)) {
                n++;
            }
        }
        return n;
    }

    /** The last SMS code the server sent to the mobile (waits for it 5 s at most). */
    public String lastCode(String mobile) throws Exception {
        List<JsonObject> codes = server.find("smsCodes", "mobile", mobile);
        for (int i = 0; i < 50 && codes.isEmpty(); i++) {
            settle(100);
            codes = server.find("smsCodes", "mobile", mobile);
        }
        settle(300);
        return codes.get(codes.size() - 1).get("code").getAsString();
    }

    /** The position of the list's first row that shows the text. */
    public static int position(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** The list's first row that shows the text, as the list's adapter makes it. */
    public static View row(ListView list, String text) {
        return list.getAdapter().getView(position(list, text), null, list);
    }

    /** Clicks the list's first row that shows the text. */
    public static void clickItem(ListView list, String text) {
        int i = position(list, text);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
    }

    /** Taps the entry of the home grid that is labelled so (home: the screen logIn() returns). */
    public static void tapHome(Activity home, String label) {
        GridView grid = (GridView) home.findViewById(R.id.gv_home);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (label.equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("item_text"))) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return;
            }
        }
        throw new AssertionError("no " + label + " in the home grid");
    }

    /** Types the text into the field of the screen. */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The text of the screen's TextView with this id. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The first view of the type in the view's tree (the view itself included), or null. */
    public static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first ListView shown in the view's tree, or null. */
    public static ListView findList(View view) {
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown TextView whose text is exactly this, or null. */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks every TextView in the view's tree whose text is exactly this. */
    public static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Clicks the button with this text in the dialog showing now. */
    public static void pressInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog showing");
        }
        View button = findText(dialog.getWindow().getDecorView(), text);
        if (button == null) {
            throw new AssertionError("no dialog button " + text);
        }
        button.performClick();
    }

    /** The popup window shown last. */
    public PopupWindow latestPopup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup == null) {
            throw new AssertionError("no popup");
        }
        return popup;
    }

    /** The view the screen's window manager added last (a popup's content). */
    public static View shownPopup(Activity screen) {
        WindowManager manager = (WindowManager) screen.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews();
        return views.get(views.size() - 1);
    }

    /** Hands the result of the finished screen back to the screen that started it. */
    public void giveBack(Activity caller, Activity finished) throws Exception {
        if (!finished.isFinishing()) {
            throw new AssertionError("not finished: " + finished);
        }
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        settle(300);
    }

    /** The day offset days from today, as yyyy-MM-dd. */
    public static String day(int offset) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(cal.getTime());
    }

    /**
     * Picks a picture through the real picker: "+" of the picker's grid, 从相册选择 in its popup,
     * and a small PNG handed back by the album; waits (3 s at most) until the grid shows it.
     */
    public void pickPicture(Activity screen, ViewGroup picker) throws Exception {
        AdapterView<?> grid = (AdapterView<?>) find(picker, AdapterView.class);
        int before = grid.getAdapter().getCount();
        int plus = before - 1;
        grid.performItemClick(grid.getAdapter().getView(plus, null, grid), plus, plus);
        clickText(latestPopup().getContentView(), "从相册选择");
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        File png = new File(app.getCacheDir(), "pick.png");
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        for (int i = 0; i < 30 && grid.getAdapter().getCount() == before; i++) {
            settle(100);
        }
        settle(100);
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
