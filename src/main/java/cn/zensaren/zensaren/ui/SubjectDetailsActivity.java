/*
 * Shows the contents of one subject, chosen by the "tid" extra and titled by the "title" extra, as
 * a paged list with pull-to-refresh and load-more. All loaded items live in one
 * SubjectDetailsBean. The cached first page for this tid is shown at once, a refresh replaces the
 * bean and its cache, and later pages are appended to its contents list. Page numbering, spinner
 * handling and the share-popup receiver follow the subject list screen's pattern. Tapping an item
 * opens a story or a course detail screen depending on its type alias.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.collection.CollectionListBean;
import cn.zensaren.zensaren.model.subject.SubjectDetailsBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.adapter.SubjectDetailsAdapter;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.JsonSD;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 专题
 */

public class SubjectDetailsActivity extends BaseActivity implements OnRefreshListener,
        OnLoadMoreListener {
    @InjectView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @InjectView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @InjectView(R.id.iv_subject_details_back)
    ImageView ivBack;
    @InjectView(R.id.tv_subject_details_title)
    TextView tvTitle;
    private SubjectDetailsAdapter adapter;
    private int page;
    /**
     * The subject id from the "tid" extra, or -1 when the extra is absent; it keys both the cache
     * file and every request.
     */
    private int tid;
    private Toast toast;
    /**
     * Holds every item shown. setData sets it before any callback can run, and it is later
     * replaced by a first-page response or extended by later pages.
     */
    private SubjectDetailsBean subjectDetailsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_details);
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
        // Created empty first, so the getContents checks below have an object to call when there
        // is no cache.
        subjectDetailsBean = new SubjectDetailsBean();

        tvTitle.setText(getIntent().getStringExtra("title"));
        tid = getIntent().getIntExtra("tid", -1);

        // 从缓存更新状态
        String data = JsonSD.getJsonFromFile(JsonSD.CATEGORY.SUBJECT_DETAILS.name() + tid);
        if (!TextUtils.isEmpty(data)) {
            subjectDetailsBean = GsonUtil.fromJson(data, SubjectDetailsBean.class);
        }
        // 从缓存读取
        if (subjectDetailsBean.getContents() != null && subjectDetailsBean.getContents().size() != 0) {
            adapter = new SubjectDetailsAdapter(this, subjectDetailsBean);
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
                    // Only once scrolling has stopped with nothing more below (direction 1).
                    mSwipeToLoadLayout.setLoadingMore(true);
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // With nothing loaded yet (no cache and a failed first load), the first page is asked for.
        if (subjectDetailsBean.getContents() != null) {
            // For example, with page 0 shown, load-more requests page 1 of this tid.
            page++;
        }
        getData();
    }

    @Override
    public void onRefresh() {
        page = 0;
        getData();
    }

    private void getData() {
        try {
            NetEngine netEngine = NetEngine.getInstance();
            // tid and page go out together, and the details callback receives the result.
            netEngine.getSubjectDetails(tid, page, details);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private NetWorkCallBack details = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            // Spinners stop before parsing, for either kind of request.
            cancelRefreshOrLoad();

            SubjectDetailsBean bean = GsonUtil.fromJson(response, SubjectDetailsBean.class);
            List<CollectionListBean> listBeans = bean.getContents();
            if (page == 0) {
                // The first page replaces the whole bean, not just its contents, and its raw
                // response becomes this tid's cache.
                JsonSD.writeJsonToFile(JsonSD.CATEGORY.SUBJECT_DETAILS.name() + tid, response);
                subjectDetailsBean = bean;
            } else if (listBeans == null || listBeans.size() == 0) {
                toast.show();
            } else {
                // Appends to the current bean's list. page only passes 0 after contents is
                // non-null, because onLoadMore checks that first.
                subjectDetailsBean.getContents().addAll(listBeans);
            }

            setAdapter();
        }

        @Override
        public void onFail(String error) {
            // Steps page back so the next load-more retries it. A failed page 2 leaves page 1, and
            // a failed refresh goes to -1 and is clamped to 0.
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
            adapter = new SubjectDetailsAdapter(this, subjectDetailsBean);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.changeData(subjectDetailsBean);
        }
        // Re-attached on every update. The click reads subjectDetailsBean at click time, so
        // positions match the bean last handed to the adapter.
        adapter.setOnItemClickListener(new SubjectDetailsAdapter.OnItemClickListener() {
            @Override
            public void onOnItemClick(View view, int position) {
                Intent intent = new Intent();
                // 根据类型跳转到故事详情或课程详情
                if (subjectDetailsBean.getContents().get(position).getType_alias() == Constants.STORY_DETAIL) {
                    intent.setClass(SubjectDetailsActivity.this, StoryDetailsActivity.class);
                    intent.putExtra("nid", subjectDetailsBean.getContents().get(position).getNid());
                } else {
                    intent.setClass(SubjectDetailsActivity.this, CourseDetailActivity.class);
                    intent.putExtra("course_nid", subjectDetailsBean.getContents().get(position).getNid());
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Recreated on each resume and unregistered on pause, so popups reach this screen only while
     * it is in the foreground.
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
            // Shows MainActivity's share popup over this screen and posts message 11 to
            // MainActivity's handler after its delayPopUpCloseTime.
            if(action.equals(ACTION_SHOW_SHARE_INFO)){
                MainActivity.mainActivity.showPopUpShareInfoDialog(SubjectDetailsActivity.this,MainActivity.mainActivity.sharePopUpInfoBean);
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
