/*
 * Shows a vertical list of category items for one tab and tab id, filtered by an age range, with
 * pull-to-refresh and load-more through SwipeToLoadLayout. onRefresh resets page to 0 and
 * onLoadMore advances it. Both go through getData, whose shared callback either replaces mList for
 * page 0 or appends to it, then hands the list to the adapter. The inflated view is kept in a
 * field and returned on later onCreateView calls, so data loads only on the first inflation.
 * Tapping an item opens a story or course detail screen depending on its type alias.
 */
package cn.zensaren.zensaren.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.home.ListBean;
import cn.zensaren.zensaren.model.categories.CategoryListResultBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.CourseDetailActivity;
import cn.zensaren.zensaren.ui.StoryDetailsActivity;
import cn.zensaren.zensaren.ui.adapter.CategoryItemAdapter;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.NetUtils;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryTabFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * tab类型 hot,new
     */
    private String mTab;

    /**
     * 主tab id
     */
    private int mTid;
    /**
     * Created once in setupView and reused to tell the user that a later page returned nothing.
     */
    private Toast toast;
    /**
     * Cached root view, reused across onCreateView calls so the list and its data survive view
     * recreation.
     */
    private View view;
    /**
     * Zero-based page of the latest request, shared by onRefresh, onLoadMore and the callback.
     */
    private int page;
    private List<ListBean> mList = new ArrayList<>();
    private CategoryItemAdapter mAdapter;
    /**
     * 年龄搜索条件
     */
    private String mAge = "0-99";

    @InjectView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @InjectView(R.id.swipe_target)
    RecyclerView mRecyclerView;

    /**
     * Tab and tid are stored in fields and in the arguments of the new instance.
     */
    public static DiscoveryTabFragment newInstance(String tab, int tid) {
        DiscoveryTabFragment categoryTabFragment = new DiscoveryTabFragment();
        categoryTabFragment.setData(tab, tid);
        Bundle args = new Bundle();
        args.putString("tab", tab);
        args.putInt("tid", tid);
        categoryTabFragment.setArguments(args);
        return categoryTabFragment;
    }

    /**
     * Also called from onCreateView with the arguments, so tab and tid are restored when the
     * fragment is rebuilt from its arguments alone.
     */
    private void setData(String tab, int tid) {
        this.mTab = tab;
        this.mTid = tid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            // A cached view may still be attached to its previous container; it must be detached
            // before being returned, since a view can have only one parent.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            Bundle args = getArguments();
            if (args != null) {
                setData(args.getString("tab"), args.getInt("tid"));
            }
            view = inflater.inflate(R.layout.fragment_category_tab, container, false);
            ButterKnife.inject(this, view);
            setupView();
            loadData();
        }
        return view;
    }

    private void setupView() {
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops and the list cannot scroll any further down, the layout
                    // is switched into its loading-more state.
                    if (!ViewCompat.canScrollVertically(recyclerView, 1)) {
                        mSwipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });
        toast = Toast.makeText(getActivity(), "没有了", Toast.LENGTH_SHORT);
    }

    public void loadData() {
        onRefresh();
    }

    private void refreshData() {
        // Does nothing without a network; otherwise the call is posted to the layout so it runs
        // later on the UI thread.
        if (NetUtils.isNetworkAvailable(getActivity()))
            mSwipeToLoadLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeToLoadLayout.setRefreshing(true);
                }
            });
    }

    @Override
    public void onRefresh() {
        page = 0;
        getData();
    }

    @Override
    public void onLoadMore() {
        page += 1;
        getData();
    }

    private void getData() {
        NetEngine netEngine = NetEngine.getInstance();
        // The "new" tab selects the newest list; any other tab value, including null, selects the
        // hot list.
        if ("new".equals(mTab))
            netEngine.getCategoryNewList(mTid, mAge, page, list);
        else
            netEngine.getCategoryHotList(mTid, mAge, page, list);
    }

    NetWorkCallBack list = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            // Indicators are cleared first, before parsing, whichever page was requested.
            cancelRefreshOrLoad();
            CategoryListResultBean categoryListResultBean = GsonUtil.fromJson(response, CategoryListResultBean.class);
            List<ListBean> categoryList = categoryListResultBean.getResult();

            // An empty page after the first shows the "没有了" toast; an empty first page just shows
            // an empty list.
            if (categoryList.size() == 0 && page != 0) {
                toast.show();
            }
            if (page == 0) {
                // Page 0 replaces mList with the response list itself rather than a copy, so later
                // pages append to that list.
                mList = categoryList;
                if (mAdapter == null) {
                    initAdapter();
                } else {
                    mAdapter.changeData(mList);
                }
            } else {
                mList.addAll(categoryList);
                if (mAdapter == null) {
                    initAdapter();
                } else {
                    mAdapter.changeData(mList);
                }
            }
        }

        @Override
        public void onFail(String error) {
            // Undoes onLoadMore's increment so the next load-more requests the same page again. If
            // fetching page 2 fails, page goes back to 1 and the next load-more asks for 2.
            page--;
            cancelRefreshOrLoad();
            // Creates the adapter even on failure, so the list has one attached.
            if (mAdapter == null) {
                initAdapter();
            }
        }
    };

    /**
     * 修改年龄的搜索条件
     *
     * @param age 年龄范围
     */
    public void changeAge(String age) {
        mAge = age;
        // getData reads mAge on the next request; here the layout is only set refreshing, and only
        // when a network is available.
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();   //友盟
        // The page name includes the tab, so each tab is reported as a separate page between
        // onResume and onPause.
        MobclickAgent.onPageStart("MainTabCategory" + mTab + "Fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainTabCategory" + mTab + "Fragment");  //友盟
    }

    private void cancelRefreshOrLoad() {
        // Clears whichever indicator is active, so one method serves both refresh and load-more
        // responses.
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
        }
        if (mSwipeToLoadLayout.isLoadingMore()) {
            mSwipeToLoadLayout.setLoadingMore(false);
        }
    }

    public void initAdapter() {
        // The adapter is built over the current mList; later updates go through changeData.
        mAdapter = new CategoryItemAdapter(getActivity(), mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CategoryItemAdapter.OnItemClickListener() {
            @Override
            public void onOnItemClick(View view, int position) {
                Intent intent=new Intent();
                // Reads mList at click time, so the position refers to the list last handed to the
                // adapter. Items whose type alias equals STORY_DETAIL open the story screen with
                // "nid"; all others open the course screen with "course_nid".
                if(mList.get(position).getType_alias()==Constants.STORY_DETAIL){
                    intent.setClass(getActivity(),StoryDetailsActivity.class)   ;
                    intent.putExtra("nid", mList.get(position).getNid());

                }else {
                    intent.setClass(getActivity(),CourseDetailActivity.class)   ;
                    intent.putExtra("course_nid", mList.get(position).getNid());
                }
                startActivity(intent);
            }
        });
    }
}
