/*
 * Previews a work the user has just uploaded and offers four share targets. onCreate reads the
 * image paths and share texts from the intent and builds a WorksBean, with the current user as
 * author, for ShowSelfUploadWorkAdapter. It copies the same texts into a ShareBean and from that
 * prebuilds one ShareSDK parameter set per target. Each share button later posts its prebuilt
 * parameters, with a listener given the target's label, the user's nickname and the title. The
 * views must exist before the adapter is set, and MobSDK and mRes must be ready before the
 * parameters are built.
 */
package cn.zensaren.zensaren.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.ShareBean;
import cn.zensaren.zensaren.model.coursedetail.WorksBean;
import cn.zensaren.zensaren.ui.adapter.ShowSelfUploadWorkAdapter;
import cn.zensaren.zensaren.utils.ShareActionListener;
import cn.zensaren.zensaren.utils.UserUtils;
import cn.zensaren.zensaren.utils.Utils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Preview of the user's uploaded work with share buttons. Leaving by the finish button or by back
 * both return RESULT_OK.
 */
public class ShowSelfUploadWorksActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLayoutWechat;
    private LinearLayout mLayoutWechatTimeLine;
    private LinearLayout mLayoutQQ;
    private LinearLayout mLayoutQQZone;
    private TextView mTxtCarryOut;
    private RecyclerView mRecycler;

    /**
     * These are built once in setShareParams and reused on every click, so each target always
     * posts the values captured in onCreate.
     */
    private Platform.ShareParams mWeChatParams;
    private Platform.ShareParams mWeChatTimeLineParams;
    private Platform.ShareParams mQQParams;
    private Platform.ShareParams mQQZoneParams;


    private String mTitle;
    private String mDesc;
    private String mLink;
    private String mImgUrl;
    private ArrayList<String> mPaths;
    private String mAuthorDesc;
    /**
     * These are the target labels handed to ShareActionListener; indexes 0 to 3 follow the order
     * WeChat, Moments, QQ, QZone used in onClick.
     */
    private String[] mTypes = {"微信", "朋友圈", "QQ", "QQ空间"};
    private ShareBean mShareBean;

    private ShowSelfUploadWorkAdapter mAdapter;
    private Resources mRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_self_work);
        // This runs before any ShareSDK platform is requested in onClick.
        MobSDK.init(getApplicationContext());
        mRes = getResources();

        initViews();

        // With no intent, every extra stays null, giving a work with no images and null share
        // texts.
        Intent intent = getIntent();
        if (intent != null) {
            mPaths = intent.getStringArrayListExtra("path");
            mDesc = intent.getStringExtra("desc");
            mTitle = intent.getStringExtra("title");
            mLink = intent.getStringExtra("link");
            mAuthorDesc = intent.getStringExtra("author_desc");
            mImgUrl = intent.getStringExtra("upload_img_url");
        }

        WorksBean worksBean = new WorksBean();
        worksBean.setWork_share_title(mTitle);
        worksBean.setWork_share_desc(mDesc);
        worksBean.setWork_share_link(mLink);
        worksBean.setContent(mAuthorDesc);
        worksBean.setAuthor(UserUtils.getUser(this));
        List<WorksBean.Image> list = new ArrayList<>();
        // Each path becomes one image whose medium, large and original sizes all point at that
        // same path, so two paths give two images. Null or empty paths give an empty image list.
        if (mPaths != null && mPaths.size() > 0) {
            String s = mPaths.get(0);
            for (int i = 0; i < mPaths.size(); i++) {
                WorksBean.Image image = new WorksBean.Image();
                String url = mPaths.get(i);
                image.setMedium(url);
                image.setLarge(url);
                image.setOriginal(url);
                list.add(image);
            }
        }
        worksBean.setImages(list);
        worksBean.setCreated("");


        mAdapter = new ShowSelfUploadWorkAdapter(this, worksBean);
        mRecycler.setAdapter(mAdapter);

        // Title, text and both urls come straight from the intent extras via worksBean, while the
        // image is the separate upload_img_url extra.
        mShareBean = new ShareBean();
        mShareBean.setTitle(worksBean.getWork_share_title());
        mShareBean.setText(worksBean.getWork_share_desc());
        mShareBean.setUrl(worksBean.getWork_share_link());
        mShareBean.setTitleUrl(worksBean.getWork_share_link());
        mShareBean.setImageUrl(mImgUrl);
        mShareBean.setSite("SampleApp");
        // This user's nickname goes into every share title and into each listener created in
        // onClick.
        mShareBean.setUserBean(UserUtils.getUser(this));
        mShareBean.setSiteUrl("http://www.sampleapp.example/");
        setShareParams();
    }


    /**
     * Looks up the four share layouts, the finish text and the list, gives the list a vertical
     * linear layout, and routes all five clicks to onClick.
     */
    private void initViews() {
        mLayoutWechat = (LinearLayout) findViewById(R.id.layout_share_to_wechat);
        mLayoutWechatTimeLine = (LinearLayout) findViewById(R.id.layout_share_to_wechat_time_line);
        mLayoutQQ = (LinearLayout) findViewById(R.id.layout_share_to_qq);
        mLayoutQQZone = (LinearLayout) findViewById(R.id.layout_share_to_qq_zone);
        mTxtCarryOut = (TextView) findViewById(R.id.txt_carry_out);
        mRecycler = (RecyclerView) findViewById(R.id.recycler_view);

        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mTxtCarryOut.setOnClickListener(this);
        mLayoutWechat.setOnClickListener(this);
        mLayoutWechatTimeLine.setOnClickListener(this);
        mLayoutQQ.setOnClickListener(this);
        mLayoutQQZone.setOnClickListener(this);
    }

    private void setShareParams() {
        mWeChatParams = new Platform.ShareParams();
        // Both WeChat targets send a webpage card with a link, while the QQ parameter sets leave
        // the share type unset.
        mWeChatParams.setShareType(Platform.SHARE_WEBPAGE);
        // The title is the user_works string formatted with the nickname, followed by the work's
        // title; all four targets use the same title.
        mWeChatParams.setTitle(mRes.getString(R.string.user_works, mShareBean.getUserBean().getNickname()) + mShareBean.getTitle());
        mWeChatParams.setText(mShareBean.getText());
        mWeChatParams.setImageUrl(mShareBean.getImageUrl());
        mWeChatParams.setUrl(mShareBean.getUrl());

        mWeChatTimeLineParams = new Platform.ShareParams();
        mWeChatTimeLineParams.setShareType(Platform.SHARE_WEBPAGE);
        mWeChatTimeLineParams.setTitle(mRes.getString(R.string.user_works, mShareBean.getUserBean().getNickname()) + mShareBean.getTitle());
        mWeChatTimeLineParams.setText(mShareBean.getText());
        mWeChatTimeLineParams.setImageUrl(mShareBean.getImageUrl());
        mWeChatTimeLineParams.setUrl(mShareBean.getUrl());

        mQQParams = new Platform.ShareParams();
        mQQParams.setTitle(mRes.getString(R.string.user_works, mShareBean.getUserBean().getNickname()) + mShareBean.getTitle());
        // QQ and QZone take their link as titleUrl; when it is empty, the plain url stands in.
        if (TextUtils.isEmpty(mShareBean.getTitleUrl())) {
            mQQParams.setTitleUrl(mShareBean.getUrl());
        } else {
            mQQParams.setTitleUrl(mShareBean.getTitleUrl());
        }
        mQQParams.setText(mShareBean.getText());
        mQQParams.setImageUrl(mShareBean.getImageUrl());

        mQQZoneParams = new Platform.ShareParams();
        mQQZoneParams.setTitle(mRes.getString(R.string.user_works, mShareBean.getUserBean().getNickname()) + mShareBean.getTitle());
        if (TextUtils.isEmpty(mShareBean.getTitleUrl())) {
            mQQZoneParams.setTitleUrl(mShareBean.getUrl());
        } else {
            mQQZoneParams.setTitleUrl(mShareBean.getTitleUrl());
        }
        mQQZoneParams.setText(mShareBean.getText());
        mQQZoneParams.setImageUrl(mShareBean.getImageUrl());
        // Only the QZone parameters carry the site name and site url.
        mQQZoneParams.setSite(mShareBean.getSite());
        mQQZoneParams.setSiteUrl(mShareBean.getSiteUrl());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_share_to_wechat:
                // Both WeChat targets first check that the WeChat package is installed and show a
                // toast otherwise; the QQ targets post without such a check.
                if (Utils.isAppInstalled(this, "com.tencent.mm")) {
                    // Each target logs its own analytics event before sharing.
                    MobclickAgent.onEvent(this, "13205");
                    Platform wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
                    wechatPlatform.setPlatformActionListener(new ShareActionListener(mTypes[0], mShareBean.getUserBean().getNickname(), mShareBean.getTitle()));
                    wechatPlatform.share(mWeChatParams);
                } else {
                    Toast.makeText(this, R.string.has_no_app, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.layout_share_to_wechat_time_line:
                if (Utils.isAppInstalled(this, "com.tencent.mm")) {
                    MobclickAgent.onEvent(this, "13206");
                    Platform wechatPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
                    wechatPlatform.setPlatformActionListener(new ShareActionListener(mTypes[1], mShareBean.getUserBean().getNickname(), mShareBean.getTitle()));
                    wechatPlatform.share(mWeChatTimeLineParams);
                } else {
                    Toast.makeText(this, R.string.has_no_app, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.layout_share_to_qq:
                MobclickAgent.onEvent(this, "13207");
                Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);
                qqPlatform.setPlatformActionListener(new ShareActionListener(mTypes[2], mShareBean.getUserBean().getNickname(), mShareBean.getTitle()));
                qqPlatform.share(mQQParams);
                break;
            case R.id.layout_share_to_qq_zone:
                MobclickAgent.onEvent(this, "13208");
                Platform qZonePlatform = ShareSDK.getPlatform(QZone.NAME);
                qZonePlatform.setPlatformActionListener(new ShareActionListener(mTypes[3], mShareBean.getUserBean().getNickname(), mShareBean.getTitle()));
                qZonePlatform.share(mQQZoneParams);
                break;
            case R.id.txt_carry_out:
                // The same result is set on back, so the caller's 10011 request sees RESULT_OK
                // however the screen closes.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back also finishes with RESULT_OK, and the key still goes on to the default handling.
            case KeyEvent.KEYCODE_BACK:
                setResult(RESULT_OK);
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Session start and end are reported to the analytics agent in onResume and onPause, and
        // the two calls stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
