/*
 * Robolectric tests for the score reports the home screen opens. setUp logs in, taps rl_three,
 * expects ScoreListActivity and waits for a report title, so every test starts with the current
 * term's list loaded for the logged-in child. The tests read the shown texts and switch terms
 * through a number-picker popup, then check the calenderId of the newest request. They open a
 * report by row position with open: row 0 is expected to be a several-subject report and row 1 a
 * single-subject one.
 */
package com.velsavo.android.parent.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.NumberPicker;

import com.velsavo.android.parent.AppHost;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.score.importscore.MoreScoreActivity;
import com.velsavo.android.parent.activity.score.importscore.ScoreListActivity;
import com.velsavo.android.parent.activity.score.importscore.SingleScoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * 成绩 as the home screen opens it: the score reports of the current child in the current term,
 * another term, and one report with several subjects or one subject.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreJobsTest {

    private AppHost host;
    /**
     * The score list screen set by setUp and shared by every test and by open.
     */
    private Activity list;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        Activity home = host.logIn();
        home.findViewById(R.id.rl_three).performClick();
        list = host.nextScreen(5000);
        assertTrue(list instanceof ScoreListActivity);
        // Waiting for a report title makes sure the list has loaded before any test reads its
        // texts.
        host.waitFor(list, "语文默写");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void reportsOfTheChildInTheCurrentTermAreListed() {
        List<String> texts = AppHost.texts(list);
        assertTrue(texts.toString(), texts.contains("2026-2027学年第一学期"));
        assertTrue(texts.contains("期中考试"));
        assertTrue(texts.contains("语文、数学、英语"));
        assertTrue(texts.contains("85"));
        assertTrue(texts.contains("优秀"));
        // 王小红's test is not among 王小明's.
        assertFalse(texts.contains("98"));
    }

    @Test
    public void anotherTermWithoutReportsShowsNoScores() throws Exception {
        list.findViewById(R.id.tv_score_duration).performClick();
        View picker = AppHost.shownPopup(list);
        ((NumberPicker) picker.findViewById(R.id.jj_pick_items)).setValue(1);
        picker.findViewById(R.id.jj_pick_ok).performClick();
        host.waitFor(list, "暂无成绩");

        // Reads the newest request the server received, whatever its path, so it must be the term
        // reload.
        assertEquals("cal0", host.server.received.get(host.server.received.size() - 1).param("calenderId"));
        List<String> texts = AppHost.texts(list);
        assertTrue(texts.toString(), texts.contains("暂无成绩"));
        assertFalse(texts.contains("期中考试"));
    }

    @Test
    public void reportWithSeveralSubjectsShowsEachScoreAndTheComment() throws Exception {
        // Row 0 holds the several-subject report, which opens MoreScoreActivity.
        Activity report = open(0);

        assertTrue(report instanceof MoreScoreActivity);
        host.waitFor(report, "期中发挥稳定，继续努力。");
        List<String> texts = AppHost.texts(report);
        assertTrue(texts.toString(), texts.contains("王小明"));
        assertTrue(texts.contains("语文"));
        assertTrue(texts.contains("92"));
        assertTrue(texts.contains("88"));
        assertTrue(texts.contains("95"));
        assertTrue(texts.contains("李老师"));
    }

    @Test
    public void reportOfOneSubjectShowsScoreAndRemark() throws Exception {
        Activity report = open(1);

        assertTrue(report instanceof SingleScoreActivity);
        host.waitFor(report, "计算要细心");
        List<String> texts = AppHost.texts(report);
        assertTrue(texts.toString(), texts.contains("数学单元测验"));
        assertTrue(texts.contains("85"));
        assertTrue(texts.contains("陈老师"));
    }

    /**
     * A RecyclerView has no row views until it is measured and laid out, so it is measured with
     * unspecified size and laid out 480 by 2000. This binds enough rows for getChildAt(position)
     * to find them; a position beyond the rows that fit would return null.
     */
    private Activity open(int position) throws Exception {
        RecyclerView reports = (RecyclerView) list.findViewById(R.id.recyclerView_score_list);
        reports.measure(0, 0);
        reports.layout(0, 0, 480, 2000);
        reports.getChildAt(position).performClick();
        return host.nextScreen(5000);
    }

}
