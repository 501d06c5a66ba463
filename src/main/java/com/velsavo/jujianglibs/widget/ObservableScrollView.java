/*
 * MyScrollView with an extra setter that takes the listener type from the util package and adapts
 * it onto the inherited listener slot.
 */
package com.velsavo.jujianglibs.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可以监听滚动位置的ScrollView，用于两个ScrollView同步滚动。
 */
public class ObservableScrollView extends MyScrollView {

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each call installs a new wrapper and replaces the previous listener. The wrapped callback
     * gets this view, typed as ObservableScrollView, plus the four offsets.
     */
    public void setScrollViewListener(final com.velsavo.jujianglibs.util.ScrollViewListener scrollViewListener) {
        // Unqualified ScrollViewListener here is the nested MyScrollView interface, so this calls
        // the inherited setter and not this method.
        setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                scrollViewListener.onScrollChanged(ObservableScrollView.this, x, y, oldx, oldy);
            }
        });
    }
}
