// Stand-in for the Youzan shop SDK (com.youzan.androidsdk; not served by any registry here).
package com.youzan.androidsdk.basic;

/**
 * Adapter that {@link com.youzan.androidsdk.YouzanSDK#init} takes.
 */
public class YouzanBasicSDKAdapter {
}
