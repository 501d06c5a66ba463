package com.velsavo.jujianglibs.util;

import com.velsavo.jujianglibs.widget.ObservableScrollView;

/**
 * Told when an {@link ObservableScrollView} scrolls, with the new and the old position.
 */
public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
