/*
 * Shows a paged, pull-to-refresh list of items for one id passed in the launching intent.
 * onRefresh and onLoadMore both request pages through NetEngine, and both send the results to the
 * shared mCallBack. A refresh stamps a new mTime and asks for page 0, while loading more raises
 * mPage and reuses that mTime. mCallBack merges each response into mList, uses the layout's
 * refreshing or loading-more state to decide whether to reset or append, and then turns both
 * indicators off. While resumed, the activity also listens for a share-info broadcast and hands it
 * to MainActivity's static instance to show a popup.
 */
package cn.zensaren.zensaren.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.discovery.DiscoverBabyWorksBean;
import cn.zensaren.zensaren.model.discovery.DiscoverBabyWorksItemBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.adapter.DiscoveryBabyWorksWallAdapter;
import cn.zensaren.zensaren.utils.GsonUtil;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AllWorksListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Intent extra keys read in onCreate: one for the header text and one for the id sent with
     * every list request.
     */
    private static final String TITLE = "title";
    private static final String ID = "id";
    /**
     * Index of the last requested page. It is set to 0 by a refresh, raised by onLoadMore, and
     * lowered again if that load fails.
     */
    private int mPage = 0;
    /**
     * Cleared when a load-more returns no items. Once false, onLoadMore only stops the indicator
     * until a non-empty refresh sets it back to true.
     */
    private boolean mHasMore = true;

    private SwipeToLoadLayout mSwipeLayout;
    private TextView mTxtTitle;
    private ImageView mImgClose;
    private GridLayoutManager mManager;
    private RecyclerView mRecyclerView;
    private DiscoveryBabyWorksWallAdapter mAdapter;
    /**
     * Items gathered across all pages; the same list object is handed to the adapter on every
     * update.
     */
    private List<DiscoverBabyWorksItemBean> mList = new ArrayList<>();
    private String mTitle;
    private int mId;
    /**
     * Created on the first idle scroll, which is why onDestroy checks it for null.
     */
    private Picasso mPicasso = null;
    /**
     * Time captured at the last refresh and sent unchanged with every following page request.
     */
    private long mTime;

    public MyShowShareInfoBroadcastReceiver myShowShareInfoBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_works);

        mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mImgClose = (ImageView) findViewById(R.id.img_back);
        mSwipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
        mRecyclerView.setHasFixedSize(true);
        mManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(mManager);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 如果滑到最低下
                    int canScrollVerticallyDown = 1;
                    // Direction 1 asks whether the list can scroll further down; false means the
                    // bottom is reached, so loading more starts.
                    boolean canScrollVertically = ViewCompat.canScrollVertically(recyclerView, canScrollVerticallyDown);
                    if (!canScrollVertically) {
                        mSwipeLayout.setLoadingMore(true);
                    }

                    if (null == mPicasso) {
                        mPicasso = Picasso.with(AllWorksListActivity.this);
                    }
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        mPicasso.resumeTag(AllWorksListActivity.this);
                    } else {
                        mPicasso.pauseTag(AllWorksListActivity.this);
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
        Intent intent = getIntent();
        if (intent != null) {
            mTitle = intent.getStringExtra(TITLE);
            if (!TextUtils.isEmpty(mTitle)) {
                mTxtTitle.setText(mTitle);
            }
            // Without the extra, -1 is sent as the id.
            mId = intent.getIntExtra(ID, -1);
        }
        // Entering the refreshing state before the first response arrives makes onSuccess treat
        // that response as a refresh, so it resets the page and the list.
        mSwipeLayout.setRefreshing(true);
    }

    @Override
    public void onRefresh() {
        // Each refresh takes a new time, and the load-more requests after it reuse that time, so
        // all pages of one listing share it.
        mTime = System.currentTimeMillis();
        NetEngine.getInstance().getDiscoveryBabyWorksWallList(this, mId, 0, mTime, mCallBack);
    }

    @Override
    public void onLoadMore() {
        if (!mHasMore) {    // 没有更多了
            mSwipeLayout.setLoadingMore(false);
            Toast.makeText(this, R.string.common_no_more, Toast.LENGTH_LONG).show();
        } else {
            // Raised before the request so the callback can lower it if this page fails; for
            // example, after pages 0 and 1, this call sends page 2.
            mPage++;
            NetEngine.getInstance().getDiscoveryBabyWorksWallList(this, mId, mPage, mTime, mCallBack);
        }
    }

    NetWorkCallBack mCallBack = new NetWorkCallBack() {
        @Override
        public void onSuccess(String json) {
            DiscoverBabyWorksBean discoverItemBean = GsonUtil.fromJson(json, DiscoverBabyWorksBean.class);
            // Only a non-empty result forces a single-column grid; the layout manager is replaced
            // if its span count differs.
            if (discoverItemBean != null && discoverItemBean.result != null && discoverItemBean.result.size() > 0) {
                int spanCount = mManager.getSpanCount();
                if (spanCount != 1) {
                    mManager = new GridLayoutManager(AllWorksListActivity.this, 1);
                    mRecyclerView.setLayoutManager(mManager);
                }
            }

            // The adapter is created on the first response, whether or not that response has
            // items.
            if (mAdapter == null) {
                mAdapter = new DiscoveryBabyWorksWallAdapter(AllWorksListActivity.this);
                mRecyclerView.setAdapter(mAdapter);
            }

            if (discoverItemBean != null && discoverItemBean.result != null && discoverItemBean.result.size() > 0) {
                // This check must run before setRefreshing(false) below. After a refresh, the page
                // returns to 0, old items are dropped, and more pages are allowed again. A refresh
                // that returns nothing leaves the current list unchanged.
                if (mSwipeLayout.isRefreshing()) {
                    mPage = 0;
                    mList.clear();
                    mHasMore = true;
                }
                mList.addAll(discoverItemBean.result);
                mAdapter.setData(mList);
            }

            // An empty page during load-more ends paging; for example, if page 2 returns no items,
            // mHasMore becomes false and later load-more attempts stop at once.
            if (mSwipeLayout.isLoadingMore() && (discoverItemBean == null || discoverItemBean.result == null || discoverItemBean.result.size() <= 0)) {
                mHasMore = false;
                Toast.makeText(AllWorksListActivity.this, R.string.common_no_more, Toast.LENGTH_LONG).show();
            }

            // 停止刷新
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setLoadingMore(false);
        }

        @Override
        public void onFail(String errorMsg) {

            // This must run before setLoadingMore(false) clears the state it tests. A failed page
            // is given back: a failure on page 2 returns mPage to 1, so the next load-more asks
            // for page 2 again.
            if (mSwipeLayout.isLoadingMore()) {
                mPage--;
            }
            // 停止刷新
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setLoadingMore(false);

            // Clamps the page index at 0.
            if (mPage < 0) {
                mPage = 0;
            }
            // When the first request fails, an empty single-column list is still attached so the
            // view has an adapter.
            if(mAdapter == null) {
                mAdapter = new DiscoveryBabyWorksWallAdapter(AllWorksListActivity.this);
                mManager = new GridLayoutManager(AllWorksListActivity.this, 1);
                mRecyclerView.setLayoutManager(mManager);
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Cancels image requests tagged with this activity.
        if (null != mPicasso) {
            mPicasso.cancelTag(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); // 友盟统计
        // A new receiver instance is registered on every resume and unregistered on the matching
        // pause.
        MyRegisterBroadcastReceiver();
        getShareInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Unregisters the instance created in the matching onResume.
        unMyRegisterBroadcastReceiver();
    }

    public void MyRegisterBroadcastReceiver() {
        myShowShareInfoBroadcastReceiver = new MyShowShareInfoBroadcastReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_SHOW_SHARE_INFO);
        // 注册广播
        registerReceiver(myShowShareInfoBroadcastReceiver, myIntentFilter);

    }

    public void unMyRegisterBroadcastReceiver() {
        unregisterReceiver(myShowShareInfoBroadcastReceiver);
    }

    public class MyShowShareInfoBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 拿数据展示dialog，界面在MainActivity
            String action = intent.getAction();
            // Relies on MainActivity.mainActivity being set and on its sharePopUpInfoBean and
            // handler fields; the popup is drawn over this activity.
            if (action.equals(ACTION_SHOW_SHARE_INFO)) {
                //传下去展示界面
                MainActivity.mainActivity.showPopUpShareInfoDialog(AllWorksListActivity.this, MainActivity.mainActivity.sharePopUpInfoBean);
                //延迟发送消息，用来关闭弹窗
                MainActivity.mainActivity.handlerPopUpShareInfo.sendEmptyMessageDelayed(11, MainActivity.mainActivity.delayPopUpCloseTime);
            }
        }
    }
}
