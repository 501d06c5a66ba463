// Stand-in for JPush's cn.jpush.android.api.BasicPushNotificationBuilder: the notification
// flags and defaults the app chooses for pushed messages.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    public int notificationFlags;
    public int notificationDefaults;
    public BasicPushNotificationBuilder(Context context) {
    }
}
