/*
 * Binds ShareSinaActivity's back image, text field and share button for ButterKnife. inject finds
 * each required view by id in source and casts it into the matching field, and reset sets the same
 * three fields back to null. The quoted field names appear in the error raised when a required
 * view is missing.
 */
package cn.zensaren.zensaren.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class ShareSinaActivity$$ViewInjector<T extends cn.zensaren.zensaren.ui.ShareSinaActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.iv_share_sina_back, "field 'ivBack'");
      target.ivBack = finder.castView(view, R.id.iv_share_sina_back, "field 'ivBack'");
      view = finder.findRequiredView(source, R.id.et_share_sina, "field 'etText'");
      target.etText = finder.castView(view, R.id.et_share_sina, "field 'etText'");
      view = finder.findRequiredView(source, R.id.btn_share_sina, "field 'btnShare'");
      target.btnShare = finder.castView(view, R.id.btn_share_sina, "field 'btnShare'");
    }

    @Override public void reset(T target) {
      target.ivBack = null;
      target.etText = null;
      target.btnShare = null;
    }
  }
