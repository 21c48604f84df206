/*
 * Shows the goods stored by GoodListBeanDaoHelper through a PlazaAdapter inside a pull-to-refresh
 * layout, with a search icon that opens SearchActivity. onCreateView binds the views and calls
 * loadData, which builds a fresh adapter from getAllData. onResume and deletes instead push the
 * re-read data into the existing adapter through refreshData. A long press on a row opens
 * ShowDeleteDialogFragment, whose positive button deletes that course id and reloads the list.
 * loadData calls methods on the views directly, so they must be injected first.
 */
package cn.zensaren.zensaren.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.db.GoodListBeanDaoHelper;
import cn.zensaren.zensaren.ui.SearchActivity;
import cn.zensaren.zensaren.ui.adapter.PlazaAdapter;
import cn.zensaren.zensaren.view.swipeRefreshLayout.SwipeRefreshLayout;

import com.umeng.analytics.MobclickAgent;

public class MainTabPlazaFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = MainTabPlazaFragment.class.getSimpleName();

    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @InjectView(R.id.iv_main_plaza_search)
    ImageView ivSearch;

    LinearLayoutManager mLayoutManager;
    PlazaAdapter mAdapter;
    /**
     * A new dialog replaces this one on every long press.
     */
    ShowDeleteDialogFragment mShowDeleteDialogFragment;

    public MainTabPlazaFragment() {
    }

    public static MainTabPlazaFragment newInstance() {
        return new MainTabPlazaFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plaza, container, false);
        // Must run before any use of the annotated fields, which stay null until they are
        // injected.
        ButterKnife.inject(this, view);

        ivSearch.setOnClickListener(this);

        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mSwipeRefreshLayout.setOnRefreshListener(onRefreshListener);
        mSwipeRefreshLayout.setTopColor(R.color.refresh_color_01,
                R.color.refresh_color_02,
                R.color.refresh_color_02,
                R.color.refresh_color_01);
        mSwipeRefreshLayout.setBottomColor(R.color.color_transparent,
                R.color.color_transparent,
                R.color.color_transparent,
                R.color.color_transparent);
        mSwipeRefreshLayout.setMode(SwipeRefreshLayout.Mode.PULL_FROM_START);
        mSwipeRefreshLayout.setLoadNoFull(true);

        // Builds the adapter only after the RecyclerView and the refresh layout are configured.
        loadData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the database each time the fragment resumes, so the list matches the stored
        // data whenever the screen returns.
        refreshList();
        MobclickAgent.onPageStart("MainTabPlazaFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainTabPlazaFragment");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_main_plaza_search:
                MobclickAgent.onEvent(getActivity(), "4004");
                Intent search = new Intent(getActivity(), SearchActivity.class);
                startActivity(search);
                break;
        }
    }

    /**
     * 刷新列表
     */
    public void refreshList() {
        // Does nothing before onCreateView has injected the views and loadData has created the
        // adapter.
        if (mSwipeRefreshLayout != null && mAdapter != null) {
            // The spinner is switched on and off within this one call, because getAllData returns
            // its list directly.
            mSwipeRefreshLayout.setRefreshing(true);
            if (mAdapter != null) {
                mAdapter.refreshData(GoodListBeanDaoHelper.getInstance().getAllData());
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    public void loadData() {
        // Each call creates a new adapter and a new long-press listener, so pull-to-refresh
        // replaces the adapter instead of updating it.
        mAdapter = new PlazaAdapter(getActivity(), GoodListBeanDaoHelper.getInstance().getAllData(), new PlazaAdapter.GoodListLongClickListener() {
            @Override
            public boolean onLongClick(final long course_id) {
                mShowDeleteDialogFragment = ShowDeleteDialogFragment.newInstance();
                mShowDeleteDialogFragment.setAlertDialogClickListener(new ShowDeleteDialogFragment.AlertDialogClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        delGood(course_id);
                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                });
                // Shown through the child fragment manager with the tag del_comic. Returning true
                // consumes the long press.
                mShowDeleteDialogFragment.show(getChildFragmentManager().beginTransaction(), "del_comic");
                return true;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Deletes by course id and then re-reads every row, so the adapter gets the list without that
     * entry.
     */
    private void delGood(long course_id) {
        GoodListBeanDaoHelper.getInstance().deleteData(course_id);
        mAdapter.refreshData(GoodListBeanDaoHelper.getInstance().getAllData());
    }

    /**
     * 手势刷新监听*
     */
    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            loadData();
        }
    };
}
