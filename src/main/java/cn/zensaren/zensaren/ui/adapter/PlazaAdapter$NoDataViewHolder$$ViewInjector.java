/*
 * Binds the image and the text view of the empty-list row into a PlazaAdapter.NoDataViewHolder by
 * id, casting each one to its field's type; reset sets both fields back to null.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class PlazaAdapter$NoDataViewHolder$$ViewInjector<T extends cn.zensaren.zensaren.ui.adapter.PlazaAdapter.NoDataViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // A missing id makes findRequiredView fail with a message naming the quoted field.
        view = finder.findRequiredView(source, R.id.iv_no_data_image, "field 'noDataImg'");
        target.noDataImg = finder.castView(view, R.id.iv_no_data_image, "field 'noDataImg'");
        view = finder.findRequiredView(source, R.id.tv_no_data, "field 'noDataTitle'");
        target.noDataTitle = finder.castView(view, R.id.tv_no_data, "field 'noDataTitle'");
    }

    @Override public void reset(T target) {
        target.noDataImg = null;
        target.noDataTitle = null;
    }
}
