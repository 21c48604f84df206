/*
 * Starts a password reset: the user enters a phone number, asks the server for a verification
 * code, then types the code and moves on to ResetActivity. Tapping tv_code validates the number
 * and calls NetEngine.requestResetPwd with the callback field code. On success that callback sets
 * isReset and starts a 60-second resend countdown; on failure it stores the server message in
 * toastMsg. next only proceeds once isReset is true, and the static instance lets ResetActivity
 * close this screen after a successful reset.
 */
package cn.zensaren.zensaren.ui.login.forget;

import android.content.Intent;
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

import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.BaseActivity;
import cn.zensaren.zensaren.utils.NetUtils;
import cn.zensaren.zensaren.utils.Utils;

import com.umeng.analytics.MobclickAgent;

public class CodeActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.iv_code_back)
    ImageView ivBack;
    @InjectView(R.id.tv_code_next)
    TextView tvNext;
    @InjectView(R.id.et_code_number)
    EditText etNumber;
    @InjectView(R.id.iv_code_number_clear)
    ImageView ivClear;
    @InjectView(R.id.et_code)
    EditText etCode;
    @InjectView(R.id.tv_code)
    TextView tvCode;

    /**
     * Last failure text from the code request; next shows it, or a default prompt when none has
     * arrived yet.
     */
    private String toastMsg;

    /**
     * Set to the current activity in setData and read by ResetActivity's success callback to
     * finish this screen.
     */
    public static CodeActivity instance = null;

    /**
     * True only after a code request has succeeded; a later failure sets it back to false.
     */
    private boolean isReset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        ButterKnife.inject(this);

        setupView();
        setData();
        addListeners();
    }

    private void setupView() {
        ivBack.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        tvCode.setOnClickListener(this);
    }

    private void setData() {
        instance = this;
    }

    private void addListeners() {
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the clear icon only while the number field has text; INVISIBLE keeps its
                // layout space.
                if (TextUtils.isEmpty(s)) {
                    ivClear.setVisibility(View.INVISIBLE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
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
            case R.id.iv_code_back:
                finish();
                break;
            case R.id.tv_code_next:
                next();
                break;
            case R.id.iv_code_number_clear:
                etNumber.setText("");
                break;
            case R.id.tv_code:
                requestResetPwd();
                break;
        }
    }

    private void next() {
        // Checks run in the order number, code, then isReset, and the first one that fails shows
        // its toast and stops.
        String number = etNumber.getText().toString().trim();
        if (Utils.isPhoneNumberValid(number)) {
            String code = etCode.getText().toString().trim();

            if (!TextUtils.isEmpty(code)) {
                if (isReset) {
                    // Both trimmed values go to ResetActivity as the extras it reads in setData.
                    Intent intent = new Intent(this, ResetActivity.class);
                    intent.putExtra("number", number);
                    intent.putExtra("code", code);
                    startActivity(intent);
                } else {
                    if (TextUtils.isEmpty(toastMsg)) {
                        toastMsg = "请您点击获取验证码按钮来获取验证码";
                    }
                    toast(toastMsg, Toast.LENGTH_SHORT);
                }
            } else {
                toast("请输入验证码", Toast.LENGTH_SHORT);
            }
        } else {
            toast("请输入有效的手机号", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 请求重置密码
     */
    private void requestResetPwd() {
        if (!NetUtils.isNetworkAvailable(this)) {
            toast("当前网络不可用", Toast.LENGTH_SHORT);
        } else {
            String number = etNumber.getText().toString().trim();
            if (Utils.isPhoneNumberValid(number)) {
                try {
                    showProgressDialog();
                    // Disabled before the request so repeated taps send nothing more; re-enabled
                    // by onFail or when the countdown ends.
                    tvCode.setClickable(false);

                    NetEngine netEngine = NetEngine.getInstance();
                    // The callback field code is passed here; field initializers run at
                    // construction, so it is already set when a click arrives.
                    netEngine.requestResetPwd(PBApplication.sApplicationContext, number, code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                toast("请输入有效的手机号", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Handles the server reply to the code request; both branches close the progress dialog opened
     * in requestResetPwd.
     */
    private NetWorkCallBack code = new NetWorkCallBack() {
        @Override
        public void onSuccess(String result) {
            dismissProgressDialog();
            toast("验证码已发送", Toast.LENGTH_SHORT);

            isReset = true;

            tvCode.setBackgroundResource(R.drawable.btn_background_not_click);
            // Ticks each second for 60 seconds; tvCode stays unclickable the whole time because
            // only onFinish restores it.
            new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 59400 ms left shows as 59.
                    tvCode.setText("重新获取(" + millisUntilFinished / 1000 + ")");
                }

                @Override
                public void onFinish() {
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

            isReset = false;

            // Stored so a later tap on next repeats this message instead of the default prompt.
            toastMsg = result;
            toast(result, Toast.LENGTH_SHORT);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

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

        // Closes a dialog that may still be showing if the activity ends before a reply.
        dismissProgressDialog();
    }
}
