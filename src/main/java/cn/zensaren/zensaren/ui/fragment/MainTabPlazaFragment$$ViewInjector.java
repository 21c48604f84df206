/*
 * Binds the fragment's refresh layout, RecyclerView and search icon by id into
 * MainTabPlazaFragment's fields, casting each view to its field's type, and reset nulls them
 * again. findRequiredView fails with an error naming the quoted field if an id is missing from the
 * inflated layout, and castView fails if the view has another type.
 */
package cn.zensaren.zensaren.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.view.swipeRefreshLayout.SwipeRefreshLayout;

public class MainTabPlazaFragment$$ViewInjector<T extends cn.zensaren.zensaren.ui.fragment.MainTabPlazaFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.iv_main_plaza_search, "field 'ivSearch'");
        target.ivSearch = finder.castView(view, R.id.iv_main_plaza_search, "field 'ivSearch'");
    }

    @Override public void reset(T target) {
        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.ivSearch = null;
    }
}
