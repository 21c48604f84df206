/*
 * Binds the header row's two views for HomeListAdapter.HeaderViewHolder: inject finds each
 * required view by id in source, casts it to the field's type and stores it on the holder. The
 * quoted descriptions only label the field if the lookup or cast fails.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.view.ImageCycleView;
import cn.zensaren.zensaren.view.NoScrollGridView;

public class HomeListAdapter$HeaderViewHolder$$ViewInjector<T extends HomeListAdapter.HeaderViewHolder> implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_item_home_list_banner, "field 'mImageCycleView'");
        target.mImageCycleView = finder.castView(view, R.id.iv_item_home_list_banner, "field 'mImageCycleView'");
        view = finder.findRequiredView(source, R.id.gv_item_home_list_operation, "field 'gvOperation'");
        target.gvOperation = finder.castView(view, R.id.gv_item_home_list_operation, "field 'gvOperation'");
    }

    /**
     * Nulls both fields so the holder no longer holds references to the views.
     */
    @Override public void reset(T target) {
        target.mImageCycleView = null;
        target.gvOperation = null;
    }
}
