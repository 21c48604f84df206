/*
 * Application subclass that sets up process-wide state once in onCreate and publishes it through
 * static fields. onCreate stores the instance, builds the Volley queue and an image loader over an
 * in-memory BitmapCache, and records screen metrics. It then reads the installed version code and
 * sends an info request whose callback saves the parsed InfoBean. Finally it initializes the shop
 * SDK, Universal Image Loader and the crash handler. getDaoSession lazily opens the greenDAO
 * session on the stored instance, so it relies on onCreate having run first.
 */
package cn.zensaren.zensaren;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;

import cn.zensaren.zensaren.dao.DaoMaster;
import cn.zensaren.zensaren.dao.DaoSession;
import cn.zensaren.zensaren.model.InfoBean;
import cn.zensaren.zensaren.model.cling.DeviceDisplay;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.InfoUtils;
import cn.zensaren.zensaren.utils.PreferencesStorageUtil;
import cn.zensaren.zensaren.utils.Utils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.basic.YouzanBasicSDKAdapter;

import java.util.ArrayList;
import java.util.List;

public class PBApplication extends MultiDexApplication {
    public static String downloadDir = "playbaby/";

    /**
     * Assigned as the first step of onCreate; getDaoSession passes it to the database helper, so a
     * call before onCreate would hand it null.
     */
    public static PBApplication sApplicationContext;

    public static RequestQueue sRequestQueue;
    public static ImageLoader sImageLoader;

    /**
     * Stays 0 if the package lookup in getLocalVersion fails.
     */
    public static int sLocalVersion = 0;

    public static String sVersionName;
    public static float sDensity;
    public static int sScreenWidth;
    public static int sScreenHeight;
    public static float sAspectRatio; //宽高比
    public static int sDensityDpi;

    /**
     * Parses the info response into an InfoBean and saves it only when parsing gave a non-null
     * bean; a failed request stores nothing.
     */
    private NetWorkCallBack info = new NetWorkCallBack() {
        @Override
        public void onSuccess(String result) {
            InfoBean bean = GsonUtil.fromJson(result,InfoBean.class);
            if (bean != null)
                InfoUtils.save(PBApplication.this, bean);
        }

        @Override
        public void onFail(String msg) {
        }
    };

    /**
     * Shared mutable list with no locking of its own; code that adds or removes devices has to
     * coordinate access itself.
     */
    public static List<DeviceDisplay> mDeviceList = new ArrayList<>();

    private static DaoSession sDaoSession;

    /**
     * The greenDAO session on the app's database (its two tables), opened on first use.
     */
    public static synchronized DaoSession getDaoSession() {
        // Synchronized so two first-time callers cannot both open a helper; every later call
        // returns the same session.
        if (sDaoSession == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(sApplicationContext, "zensaren-db", null);
            sDaoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
        }
        return sDaoSession;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate() {
        super.onCreate();
        sApplicationContext = this;
        sRequestQueue = Volley.newRequestQueue(this);

        // Analytics debug mode is switched on only when the stored preference says the base URL is
        // not the official one.
        if (!PreferencesStorageUtil.isOfficialUrl(sApplicationContext)) {
            MobclickAgent.setDebugMode(true);
        }
        sVersionName = Utils.getAppVersionName(this);
        sImageLoader = new ImageLoader(sRequestQueue, new BitmapCache());

        DisplayMetrics mDisplayMetrics = getResources().getDisplayMetrics();
        sScreenWidth = mDisplayMetrics.widthPixels;
        sScreenHeight = mDisplayMetrics.heightPixels;
        // Cast to float before dividing so the ratio is not truncated: a 1080 by 1920 screen gives
        // 0.5625 rather than 0.
        sAspectRatio = (float) sScreenWidth / sScreenHeight;
        sDensityDpi = mDisplayMetrics.densityDpi;
        sDensity = mDisplayMetrics.density;

        getLocalVersion();
        getInfo();

        YouzanSDK.isDebug(false);
        YouzanSDK.init(this, "YOUZAN_CLIENT_ID", new YouzanBasicSDKAdapter());

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_image)           // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_image)                //图片加载失败
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))  // 是否图片加载好后渐入的动画时间
                .cacheOnDisk(true)// 是否缓存到磁盘
                .resetViewBeforeLoading(true)             // 设置图片在下载前是否重置，复位
                .imageScaleType(ImageScaleType.EXACTLY) // 设置图片的缩放方式
                .bitmapConfig(Bitmap.Config.RGB_565)      // 设置图片的解码类型
                .build();
        // Five loader threads, and each display call uses the options built above unless it passes
        // its own.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).defaultDisplayImageOptions(options).threadPoolSize(5)
                .writeDebugLogs()
                .memoryCache(null)
                .build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);

        CrashCache.getInstance().setCustomCrash(this);

        // From API 24 on, replaces the VM policy with one built without any detections enabled.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
    }

    /**
     * Any exception thrown while starting the request is printed and swallowed, so start-up
     * continues.
     */
    private void getInfo() {
        try {
            NetEngine engine = NetEngine.getInstance();
            engine.getInfo(this, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Locks on the application instance while writing sLocalVersion; on NameNotFoundException the
     * field keeps its previous value.
     */
    private void getLocalVersion() {
        synchronized (this) {
            try {
                PackageInfo packinfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
                sLocalVersion = packinfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Volley ImageCache keyed by URL and backed by an LruCache whose limit counts bytes, because
     * sizeOf returns each bitmap's row bytes times its height.
     */
    public class BitmapCache implements ImageLoader.ImageCache {
        private LruCache<String, Bitmap> mCache;

        public BitmapCache() {
            // 10 * 1024 * 1024 = 10,485,760 bytes; one 1080 by 1920 ARGB_8888 bitmap takes 4320 *
            // 1920 = 8,294,400, so adding a second of that size evicts the first.
            int chacheSize = 10 * 1024 * 1024;
            mCache = new LruCache<String, Bitmap>(chacheSize) {

                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getRowBytes() * value.getHeight();
                }
            };
        }

        @Override
        public Bitmap getBitmap(String url) {
            // Returns null on a miss, which makes Volley's ImageLoader fetch the image and then
            // call putBitmap.
            return mCache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            mCache.put(url, bitmap);
        }
    }
}
