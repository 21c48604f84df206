/*
 * Shows a three-column grid of baby works for one id, loaded page by page from NetEngine through a
 * SwipeToLoadLayout that drives pull-to-refresh and load-more. onRefresh requests page 0 with a
 * new timestamp in mTime, and onLoadMore requests the next page with that same timestamp. Both
 * answer into mCallBack, which reads the layout's refreshing or loading-more state to decide
 * whether to replace or append mList and whether paging has ended. While the screen is resumed, a
 * broadcast receiver shows MainActivity's share pop-up over it.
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

/**
 * 宝宝作品详情列表
 */
public class DiscoveryBabyWorksListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private RecyclerView mRecyclerView;
    private DiscoveryBabyWorksWallAdapter mAdapter;
    private GridLayoutManager mManager;
    private SwipeToLoadLayout mSwipeLayout;
    /**
     * Taken in onRefresh and sent unchanged with every later load-more request, so all pages of
     * one refresh carry the same value.
     */
    private long mTime;
    private int mPage = 0;
    /**
     * Cleared when a load-more returns no items and set again by a non-empty refresh; while false,
     * onLoadMore sends no request.
     */
    private boolean mHasMore = true;
    /**
     * Refresh results replace its contents, load-more results are appended, and the whole list
     * goes to the adapter each time.
     */
    private List<DiscoverBabyWorksItemBean> mList = new ArrayList<>();
    private int mId;
    private String mTitle;
    private TextView mTxtTitle;
    private ImageView mImgClose;
    private Picasso mPicasso = null;

    private static final String TITLE = "title";
    private static final String ID = "id";

    /**
     * Puts the title and id under the keys onCreate reads back; an id left out is read as -1.
     */
    public static void startActivity(Context context, String title, int id) {
        Intent intent = new Intent(context, DiscoveryBabyWorksListActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(ID, id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discovery_baby_works_list_activity);

        mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mImgClose = (ImageView) findViewById(R.id.img_back);
        mSwipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);


        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
        mRecyclerView.setHasFixedSize(true);
        // onFail may swap in a one-column manager, and onSuccess swaps back to this three-column
        // layout.
        mManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops and the list cannot move further down, the layout
                    // enters loading-more, which calls onLoadMore.
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        mSwipeLayout.setLoadingMore(true);
                    }

                    // Created on the first idle scroll; onDestroy only cancels its requests if it
                    // exists.
                    if (mPicasso == null) {
                        mPicasso = Picasso.with(DiscoveryBabyWorksListActivity.this);
                    }
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        mPicasso.resumeTag(DiscoveryBabyWorksListActivity.this);
                    } else {
                        mPicasso.pauseTag(DiscoveryBabyWorksListActivity.this);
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

        }


        // Entering the refreshing state fires onRefresh, which makes the first request; without it
        // the grid stays empty until the user pulls.
        mSwipeLayout.setRefreshing(true);
    }

    NetWorkCallBack mCallBack = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            DiscoverBabyWorksBean bean = GsonUtil.fromJson(response, DiscoverBabyWorksBean.class);
            // A non-empty result after a failed first load finds the one-column manager from
            // onFail and restores three columns.
            if (bean != null && bean.result != null && bean.result.size() > 0) {
                if (mManager.getSpanCount() == 1) {
                    mManager = new GridLayoutManager(DiscoveryBabyWorksListActivity.this, 3);
                    mRecyclerView.setLayoutManager(mManager);
                }
            }
            if (mAdapter == null) {
                mAdapter = new DiscoveryBabyWorksWallAdapter(DiscoveryBabyWorksListActivity.this);
                mRecyclerView.setAdapter(mAdapter);
            }

            if (bean != null && bean.result != null && bean.result.size() > 0) {
                // Read before the state is reset below, so a refresh result replaces the list: 30
                // items shown, refresh returns 18, the list becomes 18.
                if (mSwipeLayout.isRefreshing()) {
                    mPage = 0;
                    mList.clear();
                    mHasMore = true;
                }

                mList.addAll(bean.result);

                mAdapter.setData(mList);
            }

            // An empty or unparsable answer to a load-more ends paging, so later attempts stop at
            // the toast in onLoadMore.
            if (mSwipeLayout.isLoadingMore()) {
                if (bean == null || bean.result == null || bean.result.size() <= 0) {
                    mHasMore = false;
                    Toast.makeText(DiscoveryBabyWorksListActivity.this, R.string.common_no_more, Toast.LENGTH_LONG).show();
                }

            }
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setLoadingMore(false);
        }

        @Override
        public void onFail(String error) {


            // Gives back the page number of a failed load-more: mPage 2 becomes 3 in onLoadMore,
            // the request fails, it returns to 2, and the retry asks for 3 again.
            if (mSwipeLayout.isLoadingMore()) {
                mPage--;
            }
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setLoadingMore(false);

            if (mPage < 0) {
                mPage = 0;
            }
            // When nothing has loaded yet, an empty adapter is installed in a single-column grid.
            if (mAdapter == null) {
                mAdapter = new DiscoveryBabyWorksWallAdapter(DiscoveryBabyWorksListActivity.this);
                mManager = new GridLayoutManager(DiscoveryBabyWorksListActivity.this, 1);
                mRecyclerView.setLayoutManager(mManager);
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onRefresh() {
        mTime = System.currentTimeMillis();
        NetEngine.getInstance().getDiscoveryBabyWorksWallList(this, mId, 0, mTime, mCallBack);
    }

    @Override
    public void onLoadMore() {
        // No request is sent, so the loading indicator is stopped here because no callback will
        // stop it.
        if (!mHasMore) {
            mSwipeLayout.setLoadingMore(false);
            Toast.makeText(DiscoveryBabyWorksListActivity.this, R.string.common_no_more, Toast.LENGTH_LONG).show();
        } else {
            mPage++;
            NetEngine.getInstance().getDiscoveryBabyWorksWallList(this, mId, mPage, mTime, mCallBack);
        }
    }

    @Override
    protected void onDestroy() {
        if (mPicasso != null) {
            mPicasso.cancelTag(this);
        }
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session and share receiver are started here and ended in onPause, so the
        // receiver acts only while this screen is in front.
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
     * A new receiver is made on each resume and stored in the field that
     * unMyRegisterBroadcastReceiver unregisters, pairing each register with the next pause.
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
                MainActivity.mainActivity.showPopUpShareInfoDialog(DiscoveryBabyWorksListActivity.this, MainActivity.mainActivity.sharePopUpInfoBean);
                MainActivity.mainActivity.handlerPopUpShareInfo.sendEmptyMessageDelayed(11, MainActivity.mainActivity.delayPopUpCloseTime);

            }
        }
    }
}
