// Stand-in for the Youzan shop SDK (com.youzan.androidsdk; not served by any registry here).
package com.youzan.androidsdk.event;

import android.content.Context;

/**
 * The page's state changed (fired after each page has loaded).
 */
public abstract class AbsStateEvent {
    public abstract void call(Context context);
}
