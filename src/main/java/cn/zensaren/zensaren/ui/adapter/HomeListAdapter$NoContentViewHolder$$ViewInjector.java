/*
 * Binds the empty-state row's icon and body text for HomeListAdapter.NoContentViewHolder: inject
 * finds each required view by id in source, casts it to the field's type and assigns it, and reset
 * sets both fields back to null.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class HomeListAdapter$NoContentViewHolder$$ViewInjector<T extends HomeListAdapter.NoContentViewHolder> implements ButterKnife.Injector<T> {

    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_item_no_content_icon, "field 'ivIcon'");
        target.ivIcon = finder.castView(view, R.id.iv_item_no_content_icon, "field 'ivIcon'");
        view = finder.findRequiredView(source, R.id.tv_item_no_content_body, "field 'tvBody'");
        target.tvBody = finder.castView(view, R.id.tv_item_no_content_body, "field 'tvBody'");
    }

    @Override public void reset(T target) {
        target.ivIcon = null;
        target.tvBody = null;
    }
}
