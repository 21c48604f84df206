// Stand-in for the Youzan shop SDK (com.youzan.androidsdk; not served by any registry here).
package com.youzan.androidsdk.event;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

/**
 * The page asks to pick a file with the given intent.
 */
public abstract class AbsChooserEvent {
    public abstract void call(Context context, Intent intent, int requestCode) throws ActivityNotFoundException;
}
