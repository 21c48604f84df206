// Stand-in for ShareSDK (cn.sharesdk, Mob; not served by any registry here).
package cn.sharesdk.wechat.friends;

/**
 * Name of the Wechat platform, for ShareSDK.getPlatform.
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
