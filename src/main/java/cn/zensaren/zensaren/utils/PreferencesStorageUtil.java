/*
 * Wraps one private preferences file with typed getters and setters, plus named flags for first
 * launch, debug mode and the official-server choice. Each read falls back to "", false, 0 or true
 * as the method states, and writes go through apply. Lists are stored as a Java-serialized object
 * in Base64 text, so setListValue and getListValue must be used as a pair and the elements must be
 * Serializable.
 */
package cn.zensaren.zensaren.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import cn.zensaren.zensaren.PBApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PreferencesStorageUtil {

    private static final String PREFERENCES_NAME = "cn_playplus_android";

    /**
     * The key includes PBApplication.sVersionName, so each new version name starts with no stored
     * flag. isFirstLaunch then reports true again until setFirstLaunch runs.
     */
    private static final String IS_LAUNCH_FIRST = "is_first_launch" + PBApplication.sVersionName;
    private static final String IS_OFFICIAL_URL = "is_official";
    private static final String DEBUG_MODE = "debug_mode";


    /**
     * 是否第一次启动
     */
    public static boolean isFirstLaunch(Context context) {

        // A null context gives true, the same as a fresh install.
        boolean isFirstLaunch = true;

        if (null != context) {

            SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            isFirstLaunch = pref.getBoolean(IS_LAUNCH_FIRST, true);

        }

        return isFirstLaunch;

    }

    public static void setFirstLaunch(Context context) {

        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean(IS_LAUNCH_FIRST, false);

        editor.apply();

    }


    public static boolean isDebugMode(Context context) {
        if (null == context) {
            // A null context reports debug mode on, while a real context defaults to off.
            return true;
        } else {
            return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(DEBUG_MODE, false);
        }

    }

    /**
     * Only ever stores true; nothing in this class sets the flag back to false.
     */
    public static void setDebugMode(Context context) {

        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean(DEBUG_MODE, true);

        editor.apply();

    }


    /**是否使用正式环境测试*/
    public static boolean isOfficialUrl(Context context) {
        // Defaults to true, both for a null context and when the key was never set.
        return null != context ? context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(IS_OFFICIAL_URL, true) : true;
    }


    /**
     * 设置
     * @param isOfficial {@code true} 线上正式版本，{@code false} 测试版本
     */
    public static void setOfficialUrl(Context context, boolean isOfficial) {

        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean(IS_OFFICIAL_URL, isOfficial);

        editor.apply();

    }


    /**
     * 获取String型配置数据
     */
    public static String getStringValue(Context context, String key) {

        // A missing key gives an empty string, not null.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(key, "");

    }


    /**
     * 获取Boolean型配置数据
     */
    public static boolean getBooleanValue(Context context, String key, boolean defaultFlag) {

        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        return pref.getBoolean(key, defaultFlag);

    }


    /**
     * 获取int型配置数据
     */
    public static int getIntValue(Context context, String key) {

        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        return pref.getInt(key, 0);

    }


    /**
     * 获取long型配置数据
     */
    public static long getLongValue(Context context, String key) {

        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getLong(key, 0l);

    }


    /**
     * 获取float型配置数据
     */
    public static float getFloatValue(Context context, String key) {

        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getFloat(key, 0.0f);

    }


    /**
     * 获取List型配置数据
     */
    public static List getListValue(Context context, String key, List list) {

        // The given list is cleared and then replaced by the deserialized one, so the caller's
        // list ends up empty either way and only the returned list holds the data.
        if(list==null) {

            list = new ArrayList();

        }

        list.clear();

        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        String listString = pref.getString(key, "");

        // A missing key decodes to zero bytes. ObjectInputStream then throws on the empty stream,
        // the catch swallows it, and the cleared list is returned.
        byte[] listBytes = Base64.decode(listString.getBytes(), Base64.DEFAULT);

        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(listBytes);

        try {

            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);

            list = (List)objectInputStream.readObject();

            objectInputStream.close();

            byteArrayInputStream.close();

        } catch(Exception e) {

        }

        // Returns the deserialized list on success, and otherwise the cleared input list or a new
        // empty list.
        return list;

    }


    /**
     * 保存String型配置数据
     */
    public static void setStringValue(Context context, String key, String value) {

        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();

        editor.putString(key, value).apply();

    }


    /**
     * 保存boolean型配置数据
     */
    public static void setBooleanValue(Context context, String key, boolean value) {

        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();

        editor.putBoolean(key, value).apply();

    }


    /**
     * 保存int型配置数据
     */
    public static void setIntValue(Context context, String key, int value) {

        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();

        editor.putInt(key, value).apply();

    }


    /**
     * 保存long型配置数据
     */
    public static void setLongValue(Context context, String key, long value) {

        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();

        editor.putLong(key, value).apply();

    }


    /**
     * 保存float型配置数据
     */
    public static void setFloatValue(Context context, String key, float value) {

        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = pref.edit();

        editor.putFloat(key, value).apply();

    }


    /**
     * 保存List型配置数据
     */
    public static void setListValue(Context context, String key, List<?> value) {

        // A null value leaves any stored entry for the key unchanged.
        if(value!=null) {

            SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = pref.edit();

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream= null;

            try {
                objectOutputStream= new ObjectOutputStream(byteArrayOutputStream);
                objectOutputStream.writeObject(value);

                // Closing the byte stream first is harmless, because ByteArrayOutputStream.close
                // has no effect. The object stream's final flush still reaches the buffer before
                // toByteArray reads it.
                byteArrayOutputStream.close();
                objectOutputStream.close();

            } catch(Exception e) {
                try {
                    byteArrayOutputStream.close();
                    objectOutputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

            }

            String listString = null;

            try {
                // Base64 turns the binary form into text that putString can hold, and getListValue
                // reverses it with the same DEFAULT flag.
                listString = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));
            } catch(Exception e) {

            }

            editor.putString(key, listString).apply();

        }

    }

}
