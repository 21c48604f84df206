/*
 * Binds the two views of the ThreeVideoItemAdapter no-content holder: inject looks up each view by
 * id and casts it into the holder's field, and reset clears both fields to null.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class NewDiscoveryAdapter$ThreeVideoItemAdapter$NoContentViewHolder$$ViewInjector<T extends NewDiscoveryAdapter.ThreeVideoItemAdapter.NoContentViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the layout lacks this id, so item_no_content must contain
        // both ids.
        view = finder.findRequiredView(source, R.id.iv_item_no_content_icon, "field 'ivIcon'");
        target.ivIcon = finder.castView(view, R.id.iv_item_no_content_icon, "field 'ivIcon'");
        view = finder.findRequiredView(source, R.id.tv_item_no_content_body, "field 'tvBody'");
        target.tvBody = finder.castView(view, R.id.tv_item_no_content_body, "field 'tvBody'");
    }

    @Override
    public void reset(T target) {
        target.ivIcon = null;
        target.tvBody = null;
    }
}
