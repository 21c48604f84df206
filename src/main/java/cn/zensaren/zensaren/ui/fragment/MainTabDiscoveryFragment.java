/*
 * Builds the discovery feed from two independent requests: a list of item groups and a set of
 * recommended banners. The banners are merged in as one extra row at position 1. loadData first
 * shows the two cached responses, then starts a refresh. onRefresh clears the merged list and
 * fires both requests. Both callbacks only post a Message to mHandler, which parses each reply,
 * caches it if usable and counts answers in mCount. Only when both have answered does it rebuild
 * mTotalList and hand it to DiscoveryAdapter, so the order in which the replies arrive does not
 * matter.
 */
package cn.zensaren.zensaren.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.discovery.DiscoverBean;
import cn.zensaren.zensaren.model.discovery.DiscoverItemBean;
import cn.zensaren.zensaren.model.discovery.DiscoverRecommendItemBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.CategoryListActivity;
import cn.zensaren.zensaren.ui.SearchActivity;
import cn.zensaren.zensaren.ui.adapter.DiscoveryAdapter;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.JsonSD;
import cn.zensaren.zensaren.view.PicassoOnScrollListener;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainTabDiscoveryFragment extends Fragment
        implements View.OnClickListener, OnRefreshListener {
    private Activity mActivity;
    /**
     * All messages use GET_DATA_SUCCESS as what; arg1 tells the source (GET_RECOMMEND or
     * GET_COMMON_ITEM) and arg2 the outcome. GET_DATA_FAILED equals GET_RECOMMEND, but they are
     * read from different fields, so they never clash.
     */
    private static final int GET_DATA_SUCCESS = 0;
    private static final int GET_RECOMMEND = 1;
    private static final int GET_COMMON_ITEM = 2;
    private static final int GET_DATA_FAILED = 1;
    /**
     * Latest filtered groups from a successful list request; it is not cleared on refresh, so if
     * the list request fails, the previous groups are merged again.
     */
    private List<DiscoverItemBean> mList = new ArrayList<>();
    /**
     * The list the adapter displays: cleared at each refresh and rebuilt only once both replies
     * are in.
     */
    private List<DiscoverItemBean> mTotalList = new ArrayList<>();
    @InjectView(R.id.iv_main_category_search) ImageView ivSearch;
    @InjectView(R.id.swipeToLoadLayout) SwipeToLoadLayout mSwipeToLoadLayout;
    @InjectView(R.id.swipe_target) RecyclerView mRecyclerView;
    @InjectView(R.id.txt_category) TextView mTxtCategory;
    private DiscoveryAdapter mAdapter;
    private static final String DISCOVERY_LIST_PATH = "discovery_list_path";
    private static final String DISCOVERY_RECOMMEND_PATH = "discovery_recommend_path";
    /**
     * Banner row built from the recommend reply; nulled at refresh so that a failed recommend
     * request leaves it out of the merge.
     */
    private DiscoverItemBean mRecommendItemBean;
    /**
     * Number of replies handled since the last refresh; the merge runs when it reaches 2, and the
     * counter is then reset to 0.
     */
    private int mCount = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    public static MainTabDiscoveryFragment newInstance() {
        return new MainTabDiscoveryFragment();
    }

    public MainTabDiscoveryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_discovery, container, false);
        // Fills the @InjectView fields, which setupView dereferences right after, so this call
        // must come first.
        ButterKnife.inject(this, view);
        setupView();
        loadData();
        return view;
    }

    private void setupView() {
        ivSearch.setOnClickListener(this);
        mTxtCategory.setOnClickListener(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addOnScrollListener(new PicassoOnScrollListener(mActivity));

        mSwipeToLoadLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is wired; the whole feed comes back in one request.
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
    }

    /**
     * Rebuilds the feed from the two cache files so something is shown before the network answers,
     * then enters the refresh state.
     */
    public void loadData() {
        String result = JsonSD.getJsonFromFile(DISCOVERY_LIST_PATH);
        try {
            if (!TextUtils.isEmpty(result)) {
                DiscoverBean bean = GsonUtil.fromJson(result, DiscoverBean.class);
                if (bean != null && bean.data != null && bean.data.size() > 0) {
                    Iterator<DiscoverItemBean> iterator = bean.data.iterator();
                    while (iterator.hasNext()) {
                        DiscoverItemBean itemBean = iterator.next();
                        // A group is kept only if it has at least one entry and a non-null
                        // more_info.
                        if (itemBean.data == null || itemBean.data.size() <= 0 ||
                                itemBean.more_info == null) {
                            iterator.remove();
                        }
                    }
                    mTotalList.addAll(bean.data);
                }
            }
        } catch (Exception e) {

        }

        // Read after the list cache because the banner row is inserted into the list built above.
        String response = JsonSD.getJsonFromFile(DISCOVERY_RECOMMEND_PATH);
        try {
            if (!TextUtils.isEmpty(result)) {
                DiscoverRecommendItemBean bean = GsonUtil.fromJson(response, DiscoverRecommendItemBean.class);
                if (bean.result != null && bean.result.size() > 0) {
                    mRecommendItemBean = new DiscoverItemBean();
                    // The banner row gets type 6, no more_info and an empty title, and carries the
                    // recommended results as its banners.
                    mRecommendItemBean.type = 6;
                    mRecommendItemBean.more_info = null;
                    mRecommendItemBean.title = "";
                    mRecommendItemBean.bannerBeen = new ArrayList<>();
                    mRecommendItemBean.bannerBeen.clear();
                    mRecommendItemBean.bannerBeen.addAll(bean.result);

                    // Placed after the first group, e.g. [A, B, C] becomes [A, R, B, C]; on an
                    // empty list add(1, ...) throws and the catch below drops the banner.
                    mTotalList.add(1,mRecommendItemBean);
                }
            }
        } catch (Exception e) {

        }

        if (mTotalList != null && mTotalList.size() != 0) {
            if (mAdapter == null) {
                mAdapter = new DiscoveryAdapter(mActivity, mTotalList);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.setData(mTotalList);
            }
        }
        // Posted so it runs once the layout is attached, after the cached rows are set.
        mSwipeToLoadLayout.post(new Runnable() {
            @Override public void run() {
                mSwipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Resets the merge state before either request goes out; otherwise replies from this round
        // would be added to the old rows and counted with old replies.
        mTotalList.clear();
        mRecommendItemBean = null;
        mCount = 0;
        NetEngine netEngine = NetEngine.getInstance();
        netEngine.getDiscoverList(mActivity, mCallBack);
        netEngine.getDiscoverRecommendList(mActivity, mRecommendCallBack);
    }

    /**
     * Both callbacks only wrap the reply in a Message, so parsing and view updates happen on
     * mHandler's thread.
     */
    NetWorkCallBack mRecommendCallBack = new NetWorkCallBack() {
        @Override public void onSuccess(String response) {
            Message msg = new Message();
            msg.what = GET_DATA_SUCCESS;
            msg.arg1 = GET_RECOMMEND;
            msg.arg2 = GET_DATA_SUCCESS;
            msg.obj = response;
            mHandler.sendMessage(msg);
        }

        @Override public void onFail(String error) {
            Message msg = new Message();
            msg.what = GET_DATA_SUCCESS;
            msg.arg1 = GET_RECOMMEND;
            msg.arg2 = GET_DATA_FAILED;
            mHandler.sendMessage(msg);
        }
    };

    NetWorkCallBack mCallBack = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            Message msg = new Message();
            msg.what = GET_DATA_SUCCESS;
            msg.arg1 = GET_COMMON_ITEM;
            msg.arg2 = GET_DATA_SUCCESS;
            msg.obj = response;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onFail(String error) {
            Message msg = new Message();
            msg.what = GET_DATA_SUCCESS;
            msg.arg1 = GET_COMMON_ITEM;
            msg.arg2 = GET_DATA_FAILED;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * A Handler built with no Looper argument is bound to the thread that creates this fragment;
     * messages are handled one at a time there, which lets mCount and the lists be shared without
     * locking.
     */
    Handler mHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String response = (String) msg.obj;
            if (msg.arg1 == GET_RECOMMEND) {
                switch (msg.arg2) {
                    case GET_DATA_SUCCESS:
                        DiscoverRecommendItemBean bean = GsonUtil.fromJson(response, DiscoverRecommendItemBean.class);
                        // The cache is updated only when the reply holds at least one banner, so
                        // an empty reply keeps the older cached banners.
                        if (bean != null && bean.result != null && bean.result.size() > 0) {
                            mRecommendItemBean = new DiscoverItemBean();
                            mRecommendItemBean.type = 6;
                            mRecommendItemBean.more_info = null;
                            mRecommendItemBean.title = "";
                            mRecommendItemBean.bannerBeen = new ArrayList<>();
                            mRecommendItemBean.bannerBeen.clear();
                            mRecommendItemBean.bannerBeen.addAll(bean.result);

                            JsonSD.writeJsonToFile(DISCOVERY_RECOMMEND_PATH,response);
                        }
                        break;
                    case GET_DATA_FAILED:
                        break;
                }
                // Counted on success and on failure alike, so a failed request still lets the
                // merge happen.
                mCount ++;
            } else if (msg.arg1 == GET_COMMON_ITEM) {
                switch (msg.arg2) {
                    case GET_DATA_SUCCESS:
                        DiscoverBean bean = GsonUtil.fromJson(response,
                                DiscoverBean.class);
                        if (bean != null && bean.data != null
                                && bean.data.size() > 0) {
                            Iterator<DiscoverItemBean> iterator = bean.data.iterator();
                            while (iterator.hasNext()) {
                                DiscoverItemBean itemBean = iterator.next();
                                if (itemBean.data == null || itemBean.data.size() <= 0 ||
                                        itemBean.more_info == null) {
                                    iterator.remove();
                                }
                            }
                            // Replaced only on a usable reply, so an unusable one keeps the
                            // previous groups.
                            mList.clear();
                            mList.addAll(bean.data);

                            JsonSD.writeJsonToFile(DISCOVERY_LIST_PATH, response);
                        }
                        break;
                    case GET_DATA_FAILED:
                        break;
                }
                mCount ++;
            }

            // Both requests have answered
            if (mCount == 2) {
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                // Groups are added first so that the banner row can then be slotted at index 1.
                if (mList.size() > 0) {
                    mTotalList.addAll(mList);
                }
                // With groups present the banner goes second; with none it becomes the only row.
                if (mRecommendItemBean != null) {
                    if (mTotalList.size() > 0) {
                        mTotalList.add(1, mRecommendItemBean);
                    } else {
                        mTotalList.add(mRecommendItemBean);
                    }
                }
                if (mAdapter == null) {
                    mAdapter = new DiscoveryAdapter(mActivity, mTotalList);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.setData(mTotalList);
                    // Re-attaches the adapter in case the RecyclerView was given a different one
                    // or none since it was created.
                    if (mRecyclerView.getAdapter() != mAdapter) {
                        mRecyclerView.setAdapter(mAdapter);
                    }
                }
                // Ready for the next refresh's pair of replies.
                mCount = 0;
            }
        }
    };

    @Override public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics service records time spent on this
        // page under this name.
        MobclickAgent.onPageStart("MainTabDiscoveryFragment");
    }

    @Override public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainTabDiscoveryFragment");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_main_category_search:
                Intent search = new Intent(mActivity, SearchActivity.class);
                startActivity(search);
                break;
            case R.id.txt_category:
                // Opens the category list with the localised "all categories" title and the
                // discovery tab constant as arguments.
                CategoryListActivity.startActivity(mActivity,
                        mActivity.getResources().getString(R.string.discovery_all_category), Constants.MAIN_TAB_DISCOVERY);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels pending Picasso requests tagged with the host activity before the fragment is
        // torn down.
        Picasso.with(mActivity).cancelTag(mActivity);
        super.onDestroy();
    }
}
