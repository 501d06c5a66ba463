package com.velsavo.jujianglibs.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 从屏幕底部弹出的窗口，弹出时背景变暗。子类用 generateCustomView 生成内容。
 */
public abstract class BottomPushPopupWindow<T> extends PopupWindow {

    protected Context context;

    public BottomPushPopupWindow(Context context, T data) {
        super(context);
        this.context = context;
        setContentView(generateCustomView(data));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    protected abstract View generateCustomView(T data);

    /** 在 activity 底部弹出 */
    public void show(Activity activity) {
        setWindowAlpha(0.5f);
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void setWindowAlpha(float alpha) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }
}
