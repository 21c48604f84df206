/*
 * Shows one course album: it loads the album's video list and ad settings from the server, plays
 * one video in an embedded GiraffePlayer, and lets the user switch items, cast to a DLNA renderer,
 * collect a video or open an ad link. Control runs from setData through getList into two network
 * callbacks. The list callback chooses mPlayingPosition and passes that item to playVideo, while
 * the ad callback decides when the player may leave its paused ad state. Completion runnables, ad
 * callbacks and DLNA position polls advance playback by moving mPlayingPosition and calling
 * playVideo again. On destroy, a per-album watch record is saved to preferences.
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
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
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
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.R;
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
import cn.zensaren.zensaren.ui.adapter.AlbumDetailHorizontalAdapter;
import cn.zensaren.zensaren.ui.adapter.CourseAlbumDetailAdapter;
import cn.zensaren.zensaren.utils.FileUtils;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.NetUtils;
import cn.zensaren.zensaren.utils.PreferencesStorageUtil;
import cn.zensaren.zensaren.utils.StartActivityUtils;
import cn.zensaren.zensaren.utils.UserUtils;
import cn.zensaren.zensaren.utils.Utils;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import tcking.github.com.giraffeplayer.GiraffePlayer;
import tcking.github.com.giraffeplayer.VideoBean;

/**
 * Acts as the listener for the player, the DLNA controller, both list adapters, its own views and
 * the ad overlay, so every one of these events lands on the same shared fields below.
 */
public class CourseAlbumDetailActivity extends PlayerBaseActivity implements GiraffePlayer.OnInfoListener,
        GiraffePlayer.StatusListener, DMCControl.DMCControlListener, CourseAlbumDetailAdapter.CallBack, View.OnClickListener,
        AlbumDetailHorizontalAdapter.OnPopItemCallBack, GiraffePlayer.ADListener {
    /**
     * What value this is carries no meaning of its own: mHandler shows the commend dialog for any
     * message it receives. It is sent after a behind ad or a completion when UserUtils.getCount
     * returns 2 or 9.
     */
    private static final int MSG_AUTO_REPLAY = 0;
    public static final String NAME = "name";
    public static final String CN_NAME = "cn_name";
    /**
     * AID, TID, CATEGORY_NAME, the two channel names and VID are the extras read by setData. VID
     * is used only when the detail_from extra equals 7; otherwise the start video comes from the
     * saved album record.
     */
    public static final String AID = "aid";
    public static final String TID = "tid";
    public static final String CATEGORY_NAME = "category_name";
    public static final String CHANNEL_NAME_CN = "channle_name_cn";
    public static final String CHANNEL_NAME_EN = "channle_name_en";
    public static final String VID = "vid";
    public static final String POPU_TID = "popu_tid";
    public static final String POPU_AID = "popu_aid";
    private View mViewBackground;
    private GiraffePlayer mPlayer;
    private TextView mTxtTitle;
    private RelativeLayout mLayoutTitle;
    private ProgressBar mProgressBar;
    private TextView mTxtGoToCourseDetail;
    /**
     * Index into mItem of the device row the user chose, or -1 when none has been chosen.
     * setSelectStatus writes a status only when this index is within mItem's range.
     */
    private int mSelectPosition = -1;
    private ImageView mImgRefresh;
    private Resources mRes;
    private DrawerLayout mLayoutDrawer;
    private LinearLayout mLayoutList;
    private ListView mListView;
    private LinearLayout mLayoutSearch;
    private ImageView mImgSearch;
    private TextView mTxtSearch;
    private RecyclerView mRecyclerView;
    /**
     * mAId may be zero or more, or equal to Constants.FAV_AID. getList treats these two cases
     * separately, and the favourite case needs a logged-in user.
     */
    private int mAId;
    /**
     * mNId and mVId are overwritten by playVideo with the current item's nid and video_id, so
     * onInfo and upLoadError always report the video that was started most recently.
     */
    private int mNId;
    private int mVId;
    private int mTId;
    private String mCategoryName;
    private CourseAlbumDetailAdapter mAlbumDetailAdapter;
    /**
     * The same list instance is handed to both adapters, so an mIsSelected flag set here shows in
     * the vertical list and in the horizontal list once each is notified.
     */
    private List<AlbumDetailItemBean> mAlbumDetailList = new ArrayList<AlbumDetailItemBean>();
    private List<AlbumRecord> mRecordList = new ArrayList<>();
    private AlbumDetailHorizontalAdapter mHorizontalAdapter;
    private RecyclerView mHorizontalRecycler;
    /**
     * Index of the playing item in mAlbumDetailList. Many methods call get(mPlayingPosition)
     * without a size check, so this must stay below the list size whenever the list is not empty.
     */
    private int mPlayingPosition = 0;
    /**
     * mValues slots are: source label, fixed category label, category name, video id, album title,
     * video title. mPlayValues drops the source label and keeps the rest in the same order, so its
     * video id is slot 2 and its album title is slot 3.
     */
    private String[] mValues;
    private String[] mPlayValues;
    private String mChannelNameCN;
    private String mChannelNameEN;
    /**
     * Only reset to 0, in dlnaVideoCallBack.onSuccess.
     */
    private int mErrorTryTimes = 0;
    /**
     * Local playback position in milliseconds, captured when a device is picked. getPosition sends
     * it to the renderer once and then clears it to 0.
     */
    private long mCurrentPosition;
    private boolean mPortrait = true;
    private Configuration mConfiguration;
    /**
     * True means that finishing a video advances to the next item; false means the current item
     * replays. clickPlayType flips it and installs the matching completion runnable.
     */
    private boolean mIsOrderPlay = true;
    /**
     * Stays true until the user confirms the mobile-data dialog. After that, no further dialog is
     * shown for non-Wi-Fi playback in this activity instance.
     */
    private boolean mIsNeedNetWorkTips = true;
    private boolean mIsGetInfo = false;
    private PopupWindow mPopuWindow;
    private AlertDialog continueDialog;
    TextView tvMoreCourse;
    TextView txtContetitle;
    TextView txt_play_count;
    /**
     * URL currently given to the player or the renderer. The error listeners compare it with the
     * plain mp4 URL to decide whether a fallback is still left to try.
     */
    private String mUrl;
    /**
     * Lets getPosition advance the DLNA queue only once per finished track. dlnaItemPlay clears
     * it, and a later poll with the position below the duration sets it again.
     */
    private boolean mPlayContinuous = true;
    /**
     * Per-album ad progress, reused from Utils.mAlbumADMap. When both of its success flags are
     * true, getList skips the ad request entirely.
     */
    private ADRecording mAdRecord;
    private VideoDetailADItemBean mFrontBean;
    private VideoDetailADItemBean mBehindBean;
    private VideoADReport mFrontReport;
    private VideoADReport mBehindReport;
    /**
     * The two PlayOver flags gate playback. While mIsFrontAdPlayOver is false, onResume and the
     * network observer do not resume the video. While mIsBehindAdPlayOver is false, completion
     * tries to show the behind ad first.
     */
    private boolean mIsFrontAdPlayOver = false;
    private boolean mIsBehindAdPlayOver = false;
    /**
     * nid of the first item played after the list loads. It is written into the front ad report
     * both here and in adFrontPlayOver, because the ad response and the list response may arrive
     * in either order.
     */
    private int mFirstNid;
    /**
     * Root of external storage, captured when the activity is created. saveInfoToSD appends to a
     * file below it.
     */
    private String SDCARD_ROOT = Environment.getExternalStorageDirectory().toString();
    private UserActionReceiver mUserActionReceiver;
    public MyShowShareInfoBroadcastReceiver myShowShareInfoBroadcastReceiver;

    private MyReceiver mReceiver;

    /**
     * Reacts to connectivity changes reported by NetWorkBroadcastReceiver. It is registered in
     * setBroadReceiver and removed in onDestroy.
     */
    private NetWorkBroadcastReceiver.NetWorkChangeObserver netWorkChangeObserver = new NetWorkBroadcastReceiver.NetWorkChangeObserver() {
        @Override
        public void onNetTypeChange(boolean isWifi) {
            if (NetUtils.isNetworkAvailable(CourseAlbumDetailActivity.this)) {
                // On mobile data while the prompt is still wanted, playback pauses until the user
                // answers the continue dialog.
                if (!isWifi && mIsNeedNetWorkTips) {
                    if (mPlayer != null) mPlayer.onPause();
                    showContinueDialog();
                } else {
                    // On Wi-Fi, or after the user has accepted mobile data, the video resumes only
                    // if the front ad has finished, so that a change in network never skips the
                    // ad.
                    if (mPlayer != null && mIsFrontAdPlayOver) {
                        mPlayer.onResume();
                    }
                }
            } else {
                // With no network at all, the player pauses and shows an error text in place of
                // the video.
                if (mPlayer != null) {
                    mPlayer.onPause();
                    mPlayer.showStatus(mRes.getString(R.string.common_net_error));
                }
            }
        }
    };
    /**
     * Handles the album list response. It fills the shared list, picks the starting index, binds
     * or refreshes both adapters, and then starts playback of that item.
     */
    NetWorkCallBack mGetListCallBack = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            mProgressBar.setVisibility(View.GONE);
            AlbumDetailResultBean bean = GsonUtil.fromJson(response, AlbumDetailResultBean.class);
            if (bean != null) {
                mTxtTitle.setText(bean.album_title_cn);
                // The album title from the response overwrites the title taken from the channel
                // name in setData, in both label arrays.
                mValues[4] = bean.album_title_cn;
                mPlayValues[3] = bean.album_title_cn;
                mAlbumDetailList.clear();
                if (bean.video_list != null) {
                    mAlbumDetailList.addAll(bean.video_list);
                }

                // Looks for the remembered video. For example, with ids [10, 20, 30] and mVId 20,
                // the loop sets mPlayingPosition to 1. If no id matches, the previous index stays
                // as it was.
                for (int i = 0; i < mAlbumDetailList.size(); i++) {
                    if (mVId == mAlbumDetailList.get(i).video_id) {
                        mPlayingPosition = i;
                        break;
                    }
                }
                // Falls back to the first item when there is no remembered video, or when an index
                // left from an earlier album is out of range. For example, an index of 5 on a list
                // of 3 becomes 0.
                if (mAlbumDetailList.size() > 0 && (mVId <= 0 || mPlayingPosition > mAlbumDetailList.size() - 1)) {
                    mPlayingPosition = 0;
                }
                if (mAlbumDetailList.size() > 0) {
                    mAlbumDetailList.get(mPlayingPosition).mIsSelected = true;
                }
                // Each adapter is built once; later loads, such as after a login broadcast or
                // onNewIntent, only refresh the existing adapter with notifyData.
                if (mAlbumDetailAdapter == null) {
                    mAlbumDetailAdapter = new CourseAlbumDetailAdapter(CourseAlbumDetailActivity.this,
                            CourseAlbumDetailActivity.this, mAlbumDetailList, bean.album_play_count,
                            bean.album_title_cn, bean.album_desc);
                    mRecyclerView.setAdapter(mAlbumDetailAdapter);
                } else {
                    mAlbumDetailAdapter.notifyData(mAlbumDetailList, bean.album_play_count,
                            bean.album_title_cn, bean.album_desc);
                }
                if (mHorizontalAdapter == null) {
                    mHorizontalAdapter = new AlbumDetailHorizontalAdapter(CourseAlbumDetailActivity.this,
                            mAlbumDetailList, CourseAlbumDetailActivity.this);
                    mHorizontalRecycler.setAdapter(mHorizontalAdapter);
                } else {
                    mHorizontalAdapter.notifyData(mAlbumDetailList);
                }
                if (mAlbumDetailList.size() > 0) {
                    AlbumDetailItemBean headerBean = mAlbumDetailList.get(mPlayingPosition);
                    // The alternate mp4 URL is preferred, and the plain mp4 URL is used only when
                    // the alternate one is empty. playVideo repeats this same choice.
                    mUrl = TextUtils.isEmpty(headerBean.full_video_other_mp4) ?
                            headerBean.full_video_mp4 : headerBean.full_video_other_mp4;
                    playVideo(headerBean);
                    mValues[3] = headerBean.video_id + "";
                    mValues[5] = headerBean.title;
                    mPlayValues[2] = headerBean.video_id + "";
                    mPlayValues[4] = headerBean.title;
                    mFirstNid = headerBean.nid;
                    // If the ad response arrived first, its front report already exists and only
                    // needs the nid, which is known only now.
                    if (mFrontReport != null) {
                        mFrontReport.nid = mFirstNid;
                    }
                } else {
                    // An empty album leaves nothing to play, so any video that is still running is
                    // stopped.
                    if (mPlayer != null) mPlayer.stop();
                }
            }
        }

        @Override
        public void onFail(String error) {
            mProgressBar.setVisibility(View.GONE);
            mAlbumDetailList.clear();
            if (mAlbumDetailAdapter == null) {
                mAlbumDetailAdapter = new CourseAlbumDetailAdapter(CourseAlbumDetailActivity.this, CourseAlbumDetailActivity.this,
                        mAlbumDetailList, 0, "", "");
                mRecyclerView.setAdapter(mAlbumDetailAdapter);
            }
            if (mHorizontalAdapter == null) {
                mHorizontalAdapter = new AlbumDetailHorizontalAdapter(CourseAlbumDetailActivity.this,
                        mAlbumDetailList, CourseAlbumDetailActivity.this);
                mHorizontalRecycler.setAdapter(mHorizontalAdapter);
            }
        }
    };
    /**
     * Uses a fetched VideoBean if it carries either video URL. Otherwise, and on failure, it
     * replays the current list item. Both paths end in playVideo, which handles the two object
     * types differently.
     */
    NetWorkCallBack videoCallBack = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            VideoBean videoBean = GsonUtil.fromJson(response, VideoBean.class);
            if (videoBean != null && (!TextUtils.isEmpty(videoBean.getFull_video_other()) ||
                    !TextUtils.isEmpty(videoBean.getFull_video()))) {
                playVideo(videoBean);
            } else {
                playVideo(mAlbumDetailList.get(mPlayingPosition));
            }
        }

        @Override
        public void onFail(String error) {
            playVideo(mAlbumDetailList.get(mPlayingPosition));
        }
    };
    /**
     * Loads the video for casting. It sets the URL and subtitles on the player without starting
     * local playback, refreshes both lists, and installs an error handler that retries once with
     * the plain mp4 URL.
     */
    NetWorkCallBack dlnaVideoCallBack = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            final VideoBean videoBean = GsonUtil.fromJson(response, VideoBean.class);
            final AlbumDetailItemBean headerBean = mAlbumDetailList.get(mPlayingPosition);
            if (videoBean != null && (!TextUtils.isEmpty(videoBean.getFull_video_other()) ||
                    !TextUtils.isEmpty(videoBean.getFull_video()))) {
                mPlayer.setSRT(videoBean);
                if (!TextUtils.isEmpty(videoBean.getFull_video_other())) {
                    mPlayer.setUrl(videoBean.getFull_video_other());
                } else {
                    mPlayer.setUrl(videoBean.getFull_video());
                }
            } else {
                mPlayer.setUrl(TextUtils.isEmpty(headerBean.full_video_other_mp4) ?
                        headerBean.full_video_mp4 : headerBean.full_video_other_mp4);
            }
            mAlbumDetailAdapter.notifyData(mAlbumDetailList, headerBean);
            mHorizontalAdapter.notifyData(mAlbumDetailList);
            mErrorTryTimes = 0;
            // On a playback error with the network up, the error is reported first. Then the plain
            // mp4 URL is tried if it is set and not already playing; otherwise an error status is
            // shown.
            mPlayer.onError(new GiraffePlayer.OnErrorListener() {
                @Override
                public void onError(int what, int extra) {
                    if (NetUtils.isNetworkAvailable(CourseAlbumDetailActivity.this)) {
                        upLoadError(what, extra);
                        if (!TextUtils.isEmpty(headerBean.full_video_mp4) && !TextUtils.equals(mUrl, headerBean.full_video_mp4)) {
                            mUrl = headerBean.full_video_mp4;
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

        @Override
        public void onFail(String error) {
            // On failure, the current list item's URL is used with the same alternate-before-plain
            // preference.
            AlbumDetailItemBean bean = mAlbumDetailList.get(mPlayingPosition);
            mPlayer.setUrl(TextUtils.isEmpty(bean.full_video_other_mp4) ?
                    bean.full_video_mp4 : bean.full_video_other_mp4);
            AlbumDetailItemBean headerBean = mAlbumDetailList.get(mPlayingPosition);
            mAlbumDetailAdapter.notifyData(mAlbumDetailList, headerBean);
            mHorizontalAdapter.notifyData(mAlbumDetailList);
        }
    };
    /**
     * Handles the ad settings response. The front ad and the behind ad are each processed only if
     * mAdRecord does not already mark them done for this album.
     */
    NetWorkCallBack adCallback = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            VideoDetailADBean bean = GsonUtil.fromJson(response, VideoDetailADBean.class);
            // A response that does not parse is treated like a network failure: both ads count as
            // over and the player resumes.
            if (bean == null) {
                onFail(response);
                return;
            }
            if (!mAdRecord.frontSuccess) {
                mFrontBean = bean.front_ad;
                // With no front ad configured, the front slot is marked done, so later visits in
                // this process skip it.
                if (mFrontBean == null) {
                    mAdRecord.frontSuccess = true;
                    mIsFrontAdPlayOver = true;
                    if (mPlayer != null) mPlayer.onADResume();
                } else {
                    // The report is stamped now. If it is still stamped with a value above 0 at
                    // onDestroy, it is uploaded there; adFrontPlayOver uploads it earlier and
                    // resets the stamp.
                    mFrontReport = new VideoADReport();
                    mFrontReport.album_id = mAId;
                    mFrontReport.report_stamp = System.currentTimeMillis();
                    mFrontReport.video_ad_id = mFrontBean.video_ad_id;
                    mFrontReport.video_ad_zone = 2;
                    // Ad images are read from files named after video_ad_id under the storage
                    // directory's pic folder. If the file is missing, the ad is skipped and the
                    // video resumes at once.
                    File file = new File(FileUtils.getStorageDirectory() + "/pic"
                            + File.separator + mFrontBean.video_ad_id);
                    if (!file.exists()) {
                        if (mPlayer != null) {
                            mPlayer.onADResume();
                        }
                        mIsFrontAdPlayOver = true;
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getStorageDirectory() + "/pic"
                                + File.separator + mFrontBean.video_ad_id);
                        if (mPlayer != null) {
                            // On Wi-Fi the ad is shown now. On mobile data it is only preset on
                            // the player, so the continue dialog can come first.
                            if (NetUtils.isInWifiNetWork(CourseAlbumDetailActivity.this)) {
                                mPlayer.setAD(bitmap, mFrontBean.video_ad_duration,
                                        mFrontBean.video_ad_link, true);
                            } else {
                                mPlayer.presetFrontAD(bitmap, mFrontBean.video_ad_duration,
                                        mFrontBean.video_ad_link, true);
                            }
                            // play_success is set only when there is a player to show the image
                            // on.
                            mFrontReport.play_success = 1;
                        }
                    }
                }
            } else {
                // The front ad was already completed for this album earlier, so the player leaves
                // its ad pause straight away.
                if (mPlayer != null) mPlayer.onADResume();
                mIsFrontAdPlayOver = true;
            }


            // The behind ad is only recorded here. Its report gets its timestamp and nid later, in
            // the completion runnable, when the ad is actually about to show.
            if (!mAdRecord.behindSuccess) {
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
            mIsFrontAdPlayOver = true;
            mIsBehindAdPlayOver = true;
            if (mPlayer != null) mPlayer.onADResume();
        }
    };
    /**
     * Handles every message by showing the commend dialog. It is created on the main thread, so
     * sendEmptyMessage from callbacks runs the dialog on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showCommendDialog();
        }
    };

    /**
     * setupView must run before setData, because setData writes mTxtTitle and getList uses
     * mProgressBar and mPlayer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_album_detail);
        setupView();
        setData(getIntent());
        setBroadReceiver();
    }

    /**
     * Binds the views, creates the player and its completion handler, and sets up the device list
     * with its header and footer rows.
     */
    private void setupView() {
        mRes = getResources();
        txtContetitle = (TextView) findViewById(R.id.txtContetitle);
        txt_play_count = (TextView) findViewById(R.id.txt_play_count);
        tvMoreCourse = (TextView) findViewById(R.id.tvMoreCourse);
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
        // Both recyclers get vertical LinearLayoutManagers here. The horizontal look of the second
        // list, if any, comes from its layout and not from this code.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mHorizontalRecycler.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        mHorizontalRecycler.setLayoutManager(linearLayoutManager1);

        imgBack.setOnClickListener(this);
        mImgRefresh.setOnClickListener(this);
        mTxtGoToCourseDetail.setOnClickListener(this);

        // The player is created once here. dlnaPlay recreates it only if it is null.
        mPlayer = new GiraffePlayer(this, this, "album_detail", this, this);
        mPlayer.setFullScreenOnly(false);
        mPlayer.setShowNavIcon(false);
        mPlayer.setScaleType("fitXY");
        // Default completion for ordered play. clickPlayType replaces this runnable when the play
        // mode is toggled.
        mPlayer.onComplete(new Runnable() {
            @Override
            public void run() {

                // The last-item toast is shown before the behind ad check, so the behind ad may
                // still appear after it.
                if (mPlayingPosition >= mAlbumDetailList.size() - 1) {
                    Toast.makeText(CourseAlbumDetailActivity.this, R.string.album_detail_last_item, Toast.LENGTH_LONG).show();

                }
                // The behind ad is still pending. Its report is stamped with the finished video's
                // nid. If the image file is missing, playback advances directly; otherwise the ad
                // shows and adBehindPlayOver advances later.
                if (!mIsBehindAdPlayOver && mPlayer != null) {
                    mBehindReport.report_stamp = System.currentTimeMillis();
                    mBehindReport.nid = mNId;
                    Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getStorageDirectory() + "/pic"
                            + File.separator + mBehindBean.video_ad_id);
                    File file = new File(FileUtils.getStorageDirectory() + "/pic"
                            + File.separator + mBehindBean.video_ad_id);
                    if (!file.exists()) {
                        // Advancing clears the old selection flag, moves the index forward and
                        // starts the new item. At the last index, nothing further plays.
                        if (mPlayingPosition < mAlbumDetailList.size() - 1) {
                            mAlbumDetailList.get(mPlayingPosition).mIsSelected = false;
                            mPlayingPosition += 1;
                            playVideo(mAlbumDetailList.get(mPlayingPosition));
                            mAlbumDetailList.get(mPlayingPosition).mIsSelected = true;
                        }
                    } else {
                        mPlayer.setAD(bitmap, mBehindBean.video_ad_duration,
                                mBehindBean.video_ad_link, false);
                        mBehindReport.play_success = 1;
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
        // Of these statistics hooks, only the play-list tap does anything: it scrolls the
        // horizontal list toward the current item.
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
                if (mHorizontalRecycler != null) {
                    // Scrolls to one past the playing index, the same offset playVideo uses for
                    // both lists.
                    mHorizontalRecycler.smoothScrollToPosition(mPlayingPosition + 1);
                }
            }

            @Override
            public void onClickAudio(boolean isPortrait) {

            }

            @Override
            public void onClickExitAudio(boolean isPortrait) {

            }
        });
        mListView = (ListView) findViewById(R.id.list_device);
        // The header and footer are added without data objects, so tapping either row makes
        // getItem return null in the click listener below. The footer holds the search indicator.
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_device_list_header_view_1, null);
        mListView.addHeaderView(headerView);
        View footerView = LayoutInflater.from(this).inflate(R.layout.item_device_list_footer_view, null);
        mLayoutSearch = (LinearLayout) footerView.findViewById(R.id.layout_search);
        mTxtSearch = (TextView) footerView.findViewById(R.id.txt_search);
        mImgSearch = (ImageView) footerView.findViewById(R.id.img_search);
        // mAnimation and mAdapter belong to PlayerBaseActivity. The adapter must be set after the
        // header and footer are added.
        mImgSearch.setAnimation(mAnimation);
        mListView.addFooterView(footerView);
        mListView.setAdapter(mAdapter);
        mListView.setDivider(null);
        mAdapter.notifyDataSetChanged();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PlayerBaseActivity.DeviceDisplayItem item = (PlayerBaseActivity.DeviceDisplayItem) parent.getAdapter().getItem(position);
                // A null item comes from the header or footer row, and tapping it restarts the
                // device search.
                if (item == null) {
                    mService.getControlPoint().search();
                    searching(true);
                    return;
                }
                // A placeholder row with mNoDevice text also restarts the search, but processing
                // continues with its display, which may be null.
                if (!TextUtils.isEmpty(item.mNoDevice)) {
                    mService.getControlPoint().search();
                    searching(true);
                }
                mLastestDisplay = item.mDisplay;
                if (mLastestDisplay != null) {
                    // Tapping the device that is already in use reuses its controller with the
                    // current URL. Any other device gets a new DMCControl, which first queries its
                    // protocol info.
                    if (mDMCControl != null && mDisplay.equals(mLastestDisplay)) {
                        mDMCControl.setUri(mUrl);
                        mDMCControl.rePlayControl();
                    } else {
                        mDisplay = mLastestDisplay;
                        mDMCControl = new DMCControl(CourseAlbumDetailActivity.this, CourseAlbumDetailActivity.this,
                                mLastestDisplay, mService, mUrl);
                        mDMCControl.getProtocolInfos();
                    }
                    // The local position is saved so getPosition can seek the renderer to it once
                    // the remote track reports a duration.
                    mCurrentPosition = mPlayer.getCurrentPosition();
                    // The -1 offset accounts for the header row, turning a list position into an
                    // index into mItem.
                    mSelectPosition = position - 1;
                    setSelectStatus(3);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setData(intent);
    }

    /**
     * Reads the album selection from the intent, builds the label arrays, chooses the remembered
     * video, sets the title, and starts loading.
     */
    private void setData(Intent intent) {
        // Reloads the history stored under "album_record" by saveRecord, so the start video
        // reflects the latest saved progress.
        mRecordList.clear();
        mRecordList.addAll(PreferencesStorageUtil.getListValue(this, "album_record", mRecordList));
        if (intent != null) {
            mAId = intent.getIntExtra(AID, -1);
            mTId = intent.getIntExtra(TID, -1);
            mCategoryName = intent.getStringExtra(CATEGORY_NAME);
            mChannelNameCN = intent.getStringExtra(CHANNEL_NAME_CN);
            mChannelNameEN = intent.getStringExtra(CHANNEL_NAME_EN);
            // detail_from indexes Constants.DETAIL_FROM directly and defaults to Constants.OTHERS.
            int from = intent.getIntExtra("detail_from", Constants.OTHERS);
            mValues = new String[]{Constants.DETAIL_FROM[from], "轮播类", mCategoryName, "", "", ""};
            mPlayValues = new String[]{"轮播类", mCategoryName, "", "", ""};
            // For every source except 7, the start video is the one remembered for this album;
            // when no record matches, mVId keeps its earlier value.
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
            // The channel title is used only when both channel names are present. Otherwise only
            // the favourite album gets a preset title, and the list response sets the real title
            // later.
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

            // Normal albums load at once. The favourite album loads only for a logged-in user; a
            // later login broadcast calls getList again.
            if (mAId >= 0) {
                getList(mAId);
            } else if (mAId == Constants.FAV_AID) {
                if (UserUtils.isUserLogin(this)) {
                    getList(mAId);
                }
            }
        }
    }

    /**
     * Appends one line with the name, English name, id and category to id.txt in a folder under
     * external storage, and only when that storage is mounted. mkdir creates a single directory
     * level.
     */
    private void saveInfoToSD(String name, String enName, int id, String categoryName) {
        StringBuffer sb = new StringBuffer();
        sb.append("机构名称:" + name + ", 机构英文名：" + enName + ", id:" + id + ", 分类:" + categoryName + "\n");
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(SDCARD_ROOT + File.separator + "机构" + File.separator);
            if (!dir.exists()) {
                dir.mkdir();
            }
            try {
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

    /**
     * Registers the collect-result receiver, the login receiver and the network observer. All
     * three are removed in onDestroy.
     */
    private void setBroadReceiver() {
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

        mReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // A login broadcast makes MyReceiver reload the list, which lets the favourite album
        // appear once the user logs in.
        intentFilter.addAction("com.playplus.pb.action.login");
        registerReceiver(mReceiver, intentFilter);

        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction("cn.playplus.pb.action.praise.success");
        actionFilter.addAction("cn.playplus.pb.action.delete.praise.success");
        actionFilter.addAction("cn.playplus.pb.action.praise.error");
        actionFilter.addAction("cn.playplus.pb.action.delete.praise.error");
        actionFilter.addAction("cn.playplus.pb.action.collection.success");
        actionFilter.addAction("cn.playplus.pb.action.collection.error");
        registerReceiver(mUserActionReceiver, actionFilter);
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

    @Override
    public void selectDevice() {
        if (mPortrait) {
        }
        mLayoutList.setVisibility(View.VISIBLE);
        onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mLayoutList.getVisibility() == View.VISIBLE) {
                mLayoutList.setVisibility(View.GONE);
                onResume();
            } else if (!mPortrait) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                finish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void getPosition(String TrackDuration, String RelTime) {
        if (mPlayer.getIsDLNA()) {
            int realTime = getRealTime(RelTime) * 1000;
            int duration = getRealTime(TrackDuration) * 1000;
            mPlayer.seekTo(realTime, duration);
            if (realTime < duration) {
                mPlayContinuous = true;
            }
            if (duration > 0 && mDMCControl != null) {
                // The pending local position is sent once, and only after the renderer reports a
                // duration above 0.
                if (mCurrentPosition > 0) {
                    mDMCControl.seekBarPosition(secToTime(mCurrentPosition / 1000));
                    mCurrentPosition = 0;
                }
                // When the remote position reaches the duration, the queue advances.
                // mPlayContinuous blocks repeat advances on the following polls until a poll shows
                // a position below the duration again.
                if (realTime >= duration && mPlayContinuous) {
                    dlnaItemPlay();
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
     * Advances casting after a track ends. Ordered play moves to the next item, sends its URL to
     * the renderer and updates the local views through playVideo. At the last item, casting stops
     * with a toast. Single play restarts the same URL.
     */
    private void dlnaItemPlay() {
        if (mIsOrderPlay) {
            if (mPlayingPosition < mAlbumDetailList.size() - 1) {
                mPlayContinuous = false;
                mAlbumDetailList.get(mPlayingPosition).mIsSelected = false;
                mPlayingPosition += 1;
                AlbumDetailItemBean bean = mAlbumDetailList.get(mPlayingPosition);
                bean.mIsSelected = true;
                mUrl = bean.full_video_other_mp4;
                if (TextUtils.isEmpty(mUrl)) {
                    mUrl = bean.full_video_mp4;
                }
                if (mDMCControl == null) {
                    mDMCControl = new DMCControl(this, this,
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
                Toast.makeText(this, R.string.album_detail_last_item, Toast.LENGTH_LONG).show();
            }
        } else {
            if (mDMCControl == null) {
                mDMCControl = new DMCControl(this, this,
                        mLastestDisplay, mService, mUrl);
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
    public void getVolume(int current) {

    }

    @Override
    public void setVolume(int volume) {

    }

    @Override
    public void dlnaPlay(String trackURI) {
        if (mPlayer == null) {
            mPlayer = new GiraffePlayer(this, this, "album_detail", this, this);
        }
        setSelectStatus(2);
        mPlayer.setDLNA(true);
        mPlayer.pause();
        mPlayer.dlnaStart(trackURI);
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
    public void dlnaStop(boolean needResume) {

    }

    /**
     * Writes a connection status into the chosen device row. The adapter is refreshed even when no
     * row is chosen.
     */
    private void setSelectStatus(int status) {
        if (mSelectPosition >= 0 && mSelectPosition < mItem.size()) {
            mItem.get(mSelectPosition).setConnectStatus(status);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void searching(boolean searching) {
        super.searching(searching);
        if (mLayoutSearch != null) {
            if (searching) {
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

    /**
     * Asks before playing over mobile data. The dialog is built once and reused. It cannot be
     * cancelled, so playback stays paused until one of its buttons is tapped. Exceptions are
     * swallowed.
     */
    private void showContinueDialog() {
        try {
            if (continueDialog == null) {
                continueDialog = new AlertDialog.Builder(this).create();
                // The dialog is shown before its window content is replaced, so the custom layout
                // is set on a window that already exists.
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
                        // Confirming turns the prompt off for this instance. A player still at
                        // position 0 never started, so it is started explicitly and the play is
                        // counted.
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
                        continueDialog.dismiss();
                        if (mPlayer != null) {
                            mPlayer.onPause();
                        }
                    }
                });
            }
            // A reused dialog is shown again only if it is not already on screen.
            if (!continueDialog.isShowing()) {
                continueDialog.show();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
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
    }

    /**
     * Reports a playback error for the current URL and video. Timeouts keep their own code, and
     * every other error is sent as ERROR_COMMON. Exceptions are swallowed.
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
        saveRecord();
        if (mPlayer != null) mPlayer.onDestroy();
        if (mDMCControl != null) {
            mDMCControl.stop();
            mDMCControl = null;
        }
        Picasso.with(this).cancelTag(this);
        dismissProgressDialog();
        unregisterReceiver(mUserActionReceiver);
        unregisterReceiver(mReceiver);
        NetWorkBroadcastReceiver.unRegisterObserver(netWorkChangeObserver);
        // Caches the ad progress by album, so reopening the same album in this process skips ads
        // that were already completed.
        Utils.mAlbumADMap.put(mAId, mAdRecord);
        // A report still stamped above 0 has not been uploaded yet. adFrontPlayOver and
        // adBehindPlayOver reset the stamp after their own upload, which keeps a report from being
        // sent twice.
        if (mFrontReport != null && mFrontReport.report_stamp > 0) {
            NetEngine.getInstance().uploadVideoADInfo(this, mFrontReport);
        }
        if (mBehindReport != null && mBehindReport.report_stamp > 0) {
            NetEngine.getInstance().uploadVideoADInfo(this, mBehindReport);
        }
        super.onDestroy();
    }

    /**
     * 记录视频的观看历史，一个专辑的观看历史只保存一条信息，保存的是最新的一条。如果当前视频已经播放完，
     * 那么保存下一条，并且还要保存AId,VId,NId
     */
    private void saveRecord() {
        if (mAlbumDetailList.size() > 0) {
            boolean isNeedRecord = true;
            boolean hasThisAlbum = false;
            boolean change = false;
            // For example, in a list of 5 at index 2 with less than SURPLUS_TIME left, index 3 is
            // saved. At index 4, the last one, the record resets to the first video instead.
            if (mPlayer != null && mPlayer.getCurrentPosition() > 0
                    && mPlayer.getDuration() - mPlayer.getCurrentPosition() < Constants.SURPLUS_TIME) {
                //说明已经播放完成
                if (mPlayingPosition < mAlbumDetailList.size() - 1) {
                    //说明还有下一个
                    mPlayingPosition += 1;
                } else {
                    //说明播放完成
                    isNeedRecord = false;
                }
            }
            // An existing record for this album is moved to the front with the new ids, so the
            // stored list stays ordered from most recent to oldest.
            for (int i = 0; i < mRecordList.size(); i++) {
                AlbumRecord record = mRecordList.get(i);
                if (mAId == record.mAId) {
                    if (!isNeedRecord) {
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
            // A first record for this album uses index 0 when the album was finished, and the
            // playing index otherwise.
            if (!hasThisAlbum) {
                int i = 0;
                if (isNeedRecord) {
                    i = mPlayingPosition;
                }
                AlbumRecord record = new AlbumRecord();
                AlbumDetailItemBean bean = mAlbumDetailList.get(i);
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
            if (!mPlayer.getIsDLNA() && mLayoutList.getVisibility() != View.VISIBLE
                    && (mPopuWindow == null || (mPopuWindow != null && !mPopuWindow.isShowing()))) {
                if (mIsFrontAdPlayOver) {
                    mPlayer.onResume();
                }
            }
            mPlayer.resumeTimer();
        }
        MobclickAgent.onResume(this);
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

    /**
     * Picks up the cached ad progress or starts a fresh one, requests ads only if some ad is still
     * outstanding, and always requests the video list. Both branches do the same thing for a
     * normal id and for the favourite id.
     */
    private void getList(int id) {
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
                // The player is paused before the ad request, so the video cannot start before
                // adCallback decides about the front ad.
                if (mPlayer != null) mPlayer.onPause();
                NetEngine.getInstance().getVideoAlbumDetailADList(this, mAId, adCallback);
            }
            NetEngine.getInstance().getCourseItemList(this, id, 0, mGetListCallBack);
        } else if (id == Constants.FAV_AID) {
            if (mAdRecord.behindSuccess && mAdRecord.frontSuccess) {
                mIsFrontAdPlayOver = true;
                mIsBehindAdPlayOver = true;
            } else {
                if (mPlayer != null) mPlayer.onPause();
                NetEngine.getInstance().getVideoAlbumDetailADList(this, mAId, adCallback);
            }
            NetEngine.getInstance().getCourseItemList(this, id, 0, mGetListCallBack);
        }

    }

    /**
     * Starts an item given either as a fetched VideoBean or as a list item. It requires
     * mPlayingPosition to point at that item and an adapter to be set, because it reads both
     * before looking at the object.
     */
    private void playVideo(final Object obj) {
        if (obj != null && mRecyclerView.getAdapter().getItemCount() > 0) {
            // Both lists scroll to one past the playing index, and both adapters refresh with the
            // playing item as their header.
            mRecyclerView.smoothScrollToPosition(mPlayingPosition + 1);
            mHorizontalRecycler.smoothScrollToPosition(mPlayingPosition + 1);
            final AlbumDetailItemBean headerBean = mAlbumDetailList.get(mPlayingPosition);
            mAlbumDetailAdapter.notifyData(mAlbumDetailList, headerBean);
            mHorizontalAdapter.notifyData(mAlbumDetailList);

            // The ids used by reports are taken from the list item at mPlayingPosition, even when
            // a VideoBean is passed in.
            mVId = headerBean.video_id;
            mNId = headerBean.nid;
            mPlayer.setFullScreenOnly(false);
            mPlayer.setScaleType("fitXY");
            mViewBackground.setVisibility(View.GONE);
            // A VideoBean prefers its alternate URL over its plain one. On error, it switches once
            // to the plain URL and shows an error status if that fails too.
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
                mPlayer.onError(new GiraffePlayer.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) {
                        if (NetUtils.isNetworkAvailable(CourseAlbumDetailActivity.this)) {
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
                // A list item gets a VideoBean built from its captions only, so the subtitles
                // still work without a fetched bean.
                final AlbumDetailItemBean bean = (AlbumDetailItemBean) obj;
                VideoBean videoBean1 = new VideoBean();
                videoBean1.setCaption_cn(bean.caption_cn);
                videoBean1.setCaption_en(bean.caption_en);
                mPlayer.setSRT(videoBean1);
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
                        if (NetUtils.isNetworkAvailable(CourseAlbumDetailActivity.this)) {
                            upLoadError(what, extra);
                            // For example, with an alternate URL U1 and a plain URL U2, the first
                            // error switches to U2. A second error finds mUrl equal to U2 and
                            // shows the status. An empty mUrl goes straight to the status.
                            if (!TextUtils.isEmpty(mUrl) && !mUrl.equals(bean.full_video_mp4)) {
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

            // The URL is set before any play decision, so the continue dialog's confirm button can
            // start it with mPlayer.play(mUrl).
            mPlayer.setUrl(mUrl);
            if (NetUtils.isNetworkAvailable(CourseAlbumDetailActivity.this)) {
                // On mobile data while the prompt is still wanted, playback waits on the continue
                // dialog and only the dialog counts the play.
                if (!NetUtils.isInWifiNetWork(CourseAlbumDetailActivity.this) && mIsNeedNetWorkTips) {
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
                    // A VideoBean plays with play() after setUrl, while a list item passes its URL
                    // to play directly. The play is counted only on this path.
                    if (obj instanceof VideoBean) {
                        mPlayer.play();
                    } else {
                        mPlayer.play(mUrl);
                    }
                    countPlay();
                }
            } else {
                // Without a network, the URL stays set but playback pauses behind an error status.
                if (mPlayer != null) {
                    mPlayer.onPause();
                    mPlayer.showStatus(mRes.getString(R.string.common_net_error));
                }
            }
        }
    }

    @Override
    public void onHeaderClick(AlbumDetailItemBean bean) {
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
                mService.getControlPoint().search();
                searching(true);
                break;
            case R.id.txt_go_to_course_detail:
                // The course detail link does nothing until the list has items, then opens the
                // playing item's detail screen.
                if (mAlbumDetailList.size() > 0) {
                    AlbumDetailItemBean bean = mAlbumDetailList.get(mPlayingPosition);
                    BannerBean bannerBean = new BannerBean();
                    bannerBean.setType_alias(bean.type_alias);
                    bannerBean.setNid(bean.nid);
                    StartActivityUtils.startActivity(this, bannerBean);
                }
                break;
        }
    }

    @Override
    public void onPopItem(int position) {
        recyclerItemClick(position);
    }


    /**
     * Handles a tap on a list item from either adapter or the popup.
     */
    private void recyclerItemClick(int position) {
        if (mPlayer != null) {
            if (!mPlayer.getIsDLNA()) {
                // Locally, tapping the playing item again does nothing unless the player is not
                // working, which lets a tap retry a failed item.
                if (position != mPlayingPosition || mPlayer.isPlayerNotFunctioning()) {
                    mAlbumDetailList.get(mPlayingPosition).mIsSelected = false;
                    mPlayingPosition = position;
                    AlbumDetailItemBean itemBean = mAlbumDetailList.get(mPlayingPosition);
                    itemBean.mIsSelected = true;
                    mUrl = TextUtils.isEmpty(itemBean.full_video_other_mp4) ?
                            itemBean.full_video_mp4 : itemBean.full_video_other_mp4;
                    playVideo(itemBean);
                    mAlbumDetailAdapter.notifyData(mAlbumDetailList, itemBean);
                }
            } else {
                // While casting, a different item is sent to the renderer by reusing or creating
                // the controller. Local playback does not start.
                if (position != mPlayingPosition) {
                    mAlbumDetailList.get(mPlayingPosition).mIsSelected = false;
                    mPlayingPosition = position;
                    AlbumDetailItemBean itemBean = mAlbumDetailList.get(mPlayingPosition);
                    itemBean.mIsSelected = true;
                    mUrl = TextUtils.isEmpty(itemBean.full_video_other_mp4) ?
                            itemBean.full_video_mp4 : itemBean.full_video_other_mp4;
                    if (mDMCControl == null) {
                        mDMCControl = new DMCControl(this, this,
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

    @Override
    public void adClick(String adLink, boolean isFrontAD) {
        mADLink = adLink;
        // The clicked ad decides which report is marked. mADLink, mIsYouZan and mIsNeedLogin are
        // kept so onActivityResult can finish the click after a login.
        if (isFrontAD) {
            mFrontReport.click_video_ad = 1;
            String adTitle = mFrontBean.video_ad_title;
            mIsYouZan = mFrontBean.video_ad_link_identity == 1;
            mIsNeedLogin = mFrontBean.video_ad_need_login == 1;
        } else {
            mBehindReport.click_video_ad = 1;
            String adTitle = mBehindBean.video_ad_title;
            mIsYouZan = mBehindBean.video_ad_link_identity == 1;
            mIsNeedLogin = mBehindBean.video_ad_need_login == 1;
        }
        // Ads that need login go through isUserLoginForResult. If the user is already logged in,
        // the link opens now; otherwise onActivityResult opens it after a login. Links without a
        // login requirement open at once, except that mIsYouZan links still need a logged-in user.
        if (mIsNeedLogin) {
            if (UserUtils.isUserLoginForResult(this, mADLoginReqId)) {
                if (mIsYouZan) {
                    MobclickAgent.onEvent(this, "13105");
                    Intent intent = new Intent(this, YouZanWebActivity.class);
                    intent.putExtra("url", adLink);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("url", adLink);
                    startActivity(intent);
                }
            }
        } else {
            if (mIsYouZan) {
                if (UserUtils.isUserLogin(this)) {
                    MobclickAgent.onEvent(this, "13105");
                    Intent intent = new Intent(this, YouZanWebActivity.class);
                    intent.putExtra("url", adLink);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", adLink);
                startActivity(intent);
            }
        }
    }

    @Override
    public void adFrontPlayOver() {
        mAdRecord.frontSuccess = true;
        mFrontReport.play_complete = 1;
        mIsFrontAdPlayOver = true;
        mFrontReport.nid = mFirstNid;
        NetEngine.getInstance().uploadVideoADInfo(this, mFrontReport);
        mFrontReport.report_stamp = 0;
    }

    @Override
    public void adBehindPlayOver() {
        if (mPlayer != null) {
            mPlayer.onADResume();
        }
        mBehindReport.play_complete = 1;
        mIsBehindAdPlayOver = true;
        mAdRecord.behindSuccess = true;
        NetEngine.getInstance().uploadVideoADInfo(this, mBehindReport);
        mBehindReport.report_stamp = 0;
        int playCount = UserUtils.getCount(this);
        if (playCount == 2 || playCount == 9) {
            mHandler.sendEmptyMessage(MSG_AUTO_REPLAY);
        }
        if (!mIsOrderPlay) {
            mPlayer.replay();
        } else {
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

    @Override
    public void clickPlayType() {
        if (mPlayer != null) {
            if (mIsOrderPlay) {
                mIsOrderPlay = false;
                Toast.makeText(this, R.string.album_detail_single, Toast.LENGTH_LONG).show();
                // Single mode replays the current item. If the behind ad's image is missing and
                // the count is 2 or 9, only the dialog message is sent and the video does not
                // replay.
                mPlayer.onComplete(new Runnable() {
                    @Override
                    public void run() {
                        if (!mIsBehindAdPlayOver && mPlayer != null) {
                            mBehindReport.report_stamp = System.currentTimeMillis();
                            mBehindReport.nid = mNId;
                            Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getStorageDirectory() + "/pic"
                                    + File.separator + mBehindBean.video_ad_id);
                            File file = new File(FileUtils.getStorageDirectory() + "/pic"
                                    + File.separator + mBehindBean.video_ad_id);
                            if (!file.exists()) {
                                int playCount = UserUtils.getCount(CourseAlbumDetailActivity.this);
                                if (playCount == 2 || playCount == 9) {
                                    mHandler.sendEmptyMessage(MSG_AUTO_REPLAY);
                                } else {
                                    mPlayer.replay();
                                }
                            } else {
                                mPlayer.setAD(bitmap, mBehindBean.video_ad_duration,
                                        mBehindBean.video_ad_link, false);
                                mBehindReport.play_success = 1;
                            }
                        } else {
                            mPlayer.replay();
                        }
                    }
                });
            } else {
                mIsOrderPlay = true;
                Toast.makeText(this, R.string.album_detail_order, Toast.LENGTH_LONG).show();
                // Ordered mode matches the default runnable from setupView, except that a count of
                // 2 or 9 sends the dialog message instead of advancing when the ad image is
                // missing.
                mPlayer.onComplete(new Runnable() {
                    @Override
                    public void run() {
                        if (mPlayingPosition >= mAlbumDetailList.size() - 1) {
                            Toast.makeText(CourseAlbumDetailActivity.this, R.string.album_detail_last_item, Toast.LENGTH_LONG).show();

                        }
                        if (!mIsBehindAdPlayOver && mPlayer != null) {
                            mBehindReport.report_stamp = System.currentTimeMillis();
                            mBehindReport.nid = mNId;
                            Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getStorageDirectory() + "/pic"
                                    + File.separator + mBehindBean.video_ad_id);
                            File file = new File(FileUtils.getStorageDirectory() + "/pic"
                                    + File.separator + mBehindBean.video_ad_id);
                            if (!file.exists()) {
                                int playCount = UserUtils.getCount(CourseAlbumDetailActivity.this);
                                if (playCount == 2 || playCount == 9) {
                                    mHandler.sendEmptyMessage(MSG_AUTO_REPLAY);
                                } else {
                                    if (mPlayingPosition < mAlbumDetailList.size() - 1) {
                                        mAlbumDetailList.get(mPlayingPosition).mIsSelected = false;
                                        mPlayingPosition += 1;
                                        playVideo(mAlbumDetailList.get(mPlayingPosition));
                                        mAlbumDetailList.get(mPlayingPosition).mIsSelected = true;
                                    }
                                }
                            } else {
                                mPlayer.setAD(bitmap, mBehindBean.video_ad_duration,
                                        mBehindBean.video_ad_link, false);
                                mBehindReport.play_success = 1;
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


    @Override
    public void clickCollect() {
        if (mAlbumDetailList.size() > 0 && UserUtils.isUserLogin(this)) {
            if (NetUtils.isNetworkAvailable(this)) {
                AlbumDetailItemBean bean = mAlbumDetailList.get(mPlayingPosition);
                NetEngine netEngine = NetEngine.getInstance();
                CollectionInfo info = new CollectionInfo();
                info.setFlag_name("collection");
                info.setEntity_id(bean.nid);
                info.setUid(UserUtils.getUid(this));
                if (bean.collection == 0) {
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
                mAlbumDetailAdapter.notifyData(mAlbumDetailList.get(mPlayingPosition));
            } else {
                Toast.makeText(this, R.string.common_net_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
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

    /**
     * The null check keeps repeated onResume calls from registering a second receiver;
     * unMyRegisterBroadcastReceiver clears the field so the next resume registers again.
     */
    public void MyRegisterBroadcastReceiver() {
        if (myShowShareInfoBroadcastReceiver != null) {
            return;
        }
        myShowShareInfoBroadcastReceiver = new MyShowShareInfoBroadcastReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_SHOW_SHARE_INFO);
        //注册广播
        registerReceiver(myShowShareInfoBroadcastReceiver, myIntentFilter);
    }

    //解除注册广播
    public void unMyRegisterBroadcastReceiver() {
        if (myShowShareInfoBroadcastReceiver != null) {
            unregisterReceiver(myShowShareInfoBroadcastReceiver);
            myShowShareInfoBroadcastReceiver = null;
        }
    }

    /**
     * Handles the share-info broadcast while this screen is in front. It forces portrait, pauses a
     * playing video and asks MainActivity to show and later close its share popup over this
     * activity.
     */
    public class MyShowShareInfoBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_SHOW_SHARE_INFO)) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.onPause();
                }
                MainActivity.mainActivity.showPopUpShareInfoDialog(
                        CourseAlbumDetailActivity.this,
                        MainActivity.mainActivity.sharePopUpInfoBean);
                // 延时后自动关闭弹窗
                MainActivity.mainActivity.handlerPopUpShareInfo.sendEmptyMessageDelayed(
                        11,
                        MainActivity.mainActivity.delayPopUpCloseTime);
            }
        }
    }

    /**
     * Reloads the album list after a login broadcast, using the current mAId.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.playplus.pb.action.login":
                    getList(mAId);
                    break;
            }
        }
    }
}
