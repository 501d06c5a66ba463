/*
 * Gives WheelView's current item and current text names for picking one entry of a text list.
 */
package com.velsavo.jujianglibs.view;

import android.content.Context;
import android.util.AttributeSet;

import com.velsavo.jujianglibs.widget.WheelView;

/**
 * 文字列表的滚轮选择器（弹出框里选一项用）。
 */
public class SimpleWheelView extends WheelView {

    public SimpleWheelView(Context context) {
        super(context);
    }

    public SimpleWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 选中的位置 */
    public int getSeletedIndex() {
        // Passes through WheelView.getCurrentItem unchanged.
        return getCurrentItem();
    }

    /** 选中的文字，没有数据时为 null */
    public String getSeletedItem() {
        return getCurrentText();
    }
}
