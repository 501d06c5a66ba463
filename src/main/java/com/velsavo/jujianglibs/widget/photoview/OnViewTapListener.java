package com.velsavo.jujianglibs.widget.photoview;

import android.view.View;

/**
 * A callback to be invoked when the ImageView is tapped with a single 
 * tap.
 *
 */
public interface OnViewTapListener {

   /**
    * Receives a plain View, unlike OnPhotoTapListener, which passes the ImageView.
    */
   void onViewTap(View view, float x, float y);
}
