// Stand-in for com.aspsine:swipetoloadlayout (not served by any registry here).
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Refresh header of a {@link SwipeToLoadLayout}. Shows a spinner when the layout gives it no
 * children of its own.
 */
public class SwipeRefreshHeaderLayout extends FrameLayout {

    public SwipeRefreshHeaderLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // When inflated with no children, this adds a spinner; the library's header adds no view
        // of its own.
        if (getChildCount() == 0) {
            addSpinner(this);
        }
    }

    /** Adds a small centred spinner with some padding around it. */
    static void addSpinner(FrameLayout parent) {
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        parent.setPadding(0, pad, 0, pad);
        ProgressBar bar = new ProgressBar(parent.getContext(), null, android.R.attr.progressBarStyleSmall);
        parent.addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
