/*
 * Shows one course system's course list, chosen by the "course_id" extra. The screen also has a
 * title, a help link and an optional product banner. On create it asks NetEngine for page 0, and
 * the shared callback parses the JSON into CourseSysCourseBean, which drives the adapter, title,
 * help URL and banner. A login broadcast, listened for from create to destroy, repeats the same
 * request so the list refreshes. A share broadcast, listened for only between resume and pause,
 * opens MainActivity's share popup over this screen.
 */
package cn.zensaren.zensaren.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.courseexperiment.CourseExperimentListBean;
import cn.zensaren.zensaren.model.courseexperiment.CourseSysCourseBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.adapter.CourseSysAdapter;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.UserUtils;
import cn.zensaren.zensaren.view.PicassoOnScrollListener;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CourseExperimentActivity extends BaseActivity implements View.OnClickListener {

    private SwipeToLoadLayout mSwipeLayout;
    private RecyclerView mRecyclerView;
    private List<CourseExperimentListBean.CourseExperimentListItemBean> mList = new ArrayList<>();
    private CourseSysAdapter mAdapter;
    private int mPage;
    /**
     * Course system id read once in onCreate; it defaults to 0 when the extra is missing and is
     * sent with every list request.
     */
    private int mId;
    private MyReceiver mReceiver;
    private RelativeLayout mLayoutProduct;
    private ImageView mImgCloseProduct;
    /**
     * Only assigned when a response carries a product, so a later response without one leaves the
     * previous product in place for the link click and goToWeb.
     */
    private CourseSysCourseBean.CourseSysProduct mProductBean;
    private TextView mTxtProductTitle, mTxtProductDesc, mTxtProductLink, mTxtTitle;
    /**
     * Stays null until a successful response includes course_sys_info; until then the help button
     * does nothing.
     */
    private String mHelpUrl;
    private ImageView mImgBack, mImgHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_experiment_activity);
        mSwipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        mLayoutProduct = (RelativeLayout) findViewById(R.id.layout_go_to_store);
        mImgCloseProduct = (ImageView) findViewById(R.id.img_close);
        mTxtProductTitle = (TextView) findViewById(R.id.txt_product_title);
        mTxtProductDesc = (TextView) findViewById(R.id.txt_product_desc);
        mTxtProductLink = (TextView) findViewById(R.id.txt_product_link);
        mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mImgHelp = (ImageView) findViewById(R.id.img_help);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addOnScrollListener(new PicassoOnScrollListener(this));
        mId = getIntent().getIntExtra("course_id", 0);
        mImgCloseProduct.setOnClickListener(this);
        mTxtProductLink.setOnClickListener(this);
        mImgBack.setOnClickListener(this);
        mImgHelp.setOnClickListener(this);
        // Registered here and unregistered only in onDestroy, so a login broadcast reloads the
        // list even while the screen is paused.
        mReceiver = new MyReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.playplus.pb.action.login");
        registerReceiver(mReceiver, mFilter);
        loadData(0);
    }

    /**
     * The progress dialog shown here is dismissed in both onSuccess and onFail, so every call must
     * end in one of them; every shown caller passes page 0.
     */
    private void loadData(int page) {
        showProgressDialog();
        NetEngine.getInstance().getCourseSysCourseList(this, mId, page, mCallBack);
    }


    NetWorkCallBack mCallBack = new NetWorkCallBack() {
        @Override
        public void onSuccess(String str) {
            dismissProgressDialog();
            // If parsing gives null, the dialog is already gone and no view or adapter changes.
            CourseSysCourseBean bean = GsonUtil.fromJson(str, CourseSysCourseBean.class);
            if (bean != null) {
                if (bean.course_sys_info != null) {
                    mHelpUrl = bean.course_sys_info.course_sys_help;
                    mTxtTitle.setText(bean.course_sys_info.course_sys_title);
                }
                if (bean.course_sys_product != null) {
                    mProductBean = bean.course_sys_product;
                }
                // The first successful response creates the adapter; later ones, such as the
                // reload after login, pass the new bean to refreshValue instead of replacing the
                // adapter.
                if (mAdapter == null) {
                    mAdapter = new CourseSysAdapter(CourseExperimentActivity.this, bean);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.refreshValue(bean, true);
                }

                // The banner needs course info, a product and zero completed courses; for example
                // a course_done_count of 2 hides it even when a product exists.
                if (bean.course_sys_info != null && bean.course_sys_info.course_done_count == 0 && bean.course_sys_product != null) {
                    mLayoutProduct.setVisibility(View.VISIBLE);
                    mTxtProductDesc.setText(mProductBean.course_sys_product_desc);
                    mTxtProductTitle.setText(mProductBean.course_sys_product_title);
                } else {
                    mLayoutProduct.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onFail(String str) {
            dismissProgressDialog();
            // An empty adapter is set only when none exists yet, so a failed reload keeps the list
            // already shown.
            if (mAdapter == null) {
                mAdapter = new CourseSysAdapter(CourseExperimentActivity.this, null);
                mRecyclerView.setAdapter(mAdapter);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_close:
                mLayoutProduct.setVisibility(View.GONE);
                break;
            case R.id.img_help:
                if (!TextUtils.isEmpty(mHelpUrl)) {
                    Intent intent = new Intent(this, WebActivity.class);
                    intent.putExtra("url", mHelpUrl);
                    startActivity(intent);
                }
                break;
            // With course_sys_need_login equal to 1 and no logged-in user, the click is ignored
            // without any message.
            case R.id.txt_product_link:
                if (mProductBean != null) {
                    if (mProductBean.course_sys_need_login == 1) {
                        if (UserUtils.isUserLogin(this)) {
                            goToWeb();
                        }
                    } else {
                        goToWeb();
                    }
                }
                break;
        }
    }

    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.playplus.pb.action.login":
                    loadData(0);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    /**
     * Products with source 1 need a logged-in user, record analytics event "13105" and open
     * YouZanWebActivity; every other source opens WebActivity with the same link. Callers must
     * ensure mProductBean is non-null.
     */
    private void goToWeb() {
        if (mProductBean.course_sys_product_source == 1) {
            if (UserUtils.isUserLogin(this)) {
                MobclickAgent.onEvent(this, "13105");
                Intent intent = new Intent(this, YouZanWebActivity.class);
                intent.putExtra("url", mProductBean.course_sys_product_link);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", mProductBean.course_sys_product_link);
            startActivity(intent);
        }
    }




    //分享数据广播对象
    public MyShowShareInfoBroadcastReceiver myShowShareInfoBroadcastReceiver;

    @Override
    protected void onResume() {
        super.onResume();
        MyRegisterBroadcastReceiver();
        getShareInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unMyRegisterBroadcastReceiver();
    }

    //注册分享接收器
    public void MyRegisterBroadcastReceiver() {
        myShowShareInfoBroadcastReceiver = new CourseExperimentActivity.MyShowShareInfoBroadcastReceiver();
        IntentFilter dynamic_filter = new IntentFilter();
        dynamic_filter.addAction(ACTION_SHOW_SHARE_INFO);
        registerReceiver(myShowShareInfoBroadcastReceiver, dynamic_filter);
    }

    //取消注册分享接收器
    public void unMyRegisterBroadcastReceiver() {
        unregisterReceiver(myShowShareInfoBroadcastReceiver);
    }

    /**
     * Uses the static MainActivity.mainActivity instance to show its stored sharePopUpInfoBean
     * with this activity as context, then posts message 11 to its handler after
     * delayPopUpCloseTime.
     */
    public class MyShowShareInfoBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_SHOW_SHARE_INFO)) {
                MainActivity.mainActivity.showPopUpShareInfoDialog(CourseExperimentActivity.this, MainActivity.mainActivity.sharePopUpInfoBean);//弹出分享信息
                MainActivity.mainActivity.handlerPopUpShareInfo.sendEmptyMessageDelayed(11, MainActivity.mainActivity.delayPopUpCloseTime);
            }
        }
    }
}
