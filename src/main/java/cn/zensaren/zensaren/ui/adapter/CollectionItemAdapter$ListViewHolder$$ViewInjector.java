/*
 * Fills the five row views of CollectionItemAdapter.ListViewHolder from an item layout and nulls
 * them in reset. The icon, title, body, play-icon and icon-frame ids are each looked up as
 * required views and cast to the field types, so a layout lacking one fails at inject time.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class CollectionItemAdapter$ListViewHolder$$ViewInjector<T extends CollectionItemAdapter.ListViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Field names and layout ids differ here; for example tv_item_collection_body feeds tvBody, and
   * the description string carries the field name.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_collection_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_item_collection_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_item_collection_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_item_collection_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_item_collection_body, "field 'tvBody'");
    target.tvBody = finder.castView(view, R.id.tv_item_collection_body, "field 'tvBody'");
    view = finder.findRequiredView(source, R.id.iv_play_ic, "field 'mPlayIc'");
    target.mPlayIc = finder.castView(view, R.id.iv_play_ic, "field 'mPlayIc'");
    view = finder.findRequiredView(source, R.id.flIcon, "field 'flIcon'");
    target.flIcon = finder.castView(view, R.id.flIcon, "field 'flIcon'");
  }

  /**
   * Clears the same five fields that inject assigns.
   */
  @Override public void reset(T target) {
    target.ivIcon = null;
    target.tvTitle = null;
    target.tvBody = null;
    target.mPlayIc = null;
    target.flIcon = null;
  }
}
