package com.velsavo.jujianglibs.widget;

/**
 * WheelView 选中项变化的监听。
 */
public interface OnWheelChangedListener {
    /**
     * @param wheel    变化的 WheelView
     * @param oldValue 原来选中的位置
     * @param newValue 现在选中的位置
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
