/*
 * Forwards immediately to SplashActivity and finishes, so this entry screen never stays in the
 * back stack.
 */
package com.velsavo.android.parent.splash;

import android.content.Intent;
import android.os.Bundle;

import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.jujianglibs.util.SharedPreUtil;

public class LaunchActivity extends BaseActivity {
    /**
     * Same preference key as SplashActivity.VERSION_TAG.
     */
    public static final String VERSION_TAG = "version_tag";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent();
        SharedPreUtil.getIntShared(VERSION_TAG, VERSION_TAG, this);
        intent.setClass(this, SplashActivity.class);

        startActivity(intent);
        finish();
    }

    @Override
    public void initView() {

    }

    @Override
    public void setView() {

    }


    @Override
    public void setListener() {

    }

    @Override
    public void doRequest() {

    }
}
