/*
 * Binds the six views of CodeActivity's layout to its fields by id when ButterKnife.inject runs,
 * and clears them again on reset. Each field is filled in two steps: findRequiredView looks up the
 * id under source, then castView converts the result to the field's declared type. The quoted
 * field name is the label used in the error raised when a view is missing.
 */
package cn.zensaren.zensaren.ui.login.forget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;

public class CodeActivity$$ViewInjector<T extends CodeActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_code_back, "field 'ivBack'");
        target.ivBack = finder.castView(view, R.id.iv_code_back, "field 'ivBack'");
        view = finder.findRequiredView(source, R.id.tv_code_next, "field 'tvNext'");
        target.tvNext = finder.castView(view, R.id.tv_code_next, "field 'tvNext'");
        view = finder.findRequiredView(source, R.id.et_code_number, "field 'etNumber'");
        target.etNumber = finder.castView(view, R.id.et_code_number, "field 'etNumber'");
        view = finder.findRequiredView(source, R.id.iv_code_number_clear, "field 'ivClear'");
        target.ivClear = finder.castView(view, R.id.iv_code_number_clear, "field 'ivClear'");
        view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
        target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
        view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode'");
        target.tvCode = finder.castView(view, R.id.tv_code, "field 'tvCode'");
    }

    @Override
    public void reset(T target) {
        // Nulls every bound field so the activity stops holding its views; inject must run again
        // before they are used.
        target.ivBack = null;
        target.tvNext = null;
        target.etNumber = null;
        target.ivClear = null;
        target.etCode = null;
        target.tvCode = null;
    }
}
