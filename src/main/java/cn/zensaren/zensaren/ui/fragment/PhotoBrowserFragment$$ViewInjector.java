/*
 * Binds PhotoBrowserFragment's image view (id image) to ivImage and its progress bar (id loading)
 * to mLoading, failing with the field name if either id is missing. reset nulls both fields.
 */
package cn.zensaren.zensaren.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class PhotoBrowserFragment$$ViewInjector<T extends PhotoBrowserFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoading'");
    target.mLoading = finder.castView(view, R.id.loading, "field 'mLoading'");
  }

  @Override public void reset(T target) {
    target.ivImage = null;
    target.mLoading = null;
  }
}
