package com.tools.component.httpclient;

/**
 * Told, on the download's own thread, about each block received and the percentage done.
 */
public interface DownloadProgessListener {
    void onDownloadProgress(byte[] bytes, int progress, boolean isCancelable);
}
