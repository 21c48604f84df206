/*
 * Binds the two views of the search adapter's no-content row. inject looks up each view by id in
 * the source and assigns it to the holder's field, and reset clears both fields. The description
 * strings name the field in the error ButterKnife raises when a required view is missing.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class SearchAdapter$NoContentViewHolder$$ViewInjector<T extends SearchAdapter.NoContentViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_item_no_content_icon, "field 'ivIcon'");
        target.ivIcon = finder.castView(view, R.id.iv_item_no_content_icon, "field 'ivIcon'");
        view = (View) finder.findRequiredView(source, R.id.tv_item_no_content_body, "field 'tvBody'");
        target.tvBody = finder.castView(view, R.id.tv_item_no_content_body, "field 'tvBody'");
    }

    @Override
    public void reset(T target) {
        target.ivIcon = null;
        target.tvBody = null;
    }
}
