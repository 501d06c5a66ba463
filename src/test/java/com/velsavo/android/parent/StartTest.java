/*
 * Each test starts the app against a fresh school server, acts as a user on the splash or login
 * screen, and checks which screen the app starts next, the toast it shows or what the server
 * received. Screens change only when the host runs the main looper and network, so every action
 * that waits for the server is followed by nextScreen or settle.
 */
package com.velsavo.android.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.velsavo.android.parent.activity.home.TabHostActivity;
import com.velsavo.android.parent.activity.login.LoginActivity;
import com.velsavo.android.parent.activity.score.importscore.ScoreListActivity;
import com.velsavo.android.parent.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start and login, as a person meets them: the splash leads to the login screen or,
 * with an account saved by an earlier login, to the home tabs; logging in reaches the home tabs or
 * stays with the reason; a session that has expired sends the user back to login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private AppHost mHost;

    @Before
    public void setUp() throws Exception {
        // A new host per test gives each test a fresh server with its own records and sessions.
        mHost = new AppHost();
    }

    @After
    public void tearDown() {
        mHost.stop();
    }

    @Test
    public void splashWithoutSavedAccountLeadsToLogin() throws Exception {
        mHost.launch(SplashActivity.class, new Intent());
        // Returns null after 15 s, and the getClass call then fails the test.
        Activity next = mHost.nextScreen(15000);
        assertEquals(LoginActivity.class, next.getClass());
    }

    @Test
    public void splashWithSavedAccountLogsInAndShowsHomeTabs() throws Exception {
        // Logging in first leaves the account saved, so the splash launched next can skip the
        // login screen.
        mHost.logIn();
        mHost.launch(SplashActivity.class, new Intent());
        Activity next = mHost.nextScreen(15000);
        assertEquals(TabHostActivity.class, next.getClass());
        // The home tabs fetch their data after opening, so the page is given time before its texts
        // are read.
        mHost.settle(500);
        assertTrue(AppHost.texts(next).contains("王小明"));
    }

    @Test
    public void seedAccountReachesHomeTabsWithTheChild() throws Exception {
        Activity home = mHost.logIn();
        assertEquals(TabHostActivity.class, home.getClass());
        assertTrue(AppHost.texts(home).contains("王小明"));
    }

    @Test
    public void wrongPasswordStaysOnLoginWithServersMessage() throws Exception {
        Activity login = mHost.launch(LoginActivity.class, new Intent());
        mHost.agreeProtocol();
        ((EditText) login.findViewById(R.id.username_edit)).setText(AppHost.ACCOUNT);
        ((EditText) login.findViewById(R.id.password_edit)).setText("654321");
        login.findViewById(R.id.login_button).performClick();
        // Lets the server's rejection come back before the toast and the started screens are
        // checked.
        mHost.settle(1500);
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        // No screen was started, so the login screen stayed up.
        assertEquals(null, shadowOf(mHost.app).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsGiveTheirMessages() throws Exception {
        Activity login = mHost.launch(LoginActivity.class, new Intent());
        mHost.agreeProtocol();
        login.findViewById(R.id.login_button).performClick();
        // Read without settling: the empty-field toast appears within the click itself.
        assertEquals(login.getString(R.string.login_name_notnull), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.username_edit)).setText(AppHost.ACCOUNT);
        login.findViewById(R.id.login_button).performClick();
        assertEquals(login.getString(R.string.login_pwd_notnull), ShadowToast.getTextOfLatestToast());
        mHost.settle(300);
        // Both clicks were stopped by the checks on the screen, so no request ever reached the
        // server.
        assertTrue(mHost.server.received.isEmpty());
    }

    @Test
    public void expiredSessionSendsTheUserBackToLogin() throws Exception {
        Activity home = mHost.logIn();
        // Dropping every session makes the server refuse the next request as if the login had
        // expired.
        mHost.server.sessions.clear();
        mHost.launch(ScoreListActivity.class, new Intent());
        Intent relogin = null;
        // Polls for up to 10 s (100 rounds of 100 ms) until the app starts a screen.
        for (int i = 0; i < 100 && relogin == null; i++) {
            mHost.settle(100);
            relogin = shadowOf(mHost.app).getNextStartedActivity();
        }
        assertEquals(TabHostActivity.class.getName(), relogin.getComponent().getClassName());
        // The app's first step is an intent for the running home screen; handing it to that screen
        // makes it start the login screen.
        mHost.deliver(home, relogin);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(mHost.app).getNextStartedActivity().getComponent().getClassName());
    }
}
