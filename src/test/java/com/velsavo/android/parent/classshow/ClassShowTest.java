/*
 * Tests the class show tabs, the class evaluation screen and the school records screens with
 * Robolectric, starting each test from a freshly logged-in AppHost. Today's and history shows are
 * launched directly with single-top intents. Evaluation is reached through the home grid and the
 * class space, and records are launched with an intent built from the home screen. A finished
 * child screen's result code and intent are handed to its parent through receiveResult. The checks
 * read screen texts, the parameters of the last request to a path, and rows in host.server's
 * tables.
 */
package com.velsavo.android.parent.classshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonObject;
import com.velsavo.android.parent.AppHost;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.classshow.HistoryShowActivity;
import com.velsavo.android.parent.activity.classshow.StudentShowActivity;
import com.velsavo.android.parent.activity.classshow.TodayShowActivity;
import com.velsavo.android.parent.activity.evaluate.ClassEvaluateActivity;
import com.velsavo.android.parent.activity.evaluate.ClassEvaluateFiltrateActivity;
import com.velsavo.android.parent.activity.guinness.SchoolGuinnessActivity;
import com.velsavo.android.parent.activity.guinness.SchoolGuinnessAddActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import stubserver.SchoolServer;

/**
 * Class show, class evaluation and school records. The class show's two tabs are child
 * activities of ClassShowActivity (an ActivityGroup, which Robolectric cannot host), so they are
 * started with the intents ClassShowActivity gives them.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassShowTest {

    /**
     * Path of the save request. The add test checks that no call was made to it while the fields
     * were empty.
     */
    private static final String SAVE_GUINNESS = "/ijinbu/app/activityService/saveGuinness";

    private AppHost host;
    /**
     * The home screen from login; openEvaluation and openRecords start from it.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        home = host.logIn();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void showsTodaysClassShow() throws Exception {
        Activity today = openToday();
        ListView list = (ListView) today.findViewById(R.id.lv_todayshow);
        // Today's list has two rows. Times are matched as today's date plus a clock time, and
        // yesterday's 10:00 entry must be absent. The request carried the current child's stuId.
        assertEquals(2, list.getAdapter().getCount());
        List<String> texts = AppHost.texts(today);
        assertTrue(texts.toString(), texts.contains("数学"));
        assertTrue(texts.contains("语文"));
        assertTrue(texts.contains(AppHost.day(0) + " 15:00:00"));
        assertFalse(texts.contains(AppHost.day(-1) + " 10:00:00"));
        assertEquals("u2001", host.last("/ijinbu/app/parentAppraise/getTodayAppraiseByStuId").param("stuId"));
    }

    @Test
    public void showsAStudentsShow() throws Exception {
        Activity today = openToday();
        ((ListView) today.findViewById(R.id.lv_todayshow)).performItemClick(null, 0, 0);
        // Tapping the first row opens the detail screen, whose fields are read by their ids.
        Activity show = host.nextScreen(3000);
        assertTrue(show instanceof StudentShowActivity);
        assertEquals("数学", AppHost.text(show, R.id.tv_subject_info));
        assertEquals("三年级(1)班", AppHost.text(show, R.id.tv_classname_info));
        assertEquals("王小明", AppHost.text(show, R.id.tv_stuname_info));
        // The lesson field joins the date with the period text.
        assertEquals(AppHost.day(0) + "下午第一节", AppHost.text(show, R.id.tv_kejie_info));
        assertEquals("良", AppHost.text(show, R.id.tv_jilv_info));
        assertEquals("一般", AppHost.text(show, R.id.tv_fayan_info));
        assertEquals("优", AppHost.text(show, R.id.tv_zuoye_info));
        assertEquals("作业完成得很好，课堂上要多举手。", AppHost.text(show, R.id.tv_pingyu_info));
    }

    @Test
    public void historyListsAndFiltersBySubject() throws Exception {
        Activity history = openHistory();
        ListView list = (ListView) history.findViewById(R.id.lv_historyshow);
        // Unfiltered, the history has five rows; the subject popup then offers three entries.
        assertEquals(5, list.getAdapter().getCount());

        history.findViewById(R.id.rl_subject).performClick();
        ListView subjects = (ListView) host.latestPopup().getContentView().findViewById(R.id.view_list);
        assertEquals(3, subjects.getAdapter().getCount()); // 全部 and the class teachers' subjects
        // Looks for the 数学 row by the texts of each inflated popup row and keeps the index of the
        // last match.
        int maths = -1;
        for (int i = 0; i < subjects.getAdapter().getCount(); i++) {
            if (AppHost.texts(subjects.getAdapter().getView(i, null, subjects)).contains("数学")) {
                maths = i;
            }
        }
        subjects.performItemClick(null, maths, maths);
        host.settle(500);
        assertEquals("数学", AppHost.text(history, R.id.tv_subject));
        // Filtering to maths leaves two rows, hides 语文, and sends courseId k2.
        assertEquals(2, list.getAdapter().getCount());
        List<String> texts = AppHost.texts(history);
        assertFalse(texts.contains("语文"));
        assertEquals("k2", host.last("/ijinbu/app/parentAppraise/getHisAppraise").param("courseId"));

        // a detail opens from a history row
        list.performItemClick(null, 1, 1);
        // Tapping row 1 of the filtered list opens that entry's detail screen.
        Activity show = host.nextScreen(3000);
        assertEquals("课堂纪律需要加强。", AppHost.text(show, R.id.tv_pingyu_info));
        assertEquals("差", AppHost.text(show, R.id.tv_jilv_info));
    }

    @Test
    public void historyFiltersByTime() throws Exception {
        Activity history = openHistory();
        history.findViewById(R.id.rl_time).performClick();
        View popup = host.latestPopup().getContentView();
        // The start is set to one day ago at 00:00 and the end to today at 23:59. The request
        // carries seconds as well: yesterday 00:00:00 and today 23:59:59.
        pickDateTime((TextView) popup.findViewById(R.id.tv_starttime), 1, 0, 0);
        pickDateTime((TextView) popup.findViewById(R.id.tv_endtime), 0, 23, 59);
        popup.findViewById(R.id.relation_tv_btn).performClick();
        host.settle(500);

        SchoolServer.Call sent = host.last("/ijinbu/app/parentAppraise/getHisAppraise");
        assertEquals(AppHost.day(-1) + " 00:00:00", sent.param("startTime"));
        assertEquals(AppHost.day(0) + " 23:59:59", sent.param("endTime"));
        // today's two and yesterday's one
        assertEquals(3, ((ListView) history.findViewById(R.id.lv_historyshow)).getAdapter().getCount());
        // An entry from three days ago falls outside this range.
        assertFalse(AppHost.texts(history).contains(AppHost.day(-3) + " 10:00:00"));
    }

    @Test
    public void showsTheClassEvaluation() throws Exception {
        Activity evaluate = openEvaluation();
        ListView list = (ListView) evaluate.findViewById(R.id.view_school_guinness_list);
        // Each evaluation row holds plus items and minus items. Row 0 shows both headings with an
        // item under each, and row 2 holds 上课讲话.
        assertEquals(3, list.getAdapter().getCount());
        List<String> first = AppHost.texts(list.getAdapter().getView(0, null, list));
        assertTrue(first.toString(), first.contains("加分项"));
        assertTrue(first.contains("积极发言"));
        assertTrue(first.contains("减分项"));
        assertTrue(first.contains("作业未订正"));
        assertTrue(AppHost.texts(list.getAdapter().getView(2, null, list)).contains("上课讲话"));
    }

    @Test
    public void filtersTheClassEvaluationByDate() throws Exception {
        Activity evaluate = openEvaluation();
        // The bar button opens the filter screen. After the dates are picked, the start field
        // shows 2025-04-01, and confirming finishes the filter. Its result is then passed to the
        // evaluation screen through receiveResult.
        evaluate.findViewById(R.id.edu_bar_massage).performClick();
        Activity filter = host.nextScreen(3000);
        assertTrue(filter instanceof ClassEvaluateFiltrateActivity);
        pickDate(filter, R.id.search_start_time, 2025, 4, 1);
        pickDate(filter, R.id.search_end_time, 2025, 4, 30);
        assertEquals("2025-04-01", AppHost.text(filter, R.id.tv_starttime));
        filter.findViewById(R.id.edu_bar_massage).performClick();
        assertTrue(filter.isFinishing());
        shadowOf(evaluate).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        host.settle(500);

        SchoolServer.Call sent = host.last("/ijinbu/app/timely/getStudentEvaluationInfo");
        assertEquals("2025-04-01", sent.param("startTime"));
        assertEquals("2025-04-30", sent.param("endTime"));
        ListView list = (ListView) evaluate.findViewById(R.id.view_school_guinness_list);
        // With the April range the list has two rows, and row 1 no longer contains 上课讲话.
        assertEquals(2, list.getAdapter().getCount());
        assertFalse(AppHost.texts(list.getAdapter().getView(1, null, list)).contains("上课讲话"));
    }

    @Test
    public void pullRefreshKeepsTheDateFilter() throws Exception {
        Activity evaluate = openEvaluation();
        evaluate.findViewById(R.id.edu_bar_massage).performClick();
        Activity filter = host.nextScreen(3000);
        pickDate(filter, R.id.search_start_time, 2025, 4, 1);
        pickDate(filter, R.id.search_end_time, 2025, 4, 30);
        filter.findViewById(R.id.edu_bar_massage).performClick();
        shadowOf(evaluate).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        host.settle(500);
        ((ClassEvaluateActivity) evaluate).onHeaderRefresh(null);
        // A header refresh after filtering must still send the April range rather than dropping
        // it.
        host.settle(500);

        SchoolServer.Call sent = host.last("/ijinbu/app/timely/getStudentEvaluationInfo");
        assertEquals("2025-04-01", sent.param("startTime"));
        assertEquals("2025-04-30", sent.param("endTime"));
    }

    @Test
    public void listsSchoolRecords() throws Exception {
        Activity records = openRecords();
        ListView list = (ListView) records.findViewById(R.id.view_school_guinness_list);
        // There are three records. The first row shows the name and class, plus the project and
        // the best score with their labels.
        assertEquals(3, list.getAdapter().getCount());
        List<String> first = AppHost.texts(list.getAdapter().getView(0, null, list));
        assertTrue(first.toString(), first.contains("周琪"));
        assertTrue(first.contains("一年级(2)班"));
        assertTrue(first.contains("挑战项目： 踢毽子"));
        assertTrue(first.contains("个人最好记录： 86个"));
    }

    @Test
    public void addsASchoolRecord() throws Exception {
        Activity records = openRecords();
        records.findViewById(R.id.img_school_guinness_add).performClick();
        Activity add = host.nextScreen(3000);
        assertTrue(add instanceof SchoolGuinnessAddActivity);
        // The add form fills in the name and class from the current child. Sending stores a
        // guinness row with the child's stuId, name and score text, shows a toast and finishes the
        // form.
        assertEquals("王小明", AppHost.text(add, R.id.tv_school_guinness_add_name));
        assertEquals("三年级(1)班", AppHost.text(add, R.id.tv_school_guinness_add_class));
        ((EditText) add.findViewById(R.id.edt_school_guinness_add_project)).setText("单脚跳");
        ((EditText) add.findViewById(R.id.edt_school_guinness_add_score)).setText("120下");
        add.findViewById(R.id.btn_school_guinness_add_send).performClick();
        host.settle(500);

        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        JsonObject saved = host.server.find("guinness", "challengeProject", "单脚跳").get(0);
        assertEquals("u2001", saved.get("stuId").getAsString());
        assertEquals("王小明", saved.get("challengerName").getAsString());
        assertEquals("120下", saved.get("bestTime").getAsString());

        // Handing the add form's result to the list makes it reload: it now has four rows, with
        // the new project in row 0.
        shadowOf(records).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        host.settle(500);
        ListView list = (ListView) records.findViewById(R.id.view_school_guinness_list);
        assertEquals(4, list.getAdapter().getCount());
        assertTrue(AppHost.texts(list.getAdapter().getView(0, null, list)).contains("挑战项目： 单脚跳"));
    }

    @Test
    public void addRefusesEmptyFieldsAndShowsTheServersRefusal() throws Exception {
        // Launched directly with an empty intent, without going through the list.
        Activity add = host.launch(SchoolGuinnessAddActivity.class, new Intent());
        View send = add.findViewById(R.id.btn_school_guinness_add_send);
        EditText project = (EditText) add.findViewById(R.id.edt_school_guinness_add_project);
        EditText score = (EditText) add.findViewById(R.id.edt_school_guinness_add_score);

        // Three cases are refused with the same toast: both fields empty, project only, and score
        // only. No save request is made.
        send.performClick();
        assertEquals("项目名称和个人最好成绩不能为空！", ShadowToast.getTextOfLatestToast());
        project.setText("魔方复原");
        send.performClick();
        assertEquals("项目名称和个人最好成绩不能为空！", ShadowToast.getTextOfLatestToast());
        project.setText("");
        score.setText("35秒");
        send.performClick();
        assertEquals("项目名称和个人最好成绩不能为空！", ShadowToast.getTextOfLatestToast());
        host.settle(300);
        assertEquals(null, host.last(SAVE_GUINNESS));

        // the same record again: the server refuses it, the screen stays with the input
        project.setText("魔方复原");
        // With both fields filled, the server's refusal is shown as a toast. The form stays open,
        // and the table still holds exactly one such record.
        send.performClick();
        host.settle(500);
        assertEquals("该记录已提交过", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(1, host.server.find("guinness", "challengeProject", "魔方复原").size());
    }

    // ---- driving the screens

    private Activity openToday() throws Exception {
        // Adds FLAG_ACTIVITY_SINGLE_TOP to the intent and settles before the list is read; history
        // settles for 1000 instead of 500.
        Activity today = host.launch(TodayShowActivity.class,
                new Intent(host.app, TodayShowActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        host.settle(500);
        return today;
    }

    private Activity openHistory() throws Exception {
        Activity history = host.launch(HistoryShowActivity.class,
                new Intent(host.app, HistoryShowActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        host.settle(1000);
        return history;
    }

    /** 班级空间 on the home grid, then 及时评价. */
    private Activity openEvaluation() throws Exception {
        // Taps 班级空间, then tv_class_remark inside the class space. The screen reached must be
        // ClassEvaluateActivity.
        AppHost.tapHome(home, "班级空间");
        Activity culture = host.nextScreen(3000);
        host.settle(500);
        culture.findViewById(R.id.tv_class_remark).performClick();
        Activity evaluate = host.nextScreen(3000);
        host.settle(500);
        assertTrue(evaluate instanceof ClassEvaluateActivity);
        return evaluate;
    }

    /**
     * The home grid offers 校园吉尼斯 only to school "307" (HomeFragment); the seed school is another,
     * so the screen is started as the grid starts it.
     */
    private Activity openRecords() throws Exception {
        Activity records = host.launch(SchoolGuinnessActivity.class, new Intent(home, SchoolGuinnessActivity.class));
        host.settle(500);
        return records;
    }

    /** Opens the date-time dialog of the field and sets the day daysAgo at hour:minute. */
    private void pickDateTime(TextView field, int daysAgo, int hour, int minute) {
        field.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The date and time pickers share one parent layout, found through the dialog's first
        // DatePicker: child 0 is the date and child 1 the time. The day is today minus daysAgo, so
        // 1 gives yesterday.
        LinearLayout pickers = (LinearLayout) ((DatePicker) AppHost.find(dialog.getWindow().getDecorView(), DatePicker.class)).getParent();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        ((DatePicker) pickers.getChildAt(0)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) pickers.getChildAt(1)).setCurrentHour(hour);
        ((TimePicker) pickers.getChildAt(1)).setCurrentMinute(minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After OK is clicked, the main looper is idled so that work posted by the click runs
        // before the next field is picked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickDate(Activity screen, int row, int year, int month, int day) {
        // Sets the year, month and day wheels of the latest popup and confirms. The month is
        // passed as shown on screen, so 2025, 4, 1 gives 2025-04-01.
        screen.findViewById(row).performClick();
        View picker = host.latestPopup().getContentView();
        ((NumberPicker) picker.findViewById(R.id.jj_pick_year)).setValue(year);
        ((NumberPicker) picker.findViewById(R.id.jj_pick_month)).setValue(month);
        ((NumberPicker) picker.findViewById(R.id.jj_pick_day)).setValue(day);
        picker.findViewById(R.id.jj_pick_ok).performClick();
    }

}
