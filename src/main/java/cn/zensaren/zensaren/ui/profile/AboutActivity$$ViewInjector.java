/*
 * Binds the five views AboutActivity uses, looking each up by its resource ID in the source and
 * storing it, cast to its widget type, in the matching field of the target. Each lookup is
 * required, so a missing ID fails with an error that names the field given in the description
 * string; reset clears the same five fields.
 */
package cn.zensaren.zensaren.ui.profile;

import android.view.View;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class AboutActivity$$ViewInjector<T extends cn.zensaren.zensaren.ui.profile.AboutActivity> implements ButterKnife.Injector<T>{
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_about_back, "field 'ivBack'");
    target.ivBack = (android.widget.ImageView) finder.castView(view, R.id.iv_about_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.ll_about_update, "field 'llUpdate'");
    target.llUpdate = (android.widget.LinearLayout) finder.castView(view, R.id.ll_about_update, "field 'llUpdate'");
    view = finder.findRequiredView(source, R.id.tv_about_version_name, "field 'tvVersionName'");
    target.tvVersionName = (android.widget.TextView) finder.castView(view, R.id.tv_about_version_name, "field 'tvVersionName'");
    view = finder.findRequiredView(source, R.id.tv_about_legal, "field 'tvLegal'");
    target.tvLegal = (android.widget.TextView) finder.castView(view, R.id.tv_about_legal, "field 'tvLegal'");
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'mLogo'");
    target.mLogo = (android.widget.ImageView) finder.castView(view, R.id.iv_logo, "field 'mLogo'");
  }

  /**
   * Nulls every field that inject sets, so the target stops holding those views; this list must
   * stay in step with inject's.
   */
  @Override public void reset(T target) {
    target.ivBack = null;
    target.llUpdate = null;
    target.tvVersionName = null;
    target.tvLegal = null;
    target.mLogo = null;
  }
}
