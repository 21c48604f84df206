/*
 * Shows one course's detail page: it loads the course by the node id passed in the intent, fills a
 * RecyclerView through CourseDetailAdapter, and plays the course or a tip video in an embedded
 * GiraffePlayer, with optional front and behind image ads. onCreate sets up the views and the
 * player, asks for the ad list (unless this course's ads are already recorded as done or the page
 * was opened from a collection), then asks for the course. The course callback then loads the
 * works list and the video details that playback needs. Playback can be cast to a device picked
 * from an in-page list through DMCControl. The page also posts comments on works, chains the
 * image-pick, upload and show screens for new works, and reacts to praise, collection, delete,
 * share and network broadcasts. Most handlers share mCourseResponse, player, url and position, and
 * the ad flags.
 */
package cn.zensaren.zensaren.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.ShareBean;
import cn.zensaren.zensaren.model.ad.ADRecording;
import cn.zensaren.zensaren.model.ad.VideoADReport;
import cn.zensaren.zensaren.model.ad.VideoDetailADBean;
import cn.zensaren.zensaren.model.ad.VideoDetailADItemBean;
import cn.zensaren.zensaren.model.cling.DMCControl;
import cn.zensaren.zensaren.model.coursedetail.TipsBean;
import cn.zensaren.zensaren.model.coursedetail.WorksBean;
import cn.zensaren.zensaren.model.coursedetail.WorksListBean;
import cn.zensaren.zensaren.model.home.CollectionInfo;
import cn.zensaren.zensaren.model.message.CommentCallBackBean;
import cn.zensaren.zensaren.model.message.CommentItemBean;
import cn.zensaren.zensaren.model.response.CourseResponse;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.receiver.NetWorkBroadcastReceiver;
import cn.zensaren.zensaren.receiver.UserActionReceiver;
import cn.zensaren.zensaren.ui.adapter.CourseDetailAdapter;
import cn.zensaren.zensaren.ui.adapter.WorkViewHolder;
import cn.zensaren.zensaren.ui.fragment.ShowTipsDialogFragment;
import cn.zensaren.zensaren.utils.FileUtils;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.NetUtils;
import cn.zensaren.zensaren.utils.UserUtils;
import cn.zensaren.zensaren.utils.Utils;
import cn.zensaren.zensaren.view.FixedAspectRatioFrameLayout;
import cn.zensaren.zensaren.view.PageShareDialog;
import cn.zensaren.zensaren.view.PicassoOnScrollListener;
import cn.zensaren.zensaren.view.ResizeLayout;

import com.github.ksoichiro.android.observablescrollview.ObservableRecyclerView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONObject;

import tcking.github.com.giraffeplayer.GiraffePlayer;
import tcking.github.com.giraffeplayer.VideoBean;

/**
 * 课程详情
 */
public class CourseDetailActivity extends PlayerBaseActivity implements View.OnClickListener, ObservableScrollViewCallbacks, DMCControl.DMCControlListener,
        GiraffePlayer.StatusListener, GiraffePlayer.OnInfoListener, GiraffePlayer.ADListener, WorkViewHolder.CommentListener {
    /**
     * Request codes for the work-upload chain that onActivityResult steps through: REQUEST_IMAGE
     * returns picked paths, which go to UploadPhotoActivity under REQUEST_UPLOAD, whose result
     * opens ShowSelfUploadWorksActivity under REQUEST_SHOW.
     */
    public static final int REQUEST_UPLOAD = 10010;
    public static final int REQUEST_IMAGE = 10086;
    public static final int REQUEST_SHOW = 10011;

    /**
     * Intent extra keys shared with the upload and show screens; the same key is used to send data
     * out and to read it back in onActivityResult.
     */
    public static final String WORK_ID = "work_id";
    public static final String AUTHOR_DESC = "author_desc";
    public static final String PATH = "path";
    public static final String DESC = "desc";
    public static final String TITLE = "title";
    public static final String UPLOAD_IMG_URL = "upload_img_url";
    public static final String COURSE = "course";
    public static final String LINK = "link";
    @InjectView(R.id.iv_course_back)
    ImageView mBackBtn;
    @InjectView(R.id.iv_course_back_white)
    ImageView mBackBtnWhite;
    @InjectView(R.id.img_upload_baby_works)
    ImageView mImgCamera;
    @InjectView(R.id.img_upload_baby_works_white)
    ImageView mImgCameraWhite;
    /**
     * These four views are not injected: mImgRefresh is looked up in the activity layout, and the
     * search row, icon and text come from the device-list footer inflated in onCreate.
     */
    ImageView mImgRefresh;
    ImageView mImgSearch;
    LinearLayout mLayoutSearch;
    TextView mTxtSearch;
    /**
     * Close button for the video frame; it is hidden while an ad request is pending or an ad is on
     * screen, and shown again once the ad is done.
     */
    @InjectView(R.id.iv_video_cancel)
    ImageView mCancel;
    @InjectView(R.id.video_framelayout)
    FixedAspectRatioFrameLayout mVideoFrame;
    @InjectView(R.id.title_layout)
    LinearLayout mTitleLayout;
    @InjectView(R.id.title)
    RelativeLayout mTitle;
    @InjectView(R.id.content)
    FrameLayout mContent;

    @InjectView(R.id.recyclerview)
    ObservableRecyclerView mRecyclerView;
    @InjectView(R.id.back_layout_white)
    RelativeLayout mWhiteBackLayout;
    /**
     * Device picker panel used for casting; while it is visible, onResume does not resume local
     * playback, and the back key closes it first.
     */
    @InjectView(R.id.layout_device_list)
    LinearLayout mLayoutList;
    @InjectView(R.id.list_device)
    ListView mListView;

    @InjectView(R.id.txt_title)
    TextView mTxtTitle;
    @InjectView(R.id.iv_empty_back)
    ImageView mEmptyBack;
    @InjectView(R.id.empty)
    LinearLayout mEmpty;
    @InjectView(R.id.empty_content)
    LinearLayout mEmptyContent;

    @InjectView(R.id.layout_upload)
    RelativeLayout mLayoutUpload;
    @InjectView(R.id.layout_comment_edit)
    LinearLayout mLayoutCommentEdit;
    @InjectView(R.id.layout_content)
    ResizeLayout mLayoutContent;
    @InjectView(R.id.edit_comment)
    EditText mEditComment;
    @InjectView(R.id.txt_send_comment)
    TextView mTxtSendComment;

    /**
     * Last configuration seen by onConfigurationChanged; stop() passes it back in to restore the
     * UI, and while it is still null that call only hides mCancel.
     */
    private Configuration mConfiguration;
    /**
     * Target work id and comment bean for the comment being typed; set by replay() or comment(),
     * and cleared to 0 and null once the send succeeds or fails.
     */
    private int mCommentWorkId;
    private CommentItemBean mCommentBean;
    private InputMethodManager imm;
    /**
     * 视频是否全屏
     */
    private boolean portrait = true;
    /**
     * Which video plays: -1 selects the course's full video, and any other value indexes
     * getTips(); the error handlers use it to pick a fallback URL.
     */
    private int position;
    /**
     * URL of the stream now playing; set by onPlay and replaced by the error handlers when they
     * retry with another source.
     */
    private String url;
    /**
     * Per-course record of whether the front and behind ads have finished; taken from
     * Utils.mDetailADMap by mNid on open and written back in onDestroy, so later visits can skip
     * ads that have already played.
     */
    private ADRecording mAdRecord;
    /**
     * Ad data and pending report for the front ad; the report's report_stamp is non-zero only
     * while a report is waiting to be uploaded.
     */
    private VideoDetailADItemBean mFrontBean;
    private VideoADReport mFrontReport;

    /**
     * Behind-ad data and report; the ad is shown from the player's completion runnable in setData,
     * not when it is loaded.
     */
    private VideoDetailADItemBean mBehindBean;
    private VideoADReport mBehindReport;
    /**
     * Index into mItem of the chosen cast device, or -1 for none; it is the list position minus 1
     * because the list header takes position 0.
     */
    private int mSelectPosition = -1;

    /**
     * Set once the front ad is over or skipped; onResume and the network observer resume local
     * playback only after that.
     */
    private boolean mIsFrontAdPlayOver;

    private boolean mIsBehindAdPlayOver;
    /**
     * Mirrors adIsShowing; when rotating back to portrait, the close button stays hidden while an
     * ad is on screen.
     */
    private boolean mADIsShowing = false;
    private int mNid;
    /**
     * Index into Constants.DETAIL_FROM naming the entry point; read from the "detail_from" extra,
     * with Constants.OTHERS as the default.
     */
    private int mFrom = -1;
    /**
     * Image paths picked for a new work; kept between the REQUEST_IMAGE and REQUEST_UPLOAD results
     * so the show screen and the local work entry can use them.
     */
    private ArrayList<String> mPaths;
    private int mLastScrollY;
    /**
     * Parsed course; null until the course request succeeds, and most handlers below dereference
     * it.
     */
    private CourseResponse mCourseResponse;
    private GiraffePlayer player;
    /**
     * Video details from getVideoDetails; onPlay starts playback only when this is non-null, so a
     * course whose video id is 0 never plays from onPlay.
     */
    private VideoBean videoBean;
    /**
     * 视频是否打开
     */
    private boolean isShown;
    /**
     * Local play position in milliseconds, saved when a cast device is chosen; getPosition sends
     * it to the device once and then resets it to 0.
     */
    private long mCurrentPosition;
    private CourseDetailAdapter mCourseDetailAdapter;
    private PageShareDialog dialog;
    private Resources mRes;
    private ShowTipsDialogFragment showTipsDialogFragment;
    private ShowTipsDialogFragment showTextTipsDialogFragment;
    /**
     * Analytics values for playback: course type, category (first academic subject, else empty),
     * video id, organization and title.
     */
    private String[] mPlayValues;
    private int mErrorTryTimes = 0;

    /**
     * Each message posted here opens the dialog from showCommendDialog on the thread that created
     * the activity; the completion runnable and adBehindPlayOver post to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showCommendDialog();
        }
    };
    /**
     * Handles the reply to sendComment; either way it hides the comment editor, shows the upload
     * bar again and clears the pending target.
     */
    NetWorkCallBack mCommentCallback = new NetWorkCallBack() {
        @Override
        public void onSuccess(String json) {
            dismissProgressDialog();
            // A null parse result counts as a failure and only shows the failure toast.
            CommentCallBackBean bodyBean = GsonUtil.fromJson(json, CommentCallBackBean.class);
            if (bodyBean != null) {
                Toast.makeText(CourseDetailActivity.this, mRes.getString(R.string.comment_success), Toast.LENGTH_LONG).show();
                // The pending bean gets the server's cid and the typed text, then is appended to
                // each work whose nid matches mCommentWorkId (a null comments list is replaced
                // with a new one-item list), and that work's row is refreshed.
                mCommentBean.cid = bodyBean.cid;
                mCommentBean.comment_body = mEditComment.getText().toString();
                if (mCourseDetailAdapter != null) {
                    for (int i = 0; i < mCourseResponse.getWorksListBean().getWorks().size(); i++) {
                        if (mCommentWorkId == mCourseResponse.getWorksListBean().getWorks().get(i).getNid()) {
                            if (mCourseResponse.getWorksListBean().getWorks().get(i).comments != null) {
                                mCourseResponse.getWorksListBean().getWorks().get(i).comments.add(mCommentBean);
                            } else {
                                List<CommentItemBean> list = new ArrayList<>();
                                list.add(mCommentBean);
                                mCourseResponse.getWorksListBean().getWorks().get(i).comments = list;
                            }
                            mCourseDetailAdapter.refreshComment(mCommentWorkId);
                        }
                    }
                }
                // The input box is cleared only on success; after a failure the typed text stays
                // in the box.
                mEditComment.setText("");
            } else {
                Toast.makeText(CourseDetailActivity.this, mRes.getString(R.string.comment_failed), Toast.LENGTH_LONG).show();
            }
            mCommentBean = null;
            mCommentWorkId = 0;
            mLayoutCommentEdit.setVisibility(View.GONE);
            mLayoutUpload.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFail(String message) {
            dismissProgressDialog();
            mLayoutCommentEdit.setVisibility(View.GONE);
            mLayoutUpload.setVisibility(View.VISIBLE);
            mCommentWorkId = 0;
            mCommentBean = null;
            Toast.makeText(CourseDetailActivity.this, mRes.getString(R.string.comment_failed), Toast.LENGTH_LONG).show();
        }
    };
    /**
     * Handles the ad list for this course; the front part runs only while the front ad is not yet
     * recorded as done, and the behind part only stores data for later.
     */
    NetWorkCallBack adCallback = new NetWorkCallBack() {
        @Override
        public void onSuccess(String json) {
            VideoDetailADBean bean = GsonUtil.fromJson(json, VideoDetailADBean.class);
            // A null parse result goes through onFail, which marks both ads over and resumes the
            // player without ads.
            if (bean == null) {
                onFail(json);
                return;
            }
            if (!mAdRecord.frontSuccess) {
                mFrontBean = bean.front_ad;
                // No front ad was returned, so it is recorded as done for this course and playback
                // continues without it.
                if (mFrontBean == null) {
                    mAdRecord.frontSuccess = true;
                    mIsFrontAdPlayOver = true;
                    mCancel.setVisibility(View.VISIBLE);
                    if (player != null) {
                        player.onADResume(false);
                    }
                } else {
                    mFrontReport = new VideoADReport();
                    mFrontReport.nid = mNid;
                    mFrontReport.video_ad_id = mFrontBean.video_ad_id;
                    mFrontReport.video_ad_zone = 1;
                    // The ad image must already be cached under the storage directory at
                    // pic/<video_ad_id>; if the file is missing the ad is skipped now, but
                    // frontSuccess stays false, so the next visit requests ads again.
                    File file = new File(FileUtils.getStorageDirectory() + "/pic" + File.separator + mFrontBean.video_ad_id);
                    if (!file.exists()) {
                        if (player != null) {
                            player.onADResume(false);
                        }
                        mCancel.setVisibility(View.VISIBLE);
                        mIsFrontAdPlayOver = true;
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getStorageDirectory()
                                + "/pic" + File.separator + mFrontBean.video_ad_id);
                        if (player != null) {
                            // A non-zero report_stamp marks the report as pending, so onDestroy
                            // uploads it if adFrontPlayOver has not already done so.
                            mFrontReport.report_stamp = System.currentTimeMillis();
                            // On Wi-Fi the ad goes to setAD straight away; on other networks it
                            // goes to presetFrontAD instead. The final true marks it as the front
                            // ad.
                            if (NetUtils.isInWifiNetWork(CourseDetailActivity.this)) {
                                player.setAD(bitmap,
                                        mFrontBean.video_ad_duration, mFrontBean.video_ad_link, true);
                            } else {
                                player.presetFrontAD(bitmap,
                                        mFrontBean.video_ad_duration, mFrontBean.video_ad_link, true);
                            }
                            mFrontReport.play_success = 1;
                        }
                    }
                }
            } else {
                // The front ad already played on an earlier visit, so it is marked over and the
                // player resumes without it.
                if (player != null) {
                    player.onADResume(false);
                }
                mIsFrontAdPlayOver = true;
                mCancel.setVisibility(View.VISIBLE);
            }
            // When the response has no behind ad, it is recorded as done; otherwise the bean and a
            // fresh report are kept for the completion runnable in setData.
            if (!mAdRecord.behindSuccess) {
                mBehindBean = bean.behind_ad;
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
        public void onFail(String message) {
            mIsFrontAdPlayOver = true;
            mIsBehindAdPlayOver = true;
            mCancel.setVisibility(View.VISIBLE);
            if (player != null) {
                player.onADResume(false);
            }
        }
    };
    /**
     * Builds the page from the course response; the views switch from the empty placeholder to the
     * content only on a non-null parse.
     */
    private NetWorkCallBack courseDetailCallBack = new NetWorkCallBack() {
        @Override
        public void onSuccess(String json) {

            mCourseResponse = GsonUtil.fromJson(json, CourseResponse.class);
            if (mCourseResponse != null) {
                mTxtTitle.setText(mCourseResponse.getTitle());
                // Works and video details are requested from here, so both loads depend on the
                // course loading first.
                getWorks();
                int vid = mCourseResponse.getVideo_id();
                String name = mCourseResponse.getTitle();
                String organization = mCourseResponse.getOrganization_name_cn();
                // Example: a course with academic subjects ["Art"] gets values[2] = mPlayValues[1]
                // = "Art"; with no subjects both slots stay empty strings.
                String[] values = new String[]{Constants.DETAIL_FROM[mFrom], "课程类", "", vid + "", organization, name};
                mPlayValues = new String[]{"课程类", "", vid + "", organization, name};
                if (mCourseResponse.getAcademic_subjects() != null && mCourseResponse.getAcademic_subjects().size() > 0) {
                    String category = mCourseResponse.getAcademic_subjects().get(0);
                    values[2] = category;
                    mPlayValues[1] = category;
                }
                // The share dialog must exist before initShareData, which passes the share bean to
                // it.
                dialog = new PageShareDialog(CourseDetailActivity.this, false, vid, name, organization);
                initShareData(mCourseResponse);
                // Adapter callbacks send analytics events and then delegate to this activity:
                // praise and collection requests, the share dialog, tip dialogs, playback, the
                // full works list and work deletion.
                mCourseDetailAdapter = new CourseDetailAdapter(CourseDetailActivity.this, mCourseResponse, new CourseDetailAdapter.OnCourseClickListener() {
                    @Override
                    public void onPraise(boolean praise, int nid) {
                        MobclickAgent.onEvent(CourseDetailActivity.this, "13303", "课程");
                        praise(praise, nid);
                    }

                    @Override
                    public void onCollection(boolean collection) {
                        MobclickAgent.onEvent(CourseDetailActivity.this, "13302", "课程");
                        collection(collection);
                    }

                    @Override
                    public void onShare() {
                        MobclickAgent.onEvent(CourseDetailActivity.this, "13304", "课程");
                        dialog.show();
                    }

                    @Override
                    public void onTipClick(TipsBean tipsBean) {
                        showTipsDialogFragment = ShowTipsDialogFragment.newInstance();
                        showTipsDialogFragment.setTipsBean(tipsBean);
                        showTipsDialogFragment.show(getSupportFragmentManager().beginTransaction(), "show_tips");
                    }

                    @Override
                    public void onTextTipsClick(TipsBean tipsBean) {
                        showTextTipsDialogFragment = ShowTipsDialogFragment.newInstance();
                        showTextTipsDialogFragment.setTipsBean(tipsBean);
                        showTextTipsDialogFragment.show(getSupportFragmentManager().beginTransaction(), "show_tips_text");
                    }

                    @Override
                    public void onPlay(String url1, boolean isTopVideo, int position1) {
                        // position and url are stored before playing, because the error handlers
                        // installed by startPlay read them to choose a retry source.
                        if (NetUtils.isNetworkAvailable(CourseDetailActivity.this)) {
                            MobclickAgent.onEvent(CourseDetailActivity.this, "13102");
                            position = position1;
                            url = url1;
                            if (videoBean != null) {
                                startPlay(isTopVideo);
                            }
                        } else {
                            toast("您当前网络不可用", Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onMoreClick() {
                        Intent intent = new Intent(CourseDetailActivity.this, PeopleWorksActivity.class);
                        intent.putExtra("course_nid", mNid);
                        intent.putExtra(DESC, mCourseResponse.getSubtitle());
                        intent.putExtra(TITLE, mCourseResponse.getTitle());
                        startActivity(intent);
                    }

                    @Override
                    public void onDelete(int nid) {
                        showDeleteDialog(nid);
                    }
                }, CourseDetailActivity.this);
                mRecyclerView.setAdapter(mCourseDetailAdapter);
                // Video details are fetched only for a non-zero video id; otherwise videoBean
                // stays null and onPlay does nothing.
                if (mCourseResponse.getVideo_id() != 0) {
                    NetEngine netEngine = NetEngine.getInstance();
                    netEngine.getVideoDetails(mCourseResponse.getVideo_id(), video);
                }

                mContent.setVisibility(View.VISIBLE);
                mEmpty.setVisibility(View.GONE);
                mEmptyContent.setVisibility(View.GONE);
                dismissProgressDialog();
            }
        }

        @Override
        public void onFail(String message) {
            // A failed course load shows the empty view together with its tappable content, whose
            // click in onClick retries the request.
            dismissProgressDialog();
            mContent.setVisibility(View.GONE);
            mEmpty.setVisibility(View.VISIBLE);
            mEmptyContent.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Stores the video details that startPlay passes to setSRT; a failed request leaves videoBean
     * unchanged.
     */
    private NetWorkCallBack video = new NetWorkCallBack() {
        @Override
        public void onSuccess(String json) {
            videoBean = GsonUtil.fromJson(json, VideoBean.class);
        }

        @Override
        public void onFail(String message) {
        }
    };
    /**
     * Replaces the works list on the course and redraws the adapter; the same path reloads the
     * list after UserActionReceiver.onDelete.
     */
    private NetWorkCallBack works = new NetWorkCallBack() {
        @Override
        public void onSuccess(String json) {
            dismissProgressDialog();
            WorksListBean worksListBean = GsonUtil.fromJson(json, WorksListBean.class);
            mCourseResponse.setWorksListBean(worksListBean);
            mCourseDetailAdapter.refreshList(mCourseResponse);
        }

        @Override
        public void onFail(String message) {
            dismissProgressDialog();
        }
    };
    /**
     * Scroll distance past which the title bar is shown: 1.3 times the screen width, using integer
     * math, e.g. 1080 * 13 / 10 = 1404 px.
     */
    private int hideHeight = PBApplication.sScreenWidth * 13 / 10;
    private boolean isTitleShow = false;
    /**
     * Reads "share_count" from the reply and redraws the adapter; a missing key or bad JSON
     * throws, which is caught and printed, and the old count is kept.
     */
    private NetWorkCallBack shareCount = new NetWorkCallBack() {
        @Override
        public void onSuccess(String json) {
            try {
                JSONObject object = new JSONObject(json);
                mCourseResponse.setShare_count(object.getInt("share_count"));
                mCourseDetailAdapter.refreshList(mCourseResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String message) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        ButterKnife.inject(this);
        // The page starts locked to portrait; the back key and the share-info receiver set this
        // lock again after landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Until the course loads, the content is hidden and the empty view shows without its retry
        // area; courseDetailCallBack switches this on success or failure.
        mContent.setVisibility(View.GONE);
        mEmpty.setVisibility(View.VISIBLE);
        mEmptyContent.setVisibility(View.GONE);

        mCancel.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mBackBtnWhite.setOnClickListener(this);
        mEmptyBack.setOnClickListener(this);
        mEmptyContent.setOnClickListener(this);
        mLayoutUpload.setOnClickListener(this);

        mRes = getResources();
        Intent intent = getIntent();
        mNid = intent.getIntExtra("course_nid", 0);
        mFrom = intent.getIntExtra("detail_from", Constants.OTHERS);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setScrollViewCallbacks(this);
        mRecyclerView.addOnScrollListener(new PicassoOnScrollListener(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mImgCamera.setOnClickListener(this);
        mImgCameraWhite.setOnClickListener(this);

        // Starts with the title bar hidden and the white back layout visible, matching a scroll
        // offset of 0.
        hideTitleBar();

        // Share-success broadcasts trigger a share-count refresh; this receiver is unregistered in
        // onDestroy.
        receiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.playplus.pb.action.share.success");
        registerReceiver(receiver, filter);

        // Praise and collection broadcasts update local counts only when the stored state differs,
        // so a repeated broadcast does not count twice; the praise toasts appear even when the nid
        // belongs to another course.
        mUserActionReceiver = new UserActionReceiver(this, new UserActionReceiver.OnActionListener() {
            @Override
            public void onPraise(int nid) {
                if (nid == mNid && mCourseResponse != null && mCourseDetailAdapter != null) {
                    if (!mCourseResponse.isPlus1()) {
                        mCourseResponse.setPlus1(true);
                        mCourseResponse.setPlus1_count(mCourseResponse.getPlus1_count() + 1);
                        mCourseDetailAdapter.notifyDataSetChanged();
                    }
                }
                toast("已点赞", Toast.LENGTH_SHORT);
            }

            @Override
            public void onDelPraise(int nid) {
                if (nid == mNid && mCourseResponse != null && mCourseDetailAdapter != null) {
                    if (mCourseResponse.isPlus1()) {
                        mCourseResponse.setPlus1(false);
                        mCourseResponse.setPlus1_count(mCourseResponse.getPlus1_count() - 1);
                        mCourseDetailAdapter.notifyDataSetChanged();
                    }
                }
                toast("取消点赞", Toast.LENGTH_SHORT);
            }

            @Override
            public void onCollection() {
                if (mCourseResponse != null && mCourseDetailAdapter != null) {
                    if (!mCourseResponse.isCollection()) {
                        mCourseResponse.setCollection(true);
                        mCourseResponse.setCollection_count(mCourseResponse.getCollection_count() + 1);
                        mCourseDetailAdapter.notifyDataSetChanged();
                        toast("收藏成功", Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onDelCollection() {
                if (mCourseResponse != null && mCourseDetailAdapter != null) {
                    if (mCourseResponse.isCollection()) {
                        mCourseResponse.setCollection(false);
                        mCourseResponse.setCollection_count(mCourseResponse.getCollection_count() - 1);
                        mCourseDetailAdapter.notifyDataSetChanged();
                        toast("取消收藏", Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onDelete() {
                showProgressDialog();
                getWorks();
            }
        });
        IntentFilter filter_ = new IntentFilter();
        filter_.addAction("cn.playplus.pb.action.praise.success");
        filter_.addAction("cn.playplus.pb.action.delete.praise.success");
        filter_.addAction("cn.playplus.pb.action.praise.error");
        filter_.addAction("cn.playplus.pb.action.delete.praise.error");
        filter_.addAction("cn.playplus.pb.action.collection.success");
        filter_.addAction("cn.playplus.pb.action.collection.error");
        filter_.addAction("cn.playplus.pb.action.delete.success");
        filter_.addAction("cn.playplus.pb.action.delete.error");
        registerReceiver(mUserActionReceiver, filter_);
        // The network observer is removed again in onDestroy.
        NetWorkBroadcastReceiver.registerObserver(netWorkChangeObserver);


        mImgRefresh = (ImageView) findViewById(R.id.img_refresh);
        ImageView back = (ImageView) findViewById(R.id.img_back);
        back.setOnClickListener(this);
        mImgRefresh.setOnClickListener(this);
        mTxtSendComment.setOnClickListener(this);

        // The header takes list position 0 and the footer carries the search indicator; item
        // positions are therefore shifted by one relative to mItem.
        View headerview = LayoutInflater.from(CourseDetailActivity.this).inflate(R.layout.item_device_list_header_view_1, null);
        mListView.addHeaderView(headerview);
        View footerview = LayoutInflater.from(CourseDetailActivity.this).inflate(R.layout.item_device_list_footer_view, null);
        mLayoutSearch = (LinearLayout) footerview.findViewById(R.id.layout_search);
        mTxtSearch = (TextView) footerview.findViewById(R.id.txt_search);
        mImgSearch = (ImageView) footerview.findViewById(R.id.img_search);
        mImgSearch.setAnimation(mAnimation);
        mListView.addFooterView(footerview);
        mListView.setAdapter(mAdapter);
        mListView.setDivider(null);
        mAdapter.notifyDataSetChanged();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header and footer rows added without data give a null item, so tapping them
                // restarts the device search.
                DeviceDisplayItem item = (DeviceDisplayItem) parent.getAdapter().getItem(position);
                if (item == null) {
                    mService.getControlPoint().search();
                    searching(true);
                } else {
                    // A placeholder row carrying mNoDevice text restarts the search, then still
                    // goes on to the display check below.
                    if (!TextUtils.isEmpty(item.mNoDevice)) {
                        mService.getControlPoint().search();
                        searching(true);
                    }
                    mLastestDisplay = item.mDisplay;
                    if (mLastestDisplay != null) {
                        // Tapping the device already in use replays on it; choosing a different
                        // display builds a new DMCControl for the current url and asks for its
                        // protocol infos.
                        if (mDMCControl != null && mDisplay.equals(mLastestDisplay)) {
                            mDMCControl.rePlayControl();
                        } else {
                            mDisplay = mLastestDisplay;
                            mDMCControl = new DMCControl(CourseDetailActivity.this, CourseDetailActivity.this, mLastestDisplay, mService, url);
                            mDMCControl.getProtocolInfos();
                        }
                        // The local position is saved so getPosition can move the device to it;
                        // the row is then marked with status 3.
                        mCurrentPosition = player.getCurrentPosition();
                        mSelectPosition = position - 1;
                        setSelectStatus(3);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // The player must exist before the ad code below, which pauses it, and before adCallback,
        // which drives it.
        setData();
        NetEngine netEngine = NetEngine.getInstance();
        try {
            showProgressDialog();
            // Ad state is shared per course across visits through the process-wide
            // Utils.mDetailADMap.
            if (Utils.mDetailADMap.get(mNid) != null) {
                mAdRecord = Utils.mDetailADMap.get(mNid);
            } else {
                mAdRecord = new ADRecording();
            }
            // Ads are skipped when both are already done for this course, or when the
            // "ad_from_key" extra equals Constants.COLLECTION.
            if ((mAdRecord.behindSuccess && mAdRecord.frontSuccess) || intent.getIntExtra("ad_from_key", 0) ==
                    Constants.COLLECTION) {
                mIsFrontAdPlayOver = true;
                mIsBehindAdPlayOver = true;
            } else {
                if (player != null) {
                    player.onPause();
                }
                // The close button stays hidden until adCallback decides about the front ad.
                mCancel.setVisibility(View.GONE);
                netEngine.getVideoDetailADList(this, mNid, adCallback);
            }
            netEngine.getCourse(PBApplication.sApplicationContext, mNid, courseDetailCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A resize where the new height is greater than the old one, e.g. 1200 to 1800 px, is
        // taken as the soft keyboard closing, so an open comment editor gives way to the upload
        // bar.
        mLayoutContent.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                if (h > oldh) {
                    if (mLayoutCommentEdit.getVisibility() == View.VISIBLE) {
                        mLayoutCommentEdit.setVisibility(View.GONE);
                        mLayoutUpload.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        mEditComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button looks active only while the box has text; onClick also rejects
                // text that is only whitespace.
                if (s.length() > 0) {
                    mTxtSendComment.setBackgroundResource(R.drawable.comment_send_bg);
                    mTxtSendComment.setTextColor(mRes.getColor(R.color.common_txt_dark_color));
                } else {
                    mTxtSendComment.setBackgroundResource(R.drawable.comment_send_empty_bg);
                    mTxtSendComment.setTextColor(mRes.getColor(R.color.common_txt_color));
                }
            }
        });
    }

    /**
     * Sends only when a target bean is pending, passing its parent_cid so a reply attaches under
     * that comment.
     */
    private void sendComment() {
        try {
            if (mCommentBean != null) {
                NetEngine.getInstance().sendComment(this, mCommentWorkId, mCommentBean.parent_cid, mEditComment.getText().toString(), mCommentCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent for the same course id is ignored; a different id reloads ads and the
        // course as onCreate does, reusing the existing views and player.
        if (mNid != intent.getIntExtra("course_nid", 0)) {
            mNid = intent.getIntExtra("course_nid", 0);
            mFrom = intent.getIntExtra("detail_from", Constants.OTHERS);
            NetEngine netEngine = NetEngine.getInstance();
            try {
                showProgressDialog();
                if (Utils.mDetailADMap.get(mNid) != null) {
                    mAdRecord = Utils.mDetailADMap.get(mNid);
                } else {
                    mAdRecord = new ADRecording();
                }
                if ((mAdRecord.behindSuccess && mAdRecord.frontSuccess) || intent.getIntExtra("ad_from_key", 0) ==
                        Constants.COLLECTION) {
                    mIsFrontAdPlayOver = true;
                    mIsBehindAdPlayOver = true;
                } else {
                    if (player != null) {
                        player.onPause();
                    }
                    mCancel.setVisibility(View.GONE);
                    netEngine.getVideoDetailADList(this, mNid, adCallback);
                }
                netEngine.getCourse(PBApplication.sApplicationContext, mNid, courseDetailCallBack);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starting a search hides refresh and animates the footer; stopping shows refresh and either
     * hides the footer when devices exist or shows the no-device text.
     */
    @Override
    protected void searching(boolean start) {
        super.searching(start);
        if (mLayoutSearch != null) {
            if (start) {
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
     * Created on first use and reused, so repeated network changes do not stack dialogs.
     */
    private AlertDialog continueDialog;

    /**
     * Asks before playing on a non-Wi-Fi network; the dialog cannot be dismissed with back, and
     * confirm or cancel is the only way out. Exceptions while building or showing it are
     * swallowed.
     */
    private void showContinueDialog() {
        try {
            if (continueDialog == null) {
                continueDialog = new AlertDialog.Builder(this).create();
                // The dialog is shown before its window gets the custom layout and texts.
                continueDialog.show();
                continueDialog.setCancelable(false);
                Window window = continueDialog.getWindow();
                window.setGravity(Gravity.CENTER);
                window.setContentView(R.layout.dialog_choose);
                TextView title = (TextView) window.findViewById(R.id.tv_dialog_choose_title);
                title.setText("您现在使用的是非WIFI网络，播放将产生流量费用，是否播放");

                final TextView confirm = (TextView) window.findViewById(R.id.tv_dialog_choose_confirm);
                confirm.setText("是");
                TextView cancel = (TextView) window.findViewById(R.id.tv_dialog_choose_cancel);
                cancel.setText("否");
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        continueDialog.dismiss();
                        if (player != null) {
                            player.onResume();
                            // A position of 0 means playback never started, so it begins from url
                            // and counts one play; otherwise the resume is enough.
                            if (player.getCurrentPosition() == 0) {
                                player.play(url);
                                countPlay();
                            }
                        }
                    }

                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        continueDialog.dismiss();
                        if (player != null) {
                            player.onPause();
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
     * 初始化视频
     */
    private void setData() {
        // Creates the player with this activity as every listener, not fullscreen-only, without
        // the nav icon, and scaled with fitXY; startPlay replaces the error handler set here.
        player = new GiraffePlayer(this, this, "course_detail", this, this);
        player.setFullScreenOnly(false);
        player.setShowNavIcon(false);
        player.setScaleType("fitXY");
        player.onError(new GiraffePlayer.OnErrorListener() {
            @Override
            public void onError(int what, int extra) {
                // With a connection, the error is reported and the course URL picked by position
                // is played again; without one, the player pauses and shows a network message.
                boolean isConnected = NetUtils.isNetworkAvailable(CourseDetailActivity.this);
                if (isConnected) {
                    upLoadError(what, extra);
                    if (mCourseResponse != null) {
                        if (position == -1) {
                            url = mCourseResponse.getFull_video();
                        } else {
                            url = mCourseResponse.getTips().get(position).getVideo();
                        }
                    }

                    if (player != null) {
                        player.play(url);
                    }
                } else {
                    if (player != null) {
                        player.onPause();
                        player.showStatus("网络遇到问题,稍后重试");
                    }
                }
            }
        });
        player.onComplete(new Runnable() {
            @Override
            public void run() {
                // Post-playback work happens only when UserUtils.isPop is true: a cached behind ad
                // is shown, and otherwise the dialog posted through handler opens when
                // UserUtils.getCount returns 2 or 9.
                if (UserUtils.isPop(CourseDetailActivity.this)) {
                    if (mBehindBean != null && player != null) {
                        mBehindReport.report_stamp = System.currentTimeMillis();
                        File file = new File(FileUtils.getStorageDirectory() + "/pic" + File.separator + mBehindBean.video_ad_id);
                        if (!file.exists()) {
                            int count = UserUtils.getCount(CourseDetailActivity.this);
                            if (count == 2 || count == 9) {
                                handler.sendEmptyMessage(0);
                            }
                        } else {
                            Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getStorageDirectory()
                                    + "/pic" + File.separator + mBehindBean.video_ad_id);
                            player.setAD(bitmap,
                                    mBehindBean.video_ad_duration, mBehindBean.video_ad_link, false);
                            mBehindReport.play_success = 1;
                            // The close button stays hidden while the behind ad plays;
                            // adBehindPlayOver shows it again.
                            mCancel.setVisibility(View.GONE);
                        }
                    } else {
                        int count = UserUtils.getCount(CourseDetailActivity.this);
                        if (count == 2 || count == 9) {
                            handler.sendEmptyMessage(0);
                        }
                    }
                }
            }
        });
        // Every statistics hook is a no-op on this page.
        player.setOnStatisticsListener(new GiraffePlayer.StatisticsListener() {
            @Override
            public void onClickPlay() {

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
            public void onClickAudio(boolean fullScreenOnly) {

            }

            @Override
            public void onClickExitAudio(boolean fullScreenOnly) {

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
        });
    }

    /**
     * Builds the share payload from the course; title URL and target URL both use the course nid,
     * and dialog must already exist.
     */
    private void initShareData(CourseResponse course) {
        ShareBean shareBean = new ShareBean();
        shareBean.setTitle(course.getTitle());
        shareBean.setTitleUrl("http://m.kidcourse.example/content/detail/" + course.getNid());
        shareBean.setText(course.getSubtitle());
        shareBean.setImageUrl(course.getTitle_image());
        shareBean.setUrl("http://m.kidcourse.example/content/detail/" + course.getNid());
        shareBean.setSite("KidCourse");
        shareBean.setSiteUrl("http://www.kidcourse.example/");
        dialog.setShareBean(shareBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry from the empty view re-requests the course with the same callback as the first
            // load.
            case R.id.empty_content:
                NetEngine netEngine = NetEngine.getInstance();
                try {
                    showProgressDialog();
                    netEngine.getCourse(PBApplication.sApplicationContext, mNid, courseDetailCallBack);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.img_back:
                mLayoutList.setVisibility(View.GONE);
                // onResume is called directly so the player resumes now that the device list is
                // gone; its receiver registration returns early when a receiver is already
                // registered.
                onResume();
                break;
            case R.id.img_refresh:
                mService.getControlPoint().search();
                searching(true);
                break;
            case R.id.img_upload_baby_works:
            case R.id.img_upload_baby_works_white:
            // Upload needs a logged-in user; the picker allows the camera, up to 9 images, and
            // select mode 1, and its result comes back as REQUEST_IMAGE.
            case R.id.layout_upload:
                MobclickAgent.onEvent(CourseDetailActivity.this, "13104");
                if (UserUtils.isUserLogin(this)) {
                    Intent intent = new Intent(CourseDetailActivity.this, MultiImageSelectorActivity.class);
                    // whether show camera
                    intent.putExtra("show_camera", true);
                    // max select image amount
                    intent.putExtra("max_select_count", 9);
                    // select mode
                    intent.putExtra("select_count_mode", 1);
                    startActivityForResult(intent, REQUEST_IMAGE);
                }
                break;
            case R.id.iv_course_back:
            case R.id.iv_course_back_white:
            case R.id.iv_empty_back:
                finish();
                break;
            case R.id.iv_video_cancel:
                // Closing the video hides its frame, stops casting and playback, and then applies
                // the title-bar rule from onScrollChanged to the last scroll offset.
                mVideoFrame.setVisibility(View.GONE);
                isShown = false;
                if (player != null) {
                    player.stopDLNA();
                    player.onDestroy();
                }
                if (mLastScrollY > hideHeight) {
                    if (!isTitleBarShow()) {
                        showTitleBar();
                    }
                } else {
                    if (isTitleBarShow() && !mVideoFrame.isShown()) {
                        hideTitleBar();
                    }
                }
                if (mDMCControl != null) {
                    mDMCControl.stop();
                    mDMCControl = null;
                }
                break;
            case R.id.txt_send_comment:
                // Whitespace-only text is ignored; otherwise the keyboard is hidden and the
                // progress dialog stays until mCommentCallback dismisses it.
                if (mEditComment.getText().toString().trim().length() > 0) {
                    sendComment();
                    imm.hideSoftInputFromWindow(mEditComment.getWindowToken(), 0);
                    showProgressDialog();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Local and cast playback stop before the receivers and observer are removed.
        if (player != null) {
            player.onDestroy();
        }
        if (mDMCControl != null) {
            mDMCControl.stop();
            mDMCControl = null;
        }
        unregisterReceiver(mUserActionReceiver);
        unregisterReceiver(receiver);
        NetWorkBroadcastReceiver.unRegisterObserver(netWorkChangeObserver);
        Picasso.with(this).cancelTag(this);
        // Saves this course's ad state for later visits, then uploads any report whose
        // report_stamp is still non-zero; ads that already finished had their stamp zeroed after
        // upload, so they are not sent twice.
        Utils.mDetailADMap.put(mNid, mAdRecord);
        if (mFrontReport != null && mFrontReport.report_stamp > 0) {
            NetEngine.getInstance().uploadVideoADInfo(this, mFrontReport);
        }
        if (mBehindReport != null && mBehindReport.report_stamp > 0) {
            NetEngine.getInstance().uploadVideoADInfo(this, mBehindReport);
        }
        super.onDestroy();
    }

    private void praise(boolean isPraise, int nid) {
        // Nothing is sent for a logged-out user; the local praise count is changed only by the
        // UserActionReceiver callbacks, not here.
        if (UserUtils.isUserLogin(this)) {
            NetEngine netEngine = NetEngine.getInstance();
            if (isPraise) {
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

    /**
     * 删除作品对话框
     */
    private void showDeleteDialog(final int nid) {
        // The dialog is shown first and its window then gets the confirm layout; confirm calls
        // delete(nid), cancel just closes.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_choose);
        TextView title = (TextView) window.findViewById(R.id.tv_dialog_choose_title);
        title.setText("您确定要删除吗?");

        final TextView confirm = (TextView) window.findViewById(R.id.tv_dialog_choose_confirm);
        confirm.setText("确定");
        TextView cancel = (TextView) window.findViewById(R.id.tv_dialog_choose_cancel);
        cancel.setText("取消");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                delete(nid);
            }

        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void delete(int nid) {
        // Sends the delete with -1 as the third argument; the local works list is not changed
        // here.
        if (UserUtils.isUserLogin(this)) {
            NetEngine netEngine = NetEngine.getInstance();
            try {
                netEngine.delete(this, nid, -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 视频开始播放
     *
     * @param isTopVideo 是否是顶部播放按钮
     */
    private void startPlay(boolean isTopVideo) {
        // Opens the video frame, scrolls for the top button, installs an error handler for the
        // chosen source, and then plays at once on Wi-Fi or asks first on other networks.
        if (player != null) {
            if (NetUtils.isNetworkAvailable(this)) {
                mVideoFrame.setVisibility(View.VISIBLE);
                if (isTopVideo) {
                    // Scrolls so the list sits at 110 dp; e.g. with density 3.0 and current scroll
                    // 100 px, to = 330 - 100 = 230 px down, and a negative value scrolls up.
                    int to = (int) ((110 * PBApplication.sDensity - mRecyclerView.getCurrentScrollY()));
                    mRecyclerView.smoothScrollBy(0, to);
                }
                // The title bar is shown while the video frame is open; onScrollChanged keeps it
                // shown for as long as the frame is visible.
                showTitleBar();
                if (!portrait) {
                    mLayoutUpload.setVisibility(View.GONE);
                }
                // Subtitles come from videoBean, which onPlay guarantees is non-null before this
                // runs.
                player.setSRT(videoBean);
                player.setUrl(mCourseResponse.getFull_video_other());
                isShown = true;
                // For the top video of a course with a video id, a failure switches once to
                // videoBean's full video; if that URL fails too, the small-problem status is shown
                // instead of retrying again.
                if (isTopVideo && mCourseResponse.getVideo_id() != 0) {
                    player.onError(new GiraffePlayer.OnErrorListener() {
                        @Override
                        public void onError(int what, int extra) {
                            boolean isConnected = NetUtils.isNetworkAvailable(CourseDetailActivity.this);
                            if (isConnected) {
                                upLoadError(what, extra);
                                if (!url.equals(videoBean.getFull_video())) {
                                    url = videoBean.getFull_video();
                                    if (player != null) {
                                        player.play(url);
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
                    player.play();
                } else {
                    // For other videos, a failure retries once with the course URL for position,
                    // the full video for -1 or the tip video otherwise; when url already equals
                    // that source, the status is shown.
                    player.onError(new GiraffePlayer.OnErrorListener() {
                        @Override
                        public void onError(int what, int extra) {
                            boolean isConnected = NetUtils.isNetworkAvailable(CourseDetailActivity.this);
                            if (isConnected) {
                                // Read as (position == -1 and url differs from the full video) or
                                // (position != -1, tips exist, and url differs from
                                // tip[position]); e.g. position 2 with url already equal to tip
                                // 2's video goes to the status branch.
                                if (position == -1 && !url.equals(mCourseResponse.getFull_video())
                                        || position != -1 && mCourseResponse.getTips() != null && !url.equals(mCourseResponse.getTips().get(position).getVideo())) {
                                    if (mCourseResponse != null) {
                                        if (position == -1) {
                                            url = mCourseResponse.getFull_video();
                                        } else {
                                            url = mCourseResponse.getTips().get(position).getVideo();
                                        }
                                    }
                                    upLoadError(what, extra);
                                    if (player != null) {
                                        player.play(url);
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
                    player.play(url);
                }
                // The network type decides the final step: on Wi-Fi play(url) runs and countPlay
                // adds a play; on mobile data the player pauses behind showContinueDialog.
                if (NetUtils.isNetworkAvailable(this)) {
                    if (NetUtils.isInWifiNetWork(this)) {
                        player.play(url);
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
                // With no network the frame stays hidden and the player only shows the network
                // message.
                player.onPause();
                player.showStatus("网络遇到问题,稍后重试");
            }
        }
    }

    private void collection(boolean isCollection) {
        // Logged-out users send nothing; the flag request carries the course nid and the "uid"
        // stored in the "user" preferences (0 when absent), with action "flag" to collect and
        // "unflag" to remove.
        if (UserUtils.isUserLogin(this)) {
            NetEngine netEngine = NetEngine.getInstance();
            CollectionInfo info = new CollectionInfo();
            info.setFlag_name("collection");
            info.setEntity_id(mCourseResponse.getNid());
            int uid = this.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("uid", 0);
            info.setUid(uid);
            if (isCollection) {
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

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // scrollY is stored for use in onClick; past hideHeight the title bar shows, below it
        // hides unless the video frame is visible, e.g. 1500 > 1404 shows it.
        if (firstScroll) {
            mLastScrollY = scrollY;
        }
        mLastScrollY = scrollY;
        if (scrollY > hideHeight) {
            if (!isTitleBarShow()) {
                showTitleBar();
            }
        } else {
            if (isTitleBarShow() && !mVideoFrame.isShown()) {
                hideTitleBar();
            }
        }
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    private boolean isTitleBarShow() {
        // Tracks the last show or hide call rather than reading view state, so the callers skip
        // redundant animations.
        return isTitleShow;
    }

    private void hideTitleBar() {
        // An ObjectAnimator given one value animates from the current alpha, so the white back
        // layout fades in to 1 while the title layout becomes invisible.
        ObjectAnimator backLayoutAlpha = ObjectAnimator.ofFloat(mWhiteBackLayout, "alpha", 1f);
        mTitleLayout.setVisibility(View.INVISIBLE);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(backLayoutAlpha);
        animSet.start();
        isTitleShow = false;
    }

    private void showTitleBar() {
        mTitleLayout.setVisibility(View.VISIBLE);
        // The title layout becomes visible and the white back layout fades out to alpha 0.
        ObjectAnimator backLayoutAlpha = ObjectAnimator.ofFloat(mWhiteBackLayout, "alpha", 0f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(backLayoutAlpha);
        animSet.start();
        isTitleShow = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A null config, as when stop() runs before any rotation, only hides the close button.
        if (mCancel != null) {
            mCancel.setVisibility(View.GONE);
        }
        if (newConfig != null) {
            super.onConfigurationChanged(newConfig);
            if (imm != null) {
                // A rotation closes the keyboard and the comment editor and refreshes adapter item
                // 2.
                imm.hideSoftInputFromWindow(mEditComment.getWindowToken(), 0);
            }
            mLayoutCommentEdit.setVisibility(View.GONE);
            mLayoutUpload.setVisibility(View.VISIBLE);
            if (mCourseDetailAdapter != null) {
                mCourseDetailAdapter.notifyItemChanged(2);
            }
            mConfiguration = newConfig;
            // portrait also controls startPlay's upload-bar rule and the back key's choice between
            // leaving landscape and finishing.
            portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
            if (player != null) {
                player.onConfigurationChanged(newConfig);
            }
            // Portrait restores the title and camera buttons and shows the close button unless an
            // ad is on screen; landscape hides them and shows the player's nav icon, and hides the
            // upload bar while the video is visible.
            if (portrait) {
                mTitle.setVisibility(View.VISIBLE);
                if (mADIsShowing) {
                    mCancel.setVisibility(View.GONE);
                } else {
                    mCancel.setVisibility(View.VISIBLE);
                }
                player.setShowNavIcon(false);
                mImgCamera.setClickable(true);
                mImgCameraWhite.setClickable(true);
                mLayoutUpload.setVisibility(View.VISIBLE);
            } else {
                mImgCamera.setClickable(false);
                mImgCameraWhite.setClickable(false);
                mTitle.setVisibility(View.GONE);
                mCancel.setVisibility(View.GONE);
                player.setShowNavIcon(true);
                if (mVideoFrame.isShown()) {
                    mLayoutUpload.setVisibility(View.GONE);
                }
            }
            // While a video is open, the white back button is not clickable.
            if (isShown) {
                mBackBtnWhite.setClickable(false);
            } else {
                mBackBtnWhite.setClickable(true);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // Back first closes the device list, then returns from landscape to portrait, and finishes
        // the activity only after those.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mLayoutList.getVisibility() == View.VISIBLE) {
                mLayoutList.setVisibility(View.GONE);
                onResume();
            } else if (!portrait) {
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

    private void setSelectStatus(int status) {
        // Indices outside mItem, including the -1 default, are ignored; this page sets 3 on
        // selection, 2 on cast play, 1 on connection failure and 0 on stop.
        if (mSelectPosition >= 0 && mSelectPosition < mItem.size()) {
            mItem.get(mSelectPosition).mConnectStatus = status;
        }
    }

    @Override
    public void stop() {
        if (mDMCControl != null) {
            mDMCControl.stop();
            mDMCControl = null;
        }
        onConfigurationChanged(mConfiguration);
        setSelectStatus(0);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void complete() {

    }

    @Override
    public void error() {

    }

    @Override
    public void onVolumeChange(float volume) {

    }

    @Override
    public void onProgressChange(long timeMillis) {
        // Forwards a progress change to the device, formatted with secToTime.
        if (mDMCControl != null) {
            mDMCControl.seekBarPosition(secToTime(timeMillis));
        }
    }

    @Override
    public void selectDevice() {
        // Opening the device picker pauses local playback; closing it with back or the back image
        // resumes it through onResume.
        mLayoutList.setVisibility(View.VISIBLE);
        if (player != null) {
            player.onPause();
        }
    }

    @Override
    public void getPosition(String trackDuration, String relTime) {
        // Device times are turned into milliseconds for the local player; e.g. a saved
        // mCurrentPosition of 95000 ms and a non-zero track duration send a device seek to
        // secToTime(95), and the saved value is then cleared so this happens once.
        player.seekTo(getRealTime(relTime) * 1000, getRealTime(trackDuration) * 1000);
        if (mCurrentPosition > 0 && getRealTime(trackDuration) * 1000 > 0 && mDMCControl != null) {
            mDMCControl.seekBarPosition(secToTime(mCurrentPosition / 1000));
            mCurrentPosition = 0;
        }
    }

    @Override
    public void connectionFailed() {
        if (player != null) {
            player.stopDLNA();
        }
        if (mDMCControl != null) {
            mDMCControl.stop();
            mDMCControl = null;
        }
        setSelectStatus(1);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setMute(boolean mute) {

    }

    @Override
    public void getVolume(int volume) {

    }

    @Override
    public void setVolume(int volume) {

    }

    @Override
    public void dlnaPause() {
        // Passes the device's pause on to the local player; player is assumed to exist.
        player.dlnaPause();
    }

    @Override
    public void dlnaPlay(String url) {
        // The player may have been destroyed and nulled elsewhere, so a fresh one is made before
        // the cast begins.
        if (player == null) {
            player = new GiraffePlayer(this, this, "course_detail", this, this);
        }
        // Marks the row with status 2, switches the player to cast mode, pauses local playback,
        // hides its bottom controls and closes the picker.
        setSelectStatus(2);
        mAdapter.notifyDataSetChanged();
        player.setDLNA(true);
        player.pause();
        player.dlnaStart(url);
        player.showBottomControl(false);
        mLayoutList.setVisibility(View.GONE);
    }

    @Override
    public void setPositionAfterSetUrl() {
        // After the device gets a URL, it is moved to the local position, converted from
        // milliseconds to seconds.
        if (mDMCControl != null && player != null) {
            mDMCControl.setPosition(secToTime(player.getCurrentPosition() / 1000));
        }
    }

    @Override
    public void dlnaStop(boolean isDlnaPlay) {

    }

    public void upLoadError(int what, int extra) {
        // Only GiraffePlayer.ERROR_TIME_OUT is reported as itself; every other error code is
        // reported as ERROR_COMMON, with the current url, the course and video ids, and a
        // timestamp. Exceptions are swallowed.
        NetEngine netEngine = NetEngine.getInstance();
        try {
            if (what == GiraffePlayer.ERROR_TIME_OUT) {
                netEngine.upLoadVideoErrorReport(this, url, mCourseResponse.getNid(),
                        mCourseResponse.getVideo_id(), GiraffePlayer.ERROR_TIME_OUT, System.currentTimeMillis());
            } else {
                netEngine.upLoadVideoErrorReport(this, url, mCourseResponse.getNid(),
                        mCourseResponse.getVideo_id(), GiraffePlayer.ERROR_COMMON, System.currentTimeMillis());

            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onInfo(int what, int extra) {
        NetEngine netEngine = NetEngine.getInstance();
        try {
            if (what == GiraffePlayer.REPORT_VV) {
                netEngine.upLoadVideoReport(this, mCourseResponse.getNid(), mCourseResponse.getVideo_id(),
                        GiraffePlayer.REPORT_VV, System.currentTimeMillis());
            } else if (what == GiraffePlayer.REPORT_REAL_VV) {
                netEngine.upLoadVideoReport(this, mCourseResponse.getNid(), mCourseResponse.getVideo_id(),
                        GiraffePlayer.REPORT_REAL_VV, System.currentTimeMillis());
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void adClick(String url, boolean isFront) {
        mADLink = url;
        String title;
        if (isFront) {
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
        // When login is needed and the user is already logged in, the link opens now; otherwise it
        // opens from onActivityResult once login returns RESULT_OK. mIsYouZan picks
        // YouZanWebActivity over WebActivity.
        if (mIsNeedLogin) {
            if (UserUtils.isUserLoginForResult(this, mADLoginReqId)) {
                if (mIsYouZan) {
                    MobclickAgent.onEvent(this, "13105");
                    Intent intent = new Intent(this, YouZanWebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        } else {
            if (mIsYouZan) {
                MobclickAgent.onEvent(this, "13105");
                Intent intent = new Intent(this, YouZanWebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }
    }

    @Override
    public void adFrontPlayOver() {
        // The front ad is recorded as done for this course, its report is uploaded straight away,
        // and report_stamp is zeroed so onDestroy does not send it again.
        mAdRecord.frontSuccess = true;
        mFrontReport.play_complete = 1;
        mIsFrontAdPlayOver = true;
        mCancel.setVisibility(View.VISIBLE);
        NetEngine.getInstance().uploadVideoADInfo(this, mFrontReport);
        mFrontReport.report_stamp = 0;
    }

    @Override
    public void adBehindPlayOver() {
        // Same as the front ad, and after the behind ad the dialog posted through handler opens
        // when getCount returns 2 or 9.
        mBehindReport.play_complete = 1;
        mCancel.setVisibility(View.VISIBLE);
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
        mADIsShowing = isShowing;
    }

    @Override
    public void replay(CommentItemBean bean, int workId) {
        // Acts as a toggle: if the input method is active on the box it closes the editor,
        // otherwise it opens it with a reply hint naming the comment's author and forces the
        // keyboard up.
        mCommentWorkId = workId;
        mCommentBean = bean;
        if (imm.isActive(mEditComment)) {
            imm.hideSoftInputFromWindow(mEditComment.getWindowToken(), 0);
            mLayoutCommentEdit.setVisibility(View.GONE);
            mLayoutUpload.setVisibility(View.VISIBLE);
        } else {
            mLayoutCommentEdit.setVisibility(View.VISIBLE);
            mLayoutUpload.setVisibility(View.GONE);
            mEditComment.setHint(mRes.getString(R.string.reply, bean.author.getNickname()));
            imm.showSoftInput(mEditComment, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            mEditComment.setFocusable(true);
            mEditComment.setFocusableInTouchMode(true);
            mEditComment.requestFocus();
        }
    }

    @Override
    public void comment(CommentItemBean bean, int workId) {
        // Same toggle as replay, with the plain comment hint; the bean passed in becomes the
        // target that sendComment uses for parent_cid.
        mCommentWorkId = workId;
        mCommentBean = bean;
        if (imm.isActive(mEditComment)) {
            imm.hideSoftInputFromWindow(mEditComment.getWindowToken(), 0);
            mLayoutCommentEdit.setVisibility(View.GONE);
            mLayoutUpload.setVisibility(View.VISIBLE);
        } else {
            mLayoutCommentEdit.setVisibility(View.VISIBLE);
            mLayoutUpload.setVisibility(View.GONE);
            mEditComment.setHint(mRes.getString(R.string.comment));
            imm.showSoftInput(mEditComment, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            mEditComment.setFocusable(true);
            mEditComment.setFocusableInTouchMode(true);
            mEditComment.requestFocus();
        }
    }

    @Override
    public void delete(int workId, int cid) {
        // Removes comments with a matching cid from the matching work in the local data only; it
        // does not redraw the adapter.
        for (int i = 0; i < mCourseResponse.getWorksListBean().getWorks().size(); i++) {
            if (workId == mCourseResponse.getWorksListBean().getWorks().get(i).getNid()) {
                if (mCourseResponse.getWorksListBean().getWorks().get(i).comments != null) {
                    for (int j = 0; j < mCourseResponse.getWorksListBean().getWorks().get(i).comments.size(); j++) {
                        if (mCourseResponse.getWorksListBean().getWorks().get(i).comments.get(j).cid == cid) {
                            mCourseResponse.getWorksListBean().getWorks().get(i).comments.remove(j);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (player != null) {
            if (isShown) {
                // Local playback resumes only for an open video that is not casting, with the
                // device list hidden and the front ad over, so a pending ad is not skipped.
                if (!player.getIsDLNA() && mLayoutList.getVisibility() == View.GONE && mIsFrontAdPlayOver) {
                    player.onResume();
                }
            }
            player.resumeTimer();
        }
        if (showTipsDialogFragment != null) {
            // While the tips dialog is up and no video is open, the page returns to portrait.
            if (!isShown && !showTipsDialogFragment.isHidden()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // The share-info receiver lives from resume to pause, matching
        // unMyRegisterBroadcastReceiver in onPause.
        MyRegisterBroadcastReceiver();
        getShareInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (player != null) {
            player.onPause();
        }
        // Unregistering here clears the field, so the next onResume registers a fresh receiver.
        unMyRegisterBroadcastReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            // Pauses again on stop, since onPause is not the last callback before the page goes
            // fully off screen.
            player.onPause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE) {
                // Picked paths are kept in mPaths and sent with the course id to the upload
                // screen.
                mPaths = data.getStringArrayListExtra("select_result");
                Intent intent = new Intent(CourseDetailActivity.this, UploadPhotoActivity.class);
                intent.putStringArrayListExtra(PATH, mPaths);
                intent.putExtra(COURSE, mNid);
                startActivityForResult(intent, REQUEST_UPLOAD);
            } else if (requestCode == REQUEST_UPLOAD) {
                String link = data.getStringExtra(LINK);
                String desc = data.getStringExtra(AUTHOR_DESC);
                String uploadImgUrl = data.getStringExtra(UPLOAD_IMG_URL);
                // The new work id defaults to -1 when the upload screen returns none.
                int workId = data.getIntExtra(WORK_ID, -1);
                Intent intent = new Intent(CourseDetailActivity.this, ShowSelfUploadWorksActivity.class);
                intent.putStringArrayListExtra(PATH, mPaths);
                intent.putExtra(DESC, mCourseResponse.getSubtitle());
                intent.putExtra(TITLE, mCourseResponse.getTitle());
                intent.putExtra(LINK, link);
                intent.putExtra(AUTHOR_DESC, desc);
                intent.putExtra(UPLOAD_IMG_URL, uploadImgUrl);
                startActivityForResult(intent, REQUEST_SHOW);
                // The new work is added locally with the current time as its created value; e.g.
                // three paths give three images, the first using the uploaded URL and the other
                // two their local paths.
                if (mCourseResponse != null && mCourseResponse.getWorksListBean() != null && mCourseResponse.getWorksListBean().getWorks() != null) {
                    WorksBean bean = new WorksBean();
                    bean.setNid(workId);
                    bean.setCreated(System.currentTimeMillis() + "");
                    bean.setAuthor(UserUtils.getUser(this));
                    bean.setContent(desc);
                    bean.setWork_share_title(mCourseResponse.getTitle());
                    bean.setWork_share_desc(mCourseResponse.getSubtitle());
                    bean.setWork_share_link(link);
                    List<WorksBean.Image> images = new ArrayList<>();
                    for (int i = 0; i < mPaths.size(); i++) {
                        WorksBean.Image image = new WorksBean.Image();
                        if (i == 0) {
                            image.setOriginal(uploadImgUrl);
                            image.setMedium(uploadImgUrl);
                            image.setLarge(uploadImgUrl);
                        } else {
                            image.setOriginal(mPaths.get(i));
                            image.setMedium(mPaths.get(i));
                            image.setLarge(mPaths.get(i));
                        }
                        images.add(image);
                    }
                    bean.setImages(images);
                    mCourseResponse.getWorksListBean().getWorks().add(bean);
                }
                if (mCourseDetailAdapter != null) {
                    mCourseDetailAdapter.notifyDataSetChanged();
                    // Scrolls to the last adapter item, where the new work was appended.
                    mRecyclerView.scrollToPosition(mCourseDetailAdapter.getItemCount() - 1);
                }
            } else if (requestCode == REQUEST_SHOW) {

            } else if (requestCode == mADLoginReqId) {
                // Runs after an ad-triggered login succeeds and opens the link that adClick
                // stored.
                if (mIsYouZan) {
                    MobclickAgent.onEvent(this, "13105");
                    Intent intent = new Intent(this, YouZanWebActivity.class);
                    intent.putExtra("url", mADLink);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("url", mADLink);
                    startActivity(intent);
                }
            }
        }
    }

    private void getWorks() {
        NetEngine netEngine = NetEngine.getInstance();
        try {
            // Loads this course's works; the result replaces the list in the works callback.
            netEngine.getCourseWorks(PBApplication.sApplicationContext, mNid, works);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new receiver instance is created on resume unless one is already registered.
     * unMyRegisterBroadcastReceiver removes the current one.
     */
    public void MyRegisterBroadcastReceiver() {
        // A receiver that is still registered is kept instead of being registered twice.
        if (myShowShareInfoBroadcastReceiver != null) {
            return;
        }
        //初始化广播接收者
        myShowShareInfoBroadcastReceiver = new MyShowShareInfoBroadcastReceiver();
        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SHOW_SHARE_INFO);
        registerReceiver(myShowShareInfoBroadcastReceiver, filter);
    }

    public void unMyRegisterBroadcastReceiver() {
        // Clears the field so MyRegisterBroadcastReceiver can register a new instance on the next
        // resume.
        unregisterReceiver(myShowShareInfoBroadcastReceiver);
        myShowShareInfoBroadcastReceiver = null;
    }

    public  MyShowShareInfoBroadcastReceiver myShowShareInfoBroadcastReceiver;
    public class MyShowShareInfoBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Before the pop-up share dialog from MainActivity.mainActivity appears, the page
            // returns to portrait and pauses any playback; message 11 is then queued to run after
            // delayPopUpCloseTime.
            if (action.equals(ACTION_SHOW_SHARE_INFO)) {
                if(CourseDetailActivity.this.getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                    CourseDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if(CourseDetailActivity.this.player != null && CourseDetailActivity.this.player.isPlaying()){
                    CourseDetailActivity.this.player.onPause();
                }
                MainActivity.mainActivity.showPopUpShareInfoDialog(CourseDetailActivity.this, MainActivity.mainActivity.sharePopUpInfoBean);
                MainActivity.mainActivity.handlerPopUpShareInfo.sendEmptyMessageDelayed(11, MainActivity.mainActivity.delayPopUpCloseTime);
            }
        }
    }

    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the share-success action is handled: it fetches the new share count for this
            // course.
            switch (action) {
                case "cn.playplus.pb.action.share.success":
                    try {
                        NetEngine netEngine = NetEngine.getInstance();
                        netEngine.getShareCount(mNid, shareCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    private RefreshReceiver receiver;
    private UserActionReceiver mUserActionReceiver;

    private NetWorkBroadcastReceiver.NetWorkChangeObserver netWorkChangeObserver = new NetWorkBroadcastReceiver.NetWorkChangeObserver() {
        @Override
        public void onNetTypeChange(boolean wifi) {
            // On mobile data playback pauses behind the continue dialog; on Wi-Fi it resumes only
            // after the front ad; with no connection it pauses and shows a network message.
            boolean isConnected = NetUtils.isNetworkAvailable(CourseDetailActivity.this);
            if (isConnected) {
                if (!wifi) {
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
}
