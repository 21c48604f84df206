/*
 * Plays the videos of one album, or of the user's favourites list, in an embedded GiraffePlayer,
 * with optional front and end image ads and casting to DLNA renderers. setData reads the album id
 * from the intent and picks the item to resume from the stored play records. getList then requests
 * the ad config and the video list in parallel, and the list callback selects the starting item
 * and calls playVideo. mPlayingPosition, mUrl and mDMCControl are shared by the local-play path
 * (completion runnables, list clicks) and the casting path (device list, getPosition,
 * dlnaItemPlay), so every index change must keep the two in step. On destroy the resume point is
 * saved and any ad reports not yet sent are uploaded.
 */
package cn.zensaren.zensaren.ui;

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
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.SharePicsItemBean;
import cn.zensaren.zensaren.model.SharePicsResultBean;
import cn.zensaren.zensaren.model.ad.ADRecording;
import cn.zensaren.zensaren.model.ad.VideoADReport;
import cn.zensaren.zensaren.model.ad.VideoDetailADBean;
import cn.zensaren.zensaren.model.ad.VideoDetailADItemBean;
import cn.zensaren.zensaren.model.album.AlbumDetailItemBean;
import cn.zensaren.zensaren.model.album.AlbumDetailResultBean;
import cn.zensaren.zensaren.model.album.AlbumRecord;
import cn.zensaren.zensaren.model.cling.DMCControl;
import cn.zensaren.zensaren.model.home.BannerBean;
import cn.zensaren.zensaren.model.home.CollectionInfo;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.receiver.NetWorkBroadcastReceiver;
import cn.zensaren.zensaren.receiver.UserActionReceiver;
import cn.zensaren.zensaren.ui.adapter.AlbumDetailAdapter;
import cn.zensaren.zensaren.ui.adapter.AlbumDetailHorizontalAdapter;
import cn.zensaren.zensaren.utils.ActivityHelper;
import cn.zensaren.zensaren.utils.FileUtils;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.NetUtils;
import cn.zensaren.zensaren.utils.PreferencesStorageUtil;
import cn.zensaren.zensaren.utils.ShareActionListener;
import cn.zensaren.zensaren.utils.StartActivityUtils;
import cn.zensaren.zensaren.utils.UserUtils;
import cn.zensaren.zensaren.utils.Utils;
import cn.zensaren.zensaren.view.PicassoOnScrollListener;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import tcking.github.com.giraffeplayer.GiraffePlayer;
import tcking.github.com.giraffeplayer.VideoBean;

/**
 * Serves as the callback target for the player's info, status and ad events, the DLNA controller,
 * both list adapters and its own click handling, so most player and device events end up in one of
 * the methods below.
 */
public class AlbumDetailActivity extends PlayerBaseActivity implements GiraffePlayer.OnInfoListener,
        GiraffePlayer.StatusListener,
        DMCControl.DMCControlListener,
        AlbumDetailAdapter.CallBack,
        View.OnClickListener,
        AlbumDetailHorizontalAdapter.OnPopItemCallBack,
        GiraffePlayer.ADListener {
    /**
     * Intent extra keys; setData reads AID and TID as ints, the category and channel names as
     * strings, and VID only when detail_from is 7.
     */
    public static final String NAME = "name";
    public static final String CN_NAME = "cn_name";
    public static final String TID = "tid";
    public static final String AID = "aid";
    public static final String VID = "vid";
    public static final String CATEGORY_NAME = "category_name";
    public static final String CHANNEL_NAME_CN = "channle_name_cn";
    public static final String CHANNEL_NAME_EN = "channle_name_en";
    public static final String POPU_TID = "popu_tid";
    public static final String POPU_AID = "popu_aid";
    /**
     * The message id posted to mHandler; handleMessage never checks msg.what, so any message shows
     * the recommend dialog.
     */
    private static final int MSG_AUTO_REPLAY = 0;
    private LinearLayout mLayoutSearch, mLayoutList;
    private AlbumDetailAdapter mAlbumDetailAdapter;
    private AlbumDetailHorizontalAdapter mHorizontalAdapter;
    private ListView mListView;
    private RecyclerView mRecyclerView, mHorizontalRecycler;
    private GiraffePlayer mPlayer;
    private PopupWindow mPopuWindow;
    private ImageView mImgSearch, mImgRefresh;
    private TextView mTxtSearch, mTxtGoToCourseDetail;
    private View mViewBackground;
    /**
     * Statistics label arrays: mValues has six slots, with the source label at 0, video id at 3,
     * album title at 4 and item title at 5; mPlayValues has five, with video id at 2, album title
     * at 3 and item title at 4.
     */
    private String[] mValues, mPlayValues;
    private String mUrl, mCategoryName, mChannelNameCN, mChannelNameEN;
    private ProgressBar mProgressBar;
    private Resources mRes;
    /**
     * Updated on every configuration change and read by the back key, selectDevice and the drawer
     * handling.
     */
    private boolean mPortrait = true;
    /**
     * When true, completion moves to the next item; when false, the current item is replayed.
     * clickPlayType flips it and swaps in the matching completion runnable.
     */
    private boolean mIsOrderPlay = true;
    /**
     * Cleared once the user confirms the mobile-data dialog, so later items in this activity play
     * on mobile data without asking again.
     */
    private boolean mIsNeedNetWorkTips = true;
    private boolean mIsGetInfo = false;
    /**
     * mVId and mNId identify the item now playing and are sent with every play and error report;
     * mAId is the album id, where Constants.FAV_AID selects the favourites list.
     */
    private int mAId, mTId, mVId, mNId, mErrorTryTimes = 0;
    /**
     * Node id of the first item shown after a list load; copied into the front-ad report because
     * that ad plays before any item.
     */
    private int mFirstNid;
    /**
     * Index into mItem of the device row picked for casting, or -1 for none. It is the ListView
     * position minus one, because the header view takes position 0.
     */
    private int mSelectPosition = -1;
    /**
     * Local playback position in milliseconds, captured when a cast starts. getPosition sends it
     * to the renderer once the track reports a duration, then sets it back to 0 so the seek is
     * done only once.
     */
    private long mCurrentPosition;
    /**
     * Items of the loaded album; each item's mIsSelected flag marks the playing entry and must be
     * moved whenever mPlayingPosition changes.
     */
    private List<AlbumDetailItemBean> mAlbumDetailList = new ArrayList<>();
    /**
     * Resume records, one per album and most recent first, kept in the "album_record" preference.
     */
    private List<AlbumRecord> mRecordList = new ArrayList<>();
    /**
     * Mobile-data confirmation dialog, built once and shown again on later network changes.
     */
    private AlertDialog continueDialog;
    // 播放中的item的位置
    private int mPlayingPosition = 0;
    private MyReceiver mReceiver;
    private UserActionReceiver mUserActionReceiver;
    private Configuration mConfiguration;
    /**
     * Guards the DLNA auto-advance. dlnaItemPlay clears it when it moves to the next item, and
     * getPosition sets it again only after the renderer reports a position below the duration, so
     * repeated end-of-track reports do not skip several items.
     */
    private boolean mPlayContinuous = true;
    private DrawerLayout mLayoutDrawer;
    private RelativeLayout mLayoutTitle, llOverBg;
    private TextView mTxtTitle;
    private Toast toast;

    public String fromType;
    public String titleType;

    /**
     * 记录zone
     * front：片头 behind：片尾
     */
    private ADRecording mAdRecord;
    /**
     * Pending ad reports; a non-zero report_stamp marks a report that has not been uploaded yet,
     * and onDestroy sends those.
     */
    private VideoADReport mFrontReport, mBehindReport;
    private VideoDetailADItemBean mFrontBean, mBehindBean;
    /**
     * Both flags start false while ads may still run; onResume only resumes playback after the
     * front ad is over, and the completion runnables show the end ad while mIsBehindAdPlayOver is
     * false.
     */
    private boolean mIsFrontAdPlayOver = false, mIsBehindAdPlayOver = false;

    /**
     * Network observer: on mobile data it pauses and asks for confirmation until the user has
     * agreed once; on wifi it resumes only when the front ad is over; with no network it pauses
     * and shows an error on the player.
     */
    private NetWorkBroadcastReceiver.NetWorkChangeObserver netWorkChangeObserver = new NetWorkBroadcastReceiver.NetWorkChangeObserver() {
        @Override
        public void onNetTypeChange(boolean isWifi) {
            if (NetUtils.isNetworkAvailable(AlbumDetailActivity.this)) {
                if (!isWifi && mIsNeedNetWorkTips) {
                    if (mPlayer != null) {
                        mPlayer.onPause();
                    }
                    showContinueDialog();
                } else if (mPlayer != null && mIsFrontAdPlayOver) {
                    mPlayer.onResume();
                }
            } else {
                if (mPlayer != null) {
                    mPlayer.onPause();
                    mPlayer.showStatus(mRes.getString(R.string.common_net_error));
                }
            }
        }
    };

    /**
     * External storage root captured when the activity is constructed; saveInfoToSD writes under
     * it.
     */
    private String SDCARD_ROOT = Environment.getExternalStorageDirectory().toString();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupView must run before setData, because setData sets the title view and starts the
        // list request, whose callback uses the views and adapters wired there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_detail_avtivity);

        setupView();
        setData(getIntent());
        setBroadReceiver();
    }

    private void setupView() {
        // Both extras are passed on unchanged as the description and title when the course-detail
        // link is opened.
        fromType = getIntent().getStringExtra("fromType");
        titleType = getIntent().getStringExtra("titleType");
        mRes = getResources();

        mLayoutDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The playlist drawer is locked closed so swipes cannot open it; only the player's
        // playlist button opens it, with a transparent scrim.
        mLayoutDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mLayoutDrawer.setScrimColor(0x00000000);
        findViewById(R.id.img_activity_back).setOnClickListener(this);
        mLayoutTitle = (RelativeLayout) findViewById(R.id.layout_title);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_loading);
        mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mHorizontalRecycler = (RecyclerView) findViewById(R.id.recycler_view_album_details_horizontal);
        mTxtGoToCourseDetail = (TextView) findViewById(R.id.txt_go_to_course_detail);

        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        mImgRefresh = (ImageView) findViewById(R.id.img_refresh);
        mViewBackground = findViewById(R.id.background);
        mListView = (ListView) findViewById(R.id.list_device);
        mLayoutList = (LinearLayout) findViewById(R.id.layout_device_list);
        mRecyclerView = (RecyclerView) findViewById(R.id.album_details);
        // The lists keep a fixed size so adapter updates do not trigger a full layout; the scroll
        // listener is attached only to the vertical list.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mHorizontalRecycler.setHasFixedSize(true);
        PicassoOnScrollListener listener = new PicassoOnScrollListener(this);
        mRecyclerView.addOnScrollListener(listener);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        mHorizontalRecycler.setLayoutManager(linearLayoutManager1);
        imgBack.setOnClickListener(this);
        mImgRefresh.setOnClickListener(this);
        mTxtGoToCourseDetail.setOnClickListener(this);

        // One player instance serves the whole activity; this activity is passed as its info,
        // status and ad listener, and "album_detail" is the tag the player is created with.
        mPlayer = new GiraffePlayer(this, this, "album_detail", this, this);
        mPlayer.setFullScreenOnly(false);
        mPlayer.setShowNavIcon(false);
        mPlayer.setScaleType("fitXY");
        // Default completion handler, which applies to sequential play until clickPlayType
        // replaces it. The end ad is shown only while it has not yet been played and its image
        // exists under the storage "pic" folder; the move to the next item then happens in
        // adBehindPlayOver. Otherwise the next item starts at once. Example with 5 items:
        // finishing index 4 shows the last-item toast and does not advance.
        mPlayer.onComplete(new Runnable() {
            @Override
            public void run() {
                if (mPlayingPosition >= mAlbumDetailList.size() - 1) {
                    Toast.makeText(AlbumDetailActivity.this, R.string.album_detail_last_item, Toast.LENGTH_LONG).show();
                }
                if (!mIsBehindAdPlayOver && mPlayer != null) {
                    mBehindReport.report_stamp = System.currentTimeMillis();
                    mBehindReport.nid = mNId;
                    // The ad image is cached under the storage directory's "pic" folder and named
                    // by video_ad_id; the same path is checked with File.exists before setAD uses
                    // the bitmap.
                    final Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getStorageDirectory() + "/pic" + File.separator + mBehindBean.video_ad_id);
                    File file = new File(FileUtils.getStorageDirectory() + "/pic" + File.separator + mBehindBean.video_ad_id);
                    if (file.exists()) {
                        mPlayer.setAD(bitmap, mBehindBean.video_ad_duration, mBehindBean.video_ad_link, false);
                        mBehindReport.play_success = 1;
                    } else if (mPlayingPosition < mAlbumDetailList.size() - 1) {
                        // The old item is deselected before the index moves and the new one
                        // selected after playVideo, so exactly one item carries mIsSelected.
                        mAlbumDetailList.get(mPlayingPosition).mIsSelected = false;
                        mPlayingPosition += 1;
                        playVideo(mAlbumDetailList.get(mPlayingPosition));
                        mAlbumDetailList.get(mPlayingPosition).mIsSelected = true;
                    }
                } else {
                    if (mPlayingPosition < mAlbumDetailList.size() - 1) {
                        mAlbumDetailList.get(mPlayingPosition).mIsSelected = false;
                        mPlayingPosition += 1;
                        playVideo(mAlbumDetailList.get(mPlayingPosition));
                        mAlbumDetailList.get(mPlayingPosition).mIsSelected = true;
                    }
                }
            }
        });
        // Statistics callbacks from the player; only the playlist button has behaviour here.
        mPlayer.setOnStatisticsListener(new GiraffePlayer.StatisticsListener() {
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
                // Opens the side drawer and scrolls its list one past the playing index, the same
                // offset playVideo uses for both lists.
                if (mLayoutDrawer != null) {
                    mLayoutDrawer.openDrawer(Gravity.END);
                }
                if (mHorizontalRecycler != null) {
                    mHorizontalRecycler.smoothScrollToPosition(mPlayingPosition + 1);
                }
            }

            @Override
            public void onClickAudio(boolean mIsPortrait) {

            }

            @Override
            public void onClickExitAudio(boolean mIsPortrait) {

            }
        });

        // Builds the device list shown when casting. The header shifts adapter positions by one,
        // and the footer holds the search spinner, its status text and the search state toggled by
        // searching().
        mListView = (ListView) findViewById(R.id.list_device);
        final View headerView = LayoutInflater.from(this).inflate(R.layout.item_device_list_header_view_1, null);
        mListView.addHeaderView(headerView);
        final View footerView = LayoutInflater.from(this).inflate(R.layout.item_device_list_footer_view, null);
        mLayoutSearch = (LinearLayout) footerView.findViewById(R.id.layout_search);
        mTxtSearch = (TextView) footerView.findViewById(R.id.txt_search);
        mImgSearch = (ImageView) footerView.findViewById(R.id.img_search);
        mImgSearch.setAnimation(mAnimation);
        mListView.addFooterView(footerView);
        // mAdapter and mItem come from the base activity; setSelectStatus changes one row's
        // connect status and notifies this adapter.
        mListView.setAdapter(mAdapter);
        mListView.setDivider(null);
        mAdapter.notifyDataSetChanged();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Header and footer rows return null from the wrapped adapter, so tapping either
                // of them starts a new device search.
                DeviceDisplayItem item = (DeviceDisplayItem) adapterView.getAdapter().getItem(position);
                if (item == null) {
                    mService.getControlPoint().search();
                    searching(true);
                } else {
                    // A row with mNoDevice text is a placeholder, and tapping it also starts a
                    // search.
                    if (!TextUtils.isEmpty(item.mNoDevice)) {
                        mService.getControlPoint().search();
                        searching(true);
                    }
                    mLastestDisplay = item.mDisplay;
                    // 该设备有效，订阅事件，并且播放
                    if (mLastestDisplay != null) {
                        // With the same renderer already connected, only the URI is swapped and
                        // replayed; a different renderer gets a new controller, which first
                        // queries the renderer's protocol info.
                        if (mDMCControl != null && mDisplay.equals(mLastestDisplay)) {
                            mDMCControl.setUri(mUrl);
                            mDMCControl.rePlayControl();
                        } else {
                            mDisplay = mLastestDisplay;
                            mDMCControl = new DMCControl(AlbumDetailActivity.this, AlbumDetailActivity.this,
                                    mLastestDisplay, mService, mUrl);
                            mDMCControl.getProtocolInfos();
                        }

                        // The local position is kept so getPosition can seek the renderer to it,
                        // and the chosen row is set to status 3 until dlnaPlay sets 2.
                        mCurrentPosition = mPlayer.getCurrentPosition();
                        mSelectPosition = position - 1;
                        setSelectStatus(3);
                    }
                }
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setData(intent);
    }

    private void setData(Intent intent) {
        // Reloads the resume records on every call, so records saved by another album's onDestroy
        // are seen.
        MobSDK.init(this.getApplicationContext());
        mRecordList.clear();
        mRecordList.addAll(PreferencesStorageUtil.getListValue(this, "album_record", mRecordList));
        if (intent != null) {
            mAId = intent.getIntExtra(AID, -1);
            mTId = intent.getIntExtra(TID, -1);
            mCategoryName = intent.getStringExtra(CATEGORY_NAME);
            mChannelNameCN = intent.getStringExtra(CHANNEL_NAME_CN);
            mChannelNameEN = intent.getStringExtra(CHANNEL_NAME_EN);
            // The detail_from value indexes Constants.DETAIL_FROM, so it must be a valid index for
            // that array; it defaults to Constants.OTHERS.
            int from = intent.getIntExtra("detail_from", Constants.OTHERS);
            mValues = new String[]{Constants.DETAIL_FROM[from], "轮播类", mCategoryName, "", "", ""};
            mPlayValues = new String[]{"轮播类", mCategoryName, "", "", ""};
            // For every source but 7, the resume item is the first stored record for this album;
            // for 7 the intent's VID is used. When no record matches, mVId keeps its previous
            // value.
            if (from != 7) {
                for (int i = 0; i < mRecordList.size(); i++) {
                    if (mRecordList.get(i).mAId == mAId) {
                        mVId = mRecordList.get(i).mVId;
                        break;
                    }
                }
            } else {
                mVId = intent.getIntExtra(VID, -1);
            }

            // The title needs both channel names; otherwise only the favourites album gets a title
            // here, and the list callback later overwrites the title with album_title_cn.
            if (!TextUtils.isEmpty(mChannelNameCN) && !TextUtils.isEmpty(mChannelNameEN)) {
                mPlayValues[3] = mChannelNameCN;
                mValues[4] = mChannelNameCN;
                mTxtTitle.setText(mChannelNameCN);
            } else {
                if (mAId == Constants.FAV_AID) {
                    mTxtTitle.setText(getResources().getString(R.string.categories_album_fav));
                    mPlayValues[3] = getResources().getString(R.string.categories_album_fav);
                    mValues[4] = getResources().getString(R.string.categories_album_fav);
                }
            }
            loadInitData();
        }
    }

    /**
     * Non-negative ids always load; of the negative ids only the favourites id loads, and only for
     * a logged-in user. The login broadcast calls this again, so the favourites list appears after
     * the user logs in.
     */
    public void loadInitData() {
        if (mAId >= 0) {
            getList(mAId);
        } else {
            if (mAId == Constants.FAV_AID && UserUtils.isUserLogin(this)) {
                getList(mAId);
            }
        }
    }

    /**
     * 保存机构信息到sd卡
     */
    private void saveInfoToSD(String name, String enName, int id, String categoryName) {
        StringBuffer sb = new StringBuffer();
        sb.append("机构名称:" + name + ", 机构英文名：" + enName + ", id:" + id + ", 分类:" + categoryName + "\n");

        String state = Environment.getExternalStorageState();//得到sdcard的内置状态
        if (state.equals(Environment.MEDIA_MOUNTED)) {// 表示sd卡装载正常
            // 定义路径
            File dir = new File(SDCARD_ROOT + File.separator + "机构" + File.separator);
            if (!dir.exists()) {
                dir.mkdir();
            }
            try {
                // 通过FileOutputStream往sd卡中写入数据
                String fileName = dir.toString() + File.separator + "id.txt";
                FileOutputStream fos = new FileOutputStream(fileName, true);
                fos.write(sb.toString().getBytes());
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setBroadReceiver() {
        //注册接收点赞、收藏等用户操作的广播
        mUserActionReceiver = new UserActionReceiver(this, new UserActionReceiver.OnActionListener() {
            @Override
            public void onPraise(int nid) {

            }

            @Override
            public void onDelPraise(int nid) {

            }

            @Override
            public void onCollection() {
                toast(mRes.getString(R.string.collect_success), Toast.LENGTH_SHORT);
            }

            @Override
            public void onDelCollection() {
                toast(mRes.getString(R.string.collect_cancel), Toast.LENGTH_SHORT);
            }

            @Override
            public void onDelete() {

            }
        });
        //登录后刷新数据和分享成功
        mReceiver = new MyReceiver();
        // The share-success action is in both filters, so both receivers get it. Both receivers
        // and the network observer are removed in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.playplus.pb.action.login");
        filter.addAction("cn.playplus.pb.action.share.success");
        registerReceiver(mReceiver, filter);
        IntentFilter userActionFilter = new IntentFilter();
        userActionFilter.addAction("cn.playplus.pb.action.praise.success");
        userActionFilter.addAction("cn.playplus.pb.action.delete.praise.success");
        userActionFilter.addAction("cn.playplus.pb.action.praise.error");
        userActionFilter.addAction("cn.playplus.pb.action.delete.praise.error");
        userActionFilter.addAction("cn.playplus.pb.action.collection.success");
        userActionFilter.addAction("cn.playplus.pb.action.collection.error");
        userActionFilter.addAction("cn.playplus.pb.action.share.success");
        registerReceiver(mUserActionReceiver, userActionFilter);

        //注册网络变化接收器
        NetWorkBroadcastReceiver.registerObserver(netWorkChangeObserver);
    }

    @Override
    public void onInfo(int what, int extra) {
        NetEngine netEngine = NetEngine.getInstance();
        try {
            if (what == GiraffePlayer.REPORT_VV) {
                netEngine.upLoadVideoReport(this, mNId, mVId, GiraffePlayer.REPORT_VV, System.currentTimeMillis());
                mPlayValues[2] = mAlbumDetailList.get(mPlayingPosition).video_id + "";
                mPlayValues[4] = mAlbumDetailList.get(mPlayingPosition).title;
            } else if (what == GiraffePlayer.REPORT_REAL_VV) {
                netEngine.upLoadVideoReport(this, mNId, mVId, GiraffePlayer.REPORT_REAL_VV, System.currentTimeMillis());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Player controls pressed while casting are forwarded to the renderer; with no controller they
     * do nothing here.
     */
    @Override
    public void start() {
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
            mDMCControl = null;
        }
        setSelectStatus(0);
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
        if (mDMCControl != null) {
            mDMCControl.seekBarPosition(secToTime(position));
        }
    }

    /**
     * GiraffePlayer回调，选择设备按钮
     */
    @Override
    public void selectDevice() {
        if (mPortrait) {

        } else {

        }

        // Shows the device list and pauses through onPause, which also unregisters the share-info
        // receiver until onResume.
        mLayoutList.setVisibility(View.VISIBLE);
        onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the device list and resumes playback, then turns landscape back to
        // portrait, and only in portrait finishes; the key is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mLayoutList.getVisibility() == View.VISIBLE) {
                mLayoutList.setVisibility(View.GONE);
                onResume();
            } else {
                if (!mPortrait) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    finish();
                }
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void getPosition(String trackDuration, String relTime) {
        // The renderer's time strings are converted to seconds by getRealTime and then multiplied
        // by 1000 for the player. Example: a 300 s track reporting 300 s gives 300000 >= 300000,
        // so dlnaItemPlay runs if mPlayContinuous is still true.
        if (mPlayer.getIsDLNA()) {
            int realTime = getRealTime(relTime) * 1000;
            int duration = getRealTime(trackDuration) * 1000;
            mPlayer.seekTo(realTime, duration);
            if (realTime < duration) {
                mPlayContinuous = true;
            }
            if (duration > 0 && mDMCControl != null) {
                if (mCurrentPosition > 0) {
                    mDMCControl.seekBarPosition(secToTime(mCurrentPosition / 1000));
                    mCurrentPosition = 0;
                }
                if (realTime >= duration) {
                    if (mPlayContinuous) {
                        dlnaItemPlay();
                    }
                }
            }
        }
    }

    @Override
    public void connectionFailed() {
        if (mPlayer != null) {
            mPlayer.stopDLNA();
        }
        if (mDMCControl != null) {
            mDMCControl.stop();
            mDMCControl = null;
        }
        setSelectStatus(1);
    }

    /**
     * Advances a cast. In sequential mode it selects the next item, prefers full_video_other_mp4
     * over full_video_mp4, pushes the URI to the renderer and calls playVideo to refresh the lists
     * and ids. At the last item it stops the renderer, leaves DLNA mode and shows the last-item
     * toast. In single mode it replays the current URI.
     */
    private void dlnaItemPlay() {
        AlbumDetailItemBean bean;
        if (mIsOrderPlay) {
            if (mPlayingPosition < mAlbumDetailList.size() - 1) {
                mPlayContinuous = false;
                mAlbumDetailList.get(mPlayingPosition).mIsSelected = false;
                mPlayingPosition += 1;
                bean = mAlbumDetailList.get(mPlayingPosition);
                bean.mIsSelected = true;
                mUrl = bean.full_video_other_mp4;
                if (TextUtils.isEmpty(mUrl)) {
                    mUrl = bean.full_video_mp4;
                }
                if (mDMCControl == null) {
                    mDMCControl = new DMCControl(AlbumDetailActivity.this, AlbumDetailActivity.this,
                            mLastestDisplay, mService, mUrl);
                    mDMCControl.getProtocolInfos();
                } else {
                    mDMCControl.stop();
                    mDMCControl.setUri(mUrl);
                    mDMCControl.rePlayControl();
                }
                playVideo(bean);
            } else {
                mDMCControl.stop();
                mPlayer.stopDLNA();
                mDMCControl = null;
                Toast.makeText(AlbumDetailActivity.this, R.string.album_detail_last_item, Toast.LENGTH_LONG).show();
            }
        } else {
            if (mDMCControl == null) {
                mDMCControl = new DMCControl(this, this, mLastestDisplay, mService, mUrl);
                mDMCControl.getProtocolInfos();
            } else {
                mDMCControl.stop();
                mDMCControl.rePlayControl();
            }
        }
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
    public void dlnaPlay(String name) {
        if (mPlayer == null) {
            mPlayer = new GiraffePlayer(this, this, "album_detail", this, this);
        }
        setSelectStatus(2);
        mPlayer.setDLNA(true);
        mPlayer.pause();
        mPlayer.dlnaStart(name);
        mPlayer.showBottomControl(false);
        mLayoutList.setVisibility(View.GONE);
    }

    @Override
    public void dlnaPause() {
        if (mPlayer != null) {
            mPlayer.dlnaPause();
        }
    }

    @Override
    public void setPositionAfterSetUrl() {
        if (mDMCControl != null && mPlayer != null) {
            mDMCControl.setPosition(secToTime(mPlayer.getCurrentPosition() / 1000));
        }
    }

    @Override
    public void dlnaStop(boolean success) {

    }

    private void setSelectStatus(int status) {
        // The bounds check makes -1 or a stale index harmless; the adapter is notified in every
        // case.
        if (mSelectPosition >= 0 && mSelectPosition < mItem.size()) {
            mItem.get(mSelectPosition).setConnectStatus(status);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void searching(boolean isStart) {
        super.searching(isStart);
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
        // The dialog is built on first use and kept; later calls only show it again when it is
        // hidden. Any exception while building or showing it is swallowed.
        try {
            if (null == continueDialog) {
                continueDialog = new AlertDialog.Builder(this).create();
                continueDialog.show();
                continueDialog.setCancelable(false);
                Window window = continueDialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setContentView(R.layout.dialog_choose);
                TextView tvTitle = (TextView) window.findViewById(R.id.tv_dialog_choose_title);
                tvTitle.setText(mRes.getString(R.string.playing_by_flow));
                TextView tvConfirm = (TextView) window.findViewById(R.id.tv_dialog_choose_confirm);
                tvConfirm.setText(mRes.getString(R.string.common_sure));
                TextView tvCancel = (TextView) window.findViewById(R.id.tv_dialog_choose_cancel);
                tvCancel.setText(mRes.getString(R.string.common_cancel));
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming turns off further prompts, resumes playback, and starts from
                        // mUrl, counting a play, only if nothing has played yet (position 0).
                        mIsNeedNetWorkTips = false;
                        continueDialog.dismiss();
                        if (mPlayer != null) {
                            mPlayer.onResume();
                            if (mPlayer.getCurrentPosition() == 0) {
                                mPlayer.play(mUrl);
                                countPlay();
                            }
                        }
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling leaves the player paused; the prompt appears again on the
                        // next network change or item.
                        continueDialog.dismiss();
                        if (mPlayer != null) {
                            mPlayer.onPause();
                        }
                    }
                });
            }
            if (continueDialog.isShowing() == false) {
                continueDialog.show();
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The configuration is stored so stop() can reapply it. The title bar and course link are
        // shown only in portrait, the player's nav icon only in landscape, and the playlist drawer
        // is closed on returning to portrait.
        super.onConfigurationChanged(newConfig);
        if (newConfig != null) {
            mConfiguration = newConfig;
            mPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
            if (mLayoutTitle != null) {
                if (mPortrait) {
                    mLayoutTitle.setVisibility(View.VISIBLE);
                    mTxtGoToCourseDetail.setVisibility(View.VISIBLE);
                } else {
                    mLayoutTitle.setVisibility(View.GONE);
                    mTxtGoToCourseDetail.setVisibility(View.GONE);
                }
            }

            if (mPlayer != null) {
                mPlayer.onConfigurationChanged(newConfig);
            }

            if (mPortrait) {
                mPlayer.setShowNavIcon(false);
            } else {
                mPlayer.setShowNavIcon(true);
            }
        }

        if (mPortrait) {
            if (mLayoutDrawer.isDrawerOpen(GravityCompat.END)) {
                mLayoutDrawer.closeDrawer(GravityCompat.END);
            }
        }
    }

    /**
     * Reports a playback error for the current URL and ids; a timeout is reported as
     * ERROR_TIME_OUT and every other code as ERROR_COMMON, and exceptions are swallowed.
     */
    public void upLoadError(int what, int extra) {
        NetEngine netEngine = NetEngine.getInstance();
        try {
            if (what == GiraffePlayer.ERROR_TIME_OUT) {
                netEngine.upLoadVideoErrorReport(this, mUrl, mNId, mVId, GiraffePlayer.ERROR_TIME_OUT, System.currentTimeMillis());
            } else {
                netEngine.upLoadVideoErrorReport(this, mUrl, mNId, mVId, GiraffePlayer.ERROR_COMMON, System.currentTimeMillis());
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // saveRecord must run before the player is destroyed, because it reads the player's
        // position and duration.
        saveRecord();
        if (mPlayer != null) {
            mPlayer.onDestroy();
        }
        if (mDMCControl != null) {
            mDMCControl.stop();
            mDMCControl = null;
        }
        Picasso.with(this).cancelTag(this);
        dismissProgressDialog();
        unregisterReceiver(mUserActionReceiver);
        unregisterReceiver(this.mReceiver);
        NetWorkBroadcastReceiver.unRegisterObserver(netWorkChangeObserver);
        // Caches this album's ad progress so reopening it skips finished ads. Reports with a
        // non-zero stamp were started but not yet uploaded; the play-over handlers set the stamp
        // to 0 after uploading, so nothing is sent twice.
        Utils.mAlbumADMap.put(mAId, mAdRecord);
        if (mFrontReport != null && mFrontReport.report_stamp > 0) {
            NetEngine.getInstance().uploadVideoADInfo(this, mFrontReport);
        }
        if (mBehindReport != null && mBehindReport.report_stamp > 0) {
            NetEngine.getInstance().uploadVideoADInfo(this, mBehindReport);
        }
        super.onDestroy();
    }

    /**
     * Saves the resume point as this album's record and moves it to the front of the list. If less
     * than Constants.SURPLUS_TIME is left in the current item, the next item is recorded instead,
     * and when already on the last item the first item is recorded. Example: 3 items, playing
     * index 2 near its end, so isNeedRecord is false and item 0 is stored.
     */
    private void saveRecord() {
        if (mAlbumDetailList.size() > 0) {
            boolean isNeedRecord = true;
            boolean hasThisAlbum = false;
            boolean change = false;
            if (mPlayer != null) {
                // A position of 0 means nothing has played, so the near-end rule applies only
                // after playback has started.
                if (mPlayer.getCurrentPosition() > 0 && mPlayer.getDuration() - mPlayer.getCurrentPosition() < Constants.SURPLUS_TIME) {
                    if (mPlayingPosition < mAlbumDetailList.size() - 1) {
                        mPlayingPosition += 1;
                    } else {
                        isNeedRecord = false;
                    }
                }
            }
            for (int i = 0; i < mRecordList.size(); i++) {
                AlbumRecord record = mRecordList.get(i);
                if (mAId == record.mAId) {
                    if (!isNeedRecord) {
                        // Removing and reinserting at index 0 keeps the most recently watched
                        // album first.
                        mRecordList.remove(record);
                        record.mVId = mAlbumDetailList.get(0).video_id;
                        record.mNId = mAlbumDetailList.get(0).nid;
                        mRecordList.add(0, record);
                        change = true;
                    } else {
                        AlbumDetailItemBean bean = mAlbumDetailList.get(mPlayingPosition);
                        mRecordList.remove(record);
                        record.mVId = bean.video_id;
                        record.mNId = bean.nid;
                        mRecordList.add(0, record);
                        change = true;
                    }
                    hasThisAlbum = true;
                    break;
                }
            }
            // With no record yet, one is created at the front, pointing at the first item when the
            // last item was nearly finished.
            if (!hasThisAlbum) {
                int index = 0;
                if (isNeedRecord) {
                    index = mPlayingPosition;
                }
                AlbumRecord record = new AlbumRecord();
                AlbumDetailItemBean bean = mAlbumDetailList.get(index);
                record.mAId = mAId;
                record.mVId = bean.video_id;
                record.mNId = bean.nid;
                mRecordList.add(0, record);
                change = true;
            }
            if (change) {
                PreferencesStorageUtil.setListValue(this, "album_record", mRecordList);
            }
        }
    }

    @Override
    protected void onPause() {
        // Pausing also removes the share-info receiver, so the share popup only appears while this
        // screen is in the foreground.
        super.onPause();
        if (mPlayer != null) {
            mPlayer.onPause();
        }
        MobclickAgent.onPause(this);
        unMyRegisterBroadcastReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayer != null) {
            // Local playback resumes only when not casting, the device panel is closed, no popup
            // is showing and the front ad is over; the player's timer is resumed in every case.
            if (!mPlayer.getIsDLNA()) {
                if (mLayoutList.getVisibility() != View.VISIBLE) {
                    if (mPopuWindow == null || mPopuWindow != null && !mPopuWindow.isShowing()) {
                        if (mIsFrontAdPlayOver) {
                            mPlayer.onResume();
                        }
                    }
                }
            }
            mPlayer.resumeTimer();
        }
        MobclickAgent.onResume(this);
        // Registration is skipped when the receiver already exists.
        MyRegisterBroadcastReceiver();
        getShareInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPlayer != null) {
            mPlayer.onPause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Continues an ad click that needed a login. mADLink and mIsYouZan were set by adClick; a
        // YouZan link still opens only for a logged-in user.
        if (requestCode == mADLoginReqId && resultCode == RESULT_OK) {
            if (mIsYouZan) {
                if (UserUtils.isUserLogin(this)) {
                    MobclickAgent.onEvent(this, "13105");
                    Intent intent = new Intent(this, YouZanWebActivity.class);
                    intent.putExtra("url", mADLink);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(AlbumDetailActivity.this, WebActivity.class);
                intent.putExtra("url", mADLink);
                startActivity(intent);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取专辑列表
     *
     * @param id albumid/-100
     */
    private void getList(int id) {
        // The ad request is skipped when both ads already finished for this album; otherwise the
        // player is paused until adCallback calls onADResume. Ads and list are requested in
        // parallel, so either callback may arrive first. The ad request uses mAId, which matches
        // id for the calls from loadInitData and getData.
        mProgressBar.setVisibility(View.VISIBLE);
        if (Utils.mAlbumADMap.get(id) != null) {
            mAdRecord = Utils.mAlbumADMap.get(id);
        } else {
            mAdRecord = new ADRecording();
        }
        if (id >= 0) {
            if (mAdRecord.behindSuccess && mAdRecord.frontSuccess) {
                mIsFrontAdPlayOver = true;
                mIsBehindAdPlayOver = true;
            } else {
                if (mPlayer != null) {
                    mPlayer.onPause();
                }
                NetEngine.getInstance().getVideoAlbumDetailADList(this, mAId, adCallback);
            }
            NetEngine.getInstance().getAlbumDetailList(this, id, mGetListCallBack);
        } else {
            if (id == Constants.FAV_AID) {
                if (mAdRecord.behindSuccess && mAdRecord.frontSuccess) {
                    mIsFrontAdPlayOver = true;
                    mIsBehindAdPlayOver = true;
                } else {
                    if (mPlayer != null) {
                        mPlayer.onPause();
                    }
                    NetEngine.getInstance().getVideoAlbumDetailADList(this, mAId, adCallback);
                }
                NetEngine.getInstance().getAlbumDetailFavList(this, mGetListCallBack);
            }
        }
    }

    private void playVideo(Object obj) {
        // Requires the vertical list's adapter to exist and hold items; both lists scroll one past
        // the playing index, and the header and ids are refreshed before the URL is chosen.
        if (obj != null && mRecyclerView.getAdapter().getItemCount() > 0) {
            mRecyclerView.smoothScrollToPosition(mPlayingPosition + 1);
            mHorizontalRecycler.smoothScrollToPosition(mPlayingPosition + 1);
            AlbumDetailItemBean headerBean = mAlbumDetailList.get(mPlayingPosition);
            mAlbumDetailAdapter.notifyData(mAlbumDetailList, headerBean);
            mHorizontalAdapter.notifyData(mAlbumDetailList);
            mVId = headerBean.video_id;
            mNId = headerBean.nid;
            mPlayer.setFullScreenOnly(false);
            mPlayer.setScaleType("fitXY");
            mViewBackground.setVisibility(View.GONE);
            // A VideoBean keeps its subtitles and URL fields; an AlbumDetailItemBean is wrapped in
            // a new VideoBean carrying only its captions. In both cases the alternate URL comes
            // first, then the full URL, then an empty string.
            if (obj instanceof VideoBean) {
                final VideoBean videoBean = (VideoBean) obj;
                mPlayer.setSRT(videoBean);
                if (!TextUtils.isEmpty(videoBean.getFull_video_other())) {
                    mUrl = videoBean.getFull_video_other();
                } else if (!TextUtils.isEmpty(videoBean.getFull_video())) {
                    mUrl = videoBean.getFull_video();
                } else {
                    mUrl = "";
                }
                // Error fallback: the first error on the alternate URL switches to full_video and
                // retries, and a second error shows the problem status. Example: other = A, full =
                // B; the error on A plays B, and an error on B shows the status.
                mPlayer.onError(new GiraffePlayer.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) {
                        if (NetUtils.isNetworkAvailable(AlbumDetailActivity.this)) {
                            upLoadError(what, extra);
                            if (!mUrl.equals(videoBean.getFull_video())) {
                                mUrl = videoBean.getFull_video();
                                if (mPlayer != null) {
                                    mPlayer.play(mUrl);
                                }
                            } else {
                                mPlayer.showStatus(mRes.getString(R.string.small_problem));
                            }
                        } else {
                            if (mPlayer != null) {
                                mPlayer.onPause();
                                mPlayer.showStatus(mRes.getString(R.string.common_net_error));
                            }
                        }
                    }
                });
            } else if (obj instanceof AlbumDetailItemBean) {
                final AlbumDetailItemBean bean = (AlbumDetailItemBean) obj;
                VideoBean videoBean = new VideoBean();
                videoBean.setCaption_cn(bean.caption_cn);
                videoBean.setCaption_en(bean.caption_en);
                mPlayer.setSRT(videoBean);
                if (!TextUtils.isEmpty(bean.full_video_other_mp4)) {
                    mUrl = bean.full_video_other_mp4;
                } else if (!TextUtils.isEmpty(bean.full_video_mp4)) {
                    mUrl = bean.full_video_mp4;
                } else {
                    mUrl = "";
                }

                mPlayer.onError(new GiraffePlayer.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) {
                        if (NetUtils.isNetworkAvailable(AlbumDetailActivity.this)) {
                            upLoadError(what, extra);
                            // The item version also needs a non-empty full_video_mp4 before it
                            // retries; TextUtils.equals handles a null mUrl.
                            if (!TextUtils.isEmpty(bean.full_video_mp4) && !TextUtils.equals(mUrl, bean.full_video_mp4)) {
                                mUrl = bean.full_video_mp4;
                                if (mPlayer != null) {
                                    mPlayer.play(mUrl);
                                }
                            } else {
                                mPlayer.showStatus(mRes.getString(R.string.small_problem));
                            }
                        } else {
                            if (mPlayer != null) {
                                mPlayer.onPause();
                                mPlayer.showStatus(mRes.getString(R.string.common_net_error));
                            }
                        }
                    }
                });
            }
            // The URL is set before the network check so a later play() with no argument, or the
            // dialog's play(mUrl), uses it.
            mPlayer.setUrl(mUrl);
            if (NetUtils.isNetworkAvailable(this)) {
                // On mobile data with prompts still on, playback waits behind the confirmation
                // dialog.
                if (!NetUtils.isInWifiNetWork(this) && mIsNeedNetWorkTips) {
                    if (mIsNeedNetWorkTips) {
                        mPlayer.onPause();
                        showContinueDialog();
                    } else {
                        if (mPlayer.getCurrentPosition() == 0) {
                            if (obj instanceof VideoBean) {
                                mPlayer.play();
                            } else {
                                mPlayer.play(mUrl);
                            }
                        } else {
                            mPlayer.onResume();
                        }
                    }
                } else {
                    // On wifi, or after the user has agreed to mobile data, a VideoBean plays its
                    // preset URL and an item plays mUrl, and a play is counted.
                    if (obj instanceof VideoBean) {
                        mPlayer.play();
                    } else {
                        mPlayer.play(mUrl);
                    }
                    countPlay();
                }
            } else {
                if (mPlayer != null) {
                    mPlayer.onPause();
                    mPlayer.showStatus(mRes.getString(R.string.common_net_error));
                }
            }
        }
    }

    @Override
    public void onHeaderClick(AlbumDetailItemBean bean) {
        // Opens the item's own detail screen through StartActivityUtils, keyed by type_alias and
        // nid.
        BannerBean bannerBean = new BannerBean();
        bannerBean.setType_alias(bean.type_alias);
        bannerBean.setNid(bean.nid);
        StartActivityUtils.startActivity(this, bannerBean);
    }

    @Override
    public void onItemViewClick(int position) {
        recyclerItemClick(position);
    }

    @Override
    public void getData() {
        getList(mAId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_activity_back:
                finish();
                break;
            case R.id.img_back:
                mLayoutList.setVisibility(View.GONE);
                onResume();
                break;
            case R.id.img_refresh:
                // Refresh starts a new device search through the base activity's control point.
                mService.getControlPoint().search();
                this.searching(true);
                break;
            case R.id.txt_go_to_course_detail:
                // Opens the playing item's course detail, passing the intent's titleType and
                // fromType through the BannerBean.
                if (mAlbumDetailList.size() > 0) {
                    AlbumDetailItemBean bean = mAlbumDetailList.get(mPlayingPosition);
                    BannerBean bannerBean = new BannerBean();
                    bannerBean.setType_alias(bean.type_alias);
                    bannerBean.setNid(bean.nid);
                    bannerBean.setTitle(titleType);
                    bannerBean.setDescription(fromType);
                    StartActivityUtils.startActivity(this, bannerBean);
                    MobclickAgent.onEvent(this, "13402");
                }
                break;
        }
    }

    @Override
    public void onPopItem(int position) {
        // A drawer pick closes the drawer and then follows the same path as a tap in the vertical
        // list.
        mLayoutDrawer.closeDrawer(GravityCompat.END);
        recyclerItemClick(position);
    }

    private void recyclerItemClick(int position) {
        if (mPlayer != null) {
            if (!mPlayer.getIsDLNA()) {
                // Locally, tapping the playing item restarts it only when the player reports it is
                // not working; while casting, the new URI goes to the renderer and the local
                // player is left alone.
                if (position != mPlayingPosition || mPlayer.isPlayerNotFunctioning()) {
                    mAlbumDetailList.get(mPlayingPosition).mIsSelected = false;
                    mPlayingPosition = position;
                    AlbumDetailItemBean itemBean = mAlbumDetailList.get(mPlayingPosition);
                    itemBean.mIsSelected = true;
                    mUrl = TextUtils.isEmpty(itemBean.full_video_other_mp4) ? itemBean.full_video_mp4 : itemBean.full_video_other_mp4;
                    playVideo(itemBean);
                    mAlbumDetailAdapter.notifyData(mAlbumDetailList, itemBean);
                }
            } else {
                if (position != mPlayingPosition) {
                    mAlbumDetailList.get(mPlayingPosition).mIsSelected = false;
                    mPlayingPosition = position;
                    AlbumDetailItemBean itemBean = mAlbumDetailList.get(mPlayingPosition);
                    itemBean.mIsSelected = true;
                    mUrl = TextUtils.isEmpty(itemBean.full_video_other_mp4) ? itemBean.full_video_mp4 : itemBean.full_video_other_mp4;
                    if (mDMCControl == null) {
                        mDMCControl = new DMCControl(AlbumDetailActivity.this, AlbumDetailActivity.this,
                                mLastestDisplay, mService, mUrl);
                        mDMCControl.getProtocolInfos();
                    } else {
                        mDMCControl.stop();
                        mDMCControl.setUri(mUrl);
                        mDMCControl.rePlayControl();
                    }
                    mAlbumDetailAdapter.notifyData(mAlbumDetailList, itemBean);
                }
            }
        }
    }

    /**
     * 获取专辑详情回调
     */
    NetWorkCallBack mGetListCallBack = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            mProgressBar.setVisibility(View.GONE);
            AlbumDetailResultBean bean = GsonUtil.fromJson(response, AlbumDetailResultBean.class);
            if (bean != null) {
                mTxtTitle.setText(bean.album_title_cn);
                mValues[4] = bean.album_title_cn;
                mPlayValues[3] = bean.album_title_cn;
                mAlbumDetailList.clear();
                if (bean.video_list != null) {
                    mAlbumDetailList.addAll(bean.video_list);
                }
                // The loop stops at the first item whose video_id equals mVId; with no match
                // mPlayingPosition keeps its previous value.
                for (int i = 0; i < mAlbumDetailList.size(); i++) {
                    if (mVId == mAlbumDetailList.get(i).video_id) {
                        mPlayingPosition = i;
                        break;
                    }
                }
                // Falls back to the first item when there is no resume id or the old index is past
                // the new list. Example: old index 7 and a 3-item list gives 7 > 2, so index 0.
                if (mAlbumDetailList.size() > 0 && (mVId <= 0 || mPlayingPosition > mAlbumDetailList.size() - 1)) {
                    mPlayingPosition = 0;
                }
                if (mAlbumDetailList.size() > 0) {
                    mAlbumDetailList.get(mPlayingPosition).mIsSelected = true;
                }
                if (mAlbumDetailAdapter == null) {
                    mAlbumDetailAdapter = new AlbumDetailAdapter(AlbumDetailActivity.this, AlbumDetailActivity.this,
                            mAlbumDetailList, bean.album_play_count, bean.album_title_cn, bean.album_desc);
                    mRecyclerView.setAdapter(mAlbumDetailAdapter);
                } else {
                    mAlbumDetailAdapter.notifyData(mAlbumDetailList, bean.album_play_count, bean.album_title_cn, bean.album_desc);
                }
                if (mHorizontalAdapter == null) {
                    mHorizontalAdapter = new AlbumDetailHorizontalAdapter(AlbumDetailActivity.this, mAlbumDetailList, AlbumDetailActivity.this);
                    mHorizontalRecycler.setAdapter(mHorizontalAdapter);
                } else {
                    mHorizontalAdapter.notifyData(mAlbumDetailList);
                }
                if (mAlbumDetailList.size() > 0) {
                    AlbumDetailItemBean headerBean = mAlbumDetailList.get(mPlayingPosition);
                    // currentBean is the item replayed after a successful share.
                    currentBean = headerBean;
                    mUrl = TextUtils.isEmpty(headerBean.full_video_other_mp4) ? headerBean.full_video_mp4 : headerBean.full_video_other_mp4;
                    mValues[3] = headerBean.video_id + "";
                    mValues[5] = headerBean.title;
                    mPlayValues[2] = headerBean.video_id + "";
                    mPlayValues[4] = headerBean.title;
                    mFirstNid = headerBean.nid;
                    // The ad callback may have created the front report before the list arrived,
                    // so it gets the first node id here.
                    if (mFrontReport != null) {
                        mFrontReport.nid = mFirstNid;
                    }
                    playVideo(headerBean);
                } else {
                    // An empty album stops whatever was playing.
                    if (mPlayer != null) {
                        mPlayer.stop();
                    }
                }
            }
        }

        @Override
        public void onFail(String error) {
            // Even on failure, empty adapters are installed so the lists have an adapter and later
            // calls that read them find one.
            mProgressBar.setVisibility(View.GONE);
            mAlbumDetailList.clear();
            if (mAlbumDetailAdapter == null) {
                mAlbumDetailAdapter = new AlbumDetailAdapter(AlbumDetailActivity.this, AlbumDetailActivity.this,
                        mAlbumDetailList, 0, "", "");
                mRecyclerView.setAdapter(mAlbumDetailAdapter);
            }
            if (mHorizontalAdapter == null) {
                mHorizontalAdapter = new AlbumDetailHorizontalAdapter(AlbumDetailActivity.this, mAlbumDetailList, AlbumDetailActivity.this);
                mHorizontalRecycler.setAdapter(mHorizontalAdapter);
            }
        }
    };

    //---------------------------以下是记录广告----------------------------
    /**
     * 获取广告回调
     */
    NetWorkCallBack adCallback = new NetWorkCallBack() {
        @Override
        public void onSuccess(final String response) {
            mProgressBar.setVisibility(View.GONE);
            // A response that does not parse is handled as a failure, which lets playback go on
            // without ads.
            VideoDetailADBean bean = GsonUtil.fromJson(response, VideoDetailADBean.class);
            if (bean == null) {
                onFail(response);
                return;
            }
            //片头广告逻辑
            if (!mAdRecord.frontSuccess) {
                // The front ad plays only when its image is already cached. With no front ad, or
                // no cached image, playback is released at once. frontSuccess is set only when the
                // server sent no front ad, or later in adFrontPlayOver.
                mFrontBean = bean.front_ad;
                if (mFrontBean == null) {
                    mAdRecord.frontSuccess = true;
                    mIsFrontAdPlayOver = true;
                    if (mPlayer != null) {
                        mPlayer.onADResume();
                    }
                } else {
                    mFrontReport = new VideoADReport();
                    mFrontReport.album_id = mAId;
                    // The front report is stamped now; onDestroy uploads it if the ad never
                    // finished, and adFrontPlayOver uploads it and sets the stamp to 0.
                    mFrontReport.report_stamp = System.currentTimeMillis();
                    mFrontReport.video_ad_id = mFrontBean.video_ad_id;
                    mFrontReport.video_ad_zone = 2;
                    File file = new File(FileUtils.getStorageDirectory() + "/pic" + File.separator + mFrontBean.video_ad_id);
                    if (file.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getStorageDirectory() + "/pic" + File.separator + mFrontBean.video_ad_id);
                        if (mPlayer != null) {
                            // On wifi the ad is shown at once; otherwise it is only preset through
                            // presetFrontAD.
                            if (NetUtils.isInWifiNetWork(AlbumDetailActivity.this)) {
                                mPlayer.setAD(bitmap, mFrontBean.video_ad_duration, mFrontBean.video_ad_link, true);

                            } else {
                                mPlayer.presetFrontAD(bitmap, mFrontBean.video_ad_duration, mFrontBean.video_ad_link, true);
                            }
                            mFrontReport.play_success = 1;
                        }
                    } else {
                        if (mPlayer != null) {
                            mPlayer.onADResume();
                        }
                        mIsFrontAdPlayOver = true;
                    }
                }
            } else {
                if (mPlayer != null) {
                    mPlayer.onADResume();
                }
                mIsFrontAdPlayOver = true;
            }

            //片尾广告的逻辑
            if (!mAdRecord.behindSuccess) {
                // Only the end-ad report is prepared here; the completion runnables show the ad
                // and stamp the report when an item ends.
                mBehindBean = bean.behind_ad;
                if (mBehindBean != null) {
                    mBehindReport = new VideoADReport();
                    mBehindReport.album_id = mAId;
                    mBehindReport.video_ad_id = mBehindBean.video_ad_id;
                    mBehindReport.video_ad_zone = 2;
                } else {
                    mIsBehindAdPlayOver = true;
                    mAdRecord.behindSuccess = true;
                }
            } else {
                mIsBehindAdPlayOver = true;
            }
        }

        @Override
        public void onFail(String error) {
            // On failure both ads count as done, so playback continues without them.
            mProgressBar.setVisibility(View.GONE);
            mIsFrontAdPlayOver = true;
            mIsBehindAdPlayOver = true;
            if (mPlayer != null) {
                mPlayer.onADResume();
            }
        }
    };

    @Override
    public void adClick(final String link, final boolean isForward) {
        // isForward picks the front or the end ad. The link is stored for onActivityResult, and
        // the click is marked in that ad's report.
        mADLink = link;
        if (isForward) {
            mFrontReport.click_video_ad = 1;
            String video_ad_title = mFrontBean.video_ad_title;
            mIsYouZan = mFrontBean.video_ad_link_identity == 1;//0是网页，1是有赞
            mIsNeedLogin = mFrontBean.video_ad_need_login == 1;
        } else {
            mBehindReport.click_video_ad = 1;
            String video_ad_title = mBehindBean.video_ad_title;
            mIsYouZan = mBehindBean.video_ad_link_identity == 1;//0是网页，1是有赞
            mIsNeedLogin = mBehindBean.video_ad_need_login == 1;
        }
        // For ads that need a login, the link opens now when isUserLoginForResult returns true;
        // otherwise it opens from onActivityResult after RESULT_OK with mADLoginReqId. Without
        // that requirement a YouZan link still opens only for a logged-in user, and a web link
        // always opens.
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

    /**
     * 片头播放完成
     */
    @Override
    public void adFrontPlayOver() {
        // The report is uploaded and its stamp set to 0 so onDestroy does not send it again;
        // frontSuccess is kept in mAdRecord, which onDestroy caches for the album.
        mAdRecord.frontSuccess = true;
        mFrontReport.play_complete = 1;
        mIsFrontAdPlayOver = true;
        mFrontReport.nid = mFirstNid;
        NetEngine.getInstance().uploadVideoADInfo(AlbumDetailActivity.this, mFrontReport);
        mFrontReport.report_stamp = 0;
    }

    /**
     * 片尾播放完成
     */
    @Override
    public void adBehindPlayOver() {
        // Releases playback, uploads the end-ad report once, and marks the end ad done for this
        // album.
        if (mPlayer != null) {
            mPlayer.onADResume();
        }
        mBehindReport.play_complete = 1;
        mIsBehindAdPlayOver = true;
        mAdRecord.behindSuccess = true;
        NetEngine.getInstance().uploadVideoADInfo(AlbumDetailActivity.this, mBehindReport);
        mBehindReport.report_stamp = 0;
        int count = UserUtils.getCount(this);
        // For the two count values 2 and 9 the recommend dialog is posted through mHandler; the
        // move to the next item below still happens.
        if (count == 2 || count == 9) {
            mHandler.sendEmptyMessage(MSG_AUTO_REPLAY);
        }
        // Applies the same rule as the completion runnables: replay in single mode, otherwise the
        // next item unless this is the last one.
        if (!mIsOrderPlay) {
            //循环播放本节
            mPlayer.replay();
        } else {
            //播放下一节
            if (mPlayingPosition < mAlbumDetailList.size() - 1) {
                mAlbumDetailList.get(mPlayingPosition).mIsSelected = false;
                mPlayingPosition += 1;
                playVideo(mAlbumDetailList.get(mPlayingPosition));
                mAlbumDetailList.get(mPlayingPosition).mIsSelected = true;
            }
        }
    }

    @Override
    public void adIsShowing(boolean isShowing) {
    }

    /**
     * 点击播放方式
     */
    @Override
    public void clickPlayType() {
        // Toggles the play mode, shows a toast for the new mode and replaces the player's
        // completion runnable, then tells the adapter the new mode.
        if (mPlayer != null) {
            if (mIsOrderPlay) {
                mIsOrderPlay = false;
                Toast.makeText(this, R.string.album_detail_single, Toast.LENGTH_LONG).show();
                mPlayer.onComplete(new Runnable() {
                    @Override
                    public void run() {
                        // Single mode: a pending end ad with a cached image is shown first.
                        // Without the image, count 2 or 9 posts the recommend dialog and does not
                        // replay, and any other count replays the item.
                        if (!mIsBehindAdPlayOver && mPlayer != null) {
                            mBehindReport.report_stamp = System.currentTimeMillis();
                            mBehindReport.nid = mNId;
                            final Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getStorageDirectory() + "/pic" + File.separator + mBehindBean.video_ad_id);
                            File file = new File(FileUtils.getStorageDirectory() + "/pic" + File.separator + mBehindBean.video_ad_id);
                            if (file.exists()) {
                                mPlayer.setAD(bitmap, mBehindBean.video_ad_duration, mBehindBean.video_ad_link, false);
                                mBehindReport.play_success = 1;
                            } else {
                                int count = UserUtils.getCount(AlbumDetailActivity.this);
                                if (count == 2 || count == 9) {
                                    mHandler.sendEmptyMessage(MSG_AUTO_REPLAY);
                                } else {
                                    mPlayer.replay();
                                }
                            }
                        } else {
                            mPlayer.replay();
                        }
                    }
                });
            } else {
                mIsOrderPlay = true;
                Toast.makeText(this, R.string.album_detail_order, Toast.LENGTH_LONG).show();
                mPlayer.onComplete(new Runnable() {
                    @Override
                    public void run() {
                        // Sequential mode matches setupView's runnable, except that without a
                        // cached end-ad image a count of 2 or 9 shows the recommend dialog and
                        // does not advance.
                        if (mPlayingPosition >= mAlbumDetailList.size() - 1) {
                            Toast.makeText(AlbumDetailActivity.this, R.string.album_detail_last_item, Toast.LENGTH_LONG).show();
                        }
                        if (!mIsBehindAdPlayOver && mPlayer != null) {
                            mBehindReport.report_stamp = System.currentTimeMillis();
                            mBehindReport.nid = mNId;
                            final Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getStorageDirectory() + "/pic" + File.separator + mBehindBean.video_ad_id);
                            File file = new File(FileUtils.getStorageDirectory() + "/pic" + File.separator + mBehindBean.video_ad_id);
                            if (file.exists()) {
                                mPlayer.setAD(bitmap, mBehindBean.video_ad_duration, mBehindBean.video_ad_link, false);
                                mBehindReport.play_success = 1;
                            } else {
                                int count = UserUtils.getCount(AlbumDetailActivity.this);
                                if (count == 2 || count == 9) {
                                    mHandler.sendEmptyMessage(MSG_AUTO_REPLAY);
                                } else {
                                    if (mPlayingPosition < mAlbumDetailList.size() - 1) {
                                        mAlbumDetailList.get(mPlayingPosition).mIsSelected = false;
                                        mPlayingPosition += 1;
                                        playVideo(mAlbumDetailList.get(mPlayingPosition));
                                        mAlbumDetailList.get(mPlayingPosition).mIsSelected = true;
                                    }
                                }
                            }
                        } else {
                            if (mPlayingPosition < mAlbumDetailList.size() - 1) {
                                mAlbumDetailList.get(mPlayingPosition).mIsSelected = false;
                                mPlayingPosition += 1;
                                playVideo(mAlbumDetailList.get(mPlayingPosition));
                                mAlbumDetailList.get(mPlayingPosition).mIsSelected = true;
                            }
                        }
                    }
                });
            }
            mAlbumDetailAdapter.notifyData(mIsOrderPlay);
        }
    }

    /**
     * 点击收藏
     */
    @Override
    public void clickCollect() {
        // Needs at least one item and a logged-in user; otherwise nothing happens. With no network
        // a toast is shown.
        if (mAlbumDetailList.size() > 0 && UserUtils.isUserLogin(this)) {
            if (NetUtils.isNetworkAvailable(this)) {
                AlbumDetailItemBean bean = mAlbumDetailList.get(mPlayingPosition);
                NetEngine netEngine = NetEngine.getInstance();
                CollectionInfo info = new CollectionInfo();
                info.setFlag_name("collection");
                info.setEntity_id(bean.nid);
                info.setUid(UserUtils.getUid(this));
                // The request is chosen from the local flag, and the flag is flipped before the
                // request: 0 sends "flag" and sets 1, any other value sends "unflag" and sets 0.
                // The flip stays even if the request throws.
                if (bean.collection == 0) {//根据本地状态做请求
                    info.setAction("flag");
                    bean.collection = 1;
                } else {
                    bean.collection = 0;
                    info.setAction("unflag");
                }
                try {
                    netEngine.collection(this, info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mAlbumDetailList.get(mPlayingPosition).collection = bean.collection;
                // Only the header is refreshed with the playing item's new state.
                mAlbumDetailAdapter.notifyData(mAlbumDetailList.get(mPlayingPosition));
            } else {
                Toast.makeText(this, R.string.common_net_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 显示推荐对话框
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showCommendDialog();
        }
    };

    NetWorkCallBack mGetSharePicsCallBack = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            // The image list is cleared first so a failed parse leaves the share button with no
            // images; the first result whose out_share_place is 1 supplies both the images and the
            // title and description.
            out_share_image = null;
            SharePicsResultBean sharePRBean = GsonUtil.fromJson(response, SharePicsResultBean.class);
            if (sharePRBean != null) {
                for (SharePicsItemBean itemBean : sharePRBean.getResult()) {
                    if (itemBean.getOut_share_place() == 1) {
                        shareItemBean = itemBean;
                        out_share_image = itemBean.getOut_share_image();
                        break;
                    }
                }
            }
        }

        @Override
        public void onFail(String error) {
        }
    };
    List<SharePicsItemBean.OutShareImageBean> out_share_image;
    SharePicsItemBean shareItemBean;
    public MyShowShareInfoBroadcastReceiver myShowShareInfoBroadcastReceiver;
    /**
     * Results arrive in mGetSharePicsCallBack and are read when the share button is tapped.
     */
    private void getSharePics() {
        NetEngine.getInstance().getSharePics(this, mGetSharePicsCallBack);
    }

    /**
     * A new dialog is built on every call; the window is fetched and styled only when the field is
     * still null, sized to 80% of the display width.
     */
    private void showShareDialog() {
        ActivityHelper helper = new ActivityHelper(this);
        dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_three_video_share, null, false);
        try {
            dialog.setView(view);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(false);
        if (window == null) {
            window = dialog.getWindow();
            window.setBackgroundDrawableResource(R.drawable.bg_three_video_share);
            window.setGravity(Gravity.CENTER);
            WindowManager m = getWindowManager();
            Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
            p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
            dialog.getWindow().setAttributes(p);
        }
        ImageView view1 = (ImageView) window.findViewById(R.id.ivClose);
        TextView tvShare = (TextView) window.findViewById(R.id.tvShare);
        LinearLayout llClose = (LinearLayout) window.findViewById(R.id.llClose);
        // Closing the dialog shows the llOverBg overlay; a share-success broadcast hides it again.
        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                llOverBg.setVisibility(View.VISIBLE);
            }
        });
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no images a failure toast is shown. Otherwise Random.nextInt(count) picks
                // an index from 0 to count-1 (count 3 gives 0, 1 or 2), and that image is shared
                // to WeChat Moments through ShareSDK with the stored title and description.
                if (null == out_share_image || out_share_image.size() <= 0) {
                    AlbumDetailActivity.this.toast = Toast.makeText(AlbumDetailActivity.this, "获取分享图片失败！", Toast.LENGTH_SHORT);
                    AlbumDetailActivity.this.toast.show();
                } else {
                    int count = out_share_image.size();
                    Random random = new Random();
                    String shareImageUrl = out_share_image.get(random.nextInt(count)).getOut_share_image();
                    Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
                    weixin.setPlatformActionListener(new ShareActionListener());
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(4);
                    sp.setTitle(shareItemBean.getTitle());
                    sp.setText(shareItemBean.getOut_share_desc());
                    sp.setImageUrl(shareImageUrl);
                    sp.setUrl("http://www.share-app.example/");
                    weixin.share(sp);
                }
            }
        });
    }

    //登录后刷新数据和分享成功
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.playplus.pb.action.login": {
                    AlbumDetailActivity.this.loadInitData();
                    break;
                }
                case "cn.playplus.pb.action.share.success": {//分享成功
                    if (AlbumDetailActivity.this.llOverBg != null) {
                        AlbumDetailActivity.this.llOverBg.setVisibility(View.GONE);
                    }
                    if (AlbumDetailActivity.this.dialog != null) {
                        AlbumDetailActivity.this.dialog.dismiss();
                    }
                    UserUtils.setShareFlag(AlbumDetailActivity.this,true);
                    playVideo(currentBean);
                    break;
                }
            }
        }
    }
    /**
     * Shows the share popup held by the static MainActivity.mainActivity, which must be set. The
     * screen is forced to portrait and playback paused first, then MainActivity's handler is sent
     * message 11 after its delayPopUpCloseTime.
     */
    public class MyShowShareInfoBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_SHOW_SHARE_INFO)) {
                if (AlbumDetailActivity.this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if (null != mPlayer && mPlayer.isPlaying()) {
                    mPlayer.onPause();
                }
                MainActivity.mainActivity.showPopUpShareInfoDialog(AlbumDetailActivity.this, MainActivity.mainActivity.sharePopUpInfoBean);
                MainActivity.mainActivity.handlerPopUpShareInfo.sendEmptyMessageDelayed(11, MainActivity.mainActivity.delayPopUpCloseTime);
            }

        }
    }
    /**
     * The null check makes repeated onResume calls register only once.
     */
    public void MyRegisterBroadcastReceiver() {
        if (myShowShareInfoBroadcastReceiver != null) {
            return;
        }
        myShowShareInfoBroadcastReceiver = new MyShowShareInfoBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SHOW_SHARE_INFO);
        registerReceiver(myShowShareInfoBroadcastReceiver, filter);
    }
    /**
     * The field is set back to null so the next onResume registers a fresh receiver.
     */
    public void unMyRegisterBroadcastReceiver() {
        if (myShowShareInfoBroadcastReceiver != null) {
            unregisterReceiver(myShowShareInfoBroadcastReceiver);
            myShowShareInfoBroadcastReceiver = null;
        }
    }
    /**
     * The share dialog's window is kept after first use; dialog is replaced by each
     * showShareDialog call; currentBean is the item chosen by the last list load.
     */
    Window window;
    AlertDialog dialog;
    AlbumDetailItemBean currentBean;
}
