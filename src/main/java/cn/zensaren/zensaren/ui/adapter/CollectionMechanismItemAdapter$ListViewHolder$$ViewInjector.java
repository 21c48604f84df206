/*
 * Binds the six views of CollectionMechanismItemAdapter.ListViewHolder that onBindViewHolder fills
 * for each collection row, and clears them again. inject finds each view by id in source and casts
 * it to the field's type, and reset nulls the same six fields.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

// Generated code from Butter Knife. Do not modify!
public class CollectionMechanismItemAdapter$ListViewHolder$$ViewInjector<T extends CollectionMechanismItemAdapter.ListViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Some field names differ from their ids, such as ivIcon from iv_item_collection_icon and
   * mPlayIc from iv_play_ic, so a layout change must keep these ids. flIcon must also be a
   * FrameLayout for its cast to succeed.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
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
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
  }

  @Override public void reset(T target) {
    target.ivIcon = null;
    target.tvTitle = null;
    target.tvBody = null;
    target.mPlayIc = null;
    target.flIcon = null;
    target.tvDate = null;
  }
}
