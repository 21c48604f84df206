/*
 * Shows the main tab's category grid, filling it first from a cached copy of the last response and
 * then from the network. onCreateView inflates a new view each time, clears the adapter and calls
 * loadData. loadData reads the cache file, builds the adapter if the cached list has items, and
 * then always starts a network request. The categories callback replaces mList, rewrites the cache
 * only for non-empty results, and either creates the adapter or passes the new list to it. A tap
 * on the search icon opens the search screen.
 */
package cn.zensaren.zensaren.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.categories.CategoriesResultBean;
import cn.zensaren.zensaren.model.categories.CategoriesTermBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.SearchActivity;
import cn.zensaren.zensaren.ui.adapter.CategoriesAdapter;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.JsonSD;
import cn.zensaren.zensaren.view.DividerGridItemDecoration;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class MainTabCategoriesFragment extends Fragment implements View.OnClickListener,OnRefreshListener {

    GridLayoutManager mGridLayoutManager;
    private CategoriesAdapter mAdapter;
    @InjectView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @InjectView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @InjectView(R.id.iv_main_categories_search)
    ImageView ivSearch;
    /**
     * Comes from the cache or the latest response; stays null until one of them provides a list.
     */
    private List<CategoriesTermBean> mList;

    public static MainTabCategoriesFragment newInstance() {
        return new MainTabCategoriesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        ButterKnife.inject(this, view);
        // Cleared because the RecyclerView is new; otherwise the callbacks would call changeData
        // on an adapter attached to the previous view.
        mAdapter = null;
        setupView();
        loadData();
        return view;
    }

    private void setupView() {
        ivSearch.setOnClickListener(this);
        //固定宽高
        mRecyclerView.setHasFixedSize(true);
        // Two columns per row.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(getActivity()));
        mSwipeToLoadLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used; this list has no paging.
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
    }

    public void loadData() {
        //首先取缓存
        String result = JsonSD.getJsonFromFile(JsonSD.CATEGORY.CATEGORY_LIST);
        // A missing or empty cache skips parsing, but the network request below still goes out.
        if (!TextUtils.isEmpty(result))  {
            CategoriesResultBean categoriesResultBean = GsonUtil.fromJson(result, CategoriesResultBean.class);
            mList = categoriesResultBean.getResult();
        }
        // The adapter is built from the cache only when it holds at least one item; otherwise the
        // first response creates it.
        if(mList != null && mList.size() != 0){
            mAdapter = new CategoriesAdapter(getActivity(), mList, Constants.OTHERS);
            mRecyclerView.setAdapter(mAdapter);
            // A tap in the adapter's empty state puts the layout back into its refreshing state.
            mAdapter.setOnEmptyClickListener(new CategoriesAdapter.OnEmptyClickListener() {
                @Override
                public void onEmptyClick(View view) {
                    refreshData();
                }
            });
        }
        // Runs even when cached rows are shown, so they are replaced by fresh data when the
        // response arrives.
        onRefresh();
    }

    //刷新数据
    private void refreshData() {
        mSwipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onRefresh() {
        NetEngine netEngine = NetEngine.getInstance();
        netEngine.getCategoriesList(categories);
    }

    NetWorkCallBack categories = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            if(mSwipeToLoadLayout.isRefreshing()){
                mSwipeToLoadLayout.setRefreshing(false);
            }
            CategoriesResultBean categoriesResultBean = null;
            categoriesResultBean = GsonUtil.fromJson(response, CategoriesResultBean.class);
            mList = categoriesResultBean.getResult();
            //只缓存非空的结果
            if(mList != null && mList.size() != 0){
                // The raw response is stored, so the cache keeps the same format that loadData
                // parses.
                JsonSD.writeJsonToFile(JsonSD.CATEGORY.CATEGORY_LIST,response);
            }
            // Creates the adapter on the first response if the cache gave none; otherwise the
            // existing adapter receives the new list.
            if (mAdapter == null) {
                mAdapter = new CategoriesAdapter(getActivity(), mList, Constants.OTHERS);
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.setOnEmptyClickListener(new CategoriesAdapter.OnEmptyClickListener() {
                    @Override
                    public void onEmptyClick(View view) {
                        refreshData();
                    }
                });
            } else {
                mAdapter.changeData(mList);
            }
        }

        @Override
        public void onFail(String error) {
            // With no cached adapter, one is still attached after a failure, with mList possibly
            // null or empty, so its empty-click listener can ask for another refresh.
            if(mAdapter == null){
                mAdapter = new CategoriesAdapter(getActivity(), mList, Constants.OTHERS);
                mRecyclerView.setAdapter(mAdapter);
                mAdapter.setOnEmptyClickListener(new CategoriesAdapter.OnEmptyClickListener() {
                    @Override
                    public void onEmptyClick(View view) {
                        refreshData();
                    }
                });
            }
            if (mSwipeToLoadLayout.isRefreshing()) {
                mSwipeToLoadLayout.setRefreshing(false);
            }
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainTabCategoriesFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainTabCategoriesFragment");
    }

    @Override
    public void onClick(View v) {
        // Only the search icon is registered with this listener; its event id is logged to
        // analytics before the search screen opens.
        switch (v.getId()) {
            case R.id.iv_main_categories_search:
                MobclickAgent.onEvent(getActivity(), "4008");
                Intent search = new Intent(getActivity(), SearchActivity.class);
                startActivity(search);
                break;
        }
    }
}
