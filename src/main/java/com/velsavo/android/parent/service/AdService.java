/*
 * Fetches the ad list from the server, takes its first entry, downloads that entry's cover image,
 * and stores the entry as JSON under AD_DATA in shared preferences, with the downloaded file path
 * filled in. Once started, the service works through a chain of callbacks: the ad list request,
 * then the cover download, then the preference write. Every outcome of those callbacks ends in
 * stopSelf. SplashActivity later reads AD_DATA to decide whether to show AdverSingActivity.
 */
package com.velsavo.android.parent.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.velsavo.android.parent.Common;
import com.velsavo.android.parent.http.reply.LoadingAdReq;
import com.velsavo.android.parent.model.adversing.Advertising;
import com.velsavo.android.parent.model.adversing.AdvertisingList;
import com.velsavo.android.parent.util.LogUtil;
import com.velsavo.android.parent.util.Tools;
import com.velsavo.jujianglibs.util.CacheUtil;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.SharedPreUtil;
import com.google.gson.Gson;
import com.tools.component.httpclient.DownloaderCallback;
import com.tools.component.httpclient.HttpConfig;
import com.tools.component.httpclient.HttpLog;

public class AdService extends Service {
    /**
     * Shared preferences key for the cached ad JSON; it is also the intent extra name
     * SplashActivity uses to hand the same JSON to AdverSingActivity.
     */
    public static final String AD_DATA = "ad_data";
    /**
     * One HTTP configuration serves both the ad list request and the image download, and it routes
     * the HTTP library's log output to LogUtil.
     */
    private HttpConfig mHttpConfig = new HttpConfig().buildLog(new HttpLog() {
        @Override
        public void log(String tag, String msg) {
            LogUtil.log(tag, msg);
        }

        @Override
        public void error(String tag, String msg) {
            LogUtil.error(tag, msg);
        }

        @Override
        public void error(String tag, String msg, Throwable e) {
            LogUtil.error(tag, msg, e);
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate is the only place the fetch starts, so each start of the service runs one
        // request and one possible download.
        getAdImageReq();
    }

    private void getAdImageReq() {
        LoadingAdReq reqData = new LoadingAdReq();
        reqData.type = 2;
        DoNetWork doNetWork = new DoNetWork(this, mHttpConfig, AdvertisingList.class, reqData, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean success, Object obj) {
                if (success) {
                    try {
                        AdvertisingList mAdList = (AdvertisingList) obj;
                        // If the result list is empty or missing, get(0) throws and the catch just
                        // stops the service, which leaves any previously cached ad in place.
                        cacheImageData(mAdList.getResult().get(0));
                    } catch (Exception e) {
                        stopSelf();
                    }
                } else {
                    stopSelf();
                }
            }
        });
        doNetWork.request();
    }

    private void cacheImageData(final Advertising advertising) {
        // A null first entry or a blank cover clears AD_DATA, so SplashActivity's goAdPage finds
        // empty data and skips the ad page.
        if (advertising != null && !TextUtils.isEmpty(advertising.getCover())) {
            CacheUtil mCacheUtil = new CacheUtil();
            // The cover value goes through Tools.getCommpleteAddress and then Common.setBigPic,
            // and the result is the address handed to CacheUtil for download.
            mCacheUtil.getPath(mHttpConfig, this, Common.setBigPic(Tools.getCommpleteAddress(advertising.getCover())), new DownloaderCallback() {
                @Override
                public void isSuccess(boolean isSuccess, String filePath) {
                    if (isSuccess) {
                        if (!TextUtils.isEmpty(filePath)) {
                            // AD_DATA is replaced only when the download succeeds with a non-empty
                            // path; a failed download keeps the older entry, whose file
                            // SplashActivity checks for existence before using it.
                            advertising.setLocalPath(filePath);
                            String adData = new Gson().toJson(advertising);
                            SharedPreUtil.setStringShared(AD_DATA, adData, getApplicationContext());
                        }
                    }
                    stopSelf();
                }
            });
        } else {
            SharedPreUtil.setStringShared(AD_DATA, "", getApplicationContext());
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service only runs when started and cannot be bound, so binding returns null.
        return null;
    }
}
