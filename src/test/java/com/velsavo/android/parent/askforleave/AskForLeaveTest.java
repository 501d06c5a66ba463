/*
 * Drives the parent app's leave-request screens end to end under Robolectric, against a stub
 * school server held by AppHost. Each test logs in fresh and opens the list through openMine. It
 * then clicks views and popup pickers and lets host.settle run the queued work. Finally it checks
 * the UI, the latest toast, the last recorded server call, or the records the server has stored
 * under "leaves". The list tests assume five requests for the current child, with pending request
 * 601 in row 0 and in-approval request 602 in row 1, as the assertions require.
 */
package com.velsavo.android.parent.askforleave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velsavo.android.parent.AppHost;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.askforleave.ApplyAskForLeaveActivity;
import com.velsavo.android.parent.activity.askforleave.AskForLeaveCourseAdjustDetailActivity;
import com.velsavo.android.parent.activity.askforleave.AskForLeaveDetailActivity;
import com.velsavo.android.parent.activity.message.CourseAdjustMessageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.SchoolServer;

/** Asking for leave, from the home grid's 请假管理 on. */
@RunWith(RobolectricTestRunner.class)
public class AskForLeaveTest {

    /**
     * host.last(path) returns the latest call recorded for a path, or null when none was made. The
     * tests use it with these two paths to prove which endpoint a submit hit, or that nothing was
     * sent.
     */
    private static final String SAVE = "/ijinbu/app/studentLeaveService/saveStudentLeaveForApp";
    private static final String UPDATE = "/ijinbu/app/studentLeaveService/updateStudentLeaveForApp";

    /**
     * host owns the app and the stub server for one test. home is the screen that logging in
     * returns, and openMine taps the home grid on it.
     */
    private AppHost host;
    private Activity home;

    /**
     * A new AppHost for each test keeps server changes made by one test, such as cancelled or
     * edited leaves, out of the next.
     */
    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        home = host.logIn();
    }

    @After
    public void tearDown() {
        // Pairs with the AppHost created in setUp, so every test stops its own host.
        host.stop();
    }

    @Test
    public void listsMyLeaveRequestsOfTheCurrentChild() throws Exception {
        Activity mine = openMine();
        ListView list = (ListView) mine.findViewById(R.id.lv_ask_for_leave_mine_list);
        // Five rows means only the current child's requests are listed. Row 0 is the request that
        // the edit and cancel tests treat as 601.
        assertEquals(5, list.getAdapter().getCount());
        List<String> first = AppHost.texts(row(mine, 0));
        assertTrue(first.toString(), first.contains("事假"));
        assertTrue(first.contains("2026-03-09 08:00~2026-03-09 17:00"));
        assertTrue(first.contains("家中有事，请假一天"));
        // the other child's leave is not listed
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            assertFalse(AppHost.texts(row(mine, i)).contains("肠胃不适"));
        }
    }

    @Test
    public void statusFilterShowsOnlyThatStatus() throws Exception {
        Activity mine = openMine();
        mine.findViewById(R.id.rl_approve_status).performClick();
        ListView states = (ListView) host.latestPopup().getContentView().findViewById(R.id.work_state_list);
        // Picker position 3 reaches the server as vacationStatus 2 (checked below), so the list
        // position and the status code differ by one.
        states.performItemClick(null, 3, 3); // 审批成功
        // The wait lets the reload request reach the stub server and the adapter refill before the
        // count is read.
        host.settle(500);
        assertEquals("审批成功", ((TextView) mine.findViewById(R.id.tv_approve_status)).getText().toString());
        ListView list = (ListView) mine.findViewById(R.id.lv_ask_for_leave_mine_list);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(AppHost.texts(row(mine, 0)).contains("下午去医院复查"));
        assertEquals("2", host.last("/ijinbu/app/studentLeaveService/findStudentLeaveListForApp").param("vacationStatus"));
    }

    @Test
    public void timeFilterRefusesHalfRangesAndShowsLeavesInTheRange() throws Exception {
        Activity mine = openMine();
        // The range popup validates when its sure button is pressed. A lone start date and an end
        // date before the start each only toast, and only a complete, ordered range sends a list
        // query.
        mine.findViewById(R.id.rl_leave_time).performClick();
        View range = host.latestPopup().getContentView();
        pickDate(range.findViewById(R.id.tv_appoin_starttime), 2026, 3, 1);
        range.findViewById(R.id.btn_leave_time_pick_sure).performClick();
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        pickDate(range.findViewById(R.id.tv_appoin_endtime), 2026, 2, 1);
        range.findViewById(R.id.btn_leave_time_pick_sure).performClick();
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
        pickDate(range.findViewById(R.id.tv_appoin_endtime), 2026, 3, 5);
        range.findViewById(R.id.btn_leave_time_pick_sure).performClick();
        host.settle(500);
        // Both dates go to the server as yyyy-MM-dd strings, and one leave falls inside this
        // range.
        SchoolServer.Call sent = host.last("/ijinbu/app/studentLeaveService/findStudentLeaveListForApp");
        assertEquals("2026-03-01", sent.param("startDate"));
        assertEquals("2026-03-05", sent.param("endDate"));
        ListView list = (ListView) mine.findViewById(R.id.lv_ask_for_leave_mine_list);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(AppHost.texts(row(mine, 0)).contains("感冒发烧，需要在家休息"));
    }

    @Test
    public void appliesForLeave() throws Exception {
        Activity mine = openMine();
        mine.findViewById(R.id.tv_oa_ask_for_leave_mine_new).performClick();
        Activity apply = host.nextScreen(3000);
        host.settle(500);
        // Type position 1 sets the per-type cap shown in the prompt. The save call carries
        // vacationType 2, again one above the picker position.
        pickType(apply, 1); // 病假, at most 30 days
        assertEquals("该类型最多可请30天", AppHost.text(apply, R.id.tv_leave_apply_prompt));
        // The fields show minutes, while the save request adds seconds: 08:00 on screen is sent as
        // 08:00:00.
        pickTime(apply, R.id.ll_leave_start_time, 2027, 3, 1, 8, 0);
        pickTime(apply, R.id.ll_leave_end_time, 2027, 3, 2, 17, 0);
        assertEquals("2027-03-01 08:00", AppHost.text(apply, R.id.tv_leave_start_time));
        ((EditText) apply.findViewById(R.id.et_leave_duration)).setText("1.5");
        ((EditText) apply.findViewById(R.id.et_leave_apply_reason)).setText("发烧，去医院");
        // Attaches a picture through the host to the screen's picker container. Later the saved
        // record's image must be non-empty and the detail must show its picture row.
        host.pickPicture(apply, (ViewGroup) apply.findViewById(R.id.leave_image_sound_pick));
        // A successful submit toasts and finishes the apply screen, as the next asserts check.
        apply.findViewById(R.id.edu_bar_complete).performClick();
        host.settle(500);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(apply.isFinishing());
        SchoolServer.Call sent = host.last(SAVE);
        assertEquals("2", sent.param("vacationType"));
        assertEquals("2027-03-01 08:00:00", sent.param("beginTime"));
        assertEquals("2027-03-02 17:00:00", sent.param("endTime"));
        // server.find(collection, field, value) returns the matching stored records. The request
        // is kept for the logged-in child s2001, with the fractional day count 1.5 unchanged.
        JsonObject saved = host.server.find("leaves", "reason", "发烧，去医院").get(0);
        assertEquals("s2001", saved.get("childId").getAsString());
        assertEquals(1.5, saved.get("workDays").getAsDouble(), 0.001);

        // back on the list, the new request comes first
        shadowOf(mine).receiveResult(apply.getIntent(), Activity.RESULT_OK, shadowOf(apply).getResultIntent());
        // Robolectric does not pass results between activities by itself, so the line above hands
        // the apply screen's result to the list. After the wait, the list has reloaded to six rows
        // with the new request first.
        host.settle(500);
        assertEquals(6, ((ListView) mine.findViewById(R.id.lv_ask_for_leave_mine_list)).getAdapter().getCount());
        assertTrue(AppHost.texts(row(mine, 0)).contains("发烧，去医院"));

        // its detail shows the picture that was sent with it
        assertTrue(saved.get("image").getAsString().length() > 0);
        // The new request opens in the detail screen as pending, and its picture row is visible.
        row(mine, 0).findViewById(R.id.ll_oa_leave_mine_layout).performClick();
        Activity detail = host.nextScreen(3000);
        host.settle(500);
        assertEquals("待审批", AppHost.text(detail, R.id.tv_oa_leave_detail_approve_status));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_oa_leave_detail_picture).getVisibility());
    }

    /**
     * Submit reports only the first failing check, in this order: type, start, end, end not before
     * start, days present and above zero, days within the type's cap, type allowed, reason. The
     * test therefore fills the fields one at a time.
     */
    @Test
    public void applyRefusesEachEmptyOrWrongField() throws Exception {
        Activity mine = openMine();
        mine.findViewById(R.id.tv_oa_ask_for_leave_mine_new).performClick();
        Activity apply = host.nextScreen(3000);
        host.settle(500);
        View send = apply.findViewById(R.id.edu_bar_complete);

        send.performClick();
        assertEquals("请选择请假类型", ShadowToast.getTextOfLatestToast());
        pickType(apply, 0); // 事假, at most 3 days
        send.performClick();
        // A missing start and a missing end give the same toast, so the two cases are told apart
        // only by which field has been filled.
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        pickTime(apply, R.id.ll_leave_start_time, 2027, 3, 2, 8, 0);
        send.performClick();
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        pickTime(apply, R.id.ll_leave_end_time, 2027, 3, 1, 17, 0);
        send.performClick();
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
        pickTime(apply, R.id.ll_leave_end_time, 2027, 3, 5, 17, 0);
        send.performClick();
        assertEquals("请填写请假天数", ShadowToast.getTextOfLatestToast());
        EditText days = (EditText) apply.findViewById(R.id.et_leave_duration);
        // "0" counts as unfilled and gets the same toast as an empty field.
        days.setText("0");
        send.performClick();
        assertEquals("请填写请假天数", ShadowToast.getTextOfLatestToast());
        // Type position 0 allows 3 days, so 4 trips the cap check.
        days.setText("4");
        send.performClick();
        assertEquals("请假天数超过该类型的上限", ShadowToast.getTextOfLatestToast());
        // a type that allows no leave, and one without an upper bound
        pickType(apply, 3); // 公假
        // Type position 3 allows no leave. Both the prompt and the submit toast say so before any
        // day check runs.
        assertEquals("该请假类型不可请假", AppHost.text(apply, R.id.tv_leave_apply_prompt));
        send.performClick();
        assertEquals("该请假类型不可请假", ShadowToast.getTextOfLatestToast());
        // Type position 2 has no cap, so its prompt is empty and 60 days passes, leaving only the
        // missing reason.
        pickType(apply, 2); // 长期请假
        assertEquals("", AppHost.text(apply, R.id.tv_leave_apply_prompt));
        days.setText("60");
        send.performClick();
        assertEquals("请填写请假原因", ShadowToast.getTextOfLatestToast());
        host.settle(300);
        // No save call was recorded and the screen stays open after every refusal.
        assertEquals(null, host.last(SAVE));
        assertFalse(apply.isFinishing());
    }

    /**
     * commitText through the input connection is the route a soft keyboard uses, unlike setText.
     * With all text selected, "1.5" followed by a committed "2" must give "2", not "1.52".
     */
    @Test
    public void daysTypedOverTheirSelectionAreReplaced() throws Exception {
        Activity mine = openMine();
        mine.findViewById(R.id.tv_oa_ask_for_leave_mine_new).performClick();
        Activity apply = host.nextScreen(3000);
        host.settle(500);
        EditText days = (EditText) apply.findViewById(R.id.et_leave_duration);
        days.setText("1.5");
        days.selectAll();
        days.onCreateInputConnection(new EditorInfo()).commitText("2", 1);
        assertEquals("2", days.getText().toString());
    }

    @Test
    public void showsDetailAndApprovalProgress() throws Exception {
        Activity mine = openMine();
        // Row 1 is request 602, which is still in approval.
        row(mine, 1).findViewById(R.id.ll_oa_leave_mine_layout).performClick(); // 602, 审批中
        Activity detail = host.nextScreen(3000);
        host.settle(500);
        assertTrue(detail instanceof AskForLeaveDetailActivity);
        // The checks use contains on every shown text, so they do not depend on layout order.
        List<String> texts = AppHost.texts(detail);
        assertTrue(texts.toString(), texts.contains("病假"));
        assertTrue(texts.contains("2天"));
        assertTrue(texts.contains("2026-03-04 08:00"));
        assertTrue(texts.contains("感冒发烧，需要在家休息"));
        assertTrue(texts.contains("审批中"));
        assertTrue(texts.contains("李老师"));
        assertTrue(texts.contains("陈老师"));
        // the first approver has agreed with a comment, the second is at work on it
        assertTrue(texts.toString(), texts.contains("已同意(同意，注意休息)"));
        assertTrue(texts.contains("2026-03-04 07:40"));
        // a request being approved may be cancelled but no longer edited
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_oa_ask_for_leave_cancel).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_oa_ask_for_leave_edit).getVisibility());
    }

    @Test
    public void cancelsARequestFromTheList() throws Exception {
        Activity mine = openMine();
        // Cancels pending request 601 from its row and confirms in the popup.
        row(mine, 0).findViewById(R.id.tv_oa_leave_mine_cancel).performClick(); // 601, 待审批
        host.latestPopup().getContentView().findViewById(R.id.tv_control_sure).performClick();
        host.settle(500);
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
        // Cancelling stores vacationStatus 4. The row rebuilt below from the reloaded data then
        // hides its operation buttons.
        assertEquals(4, host.server.find("leaves", "id", "601").get(0).get("vacationStatus").getAsInt());
        // the reloaded row offers no more operations
        assertEquals(View.GONE, row(mine, 0).findViewById(R.id.ll_oa_leave_mine_opera_btn).getVisibility());
    }

    /**
     * The stored record is switched to approved (status 2) behind the open detail screen, so the
     * server refuses the cancel. Counting detail queries before and after proves a refused cancel
     * triggers no reload, and the record keeps status 2.
     */
    @Test
    public void cancelRefusedByTheServerIsShownAndNothingReloads() throws Exception {
        Activity mine = openMine();
        row(mine, 1).findViewById(R.id.ll_oa_leave_mine_layout).performClick(); // 602, 审批中
        Activity detail = host.nextScreen(3000);
        host.settle(500);
        // meanwhile the teacher approves it
        host.server.find("leaves", "id", "602").get(0).addProperty("vacationStatus", 2);
        int queries = host.count("/ijinbu/app/studentLeaveService/detailStudentLeaveForApp");
        detail.findViewById(R.id.tv_oa_ask_for_leave_cancel).performClick();
        host.latestPopup().getContentView().findViewById(R.id.tv_control_sure).performClick();
        host.settle(500);
        assertEquals("该请假已审批通过，不能撤销", ShadowToast.getTextOfLatestToast());
        assertEquals(queries, host.count("/ijinbu/app/studentLeaveService/detailStudentLeaveForApp"));
        assertEquals(2, host.server.find("leaves", "id", "602").get(0).get("vacationStatus").getAsInt());
    }

    @Test
    public void editsARequest() throws Exception {
        Activity mine = openMine();
        // The edit button on row 0 opens the same apply screen, filled from request 601.
        row(mine, 0).findViewById(R.id.tv_oa_leave_mine_edit).performClick(); // 601
        Activity edit = host.nextScreen(3000);
        host.settle(500);
        assertTrue(edit instanceof ApplyAskForLeaveActivity);
        assertEquals("事假", AppHost.text(edit, R.id.tv_leave_type));
        assertEquals("2026-03-09 08:00", AppHost.text(edit, R.id.tv_leave_start_time));
        // A one-day request prefills as "1", not "1.0".
        assertEquals("1", AppHost.text(edit, R.id.et_leave_duration));
        assertEquals("家中有事，请假一天", AppHost.text(edit, R.id.et_leave_apply_reason));
        ((EditText) edit.findViewById(R.id.et_leave_duration)).setText("0.5");
        ((EditText) edit.findViewById(R.id.et_leave_apply_reason)).setText("家中有事，请假半天");
        edit.findViewById(R.id.edu_bar_complete).performClick();
        host.settle(500);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // An edit sends UPDATE with the request id and never SAVE, so it changes record 601 in
        // place instead of adding a record.
        assertEquals("601", host.last(UPDATE).param("id"));
        JsonObject leave = host.server.find("leaves", "id", "601").get(0);
        assertEquals("家中有事，请假半天", leave.get("reason").getAsString());
        assertEquals(0.5, leave.get("workDays").getAsDouble(), 0.001);
        assertEquals(null, host.last(SAVE));
    }

    @Test
    public void showsTheCourseAdjustmentsOfALeave() throws Exception {
        // The message screen is launched directly through host.launch, without going through home.
        // Its first message opens the adjustment detail.
        Activity messages = host.launch(CourseAdjustMessageActivity.class, new Intent());
        host.settle(500);
        ListView list = (ListView) messages.findViewById(R.id.lv_message_leave);
        list.performItemClick(null, 0, 0);
        Activity adjust = host.nextScreen(3000);
        host.settle(500);
        assertTrue(adjust instanceof AskForLeaveCourseAdjustDetailActivity);
        List<String> texts = AppHost.texts(adjust);
        assertTrue(texts.toString(), texts.contains("李老师"));
        assertTrue(texts.contains("2天"));
        assertTrue(texts.contains("陈老师"));
        assertTrue(texts.contains("第一节 语文"));
        assertTrue(texts.contains("自习"));
    }

    // ---- driving the screens

    private Activity openMine() throws Exception {
        // The home grid entry is found by its label text.
        AppHost.tapHome(home, "请假管理");
        Activity mine = host.nextScreen(3000);
        host.settle(500);
        return mine;
    }

    /**
     * Builds the row straight from the adapter with no recycled view, so any position works
     * whether or not the ListView has laid it out. Each call gives a fresh view with the adapter's
     * listeners attached and the current data.
     */
    private static View row(Activity mine, int position) {
        ListView list = (ListView) mine.findViewById(R.id.lv_ask_for_leave_mine_list);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * NumberPicker.setValue does not notify a value-change listener, so the chosen position
     * reaches the app only through what the OK button reads.
     */
    private void pickType(Activity apply, int position) {
        apply.findViewById(R.id.ll_leave_type).performClick();
        View picker = host.latestPopup().getContentView();
        ((NumberPicker) picker.findViewById(R.id.jj_pick_items)).setValue(position);
        picker.findViewById(R.id.jj_pick_ok).performClick();
    }

    /**
     * The values are the ones the pickers display: month 3 and hour 8 show as 03 and 08:00 in the
     * field.
     */
    private void pickTime(Activity apply, int field, int year, int month, int day, int hour, int minute) {
        apply.findViewById(field).performClick();
        View picker = host.latestPopup().getContentView();
        ((NumberPicker) picker.findViewById(R.id.jj_pick_year)).setValue(year);
        ((NumberPicker) picker.findViewById(R.id.jj_pick_month)).setValue(month);
        ((NumberPicker) picker.findViewById(R.id.jj_pick_day)).setValue(day);
        ((NumberPicker) picker.findViewById(R.id.jj_pick_hour)).setValue(hour);
        ((NumberPicker) picker.findViewById(R.id.jj_pick_minute)).setValue(minute);
        picker.findViewById(R.id.jj_pick_ok).performClick();
    }

    /**
     * Takes the field view rather than an id, because the range fields belong to a popup and not
     * to the activity.
     */
    private void pickDate(View field, int year, int month, int day) {
        field.performClick();
        View picker = host.latestPopup().getContentView();
        ((NumberPicker) picker.findViewById(R.id.jj_pick_year)).setValue(year);
        ((NumberPicker) picker.findViewById(R.id.jj_pick_month)).setValue(month);
        ((NumberPicker) picker.findViewById(R.id.jj_pick_day)).setValue(day);
        picker.findViewById(R.id.jj_pick_ok).performClick();
    }

}
