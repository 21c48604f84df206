/*
 * Shows an organization's or album's videos in a list and plays them in an embedded GiraffePlayer,
 * with optional casting to a network display through DMCControl. setData reads the intent extras
 * and the saved play records to pick the album and starting video, getList requests the ad config
 * and the detail list, and mGetListCallBack fills mAlbumDetailList, builds the
 * MechanismDetailAdapter and hands the chosen item to playVideo. mPlayingPosition is the shared
 * cursor into mAlbumDetailList: completion runnables, ad callbacks, DLNA position reports and list
 * taps all move it and the items' mIsSelected flags together. Front and behind ads hold playback
 * back through mIsFrontAdPlayOver and mIsBehindAdPlayOver. onDestroy saves the resume record, the
 * per-album ad record and any ad reports not yet uploaded.
 */
package cn.zensaren.zensaren.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import cn.zensaren.zensaren.model.ShareBean;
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
import cn.zensaren.zensaren.ui.adapter.MechanismDetailAdapter;
import cn.zensaren.zensaren.utils.FileUtils;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.NetUtils;
import cn.zensaren.zensaren.utils.PreferencesStorageUtil;
import cn.zensaren.zensaren.utils.StartActivityUtils;
import cn.zensaren.zensaren.utils.UserUtils;
import cn.zensaren.zensaren.utils.Utils;
import cn.zensaren.zensaren.view.PageShareDialog;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tcking.github.com.giraffeplayer.GiraffePlayer;
import tcking.github.com.giraffeplayer.VideoBean;

/**
 * 机构数据的展示界面
 */
public class MechanismDetailActivity extends PlayerBaseActivity implements GiraffePlayer.OnInfoListener, GiraffePlayer.StatusListener, DMCControl.DMCControlListener, MechanismDetailAdapter.CallBack,View.OnClickListener, GiraffePlayer.ADListener {

    /**
     * Intent extra key for the album id. Its value is "nid", but what it reads goes into mAId, not
     * mNId.
     */
    public static final String AID = "nid";
    /**
     * Intent extra key for the starting video id. setData reads it only when detail_from is 7;
     * every other source takes the video from the saved play record.
     */
    public static final String VID = "vid";
    /**
     * The message mHandler receives to show the recommend dialog. handleMessage never checks what,
     * so any message would show it.
     */
    private static final int MSG_AUTO_REPLAY = 0;
    private GiraffePlayer mPlayer;
    private Configuration mConfiguration;
    private PopupWindow mPopuWindow;
    private String mUrl;
    private int mVId;
    private int mNId;
    private String[] mValues;
    private String[] mPlayValues;
    private TextView mTxtTitle;
    private TextView mTxtGoToCourseDetail;
    private ProgressBar mProgressBar;
    private ImageView mImgRefresh;
    private LinearLayout mLayoutList;
    private ListView mListView;
    private ImageView mImgSearch;
    private TextView mTxtSearch;
    private DrawerLayout mLayoutDrawer;
    private View mViewBackground;
    /**
     * Row index in the device ListView with the header row removed (position - 1), for the display
     * chosen for casting. -1 means none yet, and setSelectStatus skips any index outside mItem.
     */
    private int mSelectPosition = -1;
    /**
     * Cursor into mAlbumDetailList for the item playing now. Each next-item path checks it against
     * size() - 1 before adding one, so it never passes the last index.
     */
    private int mPlayingPosition = 0;
    private Resources mRes;
    /**
     * Local playback position in ms, saved when casting starts. getPosition seeks the remote
     * device to it on the first report that has a total, then sets it back to 0 so the seek
     * happens once.
     */
    private long mCurrentPosition;
    private ImageView ivBack;
    /**
     * Set by onConfigurationChanged. onKeyDown uses it to choose between forcing portrait and
     * finishing.
     */
    private boolean mPortrait = true;
    private List<AlbumDetailItemBean> mAlbumDetailList = new ArrayList<>();
    /**
     * Resume records loaded from the preferences key "album_record". saveRecord moves this album's
     * record to index 0 and writes the list back.
     */
    private List<AlbumRecord> mRecordList = new ArrayList<>();
    /**
     * Stops DLNA auto-advance from firing twice. dlnaItemPlay clears it, so repeated end-of-media
     * reports are ignored, and getPosition sets it again once the new item reports curPosition
     * below totalPosition.
     */
    private boolean mPlayContinuous = true;
    private String SDCARD_ROOT = Environment.getExternalStorageDirectory().toString();
    private AlertDialog continueDialog;
    private MechanismDetailAdapter.OnCourseClickListener onCourseClickListener;
    /**
     * Per-album ad state taken from Utils.mAlbumADMap by mAId and put back in onDestroy. A slot
     * whose frontSuccess or behindSuccess is true is not fetched or shown again on a later visit.
     */
    private ADRecording mAdRecord;
    private MyReceiver mReceiver;
    /**
     * Both come from the intent. typeAlias 801 selects list kind 1, the organization_ share fields
     * and the contents list; any other value selects kind 2, the album share fields and the videos
     * list.
     */
    int uid;
    int typeAlias;
    AlbumDetailItemBean currentItemBean;
    private ImageView iv_item_course_tips_single_image_play,iv_item_course_tips_single_image;
    /**
     * Detail result from the last list response, or null after a failed parse. Broadcast handlers
     * change its counters in place and push it back to the adapter.
     */
    AlbumDetailResultBean mechanismBean;
    public MyShowShareInfoBroadcastReceiver myShowShareInfoBroadcastReceiver;
    /**
     * Handles the ad config response. For each slot that mAdRecord does not yet mark as
     * successful, it stores the ad bean and prepares a report; an empty slot is marked over and
     * successful. A slot already successful is only marked over. An unparseable response goes to
     * onFail.
     */
    NetWorkCallBack adCallback = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            VideoDetailADBean bean = GsonUtil.fromJson(response, VideoDetailADBean.class);
            if (bean == null) {
                onFail(response);
                return;
            }
            // Front slot. When the bean is absent, or its image file is not on disk, the front ad
            // counts as over and onADResume lets the video continue.
            if (!mAdRecord.frontSuccess) {
                mFrontBean = bean.front_ad;
                if (mFrontBean == null) {
                    mAdRecord.frontSuccess = true;
                    mIsFrontAdPlayOver = true;
                    if (mPlayer != null) {
                        mPlayer.onADResume();
                    }
                } else {
                    // The report stamp set here is what lets onDestroy upload the report if
                    // adFrontPlayOver never runs.
                    mFrontReport = new VideoADReport();
                    mFrontReport.album_id = mAId;
                    mFrontReport.report_stamp = System.currentTimeMillis();
                    mFrontReport.video_ad_id = mFrontBean.video_ad_id;
                    mFrontReport.video_ad_zone = 2;
                    // The ad image is read from a local pic folder under a file named by
                    // video_ad_id. The ad is shown only when that file exists; an absent file
                    // skips the ad rather than loading it.
                    File file = new File(FileUtils.getStorageDirectory() + "/pic" + File.separator + mFrontBean.video_ad_id);
                    if (file.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getStorageDirectory() + "/pic" + File.separator + mFrontBean.video_ad_id);
                        if (mPlayer != null) {
                            // On Wi-Fi the ad is set at once, otherwise it is only preset. In both
                            // cases play_success becomes 1.
                            if (NetUtils.isInWifiNetWork(MechanismDetailActivity.this)) {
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
            // The behind ad is only recorded here. The onComplete runnables show it later, reading
            // mBehindBean and mBehindReport while mIsBehindAdPlayOver is false.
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
            if (mPlayer != null) {
                mPlayer.onADResume();
            }
        }
    };
    private VideoADReport mFrontReport;
    private VideoADReport mBehindReport;
    private boolean mIsOrderPlay = true;
    private VideoDetailADItemBean mFrontBean;
    private VideoDetailADItemBean mBehindBean;
    private UserActionReceiver mUserActionReceiver;
    /**
     * True until the user confirms playing on mobile data in showContinueDialog. While true,
     * starting or switching to a mobile network pauses playback and asks.
     */
    private boolean mIsNeedNetWorkTips = true;
    private RelativeLayout mLayoutTitle;
    private int mAId;
    private RecyclerView mRecyclerView;
    private MechanismDetailAdapter mAlbumDetailAdapter;
    private boolean mIsGetInfo = false;
    private LinearLayout mLayoutSearch;
    //分享具体代码
    public PageShareDialog dialog;

    /**
     * On a network change: a mobile network while tips are still needed pauses and asks; Wi-Fi, or
     * mobile after consent, resumes only once the front ad is over; no network pauses and shows
     * the network error status.
     */
    private NetWorkBroadcastReceiver.NetWorkChangeObserver netWorkChangeObserver =
            new NetWorkBroadcastReceiver.NetWorkChangeObserver() {
                @Override
                public void onNetTypeChange(boolean isWifi) {
                    if (NetUtils.isNetworkAvailable(MechanismDetailActivity.this)) {
                        if (!isWifi && mIsNeedNetWorkTips) {
                            if (mPlayer != null) {
                                mPlayer.onPause();
                            }
                            showContinueDialog();
                        } else {
                            if (mPlayer != null && mIsFrontAdPlayOver) {
                                mPlayer.onResume();
                            }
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
     * onResume and the network observer resume local playback only when this is true, so the video
     * does not run under a front ad that is still showing.
     */
    private boolean mIsFrontAdPlayOver = false;
    /**
     * While false, the completion runnables try the behind ad before moving on. Every path that
     * gives up on the behind ad sets it true.
     */
    private boolean mIsBehindAdPlayOver = false;
    /**
     * nid of the item first shown from the list response. It is copied into the front ad report
     * both when the list arrives and when the front ad ends.
     */
    private int mFirstNid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mechanism_detail);

        setupView();

        setData(getIntent());

        setBroadReceiver();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_activity_back:
            case R.id.ivBack:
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


    /**
     * Finds the views and builds the GiraffePlayer with this activity as its info, status, DMC and
     * ad listener. It then installs the order-play completion runnable, wires the device ListView
     * and creates the share, collect and praise listener that the adapter receives.
     */
    private void setupView() {

        mRes = getResources();

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        iv_item_course_tips_single_image = (ImageView) findViewById(R.id.iv_item_course_tips_single_image);
        iv_item_course_tips_single_image_play = (ImageView) findViewById(R.id.iv_item_course_tips_single_image_play);

        findViewById(R.id.img_activity_back).setOnClickListener(this);
        mLayoutTitle = (RelativeLayout) findViewById(R.id.layout_title);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_loading);
        mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mTxtGoToCourseDetail = (TextView) findViewById(R.id.txt_go_to_course_detail);
        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        mImgRefresh = (ImageView) findViewById(R.id.img_refresh);
        mViewBackground = findViewById(R.id.background);
        mListView = (ListView) findViewById(R.id.list_device);
        mLayoutList = (LinearLayout) findViewById(R.id.layout_device_list);
        mRecyclerView=(RecyclerView)findViewById(R.id.album_details);
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        imgBack.setOnClickListener(this);
        mImgRefresh.setOnClickListener(this);
        mTxtGoToCourseDetail.setOnClickListener(this);

        mPlayer = new GiraffePlayer(this, this, "album_detail", this,this);
        mPlayer.setFullScreenOnly(false);
        mPlayer.setShowNavIcon(false);
        mPlayer.setScaleType("fitXY");
        // Default completion runnable, matching order-play mode. It warns at the last item, then
        // shows the pending behind ad if its image file exists, and otherwise advances. Example:
        // with 3 items at index 1 and no ad, it clears item 1's flag, moves to 2 and plays it; at
        // index 2 only the toast shows.
        mPlayer.onComplete(new Runnable() {
            @Override
            public void run() {
                if (mPlayingPosition >= mAlbumDetailList.size() - 1) {
                    Toast.makeText(MechanismDetailActivity.this, R.string.album_detail_last_item, Toast.LENGTH_LONG).show();
                }
                if (!mIsBehindAdPlayOver && mPlayer != null) {
                    // The stamp is set before the file check, so onDestroy uploads this report
                    // even when the ad was not shown.
                    mBehindReport.report_stamp = System.currentTimeMillis();
                    mBehindReport.nid = mNId;
                    Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getStorageDirectory() + "/pic" + File.separator + mBehindBean.video_ad_id);
                    File file = new File(FileUtils.getStorageDirectory() + "/pic" + File.separator + mBehindBean.video_ad_id);
                    if (file.exists()) {
                        mPlayer.setAD(bitmap, mBehindBean.video_ad_duration, mBehindBean.video_ad_link, false);
                        mBehindReport.play_success = 1;
                    } else {
                        // The image file is absent: the next item plays without the ad, and
                        // mIsBehindAdPlayOver stays false, so the next completion tries the ad
                        // again.
                        if (mPlayingPosition < mAlbumDetailList.size() - 1) {
                            // The selection flag moves with the cursor. playVideo runs before the
                            // new flag is set, so the adapter refresh inside it sees the old item
                            // unflagged and the new one not yet flagged.
                            mAlbumDetailList.get(mPlayingPosition).mIsSelected = false;

                            mPlayingPosition = mPlayingPosition + 1;

                            playVideo(mAlbumDetailList.get(mPlayingPosition));

                            mAlbumDetailList.get(mPlayingPosition).mIsSelected = true;
                        }
                    }
                } else {
                    if (mPlayingPosition < mAlbumDetailList.size() - 1) {
                        mAlbumDetailList.get(mPlayingPosition).mIsSelected = false;

                        mPlayingPosition = mPlayingPosition + 1;

                        playVideo(mAlbumDetailList.get(mPlayingPosition));

                        mAlbumDetailList.get(mPlayingPosition).mIsSelected = true;
                    }
                }
            }
        });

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

            }

            @Override
            public void onClickAudio(boolean isOn) {

            }

            @Override
            public void onClickExitAudio(boolean isOn) {

            }
        });

        // The header is added before the adapter is set, so every device row sits one position
        // lower; onItemClick stores position - 1 for that reason.
        mListView = (ListView) findViewById(R.id.list_device);

        View headerView = LayoutInflater.from(this).inflate(R.layout.item_device_list_header_view_1, null);

        mListView.addHeaderView(headerView);

        final View footerView = LayoutInflater.from(this).inflate(R.layout.item_device_list_footer_view, null);

        // Footer row views for the search state. searching() shows, hides and relabels them.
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
                // A null item, as the footer gives, restarts the device search. A row carrying
                // mNoDevice text also restarts it, and then goes on to check its display.
                DeviceDisplayItem item = (DeviceDisplayItem) parent.getAdapter().getItem(position);
                if (item == null) {
                    // footer view
                    mService.getControlPoint().search();
                    searching(true);

                } else {
                    if (!TextUtils.isEmpty(item.mNoDevice)) {
                        mService.getControlPoint().search();
                        searching(true);
                    }
                    mLastestDisplay = item.mDisplay;

                    // Casting to the same display reuses mDMCControl with the new URL. A different
                    // display gets a new DMCControl that starts by requesting protocol infos. The
                    // local position is saved for getPosition, and the row gets status 3.
                    if (mLastestDisplay != null) {
                        if (mDMCControl != null && mDisplay.equals(mLastestDisplay)) {
                            mDMCControl.setUri(mUrl);
                            mDMCControl.rePlayControl();
                        } else {
                            mDisplay = mLastestDisplay;
                            mDMCControl = new DMCControl(MechanismDetailActivity.this, MechanismDetailActivity.this, mLastestDisplay, mService, mUrl);
                            mDMCControl.getProtocolInfos();
                        }
                        mCurrentPosition = mPlayer.getCurrentPosition();
                        mSelectPosition = position - 1;
                        setSelectStatus(3);
                    }
                }
            }
        });

        // Share builds a PageShareDialog for mAId and fills it through initShareData. Collect
        // toggles the album's collection, and praise always uses mAId, ignoring the nid it is
        // given.
        onCourseClickListener = new MechanismDetailAdapter.OnCourseClickListener() {
            @Override
            public void onShare() {
                MobclickAgent.onEvent(MechanismDetailActivity.this, "12009");
                dialog = new PageShareDialog(MechanismDetailActivity.this, false, mAId, "add_share_count");
                initShareData();
                dialog.show();
            }

            @Override
            public void onCollection(boolean isCollected) {

                MobclickAgent.onEvent(MechanismDetailActivity.this, "12008");
                collection(isCollected);
            }

            @Override
            public void onPraise(boolean isPraised, int nid) {
                praise(isPraised, mAId);
            }

            @Override
            public void onPlay(String url, boolean isVideo, int position) {

            }

            @Override
            public void onMoreClick() {

            }

            @Override
            public void onDelete(int nid) {

            }

        };
    }

    /**
     * Copies title, text, logo and link from mechanismBean into a ShareBean for the dialog, so it
     * needs dialog created first and a list response already stored. typeAlias 801 uses the
     * organization_ fields; any other value uses share_link, desc, zhuanji_logo and title.
     */
    private void initShareData() {
        ShareBean shareBean = new ShareBean();
        if (typeAlias == 801) {
            shareBean.setTitleUrl(mechanismBean.organization_share_link);
            shareBean.setText(mechanismBean.organization_desc);
            shareBean.setImageUrl(mechanismBean.organization_logo);
            shareBean.setUrl(mechanismBean.organization_share_link);
            shareBean.setTitle(mechanismBean.organization_name);

        } else {
            shareBean.setTitleUrl(mechanismBean.share_link);
            shareBean.setText(mechanismBean.desc);
            shareBean.setImageUrl(mechanismBean.zhuanji_logo);
            shareBean.setUrl(mechanismBean.share_link);
            shareBean.setTitle(mechanismBean.title);

        }

        dialog.setShareBean(shareBean);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setData(intent);
    }

    /**
     * Reads title, uid and type_alias, reloads the saved records, then picks the starting video.
     * Example: records hold {mAId 12, mVId 340}, and an intent with nid 12 and detail_from 3 gives
     * mVId 340. With no matching record, mVId keeps its old value (0 on first launch), which the
     * list callback treats as start from the first item.
     */
    private void setData(Intent intent) {
        mTxtTitle.setText(intent.getStringExtra("title"));
        uid = intent.getIntExtra("uid", -1);
        typeAlias = intent.getIntExtra("type_alias", -1);
        mRecordList.clear();
        mRecordList.addAll(PreferencesStorageUtil.getListValue(this, "album_record", mRecordList));
        if (intent != null) {
            mAId = intent.getIntExtra(AID, -1);
            int from = intent.getIntExtra("detail_from", Constants.OTHERS);
            // detail_from indexes Constants.DETAIL_FROM and defaults to Constants.OTHERS. The list
            // callback and onInfo later fill the remaining slots of both arrays with the video id,
            // caption and title.
            mValues = new String[]{Constants.DETAIL_FROM[from], "轮播类", "", "", "", ""};
            mPlayValues = new String[]{"轮播类", "", "", "", ""};
            if (from != 7) {
                for (int i = 0; i < mRecordList.size(); i++) {
                    if (mRecordList.get(i).mAId == mAId)

                    {
                        mVId = mRecordList.get(i).mVId;
                        break;
                    }
                }
            } else {
                mVId = intent.getIntExtra(VID, -1);
            }
            // The FAV_AID album shows the favourites title instead of the intent title and writes
            // it into both label arrays.
            if (mAId == Constants.FAV_AID) {
                mTxtTitle.setText(getResources().getString(R.string.categories_album_fav));
                mPlayValues[3] = getResources().getString(R.string.categories_album_fav);
                mValues[4] = getResources().getString(R.string.categories_album_fav);
            }
            // A missing nid extra gives -1 and skips the request, so the screen keeps its previous
            // list, or none at all.
            if (mAId >= 0) {

                getList(mAId);
            }
        }
    }




    /**
     * Praise callbacks change mechanismBean only when pNid equals mAId, but always show their
     * toast. Collection callbacks apply with no id check, and only when both bean and adapter
     * exist. All three registrations here are undone in onDestroy.
     */
    private void setBroadReceiver() {
        mUserActionReceiver = new UserActionReceiver(this, new UserActionReceiver.OnActionListener() {
            @Override
            public void onPraise(int pNid) {
                if (mAId == pNid) {
                    if(mechanismBean!=null && mAlbumDetailAdapter!=null){
                        mechanismBean.plus1=1;
                        mechanismBean.plus1_count=mechanismBean.plus1_count+1;
                        mAlbumDetailAdapter.notifyData(mechanismBean, mAlbumDetailList);
                    }
                }
                toast("已点赞", Toast.LENGTH_SHORT);
            }

            @Override
            public void onDelPraise(int pNid) {
                if (mAId == pNid) {
                    if(mechanismBean!=null && mAlbumDetailAdapter!=null){
                        mechanismBean.plus1=0;
                        mechanismBean.plus1_count=mechanismBean.plus1_count-1;
                        mAlbumDetailAdapter.notifyData(mechanismBean, mAlbumDetailList);
                    }
                }
                toast("取消点赞", Toast.LENGTH_SHORT);
            }

            @Override
            public void onCollection() {
                if(mechanismBean!=null && mAlbumDetailAdapter!=null){
                    mechanismBean.collection=1;
                    mechanismBean.collection_count=mechanismBean.collection_count+1;
                    mAlbumDetailAdapter.notifyData(mechanismBean, mAlbumDetailList);
                    toast("收藏成功", Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onDelCollection() {
                if(mechanismBean!=null && mAlbumDetailAdapter!=null){
                    mechanismBean.collection=0;
                    mechanismBean.collection_count=mechanismBean.collection_count-1;
                    mAlbumDetailAdapter.notifyData(mechanismBean, mAlbumDetailList);
                    toast("取消收藏", Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onDelete() {
            }
        });
        // MyReceiver reloads the list on login and counts shares.
        mReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.playplus.pb.action.login");
        filter.addAction("cn.playplus.pb.action.add.share.count");
        registerReceiver(mReceiver, filter);
        IntentFilter userActionFilter = new IntentFilter();
        userActionFilter.addAction("cn.playplus.pb.action.praise.success");
        userActionFilter.addAction("cn.playplus.pb.action.delete.praise.success");
        userActionFilter.addAction("cn.playplus.pb.action.praise.error");
        userActionFilter.addAction("cn.playplus.pb.action.delete.praise.error");
        userActionFilter.addAction("cn.playplus.pb.action.collection.success");
        userActionFilter.addAction("cn.playplus.pb.action.collection.error");
        registerReceiver(mUserActionReceiver, userActionFilter);
        NetWorkBroadcastReceiver.registerObserver(netWorkChangeObserver);
    }


    @Override
    public void onInfo(int what, int other) {
        NetEngine netEngine = NetEngine.getInstance();
        try {
            if (what == GiraffePlayer.REPORT_VV) {
                netEngine.upLoadVideoReport(this, mNId, mVId, GiraffePlayer.REPORT_VV, System.currentTimeMillis());
                mPlayValues[2] = "" + mAlbumDetailList.get(mPlayingPosition).video_id;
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
    public void onProgressChange(long time) {
        if (mDMCControl != null) {
            mDMCControl.seekBarPosition(secToTime(time));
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
        boolean returnValue;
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
            returnValue = true;
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }

        return returnValue;

    }

    @Override
    public void getPosition(String totalTime, String currentTime) {
        if (mPlayer.getIsDLNA()) {
            int curPosition = getRealTime(currentTime) * 1000;
            int totalPosition = getRealTime(totalTime) * 1000;
            mPlayer.seekTo(curPosition, totalPosition);
            if (curPosition < totalPosition) {
                mPlayContinuous = true;
            }
            if (totalPosition > 0 && mDMCControl != null) {
                // The saved local position is sent once, on the first report with a known total,
                // and then cleared.
                if (mCurrentPosition > 0) {
                    mDMCControl.seekBarPosition(secToTime(mCurrentPosition / 1000));
                    mCurrentPosition = 0;
                }
                if (curPosition >= totalPosition && mPlayContinuous) {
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
     * Order mode moves the cursor forward, prefers full_video_other_mp4 over full_video_mp4, sends
     * the URL to the device through a new or reused control, and calls playVideo so ids and the
     * list follow. At the last item casting stops with a toast. Single mode replays the current
     * mUrl on the device.
     */
    private void dlnaItemPlay() {
        if (mIsOrderPlay) {
            if (mPlayingPosition < mAlbumDetailList.size() - 1) {
                mPlayContinuous = false;

                mAlbumDetailList.get(mPlayingPosition).mIsSelected = false;
                mPlayingPosition = mPlayingPosition + 1;
                AlbumDetailItemBean bean = mAlbumDetailList.get(mPlayingPosition);
                bean.mIsSelected = true;
                mUrl = bean.full_video_other_mp4;
                if (TextUtils.isEmpty(mUrl)) {
                    mUrl = bean.full_video_mp4;
                }
                if (mDMCControl == null) {
                    mDMCControl = new DMCControl(this, this, mLastestDisplay, mService, mUrl);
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
                mDMCControl = new DMCControl(this, this, mLastestDisplay, mService, mUrl);
                mDMCControl.getProtocolInfos();
            } else {
                mDMCControl.stop();
                mDMCControl.rePlayControl();
            }
        }
    }

    @Override
    public void setMute(boolean isSuccess) {

    }

    @Override
    public void getVolume(int currentVolume) {

    }

    @Override
    public void setVolume(int currentVolume) {

    }

    @Override
    public void dlnaPlay(String url) {
        if (mPlayer == null) {
            mPlayer = new GiraffePlayer(this, this, "album_detail", this,this);
        }
        setSelectStatus(2);
        mPlayer.setDLNA(true);
        mPlayer.pause();
        mPlayer.dlnaStart(url);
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
    public void dlnaStop(boolean isSuccess) {

    }

    /**
     * Writes a connect status code onto the chosen device row: 0 after stop, 1 after a failed
     * connection, 2 once the device plays, 3 right after a row is chosen. The adapter is refreshed
     * even when the index is out of range.
     */
    private void setSelectStatus(int failed) {
        if (mSelectPosition >= 0 && mSelectPosition < mItem.size()) {
            DeviceDisplayItem item = mItem.get(mSelectPosition);
            item.setConnectStatus(failed);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void searching(boolean isSearching) {
        super.searching(isSearching);
        if (mLayoutSearch == null) {
        } else {
            if (isSearching) {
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
     * The dialog is built once and reused; later calls only show it again if it is hidden. Confirm
     * clears mIsNeedNetWorkTips for the rest of this activity, resumes, and starts mUrl and counts
     * the play if nothing has played yet (position 0). Cancel keeps the player paused and leaves
     * tips needed, so the next mobile switch asks again.
     */
    private void showContinueDialog() {
        try {
            if (continueDialog == null) {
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
                mLayoutTitle.setVisibility(View.GONE);
                mTxtGoToCourseDetail.setVisibility(View.GONE);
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
     * Timeout errors are reported as ERROR_TIME_OUT and every other code as ERROR_COMMON, each
     * with the URL that failed and the current mNId and mVId.
     */
    public void upLoadError(int what, int other) {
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
        unregisterReceiver(mReceiver);
        NetWorkBroadcastReceiver.unRegisterObserver(netWorkChangeObserver);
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
     * Works out which item to resume at next time. If playback is within Constants.SURPLUS_TIME of
     * the end, the current item counts as finished. Example: with 5 items, near the end of index 2
     * the record gets index 3; near the end of index 4 it resets to index 0. The album's record is
     * moved, or newly inserted, at the front and saved.
     */
    private void saveRecord() {
        if (mAlbumDetailList.size() > 0) {
            boolean isNeedRecord = true;
            boolean hasThisAlbum = false;
            boolean change = false;
            if (mPlayer != null && mPlayer.getCurrentPosition() > 0 && mPlayer.getDuration() - mPlayer.getCurrentPosition() < Constants.SURPLUS_TIME) {
                if (mPlayingPosition < mAlbumDetailList.size() - 1) {
                    mPlayingPosition += 1;
                } else {
                    isNeedRecord = false;
                }
            }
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
            if (!hasThisAlbum) {
                int currentPosition = 0;
                if (isNeedRecord) {
                    currentPosition = mPlayingPosition;
                }
                AlbumRecord record = new AlbumRecord();
                AlbumDetailItemBean bean = mAlbumDetailList.get(currentPosition);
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
        if (mPlayer != null
                ) {
            if (!mPlayer.getIsDLNA()) {
                if (mLayoutList.getVisibility() != View.VISIBLE) {
                    if ((mPopuWindow == null || (mPopuWindow != null && !mPopuWindow.isShowing()))) {
                        if (mIsFrontAdPlayOver) {
                            mPlayer.onResume();
                        }
                    }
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
     * Reuses the album's ad record, or starts a new one. Ads are fetched only while a slot is not
     * yet successful, pausing the player until adCallback resumes it; otherwise both ads count as
     * over. The detail request uses kind 1 for typeAlias 801 and kind 2 otherwise, and
     * mGetListCallBack handles it.
     */
    private void getList(int id) {
        mProgressBar.setVisibility(View.VISIBLE);
        if (Utils.mAlbumADMap.get(id) != null) {
            mAdRecord = Utils.mAlbumADMap.get(id);
        } else {
            mAdRecord = new ADRecording();
        }
        if (id >= 0) {
            if (!(mAdRecord.behindSuccess && mAdRecord.frontSuccess)) {
                if (mPlayer != null) {
                    mPlayer.onPause();
                }
                NetEngine.getInstance().getVideoAlbumDetailADList(this, mAId, adCallback);
            } else {
                mIsFrontAdPlayOver = true;
                mIsBehindAdPlayOver = true;
            }
            if (typeAlias == 801) {
                NetEngine.getInstance().getMechanismDetailAndList(this, 1, mAId, 0, mGetListCallBack);
            } else {
                NetEngine.getInstance().getMechanismDetailAndList(this, 2, mAId, 0, mGetListCallBack);
            }
        }
    }

    /**
     * Accepts a VideoBean or an AlbumDetailItemBean. mVId, mNId and the scroll target come from
     * mAlbumDetailList at mPlayingPosition, not from obj, so callers move the cursor first. The
     * URL is the other-format address if set, then the main one, else empty.
     */
    private void playVideo(Object obj) {
        if (obj != null) {
            // Does nothing until the adapter has items.
            if (mRecyclerView.getAdapter().getItemCount() > 0) {
                // Scrolls to one row past the list index, then refreshes the adapter with the
                // playing item.
                mRecyclerView.smoothScrollToPosition(mPlayingPosition + 1);
                final AlbumDetailItemBean headerBean = mAlbumDetailList.get(mPlayingPosition);
                mAlbumDetailAdapter.notifyData(mAlbumDetailList, headerBean);
                mVId = headerBean.video_id;
                mNId = headerBean.nid;
                mPlayer.setFullScreenOnly(false);

                mPlayer.setScaleType("fitXY");
                mViewBackground.setVisibility(View.GONE);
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
                    // On an error with network available, the error is reported and playback falls
                    // back once to getFull_video; if that is already the URL, an error status
                    // shows. Without network it pauses and shows the network error.
                    mPlayer.onError(new GiraffePlayer.OnErrorListener() {
                        @Override
                        public void onError(int what, int extra) {
                            if (NetUtils.isNetworkAvailable(MechanismDetailActivity.this)) {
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
                    // Example: full_video_other_mp4 "a" and full_video_mp4 "b" start on "a"; an
                    // error switches to "b" and plays it; a second error, now equal to "b", shows
                    // small_problem. An empty mUrl shows small_problem at once.
                    mPlayer.onError(new GiraffePlayer.OnErrorListener() {
                        @Override
                        public void onError(int what, int extra) {
                            if (NetUtils.isNetworkAvailable(MechanismDetailActivity.this)) {
                                upLoadError(what, extra);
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
                // The URL is set before the network check, so showContinueDialog's confirm can
                // start it later.
                mPlayer.setUrl(mUrl);
                // Wi-Fi, or mobile after consent, plays at once and counts the play; a VideoBean
                // plays the URL already set, an item bean passes mUrl. Mobile without consent
                // pauses and asks. No network pauses with the error status.
                if (NetUtils.isNetworkAvailable(this) ) {
                    if (NetUtils.isInWifiNetWork(this) || !mIsNeedNetWorkTips) {
                        if (obj instanceof VideoBean) {
                            mPlayer.play();
                        } else {
                            mPlayer.play(mUrl);
                        }
                        countPlay();
                    } else {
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

                    }
                } else {
                    if (mPlayer != null) {
                        mPlayer.onPause();
                        mPlayer.showStatus(mRes.getString(R.string.common_net_error));
                    }
                }
            }


        }
    }


    NetWorkCallBack mGetListCallBack = new NetWorkCallBack() {


        @Override
        public void onSuccess(String response) {
            mProgressBar.setVisibility(View.GONE);
            AlbumDetailResultBean bean = GsonUtil.fromJson(response, AlbumDetailResultBean.class);
            mechanismBean=bean;
            if (typeAlias == 801) {
                if (mechanismBean != null && mechanismBean.contents != null && mechanismBean.contents.size() > 0) {
                    currentItemBean = mechanismBean.contents.get(0);
                    mValues[4] = currentItemBean.caption_cn;
                    mPlayValues[3] = currentItemBean.caption_cn;
                    mAlbumDetailList.clear();
                    if (mechanismBean.contents != null) {
                        mAlbumDetailList.addAll(mechanismBean.contents);
                    }
                }
            } else {
                if (mechanismBean != null && mechanismBean.videos != null && mechanismBean.videos.size() > 0) {
                    currentItemBean = mechanismBean.videos.get(0);
                    mValues[4] = currentItemBean.caption_cn;
                    mPlayValues[3] = currentItemBean.caption_cn;
                    mAlbumDetailList.clear();
                    if (mechanismBean.videos != null) {
                        mAlbumDetailList.addAll(mechanismBean.videos);
                    }
                }
            }

            // The cursor moves to the item whose video_id equals mVId. It is reset to 0 when mVId
            // is 0 or less or the cursor is out of range. Example: mVId 340 at index 2 gives 2;
            // with no match and mVId above 0, an in-range old cursor stays.
            for (int i = 0; i < mAlbumDetailList.size(); i++) {
                if (mVId == mAlbumDetailList.get(i).video_id) {
                    mPlayingPosition = i;
                    break;
                }
            }
            if (mAlbumDetailList.size() > 0) {
                if (mVId <= 0 || mPlayingPosition > mAlbumDetailList.size() - 1) {
                    mPlayingPosition = 0;
                }
            }
            if (mAlbumDetailList.size() > 0) {
                mAlbumDetailList.get(mPlayingPosition).mIsSelected = true;
            }

            // The adapter is created once with the listener, the user action receiver and
            // typeAlias; later responses only refresh it.
            if (mAlbumDetailAdapter == null) {
                mAlbumDetailAdapter = new MechanismDetailAdapter(MechanismDetailActivity.this, MechanismDetailActivity.this, onCourseClickListener, mUserActionReceiver,mechanismBean, mAlbumDetailList,typeAlias);
                mRecyclerView.setAdapter(mAlbumDetailAdapter);
            } else {
                mAlbumDetailAdapter.notifyData(mechanismBean, mAlbumDetailList);
            }


            // Plays the selected item, fills the analytics labels and gives the front ad report
            // the first nid. An empty list stops the player instead.
            if (mAlbumDetailList.size() > 0) {
                AlbumDetailItemBean headerBean = mAlbumDetailList.get(mPlayingPosition);
                mUrl = !TextUtils.isEmpty(headerBean.full_video_other_mp4) ? headerBean.full_video_other_mp4 : headerBean.full_video_mp4;
                playVideo(headerBean);

                mValues[3] = headerBean.video_id + "";
                mValues[5] = headerBean.title;
                mPlayValues[2] = headerBean.video_id + "";
                mPlayValues[4] = headerBean.title;
                mFirstNid = headerBean.nid;
                if (mFrontReport != null) {
                    mFrontReport.nid = mFirstNid;
                }
            } else {
                if (mPlayer != null) {
                    mPlayer.stop();
                }
            }

        }

        @Override
        public void onFail(String error) {
            mProgressBar.setVisibility(View.GONE);
            mAlbumDetailList.clear();
            // The adapter is created even on failure, with an empty list and possibly a null
            // detail bean. An existing adapter is refreshed with the emptied list.
            if (mAlbumDetailAdapter == null) {
                mAlbumDetailAdapter = new MechanismDetailAdapter(MechanismDetailActivity.this, MechanismDetailActivity.this, onCourseClickListener, mUserActionReceiver, mechanismBean, mAlbumDetailList,typeAlias);
                mRecyclerView.setAdapter(mAlbumDetailAdapter);
            } else {
                mAlbumDetailAdapter.notifyData(mechanismBean, mAlbumDetailList);
            }
        }
    };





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

    /**
     * Locally, a tap switches items when the position differs, or when the player is not working,
     * so tapping the playing item restarts a broken player. While casting, a different item's URL
     * goes only to the device, with no local playVideo, and the adapter is refreshed.
     */
    private void recyclerItemClick(int position) {
        if (mPlayer != null) {
            if (!mPlayer.getIsDLNA()) {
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
                        mDMCControl = new DMCControl(this, this, mLastestDisplay, mService, mUrl);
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
    public void adClick(String link, boolean isForward) {
        mADLink = link;
        String title;
        if (isForward) {
            mFrontReport.click_video_ad = 1;
            title = mFrontBean.video_ad_title;
            mIsYouZan = mFrontBean.video_ad_link_identity == 1;
            mIsNeedLogin = mFrontBean.video_ad_need_login == 1;
        } else {
            mBehindReport.click_video_ad = 1;
            title = mBehindBean.video_ad_title;
            mIsYouZan = mBehindBean.video_ad_link_identity == 1;
            mIsNeedLogin = mBehindBean.video_ad_need_login == 1;
        }
        if (mIsNeedLogin) {
            if (UserUtils.isUserLoginForResult(this, mADLoginReqId)) {
                if (mIsYouZan) {
                    MobclickAgent.onEvent(this, "13105");
                    Intent intent = new Intent(this, YouZanWebActivity.class);
                    intent.putExtra("url", link);
                    startActivity(intent);
                } else {
                    Intent web = new Intent(this, WebActivity.class);
                    web.putExtra("url", link);
                    startActivity(web);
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
                Intent web = new Intent(this, WebActivity.class);
                web.putExtra("url", link);
                startActivity(web);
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
        int count = UserUtils.getCount(this);
        if (count == 2 || count == 9) {
            mHandler.sendEmptyMessage(MSG_AUTO_REPLAY);
        }
        if (!mIsOrderPlay) {
            mPlayer.replay();
        } else if (mPlayingPosition < mAlbumDetailList.size() - 1) {
            mAlbumDetailList.get(mPlayingPosition).mIsSelected = false;
            mPlayingPosition = mPlayingPosition + 1;
            playVideo(mAlbumDetailList.get(mPlayingPosition));
            mAlbumDetailList.get(mPlayingPosition).mIsSelected = true;
        }
    }

    @Override
    public void adIsShowing(boolean isShowing) {

    }

    /**
     * Any message shows the recommend dialog; only adBehindPlayOver and the completion runnables
     * send one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showCommendDialog();
        }
    };

    @Override
    public void clickPlayType() {
        if (mPlayer != null) {
            if (mIsOrderPlay) {
                mIsOrderPlay = false;
                Toast.makeText(this, R.string.album_detail_single, Toast.LENGTH_LONG).show();
                mPlayer.onComplete(new Runnable() {
                    @Override
                    public void run() {
                        if (!mIsBehindAdPlayOver && mPlayer != null) {
                            mBehindReport.report_stamp = System.currentTimeMillis();
                            mBehindReport.nid = mNId;
                            Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getStorageDirectory() + "/pic" + File.separator + mBehindBean.video_ad_id);
                            File file = new File(FileUtils.getStorageDirectory() + "/pic" + File.separator + mBehindBean.video_ad_id);
                            if (file.exists()) {
                                mPlayer.setAD(bitmap, mBehindBean.video_ad_duration, mBehindBean.video_ad_link, false);
                                mBehindReport.play_success = 1;
                            } else {
                                int count = UserUtils.getCount(MechanismDetailActivity.this);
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
                        if (mPlayingPosition >= mAlbumDetailList.size() - 1) {
                            Toast.makeText(MechanismDetailActivity.this, R.string.album_detail_last_item, Toast.LENGTH_LONG).show();
                        }
                        if (!mIsBehindAdPlayOver && mPlayer != null) {
                            mBehindReport.report_stamp = System.currentTimeMillis();
                            mBehindReport.nid = mNId;
                            Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getStorageDirectory() + "/pic" + File.separator + mBehindBean.video_ad_id);
                            File file = new File(FileUtils.getStorageDirectory() + "/pic" + File.separator + mBehindBean.video_ad_id);
                            if (file.exists()) {
                                mPlayer.setAD(bitmap, mBehindBean.video_ad_duration, mBehindBean.video_ad_link, false);
                                mBehindReport.play_success = 1;
                            } else {
                                int count = UserUtils.getCount(MechanismDetailActivity.this);
                                if (count == 2 || count == 9) {
                                    mHandler.sendEmptyMessage(MSG_AUTO_REPLAY);
                                } else {
                                    if (mPlayingPosition < mAlbumDetailList.size() - 1) {
                                        mAlbumDetailList.get(mPlayingPosition).mIsSelected = false;
                                        mPlayingPosition = mPlayingPosition + 1;
                                        playVideo(mAlbumDetailList.get(mPlayingPosition));
                                        mAlbumDetailList.get(mPlayingPosition).mIsSelected = true;
                                    }
                                }
                            }
                        } else {
                            if (mPlayingPosition < mAlbumDetailList.size() - 1) {
                                mAlbumDetailList.get(mPlayingPosition).mIsSelected = false;
                                mPlayingPosition = mPlayingPosition + 1;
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
        if (requestCode == mADLoginReqId) {
            if (resultCode == RESULT_OK) {
                if (mIsYouZan) {
                    if (UserUtils.isUserLogin(this)) {
                        MobclickAgent.onEvent(this, "13105");
                        Intent intent = new Intent(this, YouZanWebActivity.class);
                        intent.putExtra("url", mADLink);
                        startActivity(intent);
                    }
                } else {
                    Intent web = new Intent(this, WebActivity.class);
                    web.putExtra("url", mADLink);
                    startActivity(web);
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Collects or uncollects the album itself (mAId) using the uid stored in the "user"
     * preferences, defaulting to 0. Counts change only when the success broadcast reaches
     * mUserActionReceiver.
     */
    private void collection(boolean collection) {
        if (UserUtils.isUserLogin(this)) {
            NetEngine netEngine = NetEngine.getInstance();
            CollectionInfo info = new CollectionInfo();
            info.setFlag_name("collection");
            info.setEntity_id(mAId);
            SharedPreferences sharedPreferences = this.getSharedPreferences("user", Context.MODE_PRIVATE);
            int uid = sharedPreferences.getInt("uid", 0);
            info.setUid(uid);
            if (collection) {
                try {
                    info.setAction("flag");
                    netEngine.collection(this, info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    info.setAction("unflag");
                    netEngine.collection(this, info);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    }


    /**
     * Praises or removes praise for nid when a user is logged in; the count update arrives through
     * the praise broadcasts.
     */
    private void praise(boolean isPraised, int nid) {
        if (UserUtils.isUserLogin(this)) {
            NetEngine netEngine = NetEngine.getInstance();
            if (isPraised) {
                try {
                    netEngine.praise(this, nid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    netEngine.deletePraise(this, nid);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    public void MyRegisterBroadcastReceiver() {
        // A new receiver is created unless one is already registered, and
        // unMyRegisterBroadcastReceiver removes it.
        if (myShowShareInfoBroadcastReceiver != null) {
            return;
        }
        myShowShareInfoBroadcastReceiver = new MyShowShareInfoBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SHOW_SHARE_INFO);
        registerReceiver(myShowShareInfoBroadcastReceiver, filter);
    }


    public void unMyRegisterBroadcastReceiver(){
        if (myShowShareInfoBroadcastReceiver != null) {
            unregisterReceiver(myShowShareInfoBroadcastReceiver);
            myShowShareInfoBroadcastReceiver = null;
        }
    }

    /**
     * Forces portrait and pauses playback, then asks MainActivity.mainActivity to show its share
     * popup and to send message 11 after its delayPopUpCloseTime.
     */
    public class MyShowShareInfoBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(ACTION_SHOW_SHARE_INFO)){
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (mPlayer != null) {//暂停播放
                    if (mPlayer.isPlaying()) {
                        mPlayer.onPause();
                    }
                }
                MainActivity.mainActivity.showPopUpShareInfoDialog(MechanismDetailActivity.this, MainActivity.mainActivity.sharePopUpInfoBean);
                MainActivity.mainActivity.handlerPopUpShareInfo.sendEmptyMessageDelayed(11, MainActivity.mainActivity.delayPopUpCloseTime);

            }
        }
    }


    /**
     * Login reloads the album so user-specific fields refresh. A share-count broadcast adds one to
     * share_count when both bean and adapter exist.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.playplus.pb.action.login":
                    getList(mAId);
                    break;
                case "cn.playplus.pb.action.add.share.count":
                    if(mechanismBean!=null && mAlbumDetailAdapter!=null){
                        mechanismBean.share_count=mechanismBean.share_count+1;
                        mAlbumDetailAdapter.notifyData(mechanismBean, mAlbumDetailList);
                    }

                    break;


            }

        }
    }

}
