// Stand-in for the Youzan shop SDK (com.youzan.androidsdk; not served by any registry here).
package com.youzan.androidsdk.event;

import android.content.Context;

import com.youzan.androidsdk.model.goods.GoodsShareModel;

/**
 * The page is to be shared.
 */
public abstract class AbsShareEvent {
    public abstract void call(Context context, GoodsShareModel data);
}
