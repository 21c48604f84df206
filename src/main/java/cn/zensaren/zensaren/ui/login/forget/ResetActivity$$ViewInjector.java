/*
 * Binds the six views of ResetActivity's layout (back button, password and confirmation fields,
 * their clear icons and the confirm button) to the activity's fields by id, and clears them on
 * reset. Each binding first finds the view under source by id, failing with the quoted field name
 * when it is absent, then casts it to the field's type.
 */
package cn.zensaren.zensaren.ui.login.forget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class ResetActivity$$ViewInjector<T extends ResetActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The single local is reused for each lookup; only the cast result is kept.
        View view;
        view = finder.findRequiredView(source, R.id.iv_reset_back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.iv_reset_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.et_reset_password, "field 'etPassword'");
        target.etPassword = finder.castView(view, R.id.et_reset_password, "field 'etPassword'");
        view = finder.findRequiredView(source, R.id.iv_reset_password_clear, "field 'ivPasswordClear'");
        target.ivPasswordClear = finder.castView(view, R.id.iv_reset_password_clear, "field 'ivPasswordClear'");
        view = finder.findRequiredView(source, R.id.et_reset_password_confirm, "field 'etPasswordConfirm'");
        target.etPasswordConfirm = finder.castView(view, R.id.et_reset_password_confirm, "field 'etPasswordConfirm'");
        view = finder.findRequiredView(source, R.id.iv_reset_password_confirm_clear, "field 'ivPasswordConfirmClear'");
        target.ivPasswordConfirmClear = finder.castView(view, R.id.iv_reset_password_confirm_clear, "field 'ivPasswordConfirmClear'");
        view = finder.findRequiredView(source, R.id.tv_reset_confirm, "field 'tvConfirm'");
        target.tvConfirm = finder.castView(view, R.id.tv_reset_confirm, "field 'tvConfirm'");
    }

    @Override
    public void reset(T target) {
        // Drops every view reference held by the target, mirroring the six assignments in inject.
        target.ivBack = null;
        target.etPassword = null;
        target.ivPasswordClear = null;
        target.etPasswordConfirm = null;
        target.ivPasswordConfirmClear = null;
        target.tvConfirm = null;
    }
}
