/*
 * Binds the seven views of CollectionMechanismItemAdapter.HeaderViewHolder to its fields and
 * clears them again. inject looks up each view by its R.id inside source and casts it to the
 * field's declared type. It must run before changeViewColorByClick or anything else reads those
 * fields, and reset undoes exactly what inject set.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

// Generated code from Butter Knife. Do not modify!
public class CollectionMechanismItemAdapter$HeaderViewHolder$$ViewInjector<T extends CollectionMechanismItemAdapter.HeaderViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so the root view must contain all seven ids; Butter Knife reports a
   * missing one using the quoted field description.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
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
   * After this all seven fields stay null until inject runs again.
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
