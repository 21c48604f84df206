/*
 * Passes each size change on to one optional listener with the new and old width and height, after
 * the superclass has handled it.
 */
package cn.zensaren.zensaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that reports its size changes, e.g. when the soft keyboard opens or closes in an
 * adjustResize window (a taller layout means the keyboard went away).
 */
public class ResizeLayout extends LinearLayout {

    public interface OnResizeListener {
        void OnResize(int w, int h, int oldw, int oldh);
    }

    /**
     * Only one listener is held: setting another replaces it, and null stops the reports.
     */
    private OnResizeListener mListener;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener l) {
        mListener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            // Also called on the first layout, where oldw and oldh are 0.
            mListener.OnResize(w, h, oldw, oldh);
        }
    }
}
