/*
 * RecyclerView scroll listener that pauses every Picasso request tagged with the given context
 * while the list moves and resumes them once it is idle. One Picasso instance, built from the
 * application context, is shared by all listeners.
 */
package cn.zensaren.zensaren.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.squareup.picasso.Picasso;

public class PicassoOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Static, so the first constructed listener creates it and every later listener reuses the
     * same instance.
     */
    private static Picasso sPicasso = null;

    private Context mContext;

    public PicassoOnScrollListener(Context context) {
        if (sPicasso == null) {
            sPicasso = Picasso.with(context.getApplicationContext());
        }
        mContext = context;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Only requests loaded with this same context as their tag are paused or resumed here.
            sPicasso.resumeTag(mContext);
        } else {
            sPicasso.pauseTag(mContext);
        }
    }

}
