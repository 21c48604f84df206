/*
 * Holds the intent action strings the app's broadcasts use, such as the share success and error
 * actions sent by ShareActionListener. A sender and its receivers are linked only through these
 * exact strings. Changing a value therefore cuts off any receiver still registered with the old
 * one.
 */
package cn.zensaren.zensaren.utils;

/**
 * APP 全局静态常量类
 */
public class GlobleUtils {

    /**
     * The prefixes differ between groups of actions, so receivers should refer to the constant
     * rather than retype the string.
     */
    public static final String ACTION_USER_CHANGE = "com.playplus.pb.action.user.change"; // 用户信息改变
    public static final String ACTION_LOGOUT = "com.playplus.pb.action.logout";
    public static final String ACTION_LOGIN = "com.playplus.pb.action.login";
    public static final String ACTION_YOUZAN_LOGIN_FAIL = "com.playplus.pb.action.youzan.login.fail";

    public static final String ACTION_RECOMMENDFRAGMENT_REFRESH = "com.playplus.pb.action.maintabrecommendfragment.refresh";
    /**
     * Sent by ShareActionListener after a completed share, and the error action below after a
     * failed one.
     */
    public static final String ACTION_SHARE_SUCCESS = "cn.playplus.pb.action.share.success";
    public static final String ACTION_SHARE_ERROR = "cn.playplus.pb.action.share.error";
    public static final String ACTION_COLLECTION_SUCCESS = "cn.playplus.pb.action.collection.success";
    public static final String ACTION_COLLECTION_ERROR = "cn.playplus.pb.action.collection.error";
    public static final String ACTION_SUBSCRIPTION_SUCCESS = "cn.playplus.pb.action.subscription.success";
    public static final String ACTION_DELETE_SUCCESS = "cn.playplus.pb.action.delete.success";
    public static final String ACTION_DELETE_ERROR = "cn.playplus.pb.action.delete.error";
    public static final String ACTION_PRAISE_SUCCESS = "cn.playplus.pb.action.praise.success";
    public static final String ACTION_PRAISE_ERROR = "cn.playplus.pb.action.praise.error";
    public static final String ACTION_ADD_SHARE_COUNT = "cn.playplus.pb.action.add.share.count";
    public static final String ACTION_REFRESH_HOME = "cn.playplus.pb.action.refresh.home";//返回首页的刷新
    public static final String ACTION_DELETE_PRAISE_SUCCESS = "cn.playplus.pb.action.delete.praise.success";
    public static final String ACTION_DELETE_PRAISE_ERROR = "cn.playplus.pb.action.delete.praise.error";
}
