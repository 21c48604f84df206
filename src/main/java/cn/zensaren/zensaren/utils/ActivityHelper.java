package cn.zensaren.zensaren.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import cn.zensaren.zensaren.impl.IActivityBase;

/**
 * Toast, progress dialog and alerts for one activity. BaseActivity delegates to it, and adapters
 * that only hold a Context make one for their activity.
 */
public class ActivityHelper implements IActivityBase {
    private final Activity mActivity;
    private ProgressDialog mProgressDialog;

    public ActivityHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * Screen width in px.
     */
    public static int getWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    @Override
    public void toast(String msg, int time) {
        if (msg != null) {
            Toast.makeText(mActivity, msg, time).show();
        }
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog(null, false, null);
    }

    @Override
    public void showProgressDialog(String message) {
        showProgressDialog(message, false, null);
    }

    /**
     * Shows one modal spinner. A second call while it is up only updates it; nothing is stacked.
     */
    @Override
    public void showProgressDialog(String message, boolean cancelable, DialogInterface.OnCancelListener listener) {
        if (mActivity.isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mActivity);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(TextUtils.isEmpty(message) ? "加载中..." : message);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setOnCancelListener(listener);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * Safe when nothing is showing and after the activity is destroyed.
     */
    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window was already gone with its activity.
            }
        }
    }

    @Override
    public void alert(String title, String message, String postiveButtonText,
                      DialogInterface.OnClickListener clickListenerPos, String negativeButtonText,
                      DialogInterface.OnClickListener clickListenerNag) {
        alert(title, message, postiveButtonText, clickListenerPos, negativeButtonText, clickListenerNag, null);
    }

    /**
     * An empty title or button text leaves that part out; a null listener only dismisses. A null
     * cancelable keeps the default (cancelable).
     */
    @Override
    public void alert(String title, String message, String postiveButtonText,
                      DialogInterface.OnClickListener clickListenerPos, String negativeButtonText,
                      DialogInterface.OnClickListener clickListenerNag, Boolean cancelable) {
        if (mActivity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        if (!TextUtils.isEmpty(postiveButtonText)) {
            builder.setPositiveButton(postiveButtonText, clickListenerPos);
        }
        if (!TextUtils.isEmpty(negativeButtonText)) {
            builder.setNegativeButton(negativeButtonText, clickListenerNag);
        }
        if (cancelable != null) {
            builder.setCancelable(cancelable);
        }
        builder.show();
    }
}
