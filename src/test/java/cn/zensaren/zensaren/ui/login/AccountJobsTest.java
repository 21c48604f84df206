/*
 * Drives the account screens end to end under Robolectric: phone login, failing third-party login,
 * cancelling login, registering with an SMS code, resetting a password, binding a phone and
 * logging out. Each test builds an activity, types into its fields and clicks. It then follows the
 * intent that activity started into the next screen. Network answers arrive later, so the test
 * polls with idleUntil before checking toasts, the "user", "connect" and "status" preferences, the
 * records behind backend() and the broadcasts sent. The field main keeps the MainActivity that
 * opened login, so a test can later click its tabs or read what it started.
 */
package cn.zensaren.zensaren.ui.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import android.support.v4.app.Fragment;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.zensaren.zensaren.BackendTestBase;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.login.ThirdLoginBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.CourseListActivity;
import cn.zensaren.zensaren.ui.MainActivity;
import cn.zensaren.zensaren.ui.WebActivity;
import cn.zensaren.zensaren.ui.fragment.YouzanFragment;
import cn.zensaren.zensaren.ui.login.forget.CodeActivity;
import cn.zensaren.zensaren.ui.login.forget.ResetActivity;
import cn.zensaren.zensaren.ui.profile.SettingsActivity;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.UserUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends BackendTestBase {

    /**
     * Set by openLogin or logOutFromSettings and null before that; tests read it after login to
     * check tab state or to take the activity the tab started.
     */
    private MainActivity main;

    @Test
    public void phoneLoginFromProfileTab() throws Exception {
        LoginActivity login = openLogin();
        // The wrong password goes first, so the test proves a failed attempt shows its toast and
        // leaves the same screen usable for the retry.
        type(login, R.id.et_login_number, "13800000001");
        type(login, R.id.et_login_password, "000000");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());

        type(login, R.id.et_login_password, "123456");
        login.findViewById(R.id.tv_login).performClick();
        // Success finishes the screen with RESULT_OK, the value its caller reads to learn that
        // login happened.
        assertTrue(idleUntil(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("小明妈妈", prefs("user").getString("nickname", null));
        // The saved token must match a backend session owned by uid 1, so the client keeps exactly
        // the token the server issued to that user.
        String token = prefs("connect").getString("token", "");
        assertTrue(backend().all("sessions").stream().anyMatch(s -> token.equals(s.get("token").getAsString())
                && s.get("uid").getAsInt() == 1));
        // broadcast scans every broadcast sent since the test began, so this only proves the login
        // action went out at some point.
        assertTrue(broadcast("com.playplus.pb.action.login"));
        // Once logged in, the profile tab becomes checked instead of starting the login screen
        // again.
        main.findViewById(R.id.tab_personal).performClick();
        assertTrue(((RadioButton) main.findViewById(R.id.tab_personal)).isChecked());
    }

    @Test
    public void qqAndWeChatLoginShowFailure() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_login_qq).performClick();
        // With neither client package installed, the click fails at once with a toast and no
        // idling is needed.
        assertEquals("没有安装QQ客户端", ShadowToast.getTextOfLatestToast());
        for (String name : new String[]{"com.tencent.mobileqq", "com.tencent.mm"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(login.getPackageManager()).installPackage(info);
        }
        // A new login screen is built after the packages are installed, so the second round runs
        // on a screen created while both are present.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        for (int id : new int[]{R.id.tv_login_qq, R.id.tv_login_we_chat}) {
            // Clearing toasts makes each poll wait for this button's own toast rather than one
            // left by the previous loop pass.
            ShadowToast.reset();
            login.findViewById(id).performClick();
            assertTrue(idleUntil(() -> "授权操作遇到错误".equals(ShadowToast.getTextOfLatestToast())));
        }
        assertFalse(login.isFinishing());
        assertFalse(prefs("status").getBoolean("isLogin", false));
    }

    @Test
    public void cancelLoginTellsShopTab() throws Exception {
        LoginActivity login = openLogin();
        main.findViewById(R.id.tab_course).performClick();
        // Idling lets the tab switch commit its fragment before the manager's fragments are
        // searched; if several match, the loop keeps the last.
        shadowOf(Looper.getMainLooper()).idle();
        YouzanFragment shop = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof YouzanFragment) {
                shop = (YouzanFragment) f;
            }
        }
        assertNotNull(shop);
        // The user has gone from the shop's home page to a goods page and then to another one.
        for (String page : new String[]{"home", "goods/1", "goods/2"}) {
            // The shadow WebView history ends on goods/2, the page currently shown.
            shadowOf(shop.mView).pushEntryToHistory("https://h5.youzan.com/v2/" + page);
        }

        // The back key finishes login and moves the shop view back one entry, from goods/2 to
        // goods/1.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        assertEquals("https://h5.youzan.com/v2/goods/1", shop.mView.getUrl());

        // The user is still logged out, so the profile tab starts login again; its cancel button
        // sends the shop to the first entry, from goods/1 to home, not one step back.
        main.findViewById(R.id.tab_personal).performClick();
        login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.iv_login_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        assertEquals("https://h5.youzan.com/v2/home", shop.mView.getUrl());
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_login_register).performClick();
        // Registration is started for a result, so login can close itself when registration
        // reports success.
        Intent asked = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, asked).setup().get();

        register.findViewById(R.id.tv_register_legal).performClick();
        Intent legal = shadowOf(register).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, legal).setup().get();
        // The legal link opens WebActivity, which must load NetEngine.LEGAL_URL into its web view.
        assertEquals(NetEngine.LEGAL_URL, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        type(register, R.id.et_register_number, "13900000001");
        register.findViewById(R.id.tv_register_code).performClick();
        assertTrue(idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        type(register, R.id.et_register_password, "abc123");
        // backend().smsCode reads back the code issued for this number, so the test types the code
        // the server expects.
        type(register, R.id.et_register_code, backend().smsCode("13900000001"));
        register.findViewById(R.id.tv_register).performClick();
        assertTrue(idleUntil(register::isFinishing));
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
        // Finds the user that registration created with this phone; its uid must be the one saved
        // on the device.
        JsonObject user = backend().all("users").stream()
                .filter(u -> u.has("_phone") && "13900000001".equals(u.get("_phone").getAsString())).findFirst().get();
        assertEquals(user.get("uid").getAsInt(), prefs("user").getInt("uid", 0));
        assertTrue(prefs("status").getBoolean("isLogin", false));
        assertTrue(broadcast("com.playplus.pb.action.login"));
        // Handing RESULT_OK back to login for the registration request makes login finish as well.
        shadowOf(login).receiveResult(asked, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgotPasswordThenLogInWithNewOne() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_login_forget).performClick();
        // The forgot link starts CodeActivity directly; a correct SMS code there leads on to
        // ResetActivity.
        CodeActivity code = Robolectric.buildActivity(CodeActivity.class, shadowOf(login).getNextStartedActivity())
                .setup().get();
        type(code, R.id.et_code_number, "13800000001");
        code.findViewById(R.id.tv_code).performClick();
        assertTrue(idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        type(code, R.id.et_code, backend().smsCode("13800000001"));
        code.findViewById(R.id.tv_code_next).performClick();
        ResetActivity reset = Robolectric.buildActivity(ResetActivity.class, shadowOf(code).getNextStartedActivity())
                .setup().get();
        type(reset, R.id.et_reset_password, "newpass1");
        type(reset, R.id.et_reset_password_confirm, "newpass1");
        reset.findViewById(R.id.tv_reset_confirm).performClick();
        assertTrue(idleUntil(reset::isFinishing));
        assertEquals("新密码设置成功", ShadowToast.getTextOfLatestToast());
        // A successful reset finishes both ResetActivity and the CodeActivity that started it.
        assertTrue(code.isFinishing());

        // The original login screen is still open; logging in with the new password proves the
        // backend changed it.
        type(login, R.id.et_login_number, "13800000001");
        type(login, R.id.et_login_password, "newpass1");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(idleUntil(login::isFinishing));
        assertTrue(prefs("status").getBoolean("isLogin", false));
    }

    @Test
    public void bindPhoneFromCourseList() throws Exception {
        // Signs in a user without a phone, which is the state in which the bind banner shows.
        signInThirdParty();
        Context app = RuntimeEnvironment.getApplication();
        CourseListActivity list = Robolectric.buildActivity(CourseListActivity.class,
                new Intent(app, CourseListActivity.class)).setup().get();
        View banner = list.findViewById(R.id.llBindPhone);
        assertEquals(View.VISIBLE, banner.getVisibility());
        list.findViewById(R.id.tvBindPhoneNumber).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.editPhoneNumber)).setText("13900000002");
        ((EditText) dialog.findViewById(R.id.editPassword)).setText("abc123");
        // The code request uses the number typed into the dialog, so the number must be set first.
        dialog.findViewById(R.id.tvCode).performClick();
        assertTrue(idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) dialog.findViewById(R.id.editCode)).setText(backend().smsCode("13900000002"));
        dialog.findViewById(R.id.tvBindPhoneNumber).performClick();
        assertTrue(idleUntil(() -> "手机号码绑定成功！".equals(ShadowToast.getTextOfLatestToast())));
        // A successful bind hides the banner, marks the user as bound locally and stores the
        // number on the backend user.
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(UserUtils.isBindPhone(list));
        JsonObject user = backend().get("users", UserUtils.getUid(list));
        assertEquals("13900000002", user.get("_phone").getAsString());
    }

    @Test
    public void logOutFromSettings() throws Exception {
        logIn();
        // Creates a shop login record for uid 1 and waits until the backend holds it, so the later
        // empty check proves logout removed it.
        NetEngine.getInstance().youZanLogin(RuntimeEnvironment.getApplication(), null, 1, "小明妈妈", 0);
        assertTrue(idleUntil(() -> !backend().all("youzan").isEmpty()));
        // Built after logIn, so the profile tab shows the profile page instead of starting login.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.iv_my_profile_settings).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("退出登录", ((TextView) settings.findViewById(R.id.tv_settings_logout)).getText().toString());
        settings.findViewById(R.id.tv_settings_logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog_choose_confirm).performClick();
        assertTrue(idleUntil(settings::isFinishing));
        assertTrue(idleUntil(() -> backend().all("youzan").isEmpty()));
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        // Each default is the opposite of the expected value (true, null, 0), so a missing key
        // fails the check rather than passing by chance.
        assertFalse(prefs("status").getBoolean("isLogin", true));
        assertEquals("", prefs("connect").getString("token", null));
        assertEquals(-1, prefs("user").getInt("uid", 0));
        assertTrue(backend().all("sessions").isEmpty());
        assertTrue(broadcast("com.playplus.pb.action.logout"));
    }

    /** Opens the login screen the way a user does: the profile tab of the main screen. */
    private LoginActivity openLogin() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_personal).performClick();
        // The tab starts LoginActivity only when the user is logged out; building from that intent
        // keeps whatever extras the tab put in it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Signs a new QQ user (no phone) in, saving the answer as LoginActivity's third-party branch
     * does; the sign-in stand-in itself never authorizes.
     */
    private void signInThirdParty() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        // The one-element array lets the callback change a flag that the polling lambda reads,
        // since both need an effectively final variable.
        final boolean[] done = {false};
        // Sends a QQ profile with uid and nickname; only onSuccess stores anything, so a failure
        // leaves done false, idleUntil returns false and the assert fails.
        NetEngine.getInstance().uploadOtherMsg(app, "QQ", new JSONObject().put("uid", "qq-7").put("nickname", "小红"),
                new NetWorkCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        ThirdLoginBean bean = GsonUtil.fromJson(response, ThirdLoginBean.class);
                        // Stores the token, the user and the flags isPhone false and isLogin true,
                        // the state the bind banner and UserUtils read.
                        prefs("connect").edit().putString("token", bean.getResponse().getToken()).apply();
                        UserUtils.save(app, bean.getResponse().getUser());
                        prefs("status").edit().putBoolean("isPhone", false).putBoolean("isLogin", true).apply();
                        done[0] = true;
                    }

                    @Override
                    public void onFail(String error) {
                    }
                });
        assertTrue(idleUntil(() -> done[0]));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static SharedPreferences prefs(String name) {
        // Uses the application context, so it reads the same named preference files that the app
        // writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static boolean broadcast(String action) {
        // Returns true on the first intent whose action matches and false when none does,
        // including when no broadcast was sent.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }
}
