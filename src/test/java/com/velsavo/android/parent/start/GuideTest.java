/*
 * Launches GuideActivity directly and checks its three-page pager. The start image is hidden on
 * the first page. After moving to the last page, the visible start image is clicked. That click
 * must start SplashActivity and store the app's version code in shared preferences under
 * version_tag.
 */
package com.velsavo.android.parent.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velsavo.android.parent.AppHost;
import com.velsavo.android.parent.R;
import com.velsavo.android.parent.app.EbmApplication;
import com.velsavo.android.parent.splash.GuideActivity;
import com.velsavo.android.parent.splash.SplashActivity;
import com.velsavo.jujianglibs.util.SharedPreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The guide: its pages are swiped through; only the last one's start button leaves for the splash. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    private AppHost mHost;

    @Before
    public void setUp() throws Exception {
        mHost = new AppHost();
    }

    @After
    public void tearDown() {
        mHost.stop();
    }

    @Test
    public void guidePagesLeadToTheStartButtonOnTheLastPage() throws Exception {
        Activity guide = mHost.launch(GuideActivity.class, new Intent());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, pager.getChildAt(0).findViewById(R.id.iv_start).getVisibility());
        pager.setCurrentItem(2);
        mHost.settle(200);
        // A ViewPager's child order does not follow page position, so the visible start image is
        // found by scanning all children rather than by index.
        View start = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i).findViewById(R.id.iv_start);
            if (page.getVisibility() == View.VISIBLE) {
                start = page;
            }
        }
        start.performClick();
        // Pops the activity intent that Robolectric recorded when the click started the next
        // screen.
        Intent next = shadowOf(mHost.app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(((EbmApplication) mHost.app).getVersionCode(),
                SharedPreUtil.getIntShared("version_tag", "version_tag", mHost.app));
    }
}
