/*
 * Shows one course series: a collapsing header with a cover image and an optional intro video, and
 * two pager tabs for the course list and more content. onCreate wires the views and the player and
 * requests the series by the "course_id" extra; the shared mCallBack builds the tabs once, fills
 * the title, cover, list and video address from the response, and may start the video on its own.
 * The same callback runs again when the empty view is tapped or a login broadcast arrives, so its
 * setup steps guard against running twice. A second receiver, registered in onResume and removed
 * in onPause, pauses playback and shows the share popup.
 */
package cn.zensaren.zensaren.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.courseexperiment.CourseSysCourseBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.fragment.CourseSeriesCourseListFragment;
import cn.zensaren.zensaren.ui.fragment.CourseSeriesMoreFragment;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.NetUtils;
import cn.zensaren.zensaren.utils.UserUtils;
import cn.zensaren.zensaren.utils.Utils;
import cn.zensaren.zensaren.view.FixedAspectRatioFrameLayout;
import cn.zensaren.zensaren.view.MyIndicator;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tcking.github.com.giraffeplayer.GiraffePlayer;

public class CourseSeriesDetailActivity extends PlayerBaseActivity implements View.OnClickListener, GiraffePlayer.ADListener, GiraffePlayer.OnInfoListener, GiraffePlayer.StatusListener {

    private View mToolbarDivider;
    private TextView mTxtTitle;
    private ImageView mImgBack;
    private ImageView mImgTop;
    private ImageView mImgPlay;
    private ImageView mImgCancel;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private Toolbar mTool;
    private AppBarLayout mAppBarLayout;
    /**
     * Measured width of the hidden tab-title text view, read after each successful load; it stays
     * 0 if measuring fails.
     */
    private int mTabTitleWidth;
    private TextView mTxtGetTabTitleWidth;
    private LinearLayout mLayoutNoContent;
    private FixedAspectRatioFrameLayout mVideoLayout;
    private GiraffePlayer mPlayer;
    /**
     * Address the player uses; chosen from the four video fields of the response and replaced in
     * turn by the error listener. It stays null until a response has a non-empty field.
     */
    private String mVideoUrl;
    private MyIndicator mIndicator;
    /**
     * Set back to 0 after each fallback attempt in the error listener.
     */
    private int mErrorTryTimes = 0;
    private MyReceiver mReceiver;
    private CourseSeriesCourseListFragment mCourseListFragment;
    private CourseSeriesMoreFragment mMoreFragment;
    private AppBarLayout.OnOffsetChangedListener mAppBarLayoutListener;
    private MyViewPagerAdapter mViewPagerAdapter;
    /**
     * Series id from the "course_id" intent extra, defaulting to 0; sent with every list request
     * and passed to the more-content fragment.
     */
    private int mId;
    /**
     * Last margin pushed to the course list fragment; starting at -1 makes the first offset
     * callback always push a value.
     */
    private int mCourseListFragmentTipsMargin = -1;
    /**
     * Count of automatic plays read once from UserUtils in onCreate; auto-play only happens while
     * it is below 5.
     */
    private int mPlayCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_series_detail_activity);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mImgTop = (ImageView) findViewById(R.id.top_img);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mImgPlay = (ImageView) findViewById(R.id.img_play);
        mImgCancel = (ImageView) findViewById(R.id.iv_video_cancel);
        mTool = (Toolbar) findViewById(R.id.toolbar);
        mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mToolbarDivider = findViewById(R.id.toolbar_divider);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        mVideoLayout = (FixedAspectRatioFrameLayout) findViewById(R.id.video_framelayout);
        mLayoutNoContent = (LinearLayout) findViewById(R.id.layout_no_content);
        mTxtGetTabTitleWidth = (TextView) findViewById(R.id.txt_tab_width);
        mIndicator = (MyIndicator) findViewById(R.id.indicator);

        // The toolbar, divider and title start fully transparent to match the expanded header; the
        // offset listener fades them in as the header collapses.
        mTool.setBackgroundColor(Color.argb(0, 255, 255, 255));
        mToolbarDivider.setAlpha(0f);
        mTxtTitle.setAlpha(0f);
        // A limit of 2 covers both tabs, so neither fragment is destroyed when the user swipes
        // between them.
        mViewPager.setOffscreenPageLimit(2);
        mReceiver = new MyReceiver();
        // Defaults to 0 when the extra is missing, and that 0 is still sent with the request.
        mId = getIntent().getIntExtra("course_id", 0);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.playplus.pb.action.login");
        // A login broadcast triggers loadData(0) again, so the page reflects the signed-in user;
        // this receiver is removed in onDestroy.
        registerReceiver(mReceiver, intentFilter);
        loadData(0);
        mPlayer = new GiraffePlayer(this, this, "course_series", this, this);
        mImgBack.setOnClickListener(this);
        mImgPlay.setOnClickListener(this);
        mImgCancel.setOnClickListener(this);
        mLayoutNoContent.setOnClickListener(this);
        mPlayer.setFullScreenOnly(false);//是否直接点击全屏
        mPlayer.setShowNavIcon(false);//直接点击回退按钮是否结束界面
        mPlayer.setScaleType("fitXY");//设置画面的缩放模式
        // Hides the video area once playback ends, the same as complete() does.
        mPlayer.onComplete(new Runnable() {
            @Override
            public void run() {
                //播放结束
                mVideoLayout.setVisibility(View.GONE);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Each tab indicator spans half the screen. With a screen width of 1080, position
                // 0 and offset 0.5, startX is 0.5 * 540 = 270 and endX is 810, so the indicator
                // slides with the swipe.
                int startX = (int) ((position + positionOffset) * (PBApplication.sScreenWidth / 2));
                int endX = startX + PBApplication.sScreenWidth / 2;
                mIndicator.setWidth(startX, endX);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Read here once. The play branch in mCallBack stores this value plus one but leaves the
        // field unchanged.
        mPlayCount = UserUtils.getCourseSeriesPlayCount(CourseSeriesDetailActivity.this);
        // The first child of a TabLayout is the LinearLayout holding the tab views, so dividers
        // set here appear between the two tabs.
        LinearLayout linearLayout = (LinearLayout) mTabLayout.getChildAt(0);
        // 给LinearLayout添加分割线
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerPadding(Utils.dip2px(CourseSeriesDetailActivity.this, 10));
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(CourseSeriesDetailActivity.this, R.drawable.layout_divider_vertical));
    }

    /**
     * Shows the progress dialog; both callback branches of mCallBack dismiss it. Every call shown
     * here passes page 0.
     */
    private void loadData(final int page) {
        showProgressDialog();
        NetEngine.getInstance().getCourseSysCourseList(this, mId, page, mCallBack);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_play:
                // Does nothing until a response has supplied a non-empty address.
                if (!TextUtils.isEmpty(mVideoUrl)) {
                    if (mPlayer != null) {
                        mVideoLayout.setVisibility(View.VISIBLE);
                        mPlayer.play(mVideoUrl);
                    }
                }
                break;
            case R.id.iv_video_cancel:
                // Stops playback and hides the video area; the address is kept, so the play button
                // can start it again.
                mPlayer.stop();
                mVideoLayout.setVisibility(View.GONE);
                break;
            case R.id.layout_no_content:
                // The empty view doubles as a retry button and requests the first page again.
                loadData(0);
                break;
        }
    }

    /**
     * 广告被点击
     *
     * @param url ：地址
     */
    @Override
    public void adClick(String url, boolean isForward) {

    }

    /**
     * 前贴广告播放结束后
     */
    @Override
    public void adFrontPlayOver() {

    }

    /**
     * 后贴视频播放结束后
     */
    @Override
    public void adBehindPlayOver() {

    }

    /**
     * 是否正在播放广告
     */
    @Override
    public void adIsShowing(boolean isShow) {

    }

    @Override
    public void onInfo(int what, int extra) {
    }

    @Override
    public void start() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    /**
     * Player status callback for the end of playback: stops the player and collapses the video
     * area.
     */
    @Override
    public void complete() {
        mPlayer.stop();
        mVideoLayout.setVisibility(View.GONE);
    }

    @Override
    public void error() {
    }

    @Override
    public void onVolumeChange(float volumePercent) {
    }

    @Override
    public void onProgressChange(long progress) {
    }

    @Override
    public void selectDevice() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only resumes the player if the video area was visible, so a hidden video does not
        // restart.
        if (mPlayer != null && mVideoLayout != null) {
            if (mVideoLayout.getVisibility() == View.VISIBLE) {
                mPlayer.onResume();
            }
        }

        // A new share receiver is registered on each resume and unregistered in onPause, so the
        // share popup only reacts while this screen is in the foreground.
        MyRegisterBroadcastReceiver();
        getShareInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
        if (mPlayer != null) {
            mPlayer.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses playback before the share receiver is removed.
        if (mPlayer != null) {
            mPlayer.onPause();
        }
        unMyRegisterBroadcastReceiver();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a video is playing, back stops it and hides the area instead of closing the
        // screen. Otherwise back finishes the activity. Both cases consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPlayer != null && mPlayer.isPlaying()) {
                mVideoLayout.setVisibility(View.GONE);
                mPlayer.stop();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    NetWorkCallBack mCallBack = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            // The adapter and both fragments are built only on the first successful response;
            // later reloads reuse them and only refresh their data.
            if (mViewPagerAdapter == null) {
                mViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
                mCourseListFragment = new CourseSeriesCourseListFragment();
                mViewPagerAdapter.addFragment(mCourseListFragment, getString(R.string.course_series_course));
                mMoreFragment = new CourseSeriesMoreFragment();
                mMoreFragment.setId(mId);
                mViewPagerAdapter.addFragment(mMoreFragment, getString(R.string.course_series_more));
                mViewPager.setAdapter(mViewPagerAdapter);
                mTabLayout.setupWithViewPager(mViewPager);
            }
            dismissProgressDialog();
            // A null bean from GsonUtil sends control to the else branch, which shows the empty
            // view.
            final CourseSysCourseBean bean = GsonUtil.fromJson(response, CourseSysCourseBean.class);
            if (bean != null) {
                mLayoutNoContent.setVisibility(View.GONE);
                if (bean.course_sys_info != null) {
                    if (bean.course_sys_product != null) {
                        mTxtTitle.setText(bean.course_sys_info.course_sys_title);
                        // Title and cover are set only when both info and product are present.
                        mCourseListFragment.setCourseName(bean.course_sys_info.course_sys_title);
                        Picasso.with(CourseSeriesDetailActivity.this).load(bean.course_sys_product.course_sys_detail_cover_url).fit().into(mImgTop);
                    }
                    if (bean.course_sys_list != null) {
                        mCourseListFragment.setInfo(bean.course_sys_list);
                    }

                    // Picks the first non-empty address in this order: mp4, full video, other mp4,
                    // other. If all four are empty, mVideoUrl keeps its earlier value.
                    if (!TextUtils.isEmpty(bean.course_sys_info.course_sys_full_video_mp4)) {
                        mVideoUrl = bean.course_sys_info.course_sys_full_video_mp4;
                    } else if (!TextUtils.isEmpty(bean.course_sys_info.course_sys_full_video)) {
                        mVideoUrl = bean.course_sys_info.course_sys_full_video;
                    } else {
                        if (!TextUtils.isEmpty(bean.course_sys_info.course_sys_full_video_other_mp4)) {
                            mVideoUrl = bean.course_sys_info.course_sys_full_video_other_mp4;
                        } else if (!TextUtils.isEmpty(bean.course_sys_info.course_sys_full_video_other)) {
                            mVideoUrl = bean.course_sys_info.course_sys_full_video_other;
                        }
                    }
                }
                // 播放出错时依次切换到下一个备用视频地址
                mPlayer.onError(new GiraffePlayer.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) {
                        if (NetUtils.isNetworkAvailable(CourseSeriesDetailActivity.this)) {
                            // The last address in the list has nothing to fall back to, so an
                            // error while playing it is not retried.
                            if (!mVideoUrl.equals(bean.course_sys_info.course_sys_full_video_other)) {
                                List<String> urls = Arrays.asList(bean.course_sys_info.course_sys_full_video_mp4,
                                        bean.course_sys_info.course_sys_full_video,
                                        bean.course_sys_info.course_sys_full_video_other_mp4,
                                        bean.course_sys_info.course_sys_full_video_other);
                                // Empty URLs are skipped; with none left, the current URL is not
                                // played again.
                                for (int i = urls.indexOf(mVideoUrl) + 1; i > 0 && i < urls.size(); i++) {
                                    if (!TextUtils.isEmpty(urls.get(i))) {
                                        mVideoUrl = urls.get(i);
                                        if (mPlayer != null) {
                                            mPlayer.play(mVideoUrl);
                                        }
                                        break;
                                    }
                                }
                                mErrorTryTimes = 0;
                            }
                        } else {
                            //网络遇到问题
                            if (mPlayer != null) {
                                mPlayer.onPause();
                                // Without a network no fallback is tried; the player is paused and
                                // shows a status text.
                                mPlayer.showStatus("网络遇到问题,稍后重试");
                            }
                        }
                    }
                });
                // Auto-play needs a stored count below 5, a network type of 1 from Utils, and a
                // non-empty address. Otherwise the user must tap the play button.
                if (mPlayCount < 5) {
                    if ((Utils.getNetworkType(CourseSeriesDetailActivity.this)) == 1 && !TextUtils.isEmpty(mVideoUrl)) {
                        if (mPlayer != null) {
                            mVideoLayout.setVisibility(View.VISIBLE);
                            mPlayer.play(mVideoUrl);
                            UserUtils.setCourseSeriesPlayCount(CourseSeriesDetailActivity.this, mPlayCount + 1);
                        }
                    }
                }
            } else {
                mLayoutNoContent.setVisibility(View.VISIBLE);
            }

            try {
                // Any exception while reading the width is swallowed and the old value is kept.
                mTabTitleWidth = mTxtGetTabTitleWidth.getMeasuredWidth();
            } catch (Exception e) {
            }

            // 随折叠进度调整标题栏透明度
            if (mAppBarLayoutListener == null) {
                mAppBarLayoutListener = new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                        // The collapsible range is the app bar height minus the toolbar height.
                        // Offset i runs from 0 when expanded to minus that range when collapsed.
                        int height = mAppBarLayout.getMeasuredHeight() - mTool.getMeasuredHeight();
                        int alpha = (int) ((Math.abs(i) * 1f / height) * 255);
                        int titleHeight = height / 3;
                        // The title stays hidden for the first third of the range, then fades over
                        // the remaining two thirds. With a range of 500 and i = -250: alpha =
                        // 250/500 * 255 = 127, titleHeight = 166, titleAlpha = (84/334) * 255 =
                        // 64, and percent = 0.5.
                        int titleAlpha = Math.abs(i) > titleHeight ? (int) (((Math.abs(i) - titleHeight) * 1f / (height - titleHeight)) * 255) : 0;
                        float percent = 1 - Math.abs(i) * 1f / height;
                        if (alpha < 0) {
                            alpha = 0;
                        }
                        if (alpha > 255) {
                            alpha = 255;
                        }
                        mToolbarDivider.setAlpha(alpha);
                        mTxtTitle.setAlpha(titleAlpha);
                        mTool.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                        // The back icon is tinted from white when expanded toward black as the
                        // header collapses; at percent 0.5 each channel is 127.
                        mImgBack.setColorFilter(Color.argb(255, (int) (255 * percent), (int) (255 * percent), (int) (255 * percent)));    //颜色填充
                        // The space left above the pinned toolbar is passed to the course list
                        // fragment, but only when it changes, to avoid repeating the same update
                        // on every callback.
                        int currentMargin = height - Math.abs(i);
                        if (mCourseListFragmentTipsMargin != currentMargin) {
                            mCourseListFragmentTipsMargin = currentMargin;
                            mCourseListFragment.setHeight(currentMargin);
                        }
                    }
                };
                mAppBarLayout.addOnOffsetChangedListener(mAppBarLayoutListener);
            }
        }

        @Override
        public void onFail(String error) {
            // On a failed request the empty view is shown so a tap can retry; the tabs are not
            // built in this branch.
            dismissProgressDialog();
            mLayoutNoContent.setVisibility(View.VISIBLE);
        }
    };

    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the login action is handled; it reloads the first page.
            switch (action) {
                case "com.playplus.pb.action.login":
                    loadData(0);
                    break;
            }
        }
    }

    public class MyViewPagerAdapter extends FragmentStatePagerAdapter {
        // Fragment列表
        List<Fragment> list = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        // 添加Fragment及其标题
        public void addFragment(Fragment fragment, String fragmentTitle) {
            list.add(fragment);
            titles.add(fragmentTitle);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    // 分享相关
    public MyShowShareInfoBroadcastReceiver myShowShareInfoBroadcastReceiver;

    /**
     * Creates a new receiver each time, so the field always holds the one most recently
     * registered, which onPause then unregisters.
     */
    public void MyRegisterBroadcastReceiver() {
        myShowShareInfoBroadcastReceiver = new MyShowShareInfoBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SHOW_SHARE_INFO);
        registerReceiver(myShowShareInfoBroadcastReceiver, filter);
    }


    public void unMyRegisterBroadcastReceiver() {
        unregisterReceiver(myShowShareInfoBroadcastReceiver);
    }

    public class MyShowShareInfoBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_SHOW_SHARE_INFO)) {
                // Forces portrait first, so the popup is not shown over a full-screen landscape
                // video.
                if (CourseSeriesDetailActivity.this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    CourseSeriesDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.onPause();
                }
                // The popup content, its handler and its close delay all come from MainActivity's
                // static instance. The delayed message 11 is sent to that handler after
                // delayPopUpCloseTime.
                MainActivity.mainActivity.showPopUpShareInfoDialog(CourseSeriesDetailActivity.this, MainActivity.mainActivity.sharePopUpInfoBean);
                MainActivity.mainActivity.handlerPopUpShareInfo.sendEmptyMessageDelayed(11, MainActivity.mainActivity.delayPopUpCloseTime);
            }
        }
    }

}
