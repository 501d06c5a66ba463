/*
 * A dialog fragment that shows the prompt as both title and hint over an input box, and passes the
 * trimmed text to a listener. The prompt and button text are kept in fields. onSaveInstanceState
 * writes them to the bundle and onCreate reads them back, so they survive recreation. The listener
 * is not saved, so after recreation the submit handler falls back to the hosting activity when it
 * implements OnEditTextDialogListener.
 */
package com.velsavo.jujianglibs.util;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Asks for a text (a reason): the prompt above an input box, 取消 and the submit button. Submit
 * with an empty text shows the prompt as a toast and keeps the box open; otherwise the box
 * closes and the listener gets the text (blanks around it removed).
 */
public class EditTextDialog extends DialogFragment {

    public interface OnEditTextDialogListener {
        void onBookmarksInput(String text);
    }

    private String mPrompt;
    private String mButtonText;
    private OnEditTextDialogListener mListener;

    /**
     * Bundle keys shared by onSaveInstanceState and onCreate; both must use the same pair or a
     * recreated box loses its prompt and button text.
     */
    private static final String KEY_PROMPT = "prompt";
    private static final String KEY_BUTTON_TEXT = "button_text";

    public EditTextDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on a first creation, so the values from the constructor or setPrompt
        // are kept.
        if (savedInstanceState != null) {
            mPrompt = savedInstanceState.getString(KEY_PROMPT);
            mButtonText = savedInstanceState.getString(KEY_BUTTON_TEXT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PROMPT, mPrompt);
        outState.putString(KEY_BUTTON_TEXT, mButtonText);
    }

    public EditTextDialog(Context context, String prompt, String buttonText) {
        mPrompt = prompt;
        mButtonText = buttonText;
    }

    public void setPrompt(String prompt) {
        mPrompt = prompt;
    }

    public void setButtonLisener(OnEditTextDialogListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(com.velsavo.android.parent.R.layout.jj_message_dialog, container, false);
        // Goes through MessageDialog.text, so a null or empty prompt hides the title line.
        MessageDialog.text((TextView) view.findViewById(com.velsavo.android.parent.R.id.jj_dialog_title), mPrompt);
        // The layout is shared with MessageDialog, which uses the message line; here that line is
        // hidden and the input box is made visible instead.
        view.findViewById(com.velsavo.android.parent.R.id.jj_dialog_msg).setVisibility(View.GONE);
        final EditText input = (EditText) view.findViewById(com.velsavo.android.parent.R.id.jj_dialog_input);
        input.setVisibility(View.VISIBLE);
        input.setHint(mPrompt);
        Button left = (Button) view.findViewById(com.velsavo.android.parent.R.id.jj_dialog_left);
        Button right = (Button) view.findViewById(com.velsavo.android.parent.R.id.jj_dialog_right);
        left.setText("取消");
        // A null button text falls back to 确定; an empty one is kept and gives a blank button.
        right.setText(mButtonText == null ? "确定" : mButtonText);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty, so it shows the toast
                // instead of reaching the listener.
                String text = input.getText().toString().trim();
                if (text.length() == 0) {
                    Toast.makeText(v.getContext(), mPrompt, Toast.LENGTH_SHORT).show();
                    return;
                }
                OnEditTextDialogListener listener = mListener;
                // mListener wins; the activity is only the fallback, e.g. after the system
                // recreated the box and mListener is null.
                if (listener == null && getActivity() instanceof OnEditTextDialogListener) {
                    listener = (OnEditTextDialogListener) getActivity();
                }
                // The box is closed before the listener runs, and allowing state loss lets it
                // close even after the activity has saved its state.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onBookmarksInput(text);
                }
            }
        });
        return view;
    }
}
