/*
 * Horizontal RadioGroup that restyles its RadioButton children into joined segments. Each button
 * gets a state-list background, filled blue when checked and white otherwise, with rounded corners
 * only at the outer ends and text colours that invert with the fill. Styling runs after inflation,
 * so children added later need updateBackground called again.
 */
package com.velsavo.jujianglibs.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * 分段选择：横排的一组 RadioButton，选中的一段填充颜色。
 */
public class SegmentedGroup extends RadioGroup {

    private static final int TINT = 0xFF1EA1F3;

    public SegmentedGroup(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        updateBackground();
    }

    /** 按位置给每个按钮设置选中/未选中的背景 */
    public void updateBackground() {
        int count = getChildCount();
        float r = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            if (!(getChildAt(i) instanceof RadioButton)) {
                continue;
            }
            RadioButton button = (RadioButton) getChildAt(i);
            // The position counts every child, including non-buttons. With r at 4dp, child 0 of 3
            // gets radii {r,r,0,0,0,0,r,r}, which are the top-left, top-right, bottom-right and
            // bottom-left pairs. A single child gets all four corners rounded.
            float left = i == 0 ? r : 0;
            float right = i == count - 1 ? r : 0;
            float[] radii = {left, left, right, right, right, right, left, left};
            StateListDrawable drawable = new StateListDrawable();
            // The checked state is added first because a StateListDrawable uses the first matching
            // entry, and the empty set matches every state.
            drawable.addState(new int[]{android.R.attr.state_checked}, shape(TINT, radii));
            drawable.addState(new int[]{}, shape(Color.WHITE, radii));
            button.setBackgroundDrawable(drawable);
            // Removes the radio circle so only the background and the text show.
            button.setButtonDrawable(null);
            button.setGravity(Gravity.CENTER);
            // White text on the filled checked segment, blue text on the white segments.
            button.setTextColor(new android.content.res.ColorStateList(
                    new int[][]{{android.R.attr.state_checked}, {}}, new int[]{Color.WHITE, TINT}));
        }
    }

    private GradientDrawable shape(int color, float[] radii) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setStroke(2, TINT);
        d.setCornerRadii(radii);
        return d;
    }
}
