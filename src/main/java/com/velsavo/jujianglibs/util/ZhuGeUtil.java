package com.velsavo.jujianglibs.util;

import com.umeng.analytics.MobclickAgent;

/**
 * Records what the user does (the name of the screen or button used) with the analytics SDK.
 */
public class ZhuGeUtil {

    public static void recordUserEvent(String event) {
        MobclickAgent.onEvent(UIUtil.getContext(), event);
    }
}
