// Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent. Nothing is sent to
// the analytics cloud: sessions, page views and events are recorded in memory and can be read back.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    private static final List<String> sRecords = new ArrayList<String>();

    private static synchronized void record(String line) {
        sRecords.add(line);
    }

    public static void onResume(Context context) {
        record("resume:" + context.getClass().getName());
    }

    public static void onPause(Context context) {
        record("pause:" + context.getClass().getName());
    }

    public static void onPageStart(String page) {
        record("pageStart:" + page);
    }

    public static void onPageEnd(String page) {
        record("pageEnd:" + page);
    }

    public static void onEvent(Context context, String eventId) {
        record("event:" + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        record("event:" + eventId + (attributes == null ? "" : attributes.toString()));
    }

    /** What was recorded so far, oldest first: "resume:", "pause:", "pageStart:", "pageEnd:" or "event:" and the name. */
    public static synchronized List<String> getRecords() {
        return Collections.unmodifiableList(new ArrayList<String>(sRecords));
    }
}
