/*
 * Shows a dialog holding only a centred spinner on a transparent window. The content is built in
 * onCreate, so a visibility set before the dialog is created is kept in mProgressVisible and
 * applied when the ProgressBar is made.
 */
package cn.zensaren.zensaren.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A wait dialog: a spinner on a transparent window.
 */
public class GenericProgressDialog extends AlertDialog {

    private ProgressBar mProgress;
    /**
     * Starts visible; holds the requested state until the ProgressBar exists.
     */
    private boolean mProgressVisible = true;

    public GenericProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(getContext());
        mProgress = new ProgressBar(getContext());
        mProgress.setVisibility(mProgressVisible ? View.VISIBLE : View.GONE);
        content.addView(mProgress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(content);
        // The transparent background hides the dialog's frame, so only the spinner shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Shows or hides the spinner; may be called before show().
     */
    public void setProgressVisiable(boolean visible) {
        mProgressVisible = visible;
        // Before onCreate has run mProgress is null; only the flag is stored, and onCreate applies
        // it.
        if (mProgress != null) {
            mProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
