// Stand-in for the Youzan shop SDK (com.youzan.androidsdk; not served by any registry here).
package com.youzan.androidsdk;

import android.content.Context;

import com.youzan.androidsdk.basic.YouzanBasicSDKAdapter;

/**
 * SDK entry points. The stand-in keeps no shop session, so these do nothing.
 */
public class YouzanSDK {

    public static void isDebug(boolean debug) {
    }

    public static void init(Context context, String clientId, YouzanBasicSDKAdapter adapter) {
    }

    /**
     * These do nothing here, whereas the Youzan SDK sets itself up with the client id and syncs
     * tokens into its web cookies.
     */
    public static void sync(Context context, YouzanToken token) {
    }

    public static void userLogout(Context context) {
    }
}
