/*
 * Shows a one-column list of feed items backed by a single HomeResultBean, first filled from a
 * cached JSON file and then from the network through NetEngine.getFeedList. Pull-to-refresh resets
 * the page counter to 0, and load-more (pulled or triggered by reaching the bottom while idle)
 * advances it. Both kinds of request share the homeList callback, which reads the shared page
 * field to decide what to do: page 0 replaces the list and rewrites the cache, and later pages
 * append to it. An empty later page, or a failure, steps the counter back so the same page is
 * asked for again next time.
 */
package cn.zensaren.zensaren.ui;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.home.HomeResultBean;
import cn.zensaren.zensaren.model.home.ListBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.adapter.ThreeVideoAdapter;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.JsonSD;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ThreeVideoActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private static final String ID = "id";
    private static final String TITLE = "title";

    private GridLayoutManager mManager;
    private SwipeToLoadLayout mSwipeLayout;
    private RecyclerView mRecyclerView;
    private ImageView mImgClose;
    private TextView mTxtTitle;

    private int mId;
    private String mTitle;
    private int mPage = 0;
    private boolean mHasMore = true;
    /**
     * Created lazily on the first idle scroll; onDestroy cancels its requests only if it was ever
     * created.
     */
    private Picasso mPicasso = null;
    private long mTime;
    /**
     * Built once in onCreate and reused each time a later page comes back empty, so repeated "no
     * more" messages reuse one Toast.
     */
    private Toast toast;

    private ThreeVideoAdapter mAdapter;
    /**
     * The one list model the adapter is built from; page 0 swaps its result list and later pages
     * append to that same list, so the adapter keeps pointing at the current data.
     */
    public HomeResultBean homeResultBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_video);
        mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mImgClose = (ImageView) findViewById(R.id.img_back);
        mSwipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
        mRecyclerView.setHasFixedSize(true);
        // A span count of 1 makes the grid a single vertical column.
        mManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滑到底部时自动加载更多
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        mSwipeLayout.setLoadingMore(true);
                    }
                    if (mPicasso == null) {
                        mPicasso = Picasso.with(ThreeVideoActivity.this);
                    }
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Resumes image loads that Picasso holds under this activity as tag.
                        mPicasso.resumeTag(ThreeVideoActivity.this);
                    } else {
                        mPicasso.pauseTag(ThreeVideoActivity.this);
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
        setData();
        toast = Toast.makeText(ThreeVideoActivity.this, "没有了", Toast.LENGTH_SHORT);
    }

    private void setData() {
        // Starts from an empty bean so homeResultBean is never null even when there is no cache;
        // loadLocalData replaces it only when the file has text.
        homeResultBean = new HomeResultBean();
        loadLocalData();
        // With an empty or missing cache, no adapter is set here; the first response or failure
        // creates it.
        if (homeResultBean.getResult() != null && homeResultBean.getResult().size() != 0) {
            mAdapter = new ThreeVideoAdapter(ThreeVideoActivity.this, homeResultBean);
            mRecyclerView.setAdapter(mAdapter);
        }
        // Posted so the refresh indicator is switched on after the layout is attached;
        // cancelRefreshOrLoad turns it off when a response or failure arrives.
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeLayout.setRefreshing(true);
            }
        });
    }

    private void loadLocalData() {
        // The cache holds the raw body of the last successful page-0 response, written in
        // homeList.onSuccess.
        String list = JsonSD.getJsonFromFile(JsonSD.CATEGORY.MAIN_LIST);
        if (!TextUtils.isEmpty(list)) {
            homeResultBean = GsonUtil.fromJson(list, HomeResultBean.class);
        }
    }

    /**
     * Called first in both callbacks, so whichever indicator (refresh or load-more) started the
     * request is cleared.
     */
    private void cancelRefreshOrLoad() {
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
        if (mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.setLoadingMore(false);
        }
    }

    private void refreshListData() {
        try {
            // Page 0 tells the callback to replace the list and rewrite the cache instead of
            // appending.
            page = 0;
            NetEngine netEngine = NetEngine.getInstance();
            netEngine.getFeedList(PBApplication.sApplicationContext, page, homeList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadData() {
        try {
            // With nothing loaded yet (no cache and a failed first load), the first page is asked for.
            if (homeResultBean.getResult() != null) {
                // For example, after pages 0 and 1 are loaded, page is 1 and this requests page 2.
                page++;
            }
            NetEngine netEngine = NetEngine.getInstance();
            netEngine.getFeedList(PBApplication.sApplicationContext, page, homeList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Index of the last page asked for; written by refreshListData and loadData, and read and
     * corrected by the homeList callback.
     */
    int page = 0;
    private NetWorkCallBack homeList = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            // 取消刷新或加载
            cancelRefreshOrLoad();
            HomeResultBean resultBean = GsonUtil.fromJson(response, HomeResultBean.class);
            List<ListBean> listBeans = resultBean.getResult();

            if (page == 0) {
                JsonSD.writeJsonToFile(JsonSD.CATEGORY.MAIN_LIST, response);
                // Sets the list on the existing bean instead of replacing it, so an adapter built
                // from the cache keeps the same object.
                homeResultBean.setResult(listBeans);
                if (mAdapter == null) {
                    mAdapter = new ThreeVideoAdapter(ThreeVideoActivity.this, homeResultBean);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.initData(homeResultBean);
                }
            } else {
                // A null list from a later page leaves the shown data unchanged; the check below
                // then undoes the page step.
                if (null != listBeans) {
                    homeResultBean.getResult().addAll(listBeans);
                    if (mAdapter != null) {
                        mAdapter.changeData(homeResultBean);
                    }
                }
            }
            // Example: page is 3 and the reply has no items, so the toast shows and page drops to
            // 2, making the next load-more ask for page 3 again.
            if ((listBeans == null || listBeans.size() == 0) && page != 0) {
                toast.show();
                page--;
            }
        }

        @Override
        public void onFail(String error) {
            // Undoes the step made by loadData; a failed refresh starts at 0 and would go to -1,
            // hence the clamp.
            page--;
            if (page < 0) {
                page = 0;
            }
            // 取消刷新或加载
            cancelRefreshOrLoad();
            if (mAdapter == null) {
                // Gives the RecyclerView an adapter with no data when nothing was cached and the
                // first load fails.
                mAdapter = new ThreeVideoAdapter(ThreeVideoActivity.this, null);
                mRecyclerView.setAdapter(mAdapter);
            }
            Toast.makeText(ThreeVideoActivity.this, error, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onRefresh() {
        // Jumps to the top before the first page reloads and replaces the list.
        mRecyclerView.scrollToPosition(0);
        refreshListData();
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Stops pending Picasso loads tagged with this activity before it goes away.
        if (mPicasso != null) mPicasso.cancelTag(ThreeVideoActivity.this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause so Umeng analytics can time how long the screen is
        // visible.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
