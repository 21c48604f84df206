// Stand-in for ShareSDK (cn.sharesdk, Mob; not served by any registry here).
package cn.sharesdk.tencent.qzone;

/**
 * Name of the QZone platform, for ShareSDK.getPlatform.
 */
public class QZone {
    public static final String NAME = "QZone";
}
