/*
 * Lets the user choose a new password for the phone number and code handed over in the launching
 * Intent. setData reads those extras, and the confirm button runs isSatisfy. When the checks pass,
 * it opens a progress dialog and sends number, trimmed password and code through
 * NetEngine.resetPwd. The reset callback closes the dialog and, on success, finishes both
 * CodeActivity (through its static instance) and this activity; on failure it shows the server
 * message and leaves the form for another try.
 */
package cn.zensaren.zensaren.ui.login.forget;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.BaseActivity;
import cn.zensaren.zensaren.utils.NetUtils;

public class ResetActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.iv_reset_back)
    ImageView ivBack;
    @InjectView(R.id.et_reset_password)
    EditText etPassword;
    @InjectView(R.id.iv_reset_password_clear)
    ImageView ivPasswordClear;
    @InjectView(R.id.et_reset_password_confirm)
    EditText etPasswordConfirm;
    @InjectView(R.id.iv_reset_password_confirm_clear)
    ImageView ivPasswordConfirmClear;
    @InjectView(R.id.tv_reset_confirm)
    TextView tvConfirm;

    /**
     * Both come from the Intent extras; getStringExtra gives null when an extra is absent, which
     * isSatisfy catches with TextUtils.isEmpty.
     */
    private String number;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        ButterKnife.inject(this);

        setupView();
        setData();
        addListeners();
    }

    private void setupView() {
        ivBack.setOnClickListener(this);
        ivPasswordClear.setOnClickListener(this);
        ivPasswordConfirmClear.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    private void setData() {
        number = getIntent().getStringExtra("number");
        code = getIntent().getStringExtra("code");
    }

    private void addListeners() {
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each password field shows its own clear icon only while it holds text.
                if (TextUtils.isEmpty(s)) {
                    ivPasswordClear.setVisibility(View.INVISIBLE);
                } else {
                    ivPasswordClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        etPasswordConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    ivPasswordConfirmClear.setVisibility(View.INVISIBLE);
                } else {
                    ivPasswordConfirmClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_reset_back:
                finish();
                break;
            case R.id.iv_reset_password_clear:
                etPassword.setText("");
                break;
            case R.id.iv_reset_password_confirm_clear:
                etPasswordConfirm.setText("");
                break;
            case R.id.tv_reset_confirm:
                // The dialog is opened only after validation, so a failed check shows a toast
                // without a spinner.
                if (isSatisfy()) {
                    showProgressDialog();
                    confirm();
                }
                break;
        }
    }

    /**
     * 是否满足格式要求的基本信息
     */
    private boolean isSatisfy() {
        // Checks run in a fixed order and only the first failure is reported; for example, an
        // offline device gets the network toast even with empty passwords.
        boolean isSatisfy = false;
        if (!NetUtils.isNetworkAvailable(this)) {
            toast("当前网络不可用", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(number)) {
            toast("手机号有误", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(code)) {
            toast("验证码有误", Toast.LENGTH_SHORT);
        } else {
            // Values are trimmed first, so leading or trailing spaces vanish and only inner spaces
            // reach the space check.
            String password = etPassword.getText().toString().trim();
            String passwordConfirm = etPasswordConfirm.getText().toString().trim();
            if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(passwordConfirm)) {
                if (!password.contains(" ") && !passwordConfirm.contains(" ")) {
                    // Both must be at least 6 characters after trimming: 12345 fails here, while "
                    // 123456 " becomes 123456 and passes.
                    if (password.length() >= 6 && passwordConfirm.length() >= 6) {
                        // Equality is tested last, so passwords that are each valid on their own
                        // but differ land here.
                        if (!password.equals(passwordConfirm)) {
                            toast("两次密码输入的不一致", Toast.LENGTH_SHORT);
                        } else {
                            isSatisfy = true;
                        }
                    } else {
                        toast("您输入密码位数有误", Toast.LENGTH_SHORT);
                    }
                } else {
                    toast("密码中不能包含空格", Toast.LENGTH_SHORT);
                }
            } else {
                toast("密码不能为空", Toast.LENGTH_SHORT);
            }
        }

        return isSatisfy;
    }

    private void confirm() {
        try {
            NetEngine netEngine = NetEngine.getInstance();
            // Rereads and trims the field the same way isSatisfy did, so the sent value is the one
            // that was checked.
            String password = etPassword.getText().toString().trim();
            netEngine.resetPwd(this, number, password, code, reset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches dismiss the dialog opened in onClick.
     */
    private NetWorkCallBack reset = new NetWorkCallBack() {
        @Override
        public void onSuccess(String result) {
            dismissProgressDialog();
            toast("新密码设置成功", Toast.LENGTH_SHORT);

            // Null when CodeActivity has never been created in this process; finishing it too
            // keeps back navigation from returning to the code screen.
            if (CodeActivity.instance != null) {
                CodeActivity.instance.finish();
            }
            finish();
        }

        @Override
        public void onFail(String result) {
            dismissProgressDialog();
            // The form stays filled so the user can correct it and retry.
            toast(result, Toast.LENGTH_SHORT);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses a dialog still open if the activity ends before the callback arrives.
        dismissProgressDialog();
    }
}
