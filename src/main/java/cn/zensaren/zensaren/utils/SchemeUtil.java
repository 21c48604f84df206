package cn.zensaren.zensaren.utils;

import android.text.TextUtils;

public class SchemeUtil {

    /**
     * 自定义跳转原生页面scheme
     */
    public static final String PLAYPLUS_URI_SCHEME = "app";

    /**
     * 显示用户信息
     */
    public static final String USERINFO = "playplus.user";
    public static final String USER_TYPE = "type";
    public static final String USER_ID = "uid";

    /**
     * 显示地图
     */
    public static final String SHOW_MAP = "playplus.map";
    public static final String LAT = "lat";
    public static final String LON = "lon";
    public static final String ADDRESS = "address";

    /**
     * 拨打电话
     */
    public static final String CALL_TEL = "tel";


    /**
     * 是否带有指定scheme
     */
    private static boolean isAssignedScheme(String link, String scheme) {
        // An empty or null link gives false. The test is a plain prefix, so anything after the
        // host name, such as a query string, still matches.
        return TextUtils.isEmpty(link) ? false : link.startsWith(PLAYPLUS_URI_SCHEME + "://" + scheme);
    }

    /**
     * 是否展示用户信息
     */
    public static boolean isShowUserScheme(String link) {
        return isAssignedScheme(link, USERINFO);
    }

    /**
     * 是否显示地图
     */
    public static boolean isShowMapScheme(String link) {
        return isAssignedScheme(link, SHOW_MAP);
    }

    /**
     * 是否拨打电话
     */
    public static boolean isCallTelScheme(String link) {

        // Unlike the other checks, this one has no empty test, so link must not be null.
        return link.startsWith(CALL_TEL);
    }

}
