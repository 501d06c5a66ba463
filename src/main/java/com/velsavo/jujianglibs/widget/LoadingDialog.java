/*
 * Builds a dialog with no title bar whose content is a rounded, translucent black box holding a
 * spinner above a white message line. setTitle is redirected to that message line, and getMessage
 * reads it back.
 */
package com.velsavo.jujianglibs.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈加一行文字（setTitle 设置的文字）。
 */
public class LoadingDialog extends Dialog {

    private TextView mTvMessage;

    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, because the platform rejects feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // The sides get twice the padding: 16dp is 24px at density 1.5, so 48px left and right and
        // 24px top and bottom.
        layout.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(context, 8));
        layout.setBackgroundDrawable(bg);
        layout.addView(new ProgressBar(context));
        mTvMessage = new TextView(context);
        mTvMessage.setTextColor(Color.WHITE);
        mTvMessage.setPadding(0, pad / 2, 0, 0);
        mTvMessage.setText("加载中...");
        layout.addView(mTvMessage);
        setContentView(layout);
        if (getWindow() != null) {
            // A transparent window background means only the rounded box shows, with no default
            // dialog frame around it.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Touches outside do not dismiss it; the cancelable setting is otherwise left at Dialog's
        // default.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Shows the text in the message line, because the window title is hidden.
        mTvMessage.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        mTvMessage.setText(titleId);
    }

    public CharSequence getMessage() {
        return mTvMessage.getText();
    }

    private static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
