/*
 * Shows the chosen entry of a string list as this TextView's text and, when tapped, opens a
 * StringArrayPick list to choose another. setList copies the options and selects the first one. A
 * choice made in the popup goes through setSelection before the outer listener hears of it, and
 * the outer listener also hears when the popup is dismissed.
 */
package com.velsavo.jujianglibs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velsavo.jujianglibs.util.StringArrayPick;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框：显示选中的文字，点击后从底部弹出列表选择。
 */
public class CustomerSpinner extends TextView {

    private final List<String> mList = new ArrayList<>();
    /**
     * -1 means nothing is selected. It is set only when setList leaves the list empty, or by
     * setSelection with a valid index.
     */
    private int mSelection = -1;
    private StringArrayPick.OnItemSelectListener mOnItemSelectListener;

    public CustomerSpinner(Context context) {
        super(context);
        init();
    }

    public CustomerSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPick();
            }
        });
    }

    /** 设置选项，默认选中第一项 */
    public void setList(List<String> list) {
        // Copies the elements, so the options stay as they are when the caller's list changes
        // later. A null list counts as empty.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        if (mList.isEmpty()) {
            mSelection = -1;
            setText("");
        } else {
            setSelection(0);
        }
    }

    /** 选中第 position 项（不回调监听） */
    public void setSelection(int position) {
        // Out-of-range positions are ignored, and the old selection and text stay. For example,
        // setSelection(3) on three options does nothing.
        if (position < 0 || position >= mList.size()) {
            return;
        }
        mSelection = position;
        setText(mList.get(position));
    }

    public int getSelection() {
        return mSelection;
    }

    public void setOnItemSelectListener(StringArrayPick.OnItemSelectListener listener) {
        mOnItemSelectListener = listener;
    }

    private void showPick() {
        // With no options there is nothing to pick, so no popup opens.
        if (mList.isEmpty()) {
            return;
        }
        StringArrayPick pick = new StringArrayPick(getContext(), mList, new StringArrayPick.OnItemSelectListener() {
            @Override
            public void OnItemSelect(int position, String text) {
                // Updates this view first, so the outer listener already sees getSelection() equal
                // to position.
                setSelection(position);
                if (mOnItemSelectListener != null) {
                    mOnItemSelectListener.OnItemSelect(position, text);
                }
            }

            @Override
            public void OnDismiss() {
                if (mOnItemSelectListener != null) {
                    mOnItemSelectListener.OnDismiss();
                }
            }
        });
        // Opens the popup at the current entry. This is skipped while the selection is -1.
        if (mSelection >= 0) {
            pick.setSelectPosition(mSelection);
        }
        pick.show(this);
    }
}
