// Stand-in for ShareSDK (cn.sharesdk, Mob; not served by any registry here).
package cn.sharesdk.framework;

/**
 * Hands out the sharing platforms by name.
 */
public class ShareSDK {

    /** Returns a platform called name; every action on it fails, as no platform app is here. */
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
