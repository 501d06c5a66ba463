/*
 * Exercises the logged-in home tab and discover tab: banner contents, the module grid and its
 * targets, unread badges and the discover entries. Each test gets a fresh AppHost and logs in to
 * obtain the home activity. It then finds fragment views with tab and reads which activity each
 * click queued on Robolectric's shadow application. Some tests edit the server's noReadCounts
 * record before logIn, so the home tab loads the changed counts. tab is package-visible and static
 * so the other home tests reuse it.
 */
package com.velsavo.android.parent.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velsavo.android.parent.AppHost;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.appoin.AppoinManageActivity;
import com.velsavo.android.parent.activity.askforleave.AskForLeaveMineActivity;
import com.velsavo.android.parent.activity.attendance.AccessTodayActivity;
import com.velsavo.android.parent.activity.attendance.AttendanceFragActivity;
import com.velsavo.android.parent.activity.classlist.ClassCultureActivity;
import com.velsavo.android.parent.activity.classshow.ClassShowActivity;
import com.velsavo.android.parent.activity.course.CourseManageActivity;
import com.velsavo.android.parent.activity.develop.FaxianInformationActivity;
import com.velsavo.android.parent.activity.develop.FaxianNewSchoolActivity;
import com.velsavo.android.parent.activity.develop.FaxianNewsEduActivity;
import com.velsavo.android.parent.activity.home.fragment.FaxianFragment;
import com.velsavo.android.parent.activity.home.fragment.HomeFragment;
import com.velsavo.android.parent.activity.dayhomework.HomeWorkManageActivity;
import com.velsavo.android.parent.activity.im.ImMainActivity;
import com.velsavo.android.parent.activity.learnguide.LearnGuideActivity;
import com.velsavo.android.parent.activity.message.MessageCenterActivity;
import com.velsavo.android.parent.activity.outsideschoolperformance.OutsideSchoolActivity;
import com.velsavo.android.parent.activity.score.importscore.ScoreListActivity;
import com.velsavo.android.parent.capture.ParentCaptureActivity;
import com.velsavo.jujianglibs.activity.WebViewActivity;
import com.velsavo.jujianglibs.util.AdGallery;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The home tab (banner, module grid, unread counts) and the discover tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    private AppHost mHost;

    @Before
    public void setUp() throws Exception {
        mHost = new AppHost();
    }

    @After
    public void tearDown() {
        mHost.stop();
    }

    /**
     * Returns the root view of the first attached support fragment that is an instance of kind
     * (subclasses match too), or null when there is none. The activity must be a FragmentActivity,
     * or the cast throws ClassCastException.
     */
    static View tab(Activity home, Class<? extends Fragment> kind) {
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the first AdGallery found, counting view itself. It returns
     * null when the tree has none; a null view also gives null, since instanceof fails.
     */
    private static AdGallery find(View view) {
        if (view instanceof AdGallery) {
            return (AdGallery) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdGallery g = find(((ViewGroup) view).getChildAt(i));
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    /**
     * Each call consumes one entry of the started-activity queue, so successive clicks must be
     * checked one after another. Returns null when nothing was started.
     */
    private String startedScreen() {
        Intent next = shadowOf(mHost.app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeShowsTheSchoolsBannersAndTheModuleGrid() throws Exception {
        Activity home = mHost.logIn();
        AdGallery banner = find(tab(home, HomeFragment.class).findViewById(R.id.ad_container));
        List<String> titles = new ArrayList<String>();
        // Collects the titles of the first three banner items, in adapter order, by reading them
        // as ImageInfo.
        for (int i = 0; i < 3; i++) {
            titles.add(((com.velsavo.jujianglibs.model.ImageInfo) banner.getAdapter().getItem(i)).getTitle());
        }
        assertEquals("[实验小学开学典礼, 三年级(1)班读书月, 家庭教育公开课]", titles.toString());
        // containsAll checks only that these module labels appear somewhere on the home activity,
        // not their order or position.
        assertTrue(AppHost.texts(home).containsAll(java.util.Arrays.asList("家校沟通", "学习指导", "课堂表现",
                "家庭表现", "课程表", "请假管理", "预约管理", "校园动态")));
    }

    @Test
    public void eachModuleOpensItsScreen() throws Exception {
        Activity home = mHost.logIn();
        // Lookups go by label, so grid order is not checked. Comparing the map size with the
        // adapter count ensures no module is missing or extra.
        Map<String, Class<?>> expected = new LinkedHashMap<String, Class<?>>();
        expected.put("家校沟通", ImMainActivity.class);
        expected.put("学习指导", LearnGuideActivity.class);
        expected.put("课堂表现", ClassShowActivity.class);
        expected.put("家庭表现", OutsideSchoolActivity.class);
        expected.put("课程表", CourseManageActivity.class);
        expected.put("请假管理", AskForLeaveMineActivity.class);
        expected.put("预约管理", AppoinManageActivity.class);
        expected.put("校园动态", FaxianNewSchoolActivity.class);
        expected.put("班级空间", ClassCultureActivity.class);
        GridView grid = (GridView) home.findViewById(R.id.gv_home);
        assertEquals(expected.size(), grid.getAdapter().getCount());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each grid item is a Map whose "item_text" entry is the label. The label selects the
            // expected activity and doubles as the assertion message.
            String name = (String) ((Map<?, ?>) grid.getAdapter().getItem(i)).get("item_text");
            // Position i is passed as both position and id, and no item view is needed.
            grid.performItemClick(null, i, i);
            Intent next = shadowOf(mHost.app).getNextStartedActivity();
            assertEquals(name, expected.get(name).getName(), next.getComponent().getClassName());
            // The class space entry must also carry the current child's class id, c3001.
            if ("班级空间".equals(name)) {
                assertEquals("c3001", next.getStringExtra("class_id"));
            }
        }
        View homeTab = tab(home, HomeFragment.class);
        homeTab.findViewById(R.id.rl_one).performClick();
        // 2 unread attendance records: today's record first
        assertEquals(AccessTodayActivity.class.getName(), startedScreen());
        homeTab.findViewById(R.id.rl_two).performClick();
        assertEquals(HomeWorkManageActivity.class.getName(), startedScreen());
        homeTab.findViewById(R.id.rl_three).performClick();
        assertEquals(ScoreListActivity.class.getName(), startedScreen());
        // The home tab's header buttons open the message centre and the scanner.
        homeTab.findViewById(R.id.edu_bar_message).performClick();
        assertEquals(MessageCenterActivity.class.getName(), startedScreen());
        homeTab.findViewById(R.id.edu_bar_scan).performClick();
        assertEquals(ParentCaptureActivity.class.getName(), startedScreen());
    }

    @Test
    public void attendanceWithNothingUnreadOpensTheAttendanceList() throws Exception {
        // Sets the first child's attendance unread count to 0 before login. With nothing unread,
        // rl_one opens the attendance list instead of today's record.
        mHost.server.find("noReadCounts", "childId", "s2001").get(0).addProperty("attendSelectNoReadCount", 0);
        Activity home = mHost.logIn();
        tab(home, HomeFragment.class).findViewById(R.id.rl_one).performClick();
        assertEquals(AttendanceFragActivity.class.getName(), startedScreen());
    }

    @Test
    public void bannerWithAPageRecordsTheClickAndOpensIt() throws Exception {
        Activity home = mHost.logIn();
        AdGallery banner = find(tab(home, HomeFragment.class).findViewById(R.id.ad_container));
        // Clicking banner 0 opens WebViewActivity with that banner's page url and title. The
        // server also records exactly one click, with imgId b1.
        banner.performItemClick(null, 0, 0);
        mHost.settle(500);
        Intent page = shadowOf(mHost.app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("/ads/sports.html", page.getStringExtra("url"));
        assertEquals("实验小学开学典礼", page.getStringExtra("title"));
        JsonObject click = mHost.server.table("adClicks").get(0);
        assertEquals("b1", click.get("imgId").getAsString());

        // The third banner starts nothing and adds no click record, so adClicks still holds
        // exactly one entry.
        banner.performItemClick(null, 2, 2);
        mHost.settle(300);
        assertNull(shadowOf(mHost.app).getNextStartedActivity());
        assertEquals(1, mHost.server.table("adClicks").size());
    }

    @Test
    public void unreadCountsShowOnTheEntries() throws Exception {
        Activity home = mHost.logIn();
        View homeTab = tab(home, HomeFragment.class);
        // text returns null for a hidden badge, so these checks also require both badges to be
        // visible, showing the counts 2 and 1.
        assertEquals("2", text(homeTab, R.id.tv_attendance_message_num));
        assertEquals("1", text(homeTab, R.id.tv_work_message_num));
        TextView messages = (TextView) homeTab.findViewById(R.id.header_message_num);
        assertEquals(View.VISIBLE, messages.getVisibility());
        // The header badge must be visible and show Common.NO_READNUM, and that value must be
        // positive. A zero count therefore cannot pass by merely showing "0".
        assertEquals(String.valueOf(com.velsavo.android.parent.Common.NO_READNUM), messages.getText().toString());
        assertTrue(com.velsavo.android.parent.Common.NO_READNUM > 0);
    }

    @Test
    public void largeCountsAreCappedAndZeroIsHidden() throws Exception {
        JsonObject counts = mHost.server.find("noReadCounts", "childId", "s2001").get(0);
        // An attendance count of 120 is shown capped as "99+". A work count of 0 hides its badge
        // with GONE rather than INVISIBLE.
        counts.addProperty("attendSelectNoReadCount", 120);
        counts.addProperty("workNoReadCount", 0);
        Activity home = mHost.logIn();
        View homeTab = tab(home, HomeFragment.class);
        assertEquals("99+", text(homeTab, R.id.tv_attendance_message_num));
        assertEquals(View.GONE, homeTab.findViewById(R.id.tv_work_message_num).getVisibility());
    }

    @Test
    public void discoverTabOpensItsSections() throws Exception {
        Activity home = mHost.logIn();
        View discover = tab(home, FaxianFragment.class);
        assertTrue(AppHost.texts(home).containsAll(java.util.Arrays.asList("热点资讯", "教育资讯", "家长学堂", "作业分享", "校外表现分享")));
        discover.findViewById(R.id.rl_news_top).performClick();
        assertEquals(FaxianInformationActivity.class.getName(), startedScreen());
        discover.findViewById(R.id.rl_news_school).performClick();
        assertEquals(FaxianNewSchoolActivity.class.getName(), startedScreen());
        discover.findViewById(R.id.rl_news_edu).performClick();
        // Education news and the parenting section both open FaxianNewsEduActivity and differ only
        // in the is_parenting_bible extra. That extra is false or absent for education, which
        // reads as false through the default, and true for parenting.
        Intent edu = shadowOf(mHost.app).getNextStartedActivity();
        assertEquals(FaxianNewsEduActivity.class.getName(), edu.getComponent().getClassName());
        assertTrue(!edu.getBooleanExtra("is_parenting_bible", false));
        discover.findViewById(R.id.rl_news_parent).performClick();
        Intent parents = shadowOf(mHost.app).getNextStartedActivity();
        assertEquals(FaxianNewsEduActivity.class.getName(), parents.getComponent().getClassName());
        assertTrue(parents.getBooleanExtra("is_parenting_bible", false));
        discover.findViewById(R.id.rl_share_homework).performClick();
        // These two targets are compared by fully qualified name strings rather than class
        // literals.
        assertEquals("com.velsavo.android.parent.activity.develop.HomeWorkShareActivity", startedScreen());
        discover.findViewById(R.id.rl_share_outside_school).performClick();
        assertEquals("com.velsavo.android.parent.activity.outsideschoolperformance.ShareOutsideListActivity", startedScreen());
    }

    /**
     * Returns a TextView's text, or null when it is not VISIBLE, so callers can tell a hidden
     * badge from an empty one. A missing id gives a NullPointerException, and a view that is not a
     * TextView gives a ClassCastException.
     */
    private static String text(View root, int id) {
        TextView view = (TextView) root.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }
}
