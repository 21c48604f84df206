/*
 * Runs a search screen that starts with a panel of suggested filter terms and swaps to a paged
 * result list while the user types. Each text change sends a search request through NetEngine.
 * Replies come back through the search, searchMore and filter callbacks, which share mPage,
 * keyword and the lazily made SearchAdapter. latestOnly and mSearchSeq make sure only the reply to
 * the newest first-page request is shown. A broadcast receiver is registered in onResume and
 * unregistered in onPause, and it shows a share popup from MainActivity.
 */
package cn.zensaren.zensaren.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.home.BannerBean;
import cn.zensaren.zensaren.model.search.SearchChannelBean;
import cn.zensaren.zensaren.model.search.SearchFilterBean;
import cn.zensaren.zensaren.model.home.ListBean;
import cn.zensaren.zensaren.model.search.SearchWithChannelBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.adapter.SearchAdapter;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.NetUtils;
import cn.zensaren.zensaren.utils.StartActivityUtils;
import cn.zensaren.zensaren.view.FlowLayout;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * One object handles view clicks, video taps from the adapter, and the swipe layout's refresh and
 * load-more events.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, SearchAdapter.VideoCallback,
        OnLoadMoreListener, OnRefreshListener {
    @InjectView(R.id.et_search)
    EditText etSearch;
    @InjectView(R.id.iv_search_clear)
    ImageView ivClear;
    @InjectView(R.id.tv_search_cancel)
    TextView tvCancel;
    @InjectView(R.id.swipe_target)
    RecyclerView mRecycler;
    @InjectView(R.id.sv_search_list)
    ScrollView mScrollView;
    @InjectView(R.id.ll_search_filter)
    LinearLayout mLinearLayout;
    @InjectView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeLayout;

    private SearchAdapter searchAdapter;
    private Toast toast;
    private String keyword;
    private InputMethodManager imm;
    /**
     * Zero-based page of the current keyword's results; new text and refresh reset it to 0, and
     * load-more raises it.
     */
    private int mPage = 0;
    /** Number of the latest search request; replies to older requests are ignored. */
    private int mSearchSeq = 0;
    /**
     * A new instance is made on every resume; this field holds the one that onPause unregisters.
     */
    public MyShowShareInfoBroadcastReceiver myShowShareInfoBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Views must be bound before setupView and addListeners use them.
        ButterKnife.inject(this);
        setupView();
        setData();
        addListeners();
    }

    /**
     * 初始化控件
     */
    private void setupView() {
        ivClear.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        etSearch.requestFocus();//弹出键盘
        // Kept for hiding the keyboard from the editor action and from the cancel button.
        imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);
        toast = Toast.makeText(this, "没有了", Toast.LENGTH_SHORT);
    }

    /**
     * 设置data
     */
    private void setData() {
        try {
            // The dialog is closed by either branch of the filter callback.
            showProgressDialog();
            NetEngine netEngine = NetEngine.getInstance();
            netEngine.getSearchFilter(filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加监听事件
     */
    private void addListeners() {
        // 监听文本框
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored so refresh and load-more later query the same text that is shown.
                keyword = s.toString();
                if (TextUtils.isEmpty(s)) {
                    // Raising the sequence makes any pending search reply stale, so a late result
                    // list cannot replace the filter panel after the box is cleared.
                    mSearchSeq++;
                    ivClear.setVisibility(View.INVISIBLE);
                    mScrollView.setVisibility(View.VISIBLE);
                    mRecycler.setVisibility(View.GONE);
                    mSwipeLayout.setVisibility(View.GONE);
                    // The adapter is made by whichever of this branch or the search callbacks runs
                    // first.
                    if (searchAdapter == null) {
                        searchAdapter = new SearchAdapter(SearchActivity.this, SearchActivity.this);
                        mRecycler.setAdapter(searchAdapter);
                    }
                    searchAdapter.setEmpty();
                } else {
                    // A changed keyword restarts paging from the first page.
                    mPage = 0;
                    ivClear.setVisibility(View.VISIBLE);
                    searchAutoComplete(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 监听键盘搜索
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the keyboard's search action and a hardware Enter only hide the keyboard,
                // because results already follow each text change. Returning true marks the action
                // as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //隐藏键盘
                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 自动完成 搜索中
     */
    private void searchAutoComplete(CharSequence s) {
        try {
            // Without a network no request is sent, so the sequence is not raised and an earlier
            // pending reply can still be shown.
            if (NetUtils.isNetworkAvailable(this)) {
                NetEngine netEngine = NetEngine.getInstance();
                // Wrapping search in latestOnly passes on only the reply to the newest request.
                netEngine.getSearchList(this, keyword, mPage, latestOnly(search));
            } else {
                toast("当前网络不可用", Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 清空编辑框
            case R.id.iv_search_clear:
                // Clearing the text fires onTextChanged with an empty value, which restores the
                // filter panel.
                etSearch.setText("");
                break;
            // 点击取消按钮
            case R.id.tv_search_cancel:
                // The keyboard is hidden before the activity finishes.
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Gives each request a number and forwards its reply only if no newer request was made since.
     * For example, typing "a" then "ab" gives sequence 1 then 2; if the reply for "a" arrives
     * last, 1 != 2 and it is dropped.
     */
    private NetWorkCallBack latestOnly(final NetWorkCallBack target) {
        // Pre-increment makes this request the latest at once, before its reply can arrive.
        final int seq = ++mSearchSeq;
        return new NetWorkCallBack() {

            @Override
            public void onSuccess(String response) {
                if (seq == mSearchSeq) target.onSuccess(response);
            }

            @Override
            public void onFail(String error) {
                if (seq == mSearchSeq) target.onFail(error);
            }
        };
    }

    /**
     * 获得搜索列表
     */
    NetWorkCallBack search = new NetWorkCallBack() {

        @Override
        public void onSuccess(String response) {
            // This callback serves both the first search and pull-to-refresh, so both indicators
            // are stopped.
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setLoadingMore(false);
            SearchWithChannelBean bean = GsonUtil.fromJson(response, SearchWithChannelBean.class);
            SearchChannelBean searchCategoryBean = null;
            if (searchAdapter == null) {
                searchAdapter = new SearchAdapter(SearchActivity.this, SearchActivity.this);
                mRecycler.setAdapter(searchAdapter);
            }
            if (bean.channel_list != null)
                searchCategoryBean = bean.channel_list;
            // When the reply has no channel list, the adapter gets no channels and a more-count of
            // 0.
            if (searchCategoryBean != null) {
                searchAdapter.setData(keyword, searchCategoryBean.channels, bean.contents, searchCategoryBean.channel_display_more);
            } else {
                searchAdapter.setData(keyword, null, bean.contents, 0);
            }
            // Results replace the filter panel.
            mScrollView.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
            mSwipeLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFail(String error) {
            // The list area is shown even on failure, keeping whatever the adapter already holds.
            mScrollView.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
            mSwipeLayout.setVisibility(View.VISIBLE);
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setLoadingMore(false);
            if (searchAdapter == null) {
                searchAdapter = new SearchAdapter(SearchActivity.this, SearchActivity.this);
                mRecycler.setAdapter(searchAdapter);
            }
        }
    };

    /**
     * 获得更多搜索列表
     */
    NetWorkCallBack searchMore = new NetWorkCallBack() {

        @Override
        public void onSuccess(String response) {
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setLoadingMore(false);
            SearchWithChannelBean bean = GsonUtil.fromJson(response, SearchWithChannelBean.class);
            // New contents are appended to the current list; this relies on the adapter made when
            // an earlier search reply was handled.
            searchAdapter.addData(bean.contents);
        }

        @Override
        public void onFail(String error) {
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setLoadingMore(false);
            // Rolls back the page raised in onLoadMore. For example, if loading page 2 fails,
            // mPage returns to 1, and the next load-more asks for page 2 again.
            mPage--;
        }
    };

    /**
     * 获得搜索首页筛选数据
     */
    NetWorkCallBack filter = new NetWorkCallBack() {

        @Override
        public void onSuccess(String response) {
            dismissProgressDialog();
            mScrollView.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.GONE);
            SearchFilterBean filterBean = GsonUtil.fromJson(response, SearchFilterBean.class);
            // Only groups with style 1 are drawn, and the loop stops after the first one, so at
            // most one group is added to mLinearLayout.
            for (int i = 0; i < filterBean.getSearch_filter().size(); i++) {
                final SearchFilterBean.SearchFilter searchFilter = filterBean.getSearch_filter().get(i);
                if (searchFilter.getStyle() == 1) {
                    View view = View.inflate(SearchActivity.this, R.layout.item_search_filter_style_1, null);
                    TextView tvTitle = (TextView) view.findViewById(R.id.tv_item_search_filter_style_1_title);
                    tvTitle.setText(searchFilter.getTitle());
                    FlowLayout mFlowLayout = (FlowLayout) view.findViewById(R.id.fl_item_search_filter_style_1);
                    mFlowLayout.setFillLine(false);
                    // The spacing values are scaled by PBApplication.sDensity; with a value of
                    // 2.0, 15 becomes 30 and 12 becomes 24.
                    int padding = (int) (15 * PBApplication.sDensity);
                    mFlowLayout.setPadding(padding, padding, padding, padding);
                    mFlowLayout.setHorizontalSpacing(padding);
                    mFlowLayout.setVerticalSpacing((int) (12 * PBApplication.sDensity));
                    Resources resources = getResources();
                    // Each data value becomes a tappable chip in the flow layout.
                    for (int j = 0; j < searchFilter.getData().size(); j++) {
                        final SearchFilterBean.Data data = searchFilter.getData().get(j);
                        final TextView tv = new TextView(SearchActivity.this);
                        tv.setBackgroundResource(R.drawable.search_filter_item_background);
                        String text = data.getValue();
                        tv.setText(text);
                        tv.setTextColor(resources.getColor(R.color.color7));
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                        tv.setGravity(Gravity.CENTER);
                        tv.setPadding((int) (10 * PBApplication.sDensity), (int) (8 * PBApplication.sDensity), (int) (10 * PBApplication.sDensity), (int) (8 * PBApplication.sDensity));
                        tv.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Records an analytics event, then puts the value in the search
                                // box. The text watcher then starts a search, and the selection
                                // moves the cursor to the end of the text.
                                MobclickAgent.onEvent(SearchActivity.this, "13003");
                                etSearch.setText(data.getValue());
                                etSearch.setSelection(data.getValue().length());
                            }
                        });
                        mFlowLayout.addView(tv);
                    }
                    mLinearLayout.addView(view);
                    break;
                }
            }
        }

        @Override
        public void onFail(String error) {
            // On failure the panel stays hidden and only the progress dialog is closed.
            mScrollView.setVisibility(View.GONE);
            dismissProgressDialog();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Registration here is paired with unregistration in onPause, so the receiver only listens
        // while this screen is in the foreground.
        MyRegisterBroadcastReceiver();
        getShareInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        unMyRegisterBroadcastReceiver();
    }

    @Override
    public void videoClick(ListBean bean) {
        // Copies the item's nid and type alias into a BannerBean marked with Constants.SEARCH as
        // its origin, then hands it to StartActivityUtils.
        BannerBean bannerBean = new BannerBean();
        bannerBean.setNid(bean.getNid());
        bannerBean.setType_alias(bean.getType_alias());
        bannerBean.mFrom= Constants.SEARCH;
        StartActivityUtils.startActivity(this, bannerBean);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // The page is raised before the request and lowered again if there is no network or the
        // request fails.
        mPage++;
        try {
            if (NetUtils.isNetworkAvailable(this)) {
                NetEngine netEngine = NetEngine.getInstance();
                // The reply goes straight to searchMore, which appends to the list.
                netEngine.getSearchList(this, keyword, mPage, searchMore);
            } else {
                mPage--;
                mSwipeLayout.setLoadingMore(false);
                toast(getResources().getString(R.string.common_net_error), Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Refresh reloads the first page for the current keyword and replaces the list through the
        // same latestOnly path as typing.
        mPage = 0;
        try {
            if (NetUtils.isNetworkAvailable(this)) {
                NetEngine netEngine = NetEngine.getInstance();
                netEngine.getSearchList(this, keyword, mPage, latestOnly(search));
            } else {
                // Without a network the refresh indicator is stopped here, because no callback
                // will stop it.
                mSwipeLayout.setRefreshing(false);
                toast(getResources().getString(R.string.common_net_error), Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册分享信息广播接收者
     */
    public void MyRegisterBroadcastReceiver(){

        myShowShareInfoBroadcastReceiver = new MyShowShareInfoBroadcastReceiver();
        //注册广播接收者
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SHOW_SHARE_INFO);
        registerReceiver(myShowShareInfoBroadcastReceiver, filter);
    }

    /**
     * 注销分享信息广播接收者
     */
    public void unMyRegisterBroadcastReceiver(){
        //取消注册广播接收者
        unregisterReceiver(myShowShareInfoBroadcastReceiver);
    }

    /**
     * 监听分享信息广播
     */
    public class MyShowShareInfoBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // For the share action, it shows MainActivity's share popup over this activity using
            // its stored popup info. It then posts message 11 to MainActivity's
            // handlerPopUpShareInfo after delayPopUpCloseTime.
            if(action.equals(ACTION_SHOW_SHARE_INFO)){
                MainActivity.mainActivity.showPopUpShareInfoDialog(SearchActivity.this,
                        MainActivity.mainActivity.sharePopUpInfoBean);

                MainActivity.mainActivity.handlerPopUpShareInfo.sendEmptyMessageDelayed(
                        11, MainActivity.mainActivity.delayPopUpCloseTime);
            }
        }
    }
}
