/*
 * Binds CategoryActivity's view fields to the views in its layout and clears them again. inject
 * looks up each required view by id through the ButterKnife finder and casts it to the field's
 * type, so a missing id or wrong widget type fails at that field with the field's name in the
 * message. reset nulls the same six fields so the activity stops holding the views.
 */
package cn.zensaren.zensaren.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.view.PagerSlidingTabStrip;

public class CategoryActivity$$ViewInjector<T extends CategoryActivity> implements ButterKnife.Injector<T> {
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_category_back, "field 'ivBack'");
        target.ivBack = (ImageView) finder.castView(view, R.id.iv_category_back, "field 'ivBack'");
        view = (View) finder.findRequiredView(source, R.id.tv_category_title, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tv_category_title, "field 'tvTitle'");
        view = (View) finder.findRequiredView(source, R.id.tv_category_age, "field 'tvAge'");
        target.tvAge = (TextView) finder.castView(view, R.id.tv_category_age, "field 'tvAge'");
        view = (View) finder.findRequiredView(source, R.id.pager_category_tabs, "field 'tabs'");
        target.tabs = (PagerSlidingTabStrip) finder.castView(view, R.id.pager_category_tabs, "field 'tabs'");
        view = (View) finder.findRequiredView(source, R.id.pager_category_background, "field 'pagerBackground'");
        // pagerBackground is declared as a plain View, so no cast is needed.
        target.pagerBackground = view;
        view = (View) finder.findRequiredView(source, R.id.pager_category, "field 'pager'");
        target.pager = (ViewPager) finder.castView(view, R.id.pager_category, "field 'pager'");
    }

    /**
     * Any field read after reset is null, so this belongs after the activity is done with its
     * views.
     */
    public void reset(T target) {
        target.ivBack = null;
        target.tvTitle = null;
        target.tvAge = null;
        target.tabs = null;
        target.pagerBackground = null;
        target.pager = null;
    }
}
