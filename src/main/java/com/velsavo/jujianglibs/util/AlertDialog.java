package com.velsavo.jujianglibs.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;

/**
 * A message box with a title, a message and up to two buttons. Call {@link #builder()} first,
 * then the setters, then {@link #show()}. A button click calls its listener and closes the
 * box; a box with no button gets a 确定 button that closes it.
 */
public class AlertDialog {

    private final Context mContext;
    private Dialog mDialog;
    private TextView mTitle;
    private TextView mMsg;
    private Button mNegative;
    private Button mPositive;
    private View mDivider;
    private boolean mHasPositive;
    private boolean mHasNegative;

    public AlertDialog(Context context) {
        mContext = context;
    }

    public AlertDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.jj_alert_dialog, null);
        mTitle = (TextView) view.findViewById(R.id.jj_alert_title);
        mMsg = (TextView) view.findViewById(R.id.jj_alert_msg);
        mNegative = (Button) view.findViewById(R.id.jj_alert_negative);
        mPositive = (Button) view.findViewById(R.id.jj_alert_positive);
        mDivider = view.findViewById(R.id.jj_alert_divider);
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        mDialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public AlertDialog setTitle(String title) {
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(TextUtils.isEmpty(title) ? "提示" : title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        mMsg.setVisibility(View.VISIBLE);
        mMsg.setText(TextUtils.isEmpty(msg) ? "内容" : msg);
        return this;
    }

    public AlertDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        mHasPositive = true;
        mPositive.setText(TextUtils.isEmpty(text) ? "确定" : text);
        mPositive.setOnClickListener(clicked(listener));
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        mHasNegative = true;
        mNegative.setText(TextUtils.isEmpty(text) ? "取消" : text);
        mNegative.setOnClickListener(clicked(listener));
        return this;
    }

    private View.OnClickListener clicked(final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                mDialog.dismiss();
            }
        };
    }

    public void show() {
        if (!mHasPositive && !mHasNegative) {
            setPositiveButton("确定", null);
        }
        mPositive.setVisibility(mHasPositive ? View.VISIBLE : View.GONE);
        mNegative.setVisibility(mHasNegative ? View.VISIBLE : View.GONE);
        mDivider.setVisibility(mHasPositive && mHasNegative ? View.VISIBLE : View.GONE);
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShow() {
        return mDialog != null && mDialog.isShowing();
    }
}
