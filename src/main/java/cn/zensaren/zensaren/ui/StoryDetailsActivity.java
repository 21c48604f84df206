/*
 * Shows one story's detail page with an embedded GiraffePlayer video, optional front and back
 * image ads, sharing, and casting to a device chosen from a list. onCreate reads the nid and
 * source extras and builds the list and player in setupView. getDetails then requests the story
 * and, unless the ADRecording kept for that nid says both ads already ran, the ad list. The story
 * callback either plays the story's own URLs or requests video details before playVideo starts
 * playback. mIsFrontAdPlayOver holds back the resumes in onResume and on network change until the
 * front ad is over, and onDestroy saves the ad record and uploads any pending ad reports. When a
 * device is picked, a DMCControl is created, and its callbacks come back here to mirror position
 * and connection status onto the device list.
 */
package cn.zensaren.zensaren.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.ShareBean;
import cn.zensaren.zensaren.model.ad.ADRecording;
import cn.zensaren.zensaren.model.ad.VideoADReport;
import cn.zensaren.zensaren.model.ad.VideoDetailADBean;
import cn.zensaren.zensaren.model.ad.VideoDetailADItemBean;
import cn.zensaren.zensaren.model.cling.DMCControl;
import cn.zensaren.zensaren.model.story.StoryBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.receiver.NetWorkBroadcastReceiver;
import cn.zensaren.zensaren.receiver.UserActionReceiver;
import cn.zensaren.zensaren.ui.adapter.StoryDetailsAdapter;
import cn.zensaren.zensaren.utils.FileUtils;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.NetUtils;
import cn.zensaren.zensaren.utils.UserUtils;
import cn.zensaren.zensaren.utils.Utils;
import cn.zensaren.zensaren.view.PageShareDialog;
import cn.zensaren.zensaren.view.PicassoOnScrollListener;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONObject;

import tcking.github.com.giraffeplayer.GiraffePlayer;
import tcking.github.com.giraffeplayer.VideoBean;

/**
 * Passes itself as the status, info and ad listener when building GiraffePlayer, and as the
 * listener when building DMCControl.
 */
public class StoryDetailsActivity extends PlayerBaseActivity implements GiraffePlayer.StatusListener,
        DMCControl.DMCControlListener, View.OnClickListener, GiraffePlayer.OnInfoListener, GiraffePlayer.ADListener {
    @InjectView(R.id.rv_story_details)
    RecyclerView mRecyclerView;
    @InjectView(R.id.background)
    View mBackground;
    /**
     * Story id from the nid extra; 0 means none, and getDetails then requests nothing.
     */
    private int mNid;
    private StoryBean storyBean;
    private GiraffePlayer player;
    private boolean portrait = true;
    private RefreshReceiver receiver;
    private StoryDetailsAdapter adapter;
    private Configuration mConfiguration;
    private PageShareDialog dialog;
    public String fromType;
    public String titleType;
    private UserActionReceiver mUserActionReceiver;
    private String mUurl;
    private Resources mRes;
    /**
     * Local playback position in milliseconds, captured when a device is tapped; getPosition sends
     * it to the device once and then resets it to 0.
     */
    private long mCurrentPosition;
    private AlertDialog continueDialog;
    /**
     * Row in mItem of the tapped device, which is the list position minus the header row; it is -1
     * until a device is picked, and setSelectStatus ignores out-of-range values.
     */
    private int mSelectPosition = -1;
    /**
     * Used by the story callback as an index into Constants.DETAIL_FROM, so it must stay within
     * that array's bounds.
     */
    private int mFrom = Constants.OTHERS;
    /**
     * 获取设备的请求码
     */
    private static final int GET_DEVICE_REQUEST_CODE = 0x00;

    /**
     * 设备列表
     */
    @InjectView(R.id.list_device)
    ListView mListView;

    /**
     * 设备列表布局
     */
    @InjectView(R.id.layout_device_list)
    LinearLayout mLayoutList;
    /**
     * Footer views are looked up in setupView; searching checks mLayoutSearch for null, so calls
     * made before then leave the footer alone.
     */
    LinearLayout mLayoutSearch;

    /**
     * 刷新按钮
     */
    ImageView mImgRefresh;
    /**
     * 搜索按钮
     */
    ImageView mImgSearch;
    /**
     * 搜索文字
     */
    TextView mTxtSearch;
    /**
     * Category, video id, organization and title of the current story, filled in by the story
     * callback.
     */
    private String[] mPlayValues;
    /**
     * Records which of this story's ads already finished; it is shared across visits through
     * Utils.mDetailADMap, keyed by nid.
     */
    private ADRecording mAdRecord;
    private VideoDetailADItemBean mFrontBean;
    private VideoDetailADItemBean mBehindBean;
    private int mErrorTryTimes = 0;
    /**
     * A non-zero report_stamp marks a report that onDestroy still has to upload; the play-over
     * callbacks zero it after uploading.
     */
    private VideoADReport mFrontReport;
    private VideoADReport mBehindReport;
    /**
     * Set once the front ad ends, is absent, cannot be shown, or the ad request fails; onResume
     * and the network observer resume the video only after that.
     */
    private boolean mIsFrontAdPlayOver = false;
    private boolean mIsBehindAdPlayOver = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_details);
        ButterKnife.inject(this);
        mNid = getIntent().getIntExtra("nid", 0);
        mFrom = getIntent().getIntExtra("detail_from", Constants.OTHERS);
        fromType = getIntent().getStringExtra("fromType");
        titleType = getIntent().getStringExtra("titleType");
        // setupView must run first, because it creates the adapter and player that getDetails and
        // addListeners use.
        setupView();
        setData();
        addListeners();
    }

    private void setupView() {
        mRes = getResources();
        // A fixed size lets RecyclerView skip measuring itself again when adapter content changes.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new PicassoOnScrollListener(this));
        // The adapter starts without a story; the story callback supplies it later through
        // changeData.
        adapter = new StoryDetailsAdapter(this, storyBean, fromType, titleType);

        player = new GiraffePlayer(this, this, "album_detail", this, this);
        player.setFullScreenOnly(false);
        player.setShowNavIcon(false);
        player.setScaleType("fitXY");
        // Every statistics callback below is empty, so no player UI event is recorded here.
        player.setOnStatisticsListener(new GiraffePlayer.StatisticsListener() {
            @Override
            public void onClickPlay() {

            }

            @Override
            public void onClickSRTEnglish() {

            }

            @Override
            public void onClickSRTChinese() {

            }

            @Override
            public void onClickSRTNone() {

            }

            @Override
            public void onClickSmallTV() {

            }

            @Override
            public void onClickLargeTV() {

            }

            @Override
            public void onClickCloseTV() {

            }

            @Override
            public void onSmallScrollVolUp() {

            }

            @Override
            public void onSmallScrollVolDown() {

            }

            @Override
            public void onLargeScrollVolUp() {

            }

            @Override
            public void onLargeScrollVolDown() {

            }

            @Override
            public void onSmallScrollNext() {

            }

            @Override
            public void onSmallScrollPre() {

            }

            @Override
            public void onLargeScrollNext() {

            }

            @Override
            public void onLargeScrollPre() {

            }

            @Override
            public void onClickPlayList() {

            }

            @Override
            public void onClickAudio(boolean isPortrait) {

            }

            @Override
            public void onClickExitAudio(boolean isPortrait) {

            }
        });

        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        mImgRefresh = (ImageView) findViewById(R.id.img_refresh);

        imgBack.setOnClickListener(this);
        mImgRefresh.setOnClickListener(this);

        View headerView = LayoutInflater.from(this).inflate(R.layout.item_device_list_header_view_1, null);
        // The header and footer take list positions, which is why the item listener subtracts one
        // when indexing mItem.
        mListView.addHeaderView(headerView);

        final View footerView = LayoutInflater.from(this).inflate(R.layout.item_device_list_footer_view, null);
        mLayoutSearch = (LinearLayout) footerView.findViewById(R.id.layout_search);
        mTxtSearch = (TextView) footerView.findViewById(R.id.txt_search);
        mImgSearch = (ImageView) footerView.findViewById(R.id.img_search);
        mImgSearch.setAnimation(mAnimation);
        mListView.addFooterView(footerView);
        mListView.setAdapter(mAdapter);
        mListView.setDivider(null);
        mAdapter.notifyDataSetChanged();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView's adapter wraps the header and footer, whose items are null, so
                // tapping either one reaches the search branch at the bottom.
                DeviceDisplayItem item = (DeviceDisplayItem) parent.getAdapter().getItem(position);
                if (item != null) {
                    // A row with mNoDevice text restarts the search, and it still falls through to
                    // the display check below.
                    if (!TextUtils.isEmpty(item.mNoDevice)) {
                        // 重新搜索设备
                        mService.getControlPoint().search();
                        searching(true);
                    } // 切换当前投影设备到目标设备
                    mLastestDisplay = item.mDisplay;
                    if (mLastestDisplay != null) {
                        // 已经选择了投影设备，再次连上它
                        if (mDMCControl != null && mDisplay.equals(mLastestDisplay)) {
                            mDMCControl.rePlayControl();
                        } else {
                            // 选择新的设备
                            mDisplay = mLastestDisplay;
                            mDMCControl = new DMCControl(StoryDetailsActivity.this,
                                    StoryDetailsActivity.this, mLastestDisplay, mService, mUurl);
                            mDMCControl.getProtocolInfos();
                        }
                        // Keeps the local position so getPosition can move the device to it;
                        // status 3 marks the tapped row.
                        mCurrentPosition = player.getCurrentPosition();
                        mSelectPosition = position - 1;
                        setSelectStatus(3);
                    }
                } else {
                    // 搜索设备
                    mService.getControlPoint().search();
                    searching(true);
                }
            }

        });
    }

    @Override
    protected void searching(boolean isStart) {
        super.searching(isStart);
        // mLayoutSearch is null until setupView inflates the footer, so calls before that only run
        // the base behavior.
        if (mLayoutSearch != null) {
            if (isStart) {
                mImgRefresh.setVisibility(View.GONE);
                mLayoutSearch.setVisibility(View.VISIBLE);
                mImgSearch.setVisibility(View.VISIBLE);
                mTxtSearch.setText(getResources().getString(R.string.device_searching));
                mImgSearch.setAnimation(mAnimation);
                mAnimation.reset();
                mAnimation.start();
            } else {
                mImgRefresh.setVisibility(View.VISIBLE);
                mImgSearch.clearAnimation();
                // When a search stops, a non-empty device list hides the footer; an empty one
                // keeps the footer, shows the no-device text and hides the search image.
                if (mItem.size() > 0) {
                    mLayoutSearch.setVisibility(View.GONE);
                } else {
                    mImgSearch.setVisibility(View.GONE);
                    mTxtSearch.setText(getResources().getString(R.string.has_no_device));
                }
            }
        }
    }

    private void showContinueDialog() {
        try {
            // The dialog is built only once and then reused; show runs before the window's content
            // view is replaced, because the dialog installs its own content on its first show.
            if (continueDialog == null) {
                continueDialog = new AlertDialog.Builder(this).create();
                continueDialog.show();
                continueDialog.setCancelable(false);
                Window window = continueDialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setContentView(R.layout.dialog_choose);
                ((TextView) window.findViewById(R.id.tv_dialog_choose_title))
                        .setText("您现在使用的是非WIFI网络，播放将产生流量费用，是否播放");
                TextView tvConfirm = (TextView) window
                        .findViewById(R.id.tv_dialog_choose_confirm);
                tvConfirm.setText("是");
                TextView tvCancel = (TextView) window
                        .findViewById(R.id.tv_dialog_choose_cancel);
                tvCancel.setText("否");
                tvConfirm.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        continueDialog.dismiss();
                        if (player != null) {
                            player.onResume();
                            // A position of 0 means playback never started, as when playVideo
                            // paused off WiFi, so the URL is played and counted; otherwise
                            // resuming is enough.
                            if (player.getCurrentPosition() == 0) {
                                player.play(mUurl);
                                countPlay();
                            }
                        }

                    }
                });

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        continueDialog.dismiss();
                        if (player != null) {
                            player.onPause();
                        }
                    }
                });
            }
            // A reused dialog is shown again only if it is hidden; any exception in this method is
            // caught and no dialog appears.
            if (!continueDialog.isShowing()) {
                continueDialog.show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a different nid reloads the page, and the same story keeps playing. getDetails
        // still reads ad_from_key from getIntent, which this method does not replace.
        if (mNid != intent.getIntExtra("nid", 0)) {
            mNid = intent.getIntExtra("nid", 0);
            mFrom = intent.getIntExtra("detail_from", Constants.OTHERS);
            getDetails();
        }
    }

    private void setData() {
        //获取详情
        getDetails();
        //注册分享成功广播
        receiver = new RefreshReceiver();
        // Share-success broadcasts refresh the share count; this receiver and mUserActionReceiver
        // stay registered until onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.playplus.pb.action.share.success");
        registerReceiver(receiver, intentFilter);
        // The listener only shows toasts for praise and collection changes and does nothing on
        // onDelete.
        mUserActionReceiver = new UserActionReceiver(this,
                new UserActionReceiver.OnActionListener() {

                    @Override
                    public void onPraise(int nid) {
                        toast("已点赞", 0);
                    }

                    @Override
                    public void onDelPraise(int nid) {
                        toast("取消点赞", 0);
                    }

                    @Override
                    public void onDelete() {
                    }

                    @Override
                    public void onCollection() {
                        toast("收藏成功", 0);
                    }

                    @Override
                    public void onDelCollection() {
                        toast("取消收藏", 0);
                    }
                });
        IntentFilter userActionFilter = new IntentFilter();
        userActionFilter.addAction("cn.playplus.pb.action.praise.success");
        userActionFilter.addAction("cn.playplus.pb.action.delete.praise.success");
        userActionFilter.addAction("cn.playplus.pb.action.praise.error");
        userActionFilter.addAction("cn.playplus.pb.action.delete.praise.error");
        userActionFilter.addAction("cn.playplus.pb.action.collection.success");
        userActionFilter.addAction("cn.playplus.pb.action.collection.error");
        registerReceiver(mUserActionReceiver, userActionFilter);
        // Lets netWorkChangeObserver pause or resume playback when the connection changes; it is
        // removed in onDestroy.
        NetWorkBroadcastReceiver.registerObserver(netWorkChangeObserver);
    }

    private void getDetails() {
        if (mNid != 0) {
            showProgressDialog("加载中...");
            NetEngine netEngine = NetEngine.getInstance();
            // A stored ADRecording for this nid carries over which ads already finished; without
            // one, both ads count as unplayed.
            if (Utils.mDetailADMap.get(mNid) != null) {
                mAdRecord = Utils.mDetailADMap.get(mNid);
            } else {
                mAdRecord = new ADRecording();
            }
            // 前后贴广告都已播放过，或从广告入口进入时，不再请求广告
            if (mAdRecord.behindSuccess && mAdRecord.frontSuccess
                    || getIntent().getIntExtra("ad_from_key", 0) == Constants.COLLECTION) {
                mIsFrontAdPlayOver = true;
                mIsBehindAdPlayOver = true;
            } else {
                // Pauses any current video while the ad list loads; adCallback later calls
                // onADResume or shows the front ad.
                if (player != null) {
                    player.onPause();
                }
                netEngine.getVideoDetailADList(this, mNid, adCallback);
            }
            // The story request and the ad request run at the same time, so either callback may
            // arrive first.
            netEngine.getStory(this, mNid, story);
        }
    }

    private NetWorkCallBack story = new NetWorkCallBack() {
        @Override
        public void onSuccess(String model) {
            dismissProgressDialog();
            storyBean = GsonUtil.fromJson(model, StoryBean.class);
            int videoid = storyBean.getVideo_id();
            String title = storyBean.getTitle();
            String org = storyBean.getOrganization_name_cn();
            // cate starts empty and becomes the first academic subject, if there is one, in both
            // arrays; for example, subjects [a, b] give mPlayValues[1] = a.
            String cate = "";
            String[] values = new String[]{Constants.DETAIL_FROM[mFrom], "儿歌类", cate, videoid + "", org, title};
            mPlayValues = new String[]{"儿歌类", cate, videoid + "", org, title};
            if (storyBean.getAcademic_subjects() != null && storyBean.getAcademic_subjects().size() > 0) {
                cate = storyBean.getAcademic_subjects().get(0);
                values[2] = cate;
                mPlayValues[1] = cate;
            }
            // The share dialog must exist before initShareData runs, because that method hands it
            // the share bean.
            dialog = new PageShareDialog(StoryDetailsActivity.this, false, videoid, title, org);
            // With a positive video id, the video details are requested. If that call fails, it
            // falls back to the story's own URLs.
            if (storyBean.getVideo_id() <= 0) {
                playVideo(storyBean);
            } else {
                NetEngine netEngine = NetEngine.getInstance();
                netEngine.getVideoDetails(storyBean.getVideo_id(), video);
            }
            initShareData(storyBean);
            // The adapter is attached to the RecyclerView only once a response arrives, in both
            // the success and the failure path.
            adapter.changeData(storyBean);
            mRecyclerView.setAdapter(adapter);

            adapter.setOnShareClickListener(new StoryDetailsAdapter.OnShareClickListener() {

                @Override
                public void onShareClick(View view, StoryBean mDate) {
                    // The event carries titleType only when a fromType extra was given.
                    if (null != fromType) {
                        MobclickAgent.onEvent(StoryDetailsActivity.this, "13304", titleType);
                    } else {
                        MobclickAgent.onEvent(StoryDetailsActivity.this, "13304");
                    }
                    dialog.show();
                }

            });
        }

        @Override
        public void onFail(String error) {
            // Attaches the adapter without story data; its empty-click listener from addListeners
            // calls getDetails again.
            dismissProgressDialog();
            mRecyclerView.setAdapter(adapter);
        }
    };

    private NetWorkCallBack shareCount = new NetWorkCallBack() {

        @Override
        public void onSuccess(String model) {
            try {
                JSONObject json = new JSONObject(model);
                // Only share_count is replaced; a parse failure or a storyBean that is still null
                // lands in the catch and leaves the page unchanged.
                storyBean.setShare_count(json.getInt("share_count"));
                adapter.changeData(storyBean);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFail(String error) {

        }
    };
    private NetWorkCallBack video = new NetWorkCallBack() {
        @Override
        public void onSuccess(String s) {
            VideoBean bean = GsonUtil.fromJson(s, VideoBean.class);
            playVideo(bean);
        }

        @Override
        public void onFail(String s) {
            playVideo(storyBean);
        }
    };


    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
        MobclickAgent.onPause(this);
        // Only the share-info receiver follows the pause and resume cycle; the other receivers
        // stay registered until onDestroy.
        unMyRegisterBroadcastReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            // The timer resumes whenever the player exists, but the video resumes only when it is
            // not casting, the device list is closed and the front ad is over, so returning to the
            // page never starts the story under an ad.
            player.resumeTimer();
            if (!player.getIsDLNA() && mLayoutList.getVisibility() == View.GONE
                    && mIsFrontAdPlayOver) {
                player.onResume();
            }

        }
        MobclickAgent.onResume(this);
        MyRegisterBroadcastReceiver();
        getShareInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            player.onPause();
        }
    }

    private void addListeners() {
        // Tapping the adapter's empty view retries the whole load, including the ad request.
        adapter.setOnEmptyClickListener(new StoryDetailsAdapter.OnEmptyClickListener() {
            @Override
            public void onEmptyClick(View view) {
                getDetails();
            }
        });
    }

    /**
     * A StoryBean takes the first branch, and any other non-null object is cast to VideoBean; a
     * null object or a null player does nothing.
     */
    private void playVideo(Object object) {
        if (object != null && player != null) {
            if (object instanceof StoryBean) {
                final StoryBean storyBean = (StoryBean) object;
                VideoBean bean = new VideoBean();
                // From a StoryBean, only the captions are copied into a new VideoBean to set the
                // subtitles.
                bean.setCaption_cn(storyBean.caption_cn);
                bean.setCaption_en(storyBean.caption_en);
                player.setSRT(bean);
                //播放地址
                if (!TextUtils.isEmpty(storyBean.full_video_other_mp4)) {
                    mUurl = storyBean.full_video_other_mp4;
                } else if (!TextUtils.isEmpty(storyBean.full_video_mp4)) {
                    mUurl = storyBean.full_video_mp4;
                } else {
                    mUurl = "";
                }
                if (!TextUtils.isEmpty(mUurl)) {
                    mBackground.setVisibility(View.GONE);
                    player.setFullScreenOnly(false);
                    player.setScaleType("fitXY");
                    // When an error arrives with the network up, the error is reported and
                    // playback switches to full_video unless that is already the URL, in which
                    // case only a status shows. For example, if other_mp4 fails, full_video plays;
                    // if full_video then fails, mUurl already equals it.
                    player.onError(new GiraffePlayer.OnErrorListener() {
                        @Override
                        public void onError(int what, int extra) {
                            if (NetUtils.isNetworkAvailable(StoryDetailsActivity.this)) {
                                upLoadError(what, extra);
                                if (!mUurl.equals(storyBean.getFull_video())) {
                                    mUurl = storyBean.getFull_video();
                                    if (player != null) {
                                        player.play(mUurl);
                                    }
                                } else {
                                    player.showStatus(mRes.getString(R.string.small_problem));
                                }

                            } else {
                                if (player != null) {
                                    player.onPause();
                                    player.showStatus("网络遇到问题,稍后重试");
                                }
                            }
                        }
                    });

                    try {
                        // A failing setUrl is shown to the user as a network problem.
                        player.setUrl(mUurl);
                    } catch (Exception e) {
                        if (player != null) {
                            player.onPause();
                            player.showStatus("网络遇到问题,稍后重试");
                        }
                    }
                    // On WiFi, playback starts and is counted at once. On mobile data, the player
                    // pauses and showContinueDialog asks, and its confirm button starts playback.
                    // With no network, the player pauses and shows a status.
                    if (NetUtils.isNetworkAvailable(StoryDetailsActivity.this)) {
                        if (NetUtils.isInWifiNetWork(StoryDetailsActivity.this)) {
                            player.play(mUurl);
                            countPlay();
                        } else {
                            player.onPause();
                            showContinueDialog();
                        }
                    } else {
                        if (player != null) {
                            player.onPause();
                            player.showStatus("网络遇到问题,稍后重试");
                        }
                    }
                } else {
                    // With no usable URL, the player shows the not-found message.
                    if (player != null) {
                        player.showStatus(mRes.getString(R.string.not_find_address));
                    } else {
                        Toast.makeText(this, R.string.not_find_address, Toast.LENGTH_LONG)
                                .show();
                    }
                }
            } else {
                // Any object that is not a StoryBean is cast to VideoBean here; the URL is
                // full_video_other if set, else full_video.
                VideoBean bean = (VideoBean) object;
                player.setSRT(bean);
                //播放地址
                if (!TextUtils.isEmpty(bean.getFull_video_other())) {
                    mUurl = bean.getFull_video_other();
                } else if (!TextUtils.isEmpty(bean.getFull_video())) {
                    mUurl = bean.getFull_video();
                } else {
                    mUurl = "";
                }
                if (!TextUtils.isEmpty(mUurl)) {
                    // In this branch the URL is set first, and play() with no argument later plays
                    // that URL.
                    player.setUrl(mUurl);
                    mBackground.setVisibility(View.GONE);
                    player.setFullScreenOnly(false);
                    player.setScaleType("fitXY");
                    // The fallback reads full_video from the storyBean field, the story loaded for
                    // this page, not from bean.
                    player.onError(new GiraffePlayer.OnErrorListener() {
                        @Override
                        public void onError(int what, int extra) {
                            if (NetUtils.isNetworkAvailable(StoryDetailsActivity.this)) {
                                upLoadError(what, extra);
                                if (!mUurl.equals(storyBean.getFull_video())) {
                                    mUurl = storyBean.getFull_video();
                                    if(player != null) {
                                        player.play(mUurl);
                                    }
                                } else {
                                    player.showStatus(mRes.getString(R.string.small_problem));
                                }

                            } else {
                                if (player != null) {
                                    player.onPause();
                                    player.showStatus("网络遇到问题,稍后重试");
                                }
                            }
                        }

                    });

                    // When the video ends and UserUtils.isPop allows it, a cached back-ad image is
                    // shown. Otherwise, or when there is no back ad, a UserUtils.getCount value of
                    // 2 or 9 sends the handler message that opens the commend dialog.
                    player.onComplete(new Runnable() {
                        @Override
                        public void run() {
                            if (UserUtils.isPop(StoryDetailsActivity.this)) {
                                if (mBehindBean != null && player != null) {
                                    // Stamping the report makes onDestroy upload it if
                                    // adBehindPlayOver never runs.
                                    mBehindReport.report_stamp = System.currentTimeMillis();
                                    // Ad images are read only from the local pic directory, named
                                    // by ad id; a missing file means the ad is skipped, not
                                    // downloaded.
                                    File file = new File(FileUtils.getStorageDirectory() + "/pic"
                                            + File.separator + mBehindBean.video_ad_id);
                                    if (!file.exists()) {
                                        int count = UserUtils.getCount(StoryDetailsActivity.this);
                                        if (count == 2 || count == 9) {
                                            handler.sendEmptyMessage(0);
                                        }
                                    } else {
                                        Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getStorageDirectory() + "/pic" +
                                                File.separator + mBehindBean.video_ad_id);
                                        // The last argument is false here and true for the front
                                        // ad set in adCallback.
                                        player.setAD(bitmap, mBehindBean.video_ad_duration, mBehindBean.video_ad_link, false);
                                        mBehindReport.play_success = 1;
                                    }
                                } else {
                                    int count = UserUtils.getCount(StoryDetailsActivity.this);
                                    if (count == 2 || count == 9) {
                                        handler.sendEmptyMessage(0);
                                    }
                                }
                            }
                        }
                    });
                    // Follows the same network rule as the StoryBean branch, except that play()
                    // uses the URL set above.
                    if (NetUtils.isNetworkAvailable(StoryDetailsActivity.this)) {
                        if (NetUtils.isInWifiNetWork(StoryDetailsActivity.this)) {
                            player.play();
                            countPlay();
                        } else {
                            player.onPause();
                            showContinueDialog();
                        }
                    } else {
                        if (player != null) {
                            player.onPause();
                            player.showStatus("网络遇到问题,稍后重试");
                        }
                    }
                } else {
                    if (player != null) {
                        player.showStatus(mRes.getString(R.string.not_find_address));
                    } else {
                        Toast.makeText(this, R.string.not_find_address, Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig != null) {
            // Kept so that stop can replay it to restore the local layout after casting; while it
            // is still null, that replay does nothing.
            mConfiguration = newConfig;
            portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
            if (player != null) {
                player.onConfigurationChanged(newConfig);
            }
            // The navigation icon shows only in landscape.
            if (portrait) {
                player.setShowNavIcon(false);
            } else {
                player.setShowNavIcon(true);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean value = true;
        // Back closes an open device list first, then leaves landscape, and finishes the activity
        // only in portrait.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mLayoutList.getVisibility() == View.VISIBLE) {
                mLayoutList.setVisibility(View.GONE);
                // onResume is called directly to restart the video and to register again the
                // share-info receiver that selectDevice's onPause removed.
                onResume();
            } else {
                if (!portrait) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    finish();
                }
            }
        } else {
            value = super.onKeyDown(keyCode, event);
        }
        return value;
    }

    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            switch (action) {
                case "cn.playplus.pb.action.share.success":
                    // The catch covers a broadcast that arrives before storyBean is loaded.
                    try {
                        NetEngine netEngine = NetEngine
                                .getInstance();
                        netEngine.getShareCount(storyBean.getNid(), shareCount);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void initShareData(StoryBean storyBean) {
        ShareBean bean = new ShareBean();
        bean.setTitle(storyBean.getTitle());
        // The share title comes from the story, and both link URLs end with its nid; dialog must
        // already exist when this runs.
        bean.setTitleUrl("http://m.talebox.example/content/detail/" + storyBean.getNid());
        bean.setText(storyBean.getSubtitle());
        bean.setImageUrl(storyBean.getTitle_image());
        bean.setUrl("http://m.talebox.example/content/detail/" + storyBean.getNid());
        bean.setSite("TaleBox");
        bean.setSiteUrl("http://www.talebox.example/");
        dialog.setShareBean(bean);
    }

    private void setSelectStatus(int status) {
        // An out-of-range or -1 position changes no row, but the list is refreshed anyway. Status
        // 3 is set on selection, 2 when casting starts, 1 on connection failure and 0 on stop.
        if (mSelectPosition >= 0 && mSelectPosition < mItem.size()) {
            DeviceDisplayItem item = mItem.get(mSelectPosition);
            item.setConnectStatus(status);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void start() {
        // Player controls reach the device only while a DMCControl exists.
        if (mDMCControl != null) {
            mDMCControl.play();
        }
    }

    @Override
    public void pause() {
        if (mDMCControl != null) {
            mDMCControl.pause();
        }
    }

    @Override
    public void stop() {
        if (mDMCControl != null) {
            mDMCControl.stop();
            // Dropping the controller makes the next tap on a device build a new one.
            mDMCControl = null;
        }
        setSelectStatus(0);
        // Reapplies the last configuration to reset the player; if no change has happened yet it
        // is null and nothing happens.
        onConfigurationChanged(mConfiguration);
    }

    @Override
    public void complete() {
    }

    @Override
    public void error() {
    }

    @Override
    public void onVolumeChange(float percent) {

    }

    @Override
    public void onProgressChange(long position) {
        // position goes to secToTime unchanged, while getPosition and setPositionAfterSetUrl first
        // divide milliseconds by 1000.
        if (mDMCControl != null) {
            // 转换拖动条的位置
            mDMCControl.seekBarPosition(secToTime(position));
        }
    }

    @Override
    public void selectDevice() {
        mLayoutList.setVisibility(View.VISIBLE);
        // onPause pauses the local player and unregisters the share-info receiver while the list
        // is open.
        onPause();
    }

    @Override
    public void getPosition(String trackDuration, String relTime) {
        // The device's position and duration are multiplied by 1000 to drive the local seek bar. A
        // saved mCurrentPosition of 95000, for example, is sent as secToTime(95) and then cleared,
        // so this happens once per selection and only after a positive duration.
        player.seekTo(getRealTime(relTime) * 1000, getRealTime(trackDuration) * 1000);
        if (mCurrentPosition > 0 && (getRealTime(trackDuration) * 1000) > 0 && mDMCControl != null) {
            mDMCControl.seekBarPosition(secToTime(mCurrentPosition / 1000));
            mCurrentPosition = 0;
        }
    }

    @Override
    public void connectionFailed() {
        if (player != null) {
            // Ends DLNA mode and drops the controller so that a retry builds a new one; status 1
            // then marks the row.
            player.stopDLNA();
        }
        if (mDMCControl != null) {
            mDMCControl.stop();
            mDMCControl = null;
        }
        setSelectStatus(1);
    }

    @Override
    public void setMute(boolean success) {

    }

    @Override
    public void getVolume(int volume) {

    }

    @Override
    public void setVolume(int volume) {

    }

    @Override
    public void dlnaPause() {
        player.dlnaPause();
    }

    @Override
    public void dlnaPlay(String name) {
        // The player is created again if it is null. Status 2 marks the row, and the local video
        // pauses while the device plays name.
        if (player == null) {
            player = new GiraffePlayer(this, this, "album_detail", this, this);
        }
        setSelectStatus(2);
        player.setDLNA(true);
        player.pause();
        player.dlnaStart(name);
        player.showBottomControl(false);
        mLayoutList.setVisibility(View.GONE);
    }

    @Override
    public void setPositionAfterSetUrl() {
        if (mDMCControl != null && player != null) {
            // Tells the device to start at the local position, converted from milliseconds to
            // seconds.
            mDMCControl.setPosition(secToTime(player.getCurrentPosition() / 1000));
        }
    }

    @Override
    public void dlnaStop(boolean success) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // img_back closes the device list and resumes, the same as the back key does.
            case R.id.img_back:
                mLayoutList.setVisibility(View.GONE);
                onResume();
                break;
            case R.id.img_refresh:
                // 重新搜索设备
                mService.getControlPoint().search();
                searching(true);
                break;
            default:
                break;
        }
    }

    public void upLoadError(int what,int extra) {
        NetEngine netEngine = NetEngine.getInstance();
        try {
            // Every code other than ERROR_TIME_OUT is reported as ERROR_COMMON along with the
            // current URL; exceptions, such as a null storyBean, are dropped.
            if(what == GiraffePlayer.ERROR_TIME_OUT){
                netEngine.upLoadVideoErrorReport(this,mUurl,storyBean.getNid(),storyBean.getVideo_id(),GiraffePlayer.ERROR_TIME_OUT,System.currentTimeMillis());
            }else{
                netEngine.upLoadVideoErrorReport(this,mUurl,storyBean.getNid(),storyBean.getVideo_id(),GiraffePlayer.ERROR_COMMON,System.currentTimeMillis());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        NetEngine netEngine = NetEngine.getInstance();
        try {
            // Only REPORT_VV and REPORT_REAL_VV are uploaded; other info codes are ignored.
            if(what == GiraffePlayer.REPORT_VV){
                netEngine.upLoadVideoReport(this,storyBean.getNid(),storyBean.getVideo_id(),GiraffePlayer.REPORT_VV,System.currentTimeMillis());
            }else if(what == GiraffePlayer.REPORT_REAL_VV){
                netEngine.upLoadVideoReport(this,storyBean.getNid(),storyBean.getVideo_id(),GiraffePlayer.REPORT_REAL_VV,System.currentTimeMillis());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void adClick(String link, boolean isForward) {
        mADLink = link;
        // isForward picks the front ad's flags, and otherwise the back ad's; the link, identity
        // and login flags are kept in fields so onActivityResult can open the link after a login.
        if (isForward) {
            mFrontReport.click_video_ad = 1;
            String video_ad_title = mFrontBean.video_ad_title;
            mIsYouZan = mFrontBean.video_ad_link_identity == 1;
            mIsNeedLogin = mFrontBean.video_ad_need_login == 1;
        } else {
            //jump to H5
            mBehindReport.click_video_ad = 1;
            String video_ad_title = mBehindBean.video_ad_title;
            mIsYouZan = mBehindBean.video_ad_link_identity == 1;
            mIsNeedLogin = mBehindBean.video_ad_need_login == 1;
        }
        // When the ad needs a login, the page opens only if isUserLoginForResult returns true;
        // otherwise onActivityResult continues under mADLoginReqId.
        if (mIsNeedLogin) {
            if (UserUtils.isUserLoginForResult(this, mADLoginReqId)) {
                if (mIsYouZan) {
                    MobclickAgent.onEvent(this, "13105");
                    Intent intent = new Intent(this, YouZanWebActivity.class);
                    intent.putExtra("url", link);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("url", link);
                    startActivity(intent);
                }
            }
        } else {
            // Without the login flag, a link with identity 1 still opens only for a logged-in
            // user, while any other link opens in WebActivity directly.
            if (mIsYouZan) {
                if (UserUtils.isUserLogin(this)) {
                    MobclickAgent.onEvent(this, "13105");
                    Intent intent = new Intent(this, YouZanWebActivity.class);
                    intent.putExtra("url", link);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", link);
                startActivity(intent);
            }
        }
    }

    @Override
    public void adFrontPlayOver() {
        // Recording success makes later visits to this nid skip the front ad.
        mAdRecord.frontSuccess = true;
        mFrontReport.play_complete = 1;
        mIsFrontAdPlayOver = true;
        NetEngine.getInstance().uploadVideoADInfo(this, mFrontReport);
        // Zeroing report_stamp after the upload keeps onDestroy from sending the same report
        // again.
        mFrontReport.report_stamp = 0;
    }

    @Override
    public void adBehindPlayOver() {
        mBehindReport.play_complete = 1;
        // Runs the same count check as the video-end callback, here when the back ad finishes.
        int count = UserUtils.getCount(this);
        if (count == 2 || count == 9) {
            handler.sendEmptyMessage(0);
        }
        mAdRecord.behindSuccess = true;
        mIsBehindAdPlayOver = true;
        NetEngine.getInstance().uploadVideoADInfo(this, mBehindReport);
        mBehindReport.report_stamp = 0;
    }

    @Override
    public void adIsShowing(boolean isShowing) {

    }

    /**
     * Any message opens the commend dialog; the Handler is bound to the looper of the thread that
     * creates the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showCommendDialog();
        }
    };

    NetWorkCallBack adCallback = new NetWorkCallBack() {
        @Override
        public void onSuccess(String json) {
            VideoDetailADBean adBean = GsonUtil.fromJson(json, VideoDetailADBean.class);
            // A response that does not parse is handled like a failed request.
            if (adBean == null) {
                onFail(json);
                return;
            }
            // For a front ad not yet played on this nid: no ad counts as played and the video
            // resumes; an uncached image resumes the video without recording success, so a later
            // visit asks again; a cached image is shown at once on WiFi or preset on mobile data.
            if (!mAdRecord.frontSuccess) {
                mFrontBean = adBean.front_ad;
                if (mFrontBean == null) {
                    mAdRecord.frontSuccess = true;
                    mIsFrontAdPlayOver = true;
                    if (player != null) {
                        player.onADResume();
                    }
                } else {
                    mFrontReport = new VideoADReport();
                    mFrontReport.nid = mNid;
                    mFrontReport.report_stamp = System.currentTimeMillis();
                    mFrontReport.video_ad_id = mFrontBean.video_ad_id;
                    mFrontReport.video_ad_zone = 1;
                    File file = new File(FileUtils.getStorageDirectory() + "/pic" +
                            File.separator + mFrontBean.video_ad_id);
                    if (!file.exists()) {
                        if (player != null) {
                            player.onADResume();
                        }
                        mIsFrontAdPlayOver = true;
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getStorageDirectory() + "/pic" +
                                File.separator + mFrontBean.video_ad_id);
                        if (player != null) {
                            if (NetUtils.isInWifiNetWork(StoryDetailsActivity.this)) {
                                player.setAD(bitmap, mFrontBean.video_ad_duration, mFrontBean.video_ad_link, true);
                            } else {
                                player.presetFrontAD(bitmap, mFrontBean.video_ad_duration, mFrontBean.video_ad_link, true);
                            }
                            mFrontReport.play_success = 1;
                        }
                    }
                }
            } else {
                if (player != null) {
                    player.onADResume();
                }
                mIsFrontAdPlayOver = true;
            }

            // The back ad only gets its report prepared here; playVideo's completion callback
            // stamps it and shows the ad.
            if (!mAdRecord.behindSuccess) {
                mBehindBean = adBean.behind_ad;
                if (mBehindBean != null) {
                    mBehindReport = new VideoADReport();
                    mBehindReport.nid = mNid;
                    mBehindReport.video_ad_id = mBehindBean.video_ad_id;
                    mBehindReport.video_ad_zone = 1;
                } else {
                    mIsBehindAdPlayOver = true;
                    mAdRecord.behindSuccess = true;
                }
            } else {
                mIsBehindAdPlayOver = true;
            }
        }

        @Override
        public void onFail(String s) {
            // A failed ad request opens both ad gates and resumes the video.
            mIsFrontAdPlayOver = true;
            mIsBehindAdPlayOver = true;
            if (player != null) {
                player.onADResume();
            }
        }
    };

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.onDestroy();
        }
        if (mDMCControl != null) {
            mDMCControl.stop();
            mDMCControl = null;
        }
        // Cancels any Picasso request tagged with this activity.
        Picasso.with(StoryDetailsActivity.this).cancelTag(this);
        dismissProgressDialog();
        unregisterReceiver(receiver);
        unregisterReceiver(mUserActionReceiver);
        NetWorkBroadcastReceiver.unRegisterObserver(netWorkChangeObserver);
        // Saves the ad record so that reopening this nid skips ads that already played.
        Utils.mDetailADMap.put(mNid, mAdRecord);
        // Reports that are still stamped were started but never completed, so they are uploaded
        // here.
        if (mFrontReport != null && mFrontReport.report_stamp > 0) {
            NetEngine.getInstance().uploadVideoADInfo(this, mFrontReport);
        }
        if (mBehindReport != null && mBehindReport.report_stamp > 0) {
            NetEngine.getInstance().uploadVideoADInfo(this, mBehindReport);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the ad-login request code with RESULT_OK opens the saved mADLink, choosing the page
        // by the identity flag that adClick stored.
        if (requestCode == mADLoginReqId && resultCode == Activity.RESULT_OK) {
            if (mIsYouZan) {
                if (UserUtils.isUserLogin(this)) {
                    MobclickAgent.onEvent(this, "13105");
                    Intent intent = new Intent(this, YouZanWebActivity.class);
                    intent.putExtra("url", mADLink);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", mADLink);
                startActivity(intent);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private NetWorkBroadcastReceiver.NetWorkChangeObserver netWorkChangeObserver = new NetWorkBroadcastReceiver.NetWorkChangeObserver() {

        @Override
        public void onNetTypeChange(boolean netType) {
            // A false netType gets the same pause and mobile-data prompt that playVideo uses off
            // WiFi; true resumes the video only after the front ad; no network pauses the player
            // with a status.
            if (NetUtils.isNetworkAvailable(StoryDetailsActivity.this)) {
                if (!netType) {
                    if (player != null) {
                        player.onPause();
                    }
                    showContinueDialog();
                } else {
                    if (player != null && mIsFrontAdPlayOver) {
                        player.onResume();
                    }
                }
            } else {
                if (player != null) {
                    player.onPause();
                    player.showStatus("网络遇到问题,稍后重试");
                }
            }
        }
    };

    /* 注册广播监听 */
    public void MyRegisterBroadcastReceiver() {
        // A fresh receiver is created on resume unless one is already registered, so the field
        // always holds the one that onPause will unregister.
        if (myShowShareInfoBroadcastReceiver != null) {
            return;
        }
        myShowShareInfoBroadcastReceiver = new MyShowShareInfoBroadcastReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_SHOW_SHARE_INFO);
        registerReceiver(myShowShareInfoBroadcastReceiver, myIntentFilter);
    }

    /* 解除广播监听 */
    public void unMyRegisterBroadcastReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so the
        // field is cleared after unregistering and a second pause skips it.
        if (myShowShareInfoBroadcastReceiver != null) {
            unregisterReceiver(myShowShareInfoBroadcastReceiver);
            myShowShareInfoBroadcastReceiver = null;
        }
    }

    /**
     * 自定义广播类
     */
    public class MyShowShareInfoBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both branches pause playback if it is running, show the share popup through
            // MainActivity.mainActivity and send message 11 after delayPopUpCloseTime; when the
            // requested orientation is not portrait, it is first set to portrait.
            if (action.equals(ACTION_SHOW_SHARE_INFO)) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if (player != null && player.isPlaying()) {
                        player.onPause();
                    }
                    MainActivity.mainActivity.showPopUpShareInfoDialog(StoryDetailsActivity.this, MainActivity.mainActivity.sharePopUpInfoBean);
                    MainActivity.mainActivity.handlerPopUpShareInfo.sendEmptyMessageDelayed(11, MainActivity.mainActivity.delayPopUpCloseTime);
                } else {
                    if (player != null && player.isPlaying()) {
                        player.onPause();
                    }
                    MainActivity.mainActivity.showPopUpShareInfoDialog(StoryDetailsActivity.this, MainActivity.mainActivity.sharePopUpInfoBean);
                    MainActivity.mainActivity.handlerPopUpShareInfo.sendEmptyMessageDelayed(11, MainActivity.mainActivity.delayPopUpCloseTime);
                }
            }
        }
    }

    /**
     * 详情界面弹出分享广播接收类
     */
    public MyShowShareInfoBroadcastReceiver myShowShareInfoBroadcastReceiver;

}
