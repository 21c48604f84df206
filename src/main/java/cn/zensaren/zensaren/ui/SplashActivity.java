/*
 * Shows the launch screen for 2000 ms and then opens MainActivity. Meanwhile onCreate clears the
 * stored share flag and count, starts the push and speech services and sends the status request.
 * The status callback requests the config on both success and failure, so the config request is
 * only ever made after the status request returns. On success the status callback also stores the
 * login flag in the "status" preferences. The config callback saves the parsed config through
 * UserUtils, or on failure sets "isUpdate" in the "config" preferences. The timer does not wait
 * for either request, so MainActivity can start before they return.
 */
package cn.zensaren.zensaren.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.ConfigBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.JPushSetting;
import cn.zensaren.zensaren.utils.PreferencesStorageUtil;
import cn.zensaren.zensaren.utils.UserUtils;

import com.iflytek.cloud.SpeechUtility;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONObject;

/*
* 启动页
 */
public class SplashActivity extends BaseActivity {
    /**
     * Created with the no-argument Handler constructor, so its messages run on the looper of the
     * thread that builds the activity; handleMessage acts only on MSG_TO_MAIN.
     */
    private TimerHandler mHandler = new TimerHandler();
    private static final int MSG_SHOW_NEXT = 1001;
    private static final int MSG_TO_MAIN = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Each launch starts with the share flag off and the share count at zero.
        UserUtils.setIsSharedInfo(SplashActivity.this, false);
        UserUtils.setShareCount(SplashActivity.this, 0);


        if (!PreferencesStorageUtil.isOfficialUrl(PBApplication.sApplicationContext)) {
        }

        // 初始化推送
        JPushInterface.init(this);
        JPushSetting.setStyleBasic(this);

        // 初始化语音包
        SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");

        // 获取状态 用于判断是否需要登录
        getStatus();

        // 4.4 及以上设置透明状态栏
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }


        playAnim();
    }

    // 获取状态
    private void getStatus() {
        NetEngine netEngine = NetEngine.getInstance();
        netEngine.getStatus(this, status);
    }

    private void playAnim() {
        // This is the only navigation trigger: MainActivity opens 2000 ms after onCreate, whether
        // or not the status and config requests have finished.
        mHandler.sendEmptyMessageDelayed(MSG_TO_MAIN, 2000);
    }

    public View makeView() {
        ImageView iv = new ImageView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(lp);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        return iv;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onEvent(this, "11001");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Dropping the pending message stops a splash that closes within the 2 s from still
        // starting MainActivity afterwards.
        mHandler.removeMessages(MSG_TO_MAIN);
        super.onDestroy();
    }

    class TimerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TO_MAIN:
                    toMainActivity();
                    break;
                default:
                    break;
            }
        }
    }

    // 获取状态之后的回调，随后请求配置
    private NetWorkCallBack status = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            try {
                // Called before parsing, so a malformed or unexpected status response still leads
                // to the config request.
                getConfig();
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                // The login flag is the first element of the "result" array. A missing key, an
                // empty array or a non-boolean value throws, is caught below and leaves the stored
                // flag unchanged.
                boolean isLogin = jsonArray.getBoolean(0);

                SharedPreferences status = getSharedPreferences("status", MODE_PRIVATE);
                status.edit().putBoolean("isLogin", isLogin).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String error) {
            getConfig();
        }
    };

    // 获得配置
    private void getConfig() {
        NetEngine netEngine = NetEngine.getInstance();
        netEngine.getConfig(config);
    }

    // 请求获取配置之后的回调
    private NetWorkCallBack config = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            ConfigBean configBean = GsonUtil.fromJson(response, ConfigBean.class);
            UserUtils.saveConfig(SplashActivity.this, configBean);
        }

        @Override
        public void onFail(String error) {
            // A failed config request saves no config and instead sets "isUpdate" to true in the
            // "config" preferences.
            SharedPreferences config = getSharedPreferences("config", MODE_PRIVATE);
            config.edit().putBoolean("isUpdate", true).apply();
        }
    };

    private void toMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so backing out of MainActivity does
        // not return here.
        finish();
    }
}
