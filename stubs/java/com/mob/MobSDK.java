// Stand-in for the Mob SDK core (com.mob.MobSDK; not served by any registry here).
package com.mob;

import android.content.Context;

/**
 * SDK entry point; the sharing stand-in needs no set-up.
 */
public class MobSDK {

    /**
     * This does nothing here, whereas the Mob SDK sets itself up for the app.
     */
    public static void init(Context context) {
    }
}
