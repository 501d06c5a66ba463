// Stand-in for the ArcSoft face engine's com.arcsoft.face.util.ImageUtils: prepares a bitmap as
// BGR24 bytes for the engine.
package com.arcsoft.face.util;

import android.graphics.Bitmap;

public class ImageUtils {

    /**
     * BGR24 input needs a width that is a multiple of 4 and an even height: returns the bitmap
     * cropped at the right and bottom to that size (the same bitmap if it already fits).
     */
    public static Bitmap alignBitmapForBgr24(Bitmap bitmap) {
        if (bitmap == null || bitmap.getWidth() < 4 || bitmap.getHeight() < 2) {
            return null;
        }
        int width = bitmap.getWidth() & ~3;
        int height = bitmap.getHeight() & ~1;
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, width, height);
    }

    /** The pixels as blue, green, red bytes, row by row. */
    public static byte[] bitmapToBgr24(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] bgr = new byte[width * height * 3];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            bgr[i * 3] = (byte) (p & 0xFF);
            bgr[i * 3 + 1] = (byte) ((p >> 8) & 0xFF);
            bgr[i * 3 + 2] = (byte) ((p >> 16) & 0xFF);
        }
        return bgr;
    }
}
