// Stand-in for the JPush SDK (cn.jpush.android.api; not served by any registry here).
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

/**
 * Push service entry point. No push server is reachable: init keeps no connection, the device has
 * no registration id, setting alias or tags fails, and nothing ever sends the actions below.
 */
public class JPushInterface {

    /** Sent when the user opens a push notification. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** The notification's extra fields, as JSON. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    /** Code passed to a TagAliasCallback when there is no push connection. */
    private static final int NO_CONNECTION = -1;

    /**
     * This does nothing, unlike JPush, where init starts the push service and registers the
     * device.
     */
    public static void init(Context context) {
    }

    /** Without a connection there is no id: always "". */
    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
    }

    /** Reports {@link #NO_CONNECTION} to the callback on the main thread. */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(NO_CONNECTION, alias, tags);
            }
        });
    }
}
