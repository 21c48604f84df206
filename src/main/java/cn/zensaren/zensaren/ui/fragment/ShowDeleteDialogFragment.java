/*
 * Shows a modal alert with a fixed message and a positive and a negative button, and passes each
 * button press to the AlertDialogClickListener set on the instance. The listener lives only in a
 * field and not in the arguments bundle. An instance the framework re-creates therefore starts
 * with a null listener, and its buttons only close the dialog. newInstance attaches an empty
 * arguments bundle.
 */
package cn.zensaren.zensaren.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class ShowDeleteDialogFragment extends DialogFragment {

    /**
     * Null until setAlertDialogClickListener is called; both button handlers check for null first.
     */
    private AlertDialogClickListener alertDialogClickListener;

    public static ShowDeleteDialogFragment newInstance() {
        ShowDeleteDialogFragment showDeleteDialogFragment = new ShowDeleteDialogFragment();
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
        // The builder's buttons close the dialog after their handler runs, so neither handler
        // dismisses it itself.
        builder.setMessage("确定删除吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (alertDialogClickListener != null) {
                            alertDialogClickListener.onPositiveButtonClick();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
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
