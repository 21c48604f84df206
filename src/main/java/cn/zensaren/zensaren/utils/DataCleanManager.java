package cn.zensaren.zensaren.utils;

import cn.zensaren.zensaren.PBApplication;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Locale;

/**
 * Measures and empties the app's caches: its folder on external storage, the internal cache dir
 * and the image loader's disk cache.
 */
public class DataCleanManager {

    /**
     * Size of everything under dir, e.g. "0.0MB", "512.0KB" or "1.3GB".
     */
    public static String getCacheSize(File dir) {
        double size = getFolderSize(dir);
        String[] units = {"B", "KB", "MB", "GB"};
        if (size == 0) {
            return "0.0MB";
        }
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", size, units[unit]);
    }

    public static void cleanCache() {
        try {
            deleteContents(new File(FileUtils.SDPATH));
            if (PBApplication.sApplicationContext != null) {
                deleteContents(PBApplication.sApplicationContext.getCacheDir());
            }
            ImageLoader loader = ImageLoader.getInstance();
            if (loader.isInited()) {
                loader.clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes what dir holds and keeps dir itself.
     */
    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
