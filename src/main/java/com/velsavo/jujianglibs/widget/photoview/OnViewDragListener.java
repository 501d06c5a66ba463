package com.velsavo.jujianglibs.widget.photoview;

/**
 * Callback when the user drags the view by at least one pixel.
 *
 */
public interface OnViewDragListener {

    /**
     * Callback for when the Photo is dragged by at least 1 px.
     *
     * @param dx - the delta pixels in the X axis
     * @param dy - the delta pixels in the Y axis
     */
    void onDrag(float dx, float dy);
}
