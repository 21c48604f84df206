/*
 * Shows one article: its top video, a related-article list, a comment panel and video ads, and it
 * can cast the video to a renderer device. onCreate builds the views, then setData reads the
 * intent and calls getList. getList requests ads (unless both ads for this id already finished)
 * and the article details. The details callback then builds a one-item playlist from the top
 * video, plays it, and starts the related-list and comment requests. Broadcast receivers and a
 * network observer adjust playback and counters while the screen is open. onDestroy saves a resume
 * record to preferences, caches ad state per article id and uploads pending ad reports.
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
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.RecommendDetailBean;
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
import cn.zensaren.zensaren.model.message.CommentCallBackBean;
import cn.zensaren.zensaren.model.message.CommentItemBean;
import cn.zensaren.zensaren.model.message.CommentResultBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.receiver.NetWorkBroadcastReceiver;
import cn.zensaren.zensaren.receiver.UserActionReceiver;
import cn.zensaren.zensaren.ui.adapter.ArticleDetailAdapter;
import cn.zensaren.zensaren.ui.adapter.CommentListAdapter;
import cn.zensaren.zensaren.utils.FileUtils;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.NetUtils;
import cn.zensaren.zensaren.utils.PreferencesStorageUtil;
import cn.zensaren.zensaren.utils.StartActivityUtils;
import cn.zensaren.zensaren.utils.UserUtils;
import cn.zensaren.zensaren.utils.Utils;
import cn.zensaren.zensaren.view.FixedAspectRatioFrameLayout;
import cn.zensaren.zensaren.view.PageShareDialog;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tcking.github.com.giraffeplayer.GiraffePlayer;
import tcking.github.com.giraffeplayer.VideoBean;

/**
 * Fields used here but not declared in this class, such as mDMCControl, mService, mItem, mAdapter,
 * mAnimation, mDisplay, mLastestDisplay, mADLink, mIsYouZan, mIsNeedLogin, mADLoginReqId and
 * ACTION_SHOW_SHARE_INFO, are inherited through PlayerBaseActivity. The activity is its own
 * listener for the player, the ad callbacks, the casting controller and the list adapter, so most
 * of its public methods are called back by those objects rather than by other screens.
 */
public class ArticleDetailActivity extends PlayerBaseActivity implements GiraffePlayer.OnInfoListener, GiraffePlayer.StatusListener, DMCControl.DMCControlListener, ArticleDetailAdapter.CallBack, View.OnClickListener, GiraffePlayer.ADListener {

    /**
     * Key of the int extra that setData reads into mAId; a missing extra gives -1, and then
     * nothing is loaded.
     */
    public static final String AID = "nid";
    private static final int MSG_AUTO_REPLAY = 0;
    /**
     * Read only when the "detail_from" extra equals 7; for any other source, mVId comes from the
     * saved album records instead.
     */
    public static final String VID = "vid";

    private RelativeLayout mLayoutTitle;
    private TextView mTxtTitle;
    private TextView mTxtGoToCourseDetail;
    private ImageView mImgRefresh, mImgSearch;
    private ProgressBar mProgressBar;
    private ListView mListView;
    private LinearLayout mLayoutSearch;
    private TextView mTxtSearch;
    private DrawerLayout mLayoutDrawer;
    private LinearLayout mLayoutList;
    private View mViewBackground;
    /**
     * Index into mItem of the device picked in the device list, or -1 when none has been picked;
     * setSelectStatus ignores out-of-range values.
     */
    private int mSelectPosition = -1;
    private String mUrl;
    /**
     * Index into mAlbumDetailList of the item now playing; it is advanced by dlnaItemPlay,
     * adBehindPlayOver, the order-play completion runnable and saveRecord.
     */
    private int mPlayingPosition = 0;
    /**
     * The last configuration passed to onConfigurationChanged; stop() replays it after a cast ends
     * so the player relayouts.
     */
    private Configuration mConfiguration;
    private int mErrorTryTimes = 0;
    private Resources mRes;
    /**
     * Updated on every configuration change; the back key switches to portrait when this is false
     * instead of closing the screen.
     */
    private boolean mPortrait = true;
    /**
     * True for order play (move to the next item at the end), false for single play (replay);
     * clickPlayType toggles it and installs a matching completion runnable.
     */
    private boolean mIsOrderPlay = true;
    private AlertDialog continueDialog;
    /**
     * Cleared once the user confirms the mobile-data dialog, so later plays and network changes in
     * this activity instance no longer pause for a prompt.
     */
    private boolean mIsNeedNetWorkTips = true;
    private boolean mIsGetInfo = false;
    /**
     * Id of the article on screen; replaced by the clicked item's nid in recyclerItemClick, and
     * used for details, comments, ads, collection and the saved record.
     */
    private int mAId;
    /**
     * Video id used in play and error reports and to look up the resume record; after details load
     * it equals the article nid.
     */
    private int mVId;
    private int mNId;
    private int mTId;
    /**
     * Playlist for the player. It is rebuilt on each details response and only gets the top video,
     * so it has zero or one items.
     */
    private List<AlbumDetailItemBean> mAlbumDetailList = new ArrayList<AlbumDetailItemBean>();
    /**
     * Resume records loaded from preferences key "album_record". saveRecord keeps the most
     * recently saved article at index 0.
     */
    private List<AlbumRecord> mRecordList = new ArrayList<AlbumRecord>();
    /**
     * Lets getPosition start the next cast item only once per end of track. dlnaItemPlay clears
     * it, and a later position below the duration sets it again.
     */
    private boolean mPlayContinuous = true;
    /**
     * Local playback position in milliseconds captured when a device is picked; getPosition seeks
     * the renderer to it once, then zeroes it.
     */
    private long mCurrentPosition;
    Toast mToast;
    /**
     * Label arrays created in setData and filled in at fixed indexes by setData, the details
     * callback and onInfo.
     */
    private String[] mValues;
    private String[] mPlayValues;
    private GiraffePlayer mPlayer;
    private PopupWindow mPopuWindow;

    private UserActionReceiver mUserActionReceiver;
    private MyReceiver mReceiver;
    public MyShowShareInfoBroadcastReceiver myShowShareInfoBroadcastReceiver;

    private ImageView ivBack;
    public ImageView iv_video_cancel;
    FixedAspectRatioFrameLayout farf;
    public FixedAspectRatioFrameLayout video_framelayout;
    public LinearLayout video_layout;

    /**
     * Per-article ad state. getList loads it from Utils.mAlbumADMap or creates it, and onDestroy
     * stores it back, so ads that already finished are skipped when the same article is reopened.
     */
    private ADRecording mAdRecord;
    /**
     * Gates playback resume in onResume and in the network observer, so the video does not start
     * under a front ad that has not finished.
     */
    private boolean mIsFrontAdPlayOver = false;
    private boolean mIsBehindAdPlayOver = false;
    private VideoDetailADItemBean mFrontBean;
    private VideoDetailADItemBean mBehindBean;
    /**
     * Pending ad reports. A report_stamp above zero means the report has not been uploaded yet;
     * after an upload it is set to 0 so onDestroy does not send it again.
     */
    private VideoADReport mFrontReport;
    private VideoADReport mBehindReport;
    /**
     * nid of the first played item, copied into the front ad report both in the details callback
     * and in adFrontPlayOver, whichever runs later.
     */
    private int mFirstNid;
    private ArticleDetailAdapter mAlbumDetailAdapter;
    private RecyclerView mRecyclerView;
    private ArticleDetailAdapter.OnCourseClickListener onCourseClickListener;
    CommentListAdapter.OnItemClickListener mOnItemClickListener;

    /**
     * Null until the details request succeeds; sharing, the comment counters and the list adapter
     * all read from it.
     */
    RecommendDetailBean articleBean;
    int uid;

    private List<AlbumDetailItemBean> mRecommendList = new ArrayList<AlbumDetailItemBean>();
    LinearLayout llCommentTag;
    LinearLayout llCommentTitle;
    LinearLayout llCloseCommentLayoutTag;
    LinearLayout llCloseCommentLayoutTitle;
    LinearLayout llComment;
    LinearLayout llCommentLine;
    LinearLayout llBgCommentLine;
    LinearLayout llSubmitComment;
    RecyclerView comment_details;
    TextView tvTag;
    EditText editComment;

    CommentListAdapter mCommentListAdapter;
    /**
     * True while the comment panel is open; showCommentLayout and cancelCommentLayout check it so
     * the slide animations do not run twice.
     */
    public boolean isShow;
    AnimationSet asShow;
    AnimationSet asClose;
    TranslateAnimation mShowActionToUp;
    TranslateAnimation mHiddenActionToDown;
    AlbumDetailItemBean currentItemBean;
    /**
     * Comments shown in the panel. The comment-list callback replaces the reference with the
     * server list, and a posted comment is inserted at index 0.
     */
    List<CommentItemBean> commentItemBeanList = new ArrayList<CommentItemBean>();
    /**
     * Adapter position of the comment awaiting deletion; the delete callback removes this index
     * when the server confirms.
     */
    int deletePosition = -1;
    /**
     * Extra "typeClicke" from the intent, -1 if absent, passed as is to the ArticleDetailAdapter
     * constructor.
     */
    public int typeClicke = -1;
    private String SDCARD_ROOT = Environment.getExternalStorageDirectory().toString();

    private InputMethodManager imm;

    /**
     * Sends a playback error report for the current url and ids. A timeout is reported as
     * ERROR_TIME_OUT, and every other code, as well as extra, collapses to ERROR_COMMON.
     * Exceptions from the report call are swallowed so a failed report never stops playback
     * handling.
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


    /**
     * Registered in onResume and unregistered in onPause through MyRegisterBroadcastReceiver and
     * unMyRegisterBroadcastReceiver, so it only reacts while this screen is in front.
     */
    public class MyShowShareInfoBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_SHOW_SHARE_INFO)) {
                // Forces portrait and pauses any playing video before the share popup opens over
                // this activity.
                if(getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if(mPlayer!=null && mPlayer.isPlaying()){
                    mPlayer.onPause();
                }
                // Depends on the static MainActivity.mainActivity being set; it shows that
                // activity's popup over this one and schedules message 11 on its handler after
                // delayPopUpCloseTime.
                MainActivity.mainActivity.showPopUpShareInfoDialog(ArticleDetailActivity.this, MainActivity.mainActivity.sharePopUpInfoBean);
                MainActivity.mainActivity.handlerPopUpShareInfo.sendEmptyMessageDelayed(11, MainActivity.mainActivity.delayPopUpCloseTime);
            }
        }
    }

    /**
     * Input filter that caps an EditText's length and shows the shared mToast whenever input would
     * exceed the cap.
     */
    class MaxTextLengthFilter implements InputFilter {
        private int mMaxLength;

        public MaxTextLengthFilter(int max) {
            // The stored limit is one below the argument: the filter installed in setupView passes
            // 10, so at most 9 characters fit.
            mMaxLength = max - 1;

            // Uses the activity's mToast, so setupView must create mToast before building this
            // filter, as it does.
            View view = LayoutInflater.from(ArticleDetailActivity.this).inflate(R.layout.view_edittext_length_notification, null);
            TextView txtMessage = (TextView) view.findViewById(android.R.id.message);

            mToast.setView(view);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // keep is the room left once the replaced range is removed. Example with mMaxLength 9:
            // dest holds 8 characters and nothing is replaced, then a 3-character paste gives keep
            // = 9 - 8 = 1. Since 1 < 3 the toast shows, and only the first character is kept.
            int keep = mMaxLength - (dest.length() - (dend - dstart));

            if (keep < (end - start)) {
                mToast.show();
            }

            // Returning "" drops the input entirely, returning null accepts it unchanged, and
            // returning a subsequence truncates it to the room left.
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                return null; // keep original
            } else {
                return source.subSequence(start, start + keep);
            }
        }

    }

    /**
     * Order matters: setupView must run before setData because setData writes mTxtTitle and
     * getList shows mProgressBar. setBroadReceiver then creates mUserActionReceiver, which the
     * list adapter is later built with.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        setupView();
        setData(getIntent());
        setBroadReceiver();
    }

    /**
     * Looks up every view, wires click handlers, configures the player, the device list and the
     * slide animations, and builds the adapter and comment listeners. It does not load any data.
     */
    private void setupView() {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        mToast = new Toast(this);
        // Slides the comment panel up from one own height below to its place; mHiddenActionToDown
        // is the reverse.
        mShowActionToUp = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, (float) 0.0,
                Animation.RELATIVE_TO_SELF, (float) 0.0,
                Animation.RELATIVE_TO_SELF, (float) 1,
                Animation.RELATIVE_TO_SELF, (float) 0.0);
        mHiddenActionToDown = new TranslateAnimation(Animation.RELATIVE_TO_SELF, (float) 0.0,
                Animation.RELATIVE_TO_SELF, (float) 0.0,
                Animation.RELATIVE_TO_SELF, (float) 0.0,
                Animation.RELATIVE_TO_SELF, (float) 1);
        mRes = getResources();
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        ivSingleImg = (ImageView) findViewById(R.id.iv_item_course_tips_single_image);
        ivSinglePlay = (ImageView) findViewById(R.id.iv_item_course_tips_single_image_play);
        iv_video_cancel=(ImageView)findViewById(R.id.iv_video_cancel);
        // The play button hides the cover frame and shows the video frame, then plays mUrl.
        // Nothing happens until the details callback has set a url.
        ivSinglePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mUrl) && mPlayer!=null) {
                    farf.setVisibility(View.GONE);
                    video_framelayout.setVisibility(View.VISIBLE);
                    mPlayer.play(mUrl);
                    MobclickAgent.onEvent(ArticleDetailActivity.this , "12005");
                    countPlay();
                }
            }
        });

        llComment = (LinearLayout) findViewById(R.id.llComment);
        llCommentTag = (LinearLayout) findViewById(R.id.llCommentTag);
        llCommentTitle = (LinearLayout) findViewById(R.id.llCommentTitle);
        llCommentLine = (LinearLayout) findViewById(R.id.llCommentLine);
        llBgCommentLine = (LinearLayout) findViewById(R.id.llBgCommentLine);

        comment_details = (RecyclerView) findViewById(R.id.comment_details);
        comment_details.setHasFixedSize(true);
        LinearLayoutManager commentLinearLayoutManager = new LinearLayoutManager(ArticleDetailActivity.this);
        comment_details.setLayoutManager(commentLinearLayoutManager);

        llCloseCommentLayoutTag = (LinearLayout) findViewById(R.id.llCloseCommentLayoutTag);
        llCloseCommentLayoutTitle = (LinearLayout) findViewById(R.id.llCloseCommentLayoutTitle);
        llSubmitComment = (LinearLayout) findViewById(R.id.llSubmitComment);

        llCloseCommentLayoutTag.setOnClickListener(this);
        llCloseCommentLayoutTitle.setOnClickListener(this);
        llSubmitComment.setOnClickListener(this);

        tvTag = (TextView) findViewById(R.id.tvTag);
        tvTag.setOnClickListener(this);
        editComment = (EditText) findViewById(R.id.editComment);
        // With the argument 10, the comment box accepts 9 characters.
        editComment.setFilters(new InputFilter[]{
                new MaxTextLengthFilter(10)
        });
        farf = (FixedAspectRatioFrameLayout) findViewById(R.id.farf);
        video_framelayout = (FixedAspectRatioFrameLayout) findViewById(R.id.video_framelayout);
        video_layout = (LinearLayout) findViewById(R.id.video_layout);
        rlFarf = (RelativeLayout) findViewById(R.id.rlFarf);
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
        mRecyclerView = (RecyclerView) findViewById(R.id.album_details);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);


        imgBack.setOnClickListener(this);
        mImgRefresh.setOnClickListener(this);
        mTxtGoToCourseDetail.setOnClickListener(this);

        // The activity is passed for every listener slot of the player; "album_detail" is passed
        // through unchanged.
        mPlayer = new GiraffePlayer(this, this, "album_detail", this , this);
        mPlayer.setFullScreenOnly(false);
        mPlayer.setShowNavIcon(false);
        mPlayer.setScaleType("fitXY");

        // Default completion handler: stop and show the cover again. clickPlayType replaces it
        // with order or single play logic.
        mPlayer.onComplete(new Runnable() {
                               @Override
                               public void run() {
                                   if (mPlayingPosition >= mAlbumDetailList.size() - 1) {
                                   }
                                   mPlayer.stop();
                                   video_framelayout.setVisibility(View.GONE);
                                   farf.setVisibility(View.VISIBLE);
                               }
                           }
        );
        // All statistics callbacks are empty; the listener is set only to satisfy the player.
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
            public void onClickAudio(boolean isPortrait) {

            }

            @Override
            public void onClickExitAudio(boolean isPortrait) {

            }
        });

        // Device list for casting. Header and footer are added without data, so the adapter
        // returns null for their positions and every real device sits one position lower than in
        // mItem.
        mListView = (ListView) findViewById(R.id.list_device);
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_device_list_header_view_1, null);
        mListView.addHeaderView(headerView);
        View footerView = LayoutInflater.from(this).inflate(R.layout.item_device_list_footer_view, null);
        mLayoutSearch = (LinearLayout) footerView.findViewById(R.id.layout_search);
        mTxtSearch = (TextView) footerView.findViewById(R.id.txt_search);
        mImgSearch = (ImageView) footerView.findViewById(R.id.img_search);
        // The footer's search icon shares mAnimation, which searching restarts or clears.
        mImgSearch.setAnimation(mAnimation);
        mListView.addFooterView(footerView);
        mListView.setAdapter(mAdapter);
        mListView.setDivider(null);
        mAdapter.notifyDataSetChanged();

        // A null item (header or footer) or a "no device" placeholder starts a new device search.
        // A real device either reuses the current controller when it is the same display, or
        // replaces it with a new DMCControl for the current url. The local position is remembered
        // so casting can resume from there.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeviceDisplayItem item = (DeviceDisplayItem) parent.getAdapter().getItem(position);
                if (item == null) {
                    mService.getControlPoint().search();
                    searching(true);
                } else {
                    if (!TextUtils.isEmpty(item.mNoDevice)) {
                        mService.getControlPoint().search();
                        searching(true);
                    }
                    mLastestDisplay = item.mDisplay;
                    if (mLastestDisplay != null) {
                        if (mDMCControl != null && mDisplay.equals(mLastestDisplay)) {
                            mDMCControl.setUri(mUrl);
                            mDMCControl.rePlayControl();
                        } else {
                            mDisplay = mLastestDisplay;
                            mDMCControl = new DMCControl(ArticleDetailActivity.this, ArticleDetailActivity.this, mLastestDisplay, mService, mUrl);
                            mDMCControl.getProtocolInfos();
                        }
                        mCurrentPosition = mPlayer.getCurrentPosition();
                        // Subtracting one compensates for the header view so the index matches
                        // mItem.
                        mSelectPosition = position - 1;
                        // The status code is written into the selected mItem entry; stop,
                        // connectionFailed and dlnaPlay write the other codes.
                        setSelectStatus(3);
                    }
                }
            }
        });


        // Callbacks from the article list adapter. The praise button opens the comment panel,
        // collection sends a flag or unflag request, share builds and shows the share dialog, and
        // the rest do nothing.
        onCourseClickListener = new ArticleDetailAdapter.OnCourseClickListener() {
            @Override
            public void onPraise(boolean praise, int nid) {
                showCommentLayout();

            }

            @Override
            public void onCollection(boolean collection) {
                MobclickAgent.onEvent(ArticleDetailActivity.this, "12008");
                collection(collection);
            }

            @Override
            public void onPlay(String url, boolean isTopVideo, int position) {

            }

            @Override
            public void onMoreClick() {

            }

            @Override
            public void onDelete(int nid) {

            }

            @Override
            public void onShare() {
                MobclickAgent.onEvent(ArticleDetailActivity.this, "12009");
                // The dialog is built for the current article id with the tag "add_share_count";
                // MyReceiver's add.share.count action increments the count shown.
                dialog = new PageShareDialog(ArticleDetailActivity.this, false, mAId, "add_share_count");
                initShareData();
                dialog.show();
            }
        };

        // Comment list callbacks: delete stores the adapter position for mDeleteCallback and asks
        // for confirmation; praise does nothing.
        mOnItemClickListener = new CommentListAdapter.OnItemClickListener() {
            @Override
            public void onPraise(boolean isPraise, int nid) {

            }

            @Override
            public void onDelete(int cid, int position) {
                deletePosition = position;
                showDeleteDialog(cid);
            }
        };
    }

    public PageShareDialog dialog;

    /**
     * Needs articleBean to be loaded; it uses the article share link both as title url and target
     * url, and the small title as text.
     */
    private void initShareData() {
        ShareBean shareBean = new ShareBean();
        shareBean.setTitle(articleBean.getTitle());
        shareBean.setTitleUrl(articleBean.getArticle_share_link());
        shareBean.setText(articleBean.getSmall_title());
        shareBean.setImageUrl(articleBean.getTitle_img());
        shareBean.setUrl(articleBean.getArticle_share_link());
        dialog.setShareBean(shareBean);
    }

    /**
     * A new intent for an existing instance reloads the screen with the new extras through the
     * same path as onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setData(intent);
    }

    /**
     * Reloads the saved records, reads the extras and picks the video id to resume, then loads the
     * article. A missing "nid" extra gives -1 and skips loading, so the screen stays empty.
     */
    private void setData(Intent intent) {
        mRecordList.clear();
        mRecordList.addAll(PreferencesStorageUtil.<AlbumRecord>getListValue(this, "album_record", mRecordList));
        if (intent != null) {
            mAId = intent.getIntExtra(AID, -1);
            typeClicke = intent.getIntExtra("typeClicke", -1);
            int from = intent.getIntExtra("detail_from", Constants.OTHERS);
            // "detail_from" is used as an index into Constants.DETAIL_FROM, so it must be a valid
            // index; the default is Constants.OTHERS.
            mValues = new String[]{Constants.DETAIL_FROM[from], "轮播类", "", "", "", ""};
            mPlayValues = new String[]{"轮播类", "", "", "", ""};

            if (from != 7) {
                // Takes the first saved record for this article. If none matches, mVId keeps
                // whatever value it already had.
                for (int i = 0; i < mRecordList.size(); i++) {
                    if (mRecordList.get(i).mAId == mAId) {
                        mVId = mRecordList.get(i).mVId;
                        break;
                    }
                }
            } else {
                mVId = intent.getIntExtra(VID, -1);
            }
            // The favourites id gets a fixed title and labels instead of the article title set
            // later by the details callback.
            if (mAId == Constants.FAV_AID) {
                mTxtTitle.setText(getResources().getString(R.string.categories_album_fav));
                mPlayValues[3] = getResources().getString(R.string.categories_album_fav);
                mValues[4] = getResources().getString(R.string.categories_album_fav);
            }


            if (mAId >= 0) {
                getList(mAId);
            }
        }
    }

    /**
     * Registers three listeners, all removed in onDestroy: collection results, which update
     * articleBean counts and refresh the adapter; login and share-count actions handled by
     * MyReceiver; and network type changes.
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
                // Both checks guard against broadcasts that arrive before the details and list
                // callbacks have run.
                if (articleBean != null && mAlbumDetailAdapter != null) {
                    articleBean.setCollection(1);
                    articleBean.setCollection_count(articleBean.getCollection_count() + 1);
                    mAlbumDetailAdapter.notifyData(articleBean, mRecommendList);
                    toast("收藏成功", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onDelCollection() {
                if (articleBean != null && mAlbumDetailAdapter != null) {
                    articleBean.setCollection(0);
                    articleBean.setCollection_count(articleBean.getCollection_count() - 1);
                    mAlbumDetailAdapter.notifyData(articleBean, mRecommendList);
                    toast("取消收藏", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onDelete() {
            }
        });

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


        // The observer is static-registered with NetWorkBroadcastReceiver and must be removed in
        // onDestroy to release this activity.
        NetWorkBroadcastReceiver.registerObserver(netWorkChangeObserver);
    }

    /**
     * Uploads view reports for the current ids. On REPORT_VV it also copies the playing item's id
     * and title into mPlayValues. The catch covers an empty playlist, where the get would throw.
     */
    @Override
    public void onInfo(int what, int extra) {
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

    /**
     * Player controls are forwarded to the renderer only while a cast controller exists.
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

    /**
     * Ends casting: the controller is released, the device entry gets status 0 and the last
     * configuration is reapplied.
     */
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

    /**
     * The player reports seconds; secToTime converts them to the time string the renderer expects.
     */
    @Override
    public void onProgressChange(long position) {
        if (mDMCControl != null) {
            mDMCControl.seekBarPosition(secToTime(position));//DMR进度跟随DMC
        }
    }

    /**
     * Opening the device list pauses through onPause (which also unregisters the share receiver);
     * closing it with the back key or img_back calls onResume to undo this.
     */
    @Override
    public void selectDevice() {
        if (mPortrait) {

        }
        mLayoutList.setVisibility(View.VISIBLE);
        onPause();
    }

    /**
     * The back key is always consumed. It closes the device list first, then leaves landscape, and
     * only finishes the activity from portrait.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = true;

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

        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    /**
     * Position poll from the renderer, used only while the player is in casting mode. The parsed
     * values are multiplied by 1000 into milliseconds and mirrored into the player. The first poll
     * with a known duration seeks the renderer to the captured local position. Reaching the end
     * starts the next item once: for realTime 90000 and duration 90000 with mPlayContinuous true,
     * dlnaItemPlay runs and clears the flag, so repeated end polls do nothing.
     */
    @Override
    public void getPosition(String trackDuration, String relTime) {
        if (mPlayer.getIsDLNA()) {
            int realTime = getRealTime(relTime) * 1000;
            int duration = getRealTime(trackDuration) * 1000;
            mPlayer.seekTo(realTime, duration);
            if (realTime < duration) {
                mPlayContinuous = true;
            }
            if (duration > 0 && mDMCControl != null) {
                // 播放切换到DLNA后，设置Seek距离
                if (mCurrentPosition > 0) {
                    mDMCControl.seekBarPosition(secToTime(mCurrentPosition / 1000));
                    mCurrentPosition = 0;
                }

                if (realTime >= duration && mPlayContinuous) {
                    dlnaItemPlay();
                }

            }
        }
    }

    /**
     * On connection loss the player leaves casting mode, the controller is dropped so the next
     * device pick builds a new one, and the device entry gets status 1.
     */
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
     * Advances casting at the end of a track. Order play moves the selection to the next playlist
     * item, prefers its alternate mp4 url, and either builds a controller or reuses the current
     * one with the new url. On the last item it stops casting and shows a toast. Single play
     * restarts the same url.
     */
    private void dlnaItemPlay() {
        if (mIsOrderPlay) {
            if (mPlayingPosition < mAlbumDetailList.size() - 1) {
                mPlayContinuous = false;
                mAlbumDetailList.get(mPlayingPosition).mIsSelected = false;
                mPlayingPosition++;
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
    public void setMute(boolean success) {

    }

    @Override
    public void getVolume(int volume) {

    }

    @Override
    public void setVolume(int volume) {

    }

    /**
     * Switches the player into casting mode: local playback pauses, the player shows the device
     * name, the bottom controls hide and the device list closes.
     */
    @Override
    public void dlnaPlay(String name) {
        if (mPlayer == null) {
            mPlayer = new GiraffePlayer(this, this, "album_detail", this , this);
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

    /**
     * Seeks the renderer to the local position (milliseconds / 1000 to seconds) after a new url
     * has been set on it.
     */
    @Override
    public void setPositionAfterSetUrl() {
        if (mDMCControl != null && mPlayer != null) {
            mDMCControl.setPosition(secToTime(mPlayer.getCurrentPosition() / 1000));//DMR进度跟随DMC
        }
    }

    @Override
    public void dlnaStop(boolean success) {

    }

    /**
     * Writes the status only for a valid selection, but always refreshes the device list so footer
     * and items redraw.
     */
    private void setSelectStatus(int status) {
        if (mSelectPosition >= 0 && mSelectPosition < mItem.size()) {
            mItem.get(mSelectPosition).setConnectStatus(status);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The null check skips the UI part if the footer has not been built. Starting shows the
     * spinning search footer and hides the refresh icon. Stopping hides the footer when devices
     * were found, or else shows the "no device" text with the icon hidden.
     */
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

    /**
     * 显示确定是否继续播放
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
                        // Confirming turns off further mobile-data prompts, resumes, and starts
                        // mUrl if nothing has played yet (position 0), counting that play.
                        mIsNeedNetWorkTips = false;
                        continueDialog.dismiss();
                        if (mPlayer != null) {
                            mPlayer.onResume();
                            if (mPlayer.getCurrentPosition() == 0L) {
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

    /**
     * Network changes: on mobile data with prompts enabled, pause and ask. Otherwise resume, but
     * only after the front ad is over. With no network, pause and show the network error in the
     * player.
     */
    private NetWorkBroadcastReceiver.NetWorkChangeObserver netWorkChangeObserver = new NetWorkBroadcastReceiver.NetWorkChangeObserver() {
        @Override
        public void onNetTypeChange(boolean isWifi) {
            if (NetUtils.isNetworkAvailable(ArticleDetailActivity.this)) {
                if (!isWifi && mIsNeedNetWorkTips) {
                    //有网络但没有wifi，给出提示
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
     * Stores the configuration for stop() and tracks orientation. The title bar and the
     * go-to-course link are hidden in both orientations, and the player relayouts itself.
     */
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
            mPlayer.setShowNavIcon(false);
        }

    }

    /**
     * saveRecord must run before the player is destroyed because it reads the player position and
     * duration. The ad state is cached for the next visit, and reports that still have a stamp are
     * uploaded before leaving.
     */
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
     * Saves where to resume this article. If playback is within Constants.SURPLUS_TIME of the end,
     * the record points to the next item, or to the first item when the last one finished. With
     * the usual one-item playlist, a finished video therefore records item 0.
     */
    private void saveRecord() {
        if (mAlbumDetailList.size() > 0) {
            boolean isNeedRecord = true;
            int index = 0;
            boolean hasThisAlbum = false;
            boolean change = false;
            if (mPlayer != null && mPlayer.getCurrentPosition() > 0L && mPlayer.getDuration() - mPlayer.getCurrentPosition() < Constants.SURPLUS_TIME) {
                if (mPlayingPosition < mAlbumDetailList.size() - 1) {
                    mPlayingPosition++;
                } else {
                    isNeedRecord = false;
                }
            }
            // The matching record is removed and reinserted at index 0 with new ids, so the list
            // stays ordered from most recently saved.
            while (index < mRecordList.size()) {
                AlbumRecord record = mRecordList.get(index);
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
                index++;
            }
            // A new record uses the playing item, or item 0 when the last item had finished.
            if (!hasThisAlbum) {
                index = 0;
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

    /**
     * Also unregisters the share popup receiver, so popups are not shown while another screen is
     * in front.
     */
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
            // Playback resumes only when not casting, the device list is closed, no popup window
            // is showing and the front ad is over. The player timer resumes in every case.
            if (!mPlayer.getIsDLNA() && mLayoutList.getVisibility() != View.VISIBLE && (mPopuWindow == null || (mPopuWindow != null && !mPopuWindow.isShowing())) && mIsFrontAdPlayOver) {
                mPlayer.onResume();
            }
            mPlayer.resumeTimer();
        }
        MobclickAgent.onResume(this);
        // Registration is guarded inside MyRegisterBroadcastReceiver, so the extra onResume calls
        // from onKeyDown and img_back do not register twice.
        MyRegisterBroadcastReceiver();
        getShareInfo();
    }

    /**
     * Return from the login screen started by adClick: after a successful login the stored ad link
     * opens in the activity its identity selects. The identity-1 activity additionally requires a
     * logged-in user.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == mADLoginReqId && resultCode == RESULT_OK) {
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

    @Override
    protected void onStop() {
        super.onStop();
        if (mPlayer != null) {
            mPlayer.onPause();
        }

    }

    /**
     * Every caller passes mAId. If both ads already succeeded for this id, they are marked over
     * and not requested again; otherwise the player pauses until adCallback decides. The details
     * request always runs, and its callback drives the rest of the loading.
     */
    private void getList(final int id) {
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
            NetEngine netEngine = NetEngine.getInstance();

            netEngine.getRecommendDetails(PBApplication.sApplicationContext,
                    id,
                    details);
        }
    }

    ImageView ivSingleImg;
    ImageView ivSinglePlay;
    /**
     * Takes either a VideoBean or an AlbumDetailItemBean. It sets subtitles, picks the alternate
     * url before the main one, and installs an error listener that retries once with the main url.
     * Then it plays, or first asks about mobile data. Other object types only switch the frames
     * and reuse the current mUrl.
     */
    private void playVideo(final Object obj) {
        if (obj != null) {
            mPlayer.setFullScreenOnly(false);
            mPlayer.setScaleType("fitXY");
            farf.setVisibility(View.GONE);
            video_framelayout.setVisibility(View.VISIBLE);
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
                        if (NetUtils.isNetworkAvailable(ArticleDetailActivity.this)) {
                            upLoadError(what, extra);
                            // Retries once: for example, a failed alternate url switches to
                            // getFull_video and plays it; if that url fails too, the player shows
                            // the problem status.
                            if (!mUrl.equals(videoBean.getFull_video())) {
                                mUrl = videoBean.getFull_video();
                                if(mPlayer!=null) {
                                    mPlayer.play(mUrl);
                                }
                            } else {
                                mPlayer.showStatus(mRes.getString(R.string.small_problem));
                            }
                        } else {
                            if(mPlayer!=null) {
                                mPlayer.onPause();
                                mPlayer.showStatus(mRes.getString(R.string.common_net_error));
                            }
                        }
                    }
                });
            } else if (obj instanceof AlbumDetailItemBean) {
                final AlbumDetailItemBean bean = (AlbumDetailItemBean) obj;
                final VideoBean videoBean = new VideoBean();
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
                        if (NetUtils.isNetworkAvailable(ArticleDetailActivity.this)) {
                            upLoadError(what, extra);
                            // An empty url, or a failure of the main mp4 itself, ends the retry
                            // chain with the problem status.
                            if (TextUtils.isEmpty(mUrl) || mUrl.equals(bean.full_video_mp4)) {
                                mPlayer.showStatus(mRes.getString(R.string.small_problem));
                            } else {
                                mUrl = bean.full_video_mp4;
                                if(mPlayer!=null) {
                                    mPlayer.play(mUrl);
                                }
                            }

                        } else {
                            if(mPlayer!=null) {
                                mPlayer.onPause();
                                mPlayer.showStatus(mRes.getString(R.string.common_net_error));
                            }
                        }
                    }
                });
            }
            // The url is set before any branch, so a later confirm in showContinueDialog can play
            // it.
            mPlayer.setUrl(mUrl);
            if (NetUtils.isNetworkAvailable(this)) {

                // On mobile data with prompts still enabled, playback pauses and the dialog
                // decides. countPlay runs only in the direct-play branch; the dialog's confirm
                // counts its own play.
                if (!NetUtils.isInWifiNetWork(this) && mIsNeedNetWorkTips) {
                    //非wifi网络给出提示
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
                    //有网络直接播放
                    if (obj instanceof VideoBean) {
                        // A VideoBean plays through the url already set; an item bean plays mUrl
                        // explicitly.
                        mPlayer.play();
                    } else {
                        mPlayer.play(mUrl);
                    }
                    countPlay();
                }

            } else {
                if(mPlayer!=null) {
                    mPlayer.onPause();
                    mPlayer.showStatus(mRes.getString(R.string.common_net_error));
                }

            }
        }
    }

    RelativeLayout rlFarf;

    /**
     * Handles the related-article list. Its adapter is built with articleBean, so this request is
     * only started from the details callback. Success replaces mRecommendList and creates the
     * adapter on first use or refreshes it. Failure clears the list and still creates the adapter
     * so the article itself can display.
     */
    NetWorkCallBack mGetListCallBack = new NetWorkCallBack() {

        @Override
        public void onSuccess(String response) {
            mProgressBar.setVisibility(View.GONE);
            AlbumDetailResultBean bean = GsonUtil.fromJson(response, AlbumDetailResultBean.class);
            mRecommendList.clear();
            if (bean != null && bean.result != null && bean.result.size() > 0) {
                mRecommendList.addAll(bean.result);
            }
            if (mAlbumDetailAdapter == null) {
                mAlbumDetailAdapter = new ArticleDetailAdapter(ArticleDetailActivity.this, ArticleDetailActivity.this, onCourseClickListener, mUserActionReceiver, articleBean, mRecommendList, typeClicke);

                mRecyclerView.setAdapter(mAlbumDetailAdapter);
            } else {
                mAlbumDetailAdapter.notifyData(articleBean, mRecommendList);
            }
        }

        @Override
        public void onFail(String error) {
            mProgressBar.setVisibility(View.GONE);
            mRecommendList.clear();
            if (mAlbumDetailAdapter == null) {
                mAlbumDetailAdapter = new ArticleDetailAdapter(ArticleDetailActivity.this, ArticleDetailActivity.this, onCourseClickListener, mUserActionReceiver, articleBean, mRecommendList, typeClicke);

                mRecyclerView.setAdapter(mAlbumDetailAdapter);
            }
        }
    };

    /**
     * Handles the article details. It sets the title, fetches the related list only on a fresh
     * load, loads comments, and rebuilds the playlist from the top video. When a top video exists
     * it is played at once.
     */
    private NetWorkCallBack details = new NetWorkCallBack() {

        @Override
        public void onSuccess(String response) {
            mProgressBar.setVisibility(View.GONE);

            articleBean = GsonUtil.fromJson(response, RecommendDetailBean.class);

            // Assumes the response parsed into a bean with an author; the uid is sent with the
            // related-list request.
            uid = articleBean.getAuthor().getUid();

            mTxtTitle.setText(articleBean.getTitle());

            if (!isReload) {
                NetEngine.getInstance().getArticleList(ArticleDetailActivity.this, mAId, uid, 0, mGetListCallBack);
            } else {
                // On a reload the adapter from the first load is refreshed with the new article
                // and the existing related list.
                mAlbumDetailAdapter.notifyData(articleBean, mRecommendList);
            }
            getCommentList();

            mAlbumDetailList.clear();
            if (articleBean.getArticle_video_top() != null) {
                currentItemBean = new AlbumDetailItemBean();
                currentItemBean.nid = articleBean.getNid();
                currentItemBean.caption_cn = articleBean.getArticle_video_top().getCaption_cn();
                currentItemBean.caption_en = articleBean.getArticle_video_top().getCaption_en();
                currentItemBean.collection = articleBean.getCollection();
                currentItemBean.full_video = articleBean.getArticle_video_top().getFull_video();
                currentItemBean.full_video_mp4 = articleBean.getArticle_video_top().getFull_video_mp4();
                currentItemBean.full_video_other = articleBean.getArticle_video_top().getFull_video_other();
                currentItemBean.full_video_other_mp4 = articleBean.getArticle_video_top().getFull_video_other_mp4();
                currentItemBean.plus1 = articleBean.getPlusl();
                currentItemBean.title = articleBean.getTitle();
                currentItemBean.title_image = articleBean.getArticle_video_top().getTitle_image();
                currentItemBean.type_alias = articleBean.getType_alias();
                currentItemBean.video_cover = articleBean.getArticle_video_top().getVideo_cover();
                currentItemBean.video_cover_medium = articleBean.getArticle_video_top().getVideo_cover_medium();
                currentItemBean.video_desc = articleBean.getArticle_video_top().getVideo_desc();
                // video_id is set to the article nid, so mVId becomes the nid and the search below
                // always matches index 0.
                currentItemBean.video_id = articleBean.getNid();
                currentItemBean.video_poster_h5 = articleBean.getArticle_video_top().getVideo_poster_h5();
                mAlbumDetailList.add(currentItemBean);
                mNId = currentItemBean.nid;
                mVId = currentItemBean.video_id;
                mValues[4] = currentItemBean.caption_cn;
                mPlayValues[3] = currentItemBean.caption_cn;

                for (int i = 0; i < mAlbumDetailList.size(); i++) {
                    if (mVId == mAlbumDetailList.get(i).video_id) {
                        mPlayingPosition = i;
                        break;
                    }
                }

                // Fallback for an unset id or an out-of-range index, keeping mPlayingPosition
                // valid for the gets that follow.
                if (mAlbumDetailList.size() > 0 && (mVId <= 0 || mPlayingPosition > mAlbumDetailList.size() - 1)) {
                    mPlayingPosition = 0;
                }
                if (mAlbumDetailList.size() > 0) {
                    mAlbumDetailList.get(mPlayingPosition).mIsSelected = true;
                }

                // Tagged with the activity so onDestroy can cancel pending loads through
                // Picasso.cancelTag.
                Picasso.with(ArticleDetailActivity.this)
                        .load(articleBean.getArticle_video_top().getVideo_cover())
                        .placeholder(R.drawable.default_image)
                        .tag(ArticleDetailActivity.this)
                        .into(ivSingleImg);

                if (mAlbumDetailList.size() > 0) {
                    AlbumDetailItemBean headerBean = mAlbumDetailList.get(mPlayingPosition);

                    mUrl = TextUtils.isEmpty(headerBean.full_video_other_mp4) ? headerBean.full_video_mp4 : headerBean.full_video_other_mp4;
                    playVideo(headerBean);
                    mValues[3] = headerBean.video_id + "";
                    mValues[5] = headerBean.title;
                    mPlayValues[2] = headerBean.video_id + "";
                    mPlayValues[4] = headerBean.title;
                    mFirstNid = headerBean.nid;
                    // The ad callback may already have created the front report; it gets the nid
                    // here, or later in adFrontPlayOver.
                    if (mFrontReport != null) {
                        mFrontReport.nid = mFirstNid;
                    }
                } else {
                    if (mPlayer != null) {
                        mPlayer.stop();
                    }

                }

            }
        }


        @Override
        public void onFail(String error) {
            mProgressBar.setVisibility(View.GONE);
        }
    };
    /**
     * True after a related item is clicked, so the details callback keeps the current related
     * list. getData sets it back to false for a full reload.
     */
    public boolean isReload = false;

    @Override
    public void onHeaderClick(AlbumDetailItemBean bean) {

    }

    @Override
    public void onItemViewClick(int position) {
        recyclerItemClick(position);
    }

    /**
     * Full reload triggered by the adapter, including the related list.
     */
    @Override
    public void getData() {
        isReload = false;

        getList(mAId);
    }

    /**
     * Switches the screen to a related article: stops playback, takes the clicked item's nid as
     * the new article id, marks only that item as selected, and reloads details, comments and ads.
     * The related list is kept.
     */
    private void recyclerItemClick(int position) {
        isReload = true;
        if (mPlayer != null) {
            mPlayer.stop();
        }
        mAId = mRecommendList.get(position).nid;
        for (int i = 0; i < mRecommendList.size(); i++) {
            if (position == i) {
                mRecommendList.get(i).mIsSelected = true;
            } else {
                mRecommendList.get(i).mIsSelected = false;
            }

        }
        getList(mAId);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.txt_go_to_course_detail:
                // Opens the playing item through StartActivityUtils with its type alias and nid.
                if (mAlbumDetailList.size() > 0) {
                    AlbumDetailItemBean bean = mAlbumDetailList.get(mPlayingPosition);
                    BannerBean bannerBean = new BannerBean();
                    bannerBean.setType_alias(bean.type_alias);
                    bannerBean.setNid(bean.nid);
                    StartActivityUtils.startActivity(this, bannerBean);
                }
                break;
            case R.id.img_activity_back:
                finish();
                break;

            // Closes the device list and resumes, undoing the onPause from selectDevice.
            case R.id.img_back:
                mLayoutList.setVisibility(View.GONE);
                onResume();
                break;

            case R.id.img_refresh:
                mService.getControlPoint().search();
                searching(true);
                break;
            case R.id.llCloseCommentLayoutTag:
            case R.id.llCloseCommentLayoutTitle:
                // The keyboard is hidden before the panel slides away.
                imm.hideSoftInputFromWindow(editComment.getWindowToken(), 0);
                cancelCommentLayout();
                break;
            // The text box is not cleared here because mCommentCallback reads it when the response
            // arrives.
            case R.id.llSubmitComment:
                sendComment();
                imm.hideSoftInputFromWindow(editComment.getWindowToken(), 0);
                break;
            // Switches the panel from list mode to writing mode; the success callback switches it
            // back.
            case R.id.tvTag:
                llCommentTag.setVisibility(View.GONE);
                llBgCommentLine.setVisibility(View.GONE);
                comment_details.setVisibility(View.GONE);
                llCommentTitle.setVisibility(View.VISIBLE);
                llCommentLine.setVisibility(View.VISIBLE);
                editComment.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Blank or whitespace-only text is not sent. The trimmed text goes to NetEngine.sendComment
     * with the article id.
     */
    private void sendComment() {
        try {
            if (!TextUtils.isEmpty(editComment.getText().toString().trim())) {
                NetEngine.getInstance().sendComment(ArticleDetailActivity.this, mAId, 0, editComment.getText().toString().trim(), mCommentCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a posted comment. It builds a local item from the returned cid and the box text at
     * response time, puts it first, bumps the article's comment count and returns the panel to
     * list mode. The box is cleared whenever a response arrives; on failure the text is kept for
     * another try.
     */
    NetWorkCallBack mCommentCallback = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            mProgressBar.setVisibility(View.GONE);
            CommentCallBackBean bodyBean = GsonUtil.fromJson(response, CommentCallBackBean.class);
            if (bodyBean != null) {
                CommentItemBean cib = new CommentItemBean();
                cib.cid = bodyBean.cid;
                cib.comment_body = editComment.getText().toString().trim();
                commentItemBeanList.add(0, cib);
                if (mCommentListAdapter == null) {
                    mCommentListAdapter = new CommentListAdapter(ArticleDetailActivity.this, commentItemBeanList, mOnItemClickListener);
                    comment_details.setAdapter(mCommentListAdapter);
                } else {
                    mCommentListAdapter.changeData(commentItemBeanList);
                }
                articleBean.setComment_count(articleBean.getComment_count() + 1);
                mAlbumDetailAdapter.notifyData(articleBean, mRecommendList);

                llCommentTag.setVisibility(View.VISIBLE);
                llBgCommentLine.setVisibility(View.VISIBLE);
                comment_details.setVisibility(View.VISIBLE);
                llCommentTitle.setVisibility(View.GONE);
                llCommentLine.setVisibility(View.GONE);
                editComment.setVisibility(View.GONE);
                Toast.makeText(ArticleDetailActivity.this, mRes.getString(R.string.comment_success), Toast.LENGTH_LONG).show();
            }
            editComment.setText("");
        }

        @Override
        public void onFail(String error) {
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(ArticleDetailActivity.this, mRes.getString(R.string.comment_failed), Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * The parameter carries the comment cid passed from the list callback. The dialog is shown
     * first so its window exists before the custom layout is set.
     */
    private void showDeleteDialog(final int nid) {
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
        tvTitle.setText("您确定要删除吗?");

        TextView tvConfirm = (TextView) window.findViewById(R.id.tv_dialog_choose_confirm);
        tvConfirm.setText("确定");

        TextView tvCancel = (TextView) window.findViewById(R.id.tv_dialog_choose_cancel);
        tvCancel.setText("取消");

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteComment(nid);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void deleteComment(int cid) {
        try {
            NetEngine.getInstance().deleteComment(ArticleDetailActivity.this, cid, mDeleteCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success is judged by the response containing "true" in any letter case. The entry at
     * deletePosition is then removed and the comment count decreased.
     */
    NetWorkCallBack mDeleteCallback = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            if(response.toLowerCase().contains("true")) {
                commentItemBeanList.remove(deletePosition);
                mCommentListAdapter.changeData(commentItemBeanList);
                articleBean.setComment_count(articleBean.getComment_count()-1);
                mAlbumDetailAdapter.notifyData(articleBean, mRecommendList);
                Toast.makeText(ArticleDetailActivity.this, R.string.delete_success, Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(ArticleDetailActivity.this, R.string.delete_failed, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFail(String error) {
            Toast.makeText(ArticleDetailActivity.this, R.string.delete_failed, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Loads comments for the current article id; called after each details response.
     */
    private void getCommentList() {
        try {
            NetEngine.getInstance().getArticleCommentList(ArticleDetailActivity.this, mAId, mGetCommentListCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the list reference with the server result, so later inserts and deletes act on that
     * list. It is handed to a new adapter or to changeData.
     */
    NetWorkCallBack mGetCommentListCallback = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            mProgressBar.setVisibility(View.GONE);
            CommentResultBean crb = GsonUtil.fromJson(response, CommentResultBean.class);
            if (crb != null) {
                commentItemBeanList = crb.getResult();
                if (mCommentListAdapter == null) {
                    mCommentListAdapter = new CommentListAdapter(ArticleDetailActivity.this, commentItemBeanList, mOnItemClickListener);
                    comment_details.setAdapter(mCommentListAdapter);
                } else {
                    mCommentListAdapter.changeData(commentItemBeanList);
                }
            }
        }

        @Override
        public void onFail(String error) {
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(ArticleDetailActivity.this, mRes.getString(R.string.comment_failed), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Decides ad state. A front ad that has not succeeded is shown only if its image is already
     * cached under the storage "pic" folder by ad id. On wifi it is shown now; otherwise it is
     * preset for later. A missing ad or image lets playback resume at once. A behind ad only gets
     * a report here; it is shown from the completion runnable.
     */
    NetWorkCallBack adCallback = new NetWorkCallBack() {

        @Override
        public void onSuccess(String response) {
            VideoDetailADBean bean = GsonUtil.fromJson(response, VideoDetailADBean.class);
            if (bean == null) {
                // An unparseable response is handled as a failure: both ads are marked over and
                // playback resumes.
                onFail(response);
                return;
            }
            if (!mAdRecord.frontSuccess) {
                mFrontBean = bean.front_ad;
                if (mFrontBean == null) {
                    mAdRecord.frontSuccess = true;
                    mIsFrontAdPlayOver = true;
                    if(mPlayer!=null) {
                        mPlayer.onADResume();
                    }
                } else {
                    mFrontReport = new VideoADReport();
                    mFrontReport.album_id = mAId;
                    // The stamp marks this report as pending until adFrontPlayOver uploads it and
                    // zeroes the stamp, or onDestroy uploads it.
                    mFrontReport.report_stamp = System.currentTimeMillis();
                    mFrontReport.video_ad_id = mFrontBean.video_ad_id;
                    mFrontReport.video_ad_zone = 2;
                    File file = new File(FileUtils.getStorageDirectory() + "/pic" + File.separator + mFrontBean.video_ad_id);
                    if (!file.exists()) {
                        if(mPlayer!=null) {
                            mPlayer.onADResume();
                        }
                        mIsFrontAdPlayOver = true;
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getStorageDirectory() + "/pic" + File.separator + mFrontBean.video_ad_id);

                        if(mPlayer!=null) {
                            if (NetUtils.isInWifiNetWork(ArticleDetailActivity.this)) {
                                mPlayer.setAD(bitmap, mFrontBean.video_ad_duration, mFrontBean.video_ad_link, true);
                            } else {
                                mPlayer.presetFrontAD(bitmap, mFrontBean.video_ad_duration, mFrontBean.video_ad_link, true);
                            }
                            mFrontReport.play_success = 1;
                        }
                    }
                }
            } else {
                if(mPlayer!=null) {
                    mPlayer.onADResume();
                }
                mIsFrontAdPlayOver = true;
            }
            if (!mAdRecord.behindSuccess) {
                mBehindBean = bean.behind_ad;
                if (mBehindBean == null) {
                    mIsBehindAdPlayOver = true;
                    mAdRecord.behindSuccess = true;
                } else {
                    // No stamp yet: the completion runnable sets it when the behind ad is actually
                    // due, so an unplayed behind ad is not uploaded by onDestroy.
                    mBehindReport = new VideoADReport();
                    mBehindReport.album_id = mAId;
                    mBehindReport.video_ad_id = mBehindBean.video_ad_id;
                    mBehindReport.video_ad_zone = 2;
                }
            } else {
                mIsBehindAdPlayOver = true;
            }
        }

        @Override
        public void onFail(String error) {
            mIsFrontAdPlayOver = true;
            mIsBehindAdPlayOver = true;
            if(mPlayer!=null) {
                mPlayer.onADResume();
            }
        }
    };

    /**
     * Opens an ad link. isForward selects the front or behind ad, marks the click in its report,
     * and takes the link identity and login flag from it. When login is required and
     * isUserLoginForResult returns false, onActivityResult opens the link after a successful
     * login. The identity-1 link otherwise opens only for a logged-in user.
     */
    @Override
    public void adClick(String link, boolean isForward) {
        mADLink = link;
        String name;
        if (isForward) {
            mFrontReport.click_video_ad = 1;
            name = mFrontBean.video_ad_title;
            mIsYouZan = mFrontBean.video_ad_link_identity == 1;
            mIsNeedLogin = mFrontBean.video_ad_need_login == 1;
        } else {
            mBehindReport.click_video_ad = 1;
            name = mBehindBean.video_ad_title;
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
     * Marks the front ad done for this article, uploads its report with the first item's nid, and
     * zeroes the stamp so onDestroy does not upload it again.
     */
    @Override
    public void adFrontPlayOver() {
        mAdRecord.frontSuccess = true;
        mFrontReport.play_complete = 1;
        mIsFrontAdPlayOver = true;
        mFrontReport.nid = mFirstNid;
        NetEngine.getInstance().uploadVideoADInfo(this, mFrontReport);
        mFrontReport.report_stamp = 0;
    }

    /**
     * Resumes the player, uploads the behind ad report and marks the ad done. When
     * UserUtils.getCount is 2 or 9 it also posts the recommend dialog. It then continues by play
     * mode: replay in single mode, or play the next playlist item in order mode if there is one.
     */
    @Override
    public void adBehindPlayOver() {
        if(mPlayer!=null) {
            mPlayer.onADResume();
        }

        mBehindReport.play_complete = 1;
        mIsBehindAdPlayOver = true;
        mAdRecord.behindSuccess = true;
        NetEngine.getInstance().uploadVideoADInfo(this, mBehindReport);
        mBehindReport.report_stamp = 0;
        int count = UserUtils.getCount(this);
        if (count == 2 || count == 9) {
            mHandler.sendEmptyMessage(0);
        }
        if (!mIsOrderPlay) {
            mPlayer.replay();
        } else {
            if (mPlayingPosition < mAlbumDetailList.size() - 1) {
                mAlbumDetailList.get(mPlayingPosition).mIsSelected = false;
                playVideo(mAlbumDetailList.get(mPlayingPosition + 1));
                mPlayingPosition++;
                mAlbumDetailList.get(mPlayingPosition).mIsSelected = true;
            }
        }
    }

    @Override
    public void adIsShowing(boolean isShowing) {

    }

    /**
     * Toggles collection of the playing item for a logged-in user when the network is up: flag
     * when not collected, unflag when collected. The local flag changes before the request result
     * is known.
     */
    @Override
    public void clickCollect() {
        if (mAlbumDetailList.size() > 0 && UserUtils.isUserLogin(this)) {
            if (NetUtils.isNetworkAvailable(ArticleDetailActivity.this)) {
                AlbumDetailItemBean bean = mAlbumDetailList.get(mPlayingPosition);
                CollectionInfo info = new CollectionInfo();
                info.setFlag_name("collection");
                info.setEntity_id(bean.nid);
                info.setUid(UserUtils.getUid(ArticleDetailActivity.this));
                if (bean.collection == 0) {
                    info.setAction("flag");
                    bean.collection = 1;
                } else {
                    bean.collection = 0;
                    info.setAction("unflag");
                }
                try {
                    NetEngine.getInstance().collection(ArticleDetailActivity.this, info);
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

    /**
     * Toggles the play mode and replaces the completion runnable. In both modes a pending behind
     * ad is shown if its image is cached, and adBehindPlayOver then continues. Without the image,
     * a count of 2 or 9 from UserUtils.getCount shows the recommend dialog instead. Single mode
     * otherwise replays; order mode moves the selection marks to the next item if any.
     */
    @Override
    public void clickPlayType() {
        if(mPlayer!=null) {
            if (mIsOrderPlay) {
                mIsOrderPlay = false;
                Toast.makeText(this, R.string.album_detail_single, Toast.LENGTH_LONG).show();
                mPlayer.onComplete(new Runnable() {
                    @Override
                    public void run() {
                        if (!mIsBehindAdPlayOver && mPlayer != null) {
                            mBehindReport.report_stamp = System.currentTimeMillis();
                            mBehindReport.nid = mNId;
                            Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getStorageDirectory() + "/pic" +
                                    File.separator + mBehindBean.video_ad_id);
                            File file = new File(FileUtils.getStorageDirectory() + "/pic" + File.separator + mBehindBean.video_ad_id);
                            if (!file.exists()) {
                                int count = UserUtils.getCount(ArticleDetailActivity.this);
                                if (count == 2 || count == 9) {
                                    mHandler.sendEmptyMessage(0);
                                } else {
                                    mPlayer.replay();
                                }
                            } else {
                                mPlayer.setAD(bitmap, mBehindBean.video_ad_duration, mBehindBean.video_ad_link, false);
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
                mPlayer.onComplete(new Runnable() {
                                       @Override
                                       public void run() {
                                           // Order mode warns when the finished item was the last
                                           // one; with a one-item playlist this fires on every
                                           // completion.
                                           if (mPlayingPosition >= mAlbumDetailList.size() - 1) {
                                               Toast.makeText(ArticleDetailActivity.this, R.string.album_detail_last_item, Toast.LENGTH_LONG).show();
                                           }
                                           if (!mIsBehindAdPlayOver && mPlayer != null) {
                                               mBehindReport.report_stamp = System.currentTimeMillis();
                                               mBehindReport.nid = mNId;
                                               Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getStorageDirectory() + "/pic" +
                                                       File.separator + mBehindBean.video_ad_id);
                                               File file = new File(FileUtils.getStorageDirectory() + "/pic" + File.separator + mBehindBean.video_ad_id);
                                               if (!file.exists()) {
                                                   int count = UserUtils.getCount(ArticleDetailActivity.this);
                                                   if (count == 2 || count == 9) {
                                                       mHandler.sendEmptyMessage(0);
                                                   } else if (mPlayingPosition < mAlbumDetailList.size() - 1) {
                                                       mAlbumDetailList.get(mPlayingPosition).mIsSelected = false;
                                                       mAlbumDetailList.get(mPlayingPosition + 1);
                                                       mPlayingPosition++;
                                                       mAlbumDetailList.get(mPlayingPosition).mIsSelected = true;
                                                   }
                                               } else {
                                                   mPlayer.setAD(bitmap, mBehindBean.video_ad_duration, mBehindBean.video_ad_link, false);
                                                   mBehindReport.play_success = 1;
                                               }
                                           } else {
                                               if (mPlayingPosition < mAlbumDetailList.size() - 1) {
                                                   mAlbumDetailList.get(mPlayingPosition).mIsSelected = false;
                                                   mAlbumDetailList.get(mPlayingPosition + 1);
                                                   mPlayingPosition++;
                                                   mAlbumDetailList.get(mPlayingPosition).mIsSelected = true;
                                               }
                                           }
                                       }
                                   }
                );
            }
            // Lets the adapter show the new play mode.
            mAlbumDetailAdapter.notifyData(mIsOrderPlay);
        }
    }

    // 弹出推荐对话框
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showCommendDialog();
        }
    };

    /**
     * Sends a flag or unflag request for the article id for a logged-in user, using the uid stored
     * in the "user" preferences (0 if absent). The displayed collection state and count are
     * changed only by the collection handlers in setBroadReceiver.
     */
    private void collection(boolean collection) {
        if (UserUtils.isUserLogin(this)) {
            NetEngine netEngine = NetEngine.getInstance();
            CollectionInfo info = new CollectionInfo();
            info.setFlag_name("collection");
            info.setEntity_id(mAId);
            int uid = getSharedPreferences("user", MODE_PRIVATE).getInt("uid", 0);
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
     * Starts the 500 ms slide-down and sets the panel to GONE at once. The animation set is built
     * on first use and reused.
     */
    public void cancelCommentLayout() {
        if (isShow) {
            if (asClose == null) {
                asClose = new AnimationSet(false);
                asClose.addAnimation(mHiddenActionToDown);
                asClose.setDuration(500);
                asClose.setStartOffset(0);
            }
            llComment.startAnimation(asClose);
            llComment.setVisibility(View.GONE);
            isShow = false;
        }
    }

    /**
     * Slides the panel up and always opens it in list mode, hiding the text box from any earlier
     * writing mode.
     */
    public void showCommentLayout() {
        if (!isShow) {
            if (asShow == null) {
                asShow = new AnimationSet(false);
                asShow.addAnimation(mShowActionToUp);
                asShow.setDuration(500);
                asShow.setStartOffset(0);
            }
            llComment.startAnimation(asShow);
            llComment.setVisibility(View.VISIBLE);
            isShow = true;

            llCommentTag.setVisibility(View.VISIBLE);
            llBgCommentLine.setVisibility(View.VISIBLE);
            comment_details.setVisibility(View.VISIBLE);
            llCommentTitle.setVisibility(View.GONE);
            llCommentLine.setVisibility(View.GONE);
            editComment.setVisibility(View.GONE);

        }
    }

    /**
     * Returns early when already registered, since onResume can run several times without onPause
     * between (through onKeyDown and img_back).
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
     * Clears the field after unregistering, so the next onResume registers a new receiver.
     */
    public void unMyRegisterBroadcastReceiver() {
        if (myShowShareInfoBroadcastReceiver != null) {
            unregisterReceiver(myShowShareInfoBroadcastReceiver);
            myShowShareInfoBroadcastReceiver = null;
        }
    }


    /**
     * Login reloads the current article so user-specific fields refresh; the share-count action
     * raises the share count once details and adapter exist.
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
                    if (articleBean != null && mAlbumDetailAdapter != null) {
                        articleBean.setShare_count(articleBean.getShare_count() + 1);
                        mAlbumDetailAdapter.notifyData(articleBean, mRecommendList);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
