/*
 * Shows a discovery feed as a pull-to-refresh list: one synthetic recommendation row on top, then
 * content sections grouped by type. On view creation, loadData shows whatever JSON responses were
 * cached to files earlier, then puts the swipe layout into refreshing state. onRefresh fires two
 * network requests whose callbacks only post messages to mHandler. The handler parses each reply,
 * caches it on success, counts replies in mCount, and rebuilds mTotalList for the adapter once
 * both have come back. A broadcast receiver registered in onAttach and removed in onDestroy reacts
 * to a logout action by selecting the host activity's category button.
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.discovery.DiscoverBean;
import cn.zensaren.zensaren.model.discovery.DiscoverItemBean;
import cn.zensaren.zensaren.model.discovery.TopADItemBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.CategoryListActivity;
import cn.zensaren.zensaren.ui.MainActivity;
import cn.zensaren.zensaren.ui.SearchActivity;
import cn.zensaren.zensaren.ui.adapter.NewDiscoveryAdapter;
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

public class MainTabNewDiscoveryFragment extends Fragment implements View.OnClickListener, OnRefreshListener {

    /**
     * Keys passed to JsonSD for the cached list and recommendation responses; the handler writes
     * them on success and loadData reads them at startup.
     */
    private static final String DISCOVERY_LIST_PATH = "discovery_list_path";
    private static final String DISCOVERY_RECOMMEND_PATH = "discovery_recommend_path";
    /**
     * Only arg1 (which request) and arg2 (success or failure) steer the handler; GET_DATA_FAILED
     * and GET_RECOMMEND share the value 1 but are read from different fields.
     */
    private static final int GET_DATA_SUCCESS = 0;
    private static final int GET_DATA_FAILED = 1;
    private static final int GET_RECOMMEND = 1;
    private static final int GET_COMMON_ITEM = 2;
    /**
     * Sections parsed from the latest good list response, in display order; only a successful list
     * reply clears it, so after a failed list request the previous sections are shown again.
     */
    private List<DiscoverItemBean> mList = new ArrayList<>();
    /**
     * The list the adapter shows: the optional recommendation row followed by the entries of
     * mList.
     */
    private List<DiscoverItemBean> mTotalList = new ArrayList<>();
    /**
     * Number of the two refresh requests that have answered, success or failure; the handler
     * rebuilds at 2 and resets it to 0.
     */
    private int mCount = 0;

    @InjectView(R.id.iv_main_category_search)
    ImageView ivSearch;
    private NewDiscoveryAdapter mAdapter;

    private Activity mActivity;

    @InjectView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @InjectView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @InjectView(R.id.txt_category)
    TextView mTxtCategory;
    /**
     * Synthetic row with type 101 that holds the recommendation items; it is null until a usable
     * recommendation reply arrives, and onRefresh clears it.
     */
    private DiscoverItemBean mRecommendItemBean;
    private MyReceiver receiver;

    /**
     * Network callbacks do no UI work themselves; they hand the raw response (or just a failure
     * flag) to mHandler so parsing and view updates run on the handler's thread.
     */
    NetWorkCallBack mRecommendCallBack = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            Message msg = new Message();
            msg.what = GET_DATA_SUCCESS;
            msg.arg1 = GET_RECOMMEND;
            msg.arg2 = GET_DATA_SUCCESS;
            msg.obj = response;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onFail(String error) {
            Message msg = new Message();
            msg.what = GET_DATA_SUCCESS;
            msg.arg1 = GET_RECOMMEND;
            msg.arg2 = GET_DATA_FAILED;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Same pattern as mRecommendCallBack, tagged GET_COMMON_ITEM so the handler routes it to the
     * section-list branch.
     */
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
     * Created without an explicit Looper, so it uses the looper of the thread that builds the
     * fragment; all list and adapter changes happen here.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String response = (String) msg.obj;
            // Recommendation reply: items that are null or have type_alias 0 are discarded, and
            // the rest become the data of the type-101 header row.
            if(msg.arg1 == GET_RECOMMEND){
                if(msg.arg2 == GET_DATA_SUCCESS){
                    TopADItemBean bean = GsonUtil.fromJson(response,TopADItemBean.class);
                    if(null != bean && null != bean.result && bean.result.size() > 0){
                        Iterator<DiscoverItemBean.ItemInfo> iterator = bean.result.iterator();
                        while (iterator.hasNext()) {
                            DiscoverItemBean.ItemInfo itemBean = iterator.next();
                            // Removal goes through the iterator because deleting from bean.result
                            // inside the loop by other means would throw a
                            // ConcurrentModificationException.
                            if(null == itemBean || 0 == itemBean.type_alias){
                                iterator.remove();
                            }
                        }
                        // If every item is filtered out, the header is still built with an empty
                        // data list, since the size check ran before filtering.
                        mRecommendItemBean = new DiscoverItemBean();
                        mRecommendItemBean.type = 101;
                        mRecommendItemBean.more_info = null;
                        mRecommendItemBean.title = "";
                        mRecommendItemBean.data = new ArrayList<>();
                        mRecommendItemBean.data.clear();
                        mRecommendItemBean.data.addAll(bean.result);
                        // Only responses that parsed and had results are cached, so a bad reply
                        // never replaces the last good cache for loadData.
                        JsonSD.writeJsonToFile(DISCOVERY_RECOMMEND_PATH, response);
                    }
                }
                // Counted whether the request succeeded or failed, so one failing request cannot
                // stop the rebuild.
                mCount++;
            } else if(msg.arg1 == GET_COMMON_ITEM){
                if (msg.arg2 == GET_DATA_SUCCESS){
                    DiscoverBean bean = GsonUtil.fromJson(response, DiscoverBean.class);
                    if (null != bean && null != bean.data && bean.data.size() > 0) {
                        //这里把data或more_info为空的以及type为6、7的移除掉
                        Iterator<DiscoverItemBean> iterator = bean.data.iterator();
                        while (iterator.hasNext()) {
                            DiscoverItemBean itemBean = iterator.next();
                            // Drops sections with no items or no more_info, and types 6 and 7; a
                            // null entry in bean.data would throw here.
                            if(null == itemBean.data ||itemBean.data.size() <= 0 || null == itemBean.more_info
                                    || itemBean.type==6 || itemBean.type==7){
                                iterator.remove();
                            }
                        }
                        // Rebuilds sections in the fixed order 4, 3, 2, 5, 8; any other type is
                        // left out. Example: types [2, 4, 1, 3] give mList [4, 3, 2], and the type
                        // 1 section is not shown.
                        mList.clear();
                        List<DiscoverItemBean> itemList = getItemByType(4,bean.data);
                        if (null != itemList) {
                            mList.addAll(itemList);
                        }
                        itemList =getItemByType(3,bean.data);
                        if (null != itemList) {
                            mList.addAll(itemList);
                        }
                        itemList =getItemByType(2,bean.data);
                        if (null != itemList) {
                            mList.addAll(itemList);
                        }
                        itemList =getItemByType(5,bean.data);
                        if (null != itemList) {
                            mList.addAll(itemList);
                        }
                        itemList =getItemByType(8,bean.data);
                        if (null != itemList) {
                            mList.addAll(itemList);
                        }
                        // Cached after filtering succeeded; the raw response text is written, and
                        // loadData filters it again when reading.
                        JsonSD.writeJsonToFile(DISCOVERY_LIST_PATH, response);
                    }
                }
                mCount++;
            }
            // Both replies are in. The refresh spinner stops, sections go in, and the
            // recommendation row goes to index 0 (add at 0 and plain add both put it first when
            // the list is empty).
            if(mCount == 2){
                //两个请求都已返回，更新adapter
                mTotalList.clear();//清空显示数组
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                if(mList.size() > 0){
                    mTotalList.addAll(mList);
                }
                if (null != mRecommendItemBean) {
                    if(mTotalList.size() > 0){
                        mTotalList.add(0, mRecommendItemBean);
                    }else{
                        mTotalList.add(mRecommendItemBean);
                    }
                }
                // The first rebuild creates the adapter on mTotalList; later rebuilds pass the
                // same list object back through setData.
                if (null == mAdapter) {
                    mAdapter = new NewDiscoveryAdapter(mActivity,mTotalList);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.setData(mTotalList);
                }
                mCount = 0;
            }
        }
    };


    public static MainTabNewDiscoveryFragment newInstance() {
        return new MainTabNewDiscoveryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_new_discovery, container, false);
        // Views must be injected before setupView and loadData, which use ivSearch, mRecyclerView
        // and mSwipeToLoadLayout.
        ButterKnife.inject(this, view);
        setupView();
        loadData();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the context is an Activity; mActivity is the context used for the adapter,
        // navigation, Picasso and unregistering the receiver.
        mActivity = (Activity) context;
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.playplus.pb.action.logout");
        filter.addAction("com.playplus.pb.action.login");
        // Registered on the attach context and unregistered in onDestroy through mActivity, which
        // is that same object.
        context.registerReceiver(receiver, filter);
    }

    private void setupView() {
        ivSearch.setOnClickListener(this);
        mTxtCategory.setOnClickListener(this);
        // Load-more is turned off, so only pull-to-refresh triggers onRefresh;
        // PicassoOnScrollListener takes the activity as its context.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addOnScrollListener(new PicassoOnScrollListener(mActivity));
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
    }

    /**
     * Shows cached content right away: the cached list is filtered and ordered as in the handler,
     * then the cached recommendation row is put in front. Parse errors in either cache are
     * swallowed, so a damaged file just shows nothing for that part.
     */
    public void loadData() {
        String result = JsonSD.getJsonFromFile(DISCOVERY_LIST_PATH);
        try{
            if(!TextUtils.isEmpty(result)){
                DiscoverBean bean = GsonUtil.fromJson(result,DiscoverBean.class);
                if (null != bean && null != bean.data && bean.data.size() > 0) {
                    //这里把data或more_info为空的以及type为6、7的移除掉
                    Iterator<DiscoverItemBean> iterator = bean.data.iterator();
                    while (iterator.hasNext()) {
                        DiscoverItemBean itemBean = iterator.next();
                        if(null == itemBean.data ||itemBean.data.size() <= 0 || null == itemBean.more_info
                                || itemBean.type==6 || itemBean.type==7){
                            iterator.remove();
                        }
                    }

                    List<DiscoverItemBean> itemList = getItemByType(4,bean.data);
                    if (null != itemList) {
                        mList.addAll(itemList);
                    }
                    itemList =getItemByType(3,bean.data);
                    if (null != itemList) {
                        mList.addAll(itemList);
                    }
                    itemList =getItemByType(2,bean.data);
                    if (null != itemList) {
                        mList.addAll(itemList);
                    }
                    itemList =getItemByType(5,bean.data);
                    if (null != itemList) {
                        mList.addAll(itemList);
                    }
                    itemList =getItemByType(8,bean.data);
                    if (null != itemList) {
                        mList.addAll(itemList);
                    }
                    // mList is appended to here, not cleared, so calling loadData again while
                    // mList already holds items would repeat sections.
                    mTotalList.addAll(mList);
                }
            }
        }catch (Exception e){}

        String response = JsonSD.getJsonFromFile(DISCOVERY_RECOMMEND_PATH);
        try{
            if(!TextUtils.isEmpty(response)){
                TopADItemBean bean = GsonUtil.fromJson(response,TopADItemBean.class);
                if(null != bean && null != bean.result && bean.result.size() > 0){
                    Iterator<DiscoverItemBean.ItemInfo> iterator = bean.result.iterator();
                    while (iterator.hasNext()) {
                        DiscoverItemBean.ItemInfo itemBean = iterator.next();
                        if(null == itemBean || 0 == itemBean.type_alias){
                            iterator.remove();
                        }
                    }
                    mRecommendItemBean = new DiscoverItemBean();
                    mRecommendItemBean.type = 101;
                    mRecommendItemBean.more_info = null;
                    mRecommendItemBean.title = "";
                    mRecommendItemBean.data = new ArrayList<>();
                    mRecommendItemBean.data.clear();
                    mRecommendItemBean.data.addAll(bean.result);
                    // Put at index 0 so the recommendation row sits above the cached sections, as
                    // it does after a network rebuild.
                    mTotalList.add(0, mRecommendItemBean);
                }
            }
        }catch (Exception e){}

        // The adapter is only created when a cache produced something; otherwise the list stays
        // empty until the first network rebuild.
        if (null != mTotalList && 0 != mTotalList.size()) {
            if (null == mAdapter) {
                mAdapter = new NewDiscoveryAdapter(mActivity, mTotalList);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.setData(mTotalList);
            }
        }
        // Posted so refreshing starts after the layout has been attached; the layout reports
        // refreshes to this fragment's onRefresh, set in setupView.
        mSwipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeToLoadLayout.setRefreshing(true);
            }
        });
    }


    /**
     * Starts a new round: the shown list and header are cleared and mCount reset, then both
     * requests go out; the next screen update waits until both have answered.
     */
    @Override
    public void onRefresh() {
        //清空显示数组
        mTotalList.clear();
        // Clearing the header means a failed recommendation request gives a list with no top row,
        // not a stale one.
        mRecommendItemBean = null;
        mCount = 0;
        NetEngine netEngine = NetEngine.getInstance();
        netEngine.getDiscoverList(mActivity, mCallBack);
        netEngine.getDiscoverRecommendList(mActivity,mRecommendCallBack);
    }

    @Override
    public void onResume() {
        super.onResume();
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
            case R.id.iv_main_category_search:
                Intent search = new Intent(mActivity, SearchActivity.class);
                startActivity(search);
                break;
            case R.id.txt_category:
                CategoryListActivity.startActivity(mActivity,mActivity.getResources().getString(R.string.discovery_all_category), Constants.MAIN_TAB_DISCOVERY);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cancels Picasso requests tagged with the host activity before the fragment is torn down.
        Picasso.with(mActivity).cancelTag(mActivity);
        super.onDestroy();
        mActivity.unregisterReceiver(receiver);
    }

    /**
     * Returns the entries of list whose type equals type, in their original order, or null when
     * none match; callers null-check and pass non-null lists.
     */
    public List<DiscoverItemBean> getItemByType(int type,List<DiscoverItemBean> list) {
        List<DiscoverItemBean> itemList = new ArrayList<>();
        for (DiscoverItemBean item : list) {
            if (type == item.type) {
                itemList.add(item);
            }
        }
        if (itemList.size() <= 0) {
            itemList=null;
        }
        return itemList;
    }


    /**
     * Listens for the login and logout actions registered in onAttach, but only logout acts.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.playplus.pb.action.logout":
                    //退出登录时选中分类按钮
                    ((MainActivity) getActivity()).mBtnCategory.setChecked(true);
                    break;
            }
        }
    }
}
