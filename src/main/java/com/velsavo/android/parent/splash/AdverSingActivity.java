/*
 * Shows a cached ad image full screen with a three-second countdown, then moves on to the main
 * tabs or the login screen, depending on the login result passed in by SplashActivity. A Timer
 * task lowers recLen once per second on a background thread and posts COUNT_DOWN to mHandler. The
 * handler updates the label on the main thread and leaves the screen when the count reaches zero.
 * Every early exit (the skip label, the back key, a tap on an image that has a link) cancels the
 * timer and removes any queued COUNT_DOWN first, so a tick already in flight cannot navigate a
 * second time.
 */
package com.velsavo.android.parent.splash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.jujianglibs.activity.WebViewActivity;
import com.velsavo.android.parent.activity.home.TabHostActivity;
import com.velsavo.android.parent.activity.login.LoginActivity;
import com.velsavo.android.parent.model.adversing.Advertising;
import com.velsavo.android.parent.service.AdService;
import com.velsavo.jujianglibs.util.BitmapUtil;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({"HandlerLeak", "InlinedApi"})
public class AdverSingActivity extends BaseActivity {

    // Message code for countdown ticks, which lets the exit paths drop pending ticks with
    // removeMessages.
    private static final int COUNT_DOWN = 1003;
    // Intent extra key for whether auto login succeeded; goHome reads it to choose a destination,
    // and the image click forwards it to WebViewActivity.
    public static final String IS_LOGIN_SUCCESS = "isLoginSuccess";


    private ImageView adImage;
    private boolean isLoginSuccess = false;
    // The decoded ad image is kept so onDestroy can recycle it.
    private Bitmap mBitmap;
    private Timer timer;
    private TextView countDownTime;
    private Advertising mAdvertising;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout is full screen with no
        // action bar.
        setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        setContentView(R.layout.activity_advertising_layout);
        initViews();
        initData();
    }

    @Override
    public void initView() {

    }

    @Override
    public void setView() {

    }

    private void initViews() {
        countDownTime = (TextView) findViewById(R.id.tv_goto_ad);
        adImage = (ImageView) findViewById(R.id.iv_ad_image);
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // This runs on the main thread after the timer thread has lowered recLen. The first
            // tick at 1 s shows "2s", and the third at 3 s shows "0s" and leaves.
            countDownTime.setText(recLen + "s");
            if (recLen <= 0) {
                // The timer is cancelled before navigating so no further ticks are sent once the
                // screen is leaving.
                cancelTimer();
                goHome();
            }
            super.handleMessage(msg);
        }

        ;
    };


    // Seconds left; the label shows the starting value of 3 before the first tick arrives.
    private int recLen = 3;
    // Runs on the Timer thread, so it only decrements and then hands the UI update to mHandler.
    TimerTask task = new TimerTask() {
        public void run() {
            recLen--;
            mHandler.sendEmptyMessage(COUNT_DOWN);
        }
    };

    private void initData() {
        // A missing extra defaults to false, which sends the user to the login screen.
        isLoginSuccess = getIntent().getBooleanExtra(IS_LOGIN_SUCCESS, false);
        String adData = getIntent().getStringExtra(AdService.AD_DATA);
        if (!TextUtils.isEmpty(adData)) {
            mAdvertising = new Gson().fromJson(adData, Advertising.class);
        }

        // Missing or unparsable ad data goes straight to the destination without starting the
        // countdown.
        if (null == mAdvertising) {
            goHome();
            return;
        }

        try {
            // A null bitmap and a thrown exception both fall back to the start_bg drawable, so the
            // screen always shows an image.
            mBitmap = BitmapUtil.getSmallBitmap(mAdvertising.getLocalPath());
            if (mBitmap != null) {
                adImage.setImageBitmap(mBitmap);
            } else {
                adImage.setImageDrawable(this.getResources().getDrawable(R.drawable.start_bg));
            }
        } catch (Exception e) {
            adImage.setImageDrawable(this.getResources().getDrawable(R.drawable.start_bg));
        }

        // The image responds to taps only when the ad has a link.
        if (!TextUtils.isEmpty(mAdvertising.getUrl())) {
            adImage.setOnClickListener(imageOnClickListener);
        }

        countDownTime.setText(recLen + "s");
        countDownTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip handling: the timer is stopped and any queued tick removed so handleMessage
                // cannot also call goHome.
                if (timer != null) {
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
                mHandler.removeMessages(COUNT_DOWN);
                goHome();
            }
        });

        timer = new Timer();
        // The first tick comes after 1000 ms and then one every 1000 ms, so the three ticks take 3
        // s.
        timer.schedule(task, 1000, 1000);
    }

    @Override
    public void setListener() {

    }

    // Opens the ad link in WebViewActivity and closes this screen; the login flag travels with the
    // intent because this screen never reaches goHome on this path.
    private View.OnClickListener imageOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            cancelTimer();
            mHandler.removeMessages(COUNT_DOWN);
            if (null != mAdvertising) {
                Intent intent = new Intent(AdverSingActivity.this, WebViewActivity.class);
                intent.putExtra("url", mAdvertising.getUrl());
                intent.putExtra("title", mAdvertising.getTitle());
                intent.putExtra("imgUrl", mAdvertising.getCover());
                intent.putExtra(IS_LOGIN_SUCCESS, isLoginSuccess);
                intent.putExtra("adverSingDetail", true);
                startActivity(intent);
                finish();
            }
        }
    };

    // Goes to the main tabs after a successful auto login, otherwise to the login screen; finish
    // keeps this page out of the back stack.
    private void goHome() {
        Intent intent = new Intent();
        if (isLoginSuccess) {
            intent.setClass(this, TabHostActivity.class);
        } else {
            intent.setClass(this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The bitmap is recycled here, and the timer is stopped in case the activity is destroyed
        // mid-countdown.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        cancelTimer();
    }

    @Override
    public void onBackPressed() {
        // Back acts like the skip label: it stops the countdown and leaves for the destination.
        cancelTimer();
        mHandler.removeMessages(COUNT_DOWN);
        goHome();
        super.onBackPressed();
    }

    @Override
    public void doRequest() {

    }


}
