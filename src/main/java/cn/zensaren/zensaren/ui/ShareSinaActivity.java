/*
 * Lets the user type a message and post it to Sina Weibo through ShareSDK, together with a shared
 * item's title, link and image. onCreate binds the views, wires the back and share buttons, then
 * reads the ShareBean extra and initialises MobSDK. The share button only posts when that extra
 * was present.
 */
package cn.zensaren.zensaren.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.ShareBean;
import cn.zensaren.zensaren.utils.ShareActionListener;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.mob.MobSDK;
import com.umeng.analytics.MobclickAgent;

public class ShareSinaActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.iv_share_sina_back)
    ImageView ivBack;
    @InjectView(R.id.et_share_sina)
    EditText etText;
    @InjectView(R.id.btn_share_sina)
    Button btnShare;
    public static final String EXTRA_NAME = "ShareBean";
    private ShareBean mShareBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_sina);
        // Fields are null until this injection runs, so it must come before setupView.
        ButterKnife.inject(this);
        setupView();
        setData();
    }

    private void setupView() {
        ivBack.setOnClickListener(this);
        btnShare.setOnClickListener(this);
    }

    private void setData() {
        Intent intent = getIntent();
        // getParcelableExtra yields null when the extra is missing, which is why onClick checks
        // mShareBean.
        mShareBean = (ShareBean) intent.getParcelableExtra(EXTRA_NAME);
        // MobSDK is initialised here, before share asks ShareSDK for a platform.
        MobSDK.init(getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share_sina_back:
                finish();
                break;
            case R.id.btn_share_sina:
                if (mShareBean != null) {
                    share();
                }
                break;
        }
    }

    private void share() {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        // The post text is the typed message, title, app name, url and mention, in that order. For example,
        // an empty message with title "Story" and url "u" gives "Story 丨 SampleApp u @示例官方".
        String message = etText.getText().toString();
        // The trailing space is added only to a typed message, so an empty box does not start the
        // post with a space.
        String prefix = message.isEmpty() ? "" : message + " ";
        shareParams.setText(prefix + mShareBean.getTitle() + " 丨 SampleApp " + mShareBean.getUrl() + " @示例官方");
        shareParams.setImageUrl(mShareBean.getImageUrl());
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        // The outcome of the post goes to this listener, which is built here without share-type or
        // title arguments.
        weibo.setPlatformActionListener(new ShareActionListener());
        weibo.share(shareParams);
    }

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
