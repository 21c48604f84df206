/*
 * Shows one recommended item's detail as a list, loaded from the network by the nid in the
 * launching intent, and lets a logged-in user collect, uncollect or share it. onCreate binds the
 * views, wires the list and swipe layout, reads the intent extras and starts the first request.
 * The details callback parses the response into bean, sets the collection icon and count, creates
 * the adapter once and updates it on later loads. Collection requests go out through NetEngine,
 * and mUserActionReceiver's callbacks flip isCollected and move the shown count by one. The
 * adapter's two players follow the activity's resume, pause and destroy, and a share receiver is
 * registered only from onResume to onPause.
 */
package cn.zensaren.zensaren.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.RecommendDetailBean;
import cn.zensaren.zensaren.model.ShareBean;
import cn.zensaren.zensaren.model.home.CollectionInfo;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.receiver.UserActionReceiver;
import cn.zensaren.zensaren.ui.adapter.RecommendDetailAdapter;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.UserUtils;
import cn.zensaren.zensaren.view.PageShareDialog;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.umeng.analytics.MobclickAgent;

import tcking.github.com.giraffeplayer.GiraffePlayer;

public class RecommendDetailActivity extends PlayerBaseActivity implements OnRefreshListener,
        OnLoadMoreListener,
        GiraffePlayer.ADListener,
        GiraffePlayer.OnInfoListener,
        GiraffePlayer.StatusListener {
    @InjectView(R.id.img_back)
    ImageView ivBack;
    @InjectView(R.id.ivShare)
    ImageView ivShare;
    @InjectView(R.id.tvCollentCount)
    TextView tvCollentCount;
    @InjectView(R.id.ivCollection)
    ImageView ivCollection;
    @InjectView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @InjectView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    /**
     * Created on the first successful load and reused afterwards. It is null until then, which is
     * why every use below checks it first.
     */
    RecommendDetailAdapter mAdapter;
    private UserActionReceiver mUserActionReceiver;
    /**
     * Set from the loaded bean and from the receiver callbacks. Its negation decides whether a
     * click on the icon sends flag or unflag.
     */
    boolean isCollected;
    boolean isSubscription;
    /**
     * The launching intent, kept so it can be handed to the adapter on every load.
     */
    public Intent intent;
    RecommendDetailAdapter.OnVideoPlayClickListener playClickListener;
    public PageShareDialog dialog;
    /**
     * The last parsed detail. It is null until a load succeeds, and sharing does nothing while it
     * is null.
     */
    RecommendDetailBean bean;
    /**
     * Read from the intent extras, defaulting to 0 when an extra is missing. nid identifies the
     * item in both the detail and the collection requests.
     */
    int nid = 0;
    /**
     * collection() reads its own uid from the "user" preferences into a local that shadows this
     * field.
     */
    int uid = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_detail);
        // Injection must come after setContentView so the ids exist, and before setupView, which
        // uses the bound views.
        ButterKnife.inject(this);
        setupView();
        setData();
        addListeners();
    }

    private void setupView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);

        mUserActionReceiver = new UserActionReceiver(this, new UserActionReceiver.OnActionListener() {
            @Override
            public void onPraise(int nid) {
            }

            @Override
            public void onDelPraise(int nid) {
            }

            @Override
            public void onCollection() {
                isCollected = true;
                ivCollection.setImageResource(R.drawable.icon_collectionflagdone);
                // The new count is computed from the text already shown rather than from bean; for
                // example, "7" becomes 8. The text must parse as an int.
                int count = Integer.parseInt(tvCollentCount.getText().toString()) + 1;
                tvCollentCount.setText(String.valueOf(count));
                toast("收藏成功", Toast.LENGTH_SHORT);
            }

            @Override
            public void onDelCollection() {
                isCollected = false;
                ivCollection.setImageResource(R.drawable.icon_collectionflag);
                // Mirrors onCollection: the shown count drops by one, so "8" becomes 7.
                int count = Integer.parseInt(tvCollentCount.getText().toString()) - 1;
                tvCollentCount.setText(String.valueOf(count));
                toast("取消收藏成功", Toast.LENGTH_SHORT);
            }

            @Override
            public void onDelete() {
            }
        });
        IntentFilter userActionFilter = new IntentFilter();
        userActionFilter.addAction("cn.playplus.pb.action.praise.success");
        userActionFilter.addAction("cn.playplus.pb.action.delete.praise.success");
        userActionFilter.addAction("cn.playplus.pb.action.praise.error");
        userActionFilter.addAction("cn.playplus.pb.action.delete.praise.error");
        userActionFilter.addAction("cn.playplus.pb.action.collection.success");
        userActionFilter.addAction("cn.playplus.pb.action.collection.error");
        // Registered here and unregistered only in onDestroy, so these callbacks stay active while
        // the activity is paused.
        registerReceiver(mUserActionReceiver, userActionFilter);
        playClickListener = new RecommendDetailAdapter.OnVideoPlayClickListener() {
            @Override
            public void onPlay(View videoArea, String playUrl, boolean isTitlePlay, int videoType) {
            }
        };
        toast = Toast.makeText(this, "没有了", Toast.LENGTH_SHORT);
    }

    private void setData() {
        intent = getIntent();
        // Both extras default to 0 when absent, and a nid of 0 is still sent to
        // getRecommendDetails.
        nid = getIntent().getIntExtra("nid", 0);
        uid = getIntent().getIntExtra("uid", 0);
        getData();
    }

    private void addListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks from a logged-out user are ignored. Passing !isCollected makes the click
                // a toggle: a collected item sends unflag and an uncollected one sends flag.
                if (UserUtils.isUserLogin(RecommendDetailActivity.this)) {
                    MobclickAgent.onEvent(RecommendDetailActivity.this, "12008");
                    collection(!isCollected);
                }
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs both a login and a loaded bean, because initShareData reads every
                // share field from bean.
                if(UserUtils.isUserLogin(RecommendDetailActivity.this)&&bean!=null){
                    MobclickAgent.onEvent(RecommendDetailActivity.this, "12009");
                    // A new dialog is built on each click. It must exist before initShareData,
                    // which attaches the share data to it.
                    dialog = new PageShareDialog(RecommendDetailActivity.this, false);
                    initShareData();
                    dialog.show();
                }
            }
        });
    }

    private void initShareData() {
        ShareBean shareBean = new ShareBean();
        shareBean.setTitle(bean.getTitle());
        // The article share link serves as both the titleUrl and the url.
        shareBean.setTitleUrl(bean.getArticle_share_link());
        shareBean.setText(bean.getSmall_title());
        shareBean.setImageUrl(bean.getTitle_img());
        shareBean.setUrl(bean.getArticle_share_link());
        dialog.setShareBean(shareBean);
    }

    /**
     * The first load, pull-to-refresh and load-more all go through here, and the result arrives in
     * details. Exceptions raised while starting the request are printed and swallowed.
     */
    private void getData() {
        try {
            NetEngine netEngine = NetEngine.getInstance();
            netEngine.getRecommendDetails(PBApplication.sApplicationContext, nid, details);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void SubmitCollection() {

    }

    /**
     * Builds one CollectionInfo for nid with flag name "collection" and sets the action to flag or
     * unflag. The uid sent comes from the "user" preferences with a default of 0, not from the
     * intent.
     */
    private void collection(boolean collection) {
        if (UserUtils.isUserLogin(this)) {
            NetEngine netEngine = NetEngine.getInstance();
            CollectionInfo info = new CollectionInfo();
            info.setFlag_name("collection");
            info.setEntity_id(nid);
            SharedPreferences shared = getSharedPreferences("user", 0);
            int uid = shared.getInt("uid", 0);
            info.setUid(uid);
            // The two branches differ only in the action string.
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

    private NetWorkCallBack details = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            // The swipe indicator is cleared first, on both success and failure, so a refresh ends
            // even when parsing returns null.
            cancelRefreshOrLoad();
            bean = GsonUtil.fromJson(response, RecommendDetailBean.class);
            // A null bean leaves the current icon, count and adapter untouched.
            if (bean != null) {
                // A collection value of 1 means collected; any other value is treated as not
                // collected.
                if (bean.getCollection() == 1) {
                    isCollected = true;
                    ivCollection.setImageResource(R.drawable.icon_collectionflagdone);
                } else {
                    isCollected = false;
                    ivCollection.setImageResource(R.drawable.icon_collectionflag);
                }
                int collectionCount = bean.getCollection_count();
                tvCollentCount.setText(String.valueOf(collectionCount));

                if (mAdapter == null) {
                    // The activity is passed three times, once for each GiraffePlayer listener
                    // interface it implements. Later loads only swap in the new bean through
                    // changeData.
                    mAdapter = new RecommendDetailAdapter(RecommendDetailActivity.this, bean, intent, mUserActionReceiver, playClickListener, RecommendDetailActivity.this, RecommendDetailActivity.this, RecommendDetailActivity.this);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.changeData(bean, intent, mUserActionReceiver);
                }
            }
        }

        @Override
        public void onFail(String error) {
            cancelRefreshOrLoad();
        }
    };

    @Override
    public void onLoadMore() {
        // Load-more fetches the same detail again rather than a next page, exactly as refresh
        // does.
        getData();
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (mAdapter != null) {
            if (mAdapter.mPlayer1 != null) {
                // Each player resumes only if its frame in the header is visible, so a player
                // whose frame was hidden by the back key stays paused.
                if (mAdapter.headerViewHolder.video_framelayout1 != null && mAdapter.headerViewHolder.video_framelayout1.getVisibility() == View.VISIBLE) {
                    mAdapter.mPlayer1.onResume();
                }
            }
            if (mAdapter.mPlayer2 != null) {
                if (mAdapter.headerViewHolder.video_framelayout2 != null && mAdapter.headerViewHolder.video_framelayout2.getVisibility() == View.VISIBLE) {
                    mAdapter.mPlayer2.onResume();
                }
            }
        }

        // Each resume builds and registers a fresh share receiver, which onPause unregisters.
        MyRegisterBroadcastReceiver();
        getShareInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Ends any refresh or load-more animation still running when the activity leaves the
        // foreground.
        cancelRefreshOrLoad();
        if (mAdapter != null && mAdapter.mPlayer1 != null) {
            mAdapter.mPlayer1.onPause();
        }
        if (mAdapter != null && mAdapter.mPlayer2 != null) {
            mAdapter.mPlayer2.onPause();
        }

        unMyRegisterBroadcastReceiver();
    }

    private void cancelRefreshOrLoad() {
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
        }
        if (mSwipeToLoadLayout.isLoadingMore()) {
            mSwipeToLoadLayout.setLoadingMore(false);
        }
    }


    @Override
    protected void onDestroy() {
        // This unregister balances the registration made in setupView.
        unregisterReceiver(mUserActionReceiver);
        super.onDestroy();
        if (mAdapter != null && mAdapter.mPlayer1 != null) {
            mAdapter.mPlayer1.onDestroy();
        }
        if (mAdapter != null && mAdapter.mPlayer2 != null) {
            mAdapter.mPlayer2.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key first stops whichever player is playing, checking mPlayer1 before mPlayer2,
        // and hides that player's frame. Only when neither is playing does it finish the activity.
        // The key is always consumed, so super never receives back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mAdapter != null && mAdapter.mPlayer1 != null && mAdapter.mPlayer1.isPlaying()) {
                mAdapter.headerViewHolder.video_framelayout1.setVisibility(View.GONE);
                mAdapter.mPlayer1.stop();
            } else if (mAdapter != null && mAdapter.mPlayer2 != null && mAdapter.mPlayer2.isPlaying()) {
                mAdapter.headerViewHolder.video_framelayout2.setVisibility(View.GONE);
                mAdapter.mPlayer2.stop();
            } else {
                finish();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * This and the player and ad callbacks below satisfy the three GiraffePlayer interfaces and do
     * nothing here.
     */
    @Override
    public void onInfo(int state, int percent) {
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

    @Override
    public void onVolumeChange(float percent) {

    }

    @Override
    public void onProgressChange(long progress) {

    }

    @Override
    public void selectDevice() {

    }

    @Override
    public void adFrontPlayOver() {


    }

    @Override
    public void adBehindPlayOver() {


    }

    @Override
    public void adClick(String url, boolean isShowAdCountDown) {

    }

    @Override
    public void adIsShowing(boolean isShowing) {


    }

    @Override
    public void complete() {
    }

    @Override
    public void error() {

    }

    /**
     * Holds the toast that setupView builds.
     */
    private android.widget.Toast toast;

    /**
     * Replaced on every onResume, so it always refers to the latest registration, which
     * unMyRegisterBroadcastReceiver removes.
     */
    public MyShowShareInfoBroadcastReceiver myShowShareInfoBroadcastReceiver;


    public void MyRegisterBroadcastReceiver() {
        myShowShareInfoBroadcastReceiver = new MyShowShareInfoBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SHOW_SHARE_INFO);
        this.registerReceiver(myShowShareInfoBroadcastReceiver, filter); //把广播接收器注册到系统中
    }

    /**
     * On ACTION_SHOW_SHARE_INFO, forces portrait, pauses both players, then asks MainActivity's
     * static instance to show its pop-up share dialog over this activity. Any other action is
     * ignored.
     */
    public class MyShowShareInfoBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_SHOW_SHARE_INFO)) {
                // The orientation is changed only when the activity is not already in portrait.
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if (mAdapter != null && mAdapter.mPlayer1 != null) {
                    mAdapter.mPlayer1.onPause();
                }
                if (mAdapter != null && mAdapter.mPlayer2 != null) {
                    mAdapter.mPlayer2.onPause();
                }

                MainActivity.mainActivity.showPopUpShareInfoDialog(RecommendDetailActivity.this, MainActivity.mainActivity.sharePopUpInfoBean);
                // Right after the pop-up is shown, message 11 is posted to MainActivity's
                // handlerPopUpShareInfo, delayed by its delayPopUpCloseTime.
                MainActivity.mainActivity.handlerPopUpShareInfo.sendEmptyMessageDelayed(11, MainActivity.mainActivity.delayPopUpCloseTime);

            }
        }
    }

    /**
     * Must follow a matching MyRegisterBroadcastReceiver call, as onResume and onPause pair them.
     * Android throws IllegalArgumentException when asked to unregister a receiver that is not
     * registered.
     */
    public void unMyRegisterBroadcastReceiver() {
        unregisterReceiver(myShowShareInfoBroadcastReceiver);
    }

}
