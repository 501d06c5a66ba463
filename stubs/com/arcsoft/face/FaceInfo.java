// Stand-in for the ArcSoft face engine's com.arcsoft.face.FaceInfo: one detected face.
package com.arcsoft.face;

import android.graphics.Rect;

public class FaceInfo {

    private Rect mRect;
    private int mOrient;

    public FaceInfo(Rect rect, int orient) {
        mRect = rect;
        mOrient = orient;
    }

    public Rect getRect() {
        return mRect;
    }
}
