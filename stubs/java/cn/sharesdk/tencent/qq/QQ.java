// Stand-in for ShareSDK (cn.sharesdk, Mob; not served by any registry here).
package cn.sharesdk.tencent.qq;

/**
 * Name of the QQ platform, for ShareSDK.getPlatform.
 */
public class QQ {
    public static final String NAME = "QQ";
}
