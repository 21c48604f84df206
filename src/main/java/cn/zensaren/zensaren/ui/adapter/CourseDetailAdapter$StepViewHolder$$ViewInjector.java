/*
 * Fills a StepViewHolder with the five widgets of one course step row: index text, step image,
 * tips icon, body text and the show-more layout. The holder's constructor calls inject through
 * ButterKnife.inject, and reset clears the same five fields.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class CourseDetailAdapter$StepViewHolder$$ViewInjector<T extends CourseDetailAdapter.StepViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_item_course_step_index, "field 'tvIndex'");
        target.tvIndex = finder.castView(view, R.id.tv_item_course_step_index, "field 'tvIndex'");
        view = finder.findRequiredView(source, R.id.iv_item_course_step_image, "field 'ivImage'");
        target.ivImage = finder.castView(view, R.id.iv_item_course_step_image, "field 'ivImage'");
        view = finder.findRequiredView(source, R.id.iv_item_course_step_tips, "field 'ivTips'");
        target.ivTips = finder.castView(view, R.id.iv_item_course_step_tips, "field 'ivTips'");
        view = finder.findRequiredView(source, R.id.tv_item_course_step_body, "field 'tvBody'");
        target.tvBody = finder.castView(view, R.id.tv_item_course_step_body, "field 'tvBody'");
        // mLayoutShowMore must exist in every step layout, because the adapter toggles its
        // visibility and sets the expand listener on each bound step row.
        view = finder.findRequiredView(source, R.id.layout_show_more_step, "field 'mLayoutShowMore'");
        target.mLayoutShowMore = finder.castView(view, R.id.layout_show_more_step, "field 'mLayoutShowMore'");
    }

    /**
     * Setting the fields to null drops the holder's references to the row's views.
     */
    @Override public void reset(T target) {
        target.tvIndex = null;
        target.ivImage = null;
        target.ivTips = null;
        target.tvBody = null;
        target.mLayoutShowMore = null;
    }
}
