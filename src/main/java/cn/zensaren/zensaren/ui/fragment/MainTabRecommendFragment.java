/*
 * Shows a pull-to-refresh, load-more list of recommended or subscribed items, and two tabs switch
 * between them. On creation it fills the list from a JSON cache for the current tab, then requests
 * pages through NetEngine. The shared callback collection either replaces the list and rewrites
 * the cache (page 0) or appends to it (later pages), then pushes the list to the adapter. page,
 * mTime and typeClicke are shared state read by every request, so they must be set before getData
 * runs. A receiver registered in onAttach reloads from outside, and item taps open article or
 * organization screens.
 */
package cn.zensaren.zensaren.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.RecommendItemBean;
import cn.zensaren.zensaren.model.RecommendResultBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.ArticleDetailActivity;
import cn.zensaren.zensaren.ui.MainActivity;
import cn.zensaren.zensaren.ui.MechanismDetailActivity;
import cn.zensaren.zensaren.ui.adapter.RecommendAdapter;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.JsonSD;
import cn.zensaren.zensaren.utils.UserUtils;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class MainTabRecommendFragment extends Fragment implements View.OnClickListener,
        OnRefreshListener, OnLoadMoreListener {
    /**
     * Set in onAttach and used as the context for views, intents, the receiver and Picasso.
     */
    Activity mActivity;
    @InjectView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @InjectView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @InjectView(R.id.llContent)
    LinearLayout llContent;
    @InjectView(R.id.llRecommend)
    LinearLayout llRecommend;
    @InjectView(R.id.llSubscription)
    LinearLayout llSubscription;
    @InjectView(R.id.llRecommendLine)
    LinearLayout llRecommendLine;
    @InjectView(R.id.llSubscriptionLine)
    LinearLayout llSubscriptionLine;
    @InjectView(R.id.tvRecommend)
    TextView tvRecommend;
    @InjectView(R.id.tvSubscription)
    TextView tvSubscription;

    /**
     * Created in setData, so addListeners and every later changeData call depend on setData having
     * run first.
     */
    private RecommendAdapter adapter;
    /**
     * The list the adapter shows and that item clicks index into; it starts empty and is replaced
     * by the cache or a first page, or extended by later pages.
     */
    private List<RecommendItemBean> list = new ArrayList<>();
    /**
     * Raised by onLoadMore, reset to 0 by refresh, tab switch and broadcast, and lowered again
     * when a request fails.
     */
    private int page;// 当前第几页
    /**
     * Set only in onRefresh and sent with every page request, so all pages after a refresh share
     * one timestamp; tab switches and broadcasts reuse the last one.
     */
    private long mTime;// 第一次请求的时间戳
    private Toast toast;
    private Picasso mPicasso = null;
    /**
     * Selects the cache file, the request type and the adapter's display mode.
     */
    public int typeClicke = 1;// 1 推荐，2 订阅
    private MyReceiver receiver;

    public static MainTabRecommendFragment newInstance() {
        return new MainTabRecommendFragment();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        mActivity = (Activity) activity;
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);

        int width  = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        // Registered only for the refresh action and kept until onDestroy unregisters it, so
        // broadcasts reach the fragment from attach to destroy.
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.playplus.pb.action.maintabrecommendfragment.refresh");
        mActivity.registerReceiver(receiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frament_recommend, container, false);
        // Injection must come first because setupView touches the injected views. setData must
        // also come before addListeners, which uses the adapter it creates.
        ButterKnife.inject(this, view);
        setupView();
        setData();
        addListeners();
        return view;
    }

    private void setupView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        // One Toast is built here and reused, so several empty pages in a row show the same
        // message rather than new ones.
        toast = Toast.makeText(mActivity, "没有了", Toast.LENGTH_SHORT);
        llRecommend.setOnClickListener(this);
        llSubscription.setOnClickListener(this);
    }

    private void setData() {
        String data;
        // Picks the cache file for the current tab.
        if (typeClicke == 1) {
            data = JsonSD.getJsonFromFile(JsonSD.CATEGORY.REMOMMEND_LIST);
        } else {
            data = JsonSD.getJsonFromFile(JsonSD.CATEGORY.SUBSCRIPTION_LIST);
        }
        // An empty or missing cache leaves list as it was, initially the empty ArrayList.
        if (!TextUtils.isEmpty(data)) {
            RecommendResultBean recommendResultBean = GsonUtil.fromJson(data, RecommendResultBean.class);
            list = recommendResultBean.getResult();
        }
        // The refreshing state is queued with post instead of being set while onCreateView is
        // still building the view.
        mSwipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeToLoadLayout.setRefreshing(true);
            }
        });
        adapter = new RecommendAdapter(mActivity, list, typeClicke);
        mRecyclerView.setAdapter(adapter);
    }

    private void addListeners() {
        adapter.setOnItemClickListener(new RecommendAdapter.OnItemClickListener() {
            @Override
            public void onOnItemClick(View view, int position) {
                // position indexes list, which must stay the list the adapter was last given;
                // onSuccess keeps them in step by calling changeData.
                RecommendItemBean bin = list.get(position);
                int type_alias = bin.getType_alias();
                if (type_alias == 601) { // 文章
                    MobclickAgent.onEvent(mActivity, "12004");
                    Intent intent = new Intent();
                    intent.setClass(mActivity, ArticleDetailActivity.class);
                    intent.putExtra("nid", bin.getNid());
                    intent.putExtra("nick_name", bin.getAuthor().getNickname());
                    intent.putExtra("uid", bin.getAuthor().getUid());
                    intent.putExtra("bg_img", bin.getTitle_img());
                    // The avatar can be null, so the thumbnail is sent only when one exists.
                    intent.putExtra("header_img", bin.getAuthor().getAvatar() != null ? bin.getAuthor().getAvatar().getThumbnail() : null);
                    intent.putExtra("created_date", bin.getCreated());
                    intent.putExtra("title", bin.getTitle());
                    intent.putExtra("typeClicke",typeClicke);
                    startActivity(intent);
                } else if (type_alias == 801 || type_alias == 901) { // 机构详情
                    Intent intent = new Intent();
                    intent.setClass(mActivity, MechanismDetailActivity.class);
                    intent.putExtra("nid", bin.getNid());
                    intent.putExtra("title", bin.getTitle());
                    intent.putExtra("type_alias", type_alias);
                    intent.putExtra("organization_logo", bin.getOrganization_logo());
                    startActivity(intent);
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Direction 1 is downward. An idle list that cannot scroll further down has
                // reached the bottom, so load-more starts, which leads to onLoadMore.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    mSwipeToLoadLayout.setLoadingMore(true);
                }

                // Created lazily on the first scroll. Requests tagged with mActivity are paused
                // while the list moves and resumed when it settles.
                if (mPicasso == null) {
                    mPicasso = Picasso.with(mActivity);
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mPicasso.resumeTag(mActivity);
                } else {
                    mPicasso.pauseTag(mActivity);
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so from a first page of 0 the first load-more
        // asks for page 1. onFail undoes the step.
        page++;
        getData();
    }

    @Override
    public void onRefresh() {
        mRecyclerView.scrollToPosition(0);// 下拉刷新时，都滚动到顶部
        // The new timestamp and page 0 make this a fresh first page that onSuccess will cache and
        // use to replace the list.
        mTime = System.currentTimeMillis();
        page = 0;
        getData();
    }

    private void getData() {
        // A thrown exception is only printed; no callback runs for that request.
        try {
            NetEngine netEngine = NetEngine.getInstance();
            netEngine.getFirtPageList(PBApplication.sApplicationContext,
                    mTime, page, typeClicke, collection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private NetWorkCallBack collection = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            // Indicators are stopped first, whatever the response holds.
            cancelRefreshOrLoad();
            RecommendResultBean recommendResultBean = GsonUtil.fromJson(response, RecommendResultBean.class);
            List<RecommendItemBean> listBeans = recommendResultBean.getResult();
            // An empty later page means there is nothing more: it shows the toast and leaves the
            // list untouched. An empty page 0 falls through and clears the list.
            if (listBeans.size() == 0 && page != 0) {
                toast.show();
            } else {
                // Only first pages are written to the tab's cache file, which setData reads on the
                // next creation.
                if (page == 0) {
                    if (typeClicke == 1) {
                        JsonSD.writeJsonToFile(JsonSD.CATEGORY.REMOMMEND_LIST, response);
                    } else {
                        JsonSD.writeJsonToFile(JsonSD.CATEGORY.SUBSCRIPTION_LIST, response);
                    }
                    list = listBeans;
                } else {
                    list.addAll(listBeans);
                }
                adapter.changeData(list, typeClicke);
            }
        }

        @Override
        public void onFail(String error) {
            // Undoes onLoadMore's increment so the next load-more repeats the failed page. For
            // example, if page 2 fails, page drops to 1 and the next load-more asks for 2 again.
            page--;
            cancelRefreshOrLoad();
        }
    };

    /**
     * Clears whichever of the two swipe indicators is active; called on both success and failure.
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
    public void onClick(View v) {
        if (v.getId() == R.id.llRecommend) {
            // Tapping the tab already shown does nothing. A switch resets to page 0 and reloads,
            // and the old tab's items stay visible until a successful response replaces them.
            if (typeClicke != 1) {
                typeClicke = 1;
                changeViewColorByClick();
                page = 0;
                getData();
            }
        } else if (v.getId() == R.id.llSubscription) {
            // The subscription tab opens only for a logged-in user; otherwise the tap is ignored.
            if (typeClicke != 2 && UserUtils.isUserLogin(mActivity)) {
                typeClicke = 2;
                changeViewColorByClick();
                page = 0;
                getData();
            }
        }
    }

    /**
     * Shows the tab matching typeClicke as active by swapping the text colors and underline
     * backgrounds of the two tabs. Callers must update typeClicke first.
     */
    public void changeViewColorByClick() {
        if (typeClicke == 1) {
            tvRecommend.setTextColor(Color.parseColor("#666666"));
            tvSubscription.setTextColor(Color.parseColor("#cccccc"));
            llRecommendLine.setBackgroundColor(Color.parseColor("#6A61E7"));
            llSubscriptionLine.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            tvRecommend.setTextColor(Color.parseColor("#cccccc"));
            tvSubscription.setTextColor(Color.parseColor("#666666"));
            llRecommendLine.setBackgroundColor(Color.parseColor("#ffffff"));
            llSubscriptionLine.setBackgroundColor(Color.parseColor("#6A61E7"));
        }
    }

    /**
     * For the refresh action it reloads page 0 of the current tab, but only while a user is logged
     * in.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.playplus.pb.action.logout": // 退出登录
                    ((MainActivity)getActivity()).mMain.setChecked(true);
                    break;
                case "com.playplus.pb.action.maintabrecommendfragment.refresh":
                    if (UserUtils.isUserLogin(mActivity)) {
                        page = 0;
                        getData();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels outstanding Picasso requests with the same mActivity tag used for pausing and
        // resuming while scrolling. It then unregisters the receiver registered in onAttach.
        Picasso.with(mActivity).cancelTag(mActivity);
        super.onDestroy();
        mActivity.unregisterReceiver(receiver);
    }
}
