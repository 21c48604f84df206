/*
 * Shows one course's works as a paged, two-column staggered grid, with pull-to-refresh and
 * load-more. Callers open it through startActivity, which packs the title, course name, id, work
 * count and image URL into the intent, and onCreate reads them back. The swipe layout's onRefresh
 * and onLoadMore call loadData with the shared mPage counter, and every response goes through
 * mCallBack. mCallBack parses the JSON into mList, creates the adapter once and hands it the list.
 * While resumed, the activity also listens for a share-info broadcast and shows MainActivity's
 * share popup over itself.
 */
package cn.zensaren.zensaren.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.courseexperiment.CourseSeriesLastestWorksItemBean;
import cn.zensaren.zensaren.model.login.UserBean;
import cn.zensaren.zensaren.model.work.WorkImage;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.adapter.CourseSeriesLastestAdapter;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.view.PicassoOnScrollListener;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseSeriesLastestWorksActivity extends BaseActivity
        implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Intent extra keys shared by startActivity and onCreate; a key missing on either side reads
     * back as 0 or null.
     */
    private static final String TITLE = "title";
    private static final String COURSE_TITLE = "course_title";
    private static final String COURSE_ID = "id";
    private static final String WORKS_NUM = "num";
    private static final String COURSE_IMG_URL = "img_url";
    private SwipeToLoadLayout mSwipeLayout;
    private RecyclerView mRecyclerView;
    private CourseSeriesLastestAdapter mAdapter;

    /**
     * Next page to request: set to 0 by onRefresh and raised by one on each successful response,
     * so after a successful refresh the first load-more asks for page 1.
     */
    private int mPage;
    private int mId;
    private String mTitle;
    private String mCourseName;
    private int mWorksNum;
    private String mImgUrl;
    private TextView mTxtTitle;

    /**
     * Holds every item loaded since the last refresh; each page is appended, and the list is
     * cleared only when a refresh returns at least one item.
     */
    private List<CourseSeriesLastestWorksItemBean> mList = new ArrayList<>();

    /**
     * Only entry point that fills all five extras this screen reads.
     */
    public static void startActivity(Context context, String title, String courseName, int id, int num,String img_url) {
        Intent intent = new Intent(context, CourseSeriesLastestWorksActivity.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(COURSE_TITLE, courseName);
        intent.putExtra(COURSE_ID, id);
        intent.putExtra(WORKS_NUM, num);
        intent.putExtra(COURSE_IMG_URL, img_url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_series_lastest_works_layout);

        mSwipeLayout = (SwipeToLoadLayout) this.findViewById(R.id.swipeToLoadLayout);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addOnScrollListener(new PicassoOnScrollListener(this));
        // Two vertical columns of varying height.
        RecyclerView.LayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        Intent intent = getIntent();
        // A missing id or count defaults to 0 and is still sent to the server and the adapter.
        mId = intent.getIntExtra(COURSE_ID, 0);
        mTitle = intent.getStringExtra(TITLE);
        mCourseName = intent.getStringExtra(COURSE_TITLE);
        mWorksNum = intent.getIntExtra(WORKS_NUM, 0);
        mImgUrl = intent.getStringExtra(COURSE_IMG_URL);
        mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mTxtTitle.setText(mTitle);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // No direct loadData call is made here, so the first page is requested only through the
        // refresh path; posting runs this after onCreate returns.
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeLayout.setRefreshing(true);
            }
        });
    }

    /**
     * The page number is passed straight through, and the result arrives asynchronously in
     * mCallBack.
     */
    private void loadData(int page) {
        NetEngine.getInstance().getCourseSeriesLastestWorksList(this, mId, page, mCallBack);
    }


    @Override
    public void onRefresh() {
        // The old items stay visible until the response arrives, because mList is cleared in
        // onSuccess, not here.
        mPage = 0;
        loadData(mPage);
        mSwipeLayout.setRefreshing(true);
    }

    @Override
    public void onLoadMore() {
        // Requests the current mPage without changing it; only a successful response advances it.
        loadData(mPage);
        mSwipeLayout.setLoadingMore(true);
    }

    /**
     * Shared by refresh and load-more, and it tells them apart only through
     * mSwipeLayout.isRefreshing().
     */
    NetWorkCallBack mCallBack = new NetWorkCallBack() {
        @Override
        public void onSuccess(String result) {
            // Incremented before parsing, so a response that holds no items or fails to parse
            // still moves to the next page.
            mPage ++;
            try {
                JSONObject obj = new JSONObject(result);
                JSONArray array = obj.optJSONArray("result");
                int size = array.length();
                // An empty refresh result keeps the old items: with size 0 nothing is cleared and
                // nothing is added.
                if (size > 0 && mSwipeLayout.isRefreshing()) {
                    mList.clear();
                }
                for (int i = 0; i < size; i++) {
                    JSONObject dataObject = array.optJSONObject(i);
                    CourseSeriesLastestWorksItemBean itemBean = new CourseSeriesLastestWorksItemBean();
                    itemBean.nid = dataObject.optInt("nid");
                    // For an object value optString returns its JSON text, which GsonUtil then
                    // maps onto a UserBean.
                    String author = dataObject.optString("author");
                    UserBean userBean = GsonUtil.fromJson(author, UserBean.class);
                    itemBean.author = userBean;
                    WorkImage image = new WorkImage();
                    JSONArray images = dataObject.optJSONArray("images");
                    // Only the first image is kept. If an item has no images array, the exception
                    // ends the loop at that item, and the items added before it stay in mList.
                    JSONObject imageItem = images.optJSONObject(0);
                    image.medium = imageItem.optString("medium");
                    image.large = imageItem.optString("large");
                    image.original = imageItem.optString("original");
                    itemBean.images = image;
                    mList.add(itemBean);
                }
            } catch (Exception e) {

            }
            // Created on first success or failure with the course header data, so the grid gets an
            // adapter even when the first load fails.
            if (mAdapter == null) {
                mAdapter = new CourseSeriesLastestAdapter(CourseSeriesLastestWorksActivity.this, mCourseName, mWorksNum, mId,mImgUrl);
                mRecyclerView.setAdapter(mAdapter);
            }
            // The whole accumulated list is handed over each time, not only the new page.
            mAdapter.setInfo(mList);
            // Both indicators are stopped, whichever one started the request.
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setLoadingMore(false);
        }

        @Override
        public void onFail(String errorMsg) {
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setLoadingMore(false);
            if (mAdapter == null) {
                mAdapter = new CourseSeriesLastestAdapter(CourseSeriesLastestWorksActivity.this, mCourseName, mWorksNum, mId,mImgUrl);
                mRecyclerView.setAdapter(mAdapter);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        //用Picasso的cancelTag做一个在onDestroy里取消Image加载的操作
        Picasso.with(this).cancelTag(this);
    }
    /**
     * 友盟统计 
     * **/
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);
    	//广播接收者
        MyRegisterBroadcastReceiver();
        
        getShareInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Unregistered here to match the register in onResume, so the receiver is live only while
        // the activity is in the foreground.
        unMyRegisterBroadcastReceiver();
    }
    //显示分享信息
    public MyShowShareInfoBroadcastReceiver myShowShareInfoBroadcastReceiver;
    
	/**
	 * Creates a new receiver on every call and keeps only the latest in the field, so calls must
	 * alternate with unMyRegisterBroadcastReceiver.
	 */
	public void MyRegisterBroadcastReceiver() {
		myShowShareInfoBroadcastReceiver = new MyShowShareInfoBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_SHOW_SHARE_INFO);
		//注册广播
		registerReceiver(myShowShareInfoBroadcastReceiver, filter);

	}
	
	public void unMyRegisterBroadcastReceiver() {
        unregisterReceiver(myShowShareInfoBroadcastReceiver);
    }
	
	/**
	 * Reacts only to ACTION_SHOW_SHARE_INFO, and only while registered between onResume and
	 * onPause.
	 */
	public class MyShowShareInfoBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_SHOW_SHARE_INFO)) {
            	// Uses MainActivity's static instance and its stored popup data, so
            	// MainActivity.mainActivity must be set when the broadcast arrives.
            	MainActivity.mainActivity.showPopUpShareInfoDialog(CourseSeriesLastestWorksActivity.this,MainActivity.mainActivity.sharePopUpInfoBean);
            	// Posts message 11 to MainActivity's handler after MainActivity's configured
            	// delay.
            	MainActivity.mainActivity.handlerPopUpShareInfo.sendEmptyMessageDelayed(11, MainActivity.mainActivity.delayPopUpCloseTime);
            }
        }

    }
}
