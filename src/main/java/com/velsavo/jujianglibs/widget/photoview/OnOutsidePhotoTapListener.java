package com.velsavo.jujianglibs.widget.photoview;

import android.widget.ImageView;

/**
 * A callback to be invoked when the user taps outside the photo.
 *
 */
public interface OnOutsidePhotoTapListener {

    /**
     * Called when the user taps on the view outside of the photo.
     *
     * @param view - View the user tapped.
     */
    void onOutsidePhotoTap(ImageView view);
}
