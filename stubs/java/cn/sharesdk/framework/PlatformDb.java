// Stand-in for ShareSDK (cn.sharesdk, Mob; not served by any registry here).
package cn.sharesdk.framework;

/**
 * Stored account of a platform; with no sign-in there is no user.
 */
public class PlatformDb {

    public String getUserId() {
        return null;
    }
}
