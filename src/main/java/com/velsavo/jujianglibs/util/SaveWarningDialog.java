package com.velsavo.jujianglibs.util;

/**
 * Asks whether to save changes before leaving: 不保存 (onCancel) or 保存 (onSave). A click
 * closes the box.
 */
public class SaveWarningDialog extends MessageDialog {

    public interface OnSaveWarningDialogListener {
        void onSave();

        void onCancel();
    }

    public SaveWarningDialog() {
    }

    public SaveWarningDialog(String msg) {
        super("提示", msg, "不保存", "保存");
    }

    public void setButtonLisener(final OnSaveWarningDialogListener listener) {
        setButtonLisener(new OnMessageDialogListener() {
            @Override
            public void onLeftClick() {
                listener.onCancel();
            }

            @Override
            public void onRightClick() {
                listener.onSave();
            }
        });
    }
}
