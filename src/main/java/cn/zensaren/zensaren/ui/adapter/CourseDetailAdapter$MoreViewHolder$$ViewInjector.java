/*
 * Binds the single text view of the last list row into MoreViewHolder on inject and clears it on
 * reset; the adapter later attaches the more-click listener to it.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class CourseDetailAdapter$MoreViewHolder$$ViewInjector<T extends CourseDetailAdapter.MoreViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_item_course_more, "field 'tvMore'");
        target.tvMore = finder.castView(view, R.id.tv_item_course_more, "field 'tvMore'");
    }

    @Override public void reset(T target) {
        target.tvMore = null;
    }
}
