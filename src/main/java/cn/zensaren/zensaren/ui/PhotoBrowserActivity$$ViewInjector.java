/*
 * Binds PhotoBrowserActivity's pager, title bar, back button, page indicator and delete button
 * from the inflated layout, and clears them again. inject finds each view by its id with
 * findRequiredView and casts it to the field's declared type, using the quoted field name in its
 * error report. reset sets the same five fields back to null, in the same order in which inject
 * filled them.
 */
package cn.zensaren.zensaren.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.view.HackyViewPager;

public class PhotoBrowserActivity$$ViewInjector<T extends PhotoBrowserActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup comes before its cast and reuses the single local view variable, so the pairs
    // can be reordered but not split.
    view = finder.findRequiredView(source, R.id.pager_photo_browser, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager_photo_browser, "field 'pager'");
    view = finder.findRequiredView(source, R.id.rl_photo_browser_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_photo_browser_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.iv_photo_browser_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_photo_browser_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_photo_browser_indicator, "field 'tvIndicator'");
    target.tvIndicator = finder.castView(view, R.id.tv_photo_browser_indicator, "field 'tvIndicator'");
    view = finder.findRequiredView(source, R.id.iv_photo_browser_delete, "field 'ivDelete'");
    target.ivDelete = finder.castView(view, R.id.iv_photo_browser_delete, "field 'ivDelete'");
  }

  @Override public void reset(T target) {
    target.pager = null;
    target.rlTitle = null;
    target.ivBack = null;
    target.tvIndicator = null;
    target.ivDelete = null;
  }
}
