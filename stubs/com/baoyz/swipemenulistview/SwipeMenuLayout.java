// Stand-in for the SwipeMenuListView library's com.baoyz.swipemenulistview.SwipeMenuLayout: one
// list row, its content view lying over its menu buttons at the right edge. Sliding the content
// to the left shows the buttons.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuLayout extends FrameLayout {

    private View mContentView;
    private final LinearLayout mMenuView;
    private final SwipeMenu mMenu;
    private int mPosition;
    private boolean mOpen;

    public SwipeMenuLayout(Context context, SwipeMenu menu, final SwipeMenuListView listView) {
        super(context);
        mMenu = menu;
        mMenuView = new LinearLayout(context);
        mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            SwipeMenuItem item = menu.getMenuItem(i);
            // Each button shows only the item's title, in fixed white 16sp text. In the
            // SwipeMenuListView library, a menu button can also show the item's icon, and it uses
            // the item's own title colour and size.
            TextView button = new TextView(context);
            button.setText(item.getTitle());
            button.setTextColor(0xFFFFFFFF);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setBackgroundColor(item.getBackgroundColor());
            button.setGravity(Gravity.CENTER);
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listView.onMenuButtonClick(SwipeMenuLayout.this, index);
                }
            });
            mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        addView(mMenuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
    }

    void setContentView(View content) {
        if (content == mContentView) {
            return;
        }
        if (mContentView != null) {
            removeView(mContentView);
        }
        mContentView = content;
        if (content.getBackground() == null) {
            // the menu lies under the content, so the content must not be see-through
            content.setBackgroundColor(0xFFFFFFFF);
        }
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        content.setTranslationX(mOpen ? -getMenuWidth() : 0);
    }

    View getContentView() {
        return mContentView;
    }

    public SwipeMenu getMenu() {
        return mMenu;
    }

    public int getPosition() {
        return mPosition;
    }

    void setPosition(int position) {
        mPosition = position;
    }

    int getMenuWidth() {
        int width = 0;
        for (SwipeMenuItem item : mMenu.getMenuItems()) {
            width += item.getWidth();
        }
        return width;
    }

    /** Moves the content by dx from closed (0) towards fully open (-menu width). */
    void slideTo(float dx) {
        float x = Math.max(-getMenuWidth(), Math.min(0f, dx));
        if (mContentView != null) {
            mContentView.setTranslationX(x);
        }
    }

    float getOffset() {
        return mContentView == null ? 0f : mContentView.getTranslationX();
    }

    public void open() {
        mOpen = true;
        if (mContentView != null) {
            // Opening and closing here use a fixed 150 ms view animation. The library slides the
            // row with a Scroller, which can be given open and close interpolators.
            mContentView.animate().translationX(-getMenuWidth()).setDuration(150).start();
        }
    }

    public void close() {
        mOpen = false;
        if (mContentView != null) {
            mContentView.animate().translationX(0).setDuration(150).start();
        }
    }
}
