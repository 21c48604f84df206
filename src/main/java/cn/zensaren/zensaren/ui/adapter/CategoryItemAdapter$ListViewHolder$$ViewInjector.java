/*
 * Binds the five views of a CategoryItemAdapter.ListViewHolder for ButterKnife. inject looks up
 * each view by its resource id in the item layout, casts it to the field's widget type and stores
 * it on the holder, and reset sets the same fields back to null. ButterKnife.inject in the
 * holder's constructor calls inject. The quoted field names appear in the errors that
 * findRequiredView and castView raise when a view is missing or has the wrong type.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class CategoryItemAdapter$ListViewHolder$$ViewInjector<T extends cn.zensaren.zensaren.ui.adapter.CategoryItemAdapter.ListViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_item_collection, "field 'llItem'");
    target.llItem = (LinearLayout) finder.castView(view, R.id.ll_item_collection, "field 'llItem'");
    view = finder.findRequiredView(source, R.id.iv_item_collection_icon, "field 'ivIcon'");
    target.ivIcon = (ImageView) finder.castView(view, R.id.iv_item_collection_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_item_collection_title, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tv_item_collection_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_item_collection_body, "field 'tvBody'");
    target.tvBody = (TextView) finder.castView(view, R.id.tv_item_collection_body, "field 'tvBody'");
    view = finder.findRequiredView(source, R.id.iv_play_ic, "field 'mPlayIc'");
    target.mPlayIc = (ImageView) finder.castView(view, R.id.iv_play_ic, "field 'mPlayIc'");
  }

  @Override public void reset(T target) {
    target.llItem = null;
    target.ivIcon = null;
    target.tvTitle = null;
    target.tvBody = null;
    target.mPlayIc = null;
  }
}
