// Stand-in for ShareSDK (cn.sharesdk, Mob; not served by any registry here).
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

/**
 * A sharing and sign-in platform. No platform app or service is reachable, so share and showUser
 * report an error to the listener, on the main thread, and never succeed.
 */
public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    /** What to share. Nothing is ever sent, so the values are not kept. */
    public static class ShareParams {
        public void setShareType(int shareType) {
        }

        public void setTitle(String title) {
        }

        public void setText(String text) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setUrl(String url) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setSite(String site) {
        }

        public void setSiteUrl(String siteUrl) {
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mName;
    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;

    Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /** Never signed in. */
    public boolean isAuthValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
    }

    /**
     * The flag is ignored, whereas in ShareSDK it turns sign-in through the installed platform app
     * off or on.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE);
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
    }

    private void fail(final int action) {
        final PlatformActionListener listener = mListener;
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(Platform.this, action,
                        new IllegalStateException(mName + " is not available on this device"));
            }
        });
    }
}
