/*
 * Binds ListViewHolder's image and text fields to their views in the source, casting each view to
 * its field's type, and clears both on reset. Both views are required, so a missing id makes
 * injection fail.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class SubjectItemAdapter$ListViewHolder$$ViewInjector<T extends SubjectItemAdapter.ListViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_subject_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_item_subject_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_item_subject_text, "field 'tvText'");
    target.tvText = finder.castView(view, R.id.tv_item_subject_text, "field 'tvText'");
  }

  @Override public void reset(T target) {
    target.ivImage = null;
    target.tvText = null;
  }
}
