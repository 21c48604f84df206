/*
 * Looks up the horizontal list and the more-link of an explore play row by id, stores them in the
 * holder, and nulls both on reset. The view with id horizontal_scrollView is stored in the field
 * mScrollView, so here the id and the field name differ.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class ExploreAdapter$PlayViewHolder$$ViewInjector<T extends ExploreAdapter.PlayViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvMorePlay, "field 'tvMorePlay'");
    target.tvMorePlay = finder.castView(view, R.id.tvMorePlay, "field 'tvMorePlay'");
    view = finder.findRequiredView(source, R.id.horizontal_scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.horizontal_scrollView, "field 'mScrollView'");
  }

  @Override public void reset(T target) {
    target.tvMorePlay = null;
    target.mScrollView = null;
  }
}
