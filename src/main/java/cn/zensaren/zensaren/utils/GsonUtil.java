package cn.zensaren.zensaren.utils;

import com.google.gson.Gson;

/**
 * One shared Gson for the whole app. fromJson never throws: a body that is null, empty or does not
 * parse gives null, which callers treat as a failure.
 */
public class GsonUtil {
    private static final Gson sGson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return sGson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object obj) {
        return sGson.toJson(obj);
    }
}
