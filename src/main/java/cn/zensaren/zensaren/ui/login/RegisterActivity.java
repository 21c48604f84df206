/*
 * Runs the sign-up screen where a user enters a phone number, a password and an SMS verification
 * code. onCreate inflates the layout, injects the view fields and then wires click handlers and
 * text watchers, so those steps depend on injection having run. Tapping the code button goes
 * through getCode, whose reply arrives in the code callback and drives a 60-second resend
 * countdown. Tapping register goes through isSatisfy and register, whose reply arrives in the
 * register callback. On success that callback stores the token, phone number, user and login flags
 * in shared preferences, broadcasts a login action within the app and finishes with RESULT_OK.
 */
package cn.zensaren.zensaren.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import cn.zensaren.zensaren.model.login.LoginBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.BaseActivity;
import cn.zensaren.zensaren.ui.WebActivity;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.NetUtils;
import cn.zensaren.zensaren.utils.UserUtils;
import cn.zensaren.zensaren.utils.Utils;

import com.umeng.analytics.MobclickAgent;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by ButterKnife.inject in onCreate; every handler below dereferences these fields, so
     * they are null until then.
     */
    @InjectView(R.id.iv_register_back)
    ImageView ivBack;
    @InjectView(R.id.et_register_number)
    EditText etNumber;
    @InjectView(R.id.iv_register_number_clear)
    ImageView ivNumberClear;
    @InjectView(R.id.et_register_password)
    EditText etPassword;
    @InjectView(R.id.iv_register_password_clear)
    ImageView ivPasswordClear;
    @InjectView(R.id.et_register_code)
    EditText etCode;
    @InjectView(R.id.tv_register_code)
    TextView tvCode;
    @InjectView(R.id.tv_register)
    TextView tvRegister;
    @InjectView(R.id.tv_register_legal)
    TextView tvLegal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Injection must follow setContentView, since views are looked up in the inflated layout,
        // and must precede setupView and addListeners, which use the fields.
        ButterKnife.inject(this);
        setupView();
        setData();
        addListeners();
    }

    private void setupView() {
        ivBack.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        ivNumberClear.setOnClickListener(this);
        ivPasswordClear.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvLegal.setOnClickListener(this);
    }

    private void setData() {

    }

    private void addListeners() {
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the field has text; INVISIBLE rather than GONE
                // keeps its space, so the layout does not shift.
                if (TextUtils.isEmpty(s)) {
                    ivNumberClear.setVisibility(View.INVISIBLE);
                } else {
                    ivNumberClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
    }

    @Override
    public void onClick(View v) {
        // Every view given this listener in setupView is dispatched here by its ID.
        switch (v.getId()) {
            case R.id.iv_register_back:
                finish();
                break;
            case R.id.iv_register_number_clear:
                etNumber.setText("");
                break;
            case R.id.iv_register_password_clear:
                etPassword.setText("");
                break;
            case R.id.tv_register:
                // The progress dialog opens only when validation passes; the register callback
                // closes it on success or failure.
                if (isSatisfy()) {
                    showProgressDialog();
                    register();
                }
                break;
            case R.id.tv_register_code:
                // 获取验证码
                getCode();
                break;
            case R.id.tv_register_legal:
                // 用户协议
                Intent intent = new Intent(this, WebActivity.class);
                // WebActivity receives the page to load and its title through the url and title
                // extras.
                intent.putExtra("url", NetEngine.LEGAL_URL);
                intent.putExtra("title", "服务协议");
                startActivity(intent);
        }
    }

    /**
     * Sends the trimmed number, password and code; the outcome is delivered to the register
     * callback field rather than returned.
     */
    private void register() {
        NetEngine netEngine = NetEngine.getInstance();
        String tel = etNumber.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        try {
            netEngine.register(this, tel, password, code, register);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks connectivity, then the phone format, and only then requests a code; each rejection
     * shows a toast and sends nothing.
     */
    private void getCode() {
        if (!NetUtils.isNetworkAvailable(this)) {
            toast("当前网络不可用", Toast.LENGTH_SHORT);
        } else {
            String tel = etNumber.getText().toString().trim();
            if (Utils.isPhoneNumberValid(tel)) {
                showProgressDialog();
                // Disabling the button before the request blocks repeat taps; it is re-enabled by
                // onFail or when the countdown ends.
                tvCode.setClickable(false);
                try {
                    NetEngine netEngine = NetEngine.getInstance();
                    netEngine.getCode(this, tel, code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                toast("请输入正确的手机号", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Field initializers run when the activity is constructed, so this callback exists before any
     * click can pass it to getCode.
     */
    private NetWorkCallBack code = new NetWorkCallBack() {
        @Override
        public void onSuccess(String result) {
            dismissProgressDialog();
            toast("验证码已发送", Toast.LENGTH_SHORT);
            tvCode.setBackgroundResource(R.drawable.btn_background_not_click);
            // Counts down 60000 ms in 1000 ms ticks; the label shows whole seconds left by integer
            // division, so 42300 ms remaining shows 42.
            new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvCode.setText("重新获取(" + millisUntilFinished / 1000 + ")");
                }

                @Override
                public void onFinish() {
                    // After a successful send, the button becomes tappable again only here, once
                    // the full minute has passed.
                    tvCode.setClickable(true);
                    tvCode.setText("重发验证码");
                    tvCode.setBackgroundResource(R.drawable.btn_background_press);
                }
            }.start();
        }

        @Override
        public void onFail(String result) {
            dismissProgressDialog();
            tvCode.setClickable(true);
            toast(result, Toast.LENGTH_SHORT);
        }
    };

    private NetWorkCallBack register = new NetWorkCallBack() {
        @Override
        public void onSuccess(String result) {
            dismissProgressDialog();
            // Parses the response into a LoginBean, whose token and user are persisted below
            // across the connect, user and status preference files.
            LoginBean loginBean = GsonUtil.fromJson(result, LoginBean.class);
            SharedPreferences connect = getSharedPreferences("connect", MODE_PRIVATE);
            connect.edit().putString("token", loginBean.getToken()).apply();
            SharedPreferences user = getSharedPreferences("user", MODE_PRIVATE);
            user.edit().putString("tel", etNumber.getText().toString()).apply();
            UserUtils.save(RegisterActivity.this, loginBean.getUser());
            SharedPreferences status = getSharedPreferences("status", Context.MODE_PRIVATE);
            // Sets isPhone and isLogin in the status preferences to true, each through its own
            // applied edit.
            status.edit().putBoolean("isPhone", true).apply();
            status.edit().putBoolean("isLogin", true).apply();
            // 通知各界面改变
            toast("注册成功！", Toast.LENGTH_SHORT);
            Intent change = new Intent("com.playplus.pb.action.login");
            // Restricting the broadcast to this package means only this app's receivers get the
            // login action.
            change.setPackage(getPackageName());
            sendBroadcast(change);
            // RESULT_OK tells an activity that started this one for a result that registration
            // succeeded, before this screen closes.
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onFail(String result) {
            dismissProgressDialog();
            toast(result, Toast.LENGTH_SHORT);
        }
    };

    /**
     * Validates in a fixed order and stops at the first failure with a toast: network, phone
     * format, password, then code. Returns true only if every check passes.
     */
    public boolean isSatisfy() {
        boolean isSatisfy = false;
        if (!NetUtils.isNetworkAvailable(this)) {
            toast("当前网络不可用", Toast.LENGTH_SHORT);
        } else {
            String tel = etNumber.getText().toString().trim();
            if (!Utils.isPhoneNumberValid(tel)) {
                toast("请输入有效的手机号", Toast.LENGTH_SHORT);
            } else {
                // The password is checked after trimming, so leading or trailing spaces are
                // dropped: ' abc123 ' passes as 'abc123'. 'abc 12' fails the space check, and
                // 'abc12' fails the length check with 5 characters.
                String password = etPassword.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    toast("密码不能为空", Toast.LENGTH_SHORT);
                } else if (password.contains(" ")) {
                    toast("密码中不能包含空格", Toast.LENGTH_SHORT);
                } else if (password.length() < 6) {
                    toast("您输入密码位数有误", Toast.LENGTH_SHORT);
                } else {
                    String code = etCode.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        toast("请输入验证码", Toast.LENGTH_SHORT);
                    } else {
                        isSatisfy = true;
                    }
                }
            }
        }
        return isSatisfy;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking; these onResume and onPause calls must stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog that may still be showing if the screen is destroyed while a
        // request is pending.
        dismissProgressDialog();
    }
}
