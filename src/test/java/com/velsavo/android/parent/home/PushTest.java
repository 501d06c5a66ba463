/*
 * Drives the app's push handling by broadcasting the push library's message-received intent. It
 * inspects the result through Robolectric's shadow NotificationManager and taps a notification by
 * sending its content PendingIntent. push cancels all notifications first, so index 0 in tapLatest
 * refers to the notification that push just raised. The tests cover the notification's title and
 * text, the screen each business type opens, a refresh broadcast, and no notification for an empty
 * message.
 */
package com.velsavo.android.parent.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.velsavo.android.parent.AppHost;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.attendance.AttendanceFragActivity;
import com.velsavo.android.parent.activity.dayhomework.HomeWorkManageActivity;
import com.velsavo.android.parent.activity.schoolnotice.CollectedNoticeActivity;
import com.velsavo.android.parent.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** A push message raises a notification; tapping it opens the screen of the message's kind. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private AppHost mHost;
    /**
     * Fetched once in setUp from the app context and shared by push and tapLatest.
     */
    private NotificationManager mNotifications;

    @Before
    public void setUp() throws Exception {
        mHost = new AppHost();
        mNotifications = (NotificationManager) mHost.app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void tearDown() {
        mHost.stop();
    }

    /** Sends a push message the way the push service hands it to the app. */
    private void push(String message, String type) throws Exception {
        mNotifications.cancelAll();
        // The category and package both name the app, so the broadcast reaches only the app's own
        // receivers.
        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        push.addCategory(mHost.app.getPackageName());
        push.setPackage(mHost.app.getPackageName());
        push.putExtra("cn.jpush.android.MESSAGE", message);
        // The extra is JSON whose "business" field is itself a JSON string holding the type, hence
        // the double escaping. For "homework" it reads {"business":"{\"type\":\"homework\"}"}.
        push.putExtra("cn.jpush.android.EXTRA", "{\"business\":\"{\\\"type\\\":\\\"" + type + "\\\"}\"}");
        mHost.app.sendBroadcast(push);
        mHost.settle(200);
    }

    private String tapLatest() throws Exception {
        // Sending the notification's content PendingIntent stands in for a tap, and the activity
        // it starts is then read from the queue.
        shadowOf(mNotifications).getAllNotifications().get(0).contentIntent.send();
        mHost.settle(200);
        Intent next = shadowOf(mHost.app).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void pushMessageRaisesANotificationThatOpensItsScreen() throws Exception {
        mHost.logIn();
        push("王小明的作业已批改", "homework");
        Notification shown = shadowOf(mNotifications).getAllNotifications().get(0);
        // The title is the app name and the text is the message as sent.
        assertEquals(mHost.app.getString(R.string.app_name), shadowOf(shown).getContentTitle().toString());
        assertEquals("王小明的作业已批改", shadowOf(shown).getContentText().toString());
        assertEquals(HomeWorkManageActivity.class.getName(), tapLatest());
        boolean refreshed = false;
        // Scans every broadcast sent so far for the app's refresh action. Because of |=, one match
        // anywhere makes the result true.
        for (Intent sent : shadowOf(mHost.app).getBroadcastIntents()) {
            refreshed |= "com.velsavo.parent.android.jpush".equals(sent.getAction());
        }
        assertTrue(refreshed);
    }

    @Test
    public void eachKindOpensItsOwnScreen() throws Exception {
        mHost.logIn();
        push("王小明 07:42 进校", "attendance");
        assertEquals(AttendanceFragActivity.class.getName(), tapLatest());
        push("春季运动会安排", "notice");
        assertEquals(CollectedNoticeActivity.class.getName(), tapLatest());
        // A type the app has no screen for opens the splash screen.
        push("欢迎使用", "other");
        assertEquals(SplashActivity.class.getName(), tapLatest());
    }

    @Test
    public void messageWithoutTextRaisesNoNotification() throws Exception {
        // No login is needed here: an empty message alone must raise no notification.
        push("", "homework");
        assertTrue(shadowOf(mNotifications).getAllNotifications().isEmpty());
    }
}
