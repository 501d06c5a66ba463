package com.velsavo.jujianglibs.util;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velsavo.android.parent.R;

/**
 * Asks whether to save changes before leaving: 不保存 (onCancel) or 保存 (onSave). A click
 * closes the box.
 */
public class SaveWarningDialog extends DialogFragment {

    public interface OnSaveWarningDialogListener {
        void onSave();

        void onCancel();
    }

    private String mMsg;
    private OnSaveWarningDialogListener mListener;

    public SaveWarningDialog() {
    }

    public SaveWarningDialog(String msg) {
        mMsg = msg;
    }

    public void setButtonLisener(OnSaveWarningDialogListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.jj_message_dialog, container, false);
        MessageDialog.text((TextView) view.findViewById(R.id.jj_dialog_title), "提示");
        MessageDialog.text((TextView) view.findViewById(R.id.jj_dialog_msg), mMsg);
        Button left = (Button) view.findViewById(R.id.jj_dialog_left);
        Button right = (Button) view.findViewById(R.id.jj_dialog_right);
        left.setText("不保存");
        right.setText("保存");
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (mListener != null) {
                    mListener.onSave();
                }
            }
        });
        return view;
    }
}
