/*
 * Drives the 学习指导 screen reached from the home grid. setUp logs in, taps the entry and waits until
 * today's preview text shows, so every test starts on this week's page. Tests send a reply through
 * a preview's details screen and check the server's record. They also switch to the history tab
 * and narrow it by subject through the drop-down menu, or by a date range through the filter
 * pop-up. The helpers search the view tree for the shown list or menu, and pickDate sets the three
 * number pickers of the date dialog to today's date plus an offset.
 */
package com.velsavo.android.parent.learnguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.velsavo.android.parent.AppHost;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.learnguide.LearnGuideDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/**
 * 学习指导 as the home grid opens it: this week's previews (today's page), one preview with the
 * parent's reply, the history previews and their subject and date filters.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnGuideJobsTest {

    private static final String TODAY_CONTENT = "预习第十课《秋天的雨》，读熟课文，圈出生字。";
    private static final String PAST_CONTENT = "预习两位数乘法，完成课本例题。";
    /**
     * Path of the list request; its calls are counted and inspected to see whether a filter sent a
     * new query.
     */
    private static final String LIST_URL = "/ijinbu/app/guidService/learningGuidStudentParent";

    private AppHost host;
    /**
     * The guide screen every test and helper works on; the details screen opens on top of it.
     */
    private Activity guide;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        Activity home = host.logIn();
        AppHost.tapHome(home, home.getString(R.string.home_guidance));
        guide = host.nextScreen(5000);
        assertNotNull("学习指导 opens", guide);
        // Waiting for today's preview ensures the first list request has finished before any test
        // reads the page.
        host.waitFor(guide, TODAY_CONTENT);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void thisWeekShowsTodaysPreviewOfTheChild() {
        List<String> texts = AppHost.texts(guide);
        assertTrue(texts.toString(), texts.contains(TODAY_CONTENT));
        assertTrue(texts.contains("语文"));
        assertTrue(texts.contains("未反馈"));
        // The other child's preview and past ones are not on this week's page.
        assertFalse(texts.contains("认识钟表，和家长一起读出整点时间。"));
        assertFalse(texts.contains(PAST_CONTENT));
    }

    @Test
    public void replyToAPreviewIsSentAndShownAsGiven() throws Exception {
        Activity details = openTodaysPreview();

        ((EditText) details.findViewById(R.id.et_feedback_content)).setText("已读熟课文，生字都会写了");
        // head_commit is the send button of the details screen's header.
        details.findViewById(R.id.head_commit).performClick();
        host.settle(1000);

        // The details screen closes itself once the reply was accepted.
        assertTrue(details.isFinishing());
        // Today's preview is the server row with guidStuId g7001; feedbackStatus 1 and the stored
        // text mark it answered.
        JsonObject row = host.server.find("learnGuides", "guidStuId", "g7001").get(0);
        assertEquals(1, row.get("feedbackStatus").getAsInt());
        assertEquals("已读熟课文，生字都会写了", row.get("feedback").getAsString());
        // Back on the list, the row's label changes from 未反馈 to 已反馈.
        host.waitFor(guide, "已反馈");
        assertTrue(AppHost.texts(guide).contains("已反馈"));
    }

    @Test
    public void emptyReplyIsRefused() throws Exception {
        Activity details = openTodaysPreview();

        // Sends with the feedback field left empty.
        details.findViewById(R.id.head_commit).performClick();
        host.settle(300);

        assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(details.isFinishing());
        // No batchApprise call was recorded, so the empty reply never reached the server.
        assertEquals(0, host.count("/ijinbu/app/guidService/batchApprise"));
    }

    @Test
    public void historyShowsPastPreviewsOnly() throws Exception {
        openHistory();

        List<String> texts = AppHost.texts(guide);
        assertTrue(texts.toString(), texts.contains(PAST_CONTENT));
        assertTrue(texts.contains("陈老师"));
        assertFalse(texts.contains(TODAY_CONTENT));
    }

    @Test
    public void historyIsFilteredBySubject() throws Exception {
        openHistory();

        pickSubject("语文");
        // 语文 has no past preview, so the empty view shows instead of the list.
        assertTrue(emptyShown());
        assertFalse(AppHost.texts(guide).contains(PAST_CONTENT));

        pickSubject("数学");
        // Choosing 数学 sends a new list request whose courseId is k2.
        assertEquals("k2", host.last(LIST_URL).param("courseId"));
        assertTrue(AppHost.texts(guide).contains(PAST_CONTENT));
    }

    @Test
    public void historyIsFilteredByDatesAndAReversedRangeRefused() throws Exception {
        openHistory();
        AppHost.findText(guide.getWindow().getDecorView(), "筛选").performClick();
        // The count of list requests before filtering, to show that a refused range sends none.
        int before = host.count(LIST_URL);

        // Start today and end yesterday is a reversed range: a toast refuses it and no request is
        // made.
        pickDate(R.id.search_start_time, 0);
        pickDate(R.id.search_end_time, -1);
        findById(R.id.relation_tv_btn).performClick();
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals(before, host.count(LIST_URL));

        // Three days ago to yesterday is a valid range that holds no past preview.
        pickDate(R.id.search_start_time, -3);
        pickDate(R.id.search_end_time, -1);
        findById(R.id.relation_tv_btn).performClick();
        host.settle(500);
        assertTrue(emptyShown());

        // Only the start moves, to twelve days ago; the end stays yesterday, and the wider range
        // takes in the past preview.
        pickDate(R.id.search_start_time, -12);
        findById(R.id.relation_tv_btn).performClick();
        host.settle(500);
        assertTrue(AppHost.texts(guide).contains(PAST_CONTENT));
    }

    private Activity openTodaysPreview() throws Exception {
        ListView list = shownList(guide.getWindow().getDecorView());
        list.performItemClick(null, 0, 0);
        Activity details = host.nextScreen(5000);
        assertTrue(details instanceof LearnGuideDetailsActivity);
        host.waitFor(details, TODAY_CONTENT);
        return details;
    }

    private void openHistory() throws Exception {
        // tab_right switches from this week to the history.
        guide.findViewById(R.id.tab_right).performClick();
        host.waitFor(guide, PAST_CONTENT);
    }

    /** Opens the 科目 menu and picks the subject. */
    private void pickSubject(String subject) throws Exception {
        View dropDown = guide.findViewById(R.id.dropDownMenu);
        AppHost.findText(dropDown, "科目").performClick();
        // The menu's list is searched for only after 科目 was tapped, while the menu is shown.
        ListView menu = subjectMenu(dropDown);
        // Items are matched with equals, so the adapter's items must be the subject strings
        // themselves.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (subject.equals(menu.getAdapter().getItem(i))) {
                menu.performItemClick(null, i, i);
                host.settle(500);
                return;
            }
        }
        throw new AssertionError("no " + subject + " in the subject menu");
    }

    /**
     * Depth-first search for the first shown ListView other than the preview list
     * lv_preview_manage, which is the opened subject menu; gives null if none is found.
     */
    private static ListView subjectMenu(View view) {
        if (view instanceof ListView && view.isShown() && view.getId() != R.id.lv_preview_manage) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = subjectMenu(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the date field and picks today plus the given days in the date picker. */
    private void pickDate(int field, int days) throws Exception {
        findById(field).performClick();
        // The date picker opens as a pop-up of the screen, found through AppHost.
        View picker = AppHost.shownPopup(guide);
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls across months and years, so -1 on the first of a month gives the last
        // day of the month before.
        c.add(Calendar.DAY_OF_MONTH, days);
        ((NumberPicker) picker.findViewById(R.id.jj_pick_year)).setValue(c.get(Calendar.YEAR));
        ((NumberPicker) picker.findViewById(R.id.jj_pick_month)).setValue(c.get(Calendar.MONTH) + 1);
        ((NumberPicker) picker.findViewById(R.id.jj_pick_day)).setValue(c.get(Calendar.DAY_OF_MONTH));
        // MONTH is zero-based, hence the added 1 above; confirming writes the date into the tapped
        // field.
        picker.findViewById(R.id.jj_pick_ok).performClick();
    }

    /** A view of the history filter (the menu's pop-up views are inside the screen). */
    private View findById(int id) {
        // Looks inside the drop-down menu's view, since the filter's pop-up views are inside it.
        return guide.findViewById(R.id.dropDownMenu).findViewById(id);
    }

    private boolean emptyShown() {
        View empty = guide.findViewById(R.id.dropDownMenu).findViewById(R.id.lv_preview_empty);
        // True only when the empty view exists and is shown on screen.
        return empty != null && empty.isShown();
    }

    /**
     * Depth-first search for the first shown ListView with at least one item; gives null if there
     * is none.
     */
    private static ListView shownList(View view) {
        if (view instanceof ListView && view.isShown() && ((ListView) view).getCount() > 0) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
