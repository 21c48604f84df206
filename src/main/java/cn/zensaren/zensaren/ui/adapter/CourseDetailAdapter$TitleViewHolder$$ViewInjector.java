/*
 * Binds the ten widgets of the course title row into TitleViewHolder: cover image, play icon,
 * logo, title and subtitle, the collection, praise and share counters, and the share image and
 * layout. The holder's constructor attaches click listeners and the share animation to these
 * fields, which is why ButterKnife.inject runs first there. reset clears the same ten fields.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class CourseDetailAdapter$TitleViewHolder$$ViewInjector<T extends CourseDetailAdapter.TitleViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Each lookup goes by id through findRequiredView, which reports the quoted field name when
     * the id is missing; castView then converts the view to the field's type.
     */
    @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_item_course_title_image, "field 'ivTitleImage'");
        target.ivTitleImage = finder.castView(view, R.id.iv_item_course_title_image, "field 'ivTitleImage'");
        view = finder.findRequiredView(source, R.id.iv_item_course_title_play, "field 'ivPlay'");
        target.ivPlay = finder.castView(view, R.id.iv_item_course_title_play, "field 'ivPlay'");
        view = finder.findRequiredView(source, R.id.iv_item_course_title_logo, "field 'ivLogo'");
        target.ivLogo = finder.castView(view, R.id.iv_item_course_title_logo, "field 'ivLogo'");
        view = finder.findRequiredView(source, R.id.tv_item_course_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_item_course_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_item_course_title_sub, "field 'tvSubTitle'");
        target.tvSubTitle = finder.castView(view, R.id.tv_item_course_title_sub, "field 'tvSubTitle'");
        view = finder.findRequiredView(source, R.id.tv_item_course_title_collection, "field 'tvCollection'");
        target.tvCollection = finder.castView(view, R.id.tv_item_course_title_collection, "field 'tvCollection'");
        view = finder.findRequiredView(source, R.id.tv_item_course_title_praise, "field 'tvPraise'");
        target.tvPraise = finder.castView(view, R.id.tv_item_course_title_praise, "field 'tvPraise'");
        view = finder.findRequiredView(source, R.id.tv_item_course_title_share, "field 'tvShare'");
        target.tvShare = finder.castView(view, R.id.tv_item_course_title_share, "field 'tvShare'");
        // mImgShare and mLayoutShare use ids outside the item_course_title naming, yet they are
        // still required in the title layout.
        view = finder.findRequiredView(source, R.id.img_share, "field 'mImgShare'");
        target.mImgShare = finder.castView(view, R.id.img_share, "field 'mImgShare'");
        view = finder.findRequiredView(source, R.id.layout_share, "field 'mLayoutShare'");
        target.mLayoutShare = finder.castView(view, R.id.layout_share, "field 'mLayoutShare'");
    }

    /**
     * Nulling releases the holder's view references.
     */
    @Override public void reset(T target) {
        target.ivTitleImage = null;
        target.ivPlay = null;
        target.ivLogo = null;
        target.tvTitle = null;
        target.tvSubTitle = null;
        target.tvCollection = null;
        target.tvPraise = null;
        target.tvShare = null;
        target.mImgShare = null;
        target.mLayoutShare = null;
    }
}
