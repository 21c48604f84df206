/*
 * Binds FilterActivity's back and reset labels, the filter list and the confirm label to the views
 * with matching ids in the source, and sets those four fields back to null in reset. Every lookup
 * is required, so a missing id makes inject throw. castView then assigns each view to its field's
 * declared type.
 */
package cn.zensaren.zensaren.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class FilterActivity$$ViewInjector<T extends FilterActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_filter_back, "field 'tvBack'");
    target.tvBack = finder.castView(view, R.id.tv_filter_back, "field 'tvBack'");
    view = finder.findRequiredView(source, R.id.tv_filter_reset, "field 'tvReset'");
    target.tvReset = finder.castView(view, R.id.tv_filter_reset, "field 'tvReset'");
    view = finder.findRequiredView(source, R.id.rv_filter, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_filter, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_filter_confirm, "field 'tvConfirm'");
    target.tvConfirm = finder.castView(view, R.id.tv_filter_confirm, "field 'tvConfirm'");
  }

  @Override public void reset(T target) {
    target.tvBack = null;
    target.tvReset = null;
    target.mRecyclerView = null;
    target.tvConfirm = null;
  }
}
