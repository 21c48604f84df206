/*
 * Binds SubjectActivity's back button, swipe-to-load layout and list into its fields. inject looks
 * up each id in the given source as a required view and casts it to the field's type. reset sets
 * the same three fields back to null, so the activity keeps no view references.
 */
package cn.zensaren.zensaren.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class SubjectActivity$$ViewInjector<T extends SubjectActivity> implements ButterKnife.Injector<T>{
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used in the error reported when this id is absent from the layout.
    view = finder.findRequiredView(source, R.id.iv_subject_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_subject_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'");
    target.mSwipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'");
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.swipe_target, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    target.ivBack = null;
    target.mSwipeToLoadLayout = null;
    target.mRecyclerView = null;
  }
}
