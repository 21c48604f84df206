/*
 * Shows a paged list of channels matching a search keyword, fetched through NetEngine and
 * displayed by SearchChannelListAdapter. Pull-to-refresh resets mPage to 0 and load-more advances
 * it. Both hand their response to the shared callBack, which replaces mList on a refresh and
 * appends to it on a load-more. Clicking a category in the adapter opens either one album's detail
 * or a list of its albums. While the screen is resumed, a broadcast receiver listens for the
 * share-info action and shows MainActivity's share popup over this screen.
 */
package cn.zensaren.zensaren.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.search.SearchCategoryAlbumBean;
import cn.zensaren.zensaren.model.search.SearchChannelItemBean;
import cn.zensaren.zensaren.model.search.SearchMoreChannelBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.adapter.SearchChannelListAdapter;
import cn.zensaren.zensaren.utils.GsonUtil;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述:更多频道活动页
 */
public class SearchChannelListActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, SearchChannelListAdapter.CategoryCallback {
    private static final String KEY_WORD = "keyWord";
    private ImageView mImgBack;
    private RecyclerView mRecyclerView;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private SearchChannelListAdapter mAdapter;
    private String mKeyWord;
    private int mPage = 0;
    private List<SearchChannelItemBean> mList = new ArrayList<>();
    public MyShowShareInfoBroadcastReceiver myShowShareInfoBroadcastReceiver;


    public static void startActivity(Context activity, String keyWord) {
        Intent intent = new Intent(activity, SearchChannelListActivity.class);
        intent.putExtra(KEY_WORD, keyWord);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_channel_activity);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setData();
    }

    private void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            // When the extra is absent, mKeyWord stays null and is still sent with every request.
            mKeyWord = intent.getStringExtra(KEY_WORD);
        }
        // No request is made directly in onCreate; turning on the refresh state is how the first
        // page gets loaded, through onRefresh.
        mSwipeToLoadLayout.setRefreshing(true);
    }



    @Override
    public void onLoadMore() {
        // The page is advanced before the request; if the request fails, onFail steps it back so
        // the next load-more asks for the same page again.
        mPage++;
        NetEngine.getInstance().getSearchChannelList(this, mKeyWord, mPage, callBack);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 0, but the old rows are dropped only when its response
        // succeeds.
        mPage = 0;
        NetEngine.getInstance().getSearchChannelList(this, mKeyWord, mPage, callBack);
    }

    /**
     * A category with exactly one album opens that album's detail, passing its id, subject name
     * and tid, but only when the album has academic_subjects. Two or more albums open
     * SearchCategoryActivity with the whole list and the name as title. A null or empty list does
     * nothing.
     */
    @Override
    public void categoryClick(List<SearchCategoryAlbumBean> list, String name) {
        if (list != null && list != null) {
            if (list.size() > 0) {
                if (list.size() == 1) {
                    SearchCategoryAlbumBean bean = list.get(0);
                    if (bean.academic_subjects != null) {
                        Intent intent = new Intent(this, AlbumDetailActivity.class);
                        intent.putExtra("aid", bean.album_id);
                        intent.putExtra("category_name", bean.academic_subjects.cn_name);
                        intent.putExtra("tid", bean.academic_subjects.tid);
                        intent.putExtra("detail_from", Constants.SEARCH);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(this, SearchCategoryActivity.class);
                    // The list travels as a Serializable extra, so its runtime type must implement
                    // Serializable or this cast throws.
                    intent.putExtra("list", (Serializable) list);
                    intent.putExtra("title", name);
                    startActivity(intent);
                }
            }
        }
    }

    NetWorkCallBack callBack = new NetWorkCallBack() {

        @Override
        public void onSuccess(String response) {
            // This check must come before the indicators are switched off below; otherwise the
            // clear never runs and a refresh appends to the old rows.
            if (mSwipeToLoadLayout.isRefreshing()) {
                mList.clear();
            }
            mSwipeToLoadLayout.setRefreshing(false);
            mSwipeToLoadLayout.setLoadingMore(false);
            SearchMoreChannelBean bean = GsonUtil.fromJson(response, SearchMoreChannelBean.class);
            // A null or empty result adds nothing, so a refresh that returns no channels leaves
            // the list empty.
            if (bean.result != null && bean.result.size() > 0) {
                mList.addAll(bean.result);
            }
            // The adapter is created on the first response, success or failure, so until then the
            // RecyclerView has no adapter.
            if (mAdapter == null) {
                mAdapter = new SearchChannelListAdapter(SearchChannelListActivity.this, SearchChannelListActivity.this);
                mRecyclerView.setAdapter(mAdapter);
            }
            mAdapter.setData(mList);
        }

        @Override
        public void onFail(String error) {
            // Undoes the increment made by onLoadMore, so a failed load of page 3 returns mPage to
            // 2. A failed refresh would go from 0 to -1, hence the clamp back to 0.
            mPage--;
            if (mPage < 0) {
                mPage = 0;
            }
            mSwipeToLoadLayout.setRefreshing(false);
            mSwipeToLoadLayout.setLoadingMore(false);
            if (mAdapter == null) {
                mAdapter = new SearchChannelListAdapter(SearchChannelListActivity.this, SearchChannelListActivity.this);
                mRecyclerView.setAdapter(mAdapter);
            }
            mAdapter.setData(mList);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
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

    //注册广播接收者，监听分享信息弹窗
    public void MyRegisterBroadcastReceiver() {
        // A new receiver is registered on every resume and overwrites the field, so onPause
        // unregisters the one registered last; the two calls must stay paired.
        myShowShareInfoBroadcastReceiver = new MyShowShareInfoBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SHOW_SHARE_INFO);
        registerReceiver(myShowShareInfoBroadcastReceiver, filter);
    }

    //反注册广播接收者
    public void unMyRegisterBroadcastReceiver(){
        unregisterReceiver(myShowShareInfoBroadcastReceiver);
    }

    //广播接收者
    public class MyShowShareInfoBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_SHOW_SHARE_INFO)) {
                // Relies on MainActivity.mainActivity being set. The popup is shown with this
                // activity as its host, then a message is queued on MainActivity's handler after
                // its configured close delay.
                MainActivity.mainActivity.showPopUpShareInfoDialog(SearchChannelListActivity.this, MainActivity.mainActivity.sharePopUpInfoBean);
                MainActivity.mainActivity.handlerPopUpShareInfo.sendEmptyMessageDelayed(11,MainActivity.mainActivity.delayPopUpCloseTime);
            }
        }
    }
}
