/*
 * Connects a RegisterActivity's view fields to the views of its inflated layout, and later
 * disconnects them. inject resolves each layout ID through the finder, which reports a missing
 * view using the quoted field description. It then casts the view to the field's declared type and
 * stores it on the target. reset sets the same nine fields back to null. inject must run after the
 * layout is in place, which RegisterActivity.onCreate ensures by calling setContentView first.
 */
package cn.zensaren.zensaren.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class RegisterActivity$$ViewInjector<T extends RegisterActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each pair of lines finds a view by ID and then
        // casts and assigns it, so a failed cast also names the field.
        View view;
        view = finder.findRequiredView(source, R.id.iv_register_back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.iv_register_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.et_register_number, "field 'etNumber'");
        target.etNumber = finder.castView(view, R.id.et_register_number, "field 'etNumber'");
        view = finder.findRequiredView(source, R.id.iv_register_number_clear, "field 'ivNumberClear'");
        target.ivNumberClear = finder.castView(view, R.id.iv_register_number_clear, "field 'ivNumberClear'");
        view = finder.findRequiredView(source, R.id.et_register_password, "field 'etPassword'");
        target.etPassword = finder.castView(view, R.id.et_register_password, "field 'etPassword'");
        view = finder.findRequiredView(source, R.id.iv_register_password_clear, "field 'ivPasswordClear'");
        target.ivPasswordClear = finder.castView(view, R.id.iv_register_password_clear, "field 'ivPasswordClear'");
        view = finder.findRequiredView(source, R.id.et_register_code, "field 'etCode'");
        target.etCode = finder.castView(view, R.id.et_register_code, "field 'etCode'");
        view = finder.findRequiredView(source, R.id.tv_register_code, "field 'tvCode'");
        target.tvCode = finder.castView(view, R.id.tv_register_code, "field 'tvCode'");
        view = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister'");
        target.tvRegister = finder.castView(view, R.id.tv_register, "field 'tvRegister'");
        view = finder.findRequiredView(source, R.id.tv_register_legal, "field 'tvLegal'");
        target.tvLegal = finder.castView(view, R.id.tv_register_legal, "field 'tvLegal'");
    }

    @Override
    public void reset(T target) {
        // Clears every field that inject assigned, so the target no longer holds references to
        // these views.
        target.ivBack = null;
        target.etNumber = null;
        target.ivNumberClear = null;
        target.etPassword = null;
        target.ivPasswordClear = null;
        target.etCode = null;
        target.tvCode = null;
        target.tvRegister = null;
        target.tvLegal = null;
    }
}
