/*
 * Robolectric tests for the discover tab's news entries. Each test logs in through AppHost and
 * takes the discover tab's view from the home activity's fragments. It clicks an entry to reach
 * the news list, then checks what the list shows, what an item opens with which extras, and that
 * items survive the activity being rebuilt. setUp builds a fresh AppHost for every test and
 * tearDown stops it, so no screen or server state carries over between tests.
 */
package com.velsavo.android.parent.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.velsavo.android.parent.AppHost;
import com.velsavo.android.parent.R;
import com.velsavo.jujianglibs.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Education news and the parents' class, opened from the discover tab. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void readAnEducationNewsArticle() throws Exception {
        View discover = discoverTab();
        discover.findViewById(R.id.rl_news_edu).performClick();
        // The click starts the news activity and nextScreen returns it; settle gives the list time
        // to load before its texts are read.
        Activity news = host.nextScreen(5000);
        host.settle(1500);
        List<String> shown = AppHost.texts(news);
        assertTrue(shown.contains("教育资讯"));
        assertTrue(shown.contains("育儿宝典"));
        ListView list = (ListView) news.findViewById(R.id.newslist);
        // The article is opened by its item text, and the checks then read the body and title from
        // the started WebViewActivity's intent extras, not from the rendered page.
        AppHost.clickItem(list, "教育部发布中小学生减负新措施");
        Activity article = host.nextScreen(5000);
        assertTrue(article instanceof WebViewActivity);
        assertTrue(article.getIntent().getStringExtra("xml_data").contains("教育部近日发布多项新措施"));
        assertEquals("教育部发布中小学生减负新措施", article.getIntent().getStringExtra("title"));
    }

    @Test
    public void theParentsClassShowsOnlyItsOwnCategory() throws Exception {
        View discover = discoverTab();
        discover.findViewById(R.id.rl_news_parent).performClick();
        Activity news = host.nextScreen(5000);
        host.settle(1500);
        List<String> shown = AppHost.texts(news);
        assertTrue(shown.contains("家长学堂"));
        assertTrue(shown.contains("如何培养孩子的阅读习惯"));
        // The education article must be absent, so rl_news_parent is shown to load a different
        // category from rl_news_edu.
        assertFalse(shown.contains("教育部发布中小学生减负新措施"));
    }

    @Test
    public void aRotatedNewsScreenKeepsItsCategories() throws Exception {
        discoverTab().findViewById(R.id.rl_news_edu).performClick();
        Activity news = host.nextScreen(5000);
        host.settle(1500);
        // recreate rebuilds the activity as a configuration change does; no assertion follows, so
        // the test rests on position finding the item in the rebuilt list.
        news = host.recreate(news);
        host.settle(1500);
        AppHost.position((ListView) news.findViewById(R.id.newslist), "教育部发布中小学生减负新措施");
    }

    /**
     * The home activity's support fragments are scanned by simple class name, and the first
     * FaxianFragment gives its view; without one the test fails here with an AssertionError
     * instead of a null view later.
     */
    private View discoverTab() throws Exception {
        Activity home = host.logIn();
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals("FaxianFragment")) {
                return f.getView();
            }
        }
        throw new AssertionError("no discover tab");
    }
}
