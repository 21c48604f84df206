/*
 * Fills a TitleViewHolder with the nine views of the story title row: the title and subtitle
 * texts, the collection, praise and share counters, the share layout and icon, the age range and a
 * difficulty rating bar. inject has to finish before the holder touches these fields, because the
 * adapter's TitleViewHolder constructor uses mImgShare right after ButterKnife.inject returns.
 * reset nulls every field in the same order.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class StoryDetailsAdapter$TitleViewHolder$$ViewInjector<T extends StoryDetailsAdapter.TitleViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every view comes from findRequiredView, which fails with the quoted field description when
    // the id is absent from the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_item_story_details_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_item_story_details_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_item_story_details_title_sub, "field 'tvSub'");
    target.tvSub = finder.castView(view, R.id.tv_item_story_details_title_sub, "field 'tvSub'");
    view = finder.findRequiredView(source, R.id.tv_item_story_details_title_collection_count, "field 'tvCollectionCount'");
    target.tvCollectionCount = finder.castView(view, R.id.tv_item_story_details_title_collection_count, "field 'tvCollectionCount'");
    view = finder.findRequiredView(source, R.id.tv_item_story_details_title_praise_count, "field 'tvPraiseCount'");
    target.tvPraiseCount = finder.castView(view, R.id.tv_item_story_details_title_praise_count, "field 'tvPraiseCount'");
    view = finder.findRequiredView(source, R.id.tv_item_story_details_title_share_count, "field 'tvShareCount'");
    target.tvShareCount = finder.castView(view, R.id.tv_item_story_details_title_share_count, "field 'tvShareCount'");
    view = finder.findRequiredView(source, R.id.layout_share, "field 'mLayoutShare'");
    target.mLayoutShare = finder.castView(view, R.id.layout_share, "field 'mLayoutShare'");
    view = finder.findRequiredView(source, R.id.tv_item_story_details_title_age, "field 'tvAge'");
    target.tvAge = finder.castView(view, R.id.tv_item_story_details_title_age, "field 'tvAge'");
    // The field is a RatingBar, so castView checks that the found view has that type and labels
    // the failure with the field name.
    view = finder.findRequiredView(source, R.id.rb_item_story_details_title, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.rb_item_story_details_title, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.img_share, "field 'mImgShare'");
    target.mImgShare = finder.castView(view, R.id.img_share, "field 'mImgShare'");
  }

  /**
   * Drops the view references, so the holder's fields read null afterwards.
   */
  @Override public void reset(T target) {
    target.tvTitle = null;
    target.tvSub = null;
    target.tvCollectionCount = null;
    target.tvPraiseCount = null;
    target.tvShareCount = null;
    target.mLayoutShare = null;
    target.tvAge = null;
    target.mRatingBar = null;
    target.mImgShare = null;
  }
}
