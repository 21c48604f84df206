/*
 * Shows one tab of a category's item list, with pull-to-refresh and paging, taking its rows from
 * either the "new" or the "hot" request depending on the tab string. newInstance stores the tab
 * and category id in fields and in the arguments Bundle, and onCreateView reads them back from the
 * Bundle. onCreateView inflates only once, wires the swipe layout and list, then loads page 0.
 * onRefresh and onLoadMore each set the shared page counter and call getData, and the single
 * callback list reads that same counter to decide whether to replace mList or append to it.
 * changeAge changes the age range that later requests send.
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

public class CategoryTabFragment extends Fragment implements OnRefreshListener,OnLoadMoreListener {
    /**
     * Category id sent with both the new-list and the hot-list request.
     */
    private int mTid;
    @InjectView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @InjectView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    private CategoryItemAdapter mAdapter;
    /**
     * Root view kept across onCreateView calls, so the layout, adapter and rows survive when the
     * fragment's view is recreated.
     */
    private View view;
    /**
     * Rows on screen: replaced by the first-page result, appended to by later pages, and indexed
     * by position in the click listener.
     */
    private List<ListBean> mList = new ArrayList<ListBean>();
    /**
     * Zero-based page number; 0 means a refresh.
     */
    private int page;//页码
    private String mTab;
    /**
     * Age range sent with every request; defaults to "0-99" and is replaced by changeAge.
     */
    private String mAge = "0-99";
    /**
     * Created once in setupView and shown when a page after the first returns no rows.
     */
    private Toast toast;

    /**
     * The values also go into the arguments because the platform recreates fragments through the
     * empty constructor and keeps only the Bundle; onCreateView restores the fields from it.
     */
    public static CategoryTabFragment newInstance(String tab,int id) {
        CategoryTabFragment categoryTabFragment = new CategoryTabFragment();
        categoryTabFragment.setData(tab,id);
        Bundle args = new Bundle();
        args.putString("tab", tab);
        args.putInt("tid", id);
        categoryTabFragment.setArguments(args);
        return categoryTabFragment;
    }

    private void setData(String tab,int id) {
        this.mTab = tab;
        this.mTid = id;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // On a repeat call the cached view can still be attached to its old parent, so it is
        // detached first; setup and loading are skipped because they already ran.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            // Arguments are null only when the fragment was built without newInstance; mTab then
            // stays null, and getData treats that as the hot list.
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
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Idle and unable to scroll further down (direction 1) means the end of the list
                // is reached, so the layout is put into its loading-more state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    mSwipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
        toast = Toast.makeText(getActivity(), "没有了", Toast.LENGTH_SHORT);
    }

    public void loadData() {
        onRefresh();
    }

    //刷新页面
    private void refreshData() {
        //如果没网 就不刷新
        if (NetUtils.isNetworkAvailable(getActivity())) {
            mSwipeToLoadLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeToLoadLayout.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the callback replace mList instead of appending.
        page = 0;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; onFail decrements it, so after a failure the next load
        // asks for the same page again.
        page++;
        getData();
    }

    private void getData() {
        NetEngine netEngine = NetEngine.getInstance();
        // Only the exact string "new" selects the new list; any other value, including null, uses
        // the hot list.
        if ("new".equals(mTab)) {
            netEngine.getCategoryNewList(mTid, mAge, page, list);
        } else {
            netEngine.getCategoryHotList(mTid, mAge, page, list);
        }
    }

    /**
     * Shared by both requests. page is read when the response arrives, not when the request was
     * sent.
     */
    NetWorkCallBack list = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            cancelRefreshOrLoad();
            CategoryListResultBean categoryListResultBean = GsonUtil.fromJson(response,CategoryListResultBean.class);
            List<ListBean> categoryList = categoryListResultBean.getResult();
            // For example, page 2 coming back empty shows the toast, while an empty page 0 simply
            // shows an empty list.
            if(categoryList.size() == 0 && page != 0){
                toast.show();
            }
            if(page == 0){
                // The result list itself becomes mList, so later pages append into that same list
                // object.
                mList = categoryList;
                if(mAdapter == null){
                    initAdapter();
                } else{
                    mAdapter.changeData(mList);
                }
            }else{
                mList.addAll(categoryList);
                if(mAdapter == null){
                    initAdapter();
                } else{
                    mAdapter.changeData(mList);
                }
            }
        }

        @Override
        public void onFail(String error) {
            page--;
            cancelRefreshOrLoad();
            // The adapter is attached even after a failure, so the list has an adapter before any
            // data has arrived.
            if(mAdapter == null){
                initAdapter();
            }
        }
    };

    public void changeAge(String age) {
        mAge = age;
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainTabCategory" + mTab + "Fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainTabCategory" + mTab + "Fragment");
    }

    /**
     * Clears whichever indicator is active, so the same call ends both refresh and load-more.
     */
    private void cancelRefreshOrLoad() {
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
        }
        if (mSwipeToLoadLayout.isLoadingMore()) {
            mSwipeToLoadLayout.setLoadingMore(false);
        }
    }

    public void initAdapter(){
        // The adapter receives the current mList reference. After page 0 replaces mList,
        // changeData has to pass the new list to it.
        mAdapter = new CategoryItemAdapter(getActivity(),mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new CategoryItemAdapter.OnItemClickListener() {
            @Override
            public void onOnItemClick(View view, int position) {
                Intent intent = new Intent();
                // Items whose type alias equals Constants.STORY_DETAIL open story details with
                // extra "nid"; every other item opens course details with extra "course_nid".
                if(mList.get(position).getType_alias()  == Constants.STORY_DETAIL){
                     intent.setClass(getActivity(), StoryDetailsActivity.class);
                    intent.putExtra( "nid" ,mList.get(position).getNid());
                } else{
                    intent.setClass(getActivity(),CourseDetailActivity.class);
                    intent.putExtra( "course_nid" ,mList.get(position).getNid());
                }
                startActivity(intent);
            }
        });
    }

}
