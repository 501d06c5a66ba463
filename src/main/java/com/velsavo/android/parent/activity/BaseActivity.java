/*
 * Base for the app's screens. onCreate builds an HttpConfig whose logging is routed to LogUtil,
 * inflates the layout named by a ContentViewInject annotation when one is present, and registers
 * the activity with ActivityManagerUtils. It then calls the subclass hooks setView, initView and
 * setListener in that order. onDestroy asks the same manager to finish the activity. Resume and
 * pause are reported to MobclickAgent in pairs. The navigation overrides open the login,
 * account-bind, account-register and province-login screens.
 */
package com.velsavo.android.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.velsavo.android.parent.activity.home.TabHostActivity;
import com.velsavo.android.parent.activity.login.OtherAccountBindActivity;
import com.velsavo.android.parent.activity.login.OtherAccountRegisterActivity;
import com.velsavo.android.parent.activity.login.ProvincePlatformLoginActivity;
import com.velsavo.android.parent.app.EbmApplication;
import com.velsavo.android.parent.util.ActivityManagerUtils;
import com.velsavo.android.parent.util.LogUtil;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.tools.component.httpclient.HttpConfig;
import com.tools.component.httpclient.HttpLog;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseActivity extends com.velsavo.jujianglibs.BaseActivity {
	/** The mhttp config. */
	public HttpConfig mHttpConfig;


    protected BaseActivity mBaseActivity;
	public EbmApplication app;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBaseActivity = this;
		// Placed before the setContentView call below, because Android requires window features to
		// be requested before any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
		app = (EbmApplication) getApplication();
		// A separate config is built for each activity. Subclasses can use it once super.onCreate
		// returns, for example to pass to DoNetWork.
		mHttpConfig = new HttpConfig().buildLog(new HttpLog() {

			@Override
			public void log(String tag, String message) {
				LogUtil.log(tag, message);
			}

			@Override
			public void error(String tag, String message) {
				LogUtil.error(tag, message);
			}

			@Override
			public void error(String tag, String message, Throwable exception) {
				LogUtil.error(tag, message, exception);
			}

		});
        // Only annotated subclasses get their layout here. Others call setContentView themselves,
        // after these hooks have already run.
        if (getClass().isAnnotationPresent(ContentViewInject.class)) {
                setContentView(getClass().getAnnotation(ContentViewInject.class).ContentViewId());
        }
		ActivityManagerUtils.getInstance().addActivity(this);
		// The hooks run after the annotated layout is set, so findViewById inside them can see its
		// views.
		setView();
		initView();
		setListener();
	}


	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int id) {

		return (T) findViewById(id);
	}

	public abstract void setView();

	public abstract void initView();

    public abstract void setListener();

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityManagerUtils.getInstance().finishActivity(this);
    }

	public abstract void doRequest();

	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent expects onResume and onPause calls in matching pairs, one set per
		// activity.
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * session 失效，跳到登录界面
	 */
	@Override
	public void toLogin() {
		Intent intent = new Intent();
		intent.setClass(this.getApplicationContext(), TabHostActivity.class);
		// The "login" extra set to true travels with the launch of TabHostActivity.
		intent.putExtra("login", true);
		startActivity(intent);
	}

    /**
     * 延迟弹出输入法
     * @param context
     * @param textType
     */
	public void showKeyboard(final Context context, final View textType) {

		try {
			// 等待输入法加载
			final Timer timer = new Timer();
			// The task runs once, on the Timer's background thread, 1000 ms later. Cancelling
			// inside run() stops that thread after the single run. The surrounding catch covers
			// only the scheduling call; code inside run() executes later, outside this try.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {

					timer.cancel();
					InputMethodManager im = (InputMethodManager) BaseActivity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					im.showSoftInput(textType, 0);

				}
			}, 1000);

		} catch (Exception e) {

			return;
		}

	}

	/**
	 * 其他平台绑定账号
	 */
	@Override
	public void toOtherAccountBind() {

		Intent intent = new Intent();
		intent.setClass(this.getApplicationContext(),
                OtherAccountBindActivity.class);
		startActivity(intent);
	}

	/**
	 * 其他平台注册
	 */
	@Override
	public void toOtherAccountRegister() {
		Intent intent = new Intent();
		intent.setClass(this.getApplicationContext(),
				OtherAccountRegisterActivity.class);
		startActivity(intent);
	}

	/**
	 * 其他平台集成 返回注册登陆框
	 */
	@Override
	public void reProvinceLogin() {

		// Any open register or bind screen is finished first, so neither remains behind the
		// province login screen.
		if (OtherAccountRegisterActivity.getInstance() != null) {
			OtherAccountRegisterActivity.getInstance().finish();
		}
		if (OtherAccountBindActivity.getInstance() != null) {
			OtherAccountBindActivity.getInstance().finish();
		}
		Intent intent = new Intent();
		intent.setClass(this.getApplicationContext(),
				ProvincePlatformLoginActivity.class);
		startActivity(intent);
	}
}
