/*
 * Shows a two-column grid of videos that the user can refresh and page through. The swipe layout
 * calls onRefresh or onLoadMore, and both send a page request through NetEngine to the shared
 * mCallBack. The callback checks whether the layout is refreshing or loading more at the time the
 * response arrives, and on that basis either replaces mList or appends to it before passing it to
 * the adapter. mPage, mHasMore and mTime hold the paging state across these calls. While the
 * screen is resumed, a broadcast receiver listens for the share-info action and shows
 * MainActivity's share popup over this screen.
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
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.discovery.DiscoveryVideoBean;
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

public class PlayListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private TextView mTxtTitle;
    private ImageView mImgClose;

    private ProgressBar mProgressBar;
    private SwipeToLoadLayout mSwipeLayout;
    private RecyclerView mRecyclerView;
    private DiscoveryVideoAdapter mAdapter;

    /**
     * Index of the last requested page. onLoadMore raises it before sending, onFail lowers it
     * again, and a successful refresh resets it to 0.
     */
    private int mPage = 0;
    /**
     * Cleared when a load-more returns an empty page. Only a refresh that returns data sets it
     * back to true.
     */
    private boolean mHasMore = true;

    private List<ListBean> mList = new ArrayList<>();
    private int mFrom;
    private String mTitle;
    private int mId;
    /**
     * Timestamp taken at each refresh and sent unchanged with every later page request until the
     * next refresh.
     */
    private long mTime;

    private static final String FROM = "from";
    private static final String TITLE = "title";
    private static final String ID = "id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_video_list_activity);

        // Fixed source value, passed to each DiscoveryVideoAdapter this screen creates.
        mFrom = Constants.DISCOVERY_MORE;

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
                    // When scrolling stops and the list cannot move further down, loading more is
                    // started from code, which leads to onLoadMore.
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        mSwipeLayout.setLoadingMore(true);
                    }
                }
            }
        });

        mImgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTxtTitle.setText("更多精彩玩法");


        // Showing the refresh state is what starts the first request through onRefresh; the
        // callback later sees isRefreshing and treats that result as a fresh list.
        mSwipeLayout.setRefreshing(true);
    }

    NetWorkCallBack mCallBack = new NetWorkCallBack() {
        @Override
        public void onSuccess(String json) {
            DiscoveryVideoBean data = GsonUtil.fromJson(json, DiscoveryVideoBean.class);
            // The adapter is created on the first response, whether it succeeds or fails.
            if (mAdapter == null) {
                mAdapter = new DiscoveryVideoAdapter(PlayListActivity.this, mFrom);
                mRecyclerView.setAdapter(mAdapter);
            }

            if (data != null && data.result != null && data.result.size() > 0) {
                // A refresh with data clears the old rows and resets paging. A refresh with no
                // data leaves the old list and mHasMore as they were.
                if (mSwipeLayout.isRefreshing()) {
                    mPage = 0;
                    mList.clear();
                    mHasMore = true;
                }
                mList.addAll(data.result);
                mAdapter.setData(mList);
            }

            // An empty page ends paging only during load-more. For example, if page 3 comes back
            // empty, mHasMore becomes false and later onLoadMore calls send no request.
            if (mSwipeLayout.isLoadingMore() && (data == null || data.result == null || data.result.size() <= 0)) {
                mHasMore = false;
                Toast.makeText(PlayListActivity.this, R.string.common_no_more, Toast.LENGTH_LONG).show();
            }

            // Both indicators are cleared on every response, whichever one was active.
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setLoadingMore(false);
        }

        @Override
        public void onFail(String error) {
            // Undoes the increment from onLoadMore so the next load-more asks for the same page
            // again. The clamp below keeps the index at 0 or above.
            if (mSwipeLayout.isLoadingMore()) {
                mPage--;
            }
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setLoadingMore(false);

            if (mPage < 0) {
                mPage = 0;
            }

            if (mAdapter == null) {
                mAdapter = new DiscoveryVideoAdapter(PlayListActivity.this, mFrom);
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onRefresh() {
        mTime = System.currentTimeMillis();
        // A refresh always asks for page 0 with a new timestamp; mPage itself is reset only in
        // onSuccess.
        NetEngine.getInstance().getPlayList(this, 0, mTime, mCallBack);
    }

    @Override
    public void onLoadMore() {
        // Once paging has ended, the indicator is stopped at once and no request is sent.
        if (!mHasMore) {
            mSwipeLayout.setLoadingMore(false);
            Toast.makeText(PlayListActivity.this, R.string.common_no_more, Toast.LENGTH_LONG).show();
        } else {
            mPage++;
            NetEngine.getInstance().getPlayList(this, mPage, mTime, mCallBack);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Registered here and unregistered in onPause, so each resume/pause pair adds and removes
        // exactly one receiver.
        MyRegisterBroadcastReceiver();//注册回掉
        getShareInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        unMyRegisterBroadcastReceiver();//销毁广播
    }

    /**
     * 广播接收类 注册，回掉接收
     */
        public class  MyShowShareInfoBroadcastReceiver extends BroadcastReceiver {// 本页面的广播监听回掉类
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();//获取广播名

            // Shows MainActivity's share dialog over this screen and queues message 11 on its
            // handler after its delay setting.
            if (action.equals(ACTION_SHOW_SHARE_INFO)) {
                MainActivity.mainActivity.showPopUpShareInfoDialog(PlayListActivity.this, MainActivity.mainActivity.sharePopUpInfoBean);
                MainActivity.mainActivity.handlerPopUpShareInfo.sendEmptyMessageDelayed(11, MainActivity.mainActivity.delayPopUpCloseTime);
            }
        }
    }


    /*
     * 动态注册广播
     */
    public MyShowShareInfoBroadcastReceiver myShowShareInfoBroadcastReceiver;//注册的广播标记对象

    public void MyRegisterBroadcastReceiver() {
        // Each registration creates a new receiver, and unMyRegisterBroadcastReceiver removes this
        // most recent one.
        myShowShareInfoBroadcastReceiver = new MyShowShareInfoBroadcastReceiver();//广播对象
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SHOW_SHARE_INFO);//获取广播名
        registerReceiver(myShowShareInfoBroadcastReceiver, filter);
    }
     /*
     * 销毁广播
     */

    public void unMyRegisterBroadcastReceiver() {
        unregisterReceiver(myShowShareInfoBroadcastReceiver);//注销广播
    }


}
