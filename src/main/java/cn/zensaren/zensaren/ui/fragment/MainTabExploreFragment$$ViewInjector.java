/*
 * Binds the four views of the explore fragment's layout to its fields, and clears them again.
 * inject looks each id up in source through the finder and casts it to the field's type. reset
 * nulls the same four fields so the fragment drops its view references.
 */
package cn.zensaren.zensaren.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class MainTabExploreFragment$$ViewInjector<T extends cn.zensaren.zensaren.ui.fragment.MainTabExploreFragment> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and castView fails on a view of
    // the wrong type; the quoted field name is used in those errors.
    view = (View) finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'");
    target.mSwipeToLoadLayout = (SwipeToLoadLayout) finder.castView(view, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'");
    view = (View) finder.findRequiredView(source, R.id.swipe_target, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.swipe_target, "field 'mRecyclerView'");
    view = (View) finder.findRequiredView(source, R.id.ivScran, "field 'ivScran'");
    target.ivScran = (ImageView) finder.castView(view, R.id.ivScran, "field 'ivScran'");
    view = (View) finder.findRequiredView(source, R.id.categories_title_layout, "field 'categories_title_layout'");
    target.categories_title_layout = (RelativeLayout) finder.castView(view, R.id.categories_title_layout, "field 'categories_title_layout'");
  }

  @Override public void reset(T target) {
    target.mSwipeToLoadLayout = null;
    target.mRecyclerView = null;
    target.ivScran = null;
    target.categories_title_layout = null;
  }
}
