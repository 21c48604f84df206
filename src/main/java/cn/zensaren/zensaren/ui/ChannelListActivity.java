/*
 * Opens a channel list either by a numeric id, which makes the list view fetch its own data, or
 * with an item list that is already in hand and passed as a serializable extra. onCreate decides
 * which by the sign of the "tid" extra and hands everything to a ChannelListView, which calls back
 * through close to finish the screen. While the screen is in the foreground, analytics tracking
 * and a share-info broadcast receiver are active, as in CategoryListActivity.
 */
package cn.zensaren.zensaren.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.discovery.DiscoverItemBean;
import cn.zensaren.zensaren.view.ChannelListView;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChannelListActivity extends BaseActivity implements ChannelListView.CategoriesAlbumViewListener {

    /**
     * Raw origin label read from the intent and passed unchanged to the ChannelListView.
     */
    public String fromType;
    private static final String LIST_DATA = "list_data";
    private List<DiscoverItemBean.ItemInfo> mList;
    private ChannelListView mView;

    private int mTId;
    private int mFrom;
    private String mName;

    public static void startActivity(Context context, int id, int from, String name, String fromType) {
        Intent intent = new Intent(context, ChannelListActivity.class);
        intent.putExtra("tid", id);
        intent.putExtra("detail_from", from);
        intent.putExtra("category_name", name);
        intent.putExtra("fromType", fromType);
        context.startActivity(intent);
    }

    /**
     * This overload never writes "tid", so onCreate reads the default -1 and takes the list from
     * LIST_DATA instead.
     */
    public static void startActivity(Context context, ArrayList<DiscoverItemBean.ItemInfo> list, int from, String name, String fromType) {
        Intent intent = new Intent(context, ChannelListActivity.class);
        intent.putExtra(LIST_DATA, list);
        intent.putExtra("detail_from", from);
        intent.putExtra("category_name", name);
        intent.putExtra("fromType", fromType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_list_activity);
        View view = findViewById(R.id.list_view);

        Intent intent = getIntent();
        if (intent != null) {
            // Example: startActivity(ctx, 5, ...) gives mTId 5, so the list extra is skipped,
            // mList stays null and the view fetches by id. The list overload gives -1, so the list
            // is read.
            mTId = intent.getIntExtra("tid", -1);

            if (mTId < 0) {
                mList = (List<DiscoverItemBean.ItemInfo>) intent.getSerializableExtra(LIST_DATA);
            }
            mFrom = intent.getIntExtra("detail_from", Constants.OTHERS);
            mName = intent.getStringExtra("category_name");
            fromType = intent.getStringExtra("fromType");
        }
        // mList is also null when the id is negative and no list extra exists; the view then
        // fetches with that negative id.
        if (mList == null) {
            mView = new ChannelListView(this, view, mTId, mFrom, mName, this, fromType);
            // Only the id-based view needs a fetch; the list-based one already holds its items.
            mView.getData();
        } else {
            mView = new ChannelListView(this, view, mList, mFrom, mName, this, fromType);
        }

    }

    @Override
    public void close() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels every Picasso request tagged with this activity, so pending image loads are not
        // delivered to a screen that is being destroyed.
        Picasso.with(this).cancelTag(this);
        super.onDestroy();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics resume and pause calls are paired, so time on this screen is counted only
        // while it is in the foreground.
        MobclickAgent.onResume(this);
        MyRegisterBroadcastReceiver();
        getShareInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Must mirror onResume, which registers a new receiver each time; otherwise the receiver
        // leaks or unregisterReceiver throws.
        unMyRegisterBroadcastReceiver();
    }

    public MyShowShareInfoBroadcastReceiver myShowShareInfoBroadcastReceiver;

    public void MyRegisterBroadcastReceiver() {

        // 新建IntentFilter，然后注册BroadcastReceiver

        myShowShareInfoBroadcastReceiver = new MyShowShareInfoBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // 指定BroadcastReceiver监听的Action

        filter.addAction(ACTION_SHOW_SHARE_INFO);

        registerReceiver(
                myShowShareInfoBroadcastReceiver, filter);
    }

    /**
     * 注销广播
     */
    public void unMyRegisterBroadcastReceiver() {
        unregisterReceiver(myShowShareInfoBroadcastReceiver);
    }

    public class MyShowShareInfoBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction(); // 获得Intent携带的Action

            // 判断是否为分享信息的Action
            if (action.equals(ACTION_SHOW_SHARE_INFO)) {
                // Shows the share popup from MainActivity's static instance over this activity,
                // then queues message code 11 after delayPopUpCloseTime milliseconds.
                MainActivity.mainActivity.showPopUpShareInfoDialog(ChannelListActivity.this, MainActivity.mainActivity.sharePopUpInfoBean);
                MainActivity.mainActivity.handlerPopUpShareInfo.sendEmptyMessageDelayed(11,
                        MainActivity.mainActivity.delayPopUpCloseTime);
            }
        }
    }
}
