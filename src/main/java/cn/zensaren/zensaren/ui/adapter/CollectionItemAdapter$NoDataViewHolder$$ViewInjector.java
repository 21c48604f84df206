/*
 * Binds the icon and message views of CollectionItemAdapter.NoDataViewHolder as required views,
 * casts each to its field type, and nulls both in reset.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class CollectionItemAdapter$NoDataViewHolder$$ViewInjector<T extends CollectionItemAdapter.NoDataViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Both ids belong to the empty-state layout, so a missing one fails here instead of at bind
   * time.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_no_content_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_item_no_content_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_item_no_content_body, "field 'tvBody'");
    target.tvBody = finder.castView(view, R.id.tv_item_no_content_body, "field 'tvBody'");
  }

  /**
   * Clears both fields that inject set.
   */
  @Override public void reset(T target) {
    target.ivIcon = null;
    target.tvBody = null;
  }
}
