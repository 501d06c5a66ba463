/*
 * Shows a list of texts on a NumberPicker inside a popup at the bottom of the window. The
 * constructor builds the picker and wires the 取消 and 确定 buttons, setSelectPosition turns the wheel
 * beforehand, and show opens it. Each way of closing (a button, the back key or a touch outside)
 * goes through dismiss, so the listener's OnDismiss runs every time, after OnItemSelect when 确定
 * was pressed.
 */
package com.velsavo.jujianglibs.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velsavo.android.parent.R;

import java.util.List;

/**
 * A picker of one text out of a list that slides up from the bottom of the screen; 确定 reports
 * the position and the text chosen.
 */
public class StringArrayPick {

    public interface OnItemSelectListener {
        void OnItemSelect(int position, String text);

        void OnDismiss();
    }

    private final List<String> mItems;
    private final OnItemSelectListener mListener;
    private final PopupWindow mPopup;
    private final NumberPicker mPicker;

    public StringArrayPick(Context context, List<String> items, OnItemSelectListener listener) {
        mItems = items;
        mListener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.jj_string_array_pick, null);
        mPicker = (NumberPicker) view.findViewById(R.id.jj_pick_items);
        // Blocking descendant focus keeps the picker's inner text field from taking focus and
        // opening the keyboard, so the wheel can only be turned.
        mPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // With an empty list the displayed values and range are left untouched; the 确定 handler
        // checks the same case and then reports nothing.
        if (!items.isEmpty()) {
            mPicker.setDisplayedValues(items.toArray(new String[items.size()]));
            mPicker.setMinValue(0);
            // Values run from 0 to size-1, so the picker value is the list position; three items
            // give 0 to 2.
            mPicker.setMaxValue(items.size() - 1);
        }
        mPicker.setWrapSelectorWheel(false);
        mPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The transparent background lets outside touches and the back key reach the popup and
        // close it.
        mPopup.setBackgroundDrawable(new ColorDrawable(0));
        mPopup.setOutsideTouchable(true);
        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListener != null) {
                    mListener.OnDismiss();
                }
            }
        });
        view.findViewById(R.id.jj_pick_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopup.dismiss();
            }
        });
        view.findViewById(R.id.jj_pick_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mItems.isEmpty()) {
                    int position = mPicker.getValue();
                    String text = mItems.get(position);
                    if (mListener != null) {
                        mListener.OnItemSelect(position, text);
                    }
                }
                mPopup.dismiss();
            }
        });
    }

    /** Turns the picker to the position (ignored when out of the list). */
    public void setSelectPosition(int position) {
        if (position >= 0 && position < mItems.size()) {
            mPicker.setValue(position);
        }
    }

    /** Shows the picker at the bottom of the window of the view. */
    public void show(TextView target) {
        mPopup.showAtLocation(target.getRootView(), Gravity.BOTTOM, 0, 0);
    }
}
