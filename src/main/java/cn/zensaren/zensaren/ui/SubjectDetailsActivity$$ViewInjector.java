/*
 * Binds SubjectDetailsActivity's back button, title text, swipe-to-load layout and list into its
 * fields. inject looks up each id in the given source as a required view, one after another, and
 * casts it to the field's type. reset clears exactly the four fields that inject set, leaving the
 * activity without view references.
 */
package cn.zensaren.zensaren.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class SubjectDetailsActivity$$ViewInjector<T extends SubjectDetailsActivity> implements ButterKnife.Injector<T>{
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_subject_details_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_subject_details_back, "field 'ivBack'");
    // The title view is bound like the others; setData fills it from the "title" extra after
    // injection.
    view = finder.findRequiredView(source, R.id.tv_subject_details_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_subject_details_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'");
    target.mSwipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'");
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.swipe_target, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    target.ivBack = null;
    target.tvTitle = null;
    target.mSwipeToLoadLayout = null;
    target.mRecyclerView = null;
  }
}
