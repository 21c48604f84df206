/*
 * Binds the twelve views CollectionActivity uses: the back button, the content container, the
 * three tab rows with their labels and underline bars, and the ViewPager. Each view is looked up
 * by resource ID in the source, cast to its widget type and stored in the target's field of the
 * same name; reset sets all twelve back to null.
 */
package cn.zensaren.zensaren.ui.profile;

import android.view.View;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class CollectionActivity$$ViewInjector<T extends cn.zensaren.zensaren.ui.profile.CollectionActivity> implements ButterKnife.Injector<T>{
  /**
   * Every lookup is required, so if the layout lacks any of these IDs, injection fails at that
   * view with an error naming the field from its description string. Fields after that point stay
   * unset.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_collection_back, "field 'ivBack'");
    target.ivBack = (android.widget.ImageView) finder.castView(view, R.id.iv_collection_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.llContent, "field 'llContent'");
    target.llContent = (android.widget.LinearLayout) finder.castView(view, R.id.llContent, "field 'llContent'");
    view = finder.findRequiredView(source, R.id.llActicle, "field 'llActicle'");
    target.llActicle = (android.widget.LinearLayout) finder.castView(view, R.id.llActicle, "field 'llActicle'");
    view = finder.findRequiredView(source, R.id.llVideo, "field 'llVideo'");
    target.llVideo = (android.widget.LinearLayout) finder.castView(view, R.id.llVideo, "field 'llVideo'");
    view = finder.findRequiredView(source, R.id.llMechanism, "field 'llMechanism'");
    target.llMechanism = (android.widget.LinearLayout) finder.castView(view, R.id.llMechanism, "field 'llMechanism'");
    view = finder.findRequiredView(source, R.id.llArticleLine, "field 'llArticleLine'");
    target.llArticleLine = (android.widget.LinearLayout) finder.castView(view, R.id.llArticleLine, "field 'llArticleLine'");
    view = finder.findRequiredView(source, R.id.llVideoLine, "field 'llVideoLine'");
    target.llVideoLine = (android.widget.LinearLayout) finder.castView(view, R.id.llVideoLine, "field 'llVideoLine'");
    view = finder.findRequiredView(source, R.id.llMechanismLine, "field 'llMechanismLine'");
    target.llMechanismLine = (android.widget.LinearLayout) finder.castView(view, R.id.llMechanismLine, "field 'llMechanismLine'");
    view = finder.findRequiredView(source, R.id.tvArticle, "field 'tvArticle'");
    target.tvArticle = (android.widget.TextView) finder.castView(view, R.id.tvArticle, "field 'tvArticle'");
    view = finder.findRequiredView(source, R.id.tvVideo, "field 'tvVideo'");
    target.tvVideo = (android.widget.TextView) finder.castView(view, R.id.tvVideo, "field 'tvVideo'");
    view = finder.findRequiredView(source, R.id.tvMechanism, "field 'tvMechanism'");
    target.tvMechanism = (android.widget.TextView) finder.castView(view, R.id.tvMechanism, "field 'tvMechanism'");
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    // The pager is cast to the support-library ViewPager, so the layout element with this ID must
    // be that class or a subclass, or the cast fails.
    target.mViewPager = (android.support.v4.view.ViewPager) finder.castView(view, R.id.view_pager, "field 'mViewPager'");
  }

  /**
   * Must clear the same fields that inject sets, so adding a bound view means editing both
   * methods.
   */
  @Override public void reset(T target) {
    target.ivBack = null;
    target.llContent = null;
    target.llActicle = null;
    target.llVideo = null;
    target.llMechanism = null;
    target.llArticleLine = null;
    target.llVideoLine = null;
    target.llMechanismLine = null;
    target.tvArticle = null;
    target.tvVideo = null;
    target.tvMechanism = null;
    target.mViewPager = null;
  }
}
