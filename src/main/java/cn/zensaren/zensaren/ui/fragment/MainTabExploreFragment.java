/*
 * Shows the explore tab: a pull-to-refresh list of explore cards, plus entry points to search and
 * QR scanning. On view creation, loadData rebuilds the list from two cached JSON files and then
 * starts a refresh. onRefresh fetches the home feed, and homeList turns its first two entries into
 * a type 3 card held in itemCurrent before requesting the explore list. mCallBack hands that
 * response to mHandler, which keeps only cards of type 5, 6 or 7, puts itemCurrent at index 2,
 * caches the response and updates the adapter. Login and logout broadcasts scroll to the top and
 * refresh again.
 */
package cn.zensaren.zensaren.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.ExploreItemBean;
import cn.zensaren.zensaren.model.ExploreResultBean;
import cn.zensaren.zensaren.model.home.HomeResultBean;
import cn.zensaren.zensaren.model.home.ListBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.QRCodeActivity;
import cn.zensaren.zensaren.ui.SearchActivity;
import cn.zensaren.zensaren.ui.adapter.ExploreAdapter;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.JsonSD;
import cn.zensaren.zensaren.view.PicassoOnScrollListener;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the search bar and the scan icon, and as the refresh listener
 * of the swipe layout.
 */
public class MainTabExploreFragment extends Fragment implements View.OnClickListener, OnRefreshListener {

    /**
     * These stay null until ButterKnife.inject runs in onCreateView; setupView, loadData, the
     * callbacks and the receiver all rely on them.
     */
    @InjectView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @InjectView(R.id.swipe_target)
    RecyclerView mRecyclerView;

    @InjectView(R.id.ivScran)
    ImageView ivScran;
    @InjectView(R.id.categories_title_layout)
    RelativeLayout categories_title_layout;

    /**
     * 发现
     */
    private final static int GET_DATA_SUCCESS = 0;
    /**
     * Together with GET_DATA_SUCCESS, this is the value carried in Message.arg2; the handler does
     * work only for the success value.
     */
    private final static int GET_DATA_FAILED = 1;
    /**
     * The Message.arg1 value the handler switches on, and the only case it handles.
     */
    private final static int GET_COMMON_ITEM = 2;//添加第三方视频
    /**
     * Cache file name for the raw explore-list response; the handler writes it and loadData reads
     * it.
     */
    private final static String EXPLORE_LIST_PATH = "explore_list_path";
    private final static String DISCOVERY_RECOMMEND_PATH = "discovery_recommend_path";
    private final static int GET_RECOMMEND = 1;

    private ExploreAdapter mAdapter;
    /**
     * loadData assigns a new list here, while the handler clears and refills the existing list
     * object in place.
     */
    public List<ExploreItemBean> listExploreItemBean = new ArrayList<>();

    /**
     * Set in onAttach; used as the context for the adapter, the layout manager, started activities
     * and receiver unregistration.
     */
    private Activity mActivity;
    private int mCount = 0;
    private MyReceiver receiver;

    public static MainTabExploreFragment newInstance() {
        return new MainTabExploreFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore, container, false);

        // Injection must come before setupView, which touches the bound views; loadData then shows
        // cached cards and starts the refresh.
        ButterKnife.inject(this, view);

        setupView();

        loadData();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;


        // Lives from attach to destroy; onDestroy unregisters it.
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.playplus.pb.action.login");
        filter.addAction("com.playplus.pb.action.logout");
        context.registerReceiver(receiver, filter);

    }

    private void setupView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        mRecyclerView.addOnScrollListener(new PicassoOnScrollListener(mActivity));
        mSwipeToLoadLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is offered; the list has no paging.
        mSwipeToLoadLayout.setLoadMoreEnabled(false);

        ivScran.setOnClickListener(this);
        categories_title_layout.setOnClickListener(this);
        // When the view is recreated and the fragment still holds its adapter, the adapter is
        // reattached here; on first creation mAdapter is null and loadData creates it.
        if (mAdapter != null) {
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Restores the list from disk without any network call. The cached explore response supplies
     * the cards, and the cached home feed supplies the type 3 card; a refresh is then posted to
     * fetch fresh data.
     */
    public void loadData() {
        String result = JsonSD.getJsonFromFile(EXPLORE_LIST_PATH);

        // Any exception in this block is caught, for example from fewer than two feed entries or
        // fewer than two filtered cards before the index-2 insert. listExploreItemBean then keeps
        // whatever was last assigned to it.
        try {
            // With no cached explore response, nothing is restored and only the posted refresh
            // fills the list.
            if (!TextUtils.isEmpty(result)) {
                ExploreResultBean bean = GsonUtil.fromJson(
                        result, ExploreResultBean.class);

                List<ExploreItemBean> newArray = new ArrayList<>();
                for (ExploreItemBean item : bean.getResult()) {
                    // Keeps only card types 5, 6 and 7; for example, cached types [1, 5, 3, 6]
                    // become [5, 6]. The handler runs the same filter.
                    if (item.getType() == 5 || item.getType() == 6 || item.getType() == 7) {
                        newArray.add(item);
                    }
                }
                listExploreItemBean = newArray;

                // The type 3 card is rebuilt from the cached home feed, so it shows even before
                // the network answers.
                String resultCache = JsonSD.getJsonFromFile(JsonSD.CATEGORY.MAIN_LIST);//加载缓存
                HomeResultBean resultBean = GsonUtil.fromJson(resultCache, HomeResultBean.class);
                List<ListBean> listBeans = resultBean.getResult();

                ListBean lb = listBeans.get(0);

                itemCurrent = new ExploreItemBean();
                itemCurrent.setType(3);
                itemCurrent.setTitle("第三方视频");

                ExploreItemBean.ExploreDataBean exploreDataBean = itemCurrent.new ExploreDataBean();
                exploreDataBean.setTitle(lb.getTitle());
                exploreDataBean.setAlbum_id(lb.getAlbum_id());
                exploreDataBean.setSubtitle(lb.getSubtitle());
                exploreDataBean.setTotal(lb.getTotal());
                exploreDataBean.setType_alias(lb.getType_alias());
                exploreDataBean.setFeature_image(lb.getFeature_image());

                List<ExploreItemBean.ExploreDataBean> listData = new ArrayList<>();
                listData.add(exploreDataBean);

                ListBean lb1 = listBeans.get(1);

                ExploreItemBean.ExploreDataBean exploreDataBean1 = itemCurrent.new ExploreDataBean();
                exploreDataBean1.setTitle(lb1.getTitle());
                exploreDataBean1.setAlbum_id(lb1.getAlbum_id());
                exploreDataBean1.setSubtitle(lb1.getSubtitle());
                exploreDataBean1.setTotal(lb1.getTotal());
                exploreDataBean1.setType_alias(lb1.getType_alias());
                exploreDataBean1.setFeature_image(lb1.getFeature_image());

                listData.add(exploreDataBean1);
                itemCurrent.setData(listData);

                // Index 2 places the card third, after the first two filtered cards.
                listExploreItemBean.add(2,itemCurrent);
            }
        } catch (Exception e) {
        }

        // Only a non-empty list reaches the adapter, so an empty result leaves an existing adapter
        // untouched.
        if (listExploreItemBean != null && listExploreItemBean.size() != 0) {
            if (mAdapter == null) {
                mAdapter = new ExploreAdapter(mActivity, listExploreItemBean);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.setData(listExploreItemBean);
            }
        }
        // Posted so it runs once the layout is attached. setRefreshing(true) starts the refresh as
        // if the user had swiped, and that triggers onRefresh and the network chain.
        mSwipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that builds the fragment, and
     * messages from mCallBack are processed there.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String response = (String) msg.obj;
            switch (msg.arg1) {
                case GET_COMMON_ITEM:
                    if (msg.arg2 == GET_DATA_SUCCESS) {

                        ExploreResultBean bean = GsonUtil.fromJson(
                                response, ExploreResultBean.class);

                        // A response with no cards, or with none of types 5, 6 or 7 (checked
                        // below), leaves both the current list and the cache unchanged.
                        if (bean != null && bean.getResult().size() > 0) {
                            List<ExploreItemBean> newArray = new ArrayList<>();
                            for (ExploreItemBean item : bean.getResult()) {
                                if (item.getType() == 5 || item.getType() == 6 || item.getType() == 7) {
                                    newArray.add(item);
                                }
                            }
                            if (newArray.size()>0) {
                                // Cleared and refilled in place, so the list object handed to the
                                // adapter at creation is kept.
                                listExploreItemBean.clear();
                                listExploreItemBean.addAll(newArray);
                                // In the refresh chain, homeList builds itemCurrent before the
                                // explore list is requested, unless the feed had too few entries.
                                if (itemCurrent != null && listExploreItemBean.size() >= 2) {
                                    listExploreItemBean.add(2,itemCurrent);
                                }
                                // The raw response is cached, not the filtered list, so loadData
                                // filters it again on the next start.
                                JsonSD.writeJsonToFile(EXPLORE_LIST_PATH, response);
                                if (mAdapter == null) {
                                    mAdapter = new ExploreAdapter(mActivity, listExploreItemBean);
                                    mRecyclerView.setAdapter(mAdapter);
                                } else {
                                    mAdapter.setData(listExploreItemBean);
                                }
                            }
                        }
                    }
                    break;
            }
        }

    };
    /**
     * The type 3 card built from the first two home feed entries. It is null when the latest feed
     * had fewer than two, and the handler then adds no extra card.
     */
    ExploreItemBean itemCurrent;
    /**
     * Receives the explore-list response and forwards it to mHandler as a message: arg1 is
     * GET_COMMON_ITEM and arg2 tells success or failure. Parsing and list changes therefore happen
     * on the handler's thread.
     */
    NetWorkCallBack mCallBack = new NetWorkCallBack() {

        @Override
        public void onSuccess(String response) {
            cancelRefreshOrLoad();

            Message msg = new Message();
            msg.what = GET_DATA_SUCCESS;
            msg.arg1 = GET_COMMON_ITEM;
            msg.arg2 = GET_DATA_SUCCESS;
            msg.obj = response;

            mHandler.sendMessage(msg);
        }

        @Override
        public void onFail(String error) {
            cancelRefreshOrLoad();

            Message msg = new Message();
            msg.what = GET_DATA_SUCCESS;
            msg.arg1 = GET_COMMON_ITEM;
            msg.arg2 = GET_DATA_FAILED;

            mHandler.sendMessage(msg);
        }

    };
    /**
     * First step of the refresh chain, handling the home feed response.
     */
    private NetWorkCallBack homeList = new NetWorkCallBack() {

        @Override
        public void onSuccess(String response) {
            cancelRefreshOrLoad();

            HomeResultBean resultBean = GsonUtil.fromJson(response, HomeResultBean.class);
            List<ListBean> listBeans = resultBean.getResult();
            // Written before the entries are read, so the cache is updated even when too few
            // entries arrive for the card.
            JsonSD.writeJsonToFile(JsonSD.CATEGORY.MAIN_LIST, response);
            // With fewer than two entries no card can be built, so the old itemCurrent is dropped
            // and the explore list is still fetched.
            if (listBeans.size() < 2) {
                itemCurrent = null;
                NetEngine.getInstance().getDiscoverList(mActivity, mCallBack);
                return;
            }

            // Each of the two entries becomes one ExploreDataBean with its title, album id,
            // subtitle, total, type alias and image. For example, a feed of five entries yields a
            // card holding entries 0 and 1 only.
            ListBean lb = listBeans.get(0);

            itemCurrent = new ExploreItemBean();
            itemCurrent.setType(3);
            itemCurrent.setTitle("第三方视频");

            ExploreItemBean.ExploreDataBean exploreDataBean = itemCurrent.new ExploreDataBean();
            exploreDataBean.setTitle(lb.getTitle());
            exploreDataBean.setAlbum_id(lb.getAlbum_id());
            exploreDataBean.setSubtitle(lb.getSubtitle());
            exploreDataBean.setTotal(lb.getTotal());
            exploreDataBean.setType_alias(lb.getType_alias());
            exploreDataBean.setFeature_image(lb.getFeature_image());

            List<ExploreItemBean.ExploreDataBean> listData = new ArrayList<>();
            listData.add(exploreDataBean);

            ListBean lb1 = listBeans.get(1);

            ExploreItemBean.ExploreDataBean exploreDataBean1 = itemCurrent.new ExploreDataBean();
            exploreDataBean1.setTitle(lb1.getTitle());
            exploreDataBean1.setAlbum_id(lb1.getAlbum_id());
            exploreDataBean1.setSubtitle(lb1.getSubtitle());
            exploreDataBean1.setTotal(lb1.getTotal());
            exploreDataBean1.setType_alias(lb1.getType_alias());
            exploreDataBean1.setFeature_image(lb1.getFeature_image());

            listData.add(exploreDataBean1);
            itemCurrent.setData(listData);

            // The explore list is requested after the extra card is built. If the feed request
            // fails, the chain stops and the list stays as it is.
            NetEngine netEngine = NetEngine.getInstance();
            netEngine.getDiscoverList(mActivity, mCallBack);
        }

        @Override
        public void onFail(String error) {
            cancelRefreshOrLoad();
        }

    };

    @Override
    public void onRefresh() {
        //加入第三方视频
        NetEngine netEngine = NetEngine.getInstance();
        netEngine.getFeedList(PBApplication.sApplicationContext, 0, homeList);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported to analytics under this page name, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("MainTabDiscoveryFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainTabDiscoveryFragment");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.categories_title_layout:
                Intent search = new Intent(mActivity, SearchActivity.class);
                startActivity(search);
                break;
            case R.id.ivScran:
                Intent qrIntent = new Intent(mActivity, QRCodeActivity.class);
                startActivity(qrIntent);
                break;
        }
    }

    /**
     * Each callback calls this first. The spinner therefore stops when the feed answers and is not
     * shown during the explore-list request.
     */
    private void cancelRefreshOrLoad() {
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
        }
        if (mSwipeToLoadLayout.isLoadingMore()) {
            mSwipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels pending Picasso requests tagged with mActivity before the fragment is torn down.
        Picasso.with(mActivity).cancelTag(mActivity);
        super.onDestroy();
        // After this, login and logout broadcasts no longer refresh the list.
        mActivity.unregisterReceiver(receiver);
    }

    /**
     * Handles both actions the same way: scroll to the top, then post a refresh that runs
     * onRefresh just as loadData does.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.playplus.pb.action.login":
                case "com.playplus.pb.action.logout":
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
