/*
 * Exposes a compile-time debug flag, set to true, through isDebugMode.
 */
package cn.zensaren.zensaren.utils;

public class AppConfig {

    private static final boolean sDebugMode = true;

    public static boolean isDebugMode() {
        return sDebugMode;
    }

}
