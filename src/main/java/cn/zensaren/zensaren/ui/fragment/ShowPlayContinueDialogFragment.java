/*
 * Builds the same kind of two-button alert as ShowDeleteDialogFragment, with its own fixed message
 * and labels, and calls back the listener set through setAlertDialogClickListener when a button is
 * pressed. Its AlertDialogClickListener is a separate nested interface with the same two methods.
 * A listener written for one dialog class therefore cannot be passed to the other.
 */
package cn.zensaren.zensaren.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ShowPlayContinueDialogFragment extends DialogFragment {

    /**
     * Kept only in this field and not in the arguments, so it is null on an instance the framework
     * re-creates. Pressing either button then just closes the dialog.
     */
    private AlertDialogClickListener alertDialogClickListener;

    public static ShowPlayContinueDialogFragment newInstance() {
        ShowPlayContinueDialogFragment showDeleteDialogFragment = new ShowPlayContinueDialogFragment();
        Bundle bundle = new Bundle();
        showDeleteDialogFragment.setArguments(bundle);
        return showDeleteDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setAlertDialogClickListener(AlertDialogClickListener alertDialogClickListener) {
        this.alertDialogClickListener = alertDialogClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The handlers read the field when a button is clicked, not when the dialog is built, so a
        // listener set after show still receives the press.
        builder.setMessage("您现在使用的是非WIFI网络，播放将产生流量费用，是否播放")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (alertDialogClickListener != null) {
                            alertDialogClickListener.onPositiveButtonClick();
                        }
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (alertDialogClickListener != null) {
                            alertDialogClickListener.onNegativeButtonClick();
                        }
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    public interface AlertDialogClickListener {
        public void onPositiveButtonClick();
        public void onNegativeButtonClick();
    }
}
