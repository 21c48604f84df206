/*
 * Binds the seven header views of RecommendAdapter.HeaderViewHolder from a source view and clears
 * them again. inject looks up each id through the ButterKnife finder and casts it to the field's
 * type. reset nulls every field, so the holder drops its view references. HeaderViewHolder's
 * constructor calls inject through ButterKnife.inject, so the layout it inflates must contain all
 * seven ids.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class RecommendAdapter$HeaderViewHolder$$ViewInjector<T extends RecommendAdapter.HeaderViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the quoted field when the id is absent. A
    // layout missing any of these ids stops injection at that point instead of leaving the field
    // null.
    view = finder.findRequiredView(source, R.id.llContent, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.llContent, "field 'llContent'");
    view = finder.findRequiredView(source, R.id.llRecommend, "field 'llRecommend'");
    target.llRecommend = finder.castView(view, R.id.llRecommend, "field 'llRecommend'");
    view = finder.findRequiredView(source, R.id.llSubscription, "field 'llSubscription'");
    target.llSubscription = finder.castView(view, R.id.llSubscription, "field 'llSubscription'");
    view = finder.findRequiredView(source, R.id.llRecommendLine, "field 'llRecommendLine'");
    target.llRecommendLine = finder.castView(view, R.id.llRecommendLine, "field 'llRecommendLine'");
    view = finder.findRequiredView(source, R.id.llSubscriptionLine, "field 'llSubscriptionLine'");
    target.llSubscriptionLine = finder.castView(view, R.id.llSubscriptionLine, "field 'llSubscriptionLine'");
    view = finder.findRequiredView(source, R.id.tvRecommend, "field 'tvRecommend'");
    target.tvRecommend = finder.castView(view, R.id.tvRecommend, "field 'tvRecommend'");
    view = finder.findRequiredView(source, R.id.tvSubscription, "field 'tvSubscription'");
    target.tvSubscription = finder.castView(view, R.id.tvSubscription, "field 'tvSubscription'");
  }

  /**
   * Sets the same seven fields back to null; any field added to inject needs a matching line here.
   */
  @Override public void reset(T target) {
    target.llContent = null;
    target.llRecommend = null;
    target.llSubscription = null;
    target.llRecommendLine = null;
    target.llSubscriptionLine = null;
    target.tvRecommend = null;
    target.tvSubscription = null;
  }
}
