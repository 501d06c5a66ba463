/*
 * Runs one update round: checkUpdate sends a signed request through DoNetWork, a found version
 * goes to askUser, the positive button starts download, and a finished download goes to install. A
 * result with no version, the 以后再说 button, an empty download address and a failed download each
 * call done. Download callbacks are posted to a main-looper handler before they touch dialogs or
 * toasts. The listener fields are read when each callback fires.
 */
package com.velsavo.jujianglibs.util.update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tools.component.httpclient.DownloadProgessListener;
import com.tools.component.httpclient.DownloadRequest;
import com.tools.component.httpclient.HttpConfig;
import com.velsavo.android.parent.http.request.CheckUpdateReq;
import com.velsavo.jujianglibs.Common;
import com.velsavo.jujianglibs.bean.EmptyBean;
import com.velsavo.jujianglibs.util.AlertDialog;
import com.velsavo.jujianglibs.util.DoNetWork;
import com.velsavo.jujianglibs.util.SignGetter;
import com.velsavo.jujianglibs.util.UrlTools;

import java.io.File;
import java.io.Serializable;

/**
 * Asks the server whether a newer version of the app exists ({@link CheckUpdateReq}). When one
 * does, asks the user (a forced update has no 以后再说), downloads the apk and hands its Uri to
 * the install listener. The update listener hears when the check is over without an install:
 * no newer version, a failed check, 以后再说 or a failed download.
 */
public class JujiangUpdate {

    public interface OnJujiangUpdateListener {
        void onUpdateDone();
    }

    public interface OnJujiangUpdateInstallListener {
        void onCheckUpdate(Uri uri);
    }

    /** The server's newest version; empty result when there is none newer. */
    public static class UpdateBean extends EmptyBean {
        public VersionInfo result;
    }

    public static class VersionInfo implements Serializable {
        public int versionCode;
        public String versionName;
        public String url;
        public String content;
        public int force;
    }

    private final Context mContext;
    private final HttpConfig mHttpConfig;
    private final boolean mManual;
    /**
     * Main-looper handler that download callbacks post through before they touch the progress
     * dialog, toasts or install.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnJujiangUpdateListener mUpdateListener;
    private OnJujiangUpdateInstallListener mInstallListener;

    /**
     * @param manual true when the user asked (settings): the check shows its progress and says
     *               so when the app is up to date
     */
    public JujiangUpdate(Context context, HttpConfig config, boolean manual) {
        mContext = context;
        mHttpConfig = config;
        mManual = manual;
    }

    public void setUpdateListener(OnJujiangUpdateListener listener) {
        mUpdateListener = listener;
    }

    public void setUpdateInstallListener(OnJujiangUpdateInstallListener listener) {
        mInstallListener = listener;
    }

    /** Asks the server about a version newer than versionCode for the client type. */
    public void checkUpdate(int versionCode, int client) {
        CheckUpdateReq req = new CheckUpdateReq();
        req.version = versionCode;
        req.client = client;
        SignGetter.setSign(req);
        DoNetWork work = new DoNetWork(mContext, mHttpConfig, UpdateBean.class, req, new DoNetWork.MsgCallback() {
            @Override
            public void onResult(boolean success, Object result) {
                // A failed request and a successful one with a null result both end here as no
                // update. Only a successful manual check shows the up-to-date toast, and both
                // paths call done.
                VersionInfo info = success ? ((UpdateBean) result).result : null;
                if (info == null) {
                    if (success && mManual) {
                        Toast.makeText(mContext, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                    }
                    done();
                    return;
                }
                askUser(info);
            }
        });
        // Both calls get mManual, which ties the visible progress of the check to whether the user
        // asked for it.
        work.setDialogEnable(mManual);
        work.request(mManual, "正在检查更新...");
    }

    private void done() {
        if (mUpdateListener != null) {
            mUpdateListener.onUpdateDone();
        }
    }

    private void askUser(final VersionInfo info) {
        // When the context is a finishing activity, the method returns before building the dialog,
        // and neither listener is called.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        // An empty or null content falls back to a default question. A null versionName leaves the
        // title without a version suffix.
        String msg = TextUtils.isEmpty(info.content) ? "是否立即更新？" : info.content;
        AlertDialog dialog = new AlertDialog(mContext).builder()
                .setTitle("发现新版本" + (info.versionName == null ? "" : " " + info.versionName))
                .setMsg(msg)
                .setCancelable(false)
                .setPositiveButton("立即更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        download(info);
                    }
                });
        // Only force == 1 removes 以后再说, and with setCancelable(false) the user then has only 立即更新.
        // Any other value, 0 or 2 alike, keeps the way out.
        if (info.force != 1) {
            dialog.setNegativeButton("以后再说", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    done();
                }
            });
        }
        dialog.show();
    }

    private void download(VersionInfo info) {
        // info.url is passed through UrlTools to get a full address. An empty result ends the
        // round with a toast and done.
        String url = UrlTools.getCommpleteAddress(info.url);
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(mContext, "下载地址无效", Toast.LENGTH_SHORT).show();
            done();
            return;
        }
        File dir = new File(Common.CACHEPATH);
        // If mkdirs fails, the download falls back to the app's own cache directory.
        if (!dir.exists() && !dir.mkdirs()) {
            dir = mContext.getCacheDir();
        }
        // The name carries the version code, so versionCode 42 downloads to update_42.apk and a
        // later version does not reuse the same file.
        final File apk = new File(dir, "update_" + info.versionCode + ".apk");
        final ProgressDialog progress = new ProgressDialog(mContext);
        progress.setMessage("正在下载0%");
        progress.setCancelable(false);
        progress.show();
        new DownloadRequest(mContext, url, mHttpConfig, apk.getAbsolutePath(), new DownloadProgessListener() {
            @Override
            public void onDownloadProgress(byte[] bytes, final int percent, boolean isCancelable) {
                // percent is final so the posted Runnable can show it, and the message is updated
                // on the main looper.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.setMessage("正在下载" + percent + "%");
                    }
                });
            }
        }) {
            @Override
            protected void onResponse(DownloadRequest cr, final int result, boolean bNeedReAuth) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (progress.isShowing()) {
                            progress.dismiss();
                        }
                        // A result of 0 is success. Any other value ends the round with a toast
                        // and done instead of install.
                        if (result != 0) {
                            Toast.makeText(mContext, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            done();
                            return;
                        }
                        install(apk);
                    }
                });
            }
        }.execute();
    }

    private void install(File apk) {
        Uri uri;
        try {
            // The authority is the package name plus a fixed suffix. If FileProvider rejects the
            // file with IllegalArgumentException, a plain file Uri is used instead.
            uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".imagepick.fileprovider", apk);
        } catch (IllegalArgumentException e) {
            uri = Uri.fromFile(apk);
        }
        // When an install listener is set, it receives the Uri and the install intent is not
        // started.
        if (mInstallListener != null) {
            mInstallListener.onCheckUpdate(uri);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context start the installer, and the read grant lets the
        // installer open a content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            mContext.startActivity(intent);
        } catch (RuntimeException e) {
            Toast.makeText(mContext, "无法安装更新", Toast.LENGTH_SHORT).show();
        }
    }
}
