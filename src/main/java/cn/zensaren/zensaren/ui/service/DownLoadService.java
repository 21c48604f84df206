package cn.zensaren.zensaren.ui.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.utils.FileUtils;
import cn.zensaren.zensaren.utils.InfoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version from InfoUtils.getDownloadUrl with a progress notification, then opens
 * the installer and stops. A start while a download runs is ignored.
 */
public class DownLoadService extends Service {
    private static final String CHANNEL_ID = "download";
    private static final int NOTIFICATION_ID = 1001;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mRunning;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mRunning) {
            return START_NOT_STICKY;
        }
        final String url = InfoUtils.getDownloadUrl(this);
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(this, "下载地址无效", Toast.LENGTH_SHORT).show();
            stopSelf();
            return START_NOT_STICKY;
        }
        mRunning = true;
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            mNotificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("正在下载新版本")
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        final File apk = new File(new FileUtils(this).makeAppDir(), "update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = download(url, apk);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDownloadDone(ok, apk);
                    }
                });
            }
        }).start();
        return START_NOT_STICKY;
    }

    /**
     * Runs on the worker thread; the notification is updated at each whole percent.
     */
    private boolean download(String url, File apk) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            long total = conn.getContentLength();
            long done = 0;
            int lastPercent = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            mBuilder.setProgress(100, percent, false).setContentText("正在下载新版本 " + percent + "%");
                            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                        }
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void onDownloadDone(boolean ok, File apk) {
        mNotificationManager.cancel(NOTIFICATION_ID);
        if (ok) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                Uri uri;
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(this, "cn.zensaren.zensaren.fileprovider", apk);
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(apk);
                }
                install.setDataAndType(uri, "application/vnd.android.package-archive");
                startActivity(install);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "无法打开安装程序", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
        }
        mRunning = false;
        stopSelf();
    }
}
