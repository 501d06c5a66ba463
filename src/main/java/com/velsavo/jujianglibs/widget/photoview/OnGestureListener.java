/*
 * Package-private callbacks for drag, fling and pinch-scale gestures, reporting deltas, velocities
 * and focus points.
 */
package com.velsavo.jujianglibs.widget.photoview;

interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
