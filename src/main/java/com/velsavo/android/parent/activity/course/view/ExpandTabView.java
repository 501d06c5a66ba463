/*
 * Shows a horizontal row of toggle tabs, each tied to the content view of the same index, and pops
 * that view up in a PopupWindow anchored under the row. setValue builds the tabs. A tap runs
 * startAnimation, which closes any open popup, checks only the tapped tab and shows a new popup.
 * onDismiss clears all checks and the selection. mSelectPosition and mPopupWindow are the shared
 * state linking the current tab to the showing popup. Views that implement ViewBaseAction get show
 * and hide calls around it.
 */
package com.velsavo.android.parent.activity.course.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import java.util.ArrayList;

/**
 * A row of tabs, each opening its own drop-down view under the row; tapping the open tab again,
 * or {@link #onPressBack()}, closes it.
 */
public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {

    /**
     * Parallel to mViews by index: tab i opens mViews.get(i).
     */
    private ArrayList<ToggleButton> mToggleButtons = new ArrayList<ToggleButton>();
    private ArrayList<View> mViews = new ArrayList<View>();
    private PopupWindow mPopupWindow;
    /**
     * -1 means no tab is open; otherwise this is the index of the tab whose popup is showing.
     */
    private int mSelectPosition = -1;

    public ExpandTabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * One tab per title, opening the view of the same index.
     */
    public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray, boolean showDivider) {
        // Every list is reset before rebuilding, so calling setValue a second time leaves only the
        // second set of tabs.
        removeAllViews();
        mToggleButtons.clear();
        mViews.clear();
        mViews.addAll(viewArray);
        // The loop runs over the views, not the titles. Extra titles are ignored, and a view
        // without a title gets an empty label; for example, three views and two titles give a
        // third tab labelled "".
        for (int i = 0; i < viewArray.size(); i++) {
            final ToggleButton tab = new ToggleButton(getContext());
            String text = i < textArray.size() ? textArray.get(i) : "";
            tab.setText(text);
            // ToggleButton swaps its text to textOn or textOff when its checked state changes. All
            // three are set so the label stays fixed.
            tab.setTextOn(text);
            tab.setTextOff(text);
            tab.setGravity(Gravity.CENTER);
            // Width 0 with weight 1 shares the row width equally among the tabs.
            addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mToggleButtons.add(tab);
            // Captured per iteration so that each listener opens its own index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAnimation(position);
                }
            });
        }
    }

    private void startAnimation(int position) {
        // Tapping the tab that is already open closes it instead of reopening it. The dismiss
        // inside onPressBack then runs onDismiss, which clears the checks.
        if (mPopupWindow != null && mPopupWindow.isShowing() && mSelectPosition == position) {
            onPressBack();
            return;
        }
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            // The listener is removed first so this dismiss does not run onDismiss. onDismiss
            // would reset mSelectPosition to -1 and uncheck every tab. The previous view is hidden
            // by hand instead.
            mPopupWindow.setOnDismissListener(null);
            mPopupWindow.dismiss();
            // The bounds check keeps a stale index from throwing if mViews has since shrunk.
            if (mSelectPosition >= 0 && mSelectPosition < mViews.size()) {
                View previous = mViews.get(mSelectPosition);
                if (previous instanceof ViewBaseAction) {
                    ((ViewBaseAction) previous).hide();
                }
            }
        }
        mSelectPosition = position;
        // Exactly one tab ends up checked: the tapped one.
        for (int i = 0; i < mToggleButtons.size(); i++) {
            mToggleButtons.get(i).setChecked(i == position);
        }
        View content = mViews.get(position);
        // A view can have only one parent, and an earlier popup may still hold this content. It is
        // detached before the new PopupWindow takes it.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background combined with outside touch lets a tap outside the popup dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        mPopupWindow.setOutsideTouchable(true);
        // The popup is not focusable, so it does not take key events and the back key stays with
        // the host, which can call onPressBack.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOnDismissListener(this);
        // Anchored directly below this row.
        mPopupWindow.showAsDropDown(this);
        // show is called only after the popup is up, mirroring the hide call in onDismiss.
        if (content instanceof ViewBaseAction) {
            ((ViewBaseAction) content).show();
        }
    }

    /**
     * Closes the open drop-down. Returns whether one was open.
     */
    public boolean onPressBack() {
        // Returns false when nothing is open, so a caller can let the back key fall through to its
        // default handling.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            // Dismissing fires onDismiss, which hides the view and resets the tabs.
            mPopupWindow.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onDismiss() {
        // mSelectPosition still names the closed tab here; it is read before being reset below.
        if (mSelectPosition >= 0 && mSelectPosition < mViews.size()) {
            View content = mViews.get(mSelectPosition);
            if (content instanceof ViewBaseAction) {
                ((ViewBaseAction) content).hide();
            }
        }
        for (ToggleButton tab : mToggleButtons) {
            tab.setChecked(false);
        }
        mSelectPosition = -1;
    }

    /**
     * Returns "" for an out-of-range index instead of throwing.
     */
    public String getTitle(int position) {
        if (position >= 0 && position < mToggleButtons.size()) {
            return mToggleButtons.get(position).getText().toString();
        }
        return "";
    }

    public void setTitle(String title, int position) {
        if (position >= 0 && position < mToggleButtons.size()) {
            ToggleButton tab = mToggleButtons.get(position);
            // The same three-text update as in setValue, so the new title survives later checked
            // changes. Out-of-range positions are ignored.
            tab.setTextOn(title);
            tab.setTextOff(title);
            tab.setText(title);
        }
    }
}
