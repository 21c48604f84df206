/*
 * Connects the views of the recommend-detail header layout to the fields of a
 * RecommendDetailAdapter.HeaderViewHolder and later releases them. inject looks up each id in
 * source through the ButterKnife Finder and casts the result to the field's declared type, and
 * reset sets the same fields back to null. ButterKnife.inject in the holder's constructor runs
 * inject, so every field is set before the adapter binds any data.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

/**
 * The bound on T lets this injector serve any HeaderViewHolder subtype. It writes package-private
 * fields such as tvDate directly, which only works from the same package as the holder.
 */
public class RecommendDetailAdapter$HeaderViewHolder$$ViewInjector<T extends RecommendDetailAdapter.HeaderViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required: findRequiredView throws if source lacks the id, and the quoted field
   * name goes into that error message. castView fails the same way if the view is not of the
   * field's type, for example if the iv_profile_icon view is not a RoundImageView.
   */
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_profile_icon, "field 'iv_profile_icon'");
    target.iv_profile_icon = finder.castView(view, R.id.iv_profile_icon, "field 'iv_profile_icon'");
    view = finder.findRequiredView(source, R.id.tvNickName, "field 'tvNickName'");
    target.tvNickName = finder.castView(view, R.id.tvNickName, "field 'tvNickName'");
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.ivBg, "field 'ivBg'");
    target.ivBg = finder.castView(view, R.id.ivBg, "field 'ivBg'");
    view = finder.findRequiredView(source, R.id.ivSubscription, "field 'ivSubscription'");
    target.ivSubscription = finder.castView(view, R.id.ivSubscription, "field 'ivSubscription'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    // From here the layout ids and field names differ for the image slots:
    // iv_item_course_tips_single_image1 fills ivSingleImg1, and the _play ids fill ivSinglePlay1
    // and ivSinglePlay2.
    view = finder.findRequiredView(source, R.id.iv_item_course_tips_single_image1, "field 'ivSingleImg1'");
    target.ivSingleImg1 = finder.castView(view, R.id.iv_item_course_tips_single_image1, "field 'ivSingleImg1'");
    view = finder.findRequiredView(source, R.id.iv_item_course_tips_single_image2, "field 'ivSingleImg2'");
    target.ivSingleImg2 = finder.castView(view, R.id.iv_item_course_tips_single_image2, "field 'ivSingleImg2'");
    view = finder.findRequiredView(source, R.id.iv_item_course_tips_single_image3, "field 'ivSingleImg3'");
    target.ivSingleImg3 = finder.castView(view, R.id.iv_item_course_tips_single_image3, "field 'ivSingleImg3'");
    view = finder.findRequiredView(source, R.id.iv_item_course_tips_single_image4, "field 'ivSingleImg4'");
    target.ivSingleImg4 = finder.castView(view, R.id.iv_item_course_tips_single_image4, "field 'ivSingleImg4'");
    view = finder.findRequiredView(source, R.id.iv_item_course_tips_single_image_play1, "field 'ivSinglePlay1'");
    target.ivSinglePlay1 = finder.castView(view, R.id.iv_item_course_tips_single_image_play1, "field 'ivSinglePlay1'");
    view = finder.findRequiredView(source, R.id.iv_item_course_tips_single_image_play2, "field 'ivSinglePlay2'");
    target.ivSinglePlay2 = finder.castView(view, R.id.iv_item_course_tips_single_image_play2, "field 'ivSinglePlay2'");
    // The four farf fields receive FixedAspectRatioFrameLayout instances. The cast target comes
    // from the field type, so no class is named here.
    view = finder.findRequiredView(source, R.id.farf1, "field 'farf1'");
    target.farf1 = finder.castView(view, R.id.farf1, "field 'farf1'");
    view = finder.findRequiredView(source, R.id.farf2, "field 'farf2'");
    target.farf2 = finder.castView(view, R.id.farf2, "field 'farf2'");
    view = finder.findRequiredView(source, R.id.farf3, "field 'farf3'");
    target.farf3 = finder.castView(view, R.id.farf3, "field 'farf3'");
    view = finder.findRequiredView(source, R.id.farf4, "field 'farf4'");
    target.farf4 = finder.castView(view, R.id.farf4, "field 'farf4'");
    // Each video slot binds four views as a group: the container later handed to GiraffePlayer,
    // its linear layout, the frame shown while playing, and the cancel button.
    view = finder.findRequiredView(source, R.id.rlFarf1, "field 'rlFarf1'");
    target.rlFarf1 = finder.castView(view, R.id.rlFarf1, "field 'rlFarf1'");
    view = finder.findRequiredView(source, R.id.video_layout1, "field 'video_layout1'");
    target.video_layout1 = finder.castView(view, R.id.video_layout1, "field 'video_layout1'");
    view = finder.findRequiredView(source, R.id.video_framelayout1, "field 'video_framelayout1'");
    target.video_framelayout1 = finder.castView(view, R.id.video_framelayout1, "field 'video_framelayout1'");
    view = finder.findRequiredView(source, R.id.iv_video_cancel1, "field 'iv_video_cancel1'");
    target.iv_video_cancel1 = finder.castView(view, R.id.iv_video_cancel1, "field 'iv_video_cancel1'");
    view = finder.findRequiredView(source, R.id.rlFarf2, "field 'rlFarf2'");
    target.rlFarf2 = finder.castView(view, R.id.rlFarf2, "field 'rlFarf2'");
    view = finder.findRequiredView(source, R.id.video_layout2, "field 'video_layout2'");
    target.video_layout2 = finder.castView(view, R.id.video_layout2, "field 'video_layout2'");
    view = finder.findRequiredView(source, R.id.video_framelayout2, "field 'video_framelayout2'");
    target.video_framelayout2 = finder.castView(view, R.id.video_framelayout2, "field 'video_framelayout2'");
    view = finder.findRequiredView(source, R.id.iv_video_cancel2, "field 'iv_video_cancel2'");
    target.iv_video_cancel2 = finder.castView(view, R.id.iv_video_cancel2, "field 'iv_video_cancel2'");
  }

  /**
   * Clears the same 24 fields that inject set, so the holder no longer keeps the views. Any field
   * added to inject must also be nulled here.
   */
  @Override public void reset(T target) {
    target.iv_profile_icon = null;
    target.tvNickName = null;
    target.tvDate = null;
    target.ivBg = null;
    target.ivSubscription = null;
    target.webView = null;
    target.ivSingleImg1 = null;
    target.ivSingleImg2 = null;
    target.ivSingleImg3 = null;
    target.ivSingleImg4 = null;
    target.ivSinglePlay1 = null;
    target.ivSinglePlay2 = null;
    target.farf1 = null;
    target.farf2 = null;
    target.farf3 = null;
    target.farf4 = null;
    target.rlFarf1 = null;
    target.video_layout1 = null;
    target.video_framelayout1 = null;
    target.iv_video_cancel1 = null;
    target.rlFarf2 = null;
    target.video_layout2 = null;
    target.video_framelayout2 = null;
    target.iv_video_cancel2 = null;
  }
}
