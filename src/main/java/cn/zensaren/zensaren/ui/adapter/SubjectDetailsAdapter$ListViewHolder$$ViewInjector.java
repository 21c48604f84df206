/*
 * Binds each of ListViewHolder's injected fields to the view with the matching id in the source
 * and casts it to the field's type. findRequiredView fails with the quoted field name when the
 * layout lacks that id. reset sets the same fields back to null, so the holder no longer refers to
 * the views.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class SubjectDetailsAdapter$ListViewHolder$$ViewInjector<T extends SubjectDetailsAdapter.ListViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_collection_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_item_collection_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_item_collection_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_item_collection_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_item_collection_body, "field 'tvBody'");
    target.tvBody = finder.castView(view, R.id.tv_item_collection_body, "field 'tvBody'");

    // The play icon is required as well, so any layout inflated for ListViewHolder must contain
    // iv_play_ic.
    view = finder.findRequiredView(source, R.id.iv_play_ic, "field 'mPlayIc'");
    target.mPlayIc = finder.castView(view, R.id.iv_play_ic, "field 'mPlayIc'");
  }

  @Override public void reset(T target) {
    target.ivIcon = null;
    target.tvTitle = null;
    target.tvBody = null;

    target.mPlayIc = null;
  }
}
