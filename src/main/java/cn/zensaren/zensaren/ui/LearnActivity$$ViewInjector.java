/*
 * Binds LearnActivity's card stack, back button and page counter from the inflated layout, and
 * clears those fields again. inject looks up each view by id through the finder and casts it to
 * the field's type. reset sets the same three fields back to null.
 */
package cn.zensaren.zensaren.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.view.cardstack.CardStack;

public class LearnActivity$$ViewInjector<T extends LearnActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView reports a missing id using the quoted field description, so a layout
    // without one of these ids cannot be bound.
    view = finder.findRequiredView(source, R.id.frame, "field 'cardStack'");
    target.cardStack = finder.castView(view, R.id.frame, "field 'cardStack'");
    view = finder.findRequiredView(source, R.id.iv_learn_back, "field 'mBackBtn'");
    target.mBackBtn = finder.castView(view, R.id.iv_learn_back, "field 'mBackBtn'");
    view = finder.findRequiredView(source, R.id.page_num, "field 'mPageNum'");
    target.mPageNum = finder.castView(view, R.id.page_num, "field 'mPageNum'");
  }

  @Override public void reset(T target) {
    target.cardStack = null;
    target.mBackBtn = null;
    target.mPageNum = null;
  }
}
