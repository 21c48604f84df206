/*
 * Binds the two views of a UserWorksItemAdapter no-data row: inject looks up each id in the
 * source, casts it and assigns it to the holder's field, and reset sets both fields back to null.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class UserWorksItemAdapter$NoDataViewHolder$$ViewInjector<T extends cn.zensaren.zensaren.ui.adapter.UserWorksItemAdapter.NoDataViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The quoted field name is only for the error message when the view is missing or of the wrong
    // type.
    view = finder.findRequiredView(source, R.id.iv_item_no_content_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_item_no_content_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_item_no_content_body, "field 'tvBody'");
    target.tvBody = finder.castView(view, R.id.tv_item_no_content_body, "field 'tvBody'");
  }

  @Override public void reset(T target) {
    target.ivIcon = null;
    target.tvBody = null;
  }
}
