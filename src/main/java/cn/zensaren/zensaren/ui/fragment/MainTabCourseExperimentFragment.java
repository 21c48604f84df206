/*
 * Shows a paged, pull-to-refresh list of course-experiment items and opens the QR code screen when
 * its image or label is tapped. onCreateView wires the views and calls loadData, which shows the
 * last cached response and then puts the swipe layout into its refreshing state. onRefresh and
 * onLoadMore, fired by the swipe layout, both request a page from NetEngine with the shared
 * callback mCallBack. On success the callback filters the items and replaces or extends mList. It
 * then advances mPage according to which indicator was active and saves the raw response as the
 * new cache.
 */
package cn.zensaren.zensaren.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.courseexperiment.CourseExperimentListBean;
import cn.zensaren.zensaren.model.courseexperiment.CourseExperimentListBean.CourseExperimentListItemBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.QRCodeActivity;
import cn.zensaren.zensaren.ui.adapter.MainTabCourseExperimentAdapter;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.JsonSD;
import cn.zensaren.zensaren.view.PicassoOnScrollListener;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainTabCourseExperimentFragment extends Fragment
        implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {

    /**
     * Name of the cache file holding the last successful list response; loadData reads it at
     * start-up and onSuccess overwrites it.
     */
    private static final String COURSE_EXPERIMENT_LIST_PATH = "course_experiment_list_path";
    private SwipeToLoadLayout mSwipeLayout;
    private RecyclerView mRecyclerView;
    private MainTabCourseExperimentAdapter mAdapter;
    /**
     * Page index sent with the next request. onRefresh resets it to 0, a successful refresh sets
     * it to 1, and each successful load-more adds one. So a refresh followed by two load-mores
     * requests pages 0, 1 and 2 and leaves it at 3.
     */
    private int mPage = 0;
    /**
     * Set in onAttach, which runs before onCreateView, so the views, adapter and requests created
     * later can use it.
     */
    private Activity mActivity;
    private TextView mTxtQRCode;
    private ImageView mImgQRCode;
    /**
     * Backing list handed to the adapter; cached items fill it first, a refresh replaces its
     * contents and a load-more appends to them.
     */
    private List<CourseExperimentListItemBean> mList = new ArrayList<>();

    public static MainTabCourseExperimentFragment newInstance() {
        return new MainTabCourseExperimentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_course, container, false);
        mSwipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        mImgQRCode = (ImageView) view.findViewById(R.id.img_qr_code);
        mTxtQRCode = (TextView) view.findViewById(R.id.txt_qr_code);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addOnScrollListener(new PicassoOnScrollListener(mActivity));

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);

        mImgQRCode.setOnClickListener(this);
        mTxtQRCode.setOnClickListener(this);
        loadData();
        return view;
    }

    /**
     * Fills mList from the cache file before any network reply arrives, so the screen is not blank
     * while the first page loads.
     */
    private void loadData() {
        String result = JsonSD.getJsonFromFile(COURSE_EXPERIMENT_LIST_PATH);
        try {
            if (!TextUtils.isEmpty(result)) {
                CourseExperimentListBean bean = GsonUtil.fromJson(result,
                        CourseExperimentListBean.class);
                if (bean != null && bean.course_systems != null
                        && bean.course_systems.size() > 0) {
                    Iterator<CourseExperimentListItemBean> iterator = bean.course_systems.iterator();
                    while (iterator.hasNext()) {
                        CourseExperimentListItemBean itemBean = iterator.next();
                        // Drops null entries and entries whose course_sys_id is not positive, so
                        // ids [3, 0, -1, 7] keep only 3 and 7; removing through the iterator
                        // avoids a ConcurrentModificationException.
                        if (itemBean == null || !(itemBean.course_sys_id > 0)) {
                            iterator.remove();
                        }
                    }
                    mList.addAll(bean.course_systems);
                }
            }
        } catch (Exception e) {

        }

        if (mList != null && mList.size() != 0) {
            // The adapter is created on the first non-empty list and only refreshed afterwards, so
            // the RecyclerView keeps a single adapter instance.
            if (mAdapter == null) {
                mAdapter = new MainTabCourseExperimentAdapter(mActivity, mList);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.refreshValue(mList);
            }
        }

        // Posted so it runs on the UI thread after the layout is attached, which turns on the
        // refresh state once the cached rows are already shown.
        mSwipeLayout.post(new Runnable() {
            @Override public void run() {
                mSwipeLayout.setRefreshing(true);
            }
        });
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Picasso.with(mActivity).cancelTag(mActivity);
    }

    @Override
    public void onRefresh() {
        // A refresh always starts again from page 0.
        mPage = 0;
        NetEngine.getInstance().getCourseList(mActivity, mPage, mCallBack);
    }

    @Override
    public void onLoadMore() {
        // Load-more reuses mPage unchanged; it only advances after a successful reply.
        NetEngine.getInstance().getCourseList(mActivity, mPage, mCallBack);
    }

    NetWorkCallBack mCallBack = new NetWorkCallBack() {
        @Override public void onSuccess(String response) {
            CourseExperimentListBean bean = GsonUtil.fromJson(response,
                    CourseExperimentListBean.class);
            if (bean != null && bean.course_systems != null
                    && bean.course_systems.size() > 0) {
                Iterator<CourseExperimentListItemBean> iterator = bean.course_systems.iterator();
                while (iterator.hasNext()) {
                    CourseExperimentListItemBean itemBean = iterator.next();
                    if (itemBean == null || !(itemBean.course_sys_id > 0)) {
                        iterator.remove();
                    }
                }
                // Read before the refresh state is cleared further down: a refresh replaces the
                // old rows, while a load-more keeps them and appends.
                if (mSwipeLayout.isRefreshing()) {
                    mList.clear();
                }
                mList.addAll(bean.course_systems);
            }

            if (mList != null && mList.size() != 0) {
                if (mAdapter == null) {
                    mAdapter = new MainTabCourseExperimentAdapter(mActivity, mList);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.refreshValue(mList);
                }
            }

            // After a refresh has fetched page 0, the next load-more must ask for page 1.
            if (mSwipeLayout.isRefreshing()) {
                mPage = 1;
                mSwipeLayout.setRefreshing(false);
            }
            if (mSwipeLayout.isLoadingMore()) {
                mPage++;
                mSwipeLayout.setLoadingMore(false);
            }

            // Every successful response is written here, whichever page it came from and even if
            // all its items were filtered out.
            JsonSD.writeJsonToFile(COURSE_EXPERIMENT_LIST_PATH, response);
        }

        // Stops both indicators and leaves mPage untouched, so a retry asks for the same page; an
        // adapter is still attached, even over an empty list.
        @Override public void onFail(String error) {
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setLoadingMore(false);
            if (mAdapter == null) {
                mAdapter = new MainTabCourseExperimentAdapter(mActivity, mList);
                mRecyclerView.setAdapter(mAdapter);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The QR image and its text label lead to the same screen.
        switch (v.getId()) {
            case R.id.img_qr_code:
            case R.id.txt_qr_code:
                Intent qrIntent = new Intent(mActivity, QRCodeActivity.class);
                startActivity(qrIntent);
                break;
        }
    }
}
