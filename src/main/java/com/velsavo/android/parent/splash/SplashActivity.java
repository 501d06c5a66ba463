/*
 * Runs the app's startup chain: storage permission, then phone-state permission, then device ID
 * setup and an update check. After waiting out the rest of three seconds, it auto-logs in with
 * stored credentials and routes to the ad page, the main tabs or login. PermissionGen delivers
 * permission results to the annotated methods matched by request code, and each success starts the
 * next step. A denial shows a dialog offering the settings screen or closing the app.
 * isCheckPermission and launchTime together decide whether onResume restarts the chain.
 * isLoginSuccess carries the login outcome into goAdPage and on to AdverSingActivity.
 */
package com.velsavo.android.parent.splash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.velsavo.android.parent.R;
import com.velsavo.android.parent.activity.BaseActivity;
import com.velsavo.android.parent.activity.home.ArcService;
import com.velsavo.android.parent.activity.home.TabHostActivity;
import com.velsavo.android.parent.activity.login.LoginActivity;
import com.velsavo.android.parent.bean.LoginBean;
import com.velsavo.android.parent.constant.PackType;
import com.velsavo.android.parent.http.request.LoginReq;
import com.velsavo.android.parent.model.adversing.Advertising;
import com.velsavo.android.parent.model.login.LoginInfo;
import com.velsavo.android.parent.service.AdService;
import com.velsavo.android.parent.util.JPushUtil;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.Common;
import com.velsavo.jujianglibs.util.AlertDialog;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.JPushMD5;
import com.velsavo.jujianglibs.util.PermissionUtil;
import com.velsavo.jujianglibs.util.SharedPreUtil;
import com.velsavo.jujianglibs.util.SharedPreferencesUtil;
import com.velsavo.jujianglibs.util.SignGetter;
import com.velsavo.jujianglibs.util.StringUtil;
import com.velsavo.jujianglibs.util.UIUtil;
import com.velsavo.jujianglibs.util.update.JujiangUpdate;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;
import java.util.UUID;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

@SuppressLint("WorldWriteableFiles")
public class SplashActivity extends BaseActivity {
    /**
     * Same key as LaunchActivity.VERSION_TAG.
     */
    public static final String VERSION_TAG = "version_tag";
    /**
     * Set when initData runs. Zero means the chain has not got past permissions, and onStop uses
     * that to allow a restart; getDelayTime also measures from this time.
     */
    private long launchTime;
    /**
     * Minimum time, measured from launchTime, before auto login begins.
     */
    private static final long SPLASH_DELAY_MILLIS = 3000;
    /**
     * Stays false unless the login request in doRequest succeeds, and goAdPage reads it to choose
     * where to go.
     */
    private boolean isLoginSuccess = false;

    /**
     * Package URI from the update checker, kept for installApk.
     */
    private Uri mUri;
    private AlertDialog mAlertDialog;
    private boolean isCheckPermission = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // One dialog that cannot be cancelled is shared by both permission-failure handlers, so
        // the user must pick the settings screen or exit.
        mAlertDialog = new AlertDialog(mBaseActivity).builder().setCancelable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag keeps the permission chain from restarting on every onResume. onStop resets it
        // until initData has run, so returning from the settings screen runs the chain again.
        if (isCheckPermission) {
            isCheckPermission = false;
            checkStoragePermission();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (launchTime == 0) {
            isCheckPermission = true;
        }
    }

    private void checkStoragePermission() {
        String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        // Request code 10001 links this request to doStorage and doStorageFail.
        PermissionGen.needPermission(this, 10001, permissions);
    }

    private void checkPhoneStatePermission() {
        String[] permissions = {"android.permission.READ_PHONE_STATE"};
        PermissionGen.needPermission(this, 10002, permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results must be forwarded to PermissionGen; without this none of the annotated success
        // or fail methods would run.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 10001)
    public void doStorage() {
        // Phone state is requested only after storage is granted, so the two prompts appear one at
        // a time.
        checkPhoneStatePermission();
    }

    @PermissionFail(requestCode = 10001)
    public void doStorageFail() {
        mAlertDialog.setTitle(UIUtil.getText(R.string.permission_storage_title)).setMsg(UIUtil.getText(R.string.permission_storage))
                .setPositiveButton("去设置", new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Opening settings stops this activity while launchTime is still 0, so
                        // onStop re-arms the check and onResume asks again on return.
                        PermissionUtil.toPermissonSetting(mBaseActivity);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Declining closes the splash screen and ends startup.
                        SplashActivity.this.finish();
                    }
                }).show();
    }

    @PermissionSuccess(requestCode = 10002)
    public void doPhoneState() {
        // initData is reached only after both permission groups are granted.
        initData();
    }

    @PermissionFail(requestCode = 10002)
    public void doPhoneStateFail() {
        mAlertDialog.setTitle(UIUtil.getText(R.string.permission_phone_state_title)).setMsg(UIUtil.getText(R.string.permission_phone_state))
                .setPositiveButton("去设置", new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        PermissionUtil.toPermissonSetting(mBaseActivity);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        SplashActivity.this.finish();
                    }
                }).show();
    }

    @Override
    public void initView() {
    }

    private void initData() {
        SharedPreUtil.getIntShared(VERSION_TAG, VERSION_TAG, this);
        // From here launchTime is non-zero, so onStop no longer re-arms the permission chain.
        launchTime = System.currentTimeMillis();
        getIMEI();
        initDebug();
        if (PackType.packType == 1) {
            // ArcService is started only when PackType.packType is 1.
            startService(new Intent(this, ArcService.class));
        }
        checkUpdate();
    }

    private void initDebug(){
        // Clears the stored server_ip value each time startup reaches this step.
        SharedPreUtil.setStringShared("server_ip", "", this);
    }

    private void checkUpdate() {
        JujiangUpdate update = new JujiangUpdate(this, mHttpConfig, false);
        update.setUpdateListener(new JujiangUpdate.OnJujiangUpdateListener() {
            @Override
            public void onUpdateDone() {
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        doAutoLogin();
                    }
                };
                // Auto login waits so the splash lasts at least SPLASH_DELAY_MILLIS from
                // launchTime; a slow update check makes the delay 0.
                handler.postDelayed(runnable, getDelayTime());
            }
        });
        update.setUpdateInstallListener(new JujiangUpdate.OnJujiangUpdateInstallListener() {
            @Override
            public void onCheckUpdate(Uri uri) {
                mUri = uri;
                // The chain stops at the installer, so coming back from it runs the chain again.
                isCheckPermission = true;
                installApk();
            }
        });
        update.checkUpdate(app.getVersionCode(), 2);
    }

    private void installApk() {
        try {
            Intent intent1 = new Intent(Intent.ACTION_VIEW);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This MIME type marks the data as an Android package so an installer handles it.
            intent1.setDataAndType(mUri, "application/vnd.android.package-archive");
            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // Read and write access to the URI is granted to every activity that can handle the
            // install intent, so whichever installer opens it can read the file.
            List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent1, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                grantUriPermission(packageName, mUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            startActivity(intent1);
        } catch (Exception e) {
            // Any failure while building or starting the install intent is reported with a short
            // toast.
            Toast.makeText(this, "未能成功安装", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    @Override
    public void setView() {

    }

    @Override
    public void setListener() {

    }

    private void getIMEI() {
        // Runs once per process: a non-empty Common.IMEI returns early.
        if (!TextUtils.isEmpty(Common.IMEI)) {
            return;
        }
        String imei = "";
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The device ID is read only with READ_PHONE_STATE granted: getDeviceId() first, then slot
        // 0 on API 23 and later when that is empty.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            if (!TextUtils.isEmpty(tm.getDeviceId())) {
                imei = tm.getDeviceId();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                imei = tm.getDeviceId(0);
            }
        }

        // Without a device ID, the Android ID is used, and a random UUID is used when that is
        // empty too.
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        SharedPreferencesUtil.getInstance().putString("imei", TextUtils.isEmpty(imei) ? UUID.randomUUID().toString() : imei);
        Common.IMEI = TextUtils.isEmpty(imei) ? UUID.randomUUID().toString() : imei;
    }

    private void launcherApp() {
        doAutoLogin();
    }

    private String user;
    private String pass;
    private String loginType;

    private void doAutoLogin() {
        // An explicit logout flag or missing credentials skips the network login and routes with
        // isLoginSuccess false.
        boolean isLogout = SharedPreUtil.getBooleanShared("flag_logout", getApplicationContext());
        loginType = SharedPreUtil.getStringShared("logintype", this);
        // loginType "1" uses the province_ credential pair; any other value, including null, uses
        // username and pwd.
        if ("1".equals(loginType)) {
            user = SharedPreUtil.getStringShared("province_username", getApplicationContext());
            pass = SharedPreUtil.getStringShared("province_pwd", getApplicationContext());
        } else {
            user = SharedPreUtil.getStringShared("username", getApplicationContext());
            pass = SharedPreUtil.getStringShared("pwd", getApplicationContext());
        }

        if (isLogout || StringUtil.isEmpty(user) || StringUtil.isEmpty(pass)) {
            isLoginSuccess = false;
            goAdPage();
        } else {
            doRequest();
        }
    }

    public LoginReq getLoginParam() {
        LoginReq loginReq = new LoginReq();
        loginReq.userAccount = user;
        // The stored password is sent as its MD5 hash from JPushMD5.
        loginReq.userPwd = JPushMD5.getMD5(pass);
        SignGetter.setSign(loginReq);

        // The request's loginType mirrors the stored value as 1 or 0.
        if ("1".equals(loginType)) {
            loginReq.loginType = 1;
        } else {
            loginReq.loginType = 0;
        }
        return loginReq;
    }

    private void goHome() {
        Intent intent = new Intent(this, TabHostActivity.class);
        startActivity(intent);
        finish();
    }

    private void goLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void goGuide() {
        Intent intent = new Intent(this, GuideActivity.class);
        startActivity(intent);
        finish();
    }

    private void goAdPage() {
        // AD_DATA is the JSON written by AdService.
        String adData = SharedPreUtil.getStringShared(AdService.AD_DATA, getApplicationContext());
        if (TextUtils.isEmpty(adData)) {
            if (isLoginSuccess) {
                goHome();

            } else {
                goLogin();
            }

        } else {
            Advertising mAdvertising = new Gson().fromJson(adData, Advertising.class);
            File file = null;
            if (null != mAdvertising) {
                file = new File(mAdvertising.getLocalPath());
            }

            // The ad page opens only if the cached image file still exists. Otherwise the stale
            // entry is cleared so later launches skip this check and go straight to home or login.
            if ((null != file) && file.exists()) {
                Intent intent = new Intent(this, AdverSingActivity.class);
                intent.putExtra(AdService.AD_DATA, adData);
                intent.putExtra(AdverSingActivity.IS_LOGIN_SUCCESS, isLoginSuccess);
                startActivity(intent);
                finish();

            } else {
                SharedPreUtil.setStringShared(AdService.AD_DATA, "", getApplicationContext());
                if (isLoginSuccess) {
                    goHome();

                } else {
                    goLogin();
                }
            }
        }
    }

    @Override
    public void doRequest() {
        LoginReq reqData = getLoginParam();
        // The connect timeout on mHttpConfig is set to 10000 ms before the login request is built.
        mHttpConfig.buildConnectTimeout(10000);
        DoNetWork doNetWork = new DoNetWork(this, mHttpConfig, LoginBean.class, reqData, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean success, Object obj) {
                try {
                    if (success) {
                        LoginBean login = (LoginBean) obj;
                        LoginInfo loginItem = login.getResult();
                        // On success the token is stored, JPush is registered, and login, child
                        // and auth info are set on the app object before the child index is
                        // checked.
                        com.velsavo.jujianglibs.Common.setToken(loginItem.getToken());
                        JPushUtil.registerJPush(loginItem);
                        app.setLoginInfo(loginItem);
                        app.setListChildInfo(loginItem.getChildren());//设置子女信息
                        app.setAuth(loginItem.getAuth());
                        // The saved child index resets to 0 when it is out of range or its sid no
                        // longer matches the saved one. For example, a saved index 2 with two
                        // children resets to 0, and so does any index when the list is empty.
                        if (app.getCurrentChildIndex() >= app.getListChildInfo().size() || !app.getListChildInfo().get(app.getCurrentChildIndex()).sid.equals(app.getCurrentChildSId())) {
                            app.setCurrentChildIndex(0);
                            SharedPreUtil.setIntShared("current_child_index", 0, getApplicationContext());
                        }
                        app.setBodyFileParam();
                        // The guard matters for an empty child list: the index is 0 and the size
                        // is 0, so the message count is skipped.
                        if (app.getCurrentChildIndex() < app.getListChildInfo().size()) {
                            Tools.setMsgNum(login.getResult().getChildren().get(app.getCurrentChildIndex()).getMsg(), app);
                        }
                        isLoginSuccess = true;
                    } else {
                        isLoginSuccess = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while applying the result counts as a failed login, so startup
                    // still moves on.
                    isLoginSuccess = false;
                }
                // This runs for every outcome, so routing always follows the login attempt.
                goAdPage();
            }
        });
        doNetWork.request();
    }


    private long getDelayTime() {
        long delay = 0;
        long nowTime = System.currentTimeMillis();
        long intervalTime = nowTime - launchTime;

        // For example, if the update check finished 1200 ms after launchTime the delay is 1800 ms;
        // at 3500 ms it becomes negative and is clamped to 0.
        delay = SPLASH_DELAY_MILLIS - intervalTime;
        if (delay < 0) {
            delay = 0;
        }
        return delay;
    }

}
