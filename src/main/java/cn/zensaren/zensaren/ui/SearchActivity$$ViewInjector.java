/*
 * Binds the seven view fields of a SearchActivity to views found by their resource ids, and clears
 * those fields again. It uses ButterKnife.Finder to look each view up in the given source and cast
 * it to the field's type. inject must run before the activity touches any of these fields, and
 * reset sets every one back to null.
 */
package cn.zensaren.zensaren.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class SearchActivity$$ViewInjector<T extends cn.zensaren.zensaren.ui.SearchActivity> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up with findRequiredView, which fails with the quoted field description if
   * the id is missing. castView then converts the view to the field's declared type, so a wrong
   * widget class also fails here.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.iv_search_clear, "field 'ivClear'");
    target.ivClear = finder.castView(view, R.id.iv_search_clear, "field 'ivClear'");
    view = finder.findRequiredView(source, R.id.tv_search_cancel, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, R.id.tv_search_cancel, "field 'tvCancel'");
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRecycler'");
    target.mRecycler = finder.castView(view, R.id.swipe_target, "field 'mRecycler'");
    view = finder.findRequiredView(source, R.id.sv_search_list, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.sv_search_list, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.ll_search_filter, "field 'mLinearLayout'");
    target.mLinearLayout = finder.castView(view, R.id.ll_search_filter, "field 'mLinearLayout'");
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'mSwipeLayout'");
  }

  /**
   * Dropping the references lets the views be released along with the layout; the fields must not
   * be used after this until inject runs again.
   */
  @Override public void reset(T target) {
    target.etSearch = null;
    target.ivClear = null;
    target.tvCancel = null;
    target.mRecycler = null;
    target.mScrollView = null;
    target.mLinearLayout = null;
    target.mSwipeLayout = null;
  }
}
