/*
 * Binds the icon and body text of RecommendAdapter.NoDataViewHolder by id and nulls them in reset.
 * The quoted descriptions use the field names ivIcon and tvBody rather than the resource ids, so
 * error messages name the fields.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class RecommendAdapter$NoDataViewHolder$$ViewInjector<T extends RecommendAdapter.NoDataViewHolder> implements ButterKnife.Injector<T> {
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
