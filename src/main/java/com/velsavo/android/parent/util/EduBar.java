package com.velsavo.android.parent.util;

import android.app.Activity;

/**
 * The app's title bar types on top of the library's bar: 2 = back and title, 7 = back, title and
 * a text button on the right ({@link #mComplete}).
 */
public class EduBar extends com.velsavo.jujianglibs.util.EduBar {

    public EduBar(int type, Activity activity) {
        super(type == 7 ? 8 : 4, activity);
    }
}
