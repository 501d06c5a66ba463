package com.velsavo.android.parent.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that takes the height of all its rows, so a whole month shows without scrolling inside
 * the grid.
 */
public class ExtensionGridView extends GridView {

    public ExtensionGridView(Context context) {
        super(context);
    }

    public ExtensionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtensionGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
