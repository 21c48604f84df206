/*
 * Fills the six view fields of a DiscoveryVideoAdapter.ContentViewHolder from an item layout and
 * clears them again. inject finds each view by its id, casts it to the field's declared type and
 * assigns it. reset nulls the same six fields, so the holder stops referencing them.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.view.RoundTopImageView;

// Generated code from Butter Knife. Do not modify!
public class DiscoveryVideoAdapter$ContentViewHolder$$ViewInjector<T extends DiscoveryVideoAdapter.ContentViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls looks a view up by id in source and then assigns it cast to the target
   * field's type. The quoted field name is the description Butter Knife puts in its error when a
   * required view is missing or has the wrong type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_home_list_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_item_home_list_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.iv_item_home_list_play, "field 'ivPlay'");
    target.ivPlay = finder.castView(view, R.id.iv_item_home_list_play, "field 'ivPlay'");
    view = finder.findRequiredView(source, R.id.tv_item_home_list_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_item_home_list_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_item_home_list_subtitle, "field 'tvSubtitle'");
    target.tvSubtitle = finder.castView(view, R.id.tv_item_home_list_subtitle, "field 'tvSubtitle'");
    view = finder.findRequiredView(source, R.id.tv_item_home_list_play_count, "field 'tvPlayCount'");
    target.tvPlayCount = finder.castView(view, R.id.tv_item_home_list_play_count, "field 'tvPlayCount'");
    view = finder.findRequiredView(source, R.id.tv_item_home_list_collection_count, "field 'tvCollectionCount'");
    target.tvCollectionCount = finder.castView(view, R.id.tv_item_home_list_collection_count, "field 'tvCollectionCount'");
  }

  /**
   * Clears exactly the fields that inject assigned, in the same order.
   */
  @Override public void reset(T target) {
    target.ivImage = null;
    target.ivPlay = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.tvPlayCount = null;
    target.tvCollectionCount = null;
  }
}
