/*
 * Lists saved institutions in a RecyclerView with pull-to-refresh and load-more. It requests
 * collection type 3 and keeps only entries whose type_alias is 901. When the view is created, the
 * cached first page is filtered into list and the refresh spinner is started. Refresh and
 * load-more set page and call getData, and the collection callback filters each reply into list
 * and passes it to the adapter. Clicking a row opens MechanismDetailActivity for that entry, read
 * from the same list.
 */
package cn.zensaren.zensaren.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.collection.CollectionListBean;
import cn.zensaren.zensaren.model.collection.CollectionResultBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.MechanismDetailActivity;
import cn.zensaren.zensaren.ui.adapter.CollectionMechanismItemAdapter;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.JsonSD;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CollectMechanismFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {

	
	Activity mContext;
	SwipeToLoadLayout mSwipeToLoadLayout;
	RecyclerView mRecyclerView;
	/**
	 * Filtered items shown; the same list object is kept and cleared in place on a page-0 result
	 * rather than replaced.
	 */
	private List<CollectionListBean> list = new ArrayList<>();;
	/**
	 * Unfiltered entries from the latest reply or cache read, before the 901 filter.
	 */
	private List<CollectionListBean> tempList = new ArrayList<>();;
	private CollectionMechanismItemAdapter adapter;
	private Picasso mPicasso = null;
	private int page;
	private Toast toast;
	/**
	 * Fixed at 3 in this fragment; sent with every request and passed to the adapter.
	 */
	public  int typeClicke = 3;
	private NetWorkCallBack collection = new NetWorkCallBack() {
		@Override
		public void onSuccess(String response) {
			cancelRefreshOrLoad();
			CollectionResultBean resultBean = GsonUtil.fromJson(
					response, CollectionResultBean.class);
			List<CollectionListBean> listBeans = resultBean.getResult();
			if (listBeans.size() == 0) {
				if (page != 0) {
					toast.show();
				}
			}
			tempList = listBeans;
			// On the first page the full unfiltered reply is cached and the old rows are dropped
			// before refilling.
			if(page == 0){
				JsonSD.writeJsonToFile(JsonSD.CATEGORY.COLLECTION_MECHANISM_LIST,response);
				list.clear();
			}
			// Only type_alias 901 entries are kept: a page of 10 with 3 such entries adds 3 rows,
			// and a non-empty page with none adds nothing and shows no toast.
			for (CollectionListBean bin : tempList) {
				if(bin.getType_alias() == 901){
					list.add(bin);
				}
			}
			adapter.changeData(list,typeClicke);
		}

		@Override
		public void onFail(String error) {
			// Undoes onLoadMore's increment so the next load-more asks for the same page.
			page--;
			cancelRefreshOrLoad();
		}

	};

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = (Activity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_collect_mechanism, null,
				false);
		mSwipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
		mRecyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
		setupView();
		setData();
		addListeners();
		return view;
	}

	private void setupView() {
		mRecyclerView.setHasFixedSize(true);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mSwipeToLoadLayout.setOnRefreshListener(this);
		mSwipeToLoadLayout.setOnLoadMoreListener(this);
		toast = Toast.makeText(mContext, "没有了", Toast.LENGTH_SHORT);
	}

	/**
	 * 设置收藏机构数据
	 */
	public  void setData() {
		String data;
	    data = JsonSD.getJsonFromFile(JsonSD.CATEGORY.COLLECTION_MECHANISM_LIST);
		// A missing or empty cache leaves list unchanged; otherwise the matching cached entries
		// are appended to it.
		if(!TextUtils.isEmpty(data)){
			CollectionResultBean resultBean = GsonUtil.fromJson(data, CollectionResultBean.class);
			tempList = resultBean.getResult();
			for (CollectionListBean bin : tempList) {
				if(bin.getType_alias() == 901){
					list.add(bin);
				}
			}
		}
		// Posted to the layout's message queue so the spinner starts after the view has been set
		// up.
		mSwipeToLoadLayout.post(new Runnable() {
			@Override
			public void run() {
				mSwipeToLoadLayout.setRefreshing(true);
			}
		});
		// The adapter receives the same list object that the callback fills, along with the 901
		// filter value.
		adapter = new CollectionMechanismItemAdapter(mContext, list,typeClicke,901);
		mRecyclerView.setAdapter(adapter);
	}

	private void addListeners() {
		adapter.setOnItemClickListener(new CollectionMechanismItemAdapter.OnItemClickListener() {
			@Override
			public void onOnItemClick(View view, int position) {
				// The position indexes list directly because the adapter shows that same filtered
				// list.
				CollectionListBean bin = list.get(position);
				Intent intent = new Intent();
				intent.setClass(mContext, MechanismDetailActivity.class);
				intent.putExtra("nid", bin.getNid());
				intent.putExtra("title", bin.getTitle());
				intent.putExtra("type_alias", bin.getType_alias());
				startActivity(intent);
			}
		});

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// Stopping at the bottom of the list switches the layout into its loading-more
				// state.
				if (newState == RecyclerView.SCROLL_STATE_IDLE&& !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    mSwipeToLoadLayout.setLoadingMore(true);
                }
				
				// Picasso is fetched lazily; requests tagged with the activity pause while
				// scrolling and resume when idle.
				if(mPicasso == null) {
					mPicasso = Picasso.with(mContext);
				}
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					mPicasso.resumeTag(mContext);
				} else {
					mPicasso.pauseTag(mContext);
				}
			}


		});
	}

	@Override
	public void onLoadMore() {
		page++;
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
				// Uses the application context and reports to collection; an exception while
				// starting the request is only printed.
				netEngine.getCollectionList(PBApplication.sApplicationContext, page, typeClicke,collection);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mContext);
		// Stops any running spinner so it is not still showing on return.
		cancelRefreshOrLoad();
	}

	private void cancelRefreshOrLoad() {
		if (mSwipeToLoadLayout.isRefreshing()) {
			mSwipeToLoadLayout.setRefreshing(false);
		}
		if (mSwipeToLoadLayout.isLoadingMore()) {
			mSwipeToLoadLayout.setLoadingMore(false);
		}
	}
	
	@Override
	public void onDestroy() {
		if(mPicasso != null) {
			// Cancels image requests tagged with this fragment.
			mPicasso.cancelTag(this);
		}
		super.onDestroy();
	}


}
