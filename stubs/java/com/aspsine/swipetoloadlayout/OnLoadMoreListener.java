// Stand-in for com.aspsine:swipetoloadlayout (not served by any registry here).
package com.aspsine.swipetoloadlayout;

/**
 * Told when a {@link SwipeToLoadLayout} starts loading more.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
