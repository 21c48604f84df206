/*
 * Stores server version info from an InfoBean in the private "info" preferences and reads parts of
 * it back to decide on and drive an app update. Until save has run, each getter returns its
 * default, and isUpdate compares against a build number of 0. The mode, type and equipment
 * constants serve as those defaults and name the values the getters can return.
 */
package cn.zensaren.zensaren.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.model.InfoBean;

public class InfoUtils {
    //更新模式
    public static final int UPDATA_MODE_NORMAL = 0;
    public static final int UPDATA_MODE_NOTIFICATION = 1;
    public static final int UPDATA_MODE_MUST = 2;
    //2表示自动更新；1表示手动更新
    public static final int UPDATE_TYPE_AUTO = 2;
    public static final int UPDATE_TYPE_MANUAL = 1;
    //安卓
    public static final int EQUIPMENT_ANDROID = 3;
    //安卓pad
    public static final int EQUIPMENT_ANDROID_PAD = 4;

    public static void save(Context context, InfoBean bean) {
        SharedPreferences sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        // Each key goes through its own editor and apply, so the ten writes are queued separately
        // rather than as one commit.
        sp.edit().putString("title", bean.getTitle()).apply();
        sp.edit().putString("equipment_name", bean.getEquipment_name()).apply();
        sp.edit().putInt("build_number", bean.getBuild_number()).apply();
        sp.edit().putString("version_number", bean.getVersion_number()).apply();
        sp.edit().putInt("update_mode", bean.getUpdate_mode()).apply();
        sp.edit().putString("release_date", bean.getRelease_date()).apply();
        sp.edit().putString("os_require", bean.getOs_require()).apply();
        sp.edit().putString("download_channel", bean.getDownload_channel()).apply();
        sp.edit().putString("download_url", bean.getDownload_url()).apply();
        sp.edit().putString("version_description", bean.getVersion_description()).apply();
    }


    public static boolean isUpdate(Context context) {
        SharedPreferences sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        // Example: a stored build of 12 against an sLocalVersion of 10 gives true. With nothing
        // stored, the default 0 is only greater than a negative local version.
        int serverVersion = sp.getInt("build_number", 0);
        return serverVersion > PBApplication.sLocalVersion;
    }

    public static int getUpdateMode(Context context) {
        SharedPreferences sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        return sp.getInt("update_mode", UPDATA_MODE_NORMAL);
    }

    public static String getDescription(Context context) {
        SharedPreferences sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        return sp.getString("version_description", "");
    }

    public static String getDownloadUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        return sp.getString("download_url", "");
    }

    /**
     * save never writes "update_type", so this returns UPDATE_TYPE_AUTO unless that key is stored
     * elsewhere.
     */
    public static int getUpdateType(Context context) {
        SharedPreferences sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        return sp.getInt("update_type", UPDATE_TYPE_AUTO);
    }

    /**
     * save never writes "equipment", so this returns EQUIPMENT_ANDROID unless that key is stored
     * elsewhere.
     */
    public static int getEquipment(Context context) {
        SharedPreferences sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        return sp.getInt("equipment", EQUIPMENT_ANDROID);
    }

}
