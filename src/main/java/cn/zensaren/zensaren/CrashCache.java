/*
 * Installs a process-wide handler for uncaught exceptions that writes a text report (app version
 * and code, device, thread name, stack trace) to a timestamped file, then passes the same
 * exception on to the handler that was the default before. getInstance always returns the one
 * shared object. setCustomCrash must run before any crash, because it sets mContext for the
 * fallback directory and records the earlier handler.
 */
package cn.zensaren.zensaren;

import android.content.Context;
import android.os.Build;

import cn.zensaren.zensaren.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception to a log file (FileUtils.SDPATH/crash, or the internal files dir)
 * and then hands it to the handler that was installed before, so the process ends as usual.
 */
public class CrashCache implements Thread.UncaughtExceptionHandler {
    private static CrashCache sInstance;

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashCache() {
    }

    public static synchronized CrashCache getInstance() {
        if (sInstance == null) {
            sInstance = new CrashCache();
        }
        return sInstance;
    }

    public void setCustomCrash(Context context) {
        mContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Without this check, a second call to setCustomCrash would record this object as its own
        // earlier handler, and uncaughtException would then call itself without end.
        if (current != this) {
            mDefaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            saveLog(thread, ex);
        } catch (Throwable ignored) {
            // Logging must never hide the crash itself.
        }
        // When no earlier handler was recorded, nothing further is called after the log is
        // written.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveLog(Thread thread, Throwable ex) throws Exception {
        // The name uses local time down to the second. A second crash in the same second gets the
        // same name, and FileOutputStream, opened without append, replaces that file.
        String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".log";
        File dir = new File(FileUtils.SDPATH, "crash");
        // Falls back to the internal files dir when external storage is not mounted or the crash
        // folder there can neither be found nor created. The fallback's mkdirs result is not
        // checked, so a failure surfaces as an exception from FileOutputStream, which
        // uncaughtException catches.
        if (!FileUtils.isSDCardMounted() || !(dir.isDirectory() || dir.mkdirs())) {
            dir = new File(mContext.getFilesDir(), "crash");
            dir.mkdirs();
        }
        try (PrintWriter out = new PrintWriter(new FileOutputStream(new File(dir, name)))) {
            out.println("version: " + PBApplication.sVersionName + " (" + PBApplication.sLocalVersion + ")");
            out.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                    + " (API " + Build.VERSION.SDK_INT + ")");
            out.println("thread: " + thread.getName());
            ex.printStackTrace(out);
        }
    }
}
