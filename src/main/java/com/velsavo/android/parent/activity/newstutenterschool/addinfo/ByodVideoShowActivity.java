/*
 * Shows a video page and an info page in two web views on one screen. initView makes the video
 * view's height 0.6 of the screen width, then calls getUrl. getUrl requests a SpecialBean, and on
 * success passes each of its two URLs through webSetting, which configures a view and loads the
 * page. onPause and onResume pass through to both views. onDestroy tears both views down before
 * the superclass runs.
 */
package com.velsavo.android.parent.activity.newstutenterschool.addinfo;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.bean.SpecialBean;
import com.velsavo.android.parent.bean.SpecialInfoBean;
import com.velsavo.android.parent.http.request.GetSpecialInfoReq;
import com.velsavo.jujianglibs.util.DisplayUtils;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.EduBar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ByodVideoShowActivity extends BaseActivity{
	@Override
	public void setView() {
		setContentView(R.layout.activity_byod_vedio);
		EduBar bar=new EduBar(4, this);
		bar.setTitle(getString(R.string.byod));
	}

	private WebView wvVideo,wvInfo;
	@Override
	public void initView() {
		wvVideo=(WebView)findViewById(R.id.wb_video);
		wvInfo=(WebView)findViewById(R.id.wb_info);
		LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) wvVideo.getLayoutParams();
		// The height is derived from the screen width, so 1080 px wide gives 648 px tall, and the
		// int cast drops any fraction. The cast requires wb_video to sit in a LinearLayout.
		lp.height=(int) (DisplayUtils.getSereenWidth(this)*0.6);
		wvVideo.setLayoutParams(lp);
		// This runs after both fields are assigned because the network callback loads into wvVideo
		// and wvInfo.
		getUrl();

	}

	public void getUrl(){
		GetSpecialInfoReq req=new GetSpecialInfoReq();
		new DoNetWork(this,mHttpConfig,SpecialBean.class,req,new DoNetWork.MsgCallback() {

			@Override
			public void onResult(boolean success, Object arg) {
				// On failure nothing is loaded and both views stay blank.
				if(success){
					SpecialBean bean=(SpecialBean) arg;
					SpecialInfoBean infoBean=bean.getResult();
					String video=infoBean.getVideoUrl();
					String info=infoBean.getAgreementUrl();
					WebSettings webSetting=wvVideo.getSettings();
					webSetting(webSetting, wvVideo, video);
					WebSettings webSetting2=wvInfo.getSettings();
					webSetting(webSetting2, wvInfo, info);
				}
			}
		}).request("\u6b63\u5728\u52a0\u8f7d\uff0c\u8bf7\u7a0d\u5019");
	}
	/**
	 * The client is installed before loadUrl, so links followed from the first page are already
	 * handled by it.
	 */
	public void webSetting(WebSettings wvVideoS,WebView mWebView,String URl){
		 wvVideoS.setJavaScriptEnabled(true);
         wvVideoS.setPluginState(WebSettings.PluginState.ON);//可以支持多媒体
         mWebView.setWebViewClient(new myWebViewClient());//可以让他跳转链接时不使用系统自带浏览器        
         WebChromeClient wcc=new WebChromeClient();
         mWebView.setWebChromeClient(wcc);
         
         mWebView.loadUrl(URl);
	}
	//这个类主要是用与处理显示网页时的一些通知事件
    public static class myWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
    } 
    
    /**
     * 暂停webView
     */
    public void pauseWebView(WebView wv){
    	 if( wv != null){
			 try {
				// onPause is looked up by reflection. Each of the three failures is only printed,
				// and teardown continues.
				Method m = wv.getClass().getMethod("onPause");
				m.invoke(wv, (Object[]) null);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		  	wv.setVisibility(View.GONE);
		  	wv.removeAllViews();
		  	// The view is destroyed, so this runs only when the screen goes.
		  	wv.destroy();
	   } 
    }
    
	@Override
	protected void onPause() {
		super.onPause();
		// Both fields may still be null if the activity pauses before initView.
		if (wvInfo != null) {
			wvInfo.onPause();
			wvVideo.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (wvInfo != null) {
			wvInfo.onResume();
			wvVideo.onResume();
		}
	}

	@Override
	public void onDestroy() {
		// Both views are torn down before super.onDestroy. pauseWebView skips a null view.
		pauseWebView(wvInfo);
		pauseWebView(wvVideo);
		super.onDestroy();
	}
	
	@Override
	public void setListener() {

	}
	@Override
	public void doRequest() {

	}

}
