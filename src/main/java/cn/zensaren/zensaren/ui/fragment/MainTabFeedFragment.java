/*
 * Shows the home feed of banners, operation picks and feed items in a RecyclerView, with
 * pull-to-refresh, paging when the list reaches its end, and an optional filter. A refresh runs as
 * a chain of network callbacks: banner, then operation, then the first list page. Each step moves
 * on to the next whether it succeeded or failed, so the list is still fetched when banners fail.
 * Successful unfiltered responses are written to local JSON files, which loadLocalData reads back
 * to show content before the network answers or when offline. The fields page, isFilter and
 * homeResultBean are shared by the refresh, load-more and callback code, and a broadcast receiver
 * registered in onAttach can restart a refresh from elsewhere.
 */
package cn.zensaren.zensaren.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.UploadFilterBean;
import cn.zensaren.zensaren.model.home.BannerBean;
import cn.zensaren.zensaren.model.home.BannerResultBean;
import cn.zensaren.zensaren.model.home.HomeResultBean;
import cn.zensaren.zensaren.model.home.ListBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.QRCodeActivity;
import cn.zensaren.zensaren.ui.SearchActivity;
import cn.zensaren.zensaren.ui.adapter.HomeListAdapter;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.JsonSD;
import cn.zensaren.zensaren.utils.NetUtils;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Mainpage Feed.
 */
public class MainTabFeedFragment extends Fragment implements View.OnClickListener
        , OnRefreshListener, OnLoadMoreListener {

    private static final int REQ_CODE_FILTER_LIST = 1;
    /**
     * Static, so the flag is shared by every instance of this fragment and outlives any one of
     * them. onRefresh and onLoadMore use it to pick the filtered or plain request, and homeList
     * uses it to drop banners on a filtered first page.
     */
    public static boolean isFilter = false;
    private final int SETTLING_DELAY = 500;
    private Activity mActivity;
    private HomeListAdapter adapter;
    @InjectView(R.id.img_qr_code)
    ImageView mImgQRCode; // 右上角-扫二维码资源引用
    @InjectView(R.id.ll_main_filter)
    LinearLayout llFilter; // 筛选过滤栏
    @InjectView(R.id.tv_main_filter_text)
    TextView tvFilterText; // 筛选过滤的标签文本
    @InjectView(R.id.iv_main_filter_cancel)
    ImageView ivFilterCancel; // 取消筛选过滤
    @InjectView(R.id.swipeToLoadLayout)
    public SwipeToLoadLayout mSwipeToLoadLayout;
    @InjectView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @InjectView(R.id.iv_main_feed_search)
    ImageView ivSearch; // 搜索
    private Picasso mPicasso = null; // 滑动暂停加载图片
    /**
     * Zero-based page of the feed last requested. Refreshes reset it to 0, load-more raises it
     * before the request, and homeList lowers it again on failure or on an empty later page.
     */
    private int page;
    private List<BannerBean> bannerList; // banner资源引用
    private List<BannerBean> operationList; // 运营推荐资源引用
    /**
     * Holds the banners, operation picks and accumulated feed items handed to the adapter; page 0
     * replaces its items and later pages append to them.
     */
    private HomeResultBean homeResultBean;
    private MyReceiver receiver; // 广播接收者
    /**
     * Filter choices received in onActivityResult and passed unchanged to every filtered request.
     */
    private ArrayList<UploadFilterBean> mUploadFilterBeans; // 筛选列表
    private Toast toast; // toast提示

    public static MainTabFeedFragment newInstance() {
        return new MainTabFeedFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity. The stored reference is used later
        // for intents, Picasso tags, toasts and unregistering the receiver.
        mActivity = (Activity) context;
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();

        filter.addAction("com.playplus.pb.action.login");
        filter.addAction("cn.playplus.pb.action.refresh.home");

        // Registered here and unregistered in onDestroy, so the two calls pair up over the
        // fragment's lifetime.
        context.registerReceiver(receiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        // Must run before setupView and setData, because the view fields are null until
        // ButterKnife fills them from the inflated layout.
        ButterKnife.inject(this, view);
        setupView();
        setData();
        return view;
    }

    private void setupView() {
        mImgQRCode.setOnClickListener(this);
        ivFilterCancel.setOnClickListener(this);
        ivSearch.setOnClickListener(this);

        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mRecyclerView.setHasFixedSize(true);
        // A staggered grid with a single span lays items out as one vertical column.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Stopping at the bottom of the list, where it can no longer scroll downward
                // (direction 1), switches the layout into its loading-more state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    mSwipeToLoadLayout.setLoadingMore(true);
                }
                // Picasso is fetched lazily on the first scroll event. Image requests tagged with
                // the activity pause while the list moves and resume once it is idle; onDestroy
                // cancels them.
                if (mPicasso == null) {
                    mPicasso = Picasso.with(mActivity);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mPicasso.resumeTag(mActivity);
                } else {
                    mPicasso.pauseTag(mActivity);
                }
            }
        });
        // Built once so that repeated "no more" notices for empty pages reuse one toast.
        toast = Toast.makeText(mActivity, "没有了", Toast.LENGTH_SHORT);
    }

    private void setData() {
        homeResultBean = new HomeResultBean();
        loadLocalData();
        // An adapter is created from the cache only when banners, operation picks and feed items
        // are all present and non-empty. Otherwise none is set here, and homeList or its onFail
        // creates one later.
        if (homeResultBean.getBannerList() == null || homeResultBean.getBannerList().size() == 0
                || homeResultBean.getOperationList() == null || homeResultBean.getOperationList().size() == 0
                || homeResultBean.getResult() == null || homeResultBean.getResult().size() == 0) {

        } else {
            adapter = new HomeListAdapter(mActivity, homeResultBean);
            mRecyclerView.setAdapter(adapter);
        }
        // Posting defers the call until the layout is attached. Turning refreshing on lets the
        // layout drive the first network refresh.
        mSwipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_qr_code:
                //扫二维码
                Intent qrIntent = new Intent(mActivity, QRCodeActivity.class);
                startActivity(qrIntent);
                break;
            case R.id.iv_main_feed_search:
                //搜索
                Intent search = new Intent(mActivity, SearchActivity.class);
                startActivity(search);
                break;
            case R.id.iv_main_filter_cancel:
                // Clearing the filter either refreshes from the network or, when offline, shows
                // the cached unfiltered feed again from the local files.
                isFilter = false;
                llFilter.setVisibility(View.GONE);
                if (NetUtils.isNetworkAvailable(mActivity)) {
                    mSwipeToLoadLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeToLoadLayout.setRefreshing(true);
                        }
                    });
                } else {
                    loadLocalData();
                    adapter.initData(homeResultBean);
                }
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private void loadLocalData() {
        // Each of the three cached JSON files is parsed only when non-empty, so a missing banner
        // or operation file leaves the previous list in its field.
        String banner = JsonSD.getJsonFromFile(JsonSD.CATEGORY.MAIN_BANNER);
        if (!TextUtils.isEmpty(banner)) {
            BannerResultBean bannerResultBean = GsonUtil.fromJson(banner, BannerResultBean.class);
            bannerList = bannerResultBean.getResult();
        }
        String operation = JsonSD.getJsonFromFile(JsonSD.CATEGORY.MAIN_OPERATION);
        if (!TextUtils.isEmpty(operation)) {
            BannerResultBean bannerResultBean = GsonUtil.fromJson(operation, BannerResultBean.class);
            operationList = bannerResultBean.getResult();
        }
        String list = JsonSD.getJsonFromFile(JsonSD.CATEGORY.MAIN_LIST);
        if (!TextUtils.isEmpty(list)) {
            // The cached feed replaces homeResultBean entirely, so the banners and operation picks
            // read above are attached to the new object. With no cached feed, the existing object
            // stays unchanged.
            homeResultBean = GsonUtil.fromJson(list, HomeResultBean.class);
            homeResultBean.setBannerList(bannerList);
            homeResultBean.setOperationList(operationList);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainTabFeedFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainTabFeedFragment");
    }

    /**
     * Cancels pending Picasso requests tagged with the activity, then removes the receiver
     * registered in onAttach.
     */
    @Override
    public void onDestroy() {
        if (mPicasso != null) {
            mPicasso.cancelTag(mActivity);
        }
        super.onDestroy();
        mActivity.unregisterReceiver(receiver);
    }

    @Override
    public void onRefresh() {
        // Jumps to the top first so the refreshed first page is shown from its start.
        mRecyclerView.scrollToPosition(0);
        if (isFilter) {
            refreshFilterData();
        } else {
            refreshData();
        }
    }

    @Override
    public void onLoadMore() {
        if (isFilter) {
            loadFilterData();
        } else {
            loadData();
        }
    }

    /**
     * Starts the unfiltered refresh chain: homeBanner, then operation via refreshGridData, then
     * refreshListData at page 0. Exceptions from starting the request are printed and not
     * rethrown.
     */
    private void refreshData() {
        try {
            NetEngine netEngine = NetEngine.getInstance();
            netEngine.getHomeBanner(homeBanner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshListData() {
        try {
            page = 0;
            NetEngine netEngine = NetEngine.getInstance();
            netEngine.getFeedList(PBApplication.sApplicationContext, page, homeList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A filtered refresh skips banners and operation picks and asks for page 0 of the filtered
     * list directly, using the same homeList callback.
     */
    private void refreshFilterData() {
        try {
            page = 0;
            NetEngine netEngine = NetEngine.getInstance();
            netEngine.getFilterList(PBApplication.sApplicationContext, page, mUploadFilterBeans, homeList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadFilterData() {
        try {
            // The page is raised before the request. homeList.onFail lowers it again, so a failed
            // load-more retries the same page next time.
            page++;
            NetEngine netEngine = NetEngine.getInstance();
            netEngine.getFilterList(PBApplication.sApplicationContext, page, mUploadFilterBeans, homeList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadData() {
        try {
            page++;
            NetEngine netEngine = NetEngine.getInstance();
            netEngine.getFeedList(PBApplication.sApplicationContext, page, homeList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First link of the refresh chain. On success the banners are kept in memory and cached to
     * file; on failure the indicators are cleared. Either way the operation request follows.
     */
    NetWorkCallBack homeBanner = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            BannerResultBean bannerResultBean = GsonUtil.fromJson(response
                    , BannerResultBean.class);
            bannerList = bannerResultBean.getResult();
            JsonSD.writeJsonToFile(JsonSD.CATEGORY.MAIN_BANNER, response);
            refreshGridData();
        }

        @Override
        public void onFail(String error) {
            cancelRefreshOrLoad();
            refreshGridData();
        }
    };

    /**
     * Second callback of the chain: stores and caches the operation picks, then requests the first
     * feed page. A failure also continues to the feed, so it still loads without picks.
     */
    NetWorkCallBack operation = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            BannerResultBean operationResultBean = GsonUtil.fromJson(response, BannerResultBean.class);
            operationList = operationResultBean.getResult();
            JsonSD.writeJsonToFile(JsonSD.CATEGORY.MAIN_OPERATION, response);
            refreshListData();
        }

        @Override
        public void onFail(String error) {
            cancelRefreshOrLoad();
            refreshListData();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case REQ_CODE_FILTER_LIST:
                    // An empty selection clears the filter. Otherwise the label joins the texts
                    // with " 丨 " and trims the tail. For "A" and "B" the builder holds "A 丨 B 丨 ";
                    // deleting the last space gives "A 丨 B 丨", and deleting the last "丨" leaves "A
                    // 丨 B ". Both cases then start a new refresh.
                    mUploadFilterBeans = data.getParcelableArrayListExtra("uploadFilterBeans");
                    if (mUploadFilterBeans.size() == 0) {
                        isFilter = false;
                        llFilter.setVisibility(View.GONE);
                    } else {
                        isFilter = true;
                        llFilter.setVisibility(View.VISIBLE);
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < mUploadFilterBeans.size(); i++) {
                            builder.append(mUploadFilterBeans.get(i).getText());
                            builder.append(" ");
                            builder.append("丨");
                            builder.append(" ");
                        }
                        builder = builder.deleteCharAt(builder.lastIndexOf(" "));
                        builder = builder.deleteCharAt(builder.lastIndexOf("丨"));
                        tvFilterText.setText(builder.toString());
                    }
                    mSwipeToLoadLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeToLoadLayout.setRefreshing(true);
                        }
                    });
                    break;
            }
        }
    }

    private NetWorkCallBack homeList = new NetWorkCallBack() {
        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(String response) {
            // Indicators are cleared first, so pull-to-refresh and load-more both end whatever the
            // response holds.
            cancelRefreshOrLoad();
            HomeResultBean resultBean = GsonUtil.fromJson(response
                    , HomeResultBean.class);
            List<ListBean> listBeans = resultBean.getResult();
            // Page 0 replaces the feed items. Filtered results drop banners and operation picks,
            // while unfiltered ones keep them and overwrite the cached feed file. The adapter is
            // created if none exists yet, otherwise refilled with initData.
            if (page == 0) {
                if (isFilter) {
                    homeResultBean.setBannerList(null);
                    homeResultBean.setOperationList(null);
                } else {
                    JsonSD.writeJsonToFile(JsonSD.CATEGORY.MAIN_LIST, response);
                    homeResultBean.setBannerList(bannerList);
                    homeResultBean.setOperationList(operationList);
                }
                homeResultBean.setResult(listBeans);
                if (adapter == null) {
                    adapter = new HomeListAdapter(mActivity, homeResultBean);
                    mRecyclerView.setAdapter(adapter);
                } else {
                    adapter.initData(homeResultBean);
                }
            } else {
                if (listBeans != null) {
                    // Later pages append to the current result list, or start it when there is none yet.
                    if (homeResultBean.getResult() == null) {
                        homeResultBean.setResult(new ArrayList<ListBean>(listBeans));
                    } else {
                        homeResultBean.getResult().addAll(listBeans);
                    }
                    if (adapter != null) {
                        adapter.changeData(homeResultBean);
                    }
                }
            }
            // An empty or missing later page shows the "no more" toast and steps the page back. If
            // page 3 comes back empty, page returns to 2, so the next load-more asks for page 3
            // again.
            if ((listBeans == null || listBeans.size() == 0) && page != 0) {
                toast.show();
                page = page - 1;
            }
        }

        @Override
        public void onFail(String error) {
            // Undoes the increment from load-more without dropping below 0: a failed load of page
            // 2 sets page to 1, and a failed refresh at 0 goes to -1 and is clamped back to 0. An
            // empty adapter is set if none exists yet, and the error text is shown as a toast.
            page = page - 1;
            if (page < 0) {
                page = 0;
            }
            cancelRefreshOrLoad();
            if (adapter == null) {
                adapter = new HomeListAdapter(mActivity, null);
                mRecyclerView.setAdapter(adapter);
            }
            Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Turns off whichever indicator is active, checking first so a state that is already off is
     * left alone.
     */
    private void cancelRefreshOrLoad() {
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
        }
        if (mSwipeToLoadLayout.isLoadingMore()) {
            mSwipeToLoadLayout.setLoadingMore(false);
        }
    }

    /**
     * Called from both outcomes of homeBanner to request the operation picks next.
     */
    private void refreshGridData() {
        try {
            NetEngine netEngine = NetEngine.getInstance();
            netEngine.getOperation(operation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class MyReceiver extends BroadcastReceiver {@Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The login action clears the filter and starts the refresh chain directly, without
            // showing the indicator. The refresh action scrolls to the top and turns the indicator
            // on, as setData does.
            switch (action) {
                case "com.playplus.pb.action.login":
                    isFilter = false;
                    refreshData();
                    break;
                case "cn.playplus.pb.action.refresh.home":
                    mRecyclerView.scrollToPosition(0);
                    mSwipeToLoadLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mSwipeToLoadLayout.setRefreshing(true);
                        }
                    });
                    break;
            }
        }

    }

}
