/*
 * Shows a web page in a WebView under a title bar. It either loads an address from the intent or
 * renders HTML passed in the intent, with the server address as base. Addresses first pass through
 * getFullUrl, so server paths and addresses without a scheme become full addresses. A progress bar
 * follows loading and hides at 100, and the page's own title fills the bar only when no title was
 * passed. Back walks the web history before leaving with RESULT_OK, and an optional share button
 * sends the title and address as plain text.
 */
package com.velsavo.jujianglibs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.jujianglibs.BaseActivity;
import com.velsavo.jujianglibs.Common;

/**
 * 网页页面：标题栏（返回、标题、分享）加 WebView。
 * Intent 参数：title 标题；url 地址（以 / 开头的是服务器上的路径，前面补 Common.REAL_IP）；
 * xml 为 true 时显示 xml_data 里的网页内容；share 为 true 时显示分享按钮（分享标题、地址和 imgUrl）。
 */
public class WebViewActivity extends BaseActivity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_IMG_URL = "imgUrl";
    public static final String EXTRA_XML = "xml";
    public static final String EXTRA_XML_DATA = "xml_data";
    public static final String EXTRA_SHARE = "share";

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView mTvTitle;
    /**
     * Kept as passed in; when null or empty, onReceivedTitle puts the page's title in the bar.
     */
    private String mTitle;
    /**
     * Already expanded by getFullUrl; null when no url extra was given.
     */
    private String mUrl;
    private String mImgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_activity_webview);
        mTvTitle = (TextView) findViewById(R.id.lib_web_title);
        mProgressBar = (ProgressBar) findViewById(R.id.lib_web_progress);
        mWebView = (WebView) findViewById(R.id.lib_web_webview);
        TextView tvShare = (TextView) findViewById(R.id.lib_web_share);

        Intent intent = getIntent();
        mTitle = intent.getStringExtra(EXTRA_TITLE);
        mUrl = getFullUrl(intent.getStringExtra(EXTRA_URL));
        mImgUrl = intent.getStringExtra(EXTRA_IMG_URL);
        mTvTitle.setText(mTitle == null ? "" : mTitle);

        findViewById(R.id.lib_web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The share button is only made visible and wired when sharing was asked for and an
        // address exists.
        if (intent.getBooleanExtra(EXTRA_SHARE, false) && !TextUtils.isEmpty(mUrl)) {
            tvShare.setVisibility(View.VISIBLE);
            tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share();
                }
            });
        }

        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are on for pages that need scripts; wide view port with
        // overview mode fits wide pages to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 网页里的链接在本页面打开
                view.loadUrl(url);
                // Returning true after loading the link by hand keeps every link inside this
                // WebView, where it joins the history that back walks.
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // Progress runs from 0 to 100; the bar hides once a load reaches 100 and shows
                // again when the next load reports less.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // 没有传标题时用网页自己的标题
                if (TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(title)) {
                    mTvTitle.setText(title);
                }
            }
        });

        // The xml flag wins over url: when it is set, mUrl is used only for sharing.
        if (intent.getBooleanExtra(EXTRA_XML, false)) {
            String data = intent.getStringExtra(EXTRA_XML_DATA);
            // Common.REAL_IP as base URL lets relative links and pictures in the HTML resolve
            // against the server; missing data renders an empty page.
            mWebView.loadDataWithBaseURL(Common.REAL_IP, data == null ? "" : data, "text/html", "utf-8", null);
        } else if (!TextUtils.isEmpty(mUrl)) {
            // With neither HTML nor an address the WebView stays blank.
            mWebView.loadUrl(mUrl);
        }
    }

    /** 以 / 开头的服务器路径补上服务器地址，其余原样返回 */
    public static String getFullUrl(String url) {
        // null passes through so callers can test for no address.
        if (url == null) {
            return null;
        }
        // Trimmed first, so " /a" is still treated as a server path.
        url = url.trim();
        if (url.startsWith("/")) {
            return Common.REAL_IP + url;
        }
        if (url.length() > 0 && !url.contains("://")) {
            return "http://" + url;
        }
        return url;
    }

    private void share() {
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(mTitle)) {
            text.append(mTitle).append('\n');
        }
        // The text is the title and address on two lines, or only the address when there is no
        // title.
        text.append(mUrl);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (!TextUtils.isEmpty(mImgUrl)) {
            send.putExtra("imgUrl", mImgUrl);
        }
        startActivity(Intent.createChooser(send, "分享到"));
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages opened inside the WebView; only with no history left does
        // it set RESULT_OK and leave.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Loading is stopped and the WebView destroyed before super, so page work does not
            // outlive the screen.
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
