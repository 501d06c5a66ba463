package com.velsavo.jujianglibs.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsavo.android.parent.R;

/**
 * The title bar at the top of a screen: back button, title and, depending on the type, one
 * button on the right.
 * <ul>
 * <li>0: home tab: title, scan button on the left, message centre on the right</li>
 * <li>1: discovery tab: title, message centre on the right</li>
 * <li>2: title only</li>
 * <li>3: back, title, image button on the right ({@link #mSettingButton})</li>
 * <li>4: back and title</li>
 * <li>8: back, title, text button on the right ({@link #mComplete})</li>
 * <li>9: back, title, text button on the right ({@link #mMassage})</li>
 * <li>10: back, title, text button on the right ({@link #mSend})</li>
 * </ul>
 * The bar is looked up in the screen's layout (an include of {@code R.layout.edu_bar}); a
 * layout that has none gets one put on top of its content.
 */
public class EduBar {

    public ImageView mBackButton;
    public TextView mTitle;
    public ImageView mSettingButton;
    public TextView mComplete;
    public TextView mMassage;
    public TextView mSend;
    public ImageView mMessageView;
    public ImageView mScaleCodeButton;
    private View mGrayLine;
    private View mRoot;
    private Activity mActivity;

    public EduBar(int type, Activity activity) {
        this(type, activity, null);
    }

    public EduBar(int type, Activity activity, View header) {
        mActivity = activity;
        mRoot = findBar(activity, header);
        mBackButton = (ImageView) mRoot.findViewById(R.id.edu_bar_back);
        mTitle = (TextView) mRoot.findViewById(R.id.edu_bar_title);
        mSettingButton = (ImageView) mRoot.findViewById(R.id.edu_bar_setting);
        mComplete = (TextView) mRoot.findViewById(R.id.edu_bar_complete);
        mMassage = (TextView) mRoot.findViewById(R.id.edu_bar_massage);
        mSend = (TextView) mRoot.findViewById(R.id.edu_bar_send);
        mMessageView = (ImageView) mRoot.findViewById(R.id.edu_bar_message);
        mScaleCodeButton = (ImageView) mRoot.findViewById(R.id.edu_bar_scan);
        mGrayLine = mRoot.findViewById(R.id.edu_bar_gray_line);

        boolean back = type >= 3;
        mBackButton.setVisibility(back ? View.VISIBLE : View.GONE);
        mScaleCodeButton.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        mMessageView.setVisibility(type == 0 || type == 1 ? View.VISIBLE : View.GONE);
        mSettingButton.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        mComplete.setVisibility(type == 8 ? View.VISIBLE : View.GONE);
        mMassage.setVisibility(type == 9 ? View.VISIBLE : View.GONE);
        mSend.setVisibility(type == 10 ? View.VISIBLE : View.GONE);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }

    private static View findBar(Activity activity, View header) {
        if (header != null) {
            View bar = header.findViewById(R.id.edu_bar_root);
            if (bar != null) {
                return bar;
            }
            if (header instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) header;
                bar = LayoutInflater.from(activity).inflate(R.layout.edu_bar, group, false);
                group.addView(bar, 0);
                return bar;
            }
        }
        View bar = activity.findViewById(R.id.edu_bar_root);
        if (bar != null) {
            return bar;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        bar = LayoutInflater.from(activity).inflate(R.layout.edu_bar, content, false);
        View page = content.getChildCount() > 0 ? content.getChildAt(0) : null;
        if (page instanceof LinearLayout
                && ((LinearLayout) page).getOrientation() == LinearLayout.VERTICAL) {
            ((LinearLayout) page).addView(bar, 0);
        } else {
            // Put the page under the bar in a new column.
            LinearLayout column = new LinearLayout(activity);
            column.setOrientation(LinearLayout.VERTICAL);
            column.addView(bar);
            if (page != null) {
                ViewGroup.LayoutParams lp = page.getLayoutParams();
                content.removeView(page);
                column.addView(page, new LinearLayout.LayoutParams(
                        lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width, 0, 1f));
            }
            content.addView(column, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return bar;
    }

    public EduBar setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setBackgroundColor(int color) {
        mRoot.setBackgroundColor(color);
    }

    public void setBackButtonRes(int resId) {
        mBackButton.setImageResource(resId);
    }

    public void setBackBtnClickLinstener(View.OnClickListener listener) {
        mBackButton.setOnClickListener(listener);
    }

    public void hideGrayLine() {
        mGrayLine.setVisibility(View.GONE);
    }

    public void showGrayLine() {
        mGrayLine.setVisibility(View.VISIBLE);
    }
}
