/*
 * Acts only when scrolling stops: it asks the layout manager how far the nearest item is from the
 * centre and smooth-scrolls by that amount.
 */
package cn.zensaren.zensaren.view.layoutManager;

import android.support.v7.widget.RecyclerView;

/**
 * When a CustomLayoutManager list comes to rest, scrolls it so the nearest item sits in the
 * centre. Lists with other layout managers are left alone.
 */
public class CenterScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !(lm instanceof CustomLayoutManager)) {
            return;
        }
        int dx = ((CustomLayoutManager) lm).getOffsetCenterView();
        // A distance of 0 means the nearest item is already centred, so no new scroll is started.
        if (dx != 0) {
            recyclerView.smoothScrollBy(dx, 0);
        }
    }
}
