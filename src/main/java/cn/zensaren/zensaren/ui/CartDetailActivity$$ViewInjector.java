/*
 * Binds CartDetailActivity's back icon, title text and item list to the views with matching ids in
 * the given source, and sets those three fields back to null in reset. Each lookup is required, so
 * a layout lacking any of the ids makes inject throw rather than leave a field null.
 */
package cn.zensaren.zensaren.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class CartDetailActivity$$ViewInjector<T extends CartDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_cart_back, "field 'mBackBtn'");
    target.mBackBtn = finder.castView(view, R.id.iv_cart_back, "field 'mBackBtn'");
    view = finder.findRequiredView(source, R.id.cart_detail_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.cart_detail_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mBackBtn = null;
    target.mTitle = null;
    target.mRecyclerView = null;
  }
}
