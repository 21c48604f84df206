/*
 * Copies the login layout's views into LoginActivity's annotated fields, in the form ButterKnife's
 * injector interface expects. inject looks up each id in source through the Finder, which treats a
 * missing view as an error labelled with the quoted field description, and then casts the view to
 * the field's declared type. reset clears the same ten fields. LoginActivity calls
 * ButterKnife.inject(this) right after setContentView, so the layout is already inflated when
 * these lookups run.
 */
package cn.zensaren.zensaren.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class LoginActivity$$ViewInjector<T extends cn.zensaren.zensaren.ui.login.LoginActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each pair of lines finds a required view and then casts it. The description string only
    // names the field in the error raised when the view is absent. The assignment needs a
    // non-private field of that exact name in LoginActivity.
    view = finder.findRequiredView(source, R.id.iv_login_cancel, "field 'ivCancel'");
    target.ivCancel = (ImageView) finder.castView(view, R.id.iv_login_cancel, "field 'ivCancel'");
    view = finder.findRequiredView(source, R.id.tv_login_register, "field 'tvRegister'");
    target.tvRegister = (TextView) finder.castView(view, R.id.tv_login_register, "field 'tvRegister'");
    view = finder.findRequiredView(source, R.id.et_login_number, "field 'etNumber'");
    target.etNumber = (EditText) finder.castView(view, R.id.et_login_number, "field 'etNumber'");
    view = finder.findRequiredView(source, R.id.iv_login_number_clear, "field 'ivNumberClear'");
    target.ivNumberClear = (ImageView) finder.castView(view, R.id.iv_login_number_clear, "field 'ivNumberClear'");
    view = finder.findRequiredView(source, R.id.et_login_password, "field 'etPassword'");
    target.etPassword = (EditText) finder.castView(view, R.id.et_login_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.iv_login_password_clear, "field 'ivPasswordClear'");
    target.ivPasswordClear = (ImageView) finder.castView(view, R.id.iv_login_password_clear, "field 'ivPasswordClear'");
    view = finder.findRequiredView(source, R.id.tv_login_forget, "field 'tvForget'");
    target.tvForget = (TextView) finder.castView(view, R.id.tv_login_forget, "field 'tvForget'");
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin'");
    target.tvLogin = (TextView) finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    view = finder.findRequiredView(source, R.id.tv_login_qq, "field 'tvQQ'");
    target.tvQQ = (TextView) finder.castView(view, R.id.tv_login_qq, "field 'tvQQ'");
    view = finder.findRequiredView(source, R.id.tv_login_we_chat, "field 'tvWeChat'");
    target.tvWeChat = (TextView) finder.castView(view, R.id.tv_login_we_chat, "field 'tvWeChat'");
  }

  /**
   * Nulls every field that inject set, so the target stops holding its views. Listeners already
   * attached to those views are left in place.
   */
  @Override public void reset(T target) {
    target.ivCancel = null;
    target.tvRegister = null;
    target.etNumber = null;
    target.ivNumberClear = null;
    target.etPassword = null;
    target.ivPasswordClear = null;
    target.tvForget = null;
    target.tvLogin = null;
    target.tvQQ = null;
    target.tvWeChat = null;
  }
}
