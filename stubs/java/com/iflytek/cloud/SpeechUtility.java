// Stand-in for the iFlytek speech SDK (com.iflytek.cloud; not served by any registry here).
package com.iflytek.cloud;

import android.content.Context;

/**
 * SDK set-up; the stand-in needs none.
 */
public class SpeechUtility {

    /**
     * This does nothing here, whereas the iFlytek SDK sets itself up from the given params.
     */
    public static void createUtility(Context context, String params) {
    }
}
