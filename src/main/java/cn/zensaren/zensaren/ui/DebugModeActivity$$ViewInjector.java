/*
 * Binds DebugModeActivity's five view fields to their views in the layout and clears them again on
 * reset.
 */
package cn.zensaren.zensaren.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class DebugModeActivity$$ViewInjector<T extends DebugModeActivity> implements ButterKnife.Injector<T> {
  /**
   * For each field, findRequiredView looks the id up in source and fails with the quoted field
   * description if it is absent; castView then converts the view to the field's type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_debug_mode_back, "field 'mback'");
    target.mback = finder.castView(view, R.id.iv_debug_mode_back, "field 'mback'");
    view = finder.findRequiredView(source, R.id.server_select_radio_group, "field 'mServerRadioGroup'");
    target.mServerRadioGroup = finder.castView(view, R.id.server_select_radio_group, "field 'mServerRadioGroup'");
    view = finder.findRequiredView(source, R.id.server_test, "field 'mTestRadioBtn'");
    target.mTestRadioBtn = finder.castView(view, R.id.server_test, "field 'mTestRadioBtn'");
    view = finder.findRequiredView(source, R.id.server_official, "field 'mOfficialRadioBtn'");
    target.mOfficialRadioBtn = finder.castView(view, R.id.server_official, "field 'mOfficialRadioBtn'");
    view = finder.findRequiredView(source, R.id.txt_jpush_id, "field 'mTxtJPushId'");
    target.mTxtJPushId = finder.castView(view, R.id.txt_jpush_id, "field 'mTxtJPushId'");
  }

  /**
   * Nulls the same five fields that inject sets, so the activity no longer holds those views.
   */
  @Override public void reset(T target) {
    target.mback = null;
    target.mServerRadioGroup = null;
    target.mTestRadioBtn = null;
    target.mOfficialRadioBtn = null;
    target.mTxtJPushId = null;
  }
}
