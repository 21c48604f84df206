// Stand-in for the Youzan shop SDK (com.youzan.androidsdk; not served by any registry here).
package com.youzan.androidsdk.event;

import android.content.Context;

/**
 * The page asks for the user's shop sign-in.
 */
public abstract class AbsAuthEvent {
    public abstract void call(Context context, boolean needLogin);
}
