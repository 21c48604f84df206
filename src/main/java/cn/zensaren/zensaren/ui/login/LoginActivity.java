/*
 * Runs the sign-in screen, which offers phone-number login through NetEngine and third-party login
 * through ShareSDK's QQ and WeChat platforms. onCreate inflates and injects the views, routes
 * every click to onClick, and records which of the two client apps is installed; those flags
 * decide whether the third-party buttons start authorization. Phone login runs isSatisfy and then
 * login, and the phoneLogin callback stores the token and user and broadcasts success. Third-party
 * login runs authorize, whose listener posts to handler; handler uploads the profile, and the
 * upload callback stores the session the same way. The close icon and the back key instead
 * broadcast a login-fail action.
 */
package cn.zensaren.zensaren.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.login.LoginBean;
import cn.zensaren.zensaren.model.login.ThirdLoginBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.BaseActivity;
import cn.zensaren.zensaren.ui.login.forget.CodeActivity;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.NetUtils;
import cn.zensaren.zensaren.utils.UserUtils;
import cn.zensaren.zensaren.utils.Utils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.iv_login_cancel)
    ImageView ivCancel;
    @InjectView(R.id.tv_login_register)
    TextView tvRegister;
    @InjectView(R.id.et_login_number)
    EditText etNumber;
    @InjectView(R.id.iv_login_number_clear)
    ImageView ivNumberClear;
    @InjectView(R.id.et_login_password)
    EditText etPassword;
    @InjectView(R.id.iv_login_password_clear)
    ImageView ivPasswordClear;
    @InjectView(R.id.tv_login_forget)
    TextView tvForget;
    @InjectView(R.id.tv_login)
    TextView tvLogin;
    @InjectView(R.id.tv_login_qq)
    TextView tvQQ;
    @InjectView(R.id.tv_login_we_chat)
    TextView tvWeChat;

    /**
     * Set only by checkThirdPartyAvilible during onCreate. While false, the matching button shows
     * a toast instead of authorizing.
     */
    private boolean isWeixinAva = false;
    private boolean isQQAva = false;

    /**
     * What codes for handler, sent by the listener in authorize. Only results of the user-info
     * action produce them.
     */
    private static final int MSG_AUTH_CANCEL = 1;
    private static final int MSG_AUTH_ERROR = 2;
    private static final int MSG_AUTH_COMPLETE = 3;
    /**
     * Request code for RegisterActivity. onActivityResult closes this screen when that request
     * returns RESULT_OK.
     */
    private static final int REQ_REGISTER = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView so the injector can find the views. setupView and
        // addListeners then use the injected fields.
        ButterKnife.inject(this);

        setupView();
        setData();
        addListeners();

        // Runs on each creation, so the flags reflect the apps installed when the screen opened,
        // not when a button is tapped.
        checkThirdPartyAvilible(this);
    }

    /**
     * 初始化视图
     */

    private void setupView() {
        // Every listener is this activity; onClick tells the views apart by id.
        ivCancel.setOnClickListener(this); // 点击叉号
        tvRegister.setOnClickListener(this); // 点击去注册
        ivNumberClear.setOnClickListener(this); // 点击关闭——清空账号
        ivPasswordClear.setOnClickListener(this); // 点击关闭——清空密码
        tvForget.setOnClickListener(this); // 点击忘记密码
        tvLogin.setOnClickListener(this); // 点击登录
        tvQQ.setOnClickListener(this); // 点击QQ登录
        tvWeChat.setOnClickListener(this); // 点击微信登录
    }

    /**
     * 初始化数据
     */

    private void setData() {
        // Initializes the Mob SDK before onClick calls ShareSDK.getPlatform.
        MobSDK.init(this);
    }

    /**
     * 设置输入监听，根据内容显示或隐藏清除按钮
     */

    private void addListeners() {
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE keeps the icon's space, so the layout does not shift. Typing "1" shows
                // the icon, and deleting it hides the icon again.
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
                // Same show/hide rule as the number field, applied to the password clear icon.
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

    /**
     * OnClickListener
     */

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_cancel:
                // finish comes before overridePendingTransition so the exit animation applies to
                // this activity closing. The broadcast then reports that login was abandoned, the
                // same as the back key.
                finish();
                // 打开退出动画
                overridePendingTransition(0, R.anim.dialog_exit_anim);
                Intent localIntent = new Intent("com.playplus.pb.action.youzan.login.fail");
                sendBroadcast(localIntent);
                break;
            case R.id.tv_login_register:
                MobclickAgent.onEvent(this, "11003");
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                // Started for a result so that a successful registration also closes this screen.
                startActivityForResult(intent, REQ_REGISTER);
                break;
            case R.id.iv_login_number_clear:
                // Setting empty text fires onTextChanged, which hides this clear icon again.
                etNumber.setText("");
                break;
            case R.id.iv_login_password_clear:
                etPassword.setText("");
                break;
            case R.id.tv_login_forget:
                Intent forgetIntent = new Intent(this, CodeActivity.class);
                startActivity(forgetIntent);
                break;
            case R.id.tv_login:
                // The dialog is shown only after validation passes, and phoneLogin dismisses it on
                // both success and failure.
                if (isSatisfy()) {
                    MobclickAgent.onEvent(this, "11002");
                    showProgressDialog();
                    login();
                }
                break;
            case R.id.tv_login_qq:
                if (isQQAva) {
                    MobclickAgent.onEvent(this, "11002");
                    Platform qq = ShareSDK.getPlatform(QQ.NAME);
                    // Removes any stored authorization first, so each tap goes through
                    // authorization and the user-info fetch again.
                    if (qq.isAuthValid()) {
                        qq.removeAccount(true);
                    }
                    authorize(qq);
                } else {
                    toast("没有安装QQ客户端", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.tv_login_we_chat:
                if (isWeixinAva) {
                    MobclickAgent.onEvent(this, "11002");
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    if (wechat.isAuthValid()) {
                        wechat.removeAccount(true);
                    }
                    authorize(wechat);
                } else {
                    toast("没有安装微信客户端", Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 第三方授权并获取用户信息，结果交给handler处理
     */

    private void authorize(Platform plat) {
        // The dialog stays up until handler processes a cancel or error, or until the upload
        // callback runs after a completed authorization.
        showProgressDialog();
        plat.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                // Only failures of the user-info action reach handler. The stack trace is printed
                // for any action.
                if (action == Platform.ACTION_USER_INFOR) {
                    handler.sendEmptyMessage(MSG_AUTH_ERROR);
                }
                t.printStackTrace();
            }

            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> res) {
                if (action == Platform.ACTION_USER_INFOR) {
                    Message msg = new Message();
                    msg.what = MSG_AUTH_COMPLETE;
                    // Platform and user-info map travel together in an array; handler reads them
                    // back by position, 0 then 1.
                    msg.obj = new Object[]{platform, res};
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (action == Platform.ACTION_USER_INFOR) {
                    handler.sendEmptyMessage(MSG_AUTH_CANCEL);
                }
            }
        });
        plat.SSOSetting(false);
        // Requests the signed-in user's own profile. Its outcome comes back through the listener
        // above as the user-info action.
        plat.showUser(null);
    }


    /**
     * 检测是否安装了微信和QQ
     *
     * @param context
     */

    private void checkThirdPartyAvilible(Context context) {

        PackageManager manager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = manager.getInstalledPackages(0);
        // Scans every installed package. A match on either client's package name sets the matching
        // flag, and nothing here resets a flag to false.
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    // 检测到微信安装
                    isWeixinAva = true;
                } else if (pn.equals("com.tencent.mobileqq")) {
                    // 检测到QQ安装
                    isQQAva = true;
                }
            }
        }
    }


    /**
     * 是否符合登录条件（手机号是否正确，密码是否正确，网络是否正常）
     */
    private boolean isSatisfy() {
        // Checks run in a fixed order: network, phone format, empty password, then password
        // length. The first failure shows its toast and stops the checks. For example, a password
        // of "12345" passes the empty check but fails the length check because 5 < 6.
        if (!NetUtils.isNetworkAvailable(this)) {
            toast("当前网络不可用", Toast.LENGTH_SHORT);
            return false;
        }

        // Trimmed, so surrounding spaces neither fail the phone check nor count toward the
        // password length; login() trims the same way before sending.
        String number = etNumber.getText().toString().trim();
        if (!Utils.isPhoneNumberValid(number)) {
            toast("请输入有效的手机号", Toast.LENGTH_SHORT);
            return false;
        }

        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            toast("密码不能为空", Toast.LENGTH_SHORT);
            return false;
        }

        if (password.length() < 6) {
            toast("您输入密码位数有误", Toast.LENGTH_SHORT);
            return false;
        }

        return true;
    }

    /**
     * 使用手机号登录
     */
    private void login() {
        try {
            NetEngine netEngine = NetEngine.getInstance();
            String number = etNumber.getText().toString().trim();
            String password = etPassword.getText().toString().trim();
            // Uses the application context for the request, and phoneLogin receives the outcome.
            netEngine.login(PBApplication.sApplicationContext, number, password, phoneLogin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking: onResume here is paired with onPause below.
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
        // Closes a progress dialog that is still showing when the activity is destroyed.
        dismissProgressDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first event of a back press, so holding the key does not repeat finish
        // and the broadcast. The behaviour matches the close icon.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            // 打开退出动画
            overridePendingTransition(0, R.anim.dialog_exit_anim);
            Intent localIntent = new Intent("com.playplus.pb.action.youzan.login.fail");
            sendBroadcast(localIntent);
            return true;
        }

        // Other keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理第三方授权结果
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Handler() binds to the looper of the thread that creates it, and this field is
            // initialized when the activity is constructed. SDK listener results are therefore
            // handled on the activity's main thread, where toasts and views can be used.
            switch (msg.what) {
                case MSG_AUTH_CANCEL:
                    toast("授权操作已取消", Toast.LENGTH_SHORT);
                    dismissProgressDialog();
                    break;
                case MSG_AUTH_ERROR:
                    toast("授权操作遇到错误", Toast.LENGTH_SHORT);
                    dismissProgressDialog();
                    break;
                case MSG_AUTH_COMPLETE:
                    toast("授权成功，正在跳转登录操作…", Toast.LENGTH_SHORT);
                    Object[] objs = (Object[]) msg.obj;
                    Platform platform = (Platform) objs[0];
                    PlatformDb platDB = platform.getDb();
                    String userId = platDB.getUserId();

                    HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
                    String platform_name = platform.getName();
                    try {
                        // Maps SDK platform names to the names sent to the server. SinaWeibo
                        // becomes Sina. QQ keeps its name but gains uid from the platform
                        // database. Any other name, which here means WeChat, is sent as WeChat.
                        switch (platform_name) {
                            case "SinaWeibo":
                                platform_name = "Sina";
                                break;
                            case "QQ":
                                res.put("uid", userId);
                                break;
                            default:
                                platform_name = "WeChat";
                                break;
                        }
                        // The whole user-info map, including any added uid, becomes the JSON body
                        // of the upload.
                        JSONObject object = new JSONObject(res);
                        NetEngine netEngine = NetEngine.getInstance();
                        netEngine.uploadOtherMsg(LoginActivity.this, platform_name, object, upload);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    private NetWorkCallBack phoneLogin = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            dismissProgressDialog();

            // Tags the user as phone-sourced, then stores the token under "connect", the typed
            // number under "user", and the user through UserUtils, and sets isPhone and isLogin
            // under "status".
            LoginBean loginBean = GsonUtil.fromJson(response, LoginBean.class);
            if ((loginBean != null) && (loginBean.getUser() != null)) {
                loginBean.getUser().setFrom("phone");
            }
            SharedPreferences connect = getSharedPreferences("connect", MODE_PRIVATE);
            connect.edit().putString("token", loginBean.getToken()).apply();
            SharedPreferences user = getSharedPreferences("user", MODE_PRIVATE);
            user.edit().putString("tel", etNumber.getText().toString()).apply();

            UserUtils.save(LoginActivity.this, loginBean.getUser());

            SharedPreferences status = getSharedPreferences("status", MODE_PRIVATE);
            status.edit().putBoolean("isPhone", true).apply();
            status.edit().putBoolean("isLogin", true).apply();

            toast("登录成功！", Toast.LENGTH_SHORT);

            // setPackage limits the login broadcast to receivers in this app.
            Intent intent = new Intent("com.playplus.pb.action.login");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);

            // RESULT_OK lets a caller that started this screen for a result know that login
            // succeeded.
            setResult(Activity.RESULT_OK);
            finish();

            overridePendingTransition(0, R.anim.dialog_exit_anim);

        }

        @Override
        public void onFail(String error) {
            dismissProgressDialog();
            // Shows the error text as given by the network layer.
            toast(error, Toast.LENGTH_SHORT);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful registration closes this screen. Any other result leaves the login
        // form open.
        if (requestCode == REQ_REGISTER && resultCode == RESULT_OK) {
            finish(); // 注册成功，结束自己
        }
    }

    private NetWorkCallBack upload = new NetWorkCallBack() {

        @Override
        public void onSuccess(String response) {
            dismissProgressDialog();
            ThirdLoginBean thirdLoginBean = GsonUtil.fromJson(response, ThirdLoginBean.class);
            // Only status 100 or 101 counts as a login. Any other status shows the server message,
            // and the dialog has already been dismissed above.
            if (thirdLoginBean.getStatus() == 100 || thirdLoginBean.getStatus() == 101) {
                if ((thirdLoginBean.getResponse() != null) && (thirdLoginBean.getResponse().getUser() != null)) {
                    thirdLoginBean.getResponse().getUser().setFrom(thirdLoginBean.getFrom());
                }
                SharedPreferences connect = getSharedPreferences("connect", MODE_PRIVATE);
                // Same storage as phone login, except the token and user come from the response
                // object.
                connect.edit().putString("token", thirdLoginBean.getResponse().getToken()).apply();

                UserUtils.save(LoginActivity.this, thirdLoginBean.getResponse().getUser());

                SharedPreferences status = getSharedPreferences("status", MODE_PRIVATE);
                // isPhone false marks this session as a third-party login.
                status.edit().putBoolean("isPhone", false).apply();
                status.edit().putBoolean("isLogin", true).apply();

                Intent intent = new Intent("com.playplus.pb.action.login");
                intent.setPackage(getPackageName());
                sendBroadcast(intent);

                setResult(Activity.RESULT_OK);
                finish();

                overridePendingTransition(0, R.anim.dialog_exit_anim);

            } else {
                toast(thirdLoginBean.getMessage(), Toast.LENGTH_SHORT);
            }
        }

        @Override
        public void onFail(String error) {
            toast(error, Toast.LENGTH_SHORT);
            dismissProgressDialog();
        }
    };

}
