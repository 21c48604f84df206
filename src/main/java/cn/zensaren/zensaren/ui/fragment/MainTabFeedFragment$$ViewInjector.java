/*
 * Fills the fragment's seven view fields from an inflated layout by resource id and clears them
 * again. inject looks up each required view by id and casts it to the field's type. It passes a
 * field description that appears in the error when a view is missing or of the wrong type. reset
 * sets the same seven fields back to null, so the fragment no longer holds its views.
 */
package cn.zensaren.zensaren.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

/**
 * Data binding facilitator.
 */
public class MainTabFeedFragment$$ViewInjector<T extends MainTabFeedFragment> implements ButterKnife.Injector<T> {
  /**
   * Each pair of calls is a lookup followed by a cast. Every id listed must exist in the layout
   * passed as source, or the finder fails rather than leaving a field null.
   */
  @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.img_qr_code, "field 'mImgQRCode'");
    target.mImgQRCode = (ImageView) finder.castView(view, R.id.img_qr_code, "field 'mImgQRCode'");
    view = (View) finder.findRequiredView(source, R.id.ll_main_filter, "field 'llFilter'");
    target.llFilter = (LinearLayout) finder.castView(view, R.id.ll_main_filter, "field 'llFilter'");
    view = (View) finder.findRequiredView(source, R.id.tv_main_filter_text, "field 'tvFilterText'");
    target.tvFilterText = (TextView) finder.castView(view, R.id.tv_main_filter_text, "field 'tvFilterText'");
    view = (View) finder.findRequiredView(source, R.id.iv_main_filter_cancel, "field 'ivFilterCancel'");
    target.ivFilterCancel = (ImageView) finder.castView(view, R.id.iv_main_filter_cancel, "field 'ivFilterCancel'");
    view = (View) finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'");
    target.mSwipeToLoadLayout = (SwipeToLoadLayout) finder.castView(view, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'");
    view = (View) finder.findRequiredView(source, R.id.swipe_target, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.swipe_target, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.iv_main_feed_search, "field 'ivSearch'");
    target.ivSearch = (ImageView) finder.castView(view, R.id.iv_main_feed_search, "field 'ivSearch'");
  }

  /**
   * Must null exactly the fields that inject sets, so adding a view to one method means adding it
   * to the other.
   */
  @Override public void reset(T target) {
    target.mImgQRCode = null;
    target.llFilter = null;
    target.tvFilterText = null;
    target.ivFilterCancel = null;
    target.mSwipeToLoadLayout = null;
    target.mRecyclerView = null;
    target.ivSearch = null;
  }
}
