/*
 * Lists the user's messages with pull-to-refresh and load-more, and deletes a message after
 * confirmation. onCreate sets up the RecyclerView and SwipeToLoadLayout and starts the layout in
 * its refreshing state. Refresh and load-more share mCallBack, which uses the layout's current
 * state to choose between replacing and appending results. mList mirrors the loaded items so
 * load-more can page from the last item's timestamp. The adapter drives deletion through
 * DeleteListener: delete asks for confirmation, deleting and deleteComplete show and hide a
 * progress dialog, and a completed delete can start a new refresh.
 */
package cn.zensaren.zensaren.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.message.MyMessageBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.adapter.MessageListAdapter;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.view.PicassoOnScrollListener;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener
        , MessageListAdapter.DeleteListener, View.OnClickListener {
    private SwipeToLoadLayout mSwipeLayout;
    private RecyclerView mRecyclerView;
    private MessageListAdapter mAdapter;
    private Resources mRes;
    private ImageView mImgeBack;
    /**
     * Holds the items loaded so far; the only use in this class is to supply the timestamp cursor
     * for load-more.
     */
    private List<MyMessageBean.MessageItemBean> mList = new ArrayList<MyMessageBean.MessageItemBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.message_list_activity);
        mRes = getResources();
        mSwipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        mImgeBack = (ImageView) findViewById(R.id.img_back);

        /**
         * 性能优化，最常见的优化方式是在 RecyclerView 中添加上 <code>setHasFixedSize</code> 这一句代码。
         * 如果我们知道我们的 item 大小是固定的，这样做会提高 RecyclerView 的性能。
         */
        mRecyclerView.setHasFixedSize(true);

        // 创建LinearLayoutManager，并将其设置到RecyclerView
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        //针对图片的滑动监听
        mRecyclerView.addOnScrollListener(new PicassoOnScrollListener(this));

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);

        // Starts in the refreshing state, which is also the state mCallBack checks to treat the
        // first response as a refresh.
        mSwipeLayout.setRefreshing(true);

        mImgeBack.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        //refresh方式，关键指针timestamp传0
        NetEngine.getInstance().getMyMessageList(this, 0, mCallBack);
    }

    @Override
    public void onLoadMore() {
        // With nothing loaded there is no last timestamp to page from, so the load-more spinner is
        // just closed.
        if (mList.size() > 0) {
            //load more方式，关键指针timestamp传最后一个item的值
            NetEngine.getInstance().getMyMessageList(this, mList.get(mList.size() - 1).timestamp, mCallBack);
        } else {
            mSwipeLayout.setLoadingMore(false);
        }

    }

    @Override
    public void deleting() {
        showProgressDialog();
    }

    @Override
    public void deleteComplete(boolean shouldRefresh) {
        if (shouldRefresh) {
            // Going back to refreshing reloads from timestamp 0 through mCallBack, replacing the
            // list after a delete.
            mSwipeLayout.setRefreshing(true);
        }
        dismissProgressDialog();
    }

    @Override
    public void delete() {
        // Empty title; confirming goes through mSureListener to the adapter, and cancelling only
        // dismisses the progress dialog.
        alert("", mRes.getString(R.string.delete_message), mRes.getString(R.string.common_sure), mSureListener,
                mRes.getString(R.string.common_cancel), mCancelListener);
    }

    private DialogInterface.OnClickListener mSureListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dismissProgressDialog();
            // The adapter performs the delete and reports back through deleting and
            // deleteComplete.
            mAdapter.deleteMessage();
        }
    };

    NetWorkCallBack mCallBack = new NetWorkCallBack() {
        @Override
        public void onSuccess(String msg) {
            // A null parse result skips every list update, but both spinners are still closed
            // further down.
            MyMessageBean myMessageBean = GsonUtil.fromJson(msg, MyMessageBean.class);

            if (myMessageBean != null) {
                // The first successful response always creates the adapter, whether it came from a
                // refresh or a load-more.
                if (mAdapter == null) {
                    mAdapter = new MessageListAdapter(MessageListActivity.this, myMessageBean.messages, MessageListActivity.this);
                    mRecyclerView.setAdapter(mAdapter);

                    if (myMessageBean.messages != null) {
                        mList.addAll(myMessageBean.messages);
                    }
                } else {
                    // On refresh, mList is replaced only when the response has items; the adapter
                    // gets the response either way, with true as its second argument.
                    if (mSwipeLayout.isRefreshing()) {
                        if (myMessageBean.messages != null && myMessageBean.messages.size() > 0) {
                            mList.clear();
                            mList.addAll(myMessageBean.messages);
                        }
                        mAdapter.refreshValues(myMessageBean.messages, true);
                    }
                    // On load-more the new items are appended to mList, and the adapter is given
                    // them with false as its second argument.
                    if (mSwipeLayout.isLoadingMore()) {
                        if (myMessageBean.messages != null) {
                            mList.addAll(myMessageBean.messages);
                        }
                        mAdapter.refreshValues(myMessageBean.messages, false);
                    }
                }
            }
            // 加载完数据设置为不刷新状态，将下拉进度收起来
            mSwipeLayout.setRefreshing(false);
            // Both spinners are closed after every response, whichever request was running.
            mSwipeLayout.setLoadingMore(false);
        }

        @Override
        public void onFail(String msg) {
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setLoadingMore(false);

            // Even when the first load fails, an adapter with no data is installed so the list has
            // one.
            if (mAdapter == null) {
                mAdapter = new MessageListAdapter(MessageListActivity.this,
                        null, MessageListActivity.this);
                mRecyclerView.setAdapter(mAdapter);
            }
        }
    };

    private DialogInterface.OnClickListener mCancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dismissProgressDialog();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Registered on every resume and removed on every pause, so registrations stay paired.
        MyRegisterBroadcastReceiver();
        getShareInfo();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        unMyRegisterBroadcastReceiver();
    }


    /**
     * Acts only on the ACTION_SHOW_SHARE_INFO action. It shows the share popup over this
     * screen and posts message 11 after delayPopUpCloseTime.
     */
    public class MyShowShareInfoBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(ACTION_SHOW_SHARE_INFO)) {
                MainActivity.mainActivity.showPopUpShareInfoDialog(MessageListActivity.this, MainActivity.mainActivity.sharePopUpInfoBean);
                MainActivity.mainActivity.handlerPopUpShareInfo.sendEmptyMessageDelayed(11, MainActivity.mainActivity.delayPopUpCloseTime);
            }

        }
    }

    //注册广播
    public MyShowShareInfoBroadcastReceiver myShowShareInfoBroadcastReceiver;

    public void MyRegisterBroadcastReceiver() {
        // Creates a new receiver on each call and keeps it in the field so the matching unregister
        // removes the same object.
        myShowShareInfoBroadcastReceiver = new MyShowShareInfoBroadcastReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_SHOW_SHARE_INFO);
        this.registerReceiver(myShowShareInfoBroadcastReceiver, myIntentFilter);
    }

    public void unMyRegisterBroadcastReceiver() {
        this.unregisterReceiver(myShowShareInfoBroadcastReceiver);
    }


}
