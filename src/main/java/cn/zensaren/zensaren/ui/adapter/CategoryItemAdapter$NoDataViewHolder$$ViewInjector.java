/*
 * Binds the icon and message views of CategoryItemAdapter.NoDataViewHolder for ButterKnife,
 * finding each by resource id in the no-content layout and casting it to its field type; reset
 * sets both fields to null again.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class CategoryItemAdapter$NoDataViewHolder$$ViewInjector<T extends cn.zensaren.zensaren.ui.adapter.CategoryItemAdapter.NoDataViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If this id is missing from the layout, findRequiredView fails with an error that names field
    // 'ivIcon'.
    view = finder.findRequiredView(source, R.id.iv_item_no_content_icon, "field 'ivIcon'");
    target.ivIcon = (ImageView) finder.castView(view, R.id.iv_item_no_content_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_item_no_content_body, "field 'tvBody'");
    target.tvBody = (TextView) finder.castView(view, R.id.tv_item_no_content_body, "field 'tvBody'");
  }

  @Override public void reset(T target) {
    target.ivIcon = null;
    target.tvBody = null;
  }
}
