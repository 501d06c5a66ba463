package com.velsavo.jujianglibs.util;

import com.umeng.analytics.MobclickAgent;

/**
 * Counts an event of the app with the analytics SDK.
 */
public class MobclickAgentUtils {

    public static void onEvent(String eventId) {
        MobclickAgent.onEvent(UIUtil.getContext(), eventId);
    }
}
