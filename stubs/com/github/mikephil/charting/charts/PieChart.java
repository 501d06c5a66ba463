// Stand-in for MPAndroidChart's com.github.mikephil.charting.charts.PieChart: a view that draws
// the slices of its PieData as a ring or pie, with centre text, legend and rotation by touch.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Draws the slices of its PieData as a ring or pie, with slice labels, centre text, legend and
 * description, and turns the chart under a dragging finger.
 */
public class PieChart extends View {

    private PieData mData;
    private String mNoDataText = "No chart data available.";
    private String mDescription = "";
    private CharSequence mCenterText = "";
    private boolean mDrawCenterText = true;
    private boolean mDrawHole = true;
    private boolean mHoleTransparent;
    private float mHoleRadiusPercent = 50f;
    private float mRotationAngle = 270f;
    private boolean mRotationEnabled = true;
    private boolean mTouchEnabled = true;
    private boolean mDrawSliceText = true;
    private float mPhaseX = 1f;
    private float mPhaseY = 1f;
    private float mTouchStartAngle;
    private float mRotationAtTouch;
    private final Legend mLegend = new Legend();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mCenterTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleBox = new RectF();

    public PieChart(Context context) {
        super(context);
        init();
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mHolePaint.setColor(Color.WHITE);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(12f * density);
        mCenterTextPaint.setColor(Color.BLACK);
        mCenterTextPaint.setTextSize(12f * density);
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
        invalidate();
    }

    public void setDescription(String description) {
        mDescription = description == null ? "" : description;
        invalidate();
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
        invalidate();
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    public void setCenterTextColor(int color) {
        mCenterTextPaint.setColor(color);
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    /** A transparent hole shows what lies behind the chart instead of a white disc. */
    public void setHoleColorTransparent(boolean transparent) {
        mHoleTransparent = transparent;
    }

    /** Radius of the hole in percent of the chart radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        mRotationAngle = normalize(angle);
        invalidate();
    }

    public float getRotationAngle() {
        return mRotationAngle;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /** Whether the x label is written on each slice. */
    public void setDrawSliceText(boolean enabled) {
        mDrawSliceText = enabled;
    }

    public void setData(PieData data) {
        mData = data;
        invalidate();
    }

    public PieData getData() {
        return mData;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** Grows the slices (x) and their radius (y) from nothing to full over the given times. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        ValueAnimator x = ValueAnimator.ofFloat(0f, 1f);
        x.setDuration(durationMillisX);
        x.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        ValueAnimator y = ValueAnimator.ofFloat(0f, 1f);
        y.setDuration(durationMillisY);
        y.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        x.start();
        y.start();
    }

    private static float normalize(float angle) {
        float a = angle % 360f;
        return a < 0 ? a + 360f : a;
    }

    private float angleOf(float x, float y) {
        double dx = x - mCircleBox.centerX();
        double dy = y - mCircleBox.centerY();
        return normalize((float) Math.toDegrees(Math.atan2(dy, dx)));
    }

    /**
     * Touch here only rotates the chart. Unlike the library, a tap never highlights a slice, so
     * the data set's selection shift has no effect, and a released drag stops at once instead of
     * slowing down.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || !mRotationEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartAngle = angleOf(event.getX(), event.getY());
                mRotationAtTouch = mRotationAngle;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setRotationAngle(mRotationAtTouch + angleOf(event.getX(), event.getY()) - mTouchStartAngle);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        mViewPortHandler.setContentRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width,
                getPaddingTop() + height);
        PieDataSet set = mData == null ? null : mData.getDataSet();
        if (set == null || set.getEntries().isEmpty()) {
            if (mNoDataText != null) {
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        float radius = Math.min(width, height) / 2f * mPhaseY;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        mCircleBox.set(cx - radius, cy - radius, cx + radius, cy + radius);

        List<Entry> entries = set.getEntries();
        float sum = set.getYValueSum();
        float angle = mRotationAngle;
        float space = set.getSliceSpace();
        float holeRadius = mDrawHole ? radius * mHoleRadiusPercent / 100f : 0f;
        // With a hole each slice is drawn as a thick arc on the middle circle of the ring, so the
        // hole stays free and shows what is behind the chart.
        float ringWidth = radius - holeRadius;
        RectF ringBox = new RectF(cx - radius + ringWidth / 2f, cy - radius + ringWidth / 2f,
                cx + radius - ringWidth / 2f, cy + radius - ringWidth / 2f);
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float sweep = sum > 0 ? e.getVal() / sum * 360f * mPhaseX : 0f;
            if (sweep > 0f) {
                mSlicePaint.setColor(set.getColor(i));
                float drawSweep = sweep > space ? sweep - space : sweep;
                if (mDrawHole) {
                    mSlicePaint.setStyle(Paint.Style.STROKE);
                    mSlicePaint.setStrokeWidth(ringWidth);
                    canvas.drawArc(ringBox, angle + space / 2f, drawSweep, false, mSlicePaint);
                    mSlicePaint.setStyle(Paint.Style.FILL);
                } else {
                    canvas.drawArc(mCircleBox, angle + space / 2f, drawSweep, true, mSlicePaint);
                }
                drawSliceLabels(canvas, set, e, i, angle + sweep / 2f, radius, cx, cy);
            }
            angle += sweep;
        }
        if (mDrawHole && !mHoleTransparent) {
            canvas.drawCircle(cx, cy, holeRadius, mHolePaint);
        }
        if (mDrawCenterText && mCenterText.length() > 0) {
            int textWidth = (int) Math.max(1, radius * (mDrawHole ? mHoleRadiusPercent / 100f : 1f) * 1.4f);
            StaticLayout layout = new StaticLayout(mCenterText, mCenterTextPaint, textWidth,
                    Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(cx - textWidth / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
        drawLegend(canvas, set, cx + radius, cy);
        if (mDescription.length() > 0) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), mTextPaint);
        }
    }

    private void drawSliceLabels(Canvas canvas, PieDataSet set, Entry e, int index, float middleAngle,
                                 float radius, float cx, float cy) {
        boolean drawValue = set.isDrawValuesEnabled();
        if (!drawValue && !mDrawSliceText) {
            return;
        }
        float r = mDrawHole ? radius * (1f + mHoleRadiusPercent / 100f) / 2f : radius * 0.6f;
        float x = cx + r * (float) Math.cos(Math.toRadians(middleAngle));
        float y = cy + r * (float) Math.sin(Math.toRadians(middleAngle));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        if (drawValue) {
            ValueFormatter formatter = set.getValueFormatter();
            String text = formatter != null
                    ? formatter.getFormattedValue(e.getVal(), e, 0, mViewPortHandler)
                    : new DecimalFormat("###,###,##0.0").format(e.getVal());
            canvas.drawText(text, x, y, mTextPaint);
            y += mTextPaint.getTextSize();
        }
        if (mDrawSliceText) {
            canvas.drawText(mData.getXVal(e.getXIndex()), x, y, mTextPaint);
        }
    }

    private void drawLegend(Canvas canvas, PieDataSet set, float chartRight, float cy) {
        float density = getResources().getDisplayMetrics().density;
        float formSize = 8f * density;
        float lineHeight = mTextPaint.getTextSize() * 1.5f;
        List<Entry> entries = set.getEntries();
        float x;
        float y;
        // Unlike the library, which shrinks the chart to leave room for its legend, this stub
        // draws the legend beside or over the full-size chart, so a legend right of the chart can
        // fall outside the view.
        if (mLegend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART) {
            x = chartRight + mLegend.getXOffset() * density;
            y = cy - entries.size() * lineHeight / 2f;
        } else {
            x = getPaddingLeft() + mLegend.getXOffset() * density;
            y = getHeight() - getPaddingBottom() - entries.size() * lineHeight;
        }
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < entries.size(); i++) {
            float rowY = y + i * lineHeight + lineHeight / 2f;
            mSlicePaint.setColor(set.getColor(i));
            switch (mLegend.getForm()) {
                case LINE:
                    mSlicePaint.setStrokeWidth(3f * density);
                    canvas.drawLine(x, rowY, x + formSize, rowY, mSlicePaint);
                    mSlicePaint.setStrokeWidth(0f);
                    break;
                case CIRCLE:
                    canvas.drawCircle(x + formSize / 2f, rowY, formSize / 2f, mSlicePaint);
                    break;
                default:
                    canvas.drawRect(x, rowY - formSize / 2f, x + formSize, rowY + formSize / 2f, mSlicePaint);
                    break;
            }
            canvas.drawText(mData.getXVal(entries.get(i).getXIndex()), x + formSize * 1.5f,
                    rowY + mTextPaint.getTextSize() / 3f, mTextPaint);
        }
    }
}
