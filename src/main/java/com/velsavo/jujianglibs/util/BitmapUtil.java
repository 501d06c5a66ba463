package com.velsavo.jujianglibs.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decoding of large pictures without running out of memory.
 */
public class BitmapUtil {

    private static final int MAX_WIDTH = 1080;
    private static final int MAX_HEIGHT = 1920;

    /**
     * The picture of the file scaled down by a power of two until it fits 1080 x 1920; null when
     * the file is missing or no picture.
     */
    public static Bitmap getSmallBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while ((options.outWidth + sample - 1) / sample > MAX_WIDTH || (options.outHeight + sample - 1) / sample > MAX_HEIGHT) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
