/*
 * Shows a paged list of subjects with pull-to-refresh and load-more. onCreate first fills the list
 * from the cached first page, if there is one, and then starts a refresh. onRefresh sets page to 0
 * and onLoadMore advances it; both go through getData to one callback. A first-page response
 * replaces the list and overwrites the cache, a later page is appended, and a failure steps page
 * back. While the activity is resumed, a broadcast receiver shows MainActivity's share popup over
 * it.
 */
package cn.zensaren.zensaren.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.home.BannerBean;
import cn.zensaren.zensaren.model.home.BannerResultBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.adapter.SubjectItemAdapter;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.JsonSD;
import cn.zensaren.zensaren.utils.StartActivityUtils;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 专题
 */

public class SubjectActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    @InjectView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @InjectView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @InjectView(R.id.iv_subject_back)
    ImageView ivBack;
    private SubjectItemAdapter adapter;
    /**
     * Zero-based page index sent with each request; it moves up on load-more and back down on
     * failure, never below 0.
     */
    private int page;
    /**
     * Null until the cache or the first successful response supplies items; the adapter and the
     * click listener both read it.
     */
    private List<BannerBean> list;
    /**
     * Made once here and shown whenever a later page comes back empty.
     */
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject);
        // Must follow setContentView, because the injector looks the bound views up in the
        // inflated layout.
        ButterKnife.inject(this);
        setupView();
        setData();
        addListeners();
    }

    private void setupView() {
        // 设置监听
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        // 设置 recyclerview
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        toast = Toast.makeText(this, "没有了", Toast.LENGTH_SHORT);
    }

    private void setData() {
        // 从缓存更新状态
        String data = JsonSD.getJsonFromFile(JsonSD.CATEGORY.SUBJECT_LIST);
        if (!TextUtils.isEmpty(data)) {
            BannerResultBean subjectResultBean = GsonUtil.fromJson(data, BannerResultBean.class);
            list = subjectResultBean.getResult();
        }
        // 从缓存读取
        if (list != null && list.size() != 0) {
            adapter = new SubjectItemAdapter(this, list);
            mRecyclerView.setAdapter(adapter);
        }

        // 开始刷新
        mSwipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    private void addListeners() {
        // 返回监听
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // 监听滑动到底部
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 当滑动到底部时，加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    mSwipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // With nothing loaded yet (no cache and a failed first load), the first page is asked for.
        if (list != null) {
            // For example, with page 0 already shown, the next load-more asks for page 1.
            page++;
        }
        getData();
    }

    @Override
    public void onRefresh() {
        // A refresh restarts from the first page, whose response replaces the whole list.
        page = 0;
        getData();
    }

    private void getData() {
        try {
            NetEngine netEngine = NetEngine.getInstance();
            netEngine.getSubjectList(page, subject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private NetWorkCallBack subject = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            // Spinners stop before parsing, whichever of refresh or load-more started the request.
            cancelRefreshOrLoad();

            BannerResultBean subjectResultBean = GsonUtil.fromJson(response, BannerResultBean.class);
            List<BannerBean> listBeans = subjectResultBean.getResult();
            if (listBeans.size() == 0 && page != 0) {
                toast.show();
            }
            if (page == 0) {
                // Only the first page is cached, as the raw response, and setData reads it on the
                // next start.
                JsonSD.writeJsonToFile(JsonSD.CATEGORY.SUBJECT_LIST, response);
                list = listBeans;
            } else {
                // onLoadMore moves page above 0 only once list is non-null, and this append relies
                // on that.
                list.addAll(listBeans);
            }

            setAdapter();
        }

        @Override
        public void onFail(String error) {
            // Steps back so the next load-more asks for the same page again. A failed page 3
            // leaves page 2, and a failed refresh gives -1, which is clamped to 0.
            page--;
            if (page < 0) {
                page = 0;
            }
            // 如果失败 把没刷新出来的东西刷新出来
            setAdapter();
            cancelRefreshOrLoad();
        }
    };

    // 取消刷新动画
    private void cancelRefreshOrLoad() {
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
        }
        if (mSwipeToLoadLayout.isLoadingMore()) {
            mSwipeToLoadLayout.setLoadingMore(false);
        }
    }

    private void setAdapter() {
        if (adapter == null) {
            adapter = new SubjectItemAdapter(this, list);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.changeData(list);
        }
        // Re-attached on every update. The click reads the field list at click time, so it sees
        // the list last passed to the adapter.
        adapter.setOnItemClickListener(new SubjectItemAdapter.OnItemClickListener() {
            @Override
            public void onOnItemClick(View view, int position) {
                // 处理跳转
                StartActivityUtils.startActivity(SubjectActivity.this, list.get(position));
            }
        });
    }

    /**
     * Recreated on every resume, registered in onResume and unregistered in onPause, so it only
     * receives while this activity is in the foreground.
     */
    public MyShowShareInfoBroadcastReceiver myShowShareInfoBroadcastReceiver;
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

    public class MyShowShareInfoBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The popup belongs to the static MainActivity instance: it is shown over this
            // activity, and message 11 is posted to MainActivity's handler after its
            // delayPopUpCloseTime.
            if(action.equals(ACTION_SHOW_SHARE_INFO)){
                MainActivity.mainActivity.showPopUpShareInfoDialog(SubjectActivity.this,MainActivity.mainActivity.sharePopUpInfoBean);
                MainActivity.mainActivity.handlerPopUpShareInfo.sendEmptyMessageDelayed(11,MainActivity.mainActivity.delayPopUpCloseTime);
            }
        }
    }


    public void MyRegisterBroadcastReceiver() {
        myShowShareInfoBroadcastReceiver = new MyShowShareInfoBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SHOW_SHARE_INFO);
        registerReceiver(myShowShareInfoBroadcastReceiver, filter);
    }

    public void unMyRegisterBroadcastReceiver() {
        unregisterReceiver(myShowShareInfoBroadcastReceiver);
    }
}
