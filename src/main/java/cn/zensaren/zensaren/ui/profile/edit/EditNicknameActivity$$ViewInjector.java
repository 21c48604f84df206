/*
 * Binds the four views of EditNicknameActivity for ButterKnife. inject looks up each id in the
 * source and assigns the view, cast to the field's type, to the matching field of the target.
 * reset clears the same four fields. inject needs the layout to be set first, or the lookups find
 * nothing.
 */
package cn.zensaren.zensaren.ui.profile.edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class EditNicknameActivity$$ViewInjector<T extends cn.zensaren.zensaren.ui.profile.edit.EditNicknameActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so a missing id fails here with the field name in the message instead
   * of leaving a null field behind.
   */
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_edit_nickname_cancel, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, R.id.tv_edit_nickname_cancel, "field 'tvCancel'");
    view = finder.findRequiredView(source, R.id.tv_edit_nickname_complete, "field 'tvComplete'");
    target.tvComplete = finder.castView(view, R.id.tv_edit_nickname_complete, "field 'tvComplete'");
    view = finder.findRequiredView(source, R.id.et_edit_nickname, "field 'etNickname'");
    target.etNickname = finder.castView(view, R.id.et_edit_nickname, "field 'etNickname'");
    view = finder.findRequiredView(source, R.id.iv_edit_nickname_clear, "field 'ivClear'");
    target.ivClear = finder.castView(view, R.id.iv_edit_nickname_clear, "field 'ivClear'");
  }

  /**
   * Nulls every bound field so the target no longer holds references to the views.
   */
  @Override public void reset(T target) {
    target.tvCancel = null;
    target.tvComplete = null;
    target.etNickname = null;
    target.ivClear = null;
  }
}
