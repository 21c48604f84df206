/*
 * Shows one category as two swipeable tabs, newest and most popular, each a CategoryTabFragment
 * for the category id passed in the starting intent, plus an age filter in a drop-down popup. The
 * filter options come from the network or a cached JSON file, chosen by a stored preference; the
 * result is parsed, its age condition extracted and an all-ages entry appended before the popup's
 * adapter refreshes. Picking an option updates the label, closes the popup and passes the option's
 * key to every tab. A dim layer fades in while the popup is open and out when it closes.
 */
package cn.zensaren.zensaren.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.FilterBean;
import cn.zensaren.zensaren.model.categories.CategoriesTermBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.adapter.FilterItemTabAdapter;
import cn.zensaren.zensaren.ui.fragment.CategoryTabFragment;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.JsonSD;
import cn.zensaren.zensaren.view.PagerSlidingTabStrip;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类二级页面
 */
public class CategoryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller passes the Parcelable CategoriesTermBean read in
     * setData.
     */
    public static final String CATEGORY_TERM = "category_term";

    //返回按钮
    @InjectView(R.id.iv_category_back)
    ImageView ivBack;
    //标题
    @InjectView(R.id.tv_category_title)
    TextView tvTitle;
    //年龄筛选按钮
    @InjectView(R.id.tv_category_age)
    TextView tvAge;
    //tab指示
    @InjectView(R.id.pager_category_tabs)
    PagerSlidingTabStrip tabs;
    //pager背景
    @InjectView(R.id.pager_category_background)
    View pagerBackground;
    //pager
    @InjectView(R.id.pager_category)
    ViewPager pager;

    /**
     * Category from the intent; when null, the title stays as laid out and no tabs are created.
     */
    private CategoriesTermBean bean;
    //tab数据源
    private List<CategoryTabFragment> mFragmentList = new ArrayList<CategoryTabFragment>();

    //popupWindow
    private PopupWindow popupWindow;
    private FilterItemTabAdapter adapter;
    //年龄筛选数据源
    private List<FilterBean.DataBean> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // Injection must follow setContentView so the views exist, and setData must run before
        // setupView, which reads bean.
        ButterKnife.inject(this);
        setData();
        setupView();
        addListeners();
    }

    //获取分类信息
    private void setData() {
        bean = getIntent().getParcelableExtra(CATEGORY_TERM);
    }

    //初始化View
    private void setupView() {
        ivBack.setOnClickListener(this);
        tvAge.setOnClickListener(this);
        initPopWindow();
        if (bean != null) {
            tvTitle.setText(bean.getName());
            // Fragment order matches MyPagerAdapter's titles by index: "new" under the first
            // title, "hot" under the second.
            mFragmentList.add(CategoryTabFragment.newInstance("new", bean.getTid()));
            mFragmentList.add(CategoryTabFragment.newInstance("hot", bean.getTid()));
        }
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        tabs.setViewPager(pager);
        tabs.setShouldExpand(true);
    }

    private void initPopWindow() {
        View popView = View.inflate(this, R.layout.view_age_popupwindow, null);
        ListView lvList = (ListView) popView.findViewById(R.id.lv_age_popupwindow);
        // list may still be unset here; refreshData fills the adapter later through
        // changeData.
        adapter = new FilterItemTabAdapter(this, list);
        lvList.setAdapter(adapter);
        popupWindow = new PopupWindow(popView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), ""));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, including the one in onItemClick, so the dim layer
                // fades out whenever the popup closes.
                dismissBackground();
            }
        });
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly because the adapter was handed this same list
                // through changeData.
                tvAge.setText(list.get(position).getValue());
                popupWindow.dismiss();
                for (int i = 0; i < mFragmentList.size(); i++) {
                    // Every tab gets the chosen key; for example the appended all-ages entry
                    // passes "0-99".
                    mFragmentList.get(i).changeAge(list.get(position).getKey());
                }
            }
        });
        // Options load last, after the adapter exists, because refreshData writes into it and may
        // run right away via loadLocalData.
        initAgeData();
    }

    /**
     * Fades the dim layer out over 100 ms and sets it GONE only when the fade ends, so it stops
     * covering the pager.
     */
    private void dismissBackground() {
        pagerBackground.animate()
                .alpha(0.0f)
                .setDuration(100)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        pagerBackground.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 初始化年龄数据
     */
    private void initAgeData() {
        SharedPreferences preferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        // The flag defaults to true, so without a stored value the options are fetched from the
        // network; otherwise the cached file is tried first.
        boolean isUP = preferences.getBoolean("isUpdate", true);
        if (isUP) {
            NetEngine netEngine = NetEngine.getInstance();
            netEngine.getFilterList(filter);
        } else {
            loadLocalData();
        }
    }

    /**
     * 加载本地数据
     */
    private void loadLocalData() {

        String data = JsonSD.getJsonFromFile(JsonSD.CATEGORY.FILTER_LIST);
        // An empty or missing cache falls back to the network request.
        if (TextUtils.isEmpty(data)) {
            NetEngine netEngine = NetEngine.getInstance();
            netEngine.getFilterList(filter);
        } else {
            refreshData(data);
        }

    }

    private NetWorkCallBack filter = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            // The raw response is cached before parsing so loadLocalData and onFail can reuse it
            // later.
            JsonSD.writeJsonToFile(JsonSD.CATEGORY.FILTER_LIST, response);
            refreshData(response);
        }

        @Override
        public void onFail(String error) {
            // On failure the cached copy is used if present; with no cache nothing changes and the
            // popup keeps its current entries.
            String data = JsonSD.getJsonFromFile(JsonSD.CATEGORY.FILTER_LIST);
            if (!TextUtils.isEmpty(data)) {
                refreshData(data);
            }
        }
    };

    /**
     * 刷新数据
     *
     * @param response 数据源
     */
    private void refreshData(String response) {
        FilterBean filterBean = GsonUtil.fromJson(response, FilterBean.class);
        // Keeps the data of the condition keyed "age"; the loop does not stop early, so if several
        // match, the last one wins.
        for (int i = 0; i < filterBean.getFilter_conditions().size(); i++) {
            if (filterBean.getFilter_conditions().get(i).getKey().equals("age")) {
                list = filterBean.getFilter_conditions().get(i).getData();

            }
        }
        FilterBean.DataBean dataBean = new FilterBean.DataBean();
        dataBean.setValue("全部");
        dataBean.setKey("0-99");
        // Appends the all-ages option to the very list the parsed bean holds; for example three
        // age options give four rows, the last labelled 全部 with key "0-99".
        list.add(dataBean);
        adapter.changeData(list);
    }

    private void addListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_category_back:
                finish();
                break;
            case R.id.tv_category_age:
                // The dim layer is made visible at full transparency, then faded in over 100 ms.
                pagerBackground.setVisibility(View.VISIBLE);
                pagerBackground.setAlpha(0.0f);
                // setListener(null) clears the listener left by dismissBackground;
                // ViewPropertyAnimator keeps a listener between animations, so otherwise the end
                // of this fade-in would set the layer GONE again.
                pagerBackground.animate()
                        .alpha(1.0f)
                        .setDuration(100)
                        .setListener(null);
                popupWindow.showAsDropDown(tvAge, 0, 0, Gravity.BOTTOM);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {
        String[] title = {"最新", "最热"};

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Zero pages when bean was null, otherwise two.
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {

            // With an empty list getCount is zero, so the pager has no position to ask for here.
            return (mFragmentList == null || mFragmentList.size() <= 0) ? null
                    : mFragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // title has two entries, matching the at most two fragments getCount allows.
            return title[position];
        }
    }
}
