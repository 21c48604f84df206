/*
 * Binds four views of the story details layout to the activity's fields: inject finds each one by
 * resource id through the ButterKnife finder, casting where the field is typed, and reset sets the
 * same fields back to null.
 */
package cn.zensaren.zensaren.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class StoryDetailsActivity$$ViewInjector<T extends StoryDetailsActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails on a missing id and names the quoted field, so inject never leaves a
   * field null.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_story_details, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_story_details, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.background, "field 'mBackground'");
    target.mBackground = view;
    view = finder.findRequiredView(source, R.id.list_device, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_device, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.layout_device_list, "field 'mLayoutList'");
    target.mLayoutList = finder.castView(view, R.id.layout_device_list, "field 'mLayoutList'");
  }

  @Override public void reset(T target) {
    target.mRecyclerView = null;
    target.mBackground = null;
    target.mListView = null;
    target.mLayoutList = null;
  }
}
