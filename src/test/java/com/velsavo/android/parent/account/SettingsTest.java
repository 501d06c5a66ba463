/*
 * Robolectric tests of the settings screen and the screens it opens. setUp logs in and opens
 * settings before every test, so each test starts from the settings screen with home still open
 * behind it. open clicks a view, takes the next screen and waits 500 more so its data can load.
 * Results are read from views, toasts, dialogs, shared preferences and the stub server's
 * messageSettings and feedbacks tables.
 */
package com.velsavo.android.parent.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.velsavo.android.parent.AppHost;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.login.LoginActivity;
import com.velsavo.android.parent.activity.setting.CommonProblemActivity;
import com.velsavo.android.parent.activity.setting.FeedSuccessActivity;
import com.velsavo.android.parent.activity.setting.IssueRecordActivity;
import com.velsavo.jujianglibs.util.SharedPreUtil;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** The settings screen and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private AppHost host;
    /**
     * Kept because logsOut delivers the logout intent to this running home screen.
     */
    private Activity home;
    private Activity settings;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        home = host.logIn();
        home.findViewById(R.id.rl_mysetting).performClick();
        settings = host.nextScreen(3000);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * After the new screen appears, the extra settle gives its requests time to fill lists and
     * texts before the test reads them.
     */
    private Activity open(Activity from, int id) throws Exception {
        from.findViewById(id).performClick();
        Activity screen = host.nextScreen(3000);
        host.settle(500);
        return screen;
    }

    /**
     * The setting row for user p1001 with the given code; get(0) throws if there is no such row.
     */
    private JsonObject setting(String code) {
        return host.server.find("messageSettings", "userId", "p1001", "code", code).get(0);
    }

    @Test
    public void readsAbout() throws Exception {
        Activity about = open(settings, R.id.about);
        assertTrue(AppHost.texts(about).contains("关于"));
        assertTrue(AppHost.texts(about).contains("版本号：V1.0"));
    }

    @Test
    public void setsWhichMessagesArrive() throws Exception {
        Activity screen = open(settings, R.id.message_notification);
        GridView grid = (GridView) screen.findViewById(R.id.grid_message);
        // The grid is expected to hold six message kinds.
        assertEquals(6, grid.getCount());
        // Clicking the cell at position 1 is expected to close homework messages ("0") while
        // notice messages stay open ("1").
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        host.settle(800);
        assertEquals("0", setting("homework").get("isOpen").getAsString());
        assertEquals("1", setting("notice").get("isOpen").getAsString());

        // The master switch stores "0" under the code "all" and hides the per-kind layout.
        CompoundButton master = (CompoundButton) screen.findViewById(R.id.message_Button);
        master.performClick();
        host.settle(800);
        assertEquals("0", setting("all").get("isOpen").getAsString());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_message_layout).getVisibility());
    }

    @Test
    public void changesBackgroundFromAlbum() throws Exception {
        settings.findViewById(R.id.bgchange).performClick();
        // Item 1 of the choice dialog is expected to start a picker for result with ACTION_PICK.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The picked image's URI is returned as the result, and the screen is expected to save its
        // string under "bgpath".
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(picture.toString(), SharedPreUtil.getStringShared("bgpath", settings));
    }

    @Test
    public void clearsCache() throws Exception {
        File cached = new File(com.velsavo.android.parent.Common.IMAGEPATH, "old.jpg");
        cached.getParentFile().mkdirs();
        // createNewFile returns false when the file already exists, so the check also accepts a
        // file left behind earlier.
        assertTrue(cached.createNewFile() || cached.exists());
        settings.findViewById(R.id.clear).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The progress dialog must be shown right after the click and gone once 3500 has passed,
        // along with the cached file.
        host.settle(3500);
        assertFalse(progress.isShowing());
        assertFalse(cached.exists());
    }

    @Test
    public void logsOut() throws Exception {
        settings.findViewById(R.id.exits).performClick();
        host.settle(500);
        // The home screen is single-task: the app's intent reaches the running one.
        Intent back = shadowOf(host.app).getNextStartedActivity();
        // The settings screen starts the home screen again with the boolean extra "login" set.
        assertTrue(back.getBooleanExtra("login", false));
        // The shadow only records the started intent, so it is delivered to the running home
        // screen by hand to let it react.
        new Instrumentation().callActivityOnNewIntent(home, back);
        Activity login = host.nextScreen(3000);
        assertTrue(login instanceof LoginActivity);
        assertTrue(home.isFinishing());
        // Logging out also sets the "flag_logout" preference.
        assertTrue(SharedPreUtil.getBooleanShared("flag_logout", login));
    }

    @Test
    public void sendsFeedbackAndSeesIt() throws Exception {
        Activity help = open(settings, R.id.help_feedb);
        Activity feedback = open(help, R.id.tv_feedback);
        ((EditText) feedback.findViewById(R.id.et_input_content)).setText("请增加成绩趋势图。");
        feedback.findViewById(R.id.btn_submit).performClick();
        Activity done = host.nextScreen(3000);
        assertTrue(done instanceof FeedSuccessActivity);
        // Exactly one feedback with this content must be stored.
        assertEquals(1, host.server.find("feedbacks", "content", "请增加成绩趋势图。").size());

        Activity record = open(done, R.id.btn_feed_record);
        assertTrue(record instanceof IssueRecordActivity);
        List<String> texts = AppHost.texts(record);
        assertTrue(texts.contains("请增加成绩趋势图。"));
        // The new entry must come before the older seeded one, so the record lists the newest
        // first.
        assertTrue(texts.indexOf("请增加成绩趋势图。") < texts.indexOf("考勤记录偶尔显示延迟。"));
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        Activity feedback = open(open(settings, R.id.help_feedb), R.id.tv_feedback);
        feedback.findViewById(R.id.btn_submit).performClick();
        host.settle(800);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Empty feedback is refused before anything with empty content is stored.
        assertTrue(host.server.find("feedbacks", "content", "").isEmpty());
    }

    @Test
    public void readsCommonProblem() throws Exception {
        Activity help = open(settings, R.id.help_feedb);
        ListView list = (ListView) help.findViewById(R.id.lv_question);
        // Builds the third row straight from the adapter and clicks it, so the row need not be
        // laid out on screen.
        list.getAdapter().getView(2, null, list).performClick();
        Activity problem = host.nextScreen(3000);
        assertTrue(problem instanceof CommonProblemActivity);
        WebView web = (WebView) problem.findViewById(R.id.web_issue);
        // The third question opens q3.html, loaded from the stub server's base URL.
        assertEquals(host.server.url() + "/ijinbu/resources/help/q3.html", shadowOf(web).getLastLoadedUrl());
    }
}
