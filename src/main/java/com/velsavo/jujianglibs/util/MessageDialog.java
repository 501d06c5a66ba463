/*
 * A dialog fragment built from four texts that are kept both in fields and in the arguments
 * bundle. onCreateView reloads them from the arguments before binding the views, so a box
 * recreated by the system shows the same texts. Each button first closes the box and then calls
 * the matching listener method. The static text helper is also used by EditTextDialog to show or
 * hide its title.
 */
package com.velsavo.jujianglibs.util;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velsavo.android.parent.R;

/**
 * A message box with a title, a message and a left and a right button; a null or empty text
 * hides its part. A click tells the listener and closes the box.
 */
public class MessageDialog extends DialogFragment {

    public interface OnMessageDialogListener {
        void onLeftClick();

        void onRightClick();
    }

    private String mTitle;
    private String mMsg;
    private String mLeft;
    private String mRight;
    private OnMessageDialogListener mListener;

    public MessageDialog() {
    }

    public MessageDialog(String title, String msg, String left, String right) {
        mTitle = title;
        mMsg = msg;
        mLeft = left;
        mRight = right;
        Bundle args = new Bundle();
        // The order title, message, left, right must match the indexes read back in onCreateView.
        args.putStringArray("texts", new String[]{title, msg, left, right});
        setArguments(args);
    }

    /**
     * The listener is held only in a field, so a recreated box has none and its buttons just close
     * it.
     */
    public void setButtonLisener(OnMessageDialogListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Arguments are null only for a box made with the empty constructor; it keeps its null
        // fields, so every text part is hidden.
        if (getArguments() != null) {
            // A box the system makes again after a rotation has only its arguments.
            String[] texts = getArguments().getStringArray("texts");
            mTitle = texts[0];
            mMsg = texts[1];
            mLeft = texts[2];
            mRight = texts[3];
        }
        View view = inflater.inflate(R.layout.jj_message_dialog, container, false);
        text((TextView) view.findViewById(R.id.jj_dialog_title), mTitle);
        text((TextView) view.findViewById(R.id.jj_dialog_msg), mMsg);
        Button left = (Button) view.findViewById(R.id.jj_dialog_left);
        Button right = (Button) view.findViewById(R.id.jj_dialog_right);
        text(left, mLeft);
        text(right, mRight);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On both buttons, closing comes before the callback.
                dismissAllowingStateLoss();
                if (mListener != null) {
                    mListener.onLeftClick();
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (mListener != null) {
                    mListener.onRightClick();
                }
            }
        });
        return view;
    }

    static void text(TextView view, String text) {
        // GONE rather than INVISIBLE, so a hidden part takes no space; the text is still set even
        // when null or empty.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }
}
