/*
 * Cuts input that goes past the limit, shows the character count against the limit in a text view,
 * and enables the button only for non-blank text. The constructor runs the same update, so the
 * counter and button start out matching the existing text.
 */
package com.velsavo.android.parent.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Keeps an input within a number of characters, shows how many are typed ("12/1000") and enables
 * the submit button only when there is text.
 */
public class MaxLengthWatcher implements TextWatcher {

    private final int mMaxLen;
    private final EditText mEditText;
    private final Button mButton;
    private final TextView mCounter;

    public MaxLengthWatcher(int maxLen, EditText editText, Button button, TextView counter) {
        mMaxLen = maxLen;
        mEditText = editText;
        mButton = button;
        mCounter = counter;
        update(editText.getText());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > mMaxLen) {
            // Deleting calls afterTextChanged again with the shortened text, which then passes
            // this check; with a limit of 1000, pasting 1005 characters keeps the first 1000.
            s.delete(mMaxLen, s.length());
            mEditText.setSelection(s.length());
            Tools.showToast("最多只能输入" + mMaxLen + "个字", mEditText.getContext());
        }
        update(s);
    }

    private void update(CharSequence s) {
        int len = s == null ? 0 : s.length();
        if (mCounter != null) {
            mCounter.setText(len + "/" + mMaxLen);
        }
        if (mButton != null) {
            // Text made only of spaces still counts in the counter but leaves the button disabled.
            mButton.setEnabled(s != null && s.toString().trim().length() > 0);
        }
    }
}
