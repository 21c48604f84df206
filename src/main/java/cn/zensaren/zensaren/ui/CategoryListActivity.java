/*
 * Shows a two-column grid of categories that is fetched over the network and can be refreshed by a
 * pull gesture. onCreate builds the views and calls onRefresh once, and the result arrives in the
 * categories callback. That callback creates the adapter on the first reply, whether the request
 * succeeded or failed, and swaps in new data on later successes. While the screen is in the
 * foreground, a broadcast receiver is registered in onResume and removed in onPause, so share-info
 * broadcasts can open a popup over this screen.
 */
package cn.zensaren.zensaren.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.categories.CategoriesResultBean;
import cn.zensaren.zensaren.model.categories.CategoriesTermBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.adapter.CategoriesAdapter;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.JsonSD;
import cn.zensaren.zensaren.view.DividerGridItemDecoration;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import java.util.List;

public class CategoryListActivity extends BaseActivity implements OnRefreshListener {

    /**
     * Extra keys that startActivity writes and onCreate reads; the two must match for the title
     * and origin to arrive.
     */
    private static final String TITLE = "title";
    private static final String FROM = "from";

    /**
     * Last list parsed from the server; it stays null until the first successful reply, and the
     * adapter is built from it.
     */
    private List<CategoriesTermBean> mList;
    private CategoriesAdapter mAdapter;

    SwipeToLoadLayout mSwipeToLoadLayout;
    RecyclerView mRecyclerView;
    TextView mTxtTitle;
    private ImageView mImgBack;
    GridLayoutManager mGridLayoutManager;

    /**
     * Origin code passed on to the adapter; onCreate sets it to Constants.OTHERS when the extra is
     * absent.
     */
    private int mFrom;

    public static void startActivity(Context context, String title, int from) {
        Intent intent = new Intent(context, CategoryListActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(FROM, from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_list_activity);
        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        String title = "";
        if (intent != null) {
            title = intent.getStringExtra(TITLE);
            // If the intent is null the title stays "" and mFrom keeps its field default of 0, not
            // Constants.OTHERS.
            mFrom = intent.getIntExtra(FROM, Constants.OTHERS);
        }
        mTxtTitle.setText(title);
        mRecyclerView.setHasFixedSize(true);
        mGridLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        mSwipeToLoadLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used; the whole list comes back in one request, so load-more is
        // turned off.
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
        // Calls the listener directly to load the first page without showing the refresh
        // indicator.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        NetEngine netEngine = NetEngine.getInstance();
        // The request runs through the NetEngine singleton, and its result comes back in the
        // categories callback field.
        netEngine.getCategoriesList(categories);
    }

    /**
     * 显示刷新状态并触发刷新
     */
    private void refreshData() {
        // The empty-view click calls this method, so the state change is posted to the layout's
        // message queue and runs on the UI thread after pending work.
        mSwipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    NetWorkCallBack categories = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            // Clears the indicator only when it is showing, so a reply to the first load from
            // onCreate leaves the layout state unchanged.
            if (mSwipeToLoadLayout.isRefreshing()) {
                mSwipeToLoadLayout.setRefreshing(false);
            }
            CategoriesResultBean categoriesResultBean = GsonUtil.fromJson(response, CategoriesResultBean.class);
            mList = categoriesResultBean.getResult();
            // Only a non-empty result is written to the cache file, so an empty reply does not
            // overwrite a cached list.
            if (mList != null && mList.size() != 0) {
                JsonSD.writeJsonToFile(JsonSD.CATEGORY.CATEGORY_LIST, response);
            }
            // The adapter is created once, and the first reply decides whether it or onFail does
            // so; later replies replace its data in place.
            if (mAdapter == null) {
                mAdapter = new CategoriesAdapter(CategoryListActivity.this, mList, mFrom);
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
            // After a failed first load the adapter is still created, with mList possibly null, so
            // its empty view appears and a click on it can retry. If an adapter already exists,
            // its current data is left alone.
            if (mAdapter == null) {
                mAdapter = new CategoriesAdapter(CategoryListActivity.this, mList, mFrom);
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
    protected void onResume() {
        super.onResume();
        // Registers a new receiver instance on every resume; onPause must unregister it before the
        // next resume.
        MyRegisterBroadcastReceiver();
        getShareInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Unregisters the instance created in the matching onResume; unregisterReceiver throws
        // IllegalArgumentException if that receiver was never registered.
        unMyRegisterBroadcastReceiver();
    }

    public MyShowShareInfoBroadcastReceiver myShowShareInfoBroadcastReceiver;

    public void MyRegisterBroadcastReceiver() {

        // 新建IntentFilter，然后注册BroadcastReceiver

        myShowShareInfoBroadcastReceiver = new MyShowShareInfoBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // 指定BroadcastReceiver监听的Action

        filter.addAction(ACTION_SHOW_SHARE_INFO);

        registerReceiver(
                myShowShareInfoBroadcastReceiver, filter);
    }

    /**
     * 注销广播
     */
    public void unMyRegisterBroadcastReceiver() {
        unregisterReceiver(myShowShareInfoBroadcastReceiver);
    }

    public class MyShowShareInfoBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction(); // 获得Intent携带的Action

            // 判断是否为分享信息的Action
            if (action.equals(ACTION_SHOW_SHARE_INFO)) {
                // Uses MainActivity's static instance to show the share popup over this activity
                // with that instance's stored popup data.
                MainActivity.mainActivity.showPopUpShareInfoDialog(CategoryListActivity.this, MainActivity.mainActivity.sharePopUpInfoBean);
                // Queues message code 11 on MainActivity's handler, to be delivered after
                // delayPopUpCloseTime milliseconds.
                MainActivity.mainActivity.handlerPopUpShareInfo.sendEmptyMessageDelayed(11,
                        MainActivity.mainActivity.delayPopUpCloseTime);
            }
        }
    }
}
