/*
 * Binds the tips row into TipsViewHolder: a single-tip block (layout, image, play icon, body text)
 * and a grid for the further tips. inject is reached from the holder's constructor, and reset
 * nulls the same five fields.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.view.NoScrollGridView;

public class CourseDetailAdapter$TipsViewHolder$$ViewInjector<T extends CourseDetailAdapter.TipsViewHolder> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails with the quoted field description when an id is absent, and castView
     * fails when the found widget does not match the field's type.
     */
    @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_item_course_tips_single, "field 'llSingle'");
        target.llSingle = finder.castView(view, R.id.ll_item_course_tips_single, "field 'llSingle'");
        view = finder.findRequiredView(source, R.id.iv_item_course_tips_single_image, "field 'ivSingleImage'");
        target.ivSingleImage = finder.castView(view, R.id.iv_item_course_tips_single_image, "field 'ivSingleImage'");
        view = finder.findRequiredView(source, R.id.iv_item_course_tips_single_image_play, "field 'ivSinglePlay'");
        target.ivSinglePlay = finder.castView(view, R.id.iv_item_course_tips_single_image_play, "field 'ivSinglePlay'");
        view = finder.findRequiredView(source, R.id.tv_item_course_tips_single_body, "field 'tvBody'");
        target.tvBody = finder.castView(view, R.id.tv_item_course_tips_single_body, "field 'tvBody'");
        // The grid is cast to the project's NoScrollGridView, so the layout must declare that
        // class for this id.
        view = finder.findRequiredView(source, R.id.gv_item_course_tips_more, "field 'gvMore'");
        target.gvMore = finder.castView(view, R.id.gv_item_course_tips_more, "field 'gvMore'");
    }

    @Override public void reset(T target) {
        target.llSingle = null;
        target.ivSingleImage = null;
        target.ivSinglePlay = null;
        target.tvBody = null;
        target.gvMore = null;
    }
}
