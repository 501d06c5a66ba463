/*
 * Wraps a download request so that its numeric outcome reaches the caller only as a pass/fail flag
 * plus the request's message id. The result goes to the callback given at construction, from
 * onResponse.
 */
package com.velsavo.android.parent.util;

import android.content.Context;

import com.tools.component.httpclient.DownloadProgessListener;
import com.tools.component.httpclient.DownloadRequest;
import com.tools.component.httpclient.DownloaderCallback;
import com.tools.component.httpclient.HttpConfig;

public class Downloader extends DownloadRequest {

    private DownloaderCallback callback;

    public Downloader(Context context, String url, HttpConfig config, String msgid, DownloaderCallback callback) {
        // Delegates to the full constructor with start position 0 and no progress listener.
        this(context, url, 0, config, msgid, callback, null);

    }

    public Downloader(Context context, String url, long startPosition, HttpConfig config, String msgid, DownloaderCallback callback, DownloadProgessListener downloadProgessListener) {
        super(context, url, config, msgid, downloadProgessListener);
        this.callback = callback;
    }

    /**
     * Result codes -5 and 0 both report true; any other code, such as -1, reports false, whatever
     * bNeedReAuth holds.
     */
    @Override
    protected void onResponse(DownloadRequest cr, int result, boolean bNeedReAuth) {
        // -5: content unchanged, 0: success
        boolean isSuccess = result == -5 || result == 0;
        callback.isSuccess(isSuccess, cr.getMsgid());
    }
}
