/*
 * Caches JSON strings as files under a json directory on the SD card. Each file is named either by
 * a CATEGORY constant's name or by a relative path the caller gives. Writes happen only while the
 * card is mounted, and reads return an empty string when the file is absent, so callers must treat
 * "" as no cache.
 */
package cn.zensaren.zensaren.utils;

public class JsonSD {

    private static final String JSON_FILE_PATH = "/json";


    public enum CATEGORY{
        COLLECTION_LIST, // 收藏列表
        COLLECTION_ARTICLE_LIST, // 收藏文章列表
        COLLECTION_MECHANISM_LIST, // 收藏机构列表
        FILTER_LIST, // 筛选器列表
        MAIN_BANNER, // 首页广告
        MAIN_OPERATION, // 首页运营位
        MAIN_LIST, // 首页列表
        CATEGORY_LIST, // 类目页列表
        CATEGORY_NEW_LIST, // 类目页最新列表
        CATEGORY_HOT_LIST, // 类目页最热列表
        WORK_LIST, // 作品列表
        BABY_RECORD_LIST, // 宝宝记录
        SUBJECT_LIST, // 专题列表
        SUBJECT_DETAILS, // 专题详情
        REMOMMEND_LIST, // 推荐列表
        SUBSCRIPTION_LIST, // 关注列表
    }


    private static String getFilePath(CATEGORY category){
        // Returns "" when the card is not mounted. For example, MAIN_LIST maps to SDPATH +
        // "/json/MAIN_LIST".
        return FileUtils.isSDCardMounted() ? FileUtils.SDPATH + JSON_FILE_PATH + "/" + category.name() : "";
    }

    public static void writeJsonToFile(CATEGORY category, String json){

        if (FileUtils.isSDCardMounted()){
            FileUtils.writeToFileFromString(getFilePath(category), json);
        }

    }

    public static String getJsonFromFile(CATEGORY category){

        return FileUtils.isFileExists(getFilePath(category)) ? FileUtils.readStringFromFile(getFilePath(category)) : "";

    }


    private static String getFilePath(String path){
        // Uses the same layout as the enum form, so a path equal to a category name reaches the
        // same file.
        return FileUtils.isSDCardMounted() ? FileUtils.SDPATH + JSON_FILE_PATH + "/" + path : "";
    }

    public static void writeJsonToFile(String path, String json){

        if (FileUtils.isSDCardMounted()){
            FileUtils.writeToFileFromString(getFilePath(path), json);
        }

    }

    public static String getJsonFromFile(String path){

        return FileUtils.isFileExists(getFilePath(path)) ? FileUtils.readStringFromFile(getFilePath(path)) : "";

    }

}
