/*
 * Binds TipsViewHolder's image and text fields to the views with ids tips_grid_img and
 * tips_grid_text inside a source, and nulls both fields again in reset.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class CourseTipsAdapter$TipsViewHolder$$ViewInjector<T extends CourseTipsAdapter.TipsViewHolder> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView is used for both views, and each view is cast to its field's type.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tips_grid_img, "field 'mTipsImg'");
    target.mTipsImg = finder.castView(view, R.id.tips_grid_img, "field 'mTipsImg'");
    view = finder.findRequiredView(source, R.id.tips_grid_text, "field 'mTipsText'");
    target.mTipsText = finder.castView(view, R.id.tips_grid_text, "field 'mTipsText'");
  }

  /**
   * Drops the view references so the holder keeps none after reset.
   */
  @Override public void reset(T target) {
    target.mTipsImg = null;
    target.mTipsText = null;
  }
}
