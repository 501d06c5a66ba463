/*
 * Covers the launch ad across two starts. logIn brings up the home tabs, which start AdService.
 * The test creates that service itself and waits until it stores the ad under AD_DATA. It then
 * launches SplashActivity as a fresh start, and nextScreen returns the screen the splash moves on
 * to. The last test seeds AD_DATA with a picture path that does not exist and expects the login
 * screen and a cleared entry.
 */
package com.velsavo.android.parent.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.velsavo.android.parent.AppHost;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.home.TabHostActivity;
import com.velsavo.android.parent.activity.login.LoginActivity;
import com.velsavo.android.parent.service.AdService;
import com.velsavo.android.parent.splash.AdverSingActivity;
import com.velsavo.android.parent.splash.SplashActivity;
import com.velsavo.jujianglibs.activity.WebViewActivity;
import com.velsavo.jujianglibs.util.SharedPreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launch ad: the home tabs fetch it and keep its picture; the next start shows it with a
 * countdown that skips it, and its picture opens the ad's page.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchAdTest {

    private AppHost mHost;

    @Before
    public void setUp() throws Exception {
        mHost = new AppHost();
    }

    @After
    public void tearDown() {
        mHost.stop();
    }

    /** Logs in, runs the ad service that the home tabs start, and starts the app again. */
    private Activity adAtNextStart() throws Exception {
        mHost.logIn();
        Intent started;
        // Robolectric only records started services, so the recorded intents are popped until
        // AdService's turns up. The condition does the popping, so the body is empty. If none
        // matches, started ends as null.
        while ((started = shadowOf(mHost.app).getNextStartedService()) != null
                && !AdService.class.getName().equals(started.getComponent().getClassName())) {
        }
        // Creating the service with its recorded intent runs its fetch, which writes the ad to
        // shared preferences.
        Robolectric.buildService(AdService.class, started).create();
        // Polls up to 50 times at 100 ms, about 5 s, so the ad is stored before the splash starts
        // and reads it.
        for (int i = 0; i < 50 && TextUtils.isEmpty(SharedPreUtil.getStringShared(AdService.AD_DATA, mHost.app)); i++) {
            mHost.settle(100);
        }
        mHost.launch(SplashActivity.class, new Intent());
        // Allows up to 15 s for the splash to hand over to the next screen.
        return mHost.nextScreen(15000);
    }

    @Test
    public void launchAdShowsAtNextStartAndIsSkipped() throws Exception {
        Activity ad = adAtNextStart();
        assertEquals(AdverSingActivity.class, ad.getClass());
        // The first text on the ad screen is the countdown, which starts at 3s.
        assertEquals("3s", AppHost.texts(ad).get(0));
        // The countdown label is also the skip control; clicking it goes straight on to the home
        // tabs.
        ad.findViewById(R.id.tv_goto_ad).performClick();
        Activity next = mHost.nextScreen(2000);
        assertEquals(TabHostActivity.class, next.getClass());
    }

    @Test
    public void adPictureOpensTheAdsPage() throws Exception {
        Activity ad = adAtNextStart();
        ad.findViewById(R.id.iv_ad_image).performClick();
        Intent page = shadowOf(mHost.app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The url extra is the server address joined with the ad's page path.
        assertEquals(mHost.server.url() + "/ads/sports.html", page.getStringExtra("url"));
        assertEquals("实验小学春季运动会", page.getStringExtra("title"));
        // The ad screen finishes as the page opens, so going back does not return to it.
        assertTrue(ad.isFinishing());
    }

    @Test
    public void storedAdWhosePictureIsGoneIsDropped() throws Exception {
        // The stored JSON names a local picture that is not on disk.
        SharedPreUtil.setStringShared(AdService.AD_DATA,
                "{\"id\":\"ad1\",\"cover\":\"/files/launch_ad.png\",\"localPath\":\"/nowhere/ad.png\"}", mHost.app);
        mHost.launch(SplashActivity.class, new Intent());
        Activity next = mHost.nextScreen(15000);
        assertEquals(LoginActivity.class, next.getClass());
        // The unusable ad is cleared to an empty string rather than kept for the next start.
        assertEquals("", SharedPreUtil.getStringShared(AdService.AD_DATA, mHost.app));
    }
}
