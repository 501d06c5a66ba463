// Stand-in for the JPush cloud push SDK's cn.jpush.android.api.JPushInterface. No push server is
// reached: the alias, tags, push state, push time and notification builders the app hands it are
// kept in memory so they can be read back.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class JPushInterface {

    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static String sAlias;
    private static Set<String> sTags = new LinkedHashSet<String>();
    private static boolean sStopped;
    private static int sPushStartHour = 0;
    private static int sPushEndHour = 23;
    private static final Map<Integer, BasicPushNotificationBuilder> sBuilders =
            new HashMap<Integer, BasicPushNotificationBuilder>();

    public static void init(Context context) {
        sStopped = false;
    }

    public static synchronized void resumePush(Context context) {
        sStopped = false;
    }

    public static synchronized void stopPush(Context context) {
        sStopped = true;
    }

    public static synchronized boolean isPushStopped(Context context) {
        return sStopped;
    }

    /** Keeps the alias (an empty alias clears it) and answers the callback with 0 (success). */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        Set<String> tags;
        synchronized (JPushInterface.class) {
            sAlias = (alias == null || alias.length() == 0) ? null : alias;
            tags = getTags();
        }
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    /** Sequence-numbered form: keeps the alias. */
    public static synchronized void setAlias(Context context, int sequence, String alias) {
        sAlias = (alias == null || alias.length() == 0) ? null : alias;
    }

    /** Sequence-numbered form: replaces the tags with the given ones. */
    public static synchronized void setTags(Context context, int sequence, Set<String> tags) {
        sTags = new LinkedHashSet<String>();
        if (tags != null) {
            sTags.addAll(tags);
        }
    }

    /** The alias last set, or null. */
    public static synchronized String getAlias() {
        return sAlias;
    }

    /** The tags last set. */
    public static synchronized Set<String> getTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<String>(sTags));
    }

    public static synchronized void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
        sBuilders.put(id, builder);
    }

    public static synchronized BasicPushNotificationBuilder getPushNotificationBuilder(Integer id) {
        return sBuilders.get(id);
    }

    /** Keeps the hours, start and end inclusive, in which push may show (the days are not kept). */
    public static synchronized void setPushTime(Context context, Set<Integer> weekDays, int startHour, int endHour) {
        sPushStartHour = startHour;
        sPushEndHour = endHour;
    }

    public static synchronized int getPushStartHour() {
        return sPushStartHour;
    }

    public static synchronized int getPushEndHour() {
        return sPushEndHour;
    }
}
