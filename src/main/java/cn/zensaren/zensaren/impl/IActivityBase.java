/*
 * Contract for screens that show dialogs and toasts: two alert variants with positive and negative
 * buttons and listeners, progress dialogs with or without a message and cancel listener, and a
 * timed toast.
 */
package cn.zensaren.zensaren.impl;

import android.content.DialogInterface;

public interface IActivityBase {
    void alert(final String title,
               final String message,
               final String postiveButtonText,
               final DialogInterface.OnClickListener clickListenerPos,
               final String negativeButtonText,
               final DialogInterface.OnClickListener clickListenerNag);

    void showProgressDialog(String message,
                            boolean cancelable, final DialogInterface.OnCancelListener listener);

    void showProgressDialog(String message);

    void dismissProgressDialog();

    void showProgressDialog();

    /**
     * Same as the six-argument alert plus a boxed Boolean for cancelability, so each
     * implementation decides what a null value means.
     */
    void alert(final String title,
               final String message,
               final String postiveButtonText,
               final DialogInterface.OnClickListener clickListenerPos,
               final String negativeButtonText,
               final DialogInterface.OnClickListener clickListenerNag,
               Boolean cancelable);

    void toast(final String msg, final int time);

}
