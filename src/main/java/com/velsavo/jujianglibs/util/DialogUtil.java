/*
 * Shows the AlertDialog builder's dialog with a title, a message and two buttons, and routes each
 * button to the listener's left or right method. The shorter overload makes the dialog cancelable.
 * The dialog is already showing when it is returned.
 */
package com.velsavo.jujianglibs.util;

import android.app.Activity;
import android.view.View;

/**
 * The box that asks the user to allow a permission in the system settings: 取消 on the left,
 * 去设置 on the right.
 */
public class DialogUtil {

    public interface OnBtnClickListener {
        void onLeftClick();

        void onRightClick();
    }

    public static AlertDialog showPermissionDialog(Activity activity, String title, String msg,
                                                   OnBtnClickListener listener) {
        return showPermissionDialog(activity, title, msg, true, listener);
    }

    public static AlertDialog showPermissionDialog(Activity activity, String title, String msg, boolean cancelable,
                                                   final OnBtnClickListener listener) {
        // AlertDialog here resolves to the class in this package, since the file imports no other;
        // its builder() returns the object that the setters chain on.
        AlertDialog dialog = new AlertDialog(activity).builder()
                .setTitle(title)
                .setMsg(msg)
                .setCancelable(cancelable)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null listener is allowed; a click then calls nothing.
                        if (listener != null) {
                            listener.onLeftClick();
                        }
                    }
                })
                .setPositiveButton("去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onRightClick();
                        }
                    }
                });
        dialog.show();
        return dialog;
    }
}
