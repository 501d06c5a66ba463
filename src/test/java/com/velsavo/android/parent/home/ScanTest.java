/*
 * Feeds decoded content straight into ParentCaptureActivity.onScanQRCodeSuccess, skipping the
 * camera, and checks the screen or toast that follows. setUp logs in first, so the current parent,
 * school, class and child ids are set. It then launches the scanner and clears the
 * started-activity queue, so scan returns only what a scan started.
 */
package com.velsavo.android.parent.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velsavo.android.parent.AppHost;
import com.velsavo.android.parent.capture.ParentCaptureActivity;
import com.velsavo.jujianglibs.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What the scanner does with a code it has read. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    private AppHost mHost;
    private ParentCaptureActivity mScan;

    @Before
    public void setUp() throws Exception {
        mHost = new AppHost();
        mHost.logIn();
        mScan = mHost.launch(ParentCaptureActivity.class, new Intent());
        shadowOf(mHost.app).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        mHost.stop();
    }

    /**
     * Returns the activity the scan started, or null when it started none.
     */
    private Intent scan(String content) throws Exception {
        mScan.onScanQRCodeSuccess(content);
        mHost.settle(200);
        return shadowOf(mHost.app).getNextStartedActivity();
    }

    @Test
    public void schoolCodeOpensItsPageWithTheParentAndChild() throws Exception {
        // A code under the server's own address on the qrcode sign path counts as a school code.
        String code = mHost.server.url() + "/ijinbu/app/qrcode/sign?id=9";
        Intent page = scan(code);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The parent, school, class and child ids are appended with "&", because the code already
        // has a query. The scanner then finishes.
        assertEquals(code + "&userid=p1001&schoolId=sch1&classId=c3001&studentId=s2001", page.getStringExtra("url"));
        assertEquals("详情", page.getStringExtra("title"));
        assertTrue(mScan.isFinishing());
    }

    @Test
    public void otherCodesAreOpenedAsTheyAreOrShownAsText() throws Exception {
        // A URL from any other host is opened unchanged.
        Intent page = scan("http://www.example.com/page?a=1");
        assertEquals("http://www.example.com/page?a=1", page.getStringExtra("url"));

        // Empty content starts nothing and shows the scan-failure toast. Text that is not a URL is
        // shown verbatim as a toast.
        assertNull(scan(""));
        assertEquals("扫描失败!", ShadowToast.getTextOfLatestToast());

        assertNull(scan("借书卡 A-1024"));
        assertEquals("借书卡 A-1024", ShadowToast.getTextOfLatestToast());
    }
}
