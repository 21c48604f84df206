/*
 * Builds a bottom-sheet dialog that offers sharing the current content to five social platforms
 * through ShareSDK, plus an optional refresh row and a cancel row. Each constructor records which
 * mode the dialog is in (a share id and type, video info, a work view, or plain), initialises
 * MobSDK, inflates the views through initViews and prepares the not-installed toast. The caller
 * must hand in a ShareBean through setShareBean before the user taps a platform, and may call
 * setInfo and setOnRefreshListener. Each platform click dismisses the dialog, fills ShareParams
 * from the bean and picks a ShareActionListener by mode before calling share.
 */
package cn.zensaren.zensaren.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.ShareBean;
import cn.zensaren.zensaren.ui.MainActivity;
import cn.zensaren.zensaren.utils.ShareActionListener;
import cn.zensaren.zensaren.utils.Utils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;
import com.umeng.analytics.MobclickAgent;

public class PageShareDialog {
    public Activity activity;
    private TextView tvCancel, tvRefresh;
    private View vLine;
    public TextView tvWeChat, tvMoments, tvQZone, tvQQ, tvWeiBo;

    private Dialog mPopDialog = null;

    private Context mContext;

    private ShareBean mShareBean;
    private OnRefreshListener onRefreshListener;
    /**
     * Starts at -1 so the share-id branch, which needs a value above zero, is skipped unless the
     * first constructor is given a positive id.
     */
    private int shareNid = -1;
    /**
     * Passed to the share-id listener and also compared against "add_share_completed" by the two
     * WeChat buttons to decide whether to log an event and close MainActivity's popup.
     */
    private String shareType;

    /**
     * Platform labels handed to ShareActionListener, indexed in button order: 0 WeChat, 1 Moments,
     * 2 QQ, 3 QZone, 4 Weibo.
     */
    public String[] mTypes = {"微信", "朋友圈", "QQ", "QQ空间", "微博"};
    /**
     * Set only by the isWorkView constructor; together with a non-null user on the bean it
     * switches titles to the user-works string and selects the nickname-based listener.
     */
    private boolean mIsWorkView;
    private String mChannelName;
    private String mVideoName;
    /**
     * Stays 0 unless set by the video constructor or setInfo; 0 together with empty names selects
     * the no-argument listener.
     */
    private int mVId;

    /**
     * Share-id mode: a positive shareNid makes every platform button use the context, type and id
     * listener, ahead of every other mode.
     */
    public PageShareDialog(Activity activity, boolean hasRefresh, int shareNid, String shareType) {
        this.activity = activity;
        mContext = activity.getApplicationContext();
        MobSDK.init(mContext);
        this.shareNid = shareNid;
        this.shareType = shareType;
        initViews(activity, hasRefresh, false);
        toast = Toast.makeText(mContext, mContext.getResources().getString(R.string.has_no_app), Toast.LENGTH_SHORT);
    }

    /**
     * Video mode: the id and names feed the fallback listener that carries the platform label.
     */
    public PageShareDialog(Activity activity, boolean hasRefresh, int vId, String videoName, String channelName) {
        this.activity = activity;
        mContext = activity.getApplicationContext();
        mVId = vId;
        mVideoName = videoName;
        mChannelName = channelName;
        MobSDK.init(mContext);
        initViews(activity, hasRefresh, false);
        toast = Toast.makeText(mContext, mContext.getResources().getString(R.string.has_no_app), Toast.LENGTH_SHORT);
    }

    /**
     * Work-view mode: besides changing titles and listeners, it hides the Weibo button in
     * initViews, because the Weibo handler has no work-view branch.
     */
    public PageShareDialog(Activity activity, boolean hasRefresh, boolean isWorkView) {
        this.activity = activity;
        mContext = activity.getApplicationContext();
        MobSDK.init(mContext);
        mIsWorkView = isWorkView;
        initViews(activity, hasRefresh, isWorkView);
        toast = Toast.makeText(mContext, mContext.getResources().getString(R.string.has_no_app), Toast.LENGTH_SHORT);
    }

    public PageShareDialog(Activity activity, boolean hasRefresh) {
        this.activity = activity;
        mContext = activity.getApplicationContext();
        MobSDK.init(mContext);
        initViews(activity, hasRefresh, false);
        toast = Toast.makeText(mContext, mContext.getResources().getString(R.string.has_no_app), Toast.LENGTH_SHORT);
    }

    /**
     * Inflates the layout with a null parent because the view becomes the dialog's content, then
     * wires every click handler before creating the Dialog that dismiss and show rely on.
     */
    private void initViews(Activity activity, boolean hasRefresh, boolean isWorkView) {
        View view = LayoutInflater.from(activity).inflate(R.layout.page_share_dialog, null);
        tvWeChat = (TextView) view.findViewById(R.id.tv_dialog_share_we_chat);
        tvMoments = (TextView) view.findViewById(R.id.tv_dialog_share_moments);
        tvQQ = (TextView) view.findViewById(R.id.tv_dialog_share_qq);
        tvQZone = (TextView) view.findViewById(R.id.tv_dialog_share_qzone);
        tvWeiBo = (TextView) view.findViewById(R.id.tv_dialog_share_weibo);
        vLine = view.findViewById(R.id.view_dialog_share_line);
        tvRefresh = (TextView) view.findViewById(R.id.tv_dialog_share_refresh);
        tvCancel = (TextView) view.findViewById(R.id.tv_dialog_share_cancel);
        // The divider line and refresh row are shown or hidden together so the line never appears
        // without the row below it.
        if (hasRefresh) {
            vLine.setVisibility(View.VISIBLE);
            tvRefresh.setVisibility(View.VISIBLE);
        } else {
            vLine.setVisibility(View.GONE);
            tvRefresh.setVisibility(View.GONE);
        }
        if (isWorkView) {
            tvWeiBo.setVisibility(View.GONE);
        }
        addListeners();

        mPopDialog = new Dialog(activity, R.style.page_share_dialog);
        mPopDialog.setContentView(view);
    }

    /**
     * Final, so each of the four constructors has to assign it; it is built once and reused
     * whenever a WeChat button is tapped without the app installed.
     */
    private final Toast toast;

    /**
     * The five platform handlers share one shape: dismiss, return if no bean, build params, choose
     * a listener, share. Only the two WeChat handlers check installation first, and only they
     * handle the "add_share_completed" type.
     */
    private void addListeners() {
        tvWeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open when the package is missing, so only the toast appears and
                // the user can pick another platform.
                if (Utils.isAppInstalled(mContext, "com.tencent.mm")) {
                    // Dismissing before the null check closes the dialog even when no bean was
                    // set; the tap then simply does nothing.
                    dismiss();
                    if (null == mShareBean) {
                        return;
                    }
                    // This runs on tap, before plat.share, so the event is logged and
                    // MainActivity's popup completion is triggered whether or not the share later
                    // succeeds.
                    if (shareType != null && shareType.equals("add_share_completed")) {
                        MobclickAgent.onEvent(mContext, "60002");
                        if (MainActivity.mainActivity.dialogPopUp != null && MainActivity.mainActivity.dialogPopUp.isShowing()) {
                            MainActivity.mainActivity.sharePopUpCompleted(MainActivity.mainActivity.sharePopUpInfoBean);
                        }
                    }
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    // A work view with a user gets the nickname formatted into R.string.user_works
                    // followed by the bean title; every other case appends the app suffix to the
                    // title.
                    if (mIsWorkView && mShareBean.getUserBean() != null) {
                        sp.setTitle(mContext.getResources().getString(R.string.user_works, mShareBean.getUserBean().getNickname()) + mShareBean.getTitle());
                    } else {
                        sp.setTitle(mShareBean.getTitle() + "丨DemoApp");
                    }
                    sp.setText(mShareBean.getText());
                    sp.setImageUrl(mShareBean.getImageUrl());
                    // With no URL there is no web page to link, so the type set above is replaced
                    // with an image share; otherwise the URL goes into the params.
                    if (mShareBean.getUrl() == null || mShareBean.getUrl().isEmpty()) {
                        sp.setShareType(Platform.SHARE_IMAGE);
                    } else {
                        sp.setUrl(mShareBean.getUrl());
                    }
                    Platform plat = ShareSDK.getPlatform(Wechat.NAME);
                    // Listener choice is ordered: a positive share id wins, then a work view with
                    // a user, then the plain listener when no video info is set; anything left
                    // uses the label, video id and names.
                    if (shareNid > 0) {
                        plat.setPlatformActionListener(new ShareActionListener(mContext, shareType, shareNid));
                    } else if (mIsWorkView && mShareBean.getUserBean() != null) {
                        plat.setPlatformActionListener(new ShareActionListener(mTypes[0], mShareBean.getUserBean().getNickname(), mShareBean.getTitle()));
                    } else if (mVId == 0 && TextUtils.isEmpty(mVideoName) && TextUtils.isEmpty(mChannelName)) {
                        plat.setPlatformActionListener(new ShareActionListener());
                    } else {
                        plat.setPlatformActionListener(new ShareActionListener(mTypes[0], mVId, mVideoName, mChannelName));
                    }
                    plat.share(sp);
                } else {
                    toast.show();
                }
            }
        });

        tvMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the WeChat button, with Moments' event code, platform and mTypes[1]
                // label.
                if (Utils.isAppInstalled(mContext, "com.tencent.mm")) {
                    dismiss();
                    if (null == mShareBean) {
                        return;
                    }
                    if (shareType != null && shareType.equals("add_share_completed")) {
                        MobclickAgent.onEvent(mContext, "60003");
                        if (MainActivity.mainActivity.dialogPopUp != null && MainActivity.mainActivity.dialogPopUp.isShowing()) {
                            MainActivity.mainActivity.sharePopUpCompleted(MainActivity.mainActivity.sharePopUpInfoBean);
                        }
                    }
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    if (mIsWorkView && mShareBean.getUserBean() != null) {
                        sp.setTitle(mContext.getResources().getString(R.string.user_works, mShareBean.getUserBean().getNickname()) + mShareBean.getTitle());
                    } else {
                        sp.setTitle(mShareBean.getTitle() + "丨DemoApp");
                    }
                    sp.setText(mShareBean.getText());
                    sp.setImageUrl(mShareBean.getImageUrl());
                    if (mShareBean.getUrl() == null || mShareBean.getUrl().isEmpty()) {
                        sp.setShareType(Platform.SHARE_IMAGE);
                    } else {
                        sp.setUrl(mShareBean.getUrl());
                    }
                    Platform plat = ShareSDK.getPlatform(WechatMoments.NAME);
                    if (shareNid > 0) {
                        plat.setPlatformActionListener(new ShareActionListener(mContext, shareType, shareNid));
                    } else if (mIsWorkView && mShareBean.getUserBean() != null) {
                        plat.setPlatformActionListener(new ShareActionListener(mTypes[1], mShareBean.getUserBean().getNickname(), mShareBean.getTitle()));
                    } else if (mVId == 0 && TextUtils.isEmpty(mVideoName) && TextUtils.isEmpty(mChannelName)) {
                        plat.setPlatformActionListener(new ShareActionListener());
                    } else {
                        plat.setPlatformActionListener(new ShareActionListener(mTypes[1], mVId, mVideoName, mChannelName));
                    }
                    plat.share(sp);
                } else {
                    toast.show();
                }
            }
        });

        // QQ and QZone share without an installation check and always use the default share type,
        // so the URL only appears through the title link.
        tvQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null == mShareBean) {
                    return;
                }
                Platform.ShareParams sp = new Platform.ShareParams();
                if (mIsWorkView && mShareBean.getUserBean() != null) {
                    sp.setTitle(mContext.getResources().getString(R.string.user_works, mShareBean.getUserBean().getNickname()) + mShareBean.getTitle());
                } else {
                    sp.setTitle(mShareBean.getTitle() + "丨DemoApp");
                }
                // An empty title URL falls back to the bean's plain URL, so a bean carrying only a
                // URL still links the title.
                if (TextUtils.isEmpty(mShareBean.getTitleUrl())) {
                    sp.setTitleUrl(mShareBean.getUrl());
                } else {
                    sp.setTitleUrl(mShareBean.getTitleUrl());
                }
                sp.setText(mShareBean.getText());
                sp.setImageUrl(mShareBean.getImageUrl());
                Platform plat = ShareSDK.getPlatform(QQ.NAME);
                if (shareNid > 0) {
                    plat.setPlatformActionListener(new ShareActionListener(mContext, shareType, shareNid));
                } else if (mIsWorkView && mShareBean.getUserBean() != null) {
                    plat.setPlatformActionListener(new ShareActionListener(mTypes[2], mShareBean.getUserBean().getNickname(), mShareBean.getTitle()));
                } else if (mVId == 0 && TextUtils.isEmpty(mVideoName) && TextUtils.isEmpty(mChannelName)) {
                    plat.setPlatformActionListener(new ShareActionListener());
                } else {
                    plat.setPlatformActionListener(new ShareActionListener(mTypes[2], mVId, mVideoName, mChannelName));
                }
                plat.share(sp);
            }
        });

        tvQZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null == mShareBean) {
                    return;
                }
                Platform.ShareParams sp = new Platform.ShareParams();
                if (mIsWorkView && mShareBean.getUserBean() != null) {
                    sp.setTitle(mContext.getResources().getString(R.string.user_works, mShareBean.getUserBean().getNickname()) + mShareBean.getTitle());
                } else {
                    sp.setTitle(mShareBean.getTitle() + "丨DemoApp");
                }
                if (TextUtils.isEmpty(mShareBean.getTitleUrl())) {
                    sp.setTitleUrl(mShareBean.getUrl());
                } else {
                    sp.setTitleUrl(mShareBean.getTitleUrl());
                }
                sp.setText(mShareBean.getText());
                sp.setImageUrl(mShareBean.getImageUrl());
                // Only QZone also receives the site name and site URL from the bean.
                sp.setSite(mShareBean.getSite());
                sp.setSiteUrl(mShareBean.getSiteUrl());
                Platform plat = ShareSDK.getPlatform(QZone.NAME);
                if (shareNid > 0) {
                    plat.setPlatformActionListener(new ShareActionListener(mContext, shareType, shareNid));
                } else if(mIsWorkView && mShareBean.getUserBean() != null)  {
                    plat.setPlatformActionListener(new ShareActionListener(mTypes[3], mShareBean.getUserBean().getNickname(), mShareBean.getTitle()));
                } else if (mVId == 0 && TextUtils.isEmpty(mVideoName) && TextUtils.isEmpty(mChannelName)) {
                    plat.setPlatformActionListener(new ShareActionListener());
                } else {
                    plat.setPlatformActionListener(new ShareActionListener(mTypes[3], mVId, mVideoName, mChannelName));
                }
                plat.share(sp);
            }
        });

        tvWeiBo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null == mShareBean) {
                    return;
                }
                Platform.ShareParams sp = new Platform.ShareParams();
                // Weibo gets no title or URL field; title, suffix, URL and mention are joined into
                // one text.
                sp.setText(mShareBean.getTitle() + " 丨 DemoApp " + mShareBean.getUrl() + " @DemoApp示例");
                sp.setImageUrl(mShareBean.getImageUrl());
                Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
                // No work-view branch here; the button is hidden in work view, so only the
                // share-id, plain or video listener applies.
                if (shareNid > 0) {
                    plat.setPlatformActionListener(new ShareActionListener(mContext, shareType, shareNid));
                } else if (mVId == 0 && TextUtils.isEmpty(mVideoName) && TextUtils.isEmpty(mChannelName)) {
                    plat.setPlatformActionListener(new ShareActionListener());
                } else {
                    plat.setPlatformActionListener(new ShareActionListener(mTypes[4], mVId, mVideoName, mChannelName));
                }
                plat.share(sp);
            }
        });

        tvRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh callback runs before the dialog closes.
                onRefreshListener.onRefresh(v);
                dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The dialog is shown first and then its window attributes are rewritten so it spans
     * PBApplication.sScreenWidth and sits at the bottom edge.
     */
    public void show() {
        mPopDialog.show();
        WindowManager.LayoutParams lp = mPopDialog.getWindow().getAttributes();
        lp.width = PBApplication.sScreenWidth;
        lp.gravity = Gravity.BOTTOM;
        mPopDialog.getWindow().setAttributes(lp);
    }

    public void dismiss() {
        mPopDialog.dismiss();
    }

    /**
     * Must be called before any platform is tapped; handlers read the bean at click time, so
     * replacing it later changes what the next share sends.
     */
    public void setShareBean(ShareBean shareBean) {
        this.mShareBean = shareBean;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public interface OnRefreshListener {
        void onRefresh(View v);
    }

    /**
     * Sets the video fields after construction; since listeners are chosen at click time, the
     * values take effect on the next share tap.
     */
    public void setInfo(int vId, String videoName, String channelName) {
        mVId = vId;
        mVideoName = videoName;
        mChannelName = channelName;
    }
}
