/*
 * Binds the seven header views of CollectionItemAdapter.HeaderViewHolder from an inflated layout
 * and clears them again. inject looks up each id in source through the Finder, casts the view to
 * the field's declared type and stores it on the target. reset nulls the same fields so the holder
 * drops its view references.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class CollectionItemAdapter$HeaderViewHolder$$ViewInjector<T extends CollectionItemAdapter.HeaderViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so the Finder fails on an id that is absent from the layout rather
   * than leaving a field null. The description string names the field in that failure.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.llContent, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.llContent, "field 'llContent'");
    view = finder.findRequiredView(source, R.id.llActicle, "field 'llActicle'");
    target.llActicle = finder.castView(view, R.id.llActicle, "field 'llActicle'");
    view = finder.findRequiredView(source, R.id.llVideo, "field 'llVideo'");
    target.llVideo = finder.castView(view, R.id.llVideo, "field 'llVideo'");
    view = finder.findRequiredView(source, R.id.llArticleLine, "field 'llArticleLine'");
    target.llArticleLine = finder.castView(view, R.id.llArticleLine, "field 'llArticleLine'");
    view = finder.findRequiredView(source, R.id.llVideoLine, "field 'llVideoLine'");
    target.llVideoLine = finder.castView(view, R.id.llVideoLine, "field 'llVideoLine'");
    view = finder.findRequiredView(source, R.id.tvArticle, "field 'tvArticle'");
    target.tvArticle = finder.castView(view, R.id.tvArticle, "field 'tvArticle'");
    view = finder.findRequiredView(source, R.id.tvVideo, "field 'tvVideo'");
    target.tvVideo = finder.castView(view, R.id.tvVideo, "field 'tvVideo'");
  }

  /**
   * Sets back to null exactly the fields that inject fills, in the same order.
   */
  @Override public void reset(T target) {
    target.llContent = null;
    target.llActicle = null;
    target.llVideo = null;
    target.llArticleLine = null;
    target.llVideoLine = null;
    target.tvArticle = null;
    target.tvVideo = null;
  }
}
