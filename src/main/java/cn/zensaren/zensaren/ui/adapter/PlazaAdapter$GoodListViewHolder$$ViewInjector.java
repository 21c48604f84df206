/*
 * Binds the three views of a goods list row into a PlazaAdapter.GoodListViewHolder: inject looks
 * each one up by id in the row's view and casts it to the field's type, and reset sets the same
 * fields back to null. ButterKnife's findRequiredView fails with an error naming the quoted field
 * when an id is absent from the layout.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class PlazaAdapter$GoodListViewHolder$$ViewInjector<T extends cn.zensaren.zensaren.ui.adapter.PlazaAdapter.GoodListViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img, "field 'img'");
        target.img = finder.castView(view, R.id.img, "field 'img'");
        view = finder.findRequiredView(source, R.id.title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.content, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.content, "field 'tvContent'");
    }

    @Override public void reset(T target) {
        target.img = null;
        target.tvTitle = null;
        target.tvContent = null;
    }
}
