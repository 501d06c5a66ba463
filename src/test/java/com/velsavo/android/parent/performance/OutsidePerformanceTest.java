/*
 * Robolectric tests drive the outside-school performance screens of the parent app against a stub
 * server, which the tests seed through host.server tables and inspect through host.last. Each test
 * logs in to get the home tab, opens the performance screen with openOutside, clicks views and
 * calls settle so queued work can run, then checks the shown texts, the toasts and the parameters
 * of the last request sent to a path under BASE. When a screen is started for a result, its
 * request intent is peeked before nextScreen takes the new activity. Later, back hands the
 * finished screen's result code and intent to the caller. back also pauses and resumes the
 * controller that openOutside stored, so it works only after openOutside has run in the same test.
 */
package com.velsavo.android.parent.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velsavo.android.parent.AppHost;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.outsideschoolperformance.AddPerfermanceActivity;
import com.velsavo.android.parent.activity.outsideschoolperformance.FilterTimeActivity;
import com.velsavo.android.parent.activity.outsideschoolperformance.OutsideSchoolActivity;
import com.velsavo.android.parent.activity.outsideschoolperformance.OutsideSchoolDetailActivity;
import com.velsavo.android.parent.activity.outsideschoolperformance.ShareOutsideDetailActivity;
import com.velsavo.android.parent.activity.outsideschoolperformance.ShareOutsideListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.SchoolServer;

/** Outside-school performance: the rank list, the list by type, adding one, the time filter, sharing. */
@RunWith(RobolectricTestRunner.class)
public class OutsidePerformanceTest {

    /**
     * Prefix of every endpoint looked up with host.last; each test appends the endpoint name, as
     * in BASE + "rankList".
     */
    private static final String BASE = "/ijinbu/app/homePerformanceServiceForParent/";

    private AppHost host;
    private Activity tab;
    /**
     * Set by each openOutside call, so it always holds the most recently built performance screen;
     * back pauses and resumes this one.
     */
    private ActivityController<OutsideSchoolActivity> outside;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // The home activity that logIn returns; the share tests start from its views instead of
        // going through openOutside.
        tab = host.logIn();
    }

    @After
    public void tearDown() {
        // Runs after every test, failed or not, so each test gets a fresh host from setUp.
        host.stop();
    }

    @Test
    public void showsTheRankList() throws Exception {
        Activity screen = openOutside();
        assertEquals("王小明", AppHost.text(screen, R.id.rank_my_name));
        assertEquals("3", AppHost.text(screen, R.id.my_publishTimes));
        assertEquals("2", AppHost.text(screen, R.id.my_shareTimes));
        List<String> texts = AppHost.texts(screen);
        assertTrue(texts.toString(), texts.contains("班级前三名"));
        // Reads the newest rankList call, so the request must carry the logged-in child's id.
        assertEquals("s2001", host.last(BASE + "rankList").param("studentId"));
    }

    @Test
    public void rankChangeIsToldAgainstLastWeek() throws Exception {
        // Four classmates with more records put the child fifth; last week it was third.
        for (int i = 1; i <= 4; i++) {
            JsonObject mate = new JsonObject();
            mate.addProperty("sid", "m" + i);
            mate.addProperty("name", "同学" + i);
            mate.addProperty("classId", "c3001");
            mate.addProperty("parentId", "other");
            host.server.table("children").add(mate);
            // Each classmate gets four records against the child's three (the my_publishTimes
            // value checked above), so all four rank above it.
            for (int j = 0; j < 4; j++) {
                JsonObject record = new JsonObject();
                record.addProperty("studentId", "m" + i);
                record.addProperty("typeid", "1");
                record.addProperty("comment", "记录" + j);
                host.server.table("outsidePerformances").add(record);
            }
        }
        Activity screen = openOutside();
        // The child falls from third to fifth: 5 − 3 = 2. The change text shows only that
        // difference, and the message puts it into words.
        assertEquals("2", AppHost.text(screen, R.id.tv_rank_change_text));
        assertEquals("和上周相比，宝贝排名下降2个名次，要加油哦！", AppHost.text(screen, R.id.tv_rank_change_msg));

        // Without a rank last week it is the first time on the list: no arrow, no number.
        host.server.table("lastWeekRanks").clear();
        // Reopening builds a new screen and replaces the stored controller, so this screen reloads
        // against the cleared table.
        screen = openOutside();
        assertEquals("宝贝这周第一次上榜，继续加油！", AppHost.text(screen, R.id.tv_rank_change_msg));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_rank_change_text).getVisibility());
    }

    @Test
    public void listsPerformanceByType() throws Exception {
        Activity screen = openOutside();
        // tab_right switches to the list by type; the settle lets its list request answer before
        // the texts are read.
        screen.findViewById(R.id.tab_right).performClick();
        host.settle(800);
        List<String> all = AppHost.texts(screen);
        assertTrue(all.toString(), all.contains("帮邻居奶奶提菜上楼"));
        assertFalse(all.contains("画了一幅春天的画"));

        AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.lv_outside_school_list);
        // performItemClick needs a row view, so one is built with a null convertView; the listener
        // gets position 0.
        list.performItemClick(list.getAdapter().getView(0, null, (ViewGroup) list), 0, 0);
        Activity detail = host.nextScreen(3000);
        host.settle(1000);
        assertTrue(detail instanceof OutsideSchoolDetailActivity);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
        // The detail opens on index 1, the second of the tabs checked below, and that page lists
        // only the clicked record.
        assertEquals(1, pager.getCurrentItem());
        List<String> tabs = AppHost.texts(detail);
        assertTrue(tabs.toString(), tabs.containsAll(java.util.Arrays.asList("全部", "德", "体", "其他")));
        assertEquals(java.util.Arrays.asList("帮邻居奶奶提菜上楼"), comments(page(pager, 1)));

        // The 体 tab shows only the sport record.
        ViewGroup tabRow = (ViewGroup) detail.findViewById(R.id.radioParent);
        // Child 2 of the tab row is expected to move the pager to item 2, so tab positions and
        // page positions run in step.
        tabRow.getChildAt(2).performClick();
        host.settle(1000);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(java.util.Arrays.asList("周末跑步三公里"), comments(page(pager, 2)));
    }

    @Test
    public void addsOneWithAPicture() throws Exception {
        Activity screen = openOutside();
        screen.findViewById(R.id.ib_add_performance1).performClick();
        // Kept so back can later deliver the add screen's result against the request that started
        // it.
        Intent asked = shadowOf(screen).peekNextStartedActivityForResult().intent;
        Activity add = host.nextScreen(3000);
        assertTrue(add instanceof AddPerfermanceActivity);

        add.findViewById(R.id.linear_choose_perfermance_type).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        AdapterView<?> typeList = (AdapterView<?>) types.findViewById(R.id.lv_choose_type);
        // The click lands on the row's inner linear_performance_type, which picks the type and is
        // expected to close the dialog; row 0 is sent as typeid "1", as asserted below.
        typeList.getAdapter().getView(0, null, (ViewGroup) typeList).findViewById(R.id.linear_performance_type).performClick();
        assertFalse(types.isShowing());
        ((EditText) add.findViewById(R.id.et_input_perfermance_content)).setText("主动整理书包");
        // One picture goes into the image area; the attachsPath check and the images array of size
        // 1 show it reached the server.
        host.pickPicture(add, (ViewGroup) add.findViewById(R.id.add_perfermance_imagesound));
        add.findViewById(R.id.edu_bar_complete).performClick();
        host.settle(800);

        SchoolServer.Call call = host.last(BASE + "addPerformance");
        assertEquals("1", call.param("typeid"));
        assertEquals("主动整理书包", call.param("comment"));
        assertEquals("s2001", call.param("studentId"));
        // The path is passed as the failure message, so a wrong upload location shows in the
        // report.
        assertTrue(call.param("attachsPath"), call.param("attachsPath").contains("/files/"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());

        // Back on the rank list the child's count has grown.
        back(add, screen, asked);
        // The rank list reloads on resume, taking the count from 3 to 4.
        assertEquals("4", AppHost.text(screen, R.id.my_publishTimes));
        // get(0) throws if no stored record has this comment, so the lookup also shows the add was
        // saved.
        JsonObject added = host.server.find("outsidePerformances", "comment", "主动整理书包").get(0);
        assertEquals(1, added.getAsJsonArray("images").size());
    }

    @Test
    public void addRefusesMissingTypeOrContent() throws Exception {
        Activity screen = openOutside();
        screen.findViewById(R.id.ib_add_performance1).performClick();
        Activity add = host.nextScreen(3000);
        ((EditText) add.findViewById(R.id.et_input_perfermance_content)).setText("主动整理书包");
        add.findViewById(R.id.edu_bar_complete).performClick();
        // The type is checked first: the content is filled in but no type is chosen, so the type
        // toast shows.
        assertEquals(add.getString(R.string.feedb_parise_type), ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.linear_choose_perfermance_type).performClick();
        AdapterView<?> typeList = (AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.lv_choose_type);
        // Row 2 supplies a type, and the emptied content now trips the second check.
        typeList.getAdapter().getView(2, null, (ViewGroup) typeList).findViewById(R.id.linear_performance_type).performClick();
        ((EditText) add.findViewById(R.id.et_input_perfermance_content)).setText("");
        add.findViewById(R.id.edu_bar_complete).performClick();
        assertEquals(add.getString(R.string.feedb_parise_msg), ShadowToast.getTextOfLatestToast());
        host.settle(300);
        // After a settle there is still no addPerformance call, so neither refused attempt reached
        // the server.
        assertNull(host.last(BASE + "addPerformance"));
        assertFalse(add.isFinishing());
    }

    @Test
    public void filtersByTime() throws Exception {
        Activity screen = openOutside();
        screen.findViewById(R.id.tab_right).performClick();
        host.settle(800);
        screen.findViewById(R.id.iv_header_search).performClick();
        // Kept for back, which delivers the filter's result to the list by type.
        Intent asked = shadowOf(screen).peekNextStartedActivityForResult().intent;
        Activity filter = host.nextScreen(3000);
        assertTrue(filter instanceof FilterTimeActivity);
        // Offsets are counted in days from the run day, so the range is always three days back to
        // one day back, whatever day the test runs.
        pickDate(filter, R.id.rl_starttime, -3);
        pickDate(filter, R.id.rl_stoptime, -1);
        assertEquals(AppHost.day(-3), AppHost.text(filter, R.id.tv_starttime));
        filter.findViewById(R.id.tv_done).performClick();
        assertTrue(filter.isFinishing());

        back(filter, screen, asked);
        SchoolServer.Call call = host.last(BASE + "performanceList");
        // Both dates are sent in the same format as AppHost.day, the format the start row
        // displays.
        assertEquals(AppHost.day(-3), call.param("startDate"));
        assertEquals(AppHost.day(-1), call.param("endDate"));
        List<String> texts = AppHost.texts(screen);
        assertTrue(texts.toString(), texts.contains("帮邻居奶奶提菜上楼"));
        assertTrue(texts.contains("周末跑步三公里"));
        assertFalse(texts.contains("参加社区植树活动"));
    }

    /**
     * Start one day back and end three days back leave the start two days after the end.
     */
    @Test
    public void filterRefusesStartAfterEnd() throws Exception {
        Activity screen = openOutside();
        screen.findViewById(R.id.tab_right).performClick();
        host.settle(500);
        screen.findViewById(R.id.iv_header_search).performClick();
        Activity filter = host.nextScreen(3000);
        pickDate(filter, R.id.rl_starttime, -1);
        pickDate(filter, R.id.rl_stoptime, -3);
        filter.findViewById(R.id.tv_done).performClick();
        assertEquals(filter.getString(R.string.start_time_no_greater_than_end_time_label), ShadowToast.getTextOfLatestToast());
        // The filter refuses the range with a toast and stays open, so no result goes back.
        assertFalse(filter.isFinishing());
    }

    @Test
    public void seesSharedPerformanceWithTeachersComments() throws Exception {
        // The share list is opened from the home tab, not from the performance screen.
        tab.findViewById(R.id.rl_share_outside_school).performClick();
        Activity list = host.nextScreen(3000);
        host.settle(800);
        assertTrue(list instanceof ShareOutsideListActivity);
        List<String> texts = AppHost.texts(list);
        assertTrue(texts.toString(), texts.contains("帮邻居奶奶提菜上楼"));
        assertFalse(texts.contains("画了一幅春天的画"));

        AdapterView<?> shares = (AdapterView<?>) list.findViewById(R.id.lv_outside_school_share_list);
        shares.performItemClick(shares.getAdapter().getView(0, null, (ViewGroup) shares), 0, 0);
        Activity detail = host.nextScreen(3000);
        host.settle(800);
        assertTrue(detail instanceof ShareOutsideDetailActivity);
        List<String> shown = AppHost.texts(detail);
        assertTrue(shown.toString(), shown.contains("帮邻居奶奶提菜上楼"));
        assertTrue(shown.contains("乐于助人，值得大家学习"));
        assertTrue(shown.contains("好样的"));
        // The remarks are requested with the id of the tapped shared record.
        assertEquals("op1", host.last(BASE + "remarkList").param("performanceId"));
    }

    @Test
    public void searchesAStudentToFilterSharedPerformance() throws Exception {
        JsonObject mate = new JsonObject();
        mate.addProperty("sid", "m1");
        mate.addProperty("name", "李小华");
        mate.addProperty("classId", "c3001");
        mate.addProperty("parentId", "other");
        host.server.table("children").add(mate);
        // A classmate's shared record: it shows in the unfiltered share list and must disappear
        // once the list is filtered to 王小明.
        JsonObject shared = new JsonObject();
        shared.addProperty("id", "opm1");
        shared.addProperty("studentId", "m1");
        shared.addProperty("studentName", "李小华");
        shared.addProperty("classId", "c3001");
        shared.addProperty("typeid", "2");
        shared.addProperty("comment", "读完一本科普书");
        shared.addProperty("appraiseTime", "2026-01-05 19:30");
        shared.addProperty("shareTimes", 1);
        shared.addProperty("shareTime", "2026-01-06 09:00");
        host.server.table("outsidePerformances").add(shared);

        tab.findViewById(R.id.rl_share_outside_school).performClick();
        Activity list = host.nextScreen(3000);
        host.settle(800);
        assertTrue(AppHost.texts(list).toString(), AppHost.texts(list).contains("读完一本科普书"));
        list.findViewById(R.id.edu_bar_setting).performClick();
        Intent askedFilter = shadowOf(list).peekNextStartedActivityForResult().intent;
        Activity filter = host.nextScreen(3000);
        // Opened from the share list, the filter screen shows the student search row.
        assertEquals(View.VISIBLE, filter.findViewById(R.id.rl_search_stu).getVisibility());

        filter.findViewById(R.id.rl_search_stu).performClick();
        Intent askedSearch = shadowOf(filter).peekNextStartedActivityForResult().intent;
        Activity search = host.nextScreen(3000);
        EditText name = (EditText) search.findViewById(R.id.et_personnel_search);
        name.setText("赵");
        host.settle(600);
        // "赵" matches no child, so the empty view is shown.
        assertEquals(View.VISIBLE, search.findViewById(R.id.lv_personnel_search_empty).getVisibility());
        // Both of the account's children match 王小: sorting them by initials needs each one's.
        name.setText("王小");
        host.settle(600);
        ListView found = (ListView) search.findViewById(R.id.lv_personnel_search_listview);
        assertEquals(2, found.getAdapter().getCount());
        AppHost.clickItem(found, "王小明");
        assertTrue(search.isFinishing());
        // Robolectric does not route results, so the search result goes to the filter by hand, and
        // the filter's result goes to the list below.
        shadowOf(filter).receiveResult(askedSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("王小明", AppHost.text(filter, R.id.tv_stuname));

        filter.findViewById(R.id.tv_done).performClick();
        shadowOf(list).receiveResult(askedFilter, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        host.settle(800);
        // The filter reaches the server as a studentName parameter.
        assertEquals("王小明", host.last(BASE + "shareList").param("studentName"));
        List<String> texts = AppHost.texts(list);
        assertTrue(texts.toString(), texts.contains("帮邻居奶奶提菜上楼"));
        assertFalse(texts.contains("读完一本科普书"));
    }

    /** Opens 校外表现 from the home grid, keeping the screen's controller for its pause and resume. */
    private Activity openOutside() throws Exception {
        AppHost.tapHome(tab, tab.getString(R.string.home_homeperformance));
        // The home tap only records the intent; the assertion checks its target, and the screen is
        // then built and set up from that same intent.
        Intent intent = shadowOf(host.app).getNextStartedActivity();
        assertEquals(OutsideSchoolActivity.class.getName(), intent.getComponent().getClassName());
        outside = Robolectric.buildActivity(OutsideSchoolActivity.class, intent).setup();
        host.settle(800);
        return outside.get();
    }

    /** The started screen has finished: its result goes back to the outside screen, which resumes. */
    private void back(Activity finished, Activity screen, Intent asked) throws Exception {
        // Pausing first mirrors Android, where onActivityResult arrives before onResume; the
        // resume then lets the screen reload.
        outside.pause();
        shadowOf(screen).receiveResult(asked, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        outside.resume();
        host.settle(1000);
    }

    /**
     * Opens the date popup of the given row, sets the year, month and day pickers to today plus
     * offset days, and confirms. Calendar months start at 0, so 1 is added for the month picker;
     * an offset that crosses a month or year boundary moves those pickers too.
     */
    private void pickDate(Activity filter, int row, int offset) {
        filter.findViewById(row).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View picker = popup.getContentView();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, offset);
        ((NumberPicker) picker.findViewById(R.id.jj_pick_year)).setValue(cal.get(Calendar.YEAR));
        ((NumberPicker) picker.findViewById(R.id.jj_pick_month)).setValue(cal.get(Calendar.MONTH) + 1);
        ((NumberPicker) picker.findViewById(R.id.jj_pick_day)).setValue(cal.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.jj_pick_ok).performClick();
    }

    /**
     * Gives the view of the fragment that the adapter's getItem returns for the position; the
     * checks assume that fragment already has its view.
     */
    private static View page(ViewPager pager, int position) {
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
        return fragment.getView();
    }

    /** The performance texts a type page lists. */
    private static List<String> comments(View page) {
        // Each row is built fresh with a null convertView, and its comment text is read in adapter
        // order, so the list compares in the order shown.
        AdapterView<?> list = (AdapterView<?>) page.findViewById(R.id.lv_outside_school_detail);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, (ViewGroup) list);
            out.add(((TextView) row.findViewById(R.id.tv_item_erformance_list_comment)).getText().toString());
        }
        return out;
    }

}
