/*
 * ImageView drawn through mMatrix, which starts as the fit-centre transform in mBaseMatrix and is
 * then scaled and moved by gestures. mScale is the zoom relative to that fit, kept between 1 and
 * 4. Every change passes through fixTranslation, so the picture is centred on any axis where it is
 * smaller than the view and never shows a gap on an axis where it is larger. A new drawable or a
 * new view size resets the zoom.
 */
package com.velsavo.jujianglibs.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动、双击放大的ImageView，用于全屏看图。
 */
public class TouchImageView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix mMatrix = new Matrix();
    private final Matrix mBaseMatrix = new Matrix();
    private final float[] mValues = new float[9];
    private float mScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private float mLastX, mLastY;
    private boolean mDragging;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The image matrix is only applied with the MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap toggles: any zoom above fitted returns to fit, otherwise it zooms
                // to 2x around the tap point.
                if (mScale > MIN_SCALE) {
                    resetZoom();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    /** 恢复到未缩放、居中显示 */
    public void resetZoom() {
        mScale = 1f;
        fitCenter();
    }

    public float getCurrentZoom() {
        return mScale;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor may call this before this class's field initialisers run, while
        // mMatrix is still null.
        if (mMatrix != null) {
            resetZoom();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fitting depends on the view size, so a size change refits and drops any zoom.
        resetZoom();
    }

    private void fitCenter() {
        Drawable d = getDrawable();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        mBaseMatrix.reset();
        // Without a drawable, a laid-out view or a positive intrinsic size, the base matrix stays
        // identity.
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, vw, vh);
            // CENTER scales uniformly and centres: a 1000x500 image in a 500x500 area scales by
            // 0.5 to 500x250 and is shifted down 125px.
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        mMatrix.set(mBaseMatrix);
        setImageMatrix(mMatrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamps the resulting zoom and applies only the ratio that is allowed: at mScale 3 a
        // factor of 2 targets 6, which is clamped to 4, so the matrix scales by 4/3.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScale * factor));
        float f = target / mScale;
        mScale = target;
        mMatrix.postScale(f, f, focusX, focusY);
        fixTranslation();
        setImageMatrix(mMatrix);
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps the intrinsic bounds through the current matrix to get where the image is drawn, in
        // view pixels.
        mMatrix.mapRect(rect);
        return rect;
    }

    /** 图片小于控件时居中，大于控件时不露出边缘 */
    private void fixTranslation() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        float dx = 0, dy = 0;
        int w = getWidth(), h = getHeight();
        // Example: a view 500 wide and an image 400 wide at left 30 give dx = 50 - 30 = 20, which
        // centres it.
        if (rect.width() <= w) {
            dx = (w - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < w) {
            dx = w - rect.right;
        }
        if (rect.height() <= h) {
            dy = (h - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < h) {
            dy = h - rect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // Reports scrollable only when zoomed and an edge is hidden, so an enclosing pager can
        // take horizontal swipes otherwise. The 1px slack ignores rounding.
        if (mScale <= MIN_SCALE) {
            return false;
        }
        RectF rect = getDisplayRect();
        if (rect == null) {
            return false;
        }
        if (direction < 0) {
            return rect.left < -1;
        }
        return rect.right > getWidth() + 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                mDragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags move the image only with one finger, no pinch in progress and zoom above
                // fitted.
                if (mDragging && !mScaleDetector.isInProgress() && event.getPointerCount() == 1 && mScale > MIN_SCALE) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    fixTranslation();
                    setImageMatrix(mMatrix);
                }
                // The last position is updated on every move, even when not dragging, so a later
                // drag does not jump.
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one finger of a pinch ends dragging until the next ACTION_DOWN, so the
                // remaining finger does not move the image.
                mDragging = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        // Consumes every event so both detectors receive the whole gesture.
        return true;
    }
}
