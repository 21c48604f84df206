/*
 * Binds the two views a CategoryTabFragment needs from an inflated layout onto its fields, and
 * clears those fields again on reset.
 */
package cn.zensaren.zensaren.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class CategoryTabFragment$$ViewInjector<T extends CategoryTabFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, so the layout must contain both
    // swipeToLoadLayout and swipe_target; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'");
    target.mSwipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'");
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.swipe_target, "field 'mRecyclerView'");
  }

  /**
   * Nulls both fields so the fragment keeps no reference to the old view tree.
   */
  @Override public void reset(T target) {
    target.mSwipeToLoadLayout = null;
    target.mRecyclerView = null;
  }
}
