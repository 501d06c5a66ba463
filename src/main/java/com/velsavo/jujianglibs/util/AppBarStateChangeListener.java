package com.velsavo.jujianglibs.util;

import android.support.design.widget.AppBarLayout;

/**
 * Tells, at each move of an app bar, whether it is fully open, fully closed or in between, and
 * how far it is closed (0 to 100 percent).
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED, COLLAPSED, IDLE
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int range = appBarLayout.getTotalScrollRange();
        int closed = Math.abs(verticalOffset);
        State state;
        if (closed == 0) {
            state = State.EXPANDED;
        } else if (range > 0 && closed >= range) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        int percent = range > 0 ? Math.min(100, closed * 100 / range) : 0;
        onStateChanged(appBarLayout, state, percent);
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int persent);
}
