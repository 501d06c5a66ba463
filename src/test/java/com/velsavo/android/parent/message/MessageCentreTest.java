/*
 * Drives the message centre from the home page into each kind's list and a message's detail
 * screen, then checks the server's notice rows for read state or removal. openCentre logs in and
 * taps the message button in the HomeFragment's view. openKind and tapRow each click a row by its
 * text, wait for the next screen, then settle so its data arrives. notice reads a row back from
 * the server's notices table by id and gives null once it is deleted.
 */
package com.velsavo.android.parent.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velsavo.android.parent.AppHost;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.appoin.AppoinReceiveInformationActivity;
import com.velsavo.android.parent.activity.askforleave.AskForLeaveCourseAdjustDetailActivity;
import com.velsavo.android.parent.activity.askforleave.AskForLeaveDetailActivity;
import com.velsavo.android.parent.activity.message.AppointmentMessageActivity;
import com.velsavo.android.parent.activity.message.AskForLeaveMessageActivity;
import com.velsavo.android.parent.activity.message.ChangeClassMessageActivity;
import com.velsavo.android.parent.activity.message.CourseAdjustMessageActivity;
import com.velsavo.android.parent.activity.message.MessageCenterActivity;
import com.velsavo.android.parent.activity.message.SystemInfoActivity;
import com.velsavo.android.parent.activity.message.SystemMessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The message centre and the message lists of each kind it opens. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // Only the host is made here; each test logs in through openCentre.
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void messageCentreListsEachKindWithItsUnreadCount() throws Exception {
        Activity centre = openCentre();
        assertTrue(centre instanceof MessageCenterActivity);
        ListView list = (ListView) centre.findViewById(R.id.lv_messagecenter);
        // Six kinds are listed, one row each.
        assertEquals(6, list.getAdapter().getCount());
        // kind title, unread count, latest title
        assertTrue(AppHost.texts(AppHost.row(list, "学校通知")).containsAll(java.util.Arrays.asList("2", "寒潮降温，注意添衣", "【紧急通知】")));
        assertTrue(AppHost.texts(AppHost.row(list, "请假消息")).containsAll(java.util.Arrays.asList("2", "王小明的病假申请正在审批中")));
        assertTrue(AppHost.texts(AppHost.row(list, "系统消息")).contains("系统将于本周六凌晨2点至4点维护"));
        assertTrue(AppHost.texts(AppHost.row(list, "代课消息")).contains("1"));
        assertTrue(AppHost.texts(AppHost.row(list, "调课消息")).contains("三年级(1)班周三下午第二节课调整为数学课"));
        assertTrue(AppHost.texts(AppHost.row(list, "预约消息")).contains("1"));
    }

    @Test
    public void readingALeaveMessageMarksItReadAndOpensTheLeave() throws Exception {
        Activity leave = openKind("请假消息");
        assertTrue(leave instanceof AskForLeaveMessageActivity);
        Activity detail = tapRow(leave, R.id.lv_message_leave, "王小明的病假申请正在审批中");
        assertTrue(detail instanceof AskForLeaveDetailActivity);
        assertTrue(shows(detail, "感冒发烧，需要在家休息"));
        // Opening the message marks notice n4002 read on the server, with isRead kept as the
        // string 1.
        assertEquals("1", notice("n4002").get("isRead").getAsString());
    }

    @Test
    public void readingAnAppointmentMessageOpensTheAppointment() throws Exception {
        Activity appoint = openKind("预约消息");
        assertTrue(appoint instanceof AppointmentMessageActivity);
        Activity detail = tapRow(appoint, R.id.lv_message_appointment, "李老师向您发起了预约：家长会后单独沟通");
        assertTrue(detail instanceof AppoinReceiveInformationActivity);
        assertTrue(shows(detail, "语文办公室"));
        assertEquals("1", notice("n4011").get("isRead").getAsString());
    }

    @Test
    public void readingASystemMessageShowsItInFull() throws Exception {
        Activity system = openKind("系统消息");
        assertTrue(system instanceof SystemMessageActivity);
        Activity detail = tapRow(system, R.id.lv_message_system, "系统将于本周六凌晨2点至4点维护");
        assertTrue(detail instanceof SystemInfoActivity);
        assertTrue(shows(detail, "为提升服务质量，系统将于本周六凌晨2:00至4:00进行升级维护，期间暂停使用，给您带来不便敬请谅解。"));
        assertEquals("1", notice("n4021").get("isRead").getAsString());
    }

    @Test
    public void readingACourseAdjustMessageOpensTheAdjustedLessons() throws Exception {
        Activity adjust = openKind("代课消息");
        assertTrue(adjust instanceof CourseAdjustMessageActivity);
        // The course-adjust screen reuses the list id lv_message_leave.
        Activity detail = tapRow(adjust, R.id.lv_message_leave, "李老师请假期间，三年级(1)班的语文课有调整");
        assertTrue(detail instanceof AskForLeaveCourseAdjustDetailActivity);
        assertTrue(shows(detail, "代课教师"));
        assertEquals("1", notice("n4031").get("isRead").getAsString());
    }

    @Test
    public void classChangeMessagesAreListedAndAllMarkedRead() throws Exception {
        Activity change = openKind("调课消息");
        assertTrue(change instanceof ChangeClassMessageActivity);
        assertTrue(AppHost.texts(change).contains("调课消息"));
        ListView list = (ListView) change.findViewById(R.id.lv_message_changeclass);
        // Both class-change notices are listed.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(shows(change, "三年级(1)班周三下午第二节课调整为数学课"));
        assertTrue(shows(change, "三年级(1)班周五上午第一节课调整为英语课"));

        change.findViewById(R.id.edu_bar_complete).performClick();
        host.settle(1000);
        // The mark-all request from this screen carries noticeType 4.
        assertEquals("4", host.last("/ijinbu/app/infoCommonNoticeService/updateToReadByNoticeType").param("noticeType"));
        assertEquals("1", notice("n4042").get("isRead").getAsString());
    }

    @Test
    public void markAllReadClearsTheKindsUnreadMessages() throws Exception {
        Activity leave = openKind("请假消息");
        TextView readAll = (TextView) leave.findViewById(R.id.edu_bar_complete);
        assertEquals("一键已读", readAll.getText().toString());
        readAll.performClick();
        host.settle(1000);
        // Each of the three leave notices is read after the one mark-all call.
        for (String id : new String[]{"n4001", "n4002", "n4003"}) {
            assertEquals("1", notice(id).get("isRead").getAsString());
        }
        // another kind's unread message stays unread
        assertEquals("0", notice("n4011").get("isRead").getAsString());
    }

    @Test
    public void longPressDeletesAMessageOnceConfirmed() throws Exception {
        Activity leave = openKind("请假消息");
        ListView list = (ListView) leave.findViewById(R.id.lv_message_leave);
        // The row count before deleting, so the drop by exactly one can be checked.
        int before = list.getAdapter().getCount();
        longPress(list, "李老师未同意王小明的事假申请");
        // Cancelling with the negative button must leave n4003 on the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.jj_alert_negative).performClick();
        host.settle(500);
        assertNotNull(notice("n4003"));
        longPress(list, "李老师未同意王小明的事假申请");
        // Confirming with the positive button deletes n4003; the list shrinks by one and the other
        // leave notice n4002 stays.
        ShadowDialog.getLatestDialog().findViewById(R.id.jj_alert_positive).performClick();
        host.settle(1000);
        assertNull(notice("n4003"));
        assertEquals(before - 1, list.getAdapter().getCount());
        assertNotNull(notice("n4002"));
    }

    // ---- how the app joins the screens

    private Activity openCentre() throws Exception {
        Activity home = host.logIn();
        View homeView = null;
        // The home activity holds several fragments; the loop keeps the last one whose simple name
        // is HomeFragment, whose view holds the message button.
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals("HomeFragment")) {
                homeView = f.getView();
            }
        }
        homeView.findViewById(R.id.edu_bar_message).performClick();
        Activity centre = host.nextScreen(5000);
        // Lets the centre load its kinds and counts before the caller reads them.
        host.settle(1000);
        return centre;
    }

    private Activity openKind(String kind) throws Exception {
        Activity centre = openCentre();
        ListView list = (ListView) centre.findViewById(R.id.lv_messagecenter);
        // clickItem finds the row that shows the kind's title and clicks it.
        AppHost.clickItem(list, kind);
        Activity screen = host.nextScreen(5000);
        host.settle(1000);
        return screen;
    }

    private Activity tapRow(Activity screen, int listId, String text) throws Exception {
        AppHost.clickItem((ListView) screen.findViewById(listId), text);
        Activity next = host.nextScreen(5000);
        host.settle(1000);
        return next;
    }

    /**
     * Calls the list's long-click listener directly, with a row view newly built by the adapter
     * and the position also used as the id.
     */
    static void longPress(ListView list, String text) {
        int i = AppHost.position(list, text);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(i, null, list), i, i);
    }

    /** Whether the screen shows the text once its data has come (waits up to five seconds). */
    private boolean shows(Activity screen, String text) throws Exception {
        // At most 25 rounds of 200 ms, about five seconds, ending early once the text shows; the
        // last check gives the answer either way.
        for (int i = 0; i < 25 && !AppHost.texts(screen).contains(text); i++) {
            host.settle(200);
        }
        return AppHost.texts(screen).contains(text);
    }

    private JsonObject notice(String id) {
        // Rows of the server's notices table whose id matches; an empty result gives null.
        List<JsonObject> rows = host.server.find("notices", "id", id);
        return rows.isEmpty() ? null : rows.get(0);
    }
}
