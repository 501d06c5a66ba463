/*
 * Shows a web page in a WebView with a loading dialog over it until the first page finishes.
 * onCreate runs initData before initView because initData creates the dialog and sets mUrl, and
 * initView then loads that URL. The URL comes from the "url" intent extra and is passed through
 * Tools.getCommpleteAddress. Links the page opens are loaded in this same WebView.
 */
package com.velsavo.android.parent.activity.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.BaseActivity;
import com.velsavo.jujianglibs.util.EduBar;
import com.velsavo.jujianglibs.widget.LoadingDialog;

//常见问题

public class CommonProblemActivity extends BaseActivity {

	private String mUrl;
	/**
	 * Shown in initData and dismissed by the WebViewClient once a page finishes loading.
	 */
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_problem);
		new EduBar(4, this).setTitle(getString(R.string.common_ques));
		initData();
		initView();
	}

	private void initData() {
		dialog = new LoadingDialog(this);
		dialog.setTitle("正在加载");
		dialog.show();
		mUrl = getIntent().getStringExtra("url");
		// The raw extra is replaced by the result of Tools.getCommpleteAddress, so the logged and
		// loaded value is the completed address.
		mUrl = Tools.getCommpleteAddress(mUrl);
		Log.e("网页地址：", mUrl);
	}

	@SuppressLint("NewApi")
	private void initView() {
		WebView wv = (WebView) findViewById(R.id.web_issue);
		WebSettings webSet = wv.getSettings();
		webSet.setBuiltInZoomControls(true); // 显示放大缩小
		webSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); // 网页自适应
		webSet.setUseWideViewPort(true);
		webSet.setLoadWithOverviewMode(true);
		// 是否保存表单数据
		webSet.setSaveFormData(true);

		webSet.setGeolocationEnabled(true);
		webSet.setBuiltInZoomControls(false);
		webSet.setSupportZoom(false);
		webSet.setDisplayZoomControls(false); // 隐藏网页缩放按钮
		// 获取焦点
		wv.requestFocus();
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The isShowing check makes later page loads, such as followed links, skip a
				// dialog that is already gone.
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
		});
		wv.loadUrl(mUrl);
	}

}
