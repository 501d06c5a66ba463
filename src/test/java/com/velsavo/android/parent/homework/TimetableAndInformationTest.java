/*
 * Robolectric tests that log a parent in and, from the logged-in tab, open the week's timetable,
 * school news, top and education news, and shared homework, checking shown texts, the requests
 * sent to the stub server and the extras of the WebViewActivity intents. openFromGrid reaches a
 * screen through a home-grid label, the other screens are opened by clicking tab views, and day
 * computes the Monday date strings the timetable is compared against. The empty-timetable and
 * withdrawn-share tests change server tables before the screen that reads them asks for data.
 */
package com.velsavo.android.parent.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velsavo.android.parent.AppHost;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.course.CourseManageActivity;
import com.velsavo.android.parent.activity.develop.FaxianInformationActivity;
import com.velsavo.android.parent.activity.develop.FaxianNewSchoolActivity;
import com.velsavo.android.parent.activity.develop.FaxianNewsEduActivity;
import com.velsavo.android.parent.activity.develop.HomeWorkShareActivity;
import com.velsavo.android.parent.activity.develop.ShareHomeworkInforActivity;
import com.velsavo.jujianglibs.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The week's timetable, school and education information, and shared homework. */
@RunWith(RobolectricTestRunner.class)
public class TimetableAndInformationTest {

    private AppHost host;
    /**
     * The screen logIn returns; every test opens its screens from it, and the news test returns to
     * it between screens.
     */
    private Activity tab;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        tab = host.logIn();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void showsTheTimetableByWeek() throws Exception {
        Activity course = openFromGrid(R.string.home_syllabus);
        assertTrue(course instanceof CourseManageActivity);
        List<String> texts = AppHost.texts(course);
        assertTrue(texts.toString(), texts.contains("第8周"));
        assertTrue(texts.contains("语文"));
        assertTrue(texts.contains("李老师"));
        // The Monday date shown must equal this week's Monday as day(0) formats it.
        assertEquals(day(0), ((TextView) course.findViewById(R.id.tv_mon_date)).getText().toString());

        // The week list opens under the tab; week 7 is picked.
        ViewGroup weekTab = (ViewGroup) course.findViewById(R.id.expandtab_view_mine);
        // The first child of expandtab_view_mine opens the week list as a popup, which is read
        // back as the application's latest popup window.
        weekTab.getChildAt(0).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView weeks = (ListView) popup.getContentView().findViewById(R.id.listView);
        // Position 7 holds week 8 marked as this week, so position n is week n+1; clicking
        // position 6 picks week 7, which must be sent as weekNo "7" and move the Monday date back
        // to day(-7).
        assertEquals("第8周(本周)", weeks.getAdapter().getItem(7));
        weeks.getAdapter().getView(6, null, weeks).performClick();
        host.settle(800);

        assertEquals("7", host.last("/ijinbu/app/courseService/getClassCourse").param("weekNo"));
        assertTrue(AppHost.texts(course).contains("第7周"));
        assertEquals(day(-7), ((TextView) course.findViewById(R.id.tv_mon_date)).getText().toString());
        assertTrue(AppHost.texts(course).contains("语文"));
    }

    @Test
    public void saysSoWhenTheClassHasNoTimetable() throws Exception {
        // With courseTables cleared before the screen loads, the timetable screen must show a
        // dialog instead of courses.
        host.server.table("courseTables").clear();
        Activity course = openFromGrid(R.string.home_syllabus);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The dialog's text is read from its window's decor view; the failure message prints the
        // screen's texts.
        assertTrue(AppHost.texts(course).toString(), AppHost.texts(dialog.getWindow().getDecorView()).contains("暂时没有课程信息哦！"));
    }

    @Test
    public void readsSchoolAndEducationInformation() throws Exception {
        Activity school = openFromGrid(R.string.home_school);
        assertTrue(school instanceof FaxianNewSchoolActivity);
        // The school news request must carry schoolId "sch1".
        assertEquals("sch1", host.last("/ijinbu/app/schoolInformations/list").param("schoolId"));
        AdapterView<?> list = (AdapterView<?>) school.findViewById(R.id.lv_faxian);
        // Clicks the last item, position count−1, passing its built view with that position as
        // both position and id.
        int position = list.getCount() - 1;
        list.performItemClick(list.getAdapter().getView(position, null, (ViewGroup) list), position, position);
        Activity page = host.nextScreen(3000);
        assertTrue(page instanceof WebViewActivity);
        // The article opens in WebViewActivity with a url starting with "http" and a title extra.
        assertTrue(page.getIntent().getStringExtra("url"), page.getIntent().getStringExtra("url").startsWith("http"));
        assertNotNull(page.getIntent().getStringExtra("title"));

        tab.findViewById(R.id.rl_news_top).performClick();
        Activity top = host.nextScreen(3000);
        host.settle(800);
        assertTrue(top instanceof FaxianInformationActivity);
        List<String> texts = AppHost.texts(top);
        assertTrue(texts.toString(), texts.contains("如何培养孩子的阅读习惯"));
        AdapterView<?> news = (AdapterView<?>) top.findViewById(R.id.lv_information);
        View row = news.getAdapter().getView(0, null, (ViewGroup) news);
        // In the top news list, the iv_content view of row 0 opens the article, and its title
        // extra must match the row's title.
        row.findViewById(R.id.iv_content).performClick();
        Activity article = host.nextScreen(3000);
        assertTrue(article instanceof WebViewActivity);
        assertEquals("如何培养孩子的阅读习惯", article.getIntent().getStringExtra("title"));

        tab.findViewById(R.id.rl_news_edu).performClick();
        Activity edu = host.nextScreen(3000);
        host.settle(800);
        assertTrue(edu instanceof FaxianNewsEduActivity);
        assertTrue(AppHost.texts(edu).toString(), AppHost.texts(edu).contains("教育部发布中小学生减负新措施"));
    }

    @Test
    public void seesSharedHomeworkWithItsComments() throws Exception {
        tab.findViewById(R.id.rl_share_homework).performClick();
        Activity shares = host.nextScreen(3000);
        host.settle(800);
        assertTrue(shares instanceof HomeWorkShareActivity);
        List<String> texts = AppHost.texts(shares);
        assertTrue(texts.toString(), texts.contains("陈老师"));
        assertTrue(texts.contains("王小明同学的作业"));

        AdapterView<?> list = (AdapterView<?>) shares.findViewById(R.id.lv_homework_share);
        // Clicking the first row's own view, not an item click, opens the shared homework's
        // details.
        list.getAdapter().getView(0, null, (ViewGroup) list).performClick();
        Activity detail = host.nextScreen(3000);
        host.settle(800);
        assertTrue(detail instanceof ShareHomeworkInforActivity);
        List<String> shown = AppHost.texts(detail);
        assertTrue(shown.toString(), shown.contains("完成口算题卡"));
        assertTrue(shown.contains("三年级(1)班"));
        assertTrue(shown.contains("良"));
        assertTrue(shown.contains("有两道题需要提醒"));
    }

    @Test
    public void aWithdrawnShareIsToldAndClosed() throws Exception {
        tab.findViewById(R.id.rl_share_homework).performClick();
        Activity shares = host.nextScreen(3000);
        host.settle(800);
        // shareTime is removed from every row after the share list has loaded, so only the detail
        // request sees the share as gone: a toast appears and the detail screen finishes.
        for (com.google.gson.JsonObject row : host.server.table("homeworkStudents")) {
            row.remove("shareTime");
        }
        AdapterView<?> list = (AdapterView<?>) shares.findViewById(R.id.lv_homework_share);
        list.getAdapter().getView(0, null, (ViewGroup) list).performClick();
        Activity detail = host.nextScreen(3000);
        host.settle(800);
        assertEquals("该作业分享不存在或已删除", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    /**
     * Resolves the label's text from resources, taps it in the tab's home grid and returns the
     * next screen, waiting up to 3000.
     */
    private Activity openFromGrid(int label) throws Exception {
        AppHost.tapHome(tab, tab.getString(label));
        Activity screen = host.nextScreen(3000);
        host.settle(800);
        return screen;
    }

    /** The Monday of this week moved by some days, as MM-dd. */
    private static String day(int offset) {
        // setFirstDayOfWeek(MONDAY) makes a Sunday belong to the week that began the Monday
        // before, so setting DAY_OF_WEEK to Monday goes back six days rather than forward one; add
        // then moves by offset days across month ends, and the result is formatted as MM-dd.
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        cal.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("MM-dd", Locale.CHINA).format(cal.getTime());
    }

}
