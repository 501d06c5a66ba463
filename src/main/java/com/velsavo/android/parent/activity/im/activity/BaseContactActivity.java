/*
 * Base screen for contact pages built on AppCompatActivity. onCreate removes the title bar, sets a
 * theme, caches the application, builds an HttpConfig whose logger ignores every call, and
 * registers the screen with ActivityManagerUtils. If the subclass carries ContentViewInject, it
 * sets that layout and then calls initBaseView followed by initBaseData. onDestroy removes the
 * screen from the manager, and onResume and onPause report to MobclickAgent.
 */
package com.velsavo.android.parent.activity.im.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.velsavo.android.parent.app.CheckAuth;
import com.velsavo.android.parent.app.EbmApplication;
import com.velsavo.android.parent.util.ActivityManagerUtils;
import com.velsavo.jujianglibs.util.ContentViewInject;
import com.tools.component.httpclient.HttpConfig;
import com.tools.component.httpclient.HttpLog;
import com.umeng.analytics.MobclickAgent;

public class BaseContactActivity extends AppCompatActivity {
    public EbmApplication app;
    public CheckAuth check;
    protected boolean isAllStudentPermission;
    /**
     * 接口配置
     */
    public HttpConfig mHttpConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which runs further down, or
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        app = (EbmApplication) getApplication();

        // All three logger callbacks are empty, so request logs and errors are discarded.
        mHttpConfig = new HttpConfig().buildLog(new HttpLog() {

            @Override
            public void log(String tag, String msg) {

            }

            @Override
            public void error(String tag, String errMsg) {

            }

            @Override
            public void error(String tag, String errMsg, Throwable tr) {

            }

        });
        ActivityManagerUtils.getInstance().addActivity(this);
        // Without the annotation no layout is set and neither hook runs, so the subclass must call
        // setContentView itself.
        if (getClass().isAnnotationPresent(ContentViewInject.class)) {
            ContentViewInject contentView = getClass().getAnnotation(
                    ContentViewInject.class);
            int viveId = contentView.ContentViewId();
            setContentView(viveId);
            initBaseView();
            initBaseData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityManagerUtils.getInstance().finishActivity(this);
    }

    /**
     * The cast is unchecked: it returns null when the id is absent, and the wrong type fails with
     * ClassCastException at the caller's assignment.
     */
    public <T extends View> T getView(int id) {
        View view = findViewById(id);
        return (T) view;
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

    /**
     * Empty hooks for subclasses, called only after an annotated layout has been set.
     */
    public void initBaseView() {

    }

    public void initBaseData(){

    }

}
