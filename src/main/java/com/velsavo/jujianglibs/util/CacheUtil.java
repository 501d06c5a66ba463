package com.velsavo.jujianglibs.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tools.component.httpclient.DownloadRequest;
import com.tools.component.httpclient.DownloaderCallback;
import com.tools.component.httpclient.HttpConfig;
import com.velsavo.jujianglibs.Common;
import com.velsavo.jujianglibs.callback.CacheClearCallback;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Files of the server (pictures, sound clips, attachments) kept in {@link Common#CACHEPATH}:
 * one file per address, downloaded once.
 */
public class CacheUtil {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Hands the local path of the file at url to the callback, on the main thread: at once when
     * it was downloaded before, otherwise after downloading it; (false, null) when the address is
     * empty or the download fails.
     */
    public void getPath(HttpConfig config, Context context, String url, final DownloaderCallback callback) {
        if (TextUtils.isEmpty(url)) {
            deliver(callback, false, null);
            return;
        }
        final File file = cacheFile(url);
        if (file.exists() && file.length() > 0) {
            deliver(callback, true, file.getAbsolutePath());
            return;
        }
        final File part = new File(file.getPath() + ".part");
        new DownloadRequest(context, url, config, part.getAbsolutePath(), null) {
            @Override
            protected void onResponse(DownloadRequest cr, int result, boolean bNeedReAuth) {
                if (result == 0 && part.renameTo(file)) {
                    deliver(callback, true, file.getAbsolutePath());
                } else {
                    part.delete();
                    deliver(callback, false, null);
                }
            }
        }.execute();
    }

    private void deliver(final DownloaderCallback callback, final boolean success, final String path) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.isSuccess(success, path);
            }
        });
    }

    /** The cache file of an address: the MD5 of the address, with the address's extension. */
    static File cacheFile(String url) {
        String name;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            name = String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            name = String.valueOf(url.hashCode());
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int dot = path.lastIndexOf('.');
        if (dot > path.lastIndexOf('/') && path.length() - dot <= 6) {
            name += path.substring(dot);
        }
        return new File(Common.CACHEPATH, name);
    }

    /**
     * Deletes the downloaded files and the picture caches on a thread of its own, then tells the
     * callback on that thread.
     */
    public static void clearCache(final CacheClearCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = delete(new File(Common.CACHEPATH)) & delete(new File(Common.IMAGEPATH));
                ImageLoader loader = ImageLoader.getInstance();
                if (loader.isInited()) {
                    loader.clearMemoryCache();
                    loader.clearDiskCache();
                }
                callback.clearResult(ok, ok ? "清除成功" : "清除失败");
            }
        }).start();
    }

    /** Deletes what is inside dir; true when nothing is left. */
    private static boolean delete(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return true;
        }
        boolean ok = true;
        for (File f : files) {
            if (f.isDirectory()) {
                ok &= delete(f);
            }
            ok &= f.delete();
        }
        return ok;
    }
}
