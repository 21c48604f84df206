/*
 * Binds the profile fragment's view fields to the views inside an inflated layout, and clears
 * those fields again. inject looks up each view id through the ButterKnife Finder and casts the
 * result to the type of the matching field. reset sets the same thirteen fields back to null, so
 * the fragment holds no view references afterwards. The fields listed in both methods must match
 * the fields annotated with @InjectView in MainTabProfileFragment.
 */
package cn.zensaren.zensaren.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class MainTabProfileFragment$$ViewInjector<T extends MainTabProfileFragment> implements ButterKnife.Injector<T> {
  /**
   * source is the inflated root that the Finder searches. Each pair of lines looks up a required
   * view by id and then casts it into its field. If an id is missing, findRequiredView throws an
   * error naming the field in quotes, and injection stops there. Fields assigned before that point
   * keep their values.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_profile_title, "field 'llTitle'");
    target.llTitle = finder.castView(view, R.id.ll_profile_title, "field 'llTitle'");
    view = finder.findRequiredView(source, R.id.iv_profile_icon, "field 'ivIcon'");
    target.ivIcon = finder.castView(view, R.id.iv_profile_icon, "field 'ivIcon'");
    view = finder.findRequiredView(source, R.id.tv_profile_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_profile_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_profile_body, "field 'tvBody'");
    target.tvBody = finder.castView(view, R.id.tv_profile_body, "field 'tvBody'");
    view = finder.findRequiredView(source, R.id.ll_profile_message, "field 'llMessage'");
    target.llMessage = finder.castView(view, R.id.ll_profile_message, "field 'llMessage'");
    view = finder.findRequiredView(source, R.id.ll_profile_works, "field 'llWorks'");
    target.llWorks = finder.castView(view, R.id.ll_profile_works, "field 'llWorks'");
    view = finder.findRequiredView(source, R.id.ll_profile_goods, "field 'llGoods'");
    target.llGoods = finder.castView(view, R.id.ll_profile_goods, "field 'llGoods'");
    view = finder.findRequiredView(source, R.id.ll_profile_feedback, "field 'llFeedBack'");
    target.llFeedBack = finder.castView(view, R.id.ll_profile_feedback, "field 'llFeedBack'");
    view = finder.findRequiredView(source, R.id.ll_profile_collection, "field 'llCollection'");
    target.llCollection = finder.castView(view, R.id.ll_profile_collection, "field 'llCollection'");
    view = finder.findRequiredView(source, R.id.ll_profile_settings, "field 'llSettings'");
    target.llSettings = finder.castView(view, R.id.ll_profile_settings, "field 'llSettings'");
    view = finder.findRequiredView(source, R.id.ll_profile_about, "field 'llAbout'");
    target.llAbout = finder.castView(view, R.id.ll_profile_about, "field 'llAbout'");
    view = finder.findRequiredView(source, R.id.tv_profile_version_name, "field 'tvVersionName'");
    target.tvVersionName = finder.castView(view, R.id.tv_profile_version_name, "field 'tvVersionName'");
    view = finder.findRequiredView(source, R.id.img_has_message, "field 'mImgHasNewMessage'");
    target.mImgHasNewMessage = finder.castView(view, R.id.img_has_message, "field 'mImgHasNewMessage'");
  }

  /**
   * Nulls exactly the fields that inject assigns. A field added to inject needs a matching line
   * here, or its view reference will remain set after reset.
   */
  @Override public void reset(T target) {
    target.llTitle = null;
    target.ivIcon = null;
    target.tvTitle = null;
    target.tvBody = null;
    target.llMessage = null;
    target.llWorks = null;
    target.llGoods = null;
    target.llFeedBack = null;
    target.llCollection = null;
    target.llSettings = null;
    target.llAbout = null;
    target.tvVersionName = null;
    target.mImgHasNewMessage = null;
  }
}
