/*
 * Binds HeaderViewHolder's ivImage to the required image view in the source, cast to the field's
 * type, and sets it back to null on reset.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class SubjectDetailsAdapter$HeaderViewHolder$$ViewInjector<T extends SubjectDetailsAdapter.HeaderViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_subject_details_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.iv_item_subject_details_image, "field 'ivImage'");
  }

  @Override public void reset(T target) {
    target.ivImage = null;
  }
}
