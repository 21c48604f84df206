/*
 * Keeps the user's profile, login status, app config and small counters in private
 * SharedPreferences files and reads them back, so screens share one on-device record. save and
 * getUser write and rebuild the profile in the user file. delete resets the connect, status, user
 * and config files on sign-out. The isUserLogin family reads the isLogin flag in the status file,
 * and getBaseUrl rewrites the shared NetEngine.BASE_URL as a side effect.
 */
package cn.zensaren.zensaren.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.ConfigBean;
import cn.zensaren.zensaren.model.login.AvatarBean;
import cn.zensaren.zensaren.model.login.UserBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.ui.login.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 用户工具类
 */
public class UserUtils {


    /**
     * 保存用户信息
     *
     * @param mContext
     * @param user
     */
    public static void save(Context mContext, UserBean user) {
        // Each field goes through its own editor and apply, so the writes are queued one by one
        // rather than committed as one batch; the login flag in the status file is not touched
        // here.
        SharedPreferences preferences = mContext.getSharedPreferences("user",
                Context.MODE_PRIVATE);

        preferences.edit().putInt("uid", user.getUid()).apply();
        preferences.edit().putString("type", user.getType()).apply();
        preferences.edit().putString("nickname", user.getNickname()).apply();
        preferences.edit().putString("name", user.getBaby_name()).apply();
        preferences.edit().putString("sex", user.getBaby_sex()).apply();
        preferences.edit().putLong("birthday", user.getBaby_birthday()).apply();
        preferences.edit().putString("about", user.getAbout()).apply();
        // A missing avatar stores empty strings for all three sizes, so URLs left by a previous
        // user are overwritten.
        if (user.getAvatar() != null) {
            preferences.edit().putString("original", user.getAvatar().getOriginal()).apply();
            preferences.edit().putString("medium", user.getAvatar().getMedium()).apply();
            preferences.edit().putString("thumbnail", user.getAvatar().getThumbnail()).apply();
        } else {
            preferences.edit().putString("original", "").apply();
            preferences.edit().putString("medium", "").apply();
            preferences.edit().putString("thumbnail", "").apply();
        }
        // Runs after every field is queued; apply updates the in-memory preferences at once, so
        // any read of this file made here sees the new values.
        Utils.identifyUserInfo(mContext);
    }

    /**
     * 设置是否绑定手机
     */
    public static void setBindPhone(Context mContext, int is_bind_phone) {
        SharedPreferences preferences = mContext.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        preferences.edit().putInt("is_bind_phone", is_bind_phone).apply();
    }

    /**
     * 获取是否绑定手机
     *
     * @param mContext
     * @return
     */
    public static boolean isBindPhone(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        // Only a stored 1 counts as bound; any other value, or no value, reads as not bound.
        return preferences.getInt("is_bind_phone", 0) == 1;
    }

    /**
     * 获取是否已索取分享统计
     *
     * @param mContext
     * @return
     */
    public static boolean getIsSharedInfo(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        return preferences.getBoolean("is_shared_info", false);
    }

    /**
     * 设置索取分享统计
     */
    public static void setIsSharedInfo(Context mContext, boolean isSharedInfo) {
        SharedPreferences preferences = mContext.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        preferences.edit().putBoolean("is_shared_info", isSharedInfo).apply();
    }

    /**
     * 获取分享统计次数
     *
     * @param mContext
     * @return
     */
    public static int getShareCount(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        // Defaults to 0 and changes only through setShareCount; nothing here resets it per day.
        return preferences.getInt("get_share_count", 0);
    }

    /**
     * 设置分享统计次数
     */
    public static void setShareCount(Context mContext, int shareCount) {
        SharedPreferences preferences = mContext.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        preferences.edit().putInt("get_share_count", shareCount).apply();
    }

    /**
     * 获取分享统计
     *
     * @param mContext
     * @return
     */
    public static boolean getTodaySharedInfo(Context mContext) {
        // Today's date in the default locale and time zone, formatted yyyy/MM/dd, is itself the
        // preference key, so the flag answers only for the current day and reads false once the
        // date changes.
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy/MM/dd");
        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);
        String dateString = mFormat.format(date);
        SharedPreferences preferences = mContext.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        return preferences.getBoolean(mFormat.format(date), false);
    }

    /**
     * 设置分享统计
     */
    public static void setTodaySharedInfo(Context mContext) {
        // Marks today's date key true; each day writes a new key, and entries for earlier days
        // remain in the file.
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy/MM/dd");
        long currentTime = System.currentTimeMillis();
        Date date = new Date(currentTime);
        String dateString = mFormat.format(date);
        SharedPreferences preferences = mContext.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        preferences.edit().putBoolean(mFormat.format(date), true).apply();
    }

    /**
     * 删除用户信息
     *
     * @param mContext
     */
    public static void delete(Context mContext) {

        // Sign-out resets four files by overwriting values rather than removing them, so readers
        // afterwards see these reset values instead of their own defaults.
        SharedPreferences connectPre = mContext.getSharedPreferences(
                "connect", Context.MODE_PRIVATE);
        connectPre.edit().putString("cookie", "").apply();
        connectPre.edit().putString("token", "").apply();

        SharedPreferences preferences = mContext.getSharedPreferences(
                "status", Context.MODE_PRIVATE);
        preferences.edit().putBoolean("isLogin", false).apply();
        preferences.edit().putBoolean("isPhone", false).apply();

        SharedPreferences userPre = mContext.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        // uid and birthday become -1, so getUid and getUser return -1 after sign-out, not the 0
        // they return when nothing was ever saved.
        userPre.edit().putInt("uid", -1).apply();
        userPre.edit().putString("type", "").apply();
        userPre.edit().putString("nickname", "").apply();
        userPre.edit().putString("name", "").apply();
        userPre.edit().putString("sex", "").apply();
        userPre.edit().putLong("birthday", -1).apply();
        userPre.edit().putString("about", "").apply();
        userPre.edit().putString("original", "").apply();
        userPre.edit().putString("medium", "").apply();
        userPre.edit().putString("thumbnail", "").apply();
        userPre.edit().putString("tel", "").apply();

        SharedPreferences configPre = mContext.getSharedPreferences(
                "config", Context.MODE_PRIVATE);
        configPre.edit().putString("invite_link", "").apply();
        configPre.edit().putString("official_sina_account", "").apply();
        configPre.edit().putString("filter_conditions_update_timestamp", "").apply();
        configPre.edit().putString("search_filter_update_timestamp", "").apply();
        // isUpdate is forced true and the stored timestamp emptied, so the next saveConfig reports
        // a change unless the server timestamp is also empty.
        configPre.edit().putBoolean("isUpdate", true).apply();
        configPre.edit().putInt("isPop", 0).apply();

    }

    /**
     * 保存配置信息
     *
     * @param mContext
     * @param config
     */
    public static void saveConfig(Context mContext, ConfigBean config) {
        SharedPreferences preferences = mContext.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        preferences.edit().putString("invite_link", config.getInvite_link())
                .apply();
        preferences.edit()
                .putString("official_sina_account",
                        config.getOfficial_sina_account()).apply();
        // The old timestamp must be read before the write below replaces it; isUpdate becomes true
        // whenever the two differ, for example a stored empty string against any non-empty server
        // value, or a null server value.
        String oldUpdate = preferences.getString("filter_conditions_update_timestamp", "");
        if (oldUpdate.equals(config.getFilter_conditions_update_timestamp())) {
            preferences.edit().putBoolean("isUpdate", false).apply();
        } else {
            preferences.edit().putBoolean("isUpdate", true).apply();
        }
        preferences.edit()
                .putString("filter_conditions_update_timestamp", config.getFilter_conditions_update_timestamp()).apply();
        // The server's integer is stored unchanged; isPop later treats any non-zero value as true.
        preferences.edit().putInt("isPop", config.getApp_popup_android()).apply();
        preferences.edit().putString("search_filter_update_timestamp", config.getSearch_filter_update_timestamp()).apply();
    }

    /**
     * 获取是否展示弹窗的配置
     *
     * @param mContext
     * @return
     */
    public static boolean isPop(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("config",
                Context.MODE_PRIVATE);
        int isPop = preferences.getInt("isPop", 0);
        return isPop != 0;
    }


    /**
     * 设置视频计数
     *
     * @param mContext
     * @param count
     */
    public static void setCount(Context mContext, int count) {
        // Uses the same key, count, as the course series counter but a separate file, so the two
        // counters never overwrite each other.
        SharedPreferences preferences = mContext.getSharedPreferences("video",
                Context.MODE_PRIVATE);
        preferences.edit().putInt("count", count).apply();
    }

    /**
     * 设置课程系列推荐的播放次数
     *
     * @param mContext
     * @param count
     */
    public static void setCourseSeriesPlayCount(Context mContext, int count) {
        // Writes only count and leaves the version stamp to getCourseSeriesPlayCount; a count set
        // before the first get survives that first call, which returns 0, and is read on the next
        // one.
        SharedPreferences preferences = mContext.getSharedPreferences("top_video",
                Context.MODE_PRIVATE);
        preferences.edit().putInt("count", count).apply();
    }

    /**
     * 获取课程系列推荐的播放次数，版本变化时清零
     *
     * @param mContext
     * @return
     */
    public static int getCourseSeriesPlayCount(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("top_video",
                Context.MODE_PRIVATE);
        // A stored version of 0 means none was recorded yet, so the current app version is stored
        // and 0 is returned without reading count.
        int version = preferences.getInt("version", 0);
        int count = 0;
        if (version == 0) {
            preferences.edit().putInt("version", Utils.getVersion(mContext)).apply();
        } else {
            // A matching version returns the saved count. A different one stores the new version,
            // zeroes count and returns 0: with version 5 and count 3 stored, the first call under
            // version 6 yields 0.
            if (version == Utils.getVersion(mContext)) {
                count = preferences.getInt("count", 0);
            } else {
                preferences.edit().putInt("version", Utils.getVersion(mContext)).apply();
                preferences.edit().putInt("count", 0).apply();
            }
        }
        return count;
    }

    /**
     * 获取视频计数
     *
     * @param mContext
     * @return
     */
    public static int getCount(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("video",
                Context.MODE_PRIVATE);
        return preferences.getInt("count", 0);
    }

    /**
     * 判断用户是否登录，未登录时打开登录页
     *
     * @param mContext
     * @return
     */
    public static boolean isUserLogin(Context mContext) {
        // Has a side effect: when isLogin is false or absent it opens the login screen, so callers
        // that only want the answer should use checkUserLogin.
        boolean isLogin = true;
        SharedPreferences preferences = mContext.getSharedPreferences("status",
                Context.MODE_PRIVATE);
        isLogin = preferences.getBoolean("isLogin", false);
        if (!isLogin) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
            // The custom enter animation applies only when the context is an Activity, since
            // overridePendingTransition is an Activity method.
            if (mContext instanceof Activity) {
                ((Activity) mContext).overridePendingTransition(R.anim.dialog_enter_anim, 0);
            }
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * 判断用户是否登录,带requestCode的方式
     *
     * @param mContext
     * @return
     */
    public static boolean isUserLoginForResult(Context mContext, int requestCode) {
        boolean isLogin = true;
        SharedPreferences preferences = mContext.getSharedPreferences("status",
                Context.MODE_PRIVATE);
        isLogin = preferences.getBoolean("isLogin", false);
        if (!isLogin) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            // With an Activity, the login screen is started for a result under requestCode; any
            // other context starts it plainly, so no result comes back.
            if (mContext instanceof Activity) {
                ((Activity) mContext).overridePendingTransition(R.anim.dialog_enter_anim, 0);
                ((Activity) mContext).startActivityForResult(intent, requestCode);
            } else {
                mContext.startActivity(intent);
            }
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * 判断用户是否登录
     *
     * @param mContext
     * @return
     */
    public static boolean checkUserLogin(Context mContext) {
        // Ignores its argument and reads the application context's status file, so it accepts any
        // context and never opens the login screen.
        SharedPreferences preferences = PBApplication.sApplicationContext.getSharedPreferences("status",
                Context.MODE_PRIVATE);
        return preferences.getBoolean("isLogin", false);
    }

    /**
     * 获取用户的uid
     *
     * @return
     */
    public static int getUid(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        return preferences.getInt("uid", 0);
    }


    /**
     * 获取用户的tel
     *
     * @return
     */
    public static String getTel(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        return preferences.getString("tel", "");
    }

    /**
     * 获取用户数据
     *
     * @return
     */
    public static UserBean getUser(Context mContext) {
        // Rebuilds a fresh UserBean from stored values with defaults of 0 or empty string and
        // always attaches a non-null AvatarBean; the stored tel value is placed in the bean
        // through setFrom.
        UserBean user = new UserBean();
        SharedPreferences preferences = mContext.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        user.setUid(preferences.getInt("uid", 0));
        user.setType(preferences.getString("type", ""));
        user.setNickname(preferences.getString("nickname", ""));
        user.setBaby_name(preferences.getString("name", ""));
        user.setBaby_sex(preferences.getString("sex", ""));
        user.setBaby_birthday(preferences.getLong("birthday", 0));
        user.setAbout(preferences.getString("about", ""));
        user.setFrom(preferences.getString("tel", ""));

        AvatarBean avatar = new AvatarBean();
        avatar.setOriginal(preferences.getString("original", ""));
        avatar.setMedium(preferences.getString("medium", ""));
        avatar.setThumbnail(preferences.getString("thumbnail", ""));
        user.setAvatar(avatar);
        return user;
    }

    /**
     * 设置分享切换标示
     *
     * @param mContext
     * @param isShare
     */
    public static void setShareFlag(Context mContext, boolean isShare) {
        SharedPreferences preferences = mContext.getSharedPreferences("share_flag",
                Context.MODE_PRIVATE);
        preferences.edit().putBoolean("is_share", isShare).apply();
    }

    /**
     * 获取分享切换标示
     *
     * @param mContext
     * @return
     */
    public static boolean getShareFlag(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("share_flag",
                Context.MODE_PRIVATE);
        // The share flag and the view flag each live in their own file and read false until set.
        return preferences.getBoolean("is_share", false);
    }

    /**
     * 设置浏览标示
     *
     * @param mContext
     * @param isShare
     */
    public static void setFirstFlag(Context mContext, boolean isShare) {
        SharedPreferences preferences = mContext.getSharedPreferences("first_flag",
                Context.MODE_PRIVATE);
        preferences.edit().putBoolean("is_view", isShare).apply();
    }

    /**
     * 获取浏览标识
     *
     * @param mContext
     * @return
     */
    public static boolean getFirstFlag(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences("first_flag",
                Context.MODE_PRIVATE);
        return preferences.getBoolean("is_view", false);
    }

    /**
     * 获取Base_URL
     *
     * @param Url
     * @return
     */
    public static String getBaseUrl(String Url) {
        // Reads isLogin from the application context's status file. While signed out, it points
        // the shared NetEngine.BASE_URL at the official or staging host chosen by
        // PreferencesStorageUtil.isOfficialUrl and logs it; while signed in, it leaves whatever
        // BASE_URL already holds.
        SharedPreferences preferences = PBApplication.sApplicationContext.getSharedPreferences("status",
                Context.MODE_PRIVATE);
        boolean isLogin = preferences.getBoolean("isLogin", false);
        if (!isLogin) {
            String baseUrl;
            if (PreferencesStorageUtil.isOfficialUrl(PBApplication.sApplicationContext)) {
                baseUrl = "http://app.official.example/";
            } else {
                baseUrl = "http://app.staging.example/";
            }
            NetEngine.BASE_URL = baseUrl;
            Log.e("testurl", baseUrl);
        }
        // Plain concatenation: both hosts set above end in a slash, so a Url of api/list yields
        // the host followed by api/list, while a leading slash in Url would give a double slash.
        return NetEngine.BASE_URL + Url;
    }
}
