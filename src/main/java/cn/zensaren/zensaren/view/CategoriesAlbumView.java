/*
 * Drives a panel that lists the albums of one category, fetched through NetEngine for the type id
 * given at construction. getData or a pull-to-refresh asks for page 0, and the shared callback
 * replaces the list, stores the favourites count, marks the album whose id matches mAId and
 * refreshes the adapter. Tapping an album or the favourites entry updates the selection, opens
 * AlbumDetailActivity with the chosen ids and then asks the listener to close the panel. setAId
 * should be called before getData so the first response can mark and scroll to the current album.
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
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.AlbumDetailActivity;
import cn.zensaren.zensaren.ui.adapter.CategoriesAlbumAdapter;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.UserUtils;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CategoriesAlbumView implements View.OnClickListener,
        OnRefreshListener, OnLoadMoreListener,
        CategoriesAlbumAdapter.AlbumListOnItemListener,
        CategoriesAlbumAdapter.AlbumFavListener{

    private Context mContext;
    private CategoriesAlbumViewListener mListener;
    private ImageView mImgClose;
    private RecyclerView mRecyclerView;
    private View mView;
    private CategoriesAlbumAdapter mAdapter;
    /**
     * Shared with the adapter and replaced in place on each successful response.
     */
    private List<CategoriesAlbumItemBean> mList = new ArrayList<>();
    private SwipeToLoadLayout mSwipeLayout;
    /**
     * Reset to 0 before each request and left at 1 after a success.
     */
    private int mPage = 0;
    private int mPageSize = 20;
    /**
     * Favourites count from the last response; while it is 0 or below, onFav only shows a toast.
     */
    private int mFav = 0;
    /**
     * Id of the selected album, -1 until setAId or a tap sets it; it becomes Constants.FAV_AID
     * when favourites are chosen.
     */
    private int mAId = -1;
    private int mTid;
    private TextView mTxtTitle;
    private ProgressBar mProgressBar;
    /**
     * True only for loads started by getData, so a pull-to-refresh does not scroll the list.
     */
    private boolean mIsFirstData = true;

    public CategoriesAlbumView(Context context, View view, int tid, CategoriesAlbumViewListener listener){
        this.mContext = context;
        this.mTid = tid;
        this.mListener = listener;
        this.mImgClose = (ImageView)view.findViewById(R.id.img_close);
        this.mRecyclerView = (RecyclerView)view.findViewById(R.id.swipe_target);
        this.mSwipeLayout = (SwipeToLoadLayout)view.findViewById(R.id.swipeToLoadLayout);
        this.mTxtTitle = (TextView)view.findViewById(R.id.txt_title);
        this.mProgressBar = (ProgressBar)view.findViewById(R.id.progress_loading);

        mImgClose.setOnClickListener(this);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);

        mSwipeLayout.setOnRefreshListener(this);

        // Built with a favourites count of 0 and an empty list; the network callback fills both
        // later.
        mAdapter = new CategoriesAlbumAdapter(mContext, mFav, mList, this, this, mAId);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void setTitle(String title){
        // A null or empty title is ignored and the previous text stays.
        if (TextUtils.isEmpty(title)){
            return;
        }
        if (null != mTxtTitle){
            mTxtTitle.setText(title);
        }
    }

    public void setAId(int aid){
        this.mAId = aid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_close:
                // The analytics event is sent before the listener closes the panel.
                MobclickAgent.onEvent(mContext, "4010");
                mListener.close();
                break;
        }
    }

    public interface CategoriesAlbumViewListener{
        void close();
    }

    public void getData(){//page ==0
        mIsFirstData = true;
        mPage = 0;
        // Posting to the swipe layout runs the request later on the UI thread's message queue, not
        // inside this call.
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                NetEngine.getInstance().getCategoriesAlbumList(mContext, mTid, mPage, mCallBack);
            }
        });
    }

    @Override
    public void onRefresh() {//page = 0
        // Clearing the flag means this refresh keeps the current scroll position when the data
        // returns.
        mIsFirstData = false;
        mSwipeLayout.setRefreshing(true);
        mPage = 0;
        NetEngine.getInstance().getCategoriesAlbumList(mContext, mTid, mPage, mCallBack);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItem(CategoriesAlbumItemBean bean) {
        // Exactly the albums whose id equals the tapped one are marked selected and all others are
        // cleared, so a stale highlight from an earlier choice cannot stay.
        for (int i = 0 ; i < mList.size() ; i++){
            CategoriesAlbumItemBean itemBean = mList.get(i);
            if (itemBean.album_id != bean.album_id) {
                itemBean.mIsSelected = false;
            }else {
                itemBean.mIsSelected = true;
            }
        }
        mAId = bean.album_id;
        mAdapter.notifyData(mFav, mList, mAId);

        Intent intent = new Intent(mContext, AlbumDetailActivity.class);
        intent.putExtra("name", bean.album_title_en);
        intent.putExtra("popu_aid", mAId);
        intent.putExtra("popu_tid", mTid);
        mContext.startActivity(intent);
        // The panel is closed only after the detail screen has been started.
        mListener.close();
    }

    @Override
    public void onFav(){
        MobclickAgent.onEvent(mContext, "4009");
        // When no user is logged in, nothing else happens beyond the analytics event.
        if (!UserUtils.isUserLogin(mContext)){
            return;
        }
        if (mFav <= 0){
            Toast.makeText(mContext, R.string.has_no_collect, Toast.LENGTH_LONG).show();
            return;
        }

        // No album row stays selected, because the favourites entry takes the selection through
        // the FAV_AID id.
        for (int i = 0 ; i < mList.size() ; i++){
            CategoriesAlbumItemBean itemBean = mList.get(i);
            itemBean.mIsSelected = false;
        }
        mAId = Constants.FAV_AID;
        mAdapter.notifyData(mFav, mList, mAId);


        Intent intent = new Intent(mContext, AlbumDetailActivity.class);
        // Unlike onItem, no "name" extra is sent for favourites.
        intent.putExtra("popu_aid", mAId);
        intent.putExtra("popu_tid", mTid);
        mContext.startActivity(intent);
        mListener.close();
    }

    NetWorkCallBack mCallBack = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            // Each response replaces the whole list rather than appending, and the page counter
            // ends at 1.
            mList.clear();
            mPage = 0;
            mSwipeLayout.setLoadingMore(false);
            mSwipeLayout.setRefreshing(false);
            mPage++;
            CategoriesAlbumResultBean bean = GsonUtil.fromJson(response, CategoriesAlbumResultBean.class);
            mFav = bean.fav_count;
            if (bean.album_list.size() > 0){
                mList.addAll(bean.album_list);
            }else{
                Toast.makeText(mContext, R.string.common_no_more, Toast.LENGTH_LONG).show();
            }
            // The scroll target is the matching index plus one: a match at index 2 scrolls to
            // position 3, and with no match it stays 0.
            int selectPosition = 0;
            for (int i = 0 ; i < mList.size() ; i++){
                if (mAId == mList.get(i).album_id){
                    mList.get(i).mIsSelected = true;
                    selectPosition = i+1;
                    break;
                }
            }
            mAdapter.notifyData(mFav, mList, mAId);
            //首次加载时滚动到选中项
            if(mIsFirstData){
                mRecyclerView.smoothScrollToPosition(selectPosition);
            }
        }

        @Override
        public void onFail(String error) {
            // Both indicators are stopped so a failed request does not leave the refresh spinner
            // running; the list keeps its previous contents.
            mSwipeLayout.setLoadingMore(false);
            mSwipeLayout.setRefreshing(false);
            if (mAdapter == null){
                mAdapter = new CategoriesAlbumAdapter(mContext,
                        mFav, mList, CategoriesAlbumView.this, CategoriesAlbumView.this, mAId);
                mRecyclerView.setAdapter(mAdapter);
            }
        }
    };
}
