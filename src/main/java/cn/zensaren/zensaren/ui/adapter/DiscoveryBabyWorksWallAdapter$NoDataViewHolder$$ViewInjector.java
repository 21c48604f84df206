/*
 * Binds NoDataViewHolder's icon and body fields to the views with ids iv_item_no_content_icon and
 * tv_item_no_content_body inside a source. reset nulls both fields again, so the holder no longer
 * refers to those views.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class DiscoveryBabyWorksWallAdapter$NoDataViewHolder$$ViewInjector<T extends DiscoveryBabyWorksWallAdapter.NoDataViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Both views are required, and each view is cast to its field's type.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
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
