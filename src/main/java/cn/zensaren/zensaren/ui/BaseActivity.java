/*
 * Every screen gets one ActivityHelper that does the toast, progress-dialog and alert work; the
 * IActivityBase methods only forward to it. getShareInfo reads the static
 * MainActivity.mainActivity and flags kept through UserUtils to decide whether MainActivity should
 * ask again for the share pop-up. It counts each attempt so the retries stop after a fixed number.
 */
package cn.zensaren.zensaren.ui;

import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import cn.zensaren.zensaren.impl.IActivityBase;
import cn.zensaren.zensaren.model.PopUpShareInfoBean;
import cn.zensaren.zensaren.utils.ActivityHelper;
import cn.zensaren.zensaren.utils.UserUtils;

/**
 * Base of the app's screens: toast, progress dialog and alerts (through ActivityHelper), and the
 * timed share pop-up that MainActivity schedules and whichever screen is in front shows.
 */
public class BaseActivity extends AppCompatActivity implements IActivityBase {
    /**
     * Broadcast action of the share pop-up; each screen registers its own receiver for it.
     */
    public static final String ACTION_SHOW_SHARE_INFO = "cn.zensaren.zensaren.action.SHOW_SHARE_INFO";

    /**
     * How often per cold start getShareInfo may ask again for the share pop-up.
     */
    private static final int MAX_SHARE_INFO_REQUESTS = 3;

    /**
     * Set once the user has tapped the share pop-up.
     */
    public boolean isSharing;

    /**
     * Built at field initialisation with this activity, so the helper is ready before onCreate and
     * is never null in the forwarding methods.
     */
    protected ActivityHelper mActivityHelper = new ActivityHelper(this);

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, so the dialog is not left attached to a window that is
        // being torn down.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Called at the end of onResume. MainActivity fetches the share pop-up once at start; if that
     * gave nothing, it is asked for again here, at most MAX_SHARE_INFO_REQUESTS times per cold
     * start (SplashActivity resets the flag and the count). Once the pop-up is in hand, or the
     * user has tapped it, nothing more is fetched.
     */
    public void getShareInfo() {
        MainActivity main = MainActivity.mainActivity;
        // Stops when there is no live MainActivity, when the user has already tapped the pop-up,
        // or when the pop-up is already marked as obtained.
        if (main == null || main.isFinishing() || main.isSharing || UserUtils.getIsSharedInfo(this)) {
            return;
        }
        PopUpShareInfoBean bean = main.sharePopUpInfoBean;
        // A bean with a non-empty id counts as obtained. Setting the flag makes every later call
        // return at the first check without reading the bean again.
        if (bean != null && !TextUtils.isEmpty(bean.getId())) {
            UserUtils.setIsSharedInfo(this, true);
            return;
        }
        // Example: with the count at 2 it becomes 3 and one more request goes out; the next call
        // sees 3 and returns.
        int count = UserUtils.getShareCount(this);
        if (count >= MAX_SHARE_INFO_REQUESTS) {
            return;
        }
        // The count goes up before the request, so a request that fails or returns nothing still
        // uses up one of the tries.
        UserUtils.setShareCount(this, count + 1);
        main.getPopUpShareInfo();
    }

    @Override
    public void toast(String msg, int time) {
        mActivityHelper.toast(msg, time);
    }

    @Override
    public void showProgressDialog() {
        mActivityHelper.showProgressDialog();
    }

    @Override
    public void showProgressDialog(String message) {
        mActivityHelper.showProgressDialog(message);
    }

    @Override
    public void showProgressDialog(String message, boolean cancelable, DialogInterface.OnCancelListener listener) {
        mActivityHelper.showProgressDialog(message, cancelable, listener);
    }

    @Override
    public void dismissProgressDialog() {
        mActivityHelper.dismissProgressDialog();
    }

    @Override
    public void alert(String title, String message, String postiveButtonText,
                      DialogInterface.OnClickListener clickListenerPos, String negativeButtonText,
                      DialogInterface.OnClickListener clickListenerNag) {
        mActivityHelper.alert(title, message, postiveButtonText, clickListenerPos, negativeButtonText, clickListenerNag);
    }

    @Override
    public void alert(String title, String message, String postiveButtonText,
                      DialogInterface.OnClickListener clickListenerPos, String negativeButtonText,
                      DialogInterface.OnClickListener clickListenerNag, Boolean cancelable) {
        mActivityHelper.alert(title, message, postiveButtonText, clickListenerPos, negativeButtonText,
                clickListenerNag, cancelable);
    }
}
