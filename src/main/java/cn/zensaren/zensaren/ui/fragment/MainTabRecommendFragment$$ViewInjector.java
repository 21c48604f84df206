/*
 * Binds the nine views MainTabRecommendFragment uses by looking up each layout id in the inflated
 * view and casting it to the field's type, and clears those fields again on reset. The layout must
 * contain every id listed, or findRequiredView fails and names the field in its message.
 */
package cn.zensaren.zensaren.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class MainTabRecommendFragment$$ViewInjector<T extends MainTabRecommendFragment> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls finds a view by id in source and casts it to the field's declared type. The
   * id swipe_target, not a name matching the field, supplies mRecyclerView, so renaming that id in
   * the layout breaks the binding.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'");
    target.mSwipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'");
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.swipe_target, "field 'mRecyclerView'");
  }

  /**
   * Nulls the same nine fields inject set, so the fragment keeps no view references after reset.
   */
  @Override public void reset(T target) {
    target.llContent = null;
    target.llRecommend = null;
    target.llSubscription = null;
    target.llRecommendLine = null;
    target.llSubscriptionLine = null;
    target.tvRecommend = null;
    target.tvSubscription = null;
    target.mSwipeToLoadLayout = null;
    target.mRecyclerView = null;
  }
}
