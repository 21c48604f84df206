// Stand-in for the JPush SDK (cn.jpush.android.api; not served by any registry here).
package cn.jpush.android.api;

import android.content.Context;

/**
 * Look of push notifications: small icon, Notification flags and defaults.
 */
public class BasicPushNotificationBuilder {

    /**
     * These fields are only kept and no notification is shown, unlike JPush, which builds
     * notifications from them.
     */
    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
