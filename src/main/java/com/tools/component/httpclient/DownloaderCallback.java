package com.tools.component.httpclient;

/**
 * Told, on the download's own thread, whether a download succeeded; the second argument is the
 * download's message id (the file it wrote).
 */
public interface DownloaderCallback {
    void isSuccess(boolean isSuccess, String result);
}
