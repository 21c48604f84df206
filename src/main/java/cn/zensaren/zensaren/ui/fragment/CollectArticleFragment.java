/*
 * Lists the user's saved items in a RecyclerView with pull-to-refresh and load-more, switching
 * between articles (typeClicke 1) and courses (typeClicke 2). When the view is created, setData
 * shows the last cached JSON for the current type and then starts the refresh spinner. Refresh and
 * load-more set page and call getData, and the network reply arrives in the collection callback.
 * For page 0 that callback replaces the list and rewrites the cache; for later pages it appends;
 * either way it then hands the list to the adapter. page, typeClicke and list are shared by the
 * callback, the click handler and the listeners, so an item click reads the same list the adapter
 * shows.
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

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.collection.CollectionListBean;
import cn.zensaren.zensaren.model.collection.CollectionResultBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.ArticleDetailActivity;
import cn.zensaren.zensaren.ui.CourseDetailActivity;
import cn.zensaren.zensaren.ui.StoryDetailsActivity;
import cn.zensaren.zensaren.ui.adapter.CollectionItemAdapter;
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

public class CollectArticleFragment extends Fragment implements View.OnClickListener, OnRefreshListener,
        OnLoadMoreListener {

	
	Activity mContext;
	SwipeToLoadLayout mSwipeToLoadLayout;
	RecyclerView mRecyclerView;
	/**
	 * Items shown; replaced wholesale by a page-0 result and appended to for later pages.
	 */
	private List<CollectionListBean> list = new ArrayList<>();;
	private CollectionItemAdapter adapter;
	private Picasso mPicasso = null;
	/**
	 * Zero-based page number sent with each request; onFail rolls it back so a failed load-more
	 * asks for the same page next time.
	 */
	private int page;
	private Toast toast;
	/**
	 * 1 selects saved articles, and the click handler treats any other value as courses; the value
	 * also picks the cache file and is sent to the server.
	 */
	public  int typeClicke = 1;
	private NetWorkCallBack collection = new NetWorkCallBack() {
		@Override
		public void onSuccess(String response) {
			cancelRefreshOrLoad();
			CollectionResultBean resultBean = GsonUtil.fromJson(
					response, CollectionResultBean.class);
			List<CollectionListBean> listBeans = resultBean.getResult();
			// An empty page after the first shows the "没有了" toast; an empty first page just
			// empties the list.
			if (listBeans.size() == 0) {
				if (page != 0) {
					toast.show();
				}
			}
			// Only the first page is cached, in a file chosen by type, so a cold start shows the
			// head of the list.
			if(page == 0){
				if(typeClicke == 1){
					JsonSD.writeJsonToFile(JsonSD.CATEGORY.COLLECTION_ARTICLE_LIST,response);
				}else{
					JsonSD.writeJsonToFile(JsonSD.CATEGORY.COLLECTION_LIST,response);
				}
				list = listBeans;
			}else{
				list.addAll(listBeans);
			}
			adapter.changeData(list,typeClicke);
		}

		@Override
		public void onFail(String error) {
			// Undoes the increment from onLoadMore; after a failed refresh page is -1 until the
			// next refresh or tab switch sets it back to 0.
			page--;
			cancelRefreshOrLoad();
		}

	};

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host is kept as an Activity for building intents, the toast and the Picasso
		// instance.
		mContext = (Activity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_collect_article, null,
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
		// The toast is built once and reused, so repeated empty pages reuse one message.
		toast = Toast.makeText(mContext, "没有了", Toast.LENGTH_SHORT);
	}

	/**
	 * 设置收藏列表数据
	 */
	public  void setData() {
		String data;
		// The cache file is chosen by the current type; missing or empty data leaves the list as
		// it was.
		if(typeClicke == 1){
			data = JsonSD.getJsonFromFile(JsonSD.CATEGORY.COLLECTION_ARTICLE_LIST);
		}else{
			data = JsonSD.getJsonFromFile(JsonSD.CATEGORY.COLLECTION_LIST);
		}
		if(!TextUtils.isEmpty(data)){
			CollectionResultBean resultBean = GsonUtil.fromJson(data, CollectionResultBean.class);
			list = resultBean.getResult();
		}

		// Posted to the layout's message queue so the spinner starts after onCreateView has
		// finished setting up the view.
		mSwipeToLoadLayout.post(new Runnable() {
			@Override
			public void run() {
				mSwipeToLoadLayout.setRefreshing(true);
			}
		});
		// The adapter is created here, so addListeners must run after setData or its listener call
		// would hit a null adapter.
		adapter = new CollectionItemAdapter(mContext, list,typeClicke);
		mRecyclerView.setAdapter(adapter);
	}

	private void addListeners() {
		adapter.setOnItemClickListener(new CollectionItemAdapter.OnItemClickListener() {
			@Override
			public void onOnItemClick(View view, int position) {
				Intent intent = new Intent();
				intent.putExtra("ad_from_key", Constants.COLLECTION);
				// Course items whose type_alias equals Constants.STORY_DETAIL open the story
				// screen with "nid"; other course items open course detail with "course_nid".
				if (typeClicke!=1){// 课程	
					if(list.get(position).getType_alias() == Constants.STORY_DETAIL){
						intent.setClass(mContext,StoryDetailsActivity.class);
						intent.putExtra("nid",list.get(position).getNid());
					}else{
						intent.setClass(mContext,CourseDetailActivity.class);
						intent.putExtra("course_nid",list.get(position).getNid());
					}
				}else {
					CollectionListBean bin = list.get(position);
					intent.setClass(mContext, ArticleDetailActivity.class);
					intent.putExtra("nid", bin.getNid());
					intent.putExtra("nick_name", bin.getAuthor().getNickname());
					intent.putExtra("uid", bin.getAuthor().getUid());
					intent.putExtra("bg_img", bin.getTitle_img());
					// The avatar may be absent, in which case header_img is passed as null.
					intent.putExtra("header_img", bin.getAuthor().getAvatar() != null ? bin.getAuthor().getAvatar().getThumbnail() : null);
					intent.putExtra("created_date", bin.getCreated());
					intent.putExtra("title", bin.getTitle());
				}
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
				
				// Picasso is fetched lazily; requests tagged with the activity pause while the
				// list moves and resume once it is idle.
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
	public void onClick(View v) {
		switch (v.getId()) {
			// The back id is matched but no action is taken for it here.
			case R.id.iv_collection_back:

				break;
			case R.id.llActicle:
				// Switching tabs resets to page 0 and fetches again; tapping the current tab does
				// nothing. The course tab switches only for a logged-in user.
				if(typeClicke != 1){
					typeClicke = 1;
					page = 0;
					getData();
				}
				break;
			case R.id.llVideo:
				if(typeClicke != 2){
					if(UserUtils.isUserLogin(mContext)){
						typeClicke = 2;
						page = 0;
						getData();
					}
				}
				break;
			default:
				break;
		}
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

	/**
	 * The request uses the application context and reports to collection; an exception while
	 * starting it is only printed, so the spinner is left as is.
	 */
	private void getData() {
		try {
				NetEngine netEngine = NetEngine.getInstance();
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
		// Stops any running spinner so it is not still showing when the fragment comes back.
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
