/*
 * Shows a two-column staggered list of videos for one id together with a banner, loaded from
 * NetEngine through a SwipeToLoadLayout that drives pull-to-refresh and load-more. Each refresh
 * sends two requests at once, page 0 of the list with a new timestamp and the banner, answered by
 * separate callbacks that feed one adapter. Load-more requests the next page with the same
 * timestamp into mCallBack, which reads the layout's refreshing or loading-more state to replace
 * or append mList. While resumed, a broadcast receiver shows MainActivity's share pop-up over this
 * screen.
 */
package cn.zensaren.zensaren.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.discovery.DiscoveryVideoBean;
import cn.zensaren.zensaren.model.home.BannerBean;
import cn.zensaren.zensaren.model.home.ListBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.adapter.DiscoveryVideoAdapter;
import cn.zensaren.zensaren.utils.GsonUtil;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频更多列表
 */
public class DiscoveryVideoListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private RecyclerView mRecyclerView;
    private DiscoveryVideoAdapter mAdapter;
    private SwipeToLoadLayout mSwipeLayout;
    /**
     * Set in onRefresh and reused for every load-more request that follows, so pages of one
     * refresh share it.
     */
    private long mTime;
    private int mPage = 0;
    /**
     * Turns false when a load-more comes back empty and true again after a non-empty refresh;
     * while false, onLoadMore sends nothing.
     */
    private boolean mHasMore = true;
    private List<ListBean> mList = new ArrayList<>();
    private int mId;
    private String mTitle;
    private TextView mTxtTitle;
    private ImageView mImgClose;
    private ProgressBar mProgressBar;
    /**
     * Passed to every DiscoveryVideoAdapter created here; Constants.OTHERS when the launching
     * intent gave none.
     */
    private int mFrom;

    private static final String TITLE = "title";
    private static final String ID = "id";
    private static final String FROM = "from";

    /**
     * Stores title, id and from under the keys onCreate reads; a missing id is read as -1.
     */
    public static void startActivity(Context context, String title, int id, int from) {
        Intent intent = new Intent(context, DiscoveryVideoListActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(ID, id);
        intent.putExtra(FROM, from);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_video_list_activity);

        mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mImgClose = (ImageView) findViewById(R.id.img_back);
        mSwipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_loading);


        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Scrolling that stops at the bottom of the list puts the layout into
                    // loading-more, which calls onLoadMore.
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        mSwipeLayout.setLoadingMore(true);
                    }
                }
            }
        });


        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            mTitle = intent.getStringExtra(TITLE);
            if (!TextUtils.isEmpty(mTitle)) {
                mTxtTitle.setText(mTitle);
            }
            mId = intent.getIntExtra(ID, -1);
            mFrom = intent.getIntExtra(FROM, Constants.OTHERS);

        }


        // Entering the refreshing state fires onRefresh and so makes the first two requests.
        mSwipeLayout.setRefreshing(true);
    }

    NetWorkCallBack mBannerCallback = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            BannerBean bannerBean = GsonUtil.fromJson(response, BannerBean.class);
            if (bannerBean != null) {
                // The banner and list requests race, so whichever answers first creates the
                // adapter and the other reuses it.
                if (mAdapter == null) {
                    mAdapter = new DiscoveryVideoAdapter(DiscoveryVideoListActivity.this, mFrom);
                    mRecyclerView.setAdapter(mAdapter);
                }
                mAdapter.setBanner(bannerBean);
            }
        }

        @Override
        public void onFail(String error) {

        }
    };


    NetWorkCallBack mCallBack = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            DiscoveryVideoBean bean = GsonUtil.fromJson(response, DiscoveryVideoBean.class);
            if (mAdapter == null) {
                mAdapter = new DiscoveryVideoAdapter(DiscoveryVideoListActivity.this, mFrom);
                mRecyclerView.setAdapter(mAdapter);
            }

            if (bean != null && bean.result != null && bean.result.size() > 0) {
                // Checked before the state is reset below: a refresh result replaces the list, so
                // 40 items shown and 20 refreshed leaves 20.
                if (mSwipeLayout.isRefreshing()) {
                    mPage = 0;
                    mList.clear();
                    mHasMore = true;
                }

                mList.addAll(bean.result);

                mAdapter.setData(mList);
            }

            // Only a load-more that returns nothing ends paging; an empty refresh leaves mHasMore
            // as it was.
            if (mSwipeLayout.isLoadingMore()) {
                if (bean == null || bean.result == null || bean.result.size() <= 0) {
                    mHasMore = false;
                    Toast.makeText(DiscoveryVideoListActivity.this, R.string.common_no_more, Toast.LENGTH_LONG).show();
                }

            }

            // Both states are cleared after the checks above, which rely on them to tell the two
            // kinds of result apart.
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setLoadingMore(false);
        }

        @Override
        public void onFail(String error) {
            // A failed load-more restores the page number, so a retry after mPage went from 1 to 2
            // and failed asks for page 2 again.
            if (mSwipeLayout.isLoadingMore()) {
                mPage--;
            }
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setLoadingMore(false);

            if (mPage < 0) {
                mPage = 0;
            }
            // If the first load failed, an empty adapter is installed.
            if (mAdapter == null) {
                mAdapter = new DiscoveryVideoAdapter(DiscoveryVideoListActivity.this, mFrom);
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onRefresh() {
        mTime = System.currentTimeMillis();
        NetEngine.getInstance().getDiscoveryVideoMoreList(this, mId, 0, mTime, mCallBack);
        // The banner is fetched on every refresh but not on load-more.
        NetEngine.getInstance().getDiscoveryVideoMoreBanner(this, mBannerCallback);
    }

    @Override
    public void onLoadMore() {
        // Without a request no callback will clear the loading state, so it is cleared here.
        if (!mHasMore) {
            mSwipeLayout.setLoadingMore(false);
            Toast.makeText(DiscoveryVideoListActivity.this, R.string.common_no_more, Toast.LENGTH_LONG).show();
        } else {
            mPage++;
            NetEngine.getInstance().getDiscoveryVideoMoreList(this, mId, mPage, mTime, mCallBack);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session and share receiver start here and end in onPause, so the receiver acts
        // only while this screen is in front.
        MobclickAgent.onResume(this);
        MyRegisterBroadcastReceiver();
        getShareInfo();
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        unMyRegisterBroadcastReceiver();
    }
    public MyShowShareInfoBroadcastReceiver myShowShareInfoBroadcastReceiver;
    /**
     * Each resume builds a fresh receiver in the field that unMyRegisterBroadcastReceiver later
     * unregisters.
     */
    public void MyRegisterBroadcastReceiver() {
        myShowShareInfoBroadcastReceiver = new MyShowShareInfoBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SHOW_SHARE_INFO);
        this.registerReceiver(myShowShareInfoBroadcastReceiver, filter);
    }

    public void unMyRegisterBroadcastReceiver() {
        this.unregisterReceiver(myShowShareInfoBroadcastReceiver);
    }

    public class MyShowShareInfoBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Shows MainActivity's share pop-up over this screen with its stored bean, then posts
            // message 11 to MainActivity's handler after its delayPopUpCloseTime.
            if (action.equals(ACTION_SHOW_SHARE_INFO)) {
                MainActivity.mainActivity.showPopUpShareInfoDialog(DiscoveryVideoListActivity.this, MainActivity.mainActivity.sharePopUpInfoBean);
                MainActivity.mainActivity.handlerPopUpShareInfo.sendEmptyMessageDelayed(11, MainActivity.mainActivity.delayPopUpCloseTime);

            }
        }
    }
}
