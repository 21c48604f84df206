/*
 * Debug settings screen: it lets the user switch between the test and the official server and
 * shows the JPush registration ID. The server choice is read from and written to
 * PreferencesStorageUtil, and the toast tells the user to restart before it takes effect. The
 * registration ID can be copied to the clipboard with a long press.
 */
package cn.zensaren.zensaren.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.utils.PreferencesStorageUtil;

import com.umeng.analytics.MobclickAgent;

/**
 * Debug 模式选项
 */
public class DebugModeActivity extends BaseActivity {
    /**
     * Set by ButterKnife.inject in onCreate, so they are package-visible and stay null before that
     * call.
     */
    @InjectView(R.id.iv_debug_mode_back)
    ImageView mback;
    @InjectView(R.id.server_test)
    RadioButton mTestRadioBtn;
    @InjectView(R.id.server_official)
    RadioButton mOfficialRadioBtn;
    @InjectView(R.id.server_select_radio_group)
    RadioGroup mServerRadioGroup;
    @InjectView(R.id.txt_jpush_id)
    TextView mTxtJPushId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debugmode);
        // Must follow setContentView, because the views are looked up in the inflated layout.
        ButterKnife.inject(this);

        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The saved choice is checked before the listener is attached, so this initial setChecked
        // neither writes the preference nor shows the toast.
        if (PreferencesStorageUtil.isOfficialUrl(this)) {
            mOfficialRadioBtn.setChecked(true);
        } else {
            mTestRadioBtn.setChecked(true);
        }
        mServerRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.server_test:
                        //测试地址
                        PreferencesStorageUtil.setOfficialUrl(DebugModeActivity.this, false);
                        break;
                    case R.id.server_official:
                        //正式地址
                        PreferencesStorageUtil.setOfficialUrl(DebugModeActivity.this, true);
                        break;
                    default:
                        break;
                }
                // Shown after every change, including an id outside the two cases.
                toast("请退出程序，重新启动以便生效", 0);
            }
        });
        // Declared final so the long-click listener below can copy the same value.
        final String rid = JPushInterface.getRegistrationID(getApplicationContext());
        if (!rid.isEmpty()) {
            mTxtJPushId.setText(rid);
            mTxtJPushId.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("simple text", rid);
                    cmb.setPrimaryClip(clip);
                    Toast.makeText(DebugModeActivity.this, R.string.copy_success, Toast.LENGTH_LONG).show();
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });

        } else {
            // With an empty ID no copy listener is attached and only this toast is shown.
            Toast.makeText(this, "Get registration fail, JPush init failed!", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 友盟统计 
     * **/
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
}
