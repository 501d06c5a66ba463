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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * AbPullToRefreshView 顶部的下拉刷新头：转圈、状态文字和上次刷新时间。
 */
public class AbListViewHeader extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    private ProgressBar mProgressBar;
    private TextView mTvTips;
    private TextView mTvTime;
    private int mState = -1;
    private int mHeaderHeight;
    private String mLastRefreshTime;

    public AbListViewHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        int size = mHeaderHeight / 2;
        mProgressBar = new ProgressBar(context);
        LayoutParams pbParams = new LayoutParams(size, size);
        pbParams.rightMargin = size / 2;
        addView(mProgressBar, pbParams);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        mTvTips = new TextView(context);
        mTvTips.setTextColor(Color.GRAY);
        mTvTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvTime = new TextView(context);
        mTvTime.setTextColor(Color.GRAY);
        mTvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mTvTime.setVisibility(GONE);
        texts.addView(mTvTips);
        texts.addView(mTvTime);
        addView(texts);
        setState(STATE_NORMAL);
    }

    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    public void setState(int state) {
        if (state == mState) {
            return;
        }
        if (state == STATE_REFRESHING) {
            mProgressBar.setVisibility(View.VISIBLE);
            mTvTips.setText("正在刷新...");
        } else if (state == STATE_READY) {
            mProgressBar.setVisibility(View.INVISIBLE);
            mTvTips.setText("松开刷新");
        } else {
            mProgressBar.setVisibility(View.INVISIBLE);
            mTvTips.setText("下拉刷新");
            if (mState == STATE_REFRESHING) {
                mLastRefreshTime = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
            }
        }
        if (mLastRefreshTime != null) {
            mTvTime.setText("上次刷新：" + mLastRefreshTime);
            mTvTime.setVisibility(VISIBLE);
        }
        mState = state;
    }

    public int getState() {
        return mState;
    }

    public CharSequence getTipsText() {
        return mTvTips.getText();
    }

    /** 设置刷新时转圈的图片 */
    public void setHeaderProgressBarDrawable(Drawable drawable) {
        if (drawable != null) {
            mProgressBar.setIndeterminateDrawable(drawable);
        }
    }
}
