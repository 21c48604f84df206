/*
 * Binds the words row (outer layout, clickable frame and image) into WordsViewHolder. The holder's
 * constructor calls inject and then sets its click listener on flWords, so that field must resolve
 * first. reset nulls all three fields.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class CourseDetailAdapter$WordsViewHolder$$ViewInjector<T extends CourseDetailAdapter.WordsViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_item_words, "field 'llWords'");
        target.llWords = finder.castView(view, R.id.ll_item_words, "field 'llWords'");
        // flWords is the tap target that opens the word-learning screen.
        view = finder.findRequiredView(source, R.id.fl_item_words, "field 'flWords'");
        target.flWords = finder.castView(view, R.id.fl_item_words, "field 'flWords'");
        view = finder.findRequiredView(source, R.id.iv_item_words_image, "field 'ivImage'");
        target.ivImage = finder.castView(view, R.id.iv_item_words_image, "field 'ivImage'");
    }

    @Override public void reset(T target) {
        target.llWords = null;
        target.flWords = null;
        target.ivImage = null;
    }
}
