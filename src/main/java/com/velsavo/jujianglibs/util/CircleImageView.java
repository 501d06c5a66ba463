/*
 * Draws the view's drawable inside the largest circle that fits the padded content area. Bitmap
 * drawables are painted through a shader whose matrix scales and centres the bitmap to cover the
 * circle. Other drawables go through the normal ImageView drawing under a circular clip. The paint
 * and the matrix are fields that every draw reuses.
 */
package com.velsavo.jujianglibs.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that shows its picture cut to a circle (head photos). Pictures that are no
 * bitmap (colours, shapes) are drawn as they are, clipped to the circle.
 */
public class CircleImageView extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Without a drawable, or when padding leaves no room, nothing is drawn and the view stays
        // empty.
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        // The diameter is the shorter side: a 200 by 120 content area gives radius 60, centred in
        // that area.
        float radius = Math.min(width, height) / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        if (bitmap == null) {
            android.graphics.Path path = new android.graphics.Path();
            path.addCircle(cx, cy, radius, android.graphics.Path.Direction.CW);
            canvas.save();
            canvas.clipPath(path);
            super.onDraw(canvas);
            canvas.restore();
            return;
        }
        // Scale the bitmap to cover the circle, centred (like centerCrop).
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger ratio makes the scaled bitmap cover the whole circle. For example, a 100 by
        // 50 bitmap in a circle of radius 60 gives max(1.2, 2.4) = 2.4, so it becomes 240 by 120
        // and the parts beyond the circle are cut off.
        float scale = Math.max(2 * radius / bitmap.getWidth(), 2 * radius / bitmap.getHeight());
        mMatrix.reset();
        mMatrix.setScale(scale, scale);
        // Moves the centre of the scaled bitmap onto the centre of the circle.
        mMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        shader.setLocalMatrix(mMatrix);
        mPaint.setShader(shader);
        canvas.drawCircle(cx, cy, radius, mPaint);
    }
}
