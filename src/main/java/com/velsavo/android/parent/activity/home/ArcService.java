/*
 * Activates the face engine once when the service is created, on a separate thread so onCreate
 * returns at once. The outcome goes into the static TabHostActivity.engineIsInit flag, and a toast
 * with the success message or the error code is posted back through the handler. Since onBind
 * throws, the service can only be started, not bound.
 */
package com.velsavo.android.parent.activity.home;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.arcsoft.face.ErrorInfo;
import com.arcsoft.face.FaceEngine;
import com.velsavo.android.parent.app.EbmApplication;
import com.velsavo.jujianglibs.util.ToastUtils;

public class ArcService extends Service {
    /**
     * Created with the service on the main thread, so the toasts posted from the activation thread
     * are shown there.
     */
    Handler handler = new Handler();
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        new Thread(new Runnable() {
            @Override
            public void run() {
                firstArc();
            }
        }).start();
    }
    private void firstArc() {
        Log.e("run: ", "引擎开始激活");
        FaceEngine faceEngine = new FaceEngine();
        final int activeCode = faceEngine.active(ArcService.this, EbmApplication.arcAppid, EbmApplication.arcKey);
        // An engine that is already activated also counts as success, so starting the service
        // again does not report a failure.
        if (activeCode == ErrorInfo.MOK | activeCode == ErrorInfo.MERR_ASF_ALREADY_ACTIVATED) {
            Log.e("引擎激活", "人脸引擎激活成功");
            TabHostActivity.engineIsInit = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShortMes(ArcService.this, "人脸引擎激活成功，现在可以正常使用绑定人脸功能");
                }
            });
        } else {
            Log.e("引擎激活", "人脸引擎激活失败 " + activeCode);
            TabHostActivity.engineIsInit = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShortMes(ArcService.this, "人脸引擎激活失败，错误代码" + activeCode + ",请联系开发人员！");
                }
            });
        }
    }
}
