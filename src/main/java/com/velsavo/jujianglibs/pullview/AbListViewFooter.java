package com.velsavo.jujianglibs.pullview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * AbPullToRefreshView 底部的上拉加载更多：转圈和状态文字。
 */
public class AbListViewFooter extends LinearLayout {

    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;

    private ProgressBar mProgressBar;
    private TextView mTvTips;
    private int mState = -1;
    private int mFooterHeight;

    public AbListViewFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mFooterHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());
        int size = mFooterHeight / 2;
        mProgressBar = new ProgressBar(context);
        LayoutParams pbParams = new LayoutParams(size, size);
        pbParams.rightMargin = size / 2;
        addView(mProgressBar, pbParams);
        mTvTips = new TextView(context);
        mTvTips.setTextColor(Color.GRAY);
        mTvTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(mTvTips);
        setState(STATE_READY);
    }

    public int getFooterHeight() {
        return mFooterHeight;
    }

    public void setState(int state) {
        if (state == STATE_LOADING) {
            mProgressBar.setVisibility(View.VISIBLE);
            mTvTips.setText("正在加载...");
        } else {
            mProgressBar.setVisibility(View.GONE);
            mTvTips.setText("上拉加载更多");
        }
        mState = state;
    }

    public int getState() {
        return mState;
    }

    public CharSequence getTipsText() {
        return mTvTips.getText();
    }

    /** 设置加载时转圈的图片 */
    public void setFooterProgressBarDrawable(Drawable drawable) {
        if (drawable != null) {
            mProgressBar.setIndeterminateDrawable(drawable);
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
