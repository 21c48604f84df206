/*
 * Wires the four annotated view fields of MainTabNewDiscoveryFragment to views found by resource
 * id, and clears them again. ButterKnife.inject in the fragment's onCreateView drives inject;
 * reset nulls the same four fields.
 */
package cn.zensaren.zensaren.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

public class MainTabNewDiscoveryFragment$$ViewInjector<T extends cn.zensaren.zensaren.ui.fragment.MainTabNewDiscoveryFragment> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up as required and then cast to the field's declared type; the quoted text
   * names the field in the error raised when the id is missing or has the wrong type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_main_category_search, "field 'ivSearch'");
    target.ivSearch = finder.castView(view, R.id.iv_main_category_search, "field 'ivSearch'");
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'");
    target.mSwipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'");
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.swipe_target, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.txt_category, "field 'mTxtCategory'");
    target.mTxtCategory = finder.castView(view, R.id.txt_category, "field 'mTxtCategory'");
  }

  /**
   * Drops the fragment's references to the four views so they no longer point at a discarded
   * layout.
   */
  @Override public void reset(T target) {
    target.ivSearch = null;
    target.mSwipeToLoadLayout = null;
    target.mRecyclerView = null;
    target.mTxtCategory = null;
  }
}
