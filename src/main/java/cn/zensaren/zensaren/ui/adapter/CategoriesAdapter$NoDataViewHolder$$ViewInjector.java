package cn.zensaren.zensaren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

/**
 * Binds a NoDataViewHolder's image and text views by id into ivIcon and tvBody when inject runs,
 * and reset sets both back to null.
 */
public class CategoriesAdapter$NoDataViewHolder$$ViewInjector<T extends CategoriesAdapter.NoDataViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Required lookups: the empty-state layout must contain both ids.
    view = finder.findRequiredView(source, R.id.iv_no_data_image, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_no_data_image, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_no_data, "field 'tvBody'");
    target.tvBody = finder.castView(view, R.id.tv_no_data, "field 'tvBody'");
  }

  @Override public void reset(T target) {
    target.ivIcon = null;
    target.tvBody = null;
  }
}
