/*
 * Binds the six author-row widgets into an AuthorViewHolder and can unbind them again. The
 * holder's constructor reaches inject through ButterKnife.inject, so every field is filled before
 * the adapter first binds data, and reset undoes the same set of fields.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.view.RatingBarView;

public class CourseDetailAdapter$AuthorViewHolder$$ViewInjector<T extends CourseDetailAdapter.AuthorViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Each id goes through findRequiredView, which fails with the quoted field description when
     * the layout lacks that id. castView then converts the view to the field's declared type, so a
     * mismatched widget class fails here rather than at first use.
     */
    @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_item_course_author, "field 'llAuthor'");
        target.llAuthor = finder.castView(view, R.id.ll_item_course_author, "field 'llAuthor'");
        view = finder.findRequiredView(source, R.id.iv_item_course_author_icon, "field 'ivAuthorIcon'");
        target.ivAuthorIcon = finder.castView(view, R.id.iv_item_course_author_icon, "field 'ivAuthorIcon'");
        view = finder.findRequiredView(source, R.id.tv_item_course_author_name, "field 'tvAuthorName'");
        target.tvAuthorName = finder.castView(view, R.id.tv_item_course_author_name, "field 'tvAuthorName'");
        view = finder.findRequiredView(source, R.id.tv_item_course_author_description, "field 'tvAuthorDescription'");
        target.tvAuthorDescription = finder.castView(view, R.id.tv_item_course_author_description, "field 'tvAuthorDescription'");
        view = finder.findRequiredView(source, R.id.tv_item_course_author_age, "field 'tvAge'");
        target.tvAge = finder.castView(view, R.id.tv_item_course_author_age, "field 'tvAge'");
        // The difficulty widget is cast to the project's RatingBarView, so the layout must declare
        // that class for this id.
        view = finder.findRequiredView(source, R.id.rb_item_course_author_age, "field 'rbAgr'");
        target.rbAgr = finder.castView(view, R.id.rb_item_course_author_age, "field 'rbAgr'");
    }

    /**
     * Nulls every field set in inject, so the holder stops referencing the inflated views.
     */
    @Override public void reset(T target) {
        target.llAuthor = null;
        target.ivAuthorIcon = null;
        target.tvAuthorName = null;
        target.tvAuthorDescription = null;
        target.tvAge = null;
        target.rbAgr = null;
    }
}
