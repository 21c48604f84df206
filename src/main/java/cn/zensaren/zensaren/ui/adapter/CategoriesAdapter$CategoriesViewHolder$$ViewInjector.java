package cn.zensaren.zensaren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

/**
 * Binds a CategoriesViewHolder's four views. inject looks up each required view by its id in the
 * source and casts it into the matching field, and reset nulls the same fields so the holder drops
 * its view references. The description strings name the field each lookup fills.
 */
public class CategoriesAdapter$CategoriesViewHolder$$ViewInjector<T extends CategoriesAdapter.CategoriesViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail rather than leave the field null.
    view = finder.findRequiredView(source, R.id.iv_item_categories_logo, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, R.id.iv_item_categories_logo, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.tv_item_categories_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_item_categories_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_item_categories_cn_name, "field 'tvCnName'");
    target.tvCnName = finder.castView(view, R.id.tv_item_categories_cn_name, "field 'tvCnName'");
    view = finder.findRequiredView(source, R.id.iv_item_categories_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_item_categories_icon, "field 'ivIcon'");
  }

  @Override public void reset(T target) {
    target.ivLogo = null;
    target.tvName = null;
    target.tvCnName = null;
    target.ivIcon = null;
  }
}
