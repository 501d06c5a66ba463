/*
 * Fetches one URL with HttpURLConnection on a new thread and streams the body into the file whose
 * path is the message id. execute() starts the thread and download() returns a code. The
 * subclass's onResponse gets that code on the same worker thread, always with false as its last
 * argument. While bytes arrive, the optional listener gets a copy of each block and the percentage
 * so far.
 */
package com.tools.component.httpclient;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into the file named by the message id, on a thread of its own, reporting the
 * progress to the listener and the result code to onResponse: 0 success, -5 content unchanged
 * (HTTP 304), -1 failure.
 */
public abstract class DownloadRequest {

    private static final String TAG = "DownloadRequest";
    private final String mUrl;
    private final HttpConfig mConfig;
    private final String mMsgid;
    private final DownloadProgessListener mProgressListener;

    public DownloadRequest(Context context, String url, HttpConfig config, String msgid,
                           DownloadProgessListener progressListener) {
        mUrl = url;
        // A null config falls back to a fresh HttpConfig, so its 15 s connect and 30 s read
        // timeouts and its android.util.Log output apply.
        mConfig = config == null ? new HttpConfig() : config;
        mMsgid = msgid;
        mProgressListener = progressListener;
    }

    public String getMsgid() {
        return mMsgid;
    }

    protected abstract void onResponse(DownloadRequest cr, int result, boolean bNeedReAuth);

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                onResponse(DownloadRequest.this, download(), false);
            }
        }).start();
    }

    private int download() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(mConfig.getConnectTimeout());
            conn.setReadTimeout(mConfig.getReadTimeout());
            int code = conn.getResponseCode();
            // A 304 returns before any file is opened, so a file already at that path is left as
            // it was.
            if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                return -5;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                mConfig.getLog().error(TAG, mUrl + " answered " + code);
                return -1;
            }
            long total = conn.getContentLength();
            File file = new File(mMsgid);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (mProgressListener != null) {
                        // For example total 20000 and done 8192 give 8192 * 100 / 20000 = 40,
                        // computed in long before the cast; a length of -1, sent when the server
                        // gives none, keeps progress at 0.
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        // The listener gets its own copy because the next read overwrites buffer.
                        byte[] block = new byte[n];
                        System.arraycopy(buffer, 0, block, 0, n);
                        mProgressListener.onDownloadProgress(block, progress, false);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return 0;
        } catch (Exception e) {
            // Any exception, such as a failed open or write, is logged and reported as -1; the
            // finally block still disconnects.
            mConfig.getLog().error(TAG, "download failed: " + mUrl, e);
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
