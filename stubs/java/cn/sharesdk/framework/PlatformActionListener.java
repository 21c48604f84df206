// Stand-in for ShareSDK (cn.sharesdk, Mob; not served by any registry here).
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Result of a platform action.
 */
public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
