/*
 * Draws an on/off switch itself instead of using a button drawable: a rounded track filled with
 * the on or off color, and a white round thumb at its right end when checked or its left end when
 * not. The size it asks for is a fixed 50×30 dp content area plus padding. Clicks toggle the
 * checked state through CompoundButton, and setChecked forces a redraw so the thumb and color
 * follow.
 */
package com.velsavo.jujianglibs.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

/**
 * 开关按钮：点击切换开/关，开时绿色、滑块在右。
 */
public class SwitchButton extends CompoundButton {

    /**
     * Shared by both draw steps; its color is set again before each shape, so nothing carries over
     * between frames.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mWidth;
    private int mHeight;

    public SwitchButton(Context context) {
        super(context);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mWidth = dp(50);
        mHeight = dp(30);
        setClickable(true);
        // No button drawable and no background, so only what onDraw paints is visible.
        setButtonDrawable(null);
        setBackgroundDrawable(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the wanted size unless the parent's spec is exact or a smaller
        // maximum; at density 2 with no padding this asks for 100×60 px.
        setMeasuredDimension(resolveSize(mWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(mHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the content height, so the track's ends are semicircles and the thumb fits their
        // curve; e.g. h = 60 gives radius 30 and a thumb of radius 26 at density 2.
        float radius = h / 2;
        mRect.set(left, top, left + w, top + h);
        mPaint.setColor(isChecked() ? 0xFF4CD964 : 0xFFDDDDDD);
        if (!isEnabled()) {
            // Only the track is dimmed: setColor on the next step replaces the alpha as well, so
            // the thumb is always drawn opaque.
            mPaint.setAlpha(120);
        }
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setColor(Color.WHITE);
        float cx = isChecked() ? left + w - radius : left + radius;
        canvas.drawCircle(cx, top + radius, radius - dp(2), mPaint);
    }

    private int dp(int dp) {
        // applyDimension returns a float and the cast drops the fraction, e.g. 2 dp at density 1.5
        // gives 3 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
