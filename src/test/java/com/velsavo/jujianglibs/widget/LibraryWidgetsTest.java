/*
 * Exercises library views and screens directly under Robolectric. It covers the pull-to-refresh
 * view with real drag gestures, and WebViewActivity and PicturePreviewActivity built from intents.
 * It also covers ImagePick, whose picked picture is uploaded to a SchoolServer. Only the ImagePick
 * test starts a server, so tearDown stops one only when it was set.
 */
package com.velsavo.jujianglibs.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.jujianglibs.Common;
import com.velsavo.jujianglibs.activity.PicturePreviewActivity;
import com.velsavo.jujianglibs.activity.WebViewActivity;
import com.velsavo.jujianglibs.model.FileInfo;
import com.velsavo.jujianglibs.pullview.AbPullToRefreshView;
import com.velsavo.jujianglibs.util.FileUploadUtil;
import com.velsavo.jujianglibs.widget.imagesoundpick.ImagePick;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.SchoolServer;

/**
 * The library's pull view, its screens (web page, picture preview) and the picture picker.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryWidgetsTest {

    private SchoolServer mServer;

    @After
    public void tearDown() {
        if (mServer != null) {
            mServer.stop();
        }
    }

    /**
     * Sends a down, ten evenly spaced moves and an up at x 100, all sharing one down time, so the
     * view sees one gesture. From 50 to 450 the moves go 90, 130 and so on up to 450.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        int steps = 10;
        for (int i = 1; i <= steps; i++) {
            float y = fromY + (toY - fromY) * i / steps;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullingDownRefreshesAndPullingUpLoadsMore() {
        // A bare Activity provides the context and window the views are attached to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final AbPullToRefreshView pullView = new AbPullToRefreshView(activity);
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("一", "二", "三")));
        pullView.addView(listView, new AbPullToRefreshView.LayoutParams(
                AbPullToRefreshView.LayoutParams.MATCH_PARENT, AbPullToRefreshView.LayoutParams.MATCH_PARENT));
        activity.setContentView(pullView);
        final List<String> calls = new ArrayList<String>();
        pullView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                calls.add("refresh");
            }
        });
        pullView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                calls.add("load");
            }
        });
        // Measured and laid out by hand at 480 × 800, so the drags below act on real sizes.
        pullView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pullView.layout(0, 0, 480, 800);

        // A 400-pixel pull down from near the top starts the header refresh.
        drag(pullView, 50, 450);
        assertEquals(Arrays.asList("refresh"), calls);
        // Refreshing stays on until the caller reports it done with onHeaderRefreshFinish.
        assertTrue(pullView.isHeaderRefreshing());
        pullView.onHeaderRefreshFinish();
        assertFalse(pullView.isHeaderRefreshing());

        // A 400-pixel pull up from near the bottom of the three-row list calls the load-more
        // listener.
        drag(pullView, 600, 200);
        assertEquals(Arrays.asList("refresh", "load"), calls);
        pullView.onFooterLoadFinish();

        // With loading more switched off (last page), pulling up calls nothing.
        pullView.setLoadMoreEnable(false);
        pullView.getFooterView().hide();
        drag(pullView, 600, 200);
        assertEquals(2, calls.size());

        // headerRefreshing() starts a refresh from code and calls the same listener that a pull
        // does.
        pullView.headerRefreshing();
        assertEquals("refresh", calls.get(2));
    }

    @Test
    public void webPageShowsTheTitleAndLoadsTheServerAddress() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName("com.velsavo.android.parent", WebViewActivity.class.getName());
        intent.putExtra("title", "注册协议");
        // The url extra is only a path; the screen loads it with Common.REAL_IP put in front.
        intent.putExtra("url", "/ijinbu/app/sagreement");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("注册协议", ((TextView) activity.findViewById(R.id.lib_web_title)).getText().toString());
        WebView webView = (WebView) activity.findViewById(R.id.lib_web_webview);
        assertEquals(Common.REAL_IP + "/ijinbu/app/sagreement", shadowOf(webView).getLastLoadedUrl());
        // The share button is hidden for this page.
        assertEquals(View.GONE, activity.findViewById(R.id.lib_web_share).getVisibility());
    }

    @Test
    public void previewPagesThroughThePicturesFromTheTappedOne() {
        Intent intent = new Intent();
        intent.setClassName("com.velsavo.android.parent", PicturePreviewActivity.class.getName());
        // position is zero-based and return_data is a JSON array of picture addresses, so 1 opens
        // on the second of three.
        intent.putExtra("position", 1);
        intent.putExtra("return_data", "[\"http://127.0.0.1/a.jpg\",\"http://127.0.0.1/b.jpg\",\"http://127.0.0.1/c.jpg\"]");
        PicturePreviewActivity activity = Robolectric.buildActivity(PicturePreviewActivity.class, intent).setup().get();
        assertEquals(3, activity.getUrls().size());
        // The index label is one-based, position + 1 over the count, so position 1 shows 2/3.
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.lib_preview_index)).getText().toString());
        ExtendedViewPager pager = (ExtendedViewPager) activity.findViewById(R.id.lib_preview_pager);
        assertEquals(1, pager.getCurrentItem());
        // Moving the pager updates the label at once, without running the looper.
        pager.setCurrentItem(2);
        assertEquals("3/3", ((TextView) activity.findViewById(R.id.lib_preview_index)).getText().toString());
    }

    @Test
    public void imagePickOpensTheSystemPickerAndHandsBackTheUploadedPicture() throws Exception {
        mServer = new SchoolServer().start(0);
        Common.REAL_IP = mServer.url();
        // The upload needs a logged-in parent: the seed parent gets a session here.
        mServer.sessions.put("lib-test-token", mServer.find("accounts", "mobile", "13800000001").get(0));
        Common.setToken("lib-test-token");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePick imagePick = new ImagePick(activity);
        activity.setContentView(imagePick);
        imagePick.initImagePick(activity);
        imagePick.setModule(FileUploadUtil.FileUploadModule.HOMEWORK);
        // With nothing picked, isUpSuccess already reports true and there are no file infos.
        assertTrue(imagePick.isUpSuccess());
        assertEquals(0, imagePick.getFileInfos().size());

        // startAlbum wraps a GET_CONTENT request for images in a chooser, and the inner request is
        // read from EXTRA_INTENT.
        imagePick.startAlbum();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        Intent picker = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        File picture = new File(activity.getCacheDir(), "picked.png");
        // A real PNG file is written, so the Uri handed back points at an actual image.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        imagePick.onActivityResult(ImagePick.REQUEST_ALBUM, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // The picture is counted at once, while its upload finishes later.
        assertEquals(1, imagePick.getImageCount());

        // Waits up to 10 s of wall-clock time for the upload, idling the main looper on each pass
        // so that its callbacks run.
        long end = System.currentTimeMillis() + 10000;
        while (!imagePick.isUpSuccess() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(imagePick.isUpSuccess());
        List<FileInfo> infos = imagePick.getFileInfos();
        assertEquals(1, infos.size());
        assertNotNull(infos.get(0).getUrl());
        // The response text must contain the address the server gave for the picture.
        assertTrue(imagePick.getResponeInfor().contains(infos.get(0).getUrl()));
        assertEquals(1, mServer.table("uploads").size());
        assertEquals("HOMEWORK", mServer.table("uploads").get(0).get("module").getAsString());

        imagePick.delTmpFile();
    }
}
