/*
 * Robolectric tests of appointment management, opened from the home grid in setUp and kept in
 * manage for every test. The tests send appointments through the teacher chooser and time picker,
 * and act on drafts, sent and received appointments, then check the stub server's appointments
 * table. There, status 1 is expected after submitting or publishing, 2 for an appointment in
 * progress and 6 after cancelling; each entry of appointmentUsers has its own status, 2 when
 * accepted and 5 when refused. The helpers at the end find list rows by the texts they show,
 * scanning only visible appointment lists.
 */
package com.velsavo.android.parent.appoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.velsavo.android.parent.AppHost;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.appoin.AppoinChooseTeacherActivity;
import com.velsavo.android.parent.activity.appoin.AppoinReceiveInformationActivity;
import com.velsavo.android.parent.activity.appoin.AppoinSendInformationActivity;
import com.velsavo.android.parent.activity.appoin.AppointSearchActivity;
import com.velsavo.android.parent.activity.appoin.SendAppoinActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.SchoolServer;

/**
 * Appointments with teachers, from the home grid's 预约管理 on: the sent and received
 * lists, making an appointment, cancelling and deleting a sent one, answering a received one,
 * searching.
 */
@RunWith(RobolectricTestRunner.class)
public class AppoinJobsTest {

    private AppHost host;
    /**
     * The management screen every test starts from; its left tab shows sent appointments, and
     * tab_right switches to received ones.
     */
    private Activity manage;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        Activity home = host.logIn();
        AppHost.tapHome(home, home.getString(R.string.home_appoint_manage));
        // Waits longer here (5000) than for the other screens before taking the management screen.
        manage = host.nextScreen(5000);
        host.settle(800);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void listsSentAndReceivedAppointmentsWithTheirStates() throws Exception {
        // A row shows its state, teacher and time; containsAll checks the texts regardless of
        // their order in the row.
        assertTrue(rowTexts(manage, "数学单元测验情况").containsAll(list("预约中", "陈老师", "2030-06-15 17:00:00")));
        assertTrue(rowTexts(manage, "孩子最近作文进步，想请教方法").containsAll(list("待接受", "李老师")));
        assertTrue(rowTexts(manage, "想了解孩子的语文学习情况").contains("未发布"));
        assertTrue(rowTexts(manage, "期中复习安排").contains("已失效"));
        // the other child's appointment is not in this child's list
        assertTrue(rowTexts(manage, "一年级数学作业量咨询").isEmpty());

        manage.findViewById(R.id.tab_right).performClick();
        host.settle(800);
        assertTrue(rowTexts(manage, "请家长来校沟通期中考试情况").containsAll(list("待接受", "李老师")));
        assertTrue(rowTexts(manage, "数学竞赛报名事宜").contains("预约中"));
        assertTrue(rowTexts(manage, "孩子入学适应情况沟通").isEmpty());
    }

    @Test
    public void makesAnAppointmentWithAChosenTeacherAndTime() throws Exception {
        Activity send = openSend();
        send.findViewById(R.id.rl_class_student).performClick();
        Activity choose = host.nextScreen(3000);
        assertTrue(choose instanceof AppoinChooseTeacherActivity);
        host.settle(500);
        // Picks the chooser row that shows "李", which the send screen then shows as the chosen
        // teacher.
        AppHost.clickItem((ListView) choose.findViewById(R.id.lv_personnel_search_listview), "李");
        host.giveBack(send, choose);
        assertEquals("李", ((TextView) send.findViewById(R.id.tv_appoin_subject_teacher_name)).getText().toString());

        send.findViewById(R.id.rl_appoin_time).performClick();
        PopupWindow picker = shadowOf(host.app).getLatestPopupWindow();
        NumberPicker year = (NumberPicker) picker.getContentView().findViewById(R.id.jj_pick_year);
        // Moves the year one step past the picker's current value; the other fields keep what the
        // picker shows.
        year.setValue(year.getValue() + 1);
        picker.getContentView().findViewById(R.id.jj_pick_ok).performClick();
        String time = ((TextView) send.findViewById(R.id.tv_satime)).getText().toString();
        // The screen shows minutes only, e.g. "2031-06-15 17:00"; the stored time adds ":00"
        // seconds.
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        ((EditText) send.findViewById(R.id.et_place)).setText("语文办公室");
        ((EditText) send.findViewById(R.id.et_appoincontent)).setText("想聊聊孩子的阅读习惯");
        send.findViewById(R.id.tv_appoin_submit).performClick();
        host.settle(800);

        assertTrue(send.isFinishing());
        JsonObject made = appointment("想聊聊孩子的阅读习惯");
        assertEquals(1, made.get("status").getAsInt());
        assertEquals(time + ":00", made.get("apppointTime").getAsString());
        assertEquals("语文办公室", made.get("place").getAsString());
        // The appointment is made for child u2001, and its first receiver is t4001, the teacher
        // picked as "李".
        assertEquals("u2001", made.get("childUserId").getAsString());
        assertEquals("t4001", made.getAsJsonArray("appointmentUsers").get(0).getAsJsonObject().get("toUserId").getAsString());
    }

    @Test
    public void incompleteAppointmentIsRefusedAndAUsedUpTeacherCannotBeChosen() throws Exception {
        Activity send = openSend();
        // Saving a draft needs at least one of teacher, time, place or theme; submitting asks for
        // the teacher first.
        send.findViewById(R.id.tv_appoin_save).performClick();
        assertEquals("请最少选择预约对象或时间或地点或主题", ShadowToast.getTextOfLatestToast());
        send.findViewById(R.id.tv_appoin_submit).performClick();
        assertEquals("请选择预约对象", ShadowToast.getTextOfLatestToast());

        // 陈老师 allows one appointment a term and 王小明 has one in progress with him
        send.findViewById(R.id.rl_class_student).performClick();
        Activity choose = host.nextScreen(3000);
        host.settle(500);
        AppHost.clickItem((ListView) choose.findViewById(R.id.lv_personnel_search_listview), "陈");
        // Choosing 陈 is refused with the limit text, and the chooser stays open for another pick.
        assertEquals(host.app.getString(R.string.appoin_limit_text), ShadowToast.getTextOfLatestToast());
        assertFalse(choose.isFinishing());

        AppHost.clickItem((ListView) choose.findViewById(R.id.lv_personnel_search_listview), "李");
        host.giveBack(send, choose);
        send.findViewById(R.id.tv_appoin_submit).performClick();
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        // Row count before saving, so the draft shows up as exactly one new row.
        int before = host.server.table("appointments").size();
        // a draft with only the teacher is accepted
        send.findViewById(R.id.tv_appoin_save).performClick();
        host.settle(800);
        assertEquals(before + 1, host.server.table("appointments").size());
        assertTrue(send.isFinishing());
    }

    @Test
    public void cancelsASentAppointmentWithAReason() throws Exception {
        Activity info = openRow(manage, "数学单元测验情况");
        assertTrue(info instanceof AppoinSendInformationActivity);
        assertTrue(AppHost.texts(info).contains("预约中"));
        info.findViewById(R.id.tv_infoappoin_cancel).performClick();
        host.settle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.jj_dialog_right).performClick();
        // An empty cancel reason is refused and the appointment keeps status 2.
        assertEquals("请输入取消原因", ShadowToast.getTextOfLatestToast());
        assertEquals(2, appointment("数学单元测验情况").get("status").getAsInt());

        ((EditText) dialog.findViewById(R.id.jj_dialog_input)).setText("临时出差");
        // With a reason, cancelling sets status 6, stores the reason and closes the detail screen.
        dialog.findViewById(R.id.jj_dialog_right).performClick();
        host.settle(800);
        JsonObject a = appointment("数学单元测验情况");
        assertEquals(6, a.get("status").getAsInt());
        assertEquals("临时出差", a.get("reasonContent").getAsString());
        assertTrue(info.isFinishing());
    }

    @Test
    public void deletesAnExpiredDraftAfterConfirming() throws Exception {
        Activity info = openRow(manage, "期中复习安排");
        assertTrue(AppHost.texts(info).contains("已失效"));
        // An expired draft hides the draft actions and offers only revoke, which asks for
        // confirmation before deleting.
        assertFalse(info.findViewById(R.id.ll_appoin_operation_draft).isShown());
        assertTrue(info.findViewById(R.id.tv_infoappoin_revoke).isShown());
        info.findViewById(R.id.tv_infoappoin_revoke).performClick();
        PopupWindow confirm = shadowOf(host.app).getLatestPopupWindow();
        assertEquals("确定删除该条预约？此操作不可以逆",
                ((TextView) confirm.getContentView().findViewById(R.id.tv_control_title)).getText().toString());
        confirm.getContentView().findViewById(R.id.tv_control_sure).performClick();
        host.settle(800);
        // Deleting removes the row from the table, so the lookup finds nothing.
        assertEquals(null, appointment("期中复习安排"));
        assertTrue(info.isFinishing());
    }

    @Test
    public void deletesADraft() throws Exception {
        Activity info = openRow(manage, "想了解孩子的语文学习情况");
        info.findViewById(R.id.tv_appoin_operation_draft_delete).performClick();
        shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_control_sure).performClick();
        host.settle(800);
        assertEquals(null, appointment("想了解孩子的语文学习情况"));
    }

    @Test
    public void publishesADraft() throws Exception {
        Activity info = openRow(manage, "想了解孩子的语文学习情况");
        assertTrue(AppHost.texts(info).contains("未发布"));
        info.findViewById(R.id.tv_appoin_operation_draft_publish).performClick();
        host.settle(800);
        assertTrue(info.isFinishing());
        // Publishing sets status 1; once the detail result is handed back, the list shows the row
        // as waiting to be accepted.
        assertEquals(1, appointment("想了解孩子的语文学习情况").get("status").getAsInt());
        host.giveBack(manage, info);
        host.settle(800);
        assertTrue(rowTexts(manage, "想了解孩子的语文学习情况").contains("待接受"));
    }

    @Test
    public void editsADraftAndSubmitsIt() throws Exception {
        Activity info = openRow(manage, "想了解孩子的语文学习情况");
        info.findViewById(R.id.tv_appoin_operation_draft_edit).performClick();
        Activity edit = host.nextScreen(3000);
        assertTrue(edit instanceof SendAppoinActivity);
        // The edit screen is filled in from the draft: time without seconds, teacher and place.
        assertEquals("2030-06-10 16:30", ((TextView) edit.findViewById(R.id.tv_satime)).getText().toString());
        assertEquals("李", ((TextView) edit.findViewById(R.id.tv_appoin_subject_teacher_name)).getText().toString());
        EditText place = (EditText) edit.findViewById(R.id.et_place);
        assertEquals("语文办公室", place.getText().toString());
        place.setText("三年级(1)班教室");
        edit.findViewById(R.id.tv_appoin_submit).performClick();
        host.settle(800);
        assertTrue(edit.isFinishing());
        JsonObject a = appointment("想了解孩子的语文学习情况");
        // The id stays "101", so editing updates the draft instead of adding a new appointment.
        assertEquals("101", a.get("id").getAsString());
        assertEquals("三年级(1)班教室", a.get("place").getAsString());
        assertEquals("2030-06-10 16:30:00", a.get("apppointTime").getAsString());
        assertEquals(1, a.get("status").getAsInt());
    }

    @Test
    public void draftWithoutATeacherAsksForOneWhenSubmitted() throws Exception {
        // Clears the draft's receivers in the server table before the screen loads it, so the
        // draft has no teacher.
        appointment("想了解孩子的语文学习情况").add("appointmentUsers", new JsonArray());
        Activity info = openRow(manage, "想了解孩子的语文学习情况");
        info.findViewById(R.id.tv_appoin_operation_draft_edit).performClick();
        Activity edit = host.nextScreen(3000);
        assertEquals(View.GONE, edit.findViewById(R.id.ll_appoin_subject_teacher).getVisibility());
        edit.findViewById(R.id.tv_appoin_submit).performClick();
        host.settle(800);
        assertEquals("请选择预约对象", ShadowToast.getTextOfLatestToast());
        // No save request may be sent when the teacher is missing.
        assertEquals(null, host.last("/ijinbu/app/appointmentService/save"));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void actionsOfASentAppointmentFollowItsState() throws Exception {
        Activity draft = openRow(manage, "想了解孩子的语文学习情况");
        assertTrue(draft.findViewById(R.id.ll_appoin_operation_draft).isShown());
        assertFalse(draft.findViewById(R.id.tv_infoappoin_cancel).isShown());
        draft.finish();
        Activity waiting = openRow(manage, "孩子最近作文进步，想请教方法");
        assertTrue(waiting.findViewById(R.id.tv_infoappoin_cancel).isShown());
        assertFalse(waiting.findViewById(R.id.ll_appoin_operation_draft).isShown());
        assertFalse(waiting.findViewById(R.id.tv_infoappoin_revoke).isShown());
    }

    @Test
    public void showsTheQrCodeOfAnAppointmentInProgressOnly() throws Exception {
        // The QR icon is hidden for an appointment waiting to be accepted and shown for one in
        // progress.
        assertFalse(row(manage, "孩子最近作文进步，想请教方法").findViewById(R.id.iv_qrcode).getVisibility() == View.VISIBLE);
        View qrcode = row(manage, "数学单元测验情况").findViewById(R.id.iv_qrcode);
        assertTrue(qrcode.getVisibility() == View.VISIBLE);
        qrcode.performClick();
        PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        assertNotNull(popup.getContentView().findViewById(R.id.iv_qrcode));
    }

    @Test
    public void acceptsAReceivedAppointment() throws Exception {
        manage.findViewById(R.id.tab_right).performClick();
        host.settle(800);
        Activity info = openRow(manage, "请家长来校沟通期中考试情况");
        assertTrue(info instanceof AppoinReceiveInformationActivity);
        assertTrue(info.findViewById(R.id.ll_accept_agree).isShown());
        info.findViewById(R.id.tv_infoappoin_accept).performClick();
        host.settle(800);
        assertEquals("已接受预约", ShadowToast.getTextOfLatestToast());
        // Accepting sets this receiver entry to 2, and the appointment itself is expected at 2 as
        // well.
        assertEquals(2, receiver("ar201").get("status").getAsInt());
        assertEquals(2, appointment("请家长来校沟通期中考试情况").get("status").getAsInt());
    }

    @Test
    public void refusesAReceivedAppointmentWithAReason() throws Exception {
        manage.findViewById(R.id.tab_right).performClick();
        host.settle(800);
        Activity info = openRow(manage, "请家长来校沟通期中考试情况");
        info.findViewById(R.id.tv_infoappoin_refuse).performClick();
        host.settle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.jj_dialog_input)).setText("那天要上班");
        dialog.findViewById(R.id.jj_dialog_right).performClick();
        host.settle(800);
        assertEquals("已拒绝预约", ShadowToast.getTextOfLatestToast());
        JsonObject u = receiver("ar201");
        // Refusing sets the receiver entry to 5 and keeps the typed reason on that entry.
        assertEquals(5, u.get("status").getAsInt());
        assertEquals("那天要上班", u.get("reason").getAsString());
    }

    @Test
    public void answeredReceivedAppointmentOffersNoAnswer() throws Exception {
        manage.findViewById(R.id.tab_right).performClick();
        host.settle(800);
        Activity info = openRow(manage, "数学竞赛报名事宜");
        assertTrue(AppHost.texts(info).contains("预约中"));
        // An appointment already in progress offers no accept or refuse panel.
        assertFalse(info.findViewById(R.id.ll_accept_agree).isShown());
    }

    @Test
    public void searchesSentAppointmentsByTheme() throws Exception {
        manage.findViewById(R.id.imbtn_atten_search).performClick();
        Activity search = host.nextScreen(3000);
        assertTrue(search instanceof AppointSearchActivity);
        ((EditText) search.findViewById(R.id.et_theme)).setText("作文");
        search.findViewById(R.id.edu_bar_complete).performClick();
        host.giveBack(manage, search);
        host.settle(800);
        SchoolServer.Call last = host.last("/ijinbu/app/appointmentService/sendByPage");
        // The theme typed on the search screen reaches the list request as its "content"
        // parameter, and only matching rows remain.
        assertEquals("作文", last.param("content"));
        assertFalse(rowTexts(manage, "孩子最近作文进步，想请教方法").isEmpty());
        assertTrue(rowTexts(manage, "数学单元测验情况").isEmpty());
    }

    // ---- the screens as a person uses them

    private Activity openSend() throws Exception {
        // The send button must be visible on the management screen before it is clicked.
        assertTrue(manage.findViewById(R.id.iv_appoin_send).isShown());
        manage.findViewById(R.id.iv_appoin_send).performClick();
        Activity send = host.nextScreen(3000);
        assertTrue(send instanceof SendAppoinActivity);
        return send;
    }

    /** Clicks the list row that shows the text (rows of the appointment lists click themselves). */
    private Activity openRow(Activity screen, String text) throws Exception {
        // Rows are built through the adapter with no recycled view, so rows outside the visible
        // area are found too; the first match across all lists wins, and no match fails the test.
        for (ListView list : lists(screen)) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (AppHost.texts(row).contains(text)) {
                    row.performClick();
                    Activity next = host.nextScreen(3000);
                    host.settle(800);
                    return next;
                }
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The row view of the appointment lists that shows the text. */
    private View row(Activity screen, String text) {
        // Same search as openRow, but returns the row view without clicking it.
        for (ListView list : lists(screen)) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (AppHost.texts(row).contains(text)) {
                    return row;
                }
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The texts of the row that shows the text, in any appointment list shown; empty if none. */
    private List<String> rowTexts(Activity screen, String text) {
        for (ListView list : lists(screen)) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                List<String> texts = AppHost.texts(list.getAdapter().getView(i, null, list));
                if (texts.contains(text)) {
                    return texts;
                }
            }
        }
        // No matching row gives an empty list rather than null, so callers can test isEmpty.
        return new ArrayList<String>();
    }

    /**
     * Collects the appointment lists from the whole window of the screen.
     */
    private List<ListView> lists(Activity screen) {
        List<ListView> out = new ArrayList<ListView>();
        collectLists(screen.getWindow().getDecorView(), out);
        return out;
    }

    private static void collectLists(View view, List<ListView> out) {
        // A view that is not visible is skipped together with its children, so a hidden tab's list
        // is never searched.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only appointment-manage lists that already have an adapter are collected; other lists on
        // the screen are ignored.
        if (view instanceof ListView && view.getId() == R.id.lv_appoin_manage && ((ListView) view).getAdapter() != null) {
            out.add((ListView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLists(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * First appointment whose content equals the text; rows without content are skipped, and null
     * means none, as after a delete.
     */
    private JsonObject appointment(String content) {
        for (JsonObject a : host.server.table("appointments")) {
            if (a.has("content") && content.equals(a.get("content").getAsString())) {
                return a;
            }
        }
        return null;
    }

    /**
     * Searches the receiver entries of every appointment by id and returns the matching entry
     * object itself.
     */
    private JsonObject receiver(String auId) {
        for (JsonObject a : host.server.table("appointments")) {
            if (a.has("appointmentUsers")) {
                for (JsonElement u : a.getAsJsonArray("appointmentUsers")) {
                    if (auId.equals(u.getAsJsonObject().get("id").getAsString())) {
                        return u.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Gathers the strings into an ArrayList for the containsAll checks.
     */
    private static List<String> list(String... items) {
        List<String> out = new ArrayList<String>();
        for (String s : items) {
            out.add(s);
        }
        return out;
    }
}
