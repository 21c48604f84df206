/*
 * Shows the About screen: the app's version name, a link to the service agreement, and an update
 * entry. When InfoUtils reports a newer version, the update entry opens either an optional or a
 * forced update dialog. Both dialogs lead to the same step: network type 1 starts DownLoadService
 * directly, and any other type first shows a data-cost confirmation. While AppConfig reports debug
 * mode, five logo taps within one second of the first tap store debug mode through
 * PreferencesStorageUtil. Views are bound in onCreate before setupView runs, and analytics
 * tracking is paired in onResume and onPause.
 */
package cn.zensaren.zensaren.ui.profile;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.ui.BaseActivity;
import cn.zensaren.zensaren.ui.WebActivity;
import cn.zensaren.zensaren.ui.service.DownLoadService;
import cn.zensaren.zensaren.utils.AppConfig;
import cn.zensaren.zensaren.utils.InfoUtils;
import cn.zensaren.zensaren.utils.PreferencesStorageUtil;
import cn.zensaren.zensaren.utils.Utils;

import com.umeng.analytics.MobclickAgent;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity implements
        View.OnClickListener {

    @InjectView(R.id.iv_about_back)
    ImageView ivBack;

    @InjectView(R.id.ll_about_update)
    LinearLayout llUpdate;

    @InjectView(R.id.tv_about_version_name)
    TextView tvVersionName;

    @InjectView(R.id.tv_about_legal)
    TextView tvLegal;

    @InjectView(R.id.iv_logo)
    ImageView mLogo;

    /**
     * Uptime in milliseconds of the tap that opened the current logo-tap window; 0 means no window
     * has started yet.
     */
    private long firstClickTime = 0;
    /**
     * Logo taps counted in the current window, including the tap that opened it.
     */
    private int mClickSum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must run after setContentView, because the bound views are looked up in the inflated
        // layout, and before setupView, which uses them.
        ButterKnife.inject(this);
        setupView();
    }

    private void setupView() {
        ivBack.setOnClickListener(this);
        llUpdate.setOnClickListener(this);
        tvVersionName.setText(PBApplication.sVersionName);
        tvLegal.setOnClickListener(this);
        // The logo listener is attached only when AppConfig.isDebugMode returns true while the
        // activity is being created; otherwise logo taps do nothing here.
        if (AppConfig.isDebugMode()) {
            mLogo.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_about_back:
                finish();
                break;
            case R.id.iv_logo: {
                // The window is measured from the first tap, not the previous one. Taps at 0, 200,
                // 400, 600 and 800 ms count 1 to 5, and the fifth turns debug mode on; a tap at
                // 1200 ms starts a new window with count 1. Each further tap inside the same
                // window after the count reaches 5 shows the toast and stores debug mode again.
                if (firstClickTime > 0) {
                    long secondClickTime = SystemClock.uptimeMillis();
                    if (secondClickTime - firstClickTime < 1000) {
                        mClickSum++;
                        if (mClickSum >= 5) {
                            toast("打开调试模式", Toast.LENGTH_SHORT);
                            PreferencesStorageUtil.setDebugMode(this);
                        }
                    } else {
                        firstClickTime = SystemClock.uptimeMillis();
                        mClickSum = 1;
                    }
                } else {
                    firstClickTime = SystemClock.uptimeMillis();
                    mClickSum = 1;
                }
            }
            break;
            case R.id.ll_about_update:
                // Only UPDATA_MODE_NOTIFICATION and UPDATA_MODE_MUST open a dialog; any other mode
                // returned while an update is reported shows nothing, not even the up-to-date
                // toast.
                if (InfoUtils.isUpdate(AboutActivity.this)) {
                    switch (InfoUtils.getUpdateMode(AboutActivity.this)) {
                        case InfoUtils.UPDATA_MODE_NOTIFICATION:
                            showUpdateDialog();
                            break;
                        case InfoUtils.UPDATA_MODE_MUST:
                            showMustUpdateDialog();
                            break;
                    }
                } else {
                    toast("当前已是最新版本", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.tv_about_legal: {
                Intent web = new Intent(AboutActivity.this, WebActivity.class);
                web.putExtra("url", NetEngine.LEGAL_URL);
                web.putExtra("title", "服务协议");
                startActivity(web);
            }
            break;
        }
    }

    private void showUpdateDialog() {
        // The dialog is shown before its window content is replaced with the custom layout, so the
        // layout set afterwards is what appears; if show throws, the error is printed and setup
        // still continues.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The back key cannot close this dialog; only the upgrade and cancel buttons dismiss it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_choose);
        TextView tvTitle = (TextView) window.findViewById(R.id.tv_dialog_choose_title);
        tvTitle.setText(InfoUtils.getDescription(AboutActivity.this));
        // A newline at index 0 does not count, so only a description with a line break after some
        // text is left-aligned.
        if (InfoUtils.getDescription(AboutActivity.this).indexOf("\n") > 0) {
            tvTitle.setGravity(Gravity.LEFT);
        }
        // Padding is 31 by 25 scaled by PBApplication.sDensity and truncated to int; for example,
        // a density of 1.5 gives 46 px on the left and right and 37 px on the top and bottom.
        tvTitle.setPadding((int) (31 * PBApplication.sDensity),
                (int) (25 * PBApplication.sDensity), (int) (31 * PBApplication.sDensity),
                (int) (25 * PBApplication.sDensity));

        TextView tvUpdate = (TextView) window.findViewById(R.id.tv_dialog_choose_confirm);
        tvUpdate.setText("升级");
        TextView tvCancel = (TextView) window.findViewById(R.id.tv_dialog_choose_cancel);
        tvCancel.setText("取消");

        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A network type of exactly 1 starts the download at once; every other value asks
                // for confirmation first.
                if (Utils.getNetworkType(AboutActivity.this) != 1) {//表示非wifi
                    showIsDownloadDialog();

                } else {
                    Intent update = new Intent(AboutActivity.this, DownLoadService.class);
                    startService(update);
                }

            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Forced update: the dialog is not cancelable and has a single confirm button, so confirming
     * is the only way out, and it leads to the same network check as the optional dialog.
     */
    private void showMustUpdateDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_single_choose);
        TextView tvTitle = (TextView) window.findViewById(R.id.tv_dialog_single_choose_title);
        tvTitle.setText(InfoUtils.getDescription(AboutActivity.this));
        if (InfoUtils.getDescription(AboutActivity.this).indexOf("\n") > 0) {
            tvTitle.setGravity(Gravity.LEFT);
        }
        tvTitle.setPadding((int) (31 * PBApplication.sDensity),
                (int) (25 * PBApplication.sDensity), (int) (31 * PBApplication.sDensity),
                (int) (25 * PBApplication.sDensity));

        TextView tvConfirm = (TextView) window.findViewById(R.id.tv_dialog_single_choose_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (Utils.getNetworkType(AboutActivity.this) != 1) {//表示非wifi
                    showIsDownloadDialog();

                } else {
                    Intent updateIntent = new Intent(AboutActivity.this, DownLoadService.class);
                    startService(updateIntent);
                }

            }
        });
    }

    /**
     * Asks before downloading on a network type other than 1. Touching outside the dialog or
     * pressing cancel closes it without starting DownLoadService; only the continue button starts
     * the download.
     */
    protected void showIsDownloadDialog() {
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
        TextView tvContent = (TextView) window.findViewById(R.id.tv_dialog_choose_title);
        tvContent.setText("您当前处于非WiFi网络环境，更新将产生数据流量费用，是否继续下载？");
        TextView tvContinue = (TextView) window.findViewById(R.id.tv_dialog_choose_confirm);
        tvContinue.setText("继续");
        TextView tvCancel = (TextView) window.findViewById(R.id.tv_dialog_choose_cancel);
        tvCancel.setText("取消");
        tvContinue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 开启服务,下载最新版本
                Intent updateIntent = new Intent(AboutActivity.this, DownLoadService.class);
                startService(updateIntent);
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
        // Paired with onPause so that the analytics session for this screen opens and closes with
        // the activity's visibility.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
