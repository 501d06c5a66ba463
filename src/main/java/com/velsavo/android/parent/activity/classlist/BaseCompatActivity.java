/*
 * Base activity that sets up shared state during onCreate: the EbmApplication, an
 * InputMethodManager and an HttpConfig for subclasses' requests. Each instance is added to
 * ActivityManagerUtils on create and passed to finishActivity on destroy. When the subclass
 * carries ContentViewInject, the layout id from that annotation is set before initBaseView and
 * initBaseData run, in that order. Resume and pause are reported to MobclickAgent.
 */
package com.velsavo.android.parent.activity.classlist;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.velsavo.android.parent.app.CheckAuth;
import com.velsavo.android.parent.app.EbmApplication;
import com.velsavo.android.parent.util.ActivityManagerUtils;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.tools.component.httpclient.HttpConfig;
import com.tools.component.httpclient.HttpLog;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

public class BaseCompatActivity extends AppCompatActivity{
    public EbmApplication app;
    public CheckAuth check;
    protected InputMethodManager inputMethodManager;
    public HttpConfig mHttpConfig;
    
    /**是否拥有查看所有学生的权限*/
    protected boolean isAllStudentPermission;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the manifest's application class to be EbmApplication, else onCreate
        // throws ClassCastException.
        app = (EbmApplication) getApplication();
        
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
       
        //网络模块初始化
        mHttpConfig = new HttpConfig().
                buildLog(new HttpLog() {
                    // All three log callbacks are empty, so messages from this config are dropped.
                    @Override
                    public void error(String tag, String msg) {
                    }

                    @Override
                    public void error(String tag, String msg, Throwable tr) {

                    }

                    @Override
                    public void log(String tag, String msg) {

                    }
                });
        
        ActivityManagerUtils.getInstance().addActivity(this);

        // Without the annotation no layout is set and neither hook runs, so the subclass must set
        // its own content view.
        if (getClass().isAnnotationPresent(ContentViewInject.class)) {

            ContentViewInject contentViewInject = (ContentViewInject)getClass().getAnnotation(ContentViewInject.class);

            setContentView(contentViewInject.ContentViewId());

            initBaseView();
            initBaseData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ActivityManagerUtils.getInstance().finishActivity(this);
    }
	
	/**获取控件对象*/
	@SuppressWarnings("unchecked")
    public <T extends View> T getView(int id){
		// Unchecked cast: a wrong T fails with ClassCastException where the caller assigns the
		// result, and an unknown id gives null.
		return (T) findViewById(id);
	}

    /**初始化控件的一些基础属性*/
    public void initBaseView(){

    }

    /**初始化数据，比如初始化集合、缓存集合大小等*/
    public void initBaseData(){

    }
    
    @Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
    
    @Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
    
    /**弹出输入框*/
	public void showKeyboard(final Context context,final View view){
		try {
			final Timer timer = new Timer();
			// The task runs once on the Timer thread after 1000 ms and then cancels the timer so
			// that thread stops.
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(view, 0);
				timer.cancel();
				}
			};
			timer.schedule(task, 1000);
		}catch (Exception e) {
			
		}
	}
	
	/**收起输入框*/
	public void stopKeyboard() {
		try {
			// Nothing is hidden when the mode is exactly SOFT_INPUT_STATE_HIDDEN or when no view
			// has focus to supply a window token.
			if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
				if (getCurrentFocus() != null) {
					inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}catch (Exception e){
		}
	}
}
