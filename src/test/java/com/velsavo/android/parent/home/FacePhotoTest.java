/*
 * Checks, under Robolectric, that when the face engine's activation fails the app reports the
 * failure in a toast and the mine tab's bind-face row refuses to open any screen. setUp sets the
 * static PackType.packType to 1 before anything launches. tearDown resets it to 0 together with
 * TabHostActivity.engineIsInit, because both statics outlive a test and would leak into later
 * ones. The test runs the splash screen and picks ArcService's intent out of the queued service
 * starts. It creates that service itself, then logs in and clicks the row.
 */
package com.velsavo.android.parent.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.arcsoft.face.ErrorInfo;
import com.velsavo.android.parent.AppHost;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.home.ArcService;
import com.velsavo.android.parent.activity.home.TabHostActivity;
import com.velsavo.android.parent.activity.home.fragment.MineMainFragment;
import com.velsavo.android.parent.constant.PackType;
import com.velsavo.android.parent.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The face photo for the school gate (the build with the face engine): the engine's activation
 * is a licence check that the stand-in refuses, so the app says so and keeps the photo screen
 * closed.
 */
@RunWith(RobolectricTestRunner.class)
public class FacePhotoTest {

    /**
     * A fresh host is built in each setUp and stopped in each tearDown, so no launched screen
     * carries over between tests.
     */
    private AppHost mHost;

    @Before
    public void setUp() throws Exception {
        mHost = new AppHost();
        // Set before any screen is launched, so the app sees the value 1 from its very start.
        PackType.packType = 1;
    }

    @After
    public void tearDown() {
        PackType.packType = 0;
        TabHostActivity.engineIsInit = false;
        mHost.stop();
    }

    @Test
    public void facePhotoIsRefusedWhileTheEngineIsNotActivated() throws Exception {
        mHost.launch(SplashActivity.class, new Intent());
        mHost.settle(300);
        Intent started;
        // The empty loop body is intended: the condition itself pops each queued service intent
        // and discards every one that is not ArcService's.
        while ((started = shadowOf(mHost.app).getNextStartedService()) != null
                && !ArcService.class.getName().equals(started.getComponent().getClassName())) {
        }
        // Robolectric records started services but does not run them, so the test builds and
        // creates ArcService itself from the captured intent.
        Robolectric.buildService(ArcService.class, started).create();
        mHost.settle(1000);
        // The expected text embeds the library's MERR_ASF_ACTIVATION_FAIL code, so only that
        // specific activation error matches.
        assertEquals("人脸引擎激活失败，错误代码" + ErrorInfo.MERR_ASF_ACTIVATION_FAIL + ",请联系开发人员！",
                ShadowToast.getTextOfLatestToast());

        mHost.nextScreen(15000);
        Activity home = mHost.logIn();
        View row = HomeTabsTest.tab(home, MineMainFragment.class).findViewById(R.id.rl_mine_bind_face);
        assertEquals(View.VISIBLE, row.getVisibility());
        // Empties the started-activity queue so the later null check sees only what the row click
        // starts.
        shadowOf(mHost.app).clearNextStartedActivities();
        row.performClick();
        assertEquals("引擎激活尚未完成，请耐心等待", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mHost.app).getNextStartedActivity());
        // The engine flag is still false after the refused click.
        assertFalse(TabHostActivity.engineIsInit);
    }
}
