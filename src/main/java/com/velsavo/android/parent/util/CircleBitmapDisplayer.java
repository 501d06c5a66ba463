/*
 * Crops the loaded picture to its centred square and hands ImageTools a radius of half its side,
 * so the image target shows a circle.
 */
package com.velsavo.android.parent.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows a loaded picture cut to a circle (head pictures).
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // A 200x120 picture gives size 120 and a crop starting at x 40, y 0.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
                (bitmap.getHeight() - size) / 2, size, size);
        imageAware.setImageBitmap(ImageTools.getRoundedCornerBitmap(square, size / 2f));
    }
}
