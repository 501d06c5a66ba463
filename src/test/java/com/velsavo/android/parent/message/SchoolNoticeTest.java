/*
 * Robolectric tests that go from the home tab's message bar through the message centre into the
 * school notice list, then open, reply to, search and delete notices. Reply and confirm boxes are
 * popup windows, so their views are found through the platform's window list by reflection.
 * Results are checked on screen, in toasts and in the stub server's receivedNotices rows, looked
 * up by receiveId. Each test starts a fresh AppHost and stops it afterwards.
 */
package com.velsavo.android.parent.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.velsavo.android.parent.AppHost;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.schoolnotice.CollectedInformationActivity;
import com.velsavo.android.parent.activity.schoolnotice.CollectedNoticeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** School notices reached from the message centre: read, reply, search and delete. */
@RunWith(RobolectricTestRunner.class)
public class SchoolNoticeTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void readANoticeAndReplyToIt() throws Exception {
        Activity notices = openNotices();
        Activity info = open(notices, "关于三月份家长会的通知");
        assertTrue(info instanceof CollectedInformationActivity);
        assertTrue(AppHost.texts(info).contains("重要通知"));
        assertTrue(AppHost.texts(info).contains("李老师·2026-03-03 16:00"));
        // The reply button is visible because this notice asks for a reply; the other notice used
        // below has it GONE.
        View reply = info.findViewById(R.id.tv_noticereply);
        assertEquals(View.VISIBLE, reply.getVisibility());
        // The reply box opens in a popup window rather than inside the activity, so its input and
        // confirm button come from popupView.
        reply.performClick();
        ((EditText) popupView(R.id.et_noticecontent)).setText("收到，准时参加");
        popupView(R.id.tv_collect_popu_sure).performClick();
        host.settle(1000);
        // The server row of the opened notice holds the reply under eduInfoReply; after a reply
        // the button is disabled and the row's isRead is "1".
        JsonObject sent = received("rn4201").getAsJsonObject("eduInfoReply");
        assertEquals("收到，准时参加", sent.get("content").getAsString());
        assertFalse(reply.isEnabled());
        assertEquals("1", received("rn4201").get("isRead").getAsString());
    }

    @Test
    public void anEmptyReplyIsRefusedAndANoticeNeedingNoReplyOffersNone() throws Exception {
        Activity notices = openNotices();
        Activity info = open(notices, "关于三月份家长会的通知");
        info.findViewById(R.id.tv_noticereply).performClick();
        // Confirming with the input left empty must show the toast and send nothing, so the row's
        // eduInfoReply stays JSON null.
        popupView(R.id.tv_collect_popu_sure).performClick();
        host.settle(500);
        assertEquals("请输入内容后提交回复", ShadowToast.getTextOfLatestToast());
        assertTrue(received("rn4201").get("eduInfoReply").isJsonNull());

        // The same notice list activity is reused to open a second notice; this one needs no reply
        // and carries the urgent label.
        Activity other = open(notices, "寒潮降温，注意添衣");
        assertEquals(View.GONE, other.findViewById(R.id.tv_noticereply).getVisibility());
        assertTrue(AppHost.texts(other).contains("紧急通知"));
    }

    @Test
    public void aNoticesDocumentIsDownloadedAndOpened() throws Exception {
        // The file is stored on the stub server under its path before the notice opens, so the
        // attachment click can download it; the test only checks that a view intent is started
        // afterwards.
        host.server.stored.put("/files/notice/parent_meeting.doc", "议程".getBytes("UTF-8"));
        Activity info = open(openNotices(), "关于三月份家长会的通知");
        AppHost.clickText(info.getWindow().getDecorView(), "家长会议程.doc  (24KB)");
        host.settle(1000);
        assertEquals(Intent.ACTION_VIEW, shadowOf(host.app).getNextStartedActivity().getAction());
    }

    @Test
    public void searchShowsOnlyTheNoticesWithTheKeyword() throws Exception {
        Activity notices = openNotices();
        ListView list = (ListView) notices.findViewById(R.id.lv_collectednotice_manage);
        // Three notices are seeded for this account; the search field appears after
        // rl_seacherfirst is clicked, and once the keyword is typed and the list settles only one
        // matches.
        assertEquals(3, list.getAdapter().getCount());
        notices.findViewById(R.id.rl_seacherfirst).performClick();
        ((EditText) notices.findViewById(R.id.et_notice_search)).setText("家长会");
        host.settle(1500);
        assertEquals(1, list.getAdapter().getCount());
        AppHost.position(list, "关于三月份家长会的通知");
    }

    @Test
    public void removeANoticeInEditMode() throws Exception {
        Activity notices = openNotices();
        ListView list = (ListView) notices.findViewById(R.id.lv_collectednotice_manage);
        // tv_collecteddeit puts the list into edit mode; pressing delete with nothing chosen still
        // reaches the confirm popup, and the refusal comes as a toast after confirming.
        notices.findViewById(R.id.tv_collecteddeit).performClick();
        // nothing chosen yet
        notices.findViewById(R.id.tv_collectdelet).performClick();
        popupView(R.id.tv_control_sure).performClick();
        assertEquals("请先选择删除对象!", ShadowToast.getTextOfLatestToast());

        AppHost.clickItem(list, "开学通知");
        notices.findViewById(R.id.tv_collectdelet).performClick();
        popupView(R.id.tv_control_sure).performClick();
        host.settle(1000);
        // Only the chosen notice's row is removed on the server; rn4201 remains and the list drops
        // from three items to two.
        assertTrue(host.server.find("receivedNotices", "receiveId", "rn4204").isEmpty());
        assertNotNull(received("rn4201"));
        assertEquals(2, list.getAdapter().getCount());
    }

    // ---- how the app joins the screens

    private Activity openNotices() throws Exception {
        // The loop keeps the last fragment named HomeFragment; if none exists homeView stays null
        // and the click below throws a NullPointerException.
        Activity home = host.logIn();
        View homeView = null;
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals("HomeFragment")) {
                homeView = f.getView();
            }
        }
        homeView.findViewById(R.id.edu_bar_message).performClick();
        Activity centre = host.nextScreen(5000);
        host.settle(1000);
        // The message centre lists kinds of message; its 学校通知 item opens the notice list, whose
        // type is checked before it is returned.
        AppHost.clickItem((ListView) centre.findViewById(R.id.lv_messagecenter), "学校通知");
        Activity notices = host.nextScreen(5000);
        host.settle(1000);
        assertTrue(notices instanceof CollectedNoticeActivity);
        return notices;
    }

    private Activity open(Activity notices, String title) throws Exception {
        // Opens a notice by its list text and returns the started screen after it settles.
        AppHost.clickItem((ListView) notices.findViewById(R.id.lv_collectednotice_manage), title);
        Activity info = host.nextScreen(5000);
        host.settle(1000);
        return info;
    }

    /** A view of the popup window shown last. */
    private static View popupView(int id) {
        // WindowManagerGlobal is not public API, so its instance is reached by name and
        // reflection; mViews holds the root view of each window it has added.
        Object global = ReflectionHelpers.callStaticMethod(classOf("android.view.WindowManagerGlobal"), "getInstance");
        List<View> roots = ReflectionHelpers.getField(global, "mViews");
        // The search runs from the end of mViews, so when several windows hold the id, the one
        // later in the list wins; with none the test fails naming the id.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no popup view " + id);
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked one so popupView can call it
     * inline.
     */
    private static Class<?> classOf(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Gives the first receivedNotices row with this receiveId, or null when the server has none.
     */
    private JsonObject received(String id) {
        List<JsonObject> rows = host.server.find("receivedNotices", "receiveId", id);
        return rows.isEmpty() ? null : rows.get(0);
    }
}
