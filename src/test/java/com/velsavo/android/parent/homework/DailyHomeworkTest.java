/*
 * Robolectric tests that log a parent in, open the homework screen from the tab's rl_two view and
 * drive its today and past lists, a homework's detail screen and the feedback screen by clicking
 * views and reading their texts back. Each test starts from the screen setUp reaches and stops the
 * host in tearDown. The feedback tests check both the latest request sent to FEEDBACK_URL and the
 * homeworkStudents rows the stub server holds afterwards. The helpers indexOf and openRow find a
 * today row by one of its texts and open the screen that a view inside a row leads to.
 */
package com.velsavo.android.parent.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.velsavo.android.parent.AppHost;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.dayhomework.HomeWorkInformationActivity;
import com.velsavo.android.parent.activity.dayhomework.HomeWorkManageActivity;
import com.velsavo.android.parent.activity.dayhomework.HomeWrokFeedbackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.List;

import stubserver.SchoolServer;

/** Daily homework: today's and past homework, a homework with its files, the parent's feedback. */
@RunWith(RobolectricTestRunner.class)
public class DailyHomeworkTest {

    /**
     * Path of the feedback request; host.last with it gives the latest such call, and gives null
     * while none has been sent, which the refusal test relies on.
     */
    private static final String FEEDBACK_URL = "/ijinbu/app/homeworkService/parentAppriseSound";

    private AppHost host;
    /**
     * The homework screen reached in setUp; every list lookup and both helpers read from it, so
     * tests that open other screens still return here to inspect rows.
     */
    private Activity homework;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        Activity tab = host.logIn();
        // Clicking rl_two on the logged-in tab, then taking the next screen with a 5000 wait, is
        // the only way this class reaches the homework screen.
        tab.findViewById(R.id.rl_two).performClick();
        homework = host.nextScreen(5000);
        host.settle(800);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void showsTodaysAndPastHomework() throws Exception {
        assertTrue(homework instanceof HomeWorkManageActivity);
        List<String> today = AppHost.texts(homework);
        // Today's list must hold both of today's items and none of the past ones; the message
        // prints every text when the first check fails.
        assertTrue(today.toString(), today.contains("练习册第12页"));
        assertTrue(today.contains("朗读第五课并背诵第二段"));
        assertFalse(today.contains("写一篇观察日记"));

        // tab_right switches the same screen to past homework, so the same texts call now shows
        // past items and no longer today's.
        homework.findViewById(R.id.tab_right).performClick();
        host.settle(800);
        List<String> past = AppHost.texts(homework);
        assertTrue(past.toString(), past.contains("写一篇观察日记"));
        assertTrue(past.contains("完成口算题卡"));
        assertTrue(past.contains("已评价"));
        assertFalse(past.contains("练习册第12页"));
        // A past homework not yet answered offers its one feedback button.
        AdapterView<?> list = (AdapterView<?>) homework.findViewById(R.id.lv_hishomework_histroy);
        // getView with a null convertView builds a fresh view for position 0, so only that row's
        // texts are read rather than the whole screen's.
        List<String> row = AppHost.texts(list.getAdapter().getView(0, null, (ViewGroup) list));
        assertTrue(row.toString(), row.contains("写一篇观察日记") && row.contains("未反馈"));
        // Equal first and last index means "反馈" occurs at most once among the row's texts, and the
        // next check makes it at least once, so exactly once; "未反馈" is a separate text and does
        // not count, since list lookups match whole strings.
        assertEquals(row.indexOf("反馈"), row.lastIndexOf("反馈"));
        assertTrue(row.indexOf("反馈") >= 0);
    }

    @Test
    public void pastHomeworkShowsItsFeedbackOnReturn() throws Exception {
        homework.findViewById(R.id.tab_right).performClick();
        host.settle(800);
        // Opens feedback from the first past row through its btn_hisfeedback button.
        Activity feedback = openRow(R.id.lv_hishomework_histroy, 0, R.id.btn_hisfeedback);
        feedback.findViewById(R.id.rb_comradio).performClick();
        feedback.findViewById(R.id.rb_evaradio1).performClick();
        feedback.findViewById(R.id.tv_submit_feedback).performClick();
        host.settle(800);
        // isFinishing after a submit shows the feedback screen closed itself once the server
        // accepted it.
        assertTrue(feedback.isFinishing());

        AdapterView<?> list = (AdapterView<?>) homework.findViewById(R.id.lv_hishomework_histroy);
        // The row is rebuilt after returning, so it reflects the data as it stands now: the
        // feedback button text is gone and "未评价" is shown.
        List<String> row = AppHost.texts(list.getAdapter().getView(0, null, (ViewGroup) list));
        assertTrue(row.toString(), row.contains("写一篇观察日记") && row.contains("未评价"));
        assertFalse(row.toString(), row.contains("反馈"));
    }

    @Test
    public void readsAHomeworkWithItsFiles() throws Exception {
        // The row position is looked up by text instead of being fixed, so the test does not
        // depend on the order of today's list.
        Activity detail = openRow(R.id.lv_homework_histroy, indexOf("朗读第五课并背诵第二段"), R.id.rl_information_view);
        assertTrue(detail instanceof HomeWorkInformationActivity);
        List<String> texts = AppHost.texts(detail);
        assertTrue(texts.toString(), texts.contains("语文"));
        assertTrue(texts.contains("朗读第五课并背诵第二段"));
        AdapterView<?> files = (AdapterView<?>) detail.findViewById(R.id.lv_homework_files);
        assertEquals(View.VISIBLE, files.getVisibility());
        // Exactly one attached file, and its row must carry "生字表"; the failure message prints the
        // whole detail screen's texts.
        assertEquals(1, files.getAdapter().getCount());
        View file = files.getAdapter().getView(0, null, (ViewGroup) files);
        assertTrue(AppHost.texts(detail).toString(), AppHost.texts(file).toString().contains("生字表"));
    }

    @Test
    public void sendsFeedbackWithAPicture() throws Exception {
        Activity feedback = openRow(R.id.lv_homework_histroy, indexOf("练习册第12页"), R.id.btn_feedback);
        assertTrue(feedback instanceof HomeWrokFeedbackActivity);
        feedback.findViewById(R.id.rb_comradio).performClick();
        feedback.findViewById(R.id.rb_evaradio1).performClick();
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("做得认真");
        // Attaches one picture through the feedb_image_pick container before submitting.
        host.pickPicture(feedback, (ViewGroup) feedback.findViewById(R.id.feedb_image_pick));

        feedback.findViewById(R.id.tv_submit_feedback).performClick();
        host.settle(800);

        SchoolServer.Call call = host.last(FEEDBACK_URL);
        // With rb_comradio and rb_evaradio1 checked, the request carries process "1" and
        // parentAppraise "2", and the remark text unchanged.
        assertEquals("1", call.param("process"));
        assertEquals("2", call.param("parentAppraise"));
        assertEquals("做得认真", call.param("parentRemark"));
        assertTrue(feedback.isFinishing());
        // The server row whose id matches the request's id must end with status 2 and one image,
        // and that image's name must be a key in server.stored.
        JsonObject row = host.server.find("homeworkStudents", "id", call.param("id")).get(0);
        assertEquals(2, row.get("status").getAsInt());
        assertEquals(1, row.getAsJsonArray("images").size());
        assertTrue(host.server.stored.containsKey(row.getAsJsonArray("images").get(0).getAsString()));
    }

    @Test
    @Config(shadows = Microphone.class)
    public void sendsFeedbackWithSound() throws Exception {
        Activity feedback = openRow(R.id.lv_homework_histroy, indexOf("练习册第12页"), R.id.btn_feedback);
        View record = feedback.findViewById(R.id.rl_record_button);
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state, all zero
        // here; holding the button for 2600 between down and up gives the recording time before
        // the release.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        host.settle(2600);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        host.settle(800);

        feedback.findViewById(R.id.tv_submit_feedback).performClick();
        host.settle(800);

        SchoolServer.Call call = host.last(FEEDBACK_URL);
        // No grade radio is clicked in this test, yet the request carries parentAppraise "1".
        assertEquals("1", call.param("parentAppraise"));
        assertTrue(feedback.isFinishing());
        JsonObject row = host.server.find("homeworkStudents", "id", call.param("id")).get(0);
        // A sound-only feedback stores a parentSound name ending in ".m4a" and leaves images
        // empty.
        assertTrue(row.toString(), row.get("parentSound").getAsString().endsWith(".m4a"));
        assertEquals(0, row.getAsJsonArray("images").size());
    }

    /** The microphone: a started recording writes some sound to its file. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            super.start();
            try {
                FileOutputStream out = new FileOutputStream(getOutputPath());
                out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'M', '4', 'A', ' '});
                out.close();
            } catch (java.io.IOException e) {
                // start() declares no checked exception, so the IOException is wrapped and fails
                // the test.
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    public void notCompletedFeedbackCarriesNoGrade() throws Exception {
        Activity feedback = openRow(R.id.lv_homework_histroy, indexOf("练习册第12页"), R.id.btn_feedback);
        feedback.findViewById(R.id.rb_evaradio1).performClick();
        feedback.findViewById(R.id.rb_uncomradio).performClick();
        // Choosing not completed after a grade disables the grade radios, as rb_evaradio1 shows.
        assertFalse(feedback.findViewById(R.id.rb_evaradio1).isEnabled());
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("孩子生病了");

        feedback.findViewById(R.id.tv_submit_feedback).performClick();
        host.settle(800);

        SchoolServer.Call call = host.last(FEEDBACK_URL);
        // Not completed sends process "0" and no parentAppraise parameter at all, while the remark
        // still goes out.
        assertEquals("0", call.param("process"));
        assertNull(call.param("parentAppraise"));
        assertEquals("孩子生病了", call.param("parentRemark"));
    }

    @Test
    public void feedbackRefusedWhenGradeMissingOrServerSaysNo() throws Exception {
        Activity feedback = openRow(R.id.lv_homework_histroy, indexOf("练习册第12页"), R.id.btn_feedback);
        // Not completed clears the grade; back to completed leaves no grade chosen.
        feedback.findViewById(R.id.rb_uncomradio).performClick();
        feedback.findViewById(R.id.rb_comradio).performClick();
        feedback.findViewById(R.id.tv_submit_feedback).performClick();
        host.settle(300);
        assertEquals("请先选择评价等级...", ShadowToast.getTextOfLatestToast());
        assertNull(host.last(FEEDBACK_URL));

        // Someone else gave the feedback meanwhile: the server's refusal is shown, the screen stays.
        for (JsonObject row : host.server.table("homeworkStudents")) {
            row.addProperty("status", 2);
        }
        feedback.findViewById(R.id.rb_evaradio2).performClick();
        feedback.findViewById(R.id.tv_submit_feedback).performClick();
        host.settle(800);
        // This time a request is sent, with "1" for rb_evaradio2, and the server's refusal text
        // reaches the toast while the screen stays open.
        assertEquals("1", host.last(FEEDBACK_URL).param("parentAppraise"));
        assertEquals("该作业已经反馈过了", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }

    /**
     * Walks positions 0 to count−1 of today's list, building each row, and returns the first whose
     * texts include content as a whole string; no match throws AssertionError, failing the calling
     * test.
     */
    private int indexOf(String content) {
        AdapterView<?> list = (AdapterView<?>) homework.findViewById(R.id.lv_homework_histroy);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, (ViewGroup) list);
            if (AppHost.texts(row).contains(content)) {
                return i;
            }
        }
        throw new AssertionError("no row " + content);
    }

    /**
     * Builds the row at position in the given list and clicks the view with viewId inside it, then
     * returns the next screen, waiting up to 5000; the row is built fresh, so it need not be on
     * screen.
     */
    private Activity openRow(int listId, int position, int viewId) throws Exception {
        AdapterView<?> list = (AdapterView<?>) homework.findViewById(listId);
        View row = list.getAdapter().getView(position, null, (ViewGroup) list);
        row.findViewById(viewId).performClick();
        Activity next = host.nextScreen(5000);
        host.settle(800);
        return next;
    }

}
