/*
 * Shows a modal agreement dialog for one agreement type until the user agrees to it. Agreeing
 * stores true under "agreed_" plus the type in a private preferences file and dismisses;
 * disagreeing only dismisses. show() checks that flag first and returns without displaying once it
 * is set, so each type keeps appearing until it is agreed to.
 */
package com.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velsavo.android.parent.R;

/**
 * 用户协议与隐私政策弹窗。同意后关闭并记住（SharedPreferences，按协议类型分别记），以后不再弹出；
 * 不同意只关闭弹窗。
 */
public class ProtocolDialog extends Dialog {

    private static final String PREFS_NAME = "protocol_dialog";
    private static final String KEY_AGREED = "agreed_";

    private final Context mContext;
    private final int mType;

    /**
     * @param type 协议类型，同意与否按类型分别记录
     */
    public ProtocolDialog(Context context, int type) {
        super(context);
        mContext = context;
        mType = type;
        // Requested in the constructor because window features must be set before onCreate calls
        // setContentView; with both cancel options off, back presses and outside taps do nothing
        // and only the two buttons can close the dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_protocol);
        TextView agree = (TextView) findViewById(R.id.tv_protocol_agree);
        TextView disagree = (TextView) findViewById(R.id.tv_protocol_disagree);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefs().edit().putBoolean(KEY_AGREED + mType, true).apply();
                dismiss();
            }
        });
        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 不同意只关闭弹窗；未同意前登录时会再次弹出
                dismiss();
            }
        });
    }

    /** 已同意过的不再弹出 */
    @Override
    public void show() {
        if (isAgree()) {
            return;
        }
        super.show();
    }

    /** 是否已同意过该类型的协议 */
    public boolean isAgree() {
        // Type 3 reads the key "agreed_3"; a key never written gives the false default.
        return prefs().getBoolean(KEY_AGREED + mType, false);
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
