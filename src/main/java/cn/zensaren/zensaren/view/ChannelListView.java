/*
 * Drives an album list screen inside an existing layout. It binds the close button, title,
 * progress bar, pull-to-refresh layout and vertical RecyclerView found in the given view, and
 * feeds a ChannelListAdapter from the shared mList. One constructor loads albums over the network
 * for a category id: getData and onRefresh both send their results to mCallBack. The other
 * constructor copies already-fetched discovery items into the list and turns refresh off. Tapping
 * an album or the favourites entry updates the selection held in mAId, pushes it to the adapter
 * and opens AlbumDetailActivity.
 */
package cn.zensaren.zensaren.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.categories.CategoriesAlbumItemBean;
import cn.zensaren.zensaren.model.categories.CategoriesAlbumResultBean;
import cn.zensaren.zensaren.model.discovery.DiscoverItemBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.AlbumDetailActivity;
import cn.zensaren.zensaren.ui.adapter.ChannelListAdapter;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.UserUtils;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑专题列表
 */
public class ChannelListView implements
        View.OnClickListener, OnRefreshListener,
        OnLoadMoreListener, ChannelListAdapter.AlbumListOnItemListener, ChannelListAdapter.AlbumFavListener {
    private Context mContext;
    private CategoriesAlbumViewListener mListener;
    private int mTid;
    private int mFrom;

    private ImageView mImgClose;
    private RecyclerView mRecyclerView;
    private SwipeToLoadLayout mSwipeLayout;
    private TextView mTxtTitle;
    private ProgressBar mProgressBar;

    private ChannelListAdapter mAdapter;
    private View mView;

    /**
     * One list instance shared with the adapter; every update changes it in place and then calls
     * notifyData.
     */
    private List<CategoriesAlbumItemBean> mList = new ArrayList<>();
    /**
     * Page number sent with each request; after any successful response it ends at 1, because
     * onSuccess resets it to 0 and then increments it.
     */
    private int mPage = 0;
    private int mPageSize = 20;
    private String mCategoryName;
    /**
     * Favourite count from the last response; it is -1 until data arrives, and onFav will not open
     * favourites while it is 0 or less.
     */
    private int mFav = -1;
    /**
     * Id of the highlighted album: -1 for none, or Constants.FAV_AID once favourites were opened.
     */
    private int mAId = -1;
    public String fromType;
    /**
     * True only for loads started by getData, which scroll to the selected album; pull-to-refresh
     * clears it so the list keeps its position.
     */
    private boolean mIsFirstData = true;

    /**
     * Network-backed variant: tid picks the category that getData and onRefresh request.
     */
    public ChannelListView(Context context, View v, int tid, int from, String categoryName,
                           CategoriesAlbumViewListener listener, String fType) {
        fromType = fType;
        mContext = context;
        mTid = tid;
        mFrom = from;
        mCategoryName = categoryName;
        mListener = listener;

        mImgClose = (ImageView) v.findViewById(R.id.img_close);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.swipe_target);
        mSwipeLayout = (SwipeToLoadLayout) v.findViewById(R.id.swipeToLoadLayout);
        mTxtTitle = (TextView) v.findViewById(R.id.txt_title);
        mProgressBar = (ProgressBar) v.findViewById(R.id.progress_loading);

        mImgClose.setOnClickListener(this);

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new PicassoOnScrollListener(mContext));

        mSwipeLayout.setOnRefreshListener(this);

        setTitle(mCategoryName);

        // The adapter gets mAId as it is now, which is -1; an id set later through setAId reaches
        // the adapter at the next notifyData.
        mAdapter = new ChannelListAdapter(mContext, -1, mList, this, this, mAId, fromType);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Static variant: the albums come from discovery items and mTid stays 0, so refresh is
     * switched off and only the given albums are shown.
     */
    public ChannelListView(Context context, View v, List<DiscoverItemBean.ItemInfo> list, int from,
                           String categoryName, CategoriesAlbumViewListener listener, String fType) {
        fromType = fType;
        mContext = context;
        mFrom = from;
        mCategoryName = categoryName;
        mListener = listener;

        mImgClose = (ImageView) v.findViewById(R.id.img_close);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.swipe_target);
        mSwipeLayout = (SwipeToLoadLayout) v.findViewById(R.id.swipeToLoadLayout);
        mSwipeLayout.setRefreshEnabled(false);
        mTxtTitle = (TextView) v.findViewById(R.id.txt_title);
        mProgressBar = (ProgressBar) v.findViewById(R.id.progress_loading);

        mImgClose.setOnClickListener(this);

        // Each discovery item is copied field by field into a new CategoriesAlbumItemBean; a null
        // or empty list leaves the list empty.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                CategoriesAlbumItemBean bean = new CategoriesAlbumItemBean();
                DiscoverItemBean.ItemInfo albumInfo = list.get(i);
                bean.album_id = albumInfo.album_id;
                bean.album_cover = albumInfo.album_cover;
                bean.album_title_cn = albumInfo.album_title_cn;
                bean.album_title_en = albumInfo.album_title_en;
                bean.album_desc = albumInfo.album_desc;
                bean.album_video_count = albumInfo.album_video_count;
                mList.add(bean);
            }
        }

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new PicassoOnScrollListener(mContext));

        setTitle(mCategoryName);

        mAdapter = new ChannelListAdapter(mContext, -1, mList, this, this, mAId, fromType);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title) && mTxtTitle != null) {
            mTxtTitle.setText(title);
        }
    }

    /**
     * Only stores the id; it takes effect when the next response or tap calls notifyData, which
     * marks the matching album as selected.
     */
    public void setAId(int aId) {
        this.mAId = aId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                mListener.close();
                break;

            default:
                break;
        }
    }

    public void getData() {
        mIsFirstData = true;
        mPage = 0;
        mProgressBar.setVisibility(View.VISIBLE);
        // The request is queued on the swipe layout's message queue instead of being sent at once,
        // so it runs after the current UI work.
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                NetEngine.getInstance().getCategoriesAlbumList(mContext, mTid, mPage, mCallBack);
            }
        });
    }

    /**
     * Shared by getData and onRefresh; every success replaces the whole list rather than appending
     * a page.
     */
    NetWorkCallBack mCallBack = new NetWorkCallBack() {
        @Override
        public void onSuccess(String result) {
            mProgressBar.setVisibility(View.GONE);
            mList.clear();
            mPage = 0;

            mSwipeLayout.setLoadingMore(false);
            mSwipeLayout.setRefreshing(false);
            mPage++;

            CategoriesAlbumResultBean mResultBean = GsonUtil.fromJson(result, CategoriesAlbumResultBean.class);
            mFav = mResultBean.fav_count;
            // An empty album_list still clears the previous items, and a no-more toast is shown.
            if (mResultBean.album_list.size() > 0) {
                mList.addAll(mResultBean.album_list);
            } else {
                Toast.makeText(mContext, R.string.common_no_more, Toast.LENGTH_LONG).show();
            }
            // Finds the selected album and scrolls to its index plus one: a match at index 2 gives
            // position 3, and no match leaves position 0, the top.
            int position = 0;
            for (int i = 0; i < mList.size(); i++) {
                if (mAId == mList.get(i).album_id) {
                    mList.get(i).mIsSelected = true;
                    position = i + 0x01;
                    break;
                }
            }

            mAdapter.notifyData(mFav, mList, mAId);
            if (mIsFirstData)
            mRecyclerView.smoothScrollToPosition(position);
        }

        @Override
        public void onFail(String error) {
            mProgressBar.setVisibility(View.GONE);
            mSwipeLayout.setLoadingMore(false);
            mSwipeLayout.setRefreshing(false);
            // On failure the current list and adapter stay as they are; a new adapter is created
            // only if none exists.
            if (mAdapter == null) {
                mAdapter = new ChannelListAdapter(mContext, mFav, mList, ChannelListView.this, ChannelListView.this, mAId, fromType);
                mRecyclerView.setAdapter(mAdapter);
            }
        }
    };

    @Override
    public void onRefresh() {
        // Marks this load as a refresh so onSuccess does not scroll to the selected album.
        mIsFirstData = false;
        mSwipeLayout.setRefreshing(true);
        mPage = 0;
        NetEngine.getInstance().getCategoriesAlbumList(mContext, mTid, mPage, mCallBack);
    }

    @Override
    public void onLoadMore() {
    }

    public interface CategoriesAlbumViewListener {
        void close();
    }

    /**
     * Selects only the tapped album by id and clears every other flag, then opens its detail
     * screen with both titles, the album id, the category id and the origin.
     */
    @Override
    public void onItem(CategoriesAlbumItemBean bean) {
        for (int i = 0; i < mList.size(); i++) {
            CategoriesAlbumItemBean item = mList.get(i);
            if (item.album_id != bean.album_id) {
                item.mIsSelected = false;
            } else {
                item.mIsSelected = true;
            }
        }
        mAId = bean.album_id;
        mAdapter.notifyData(mFav, mList, mAId);

        Intent detailIntent = new Intent(mContext, AlbumDetailActivity.class);
        detailIntent.putExtra("name", bean.album_title_en);
        detailIntent.putExtra("cn_name", bean.album_title_cn);
        detailIntent.putExtra("aid", mAId);
        detailIntent.putExtra("tid", mTid);
        detailIntent.putExtra("detail_from", mFrom);
        if (mFrom == Constants.DISCOVERY_MORE) {
        }
        mContext.startActivity(detailIntent);
    }

    /**
     * Acts only for logged-in users: it clears every album selection, sets mAId to the favourites
     * id and opens the detail screen without titles.
     */
    @Override
    public void onFav() {
        if (UserUtils.isUserLogin(mContext)) {
            if (mFav <= 0) {
                Toast.makeText(mContext, R.string.has_no_collect, Toast.LENGTH_LONG).show();
                return;
            }
            for (int i = 0; i < mList.size(); i++) {
                CategoriesAlbumItemBean item = mList.get(i);
                item.mIsSelected = false;
            }
            mAId = Constants.FAV_AID;
            mAdapter.notifyData(mFav, mList, mAId);

            Intent detailIntent = new Intent(mContext, AlbumDetailActivity.class);

            detailIntent.putExtra("aid", mAId);
            detailIntent.putExtra("tid", mTid);
            detailIntent.putExtra("detail_from", mFrom);
            if (mFrom == Constants.DISCOVERY_MORE) {
            }
            mContext.startActivity(detailIntent);
        }
    }
}
