/*
 * Adapts the support SwipeRefreshLayout to an API with modes and top and bottom colours: the top
 * colours go to the spinner, the mode only enables or disables pulling, and the bottom-loading
 * setters do nothing.
 */
package cn.zensaren.zensaren.view.swipeRefreshLayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh container over the support SwipeRefreshLayout. Only pulling from the start
 * refreshes; there is no pull-up loading, so the bottom colours and setLoadNoFull have nothing to
 * act on.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    /**
     * Adds nothing to the support listener, so an instance can be passed straight to
     * setOnRefreshListener.
     */
    public interface OnRefreshListener extends android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    }

    public enum Mode {
        /**
         * PULL_FROM_END and BOTH behave like PULL_FROM_START, because setMode only checks for
         * DISABLED.
         */
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Colour resource ids of the refresh spinner. */
    public void setTopColor(int color1, int color2, int color3, int color4) {
        // The values must be resource ids, not colour ints, since setColorSchemeResources takes
        // ids.
        setColorSchemeResources(color1, color2, color3, color4);
    }

    /** Colours of a pull-up loader, which this layout does not have. */
    public void setBottomColor(int color1, int color2, int color3, int color4) {
    }

    /** DISABLED turns pulling off; any other mode allows pull-to-refresh. */
    public void setMode(Mode mode) {
        setEnabled(mode != Mode.DISABLED);
    }

    /** Pull-up loading on a short list; this layout does not load at the end. */
    public void setLoadNoFull(boolean loadNoFull) {
    }
}
