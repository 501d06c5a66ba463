package com.velsavo.jujianglibs.widget.photoview;

import android.view.MotionEvent;

/**
 * A callback to be invoked when the ImageView is
 * flung with a single touch
 *
 */
public interface OnSingleFlingListener {
    /**
     * Mirrors GestureDetector's onFling signature; return true when the fling is consumed.
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
