/*
 * Runs the settings screen, which wires its rows to navigation, cache clearing and logout.
 * onCreate inflates the layout, injects the views and initialises MobSDK. setupView then makes
 * this activity the shared click listener and fills in the cache size and a login or logout label.
 * Clearing the cache and logging out each go through a confirm dialog built on dialog_choose.
 * Confirming logout calls the server, and only a successful reply reaches resetStatus, which
 * removes social-platform authorisation and account data, broadcasts a logout action and closes
 * the screen.
 */
package cn.zensaren.zensaren.ui.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.BaseActivity;
import cn.zensaren.zensaren.ui.DebugModeActivity;
import cn.zensaren.zensaren.ui.WebActivity;
import cn.zensaren.zensaren.utils.DataCleanManager;
import cn.zensaren.zensaren.utils.FileUtils;
import cn.zensaren.zensaren.utils.PreferencesStorageUtil;
import cn.zensaren.zensaren.utils.UserUtils;
import cn.zensaren.zensaren.utils.Utils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;
import com.umeng.analytics.MobclickAgent;
import com.youzan.androidsdk.YouzanSDK;

import java.io.File;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.iv_settings_back) ImageView ivBack;
    @InjectView(R.id.rl_settings_clear_catch) RelativeLayout rlClear;
    @InjectView(R.id.tv_settings_catch_size) TextView tvSize;
    @InjectView(R.id.rl_settings_feedback) RelativeLayout rlFeedback;
    @InjectView(R.id.rl_settings_legal) RelativeLayout rlLegal;
    @InjectView(R.id.rl_settings_grade) RelativeLayout rlGrade;
    @InjectView(R.id.tv_settings_logout) TextView tvLogout;
    @InjectView(R.id.rl_debug_mode) RelativeLayout rlDebugMode;
    @InjectView(R.id.rl_profile_about)
    RelativeLayout rl_profile_about;

    /**
     * Callback for NetEngine.logout. Only onSuccess reaches resetStatus, so a failed request
     * leaves the stored login state untouched and just shows the error text as a toast.
     */
    NetWorkCallBack logout = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            toast("退出登录成功",Toast.LENGTH_SHORT);
            resetStatus();
        }

        @Override
        public void onFail(String error) {
            toast(error,Toast.LENGTH_SHORT);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Must come after setContentView, since injection looks up views in the inflated layout.
        // setupView relies on every injected field being set.
        ButterKnife.inject(this);
        // Initialised here because resetStatus later asks ShareSDK for platform instances.
        MobSDK.init(getApplicationContext());
        setupView();
    }

    private void setupView() {
        ivBack.setOnClickListener(this);
        rlClear.setOnClickListener(this);
        try {
            // The size is computed from the directory at FileUtils.SDPATH. Any failure is only
            // printed, and the label keeps its layout text.
            tvSize.setText(DataCleanManager.getCacheSize(new File(FileUtils.SDPATH)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        rlFeedback.setOnClickListener(this);
        rlGrade.setOnClickListener(this);
        rlLegal.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        rlDebugMode.setOnClickListener(this);
        rl_profile_about.setOnClickListener(this);

        // The debug row is made visible only when debug mode is stored. Otherwise it keeps
        // whatever visibility the layout gives it.
        if(PreferencesStorageUtil.isDebugMode(SettingsActivity.this)) {
            rlDebugMode.setVisibility(View.VISIBLE);
        }

        // Reads the same "status" preferences that resetStatus uses. isLogin, defaulting to false,
        // picks a red logout label or a login label in color_02. It is read once here and not
        // refreshed when the screen resumes.
        SharedPreferences spf = getSharedPreferences("status", MODE_PRIVATE);
        boolean isLogin = spf.getBoolean("isLogin", false);
        if (isLogin){
            tvLogout.setTextColor(Color.parseColor("#F3635E"));
            tvLogout.setText("退出登录");
        }else {
            tvLogout.setTextColor(getResources().getColor(R.color.color_02));
            tvLogout.setText("登录");
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves all rows and dispatches by view id. A new row needs both
        // setOnClickListener(this) in setupView and a case here.
        switch (v.getId()) {
            case R.id.iv_settings_back:
                finish();
                break;
            case R.id.rl_debug_mode:
                Intent debug = new Intent(this, DebugModeActivity.class);
                startActivity(debug);
                break;
            case R.id.rl_profile_about:
                Intent about = new Intent(this, AboutActivity.class);
                startActivity(about);
                break;
            case R.id.rl_settings_clear_catch://清除缓存
                showIsClearDialog();
                break;
            case R.id.rl_settings_feedback://意见反馈
                Intent feedback = new Intent(this, FeedbackActivity.class);
                startActivity(feedback);
                break;
            case R.id.rl_settings_grade:
                Utils.startMarket(this);
                break;
            case R.id.rl_settings_legal:
                Intent web = new Intent(this, WebActivity.class);
                // WebActivity receives the page address and its title through the "url" and
                // "title" extras.
                web.putExtra("url", NetEngine.COPY_RIGHT_URL);
                web.putExtra("title","版权声明及版权保护投诉指引");
                startActivity(web);
                break;
            case R.id.tv_settings_logout:
                // When not logged in, isUserLogin opens the login screen instead.
                if (UserUtils.isUserLogin(this)){
                    showLogoutDialog();
                }
                break;
        }
    }

    private void showIsClearDialog(){
        // The dialog is shown before its window content is replaced with dialog_choose. A failure
        // in show is only printed, and the code still goes on to configure the window.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_choose);
        TextView tvTitle = (TextView) window.findViewById(R.id.tv_dialog_choose_title);
        tvTitle.setText("是否清除缓存");
        TextView tvContinue = (TextView) window.findViewById(R.id.tv_dialog_choose_confirm);
        tvContinue.setText("是");
        TextView tvCancel = (TextView) window.findViewById(R.id.tv_dialog_choose_cancel);
        tvCancel.setText("否");

        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // After cleaning, the label is set to the fixed text "0.0MB" instead of being
                // measured again.
                DataCleanManager.cleanCache();

                tvSize.setText("0.0MB");
                // The two stored play counters are reset to 0 only when the stored URL setting is
                // not the official one.
                if(!PreferencesStorageUtil.isOfficialUrl(PBApplication.sApplicationContext)) {
                    UserUtils.setCount(SettingsActivity.this, 0);
                    UserUtils.setCourseSeriesPlayCount(SettingsActivity.this, 0);
                }
                Toast.makeText(SettingsActivity.this, "清理成功", Toast.LENGTH_SHORT).show();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    private void showLogoutDialog(){
        // Uses the same dialog_choose layout and show-then-configure order as the cache dialog,
        // but without cancel-on-outside-touch.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_choose);
        TextView tvTitle = (TextView) window.findViewById(R.id.tv_dialog_choose_title);
        tvTitle.setText("您确定要退出吗?");
        TextView tvConfirm = (TextView) window.findViewById(R.id.tv_dialog_choose_confirm);
        tvConfirm.setText("确定");
        TextView tvCancel = (TextView) window.findViewById(R.id.tv_dialog_choose_cancel);
        tvCancel.setText("取消");

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then signs the user out of the Youzan SDK and starts the server
                // logout. Local account state is cleared later, in the logout callback.
                dialog.dismiss();
                //有赞退出登录
                YouzanSDK.userLogout(SettingsActivity.this);
                NetEngine netEngine = NetEngine.getInstance();
                netEngine.logout(PBApplication.sApplicationContext, logout);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking: the onResume call here and the onPause call below must stay
        // paired on the same activity.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void resetStatus(){
        SharedPreferences sfp = getSharedPreferences("status",Context.MODE_PRIVATE);
        //非电话注册需移除授权
        boolean isPhone = sfp.getBoolean("isPhone",false);
        if (!isPhone){
            // Each social platform's authorisation is removed only if it is still valid.
            // Phone-registered accounts skip this block entirely.
            Platform qq= ShareSDK.getPlatform(QQ.NAME);
            if(qq.isAuthValid()){
                qq.removeAccount(true);
            }
            Platform WeiChat= ShareSDK.getPlatform( Wechat.NAME);
            if (WeiChat.isAuthValid()){
                WeiChat.removeAccount(true);
            }
        }
        // UserUtils.getUid is evaluated here, before UserUtils.delete runs below, so the uid sent
        // is the one stored before deletion.
        NetEngine.getInstance().youZanLogout(this, UserUtils.getUid(this));
        //有赞退出登录
        YouzanSDK.userLogout(this);
        //账号相关普通退出
        UserUtils.delete(this);
        // Clears the bound-phone flag along with the account data deleted above.
        UserUtils.setBindPhone(this, 0);

        // setPackage limits the logout broadcast to this app's own receivers. finish then closes
        // the settings screen once all state is cleared.
        final Intent intent = new Intent("com.playplus.pb.action.logout");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);

        finish();
    }

}
