/*
 * Binds the single image view of the word row into WordViewHolder.ivWord by resource id and nulls
 * it on reset; the adapter later loads the first word's image into it.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class StoryDetailsAdapter$WordViewHolder$$ViewInjector<T extends StoryDetailsAdapter.WordViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_item_story_details_word, "field 'ivWord'");
    target.ivWord = finder.castView(view, R.id.iv_item_story_details_word, "field 'ivWord'");
  }

  @Override public void reset(T target) {
    target.ivWord = null;
  }
}
