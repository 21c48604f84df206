// Stand-in for com.aspsine:swipetoloadlayout (not served by any registry here).
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Load-more footer of a {@link SwipeToLoadLayout}. Shows a spinner when the layout gives it no
 * children of its own.
 */
public class SwipeLoadMoreFooterLayout extends FrameLayout {

    public SwipeLoadMoreFooterLayout(Context context) {
        this(context, null);
    }

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // When inflated with no children, this adds a spinner; the library's footer adds no view
        // of its own.
        if (getChildCount() == 0) {
            SwipeRefreshHeaderLayout.addSpinner(this);
        }
    }
}
