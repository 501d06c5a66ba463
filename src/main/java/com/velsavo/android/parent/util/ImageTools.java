package com.velsavo.android.parent.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;

/**
 * Picture helpers: rounded corners for head pictures, removing a temporary photo file.
 */
public class ImageTools {

    /** A copy of the bitmap with corners of the given radius (a large radius gives a circle). */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /** Deletes the file of that name in that folder, when there is one. */
    public static void deletePhotoAtPathAndName(String path, String fileName) {
        if (path == null || fileName == null || fileName.length() == 0) {
            return;
        }
        File file = new File(path, fileName);
        if (file.isFile()) {
            file.delete();
        }
    }
}
