package com.velsavo.jujianglibs.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Shows a layout in a popup: {@link #createPopupWindow} inflates the layout, sizes the window
 * by {@link #setWidth}/{@link #setHeight}, lets {@link #init} set up its views and
 * {@link #setLocation} show it where it belongs.
 */
public abstract class PopupWindowUtil {

    private Activity mActivity;
    private int mLayoutId;

    public PopupWindowUtil(Activity activity, int layoutId) {
        mActivity = activity;
        mLayoutId = layoutId;
    }

    /**
     * @param focusable         whether the popup takes the focus: the back key and a touch
     *                          outside it close it
     * @param outsideTouchable  whether a popup without the focus is closed by a touch outside it
     */
    public PopupWindow createPopupWindow(boolean focusable, boolean outsideTouchable) {
        View view = LayoutInflater.from(mActivity).inflate(mLayoutId, null);
        PopupWindow popupWindow = new PopupWindow(view, setWidth(view), setHeight(view), focusable);
        // A background is needed for outside touches to reach the window at all.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(outsideTouchable);
        init(view, popupWindow);
        setLocation(popupWindow);
        return popupWindow;
    }

    public abstract int setWidth(View view);

    public abstract int setHeight(View view);

    public abstract void init(View view, PopupWindow popupWindow);

    public abstract void setLocation(PopupWindow popupWindow);
}
