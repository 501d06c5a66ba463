/*
 * Checks the attendance screens reached from the home screen's attendance entry. It covers the
 * today screen of gate records, which moves on to the records screen exactly once, by button or by
 * its own timer. It also covers browsing gate records by a date range, the class attendance grid,
 * and history statistics for a preset or custom period together with their detail. Login happens
 * inside openAttendance, and openRecords and openStatistics build on it by walking the screens in
 * order. Date ranges are entered by setting the picker's two text rows and confirming, and the
 * picker's result is handed back to the calling screen by hand.
 */
package com.velsavo.android.parent.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velsavo.android.parent.AppHost;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.attendance.AccessTodayActivity;
import com.velsavo.android.parent.activity.attendance.AttendaceDetailActivity;
import com.velsavo.android.parent.activity.attendance.AttendanceFragActivity;
import com.velsavo.android.parent.activity.attendance.AttendanceStatisticalActivity;
import com.velsavo.android.parent.activity.attendance.DateTimePickActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.SchoolServer;

/** Attendance and gate records, opened from the home screen's attendance entry. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    /**
     * One host per test. It is not logged in until openAttendance runs.
     */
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
    public void todaysUnseenGateRecordsShowFirstThenTheRecords() throws Exception {
        Activity today = openAttendance();
        assertTrue(today instanceof AccessTodayActivity);
        List<String> shown = AppHost.texts(today);
        assertTrue(shown.contains("07:42"));
        assertTrue(shown.contains("入校"));
        // Showing the today screen marks record ac1 as read on the server.
        assertTrue(host.server.find("accessRecords", "id", "ac1").get(0).get("read").getAsBoolean());
        // The cancel button moves on at once and finishes the today screen.
        today.findViewById(R.id.ib_access_cancel).performClick();
        Activity records = host.nextScreen(3000);
        assertTrue(records instanceof AttendanceFragActivity);
        assertTrue(today.isFinishing());
        // the five-second timer no longer opens the records a second time
        host.settle(1500);
        assertNull(shadowOf(host.app).peekNextStartedActivity());
    }

    @Test
    public void theTodayScreenMovesOnByItselfOnce() throws Exception {
        Activity today = openAttendance();
        assertNull(shadowOf(host.app).peekNextStartedActivity());
        // Nothing has started yet, and 8000 is longer than the five-second timer. The screen that
        // the timer opens must be the records screen.
        Activity records = host.nextScreen(8000);
        assertTrue(records instanceof AttendanceFragActivity);
        assertTrue(today.isFinishing());
        host.settle(1500);
        assertNull(shadowOf(host.app).peekNextStartedActivity());
    }

    @Test
    public void browseGateRecordsByDate() throws Exception {
        Activity records = openRecords();
        AdapterView<?> list = (AdapterView<?>) records.findViewById(R.id.lv_access_record);
        assertTrue(rows(list).contains("07:42:10"));

        records.findViewById(R.id.imbtn_atten_search).performClick();
        Activity pick = host.nextScreen(3000);
        assertTrue(pick instanceof DateTimePickActivity);
        // The days are relative to the test's today: the range runs from two days ago to
        // yesterday.
        pickRange(pick, AppHost.day(-2), AppHost.day(-1));
        host.settle(1000);
        assertTrue(pick.isFinishing());
        // Passes the picker's result code and intent back to the records screen. That screen then
        // queries with the two dates, and four rows from that range replace the default ones.
        shadowOf(records).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        host.settle(1000);

        List<String> shown = rows(list);
        assertFalse(shown.contains("07:42:10"));
        assertTrue(shown.contains("16:35:02"));
        assertTrue(shown.contains("08:21:40"));
        assertEquals(4, list.getAdapter().getCount());
        SchoolServer.Call call = host.last("/ijinbu/app/parentAttendance/getInOutAttendance");
        assertEquals(AppHost.day(-2), call.param("startTime"));
        assertEquals(AppHost.day(-1), call.param("endTime"));
    }

    @Test
    public void aDateRangeIsCheckedBeforeItIsTaken() throws Exception {
        Activity records = openRecords();
        records.findViewById(R.id.imbtn_atten_search).performClick();
        Activity pick = host.nextScreen(3000);

        // The picker checks, in this order: both dates chosen, start not after end, end not after
        // today, and start not before the earliest allowed day. A start 40 days back fails the
        // last check, whose toast names day(-12) and is read only after the longer wait. The
        // picker stays open after every refusal.
        pick.findViewById(R.id.tv_done).performClick();
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        pickRange(pick, AppHost.day(-1), AppHost.day(-2));
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        pickRange(pick, AppHost.day(-1), AppHost.day(1));
        assertEquals("结束时间不能大于当前时间", ShadowToast.getTextOfLatestToast());
        pickRange(pick, AppHost.day(-40), AppHost.day(-1));
        host.settle(1000);
        assertEquals("日期不能小于" + AppHost.day(-12), ShadowToast.getTextOfLatestToast());
        assertFalse(pick.isFinishing());
    }

    @Test
    public void classAttendanceShowsTodaysLessons() throws Exception {
        Activity records = openRecords();
        // The class tab switches the same activity to an eight-lesson grid and hides the date
        // search button.
        records.findViewById(R.id.rl_item_class).performClick();
        host.settle(1000);
        AdapterView<?> grid = (AdapterView<?>) records.findViewById(R.id.gv_class_attendance);
        List<String> shown = rows(grid);
        assertEquals(8, grid.getAdapter().getCount());
        assertTrue(shown.contains("上课迟到"));
        assertTrue(shown.contains("请假"));
        assertTrue(shown.contains("上课早退"));
        assertTrue(shown.contains("病假"));
        assertEquals(View.GONE, records.findViewById(R.id.imbtn_atten_search).getVisibility());
    }

    @Test
    public void historyStatisticsForAChosenPeriodAndTheirDetail() throws Exception {
        Activity stats = openStatistics();
        ViewGroup menu = (ViewGroup) stats.findViewById(R.id.attendance_jm_date_select);
        // Menu child 4 is the custom range. It opens the picker, and the request that follows
        // carries type 4 and the chosen start date.
        menu.getChildAt(4).performClick();
        Activity pick = host.nextScreen(3000);
        assertTrue(pick instanceof DateTimePickActivity);
        pickRange(pick, AppHost.day(-3), AppHost.day(-1));
        host.settle(1000);
        shadowOf(stats).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        host.settle(1500);

        // The counts add up to 9 + 1 + 2 + 0 = 12, which the leave detail below shows as "(2/12)",
        // two leave lessons out of twelve.
        assertEquals("9次", AppHost.text(stats, R.id.tv_normalnum));
        assertEquals("1次", AppHost.text(stats, R.id.tv_latenum));
        assertEquals("2次", AppHost.text(stats, R.id.tv_leavenum));
        assertEquals("0次", AppHost.text(stats, R.id.tv_absenteeismnum));
        SchoolServer.Call call = host.last("/ijinbu/app/parentAttendance/getStuHisAttend");
        assertEquals("4", call.param("type"));
        assertEquals(AppHost.day(-3), call.param("startTime"));

        stats.findViewById(R.id.rl_leave).performClick();
        Activity detail = host.nextScreen(3000);
        host.settle(1500);
        assertTrue(detail instanceof AttendaceDetailActivity);
        List<String> shown = AppHost.texts(detail);
        assertTrue(shown.contains("(2/12)"));
        assertTrue(shown.contains("第三节(英语)"));
        assertTrue(shown.contains("第四节(科学)"));
        // Only lessons with a leave status appear in this detail.
        assertFalse(shown.contains("第一节(语文)"));
    }

    @Test
    public void aPresetPeriodAsksForItsType() throws Exception {
        Activity stats = openStatistics();
        // Opening the statistics before choosing a period requests type 0.
        assertEquals("0", host.last("/ijinbu/app/parentAttendance/getStuHisAttend").param("type"));
        ViewGroup menu = (ViewGroup) stats.findViewById(R.id.attendance_jm_date_select);
        // the menu shows 本月 second and 本学期 third; the server's types are 2 and 1
        menu.getChildAt(1).performClick();
        host.settle(1500);
        assertEquals("2", host.last("/ijinbu/app/parentAttendance/getStuHisAttend").param("type"));
        // Menu index 1 sent type 2, and index 3 sends type 3 and also changes the period title.
        menu.getChildAt(3).performClick();
        host.settle(1500);
        assertEquals("3", host.last("/ijinbu/app/parentAttendance/getStuHisAttend").param("type"));
        assertEquals("本学年", AppHost.text(stats, R.id.tv_date_time));
    }

    // ---- how the app joins the screens

    private Activity openAttendance() throws Exception {
        Activity home = host.logIn();
        View homeView = null;
        // Looks for the home fragment by its simple class name, and the last match wins. If none
        // matches, homeView stays null and the click below throws, failing the test.
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals("HomeFragment")) {
                homeView = f.getView();
            }
        }
        // The rl_one entry starts the today screen.
        homeView.findViewById(R.id.rl_one).performClick();
        Activity screen = host.nextScreen(5000);
        host.settle(500);
        return screen;
    }

    private Activity openRecords() throws Exception {
        Activity today = openAttendance();
        // The records screen is reached only through the today screen's cancel button.
        today.findViewById(R.id.ib_access_cancel).performClick();
        Activity records = host.nextScreen(3000);
        host.settle(1500);
        return records;
    }

    private Activity openStatistics() throws Exception {
        Activity records = openRecords();
        // The statistics link is reached from the class tab, so the tab is opened first.
        records.findViewById(R.id.rl_item_class).performClick();
        host.settle(1000);
        records.findViewById(R.id.tv_class_attendance_statistical).performClick();
        Activity stats = host.nextScreen(3000);
        host.settle(1500);
        assertTrue(stats instanceof AttendanceStatisticalActivity);
        return stats;
    }

    /** The two dates as the picker rows show them once chosen, then 完成. */
    private void pickRange(Activity pick, String start, String stop) throws Exception {
        ((TextView) pick.findViewById(R.id.tv_starttime)).setText(start);
        ((TextView) pick.findViewById(R.id.tv_stoptime)).setText(stop);
        // Setting the texts skips the date dialogs, so the picker must read the dates from the row
        // texts when 完成 is pressed. The wait lets its checks and finish run.
        pick.findViewById(R.id.tv_done).performClick();
        host.settle(300);
    }

    /**
     * Flattens the texts of every adapter position into one list for contains checks, including
     * positions the list has not laid out. Counts are taken from the adapter, not from this list.
     */
    private static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.addAll(AppHost.texts(list.getAdapter().getView(i, null, (ViewGroup) list)));
        }
        return out;
    }

}
