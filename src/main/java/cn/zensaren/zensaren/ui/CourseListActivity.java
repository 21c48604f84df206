/*
 * Shows the user's list of course systems in a pull-to-refresh, load-more list, plus a banner and
 * dialog for binding a phone number. onCreate wires the views and sets the banner from the saved
 * login and bind state. It then fills the list from a cached JSON file and turns on the refresh
 * state; onRefresh and onLoadMore fetch pages that return through mCallBack. mList is the one
 * backing list shared by the cache load, both network paths and the adapter. Receivers registered
 * in onCreate and onResume react to login and share-info broadcasts, and each is unregistered in
 * the matching teardown method.
 */
package cn.zensaren.zensaren.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.CheckBindMobileBean;
import cn.zensaren.zensaren.model.courseexperiment.CourseExperimentListBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.adapter.CourseListAdapter;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.JsonSD;
import cn.zensaren.zensaren.utils.NetUtils;
import cn.zensaren.zensaren.utils.UserUtils;
import cn.zensaren.zensaren.utils.Utils;
import cn.zensaren.zensaren.view.PicassoOnScrollListener;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 课程大体信息展示页面（包括实验，课程表等信息）
 */
public class CourseListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private static final String TITLE = "title";

    private TextView mTxtTitle; // 标题

    private ImageView mImgClose; // 返回按钮

    private static final String ID = "id";

    private SwipeToLoadLayout mSwipeLayout;

    private RecyclerView mRecyclerView;

    private CourseListAdapter mAdapter;

    private GridLayoutManager mManager;

    /**
     * Page number sent with the next load-more request. onRefresh resets it to 0 and a successful
     * refresh sets it to 1; each successful load more adds one. For example, refresh then two
     * load-mores request pages 0, 1 and 2 and leave it at 3.
     */
    private int mPage = 0;

    private Picasso mPicasso = null;

    /**
     * Key passed to JsonSD for the cached server response; mCallBack writes it and loadData reads
     * it on the next start.
     */
    private static final String COURSE_EXPERIMENT_LIST_PATH = "course_experiment_list_path";//课程表数据Json地址

    int page = 0;
    LinearLayout llBindPhone;
    TextView tvBindPhoneNumber;
    /**
     * Backing list handed to CourseListAdapter and refreshed in place, so clearing or appending
     * here is what the list shows after refreshValue.
     */
    private List<CourseExperimentListBean.CourseExperimentListItemBean> mList = new ArrayList<CourseExperimentListBean.CourseExperimentListItemBean>();
    private Toast toast;
    /**
     * Registered in onCreate and unregistered in onDestroy, so login broadcasts are handled for
     * the whole life of the activity.
     */
    private MyReceiver mReceiver;

    /**
     * 绑定手机 检查网络请求返回
     */
    public NetWorkCallBack checkResultCallback = new NetWorkCallBack() {
        @Override
        public void onSuccess(String result) {
            boolean isBindMobile;
            // A status of 1 means the phone is bound. The status is stored through UserUtils
            // before the banner is updated, so the local flag and the banner agree.
            CheckBindMobileBean checkBindMobileBean = GsonUtil.fromJson(result, CheckBindMobileBean.class);
            UserUtils.setBindPhone(CourseListActivity.this, checkBindMobileBean.getStatus());

            isBindMobile = checkBindMobileBean.getStatus()==1;

            if(!isBindMobile){
                llBindPhone.setVisibility(View.VISIBLE);
            }else {
                llBindPhone.setVisibility(View.GONE);
            }
        }

        // Failure leaves the banner as it was; onCreate and the login receiver show it before
        // asking, so it stays visible.
        @Override
        public void onFail(String e) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);

        llBindPhone = (LinearLayout) findViewById(R.id.llBindPhone);
        tvBindPhoneNumber = (TextView) findViewById(R.id.tvBindPhoneNumber);

        // A user who is not logged in always sees the banner; tapping it does nothing until login,
        // because the click handler checks UserUtils.isUserLogin.
        boolean userStatus = getSharedPreferences("status", 0).getBoolean("isLogin", false);

        if(!userStatus){
            llBindPhone.setVisibility(View.VISIBLE);
        }else {
            // When the local flag says unbound, the banner is shown at once and the server is
            // asked; checkResultCallback hides it again if the server reports status 1.
            boolean isBindPhone = UserUtils.isBindPhone(this);

            if (!isBindPhone) {
                NetEngine.getInstance().checkBindPhone(this, checkResultCallback);
                llBindPhone.setVisibility(View.VISIBLE);
            } else {
                llBindPhone.setVisibility(View.GONE);
            }
        }



        // The banner's button opens the bind dialog only for a logged-in user; for anyone else the
        // tap is ignored.
        tvBindPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //阻挡用户未登录绑定手机号
                boolean isUserLogin = UserUtils.isUserLogin(CourseListActivity.this);
                if (isUserLogin) {
                    showBindPhoneDialog();
                }
            }
        });

        mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mImgClose = (ImageView) findViewById(R.id.img_back);
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mSwipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);

        mRecyclerView.setHasFixedSize(true);

        // A vertical LinearLayoutManager is used here, so the GridLayoutManager field mManager is
        // never assigned.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRecyclerView.addOnScrollListener(new PicassoOnScrollListener(this));

        // This activity is both listeners, so pulls reach onRefresh and bottom drags reach
        // onLoadMore, and both share mCallBack.
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadMoreListener(this);

        // Cached data is shown first so the list is not blank while the network request runs.
        loadData();
        toast = Toast.makeText(this,"没有了",Toast.LENGTH_SHORT);

        mReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.playplus.pb.action.login");
        registerReceiver(mReceiver, filter);
    }

    /**
     * Reads the cached JSON, drops null items and items whose course_sys_id is 0 or negative, and
     * appends the rest to mList. Any parse exception is swallowed, so a bad or missing cache
     * leaves the list empty. Example: a cache with ids 5, 0 and a null entry adds only item 5.
     */
    private void loadData() {
        String result = JsonSD.getJsonFromFile(COURSE_EXPERIMENT_LIST_PATH);
        try {
            if (!TextUtils.isEmpty(result)) {
                //课程表列表
                CourseExperimentListBean courseExperimentListBean = GsonUtil.fromJson(result, CourseExperimentListBean.class);
                if (courseExperimentListBean != null && courseExperimentListBean.course_systems != null && courseExperimentListBean.course_systems.size() > 0) {
                    //过滤掉不合规范的对象，以防止接口错误掉值的措施

                    Iterator<CourseExperimentListBean.CourseExperimentListItemBean> itor = courseExperimentListBean.course_systems.iterator();
                    while (itor.hasNext()) {
                        CourseExperimentListBean.CourseExperimentListItemBean item = itor.next();
                        if (item != null && item.course_sys_id > 0) {

                        } else {
                            itor.remove();
                        }
                    }

                    mList.addAll(courseExperimentListBean.course_systems);
                }
            }
        } catch (Exception e) {

        }

        // With no valid items no adapter is created; mCallBack.onFail creates one later with
        // whatever mList holds.
        if (mList == null || mList.size() == 0) {
        } else {
            // The adapter is created once and afterwards refreshed with the same list, so the
            // RecyclerView keeps a single adapter.
            if (mAdapter == null) {
                mAdapter = new CourseListAdapter(this, mList);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                mAdapter.refreshValue(mList);
            }

        }

        // Posted to the layout's message queue so the refreshing state is set only after the
        // current onCreate work has finished; the network fetch itself starts in onRefresh.
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeLayout.setRefreshing(true);
            }
        });
    }

    private void cancelRefreshOrLoad() {
        if (mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
        if (mSwipeLayout.isLoadingMore()) {
            mSwipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh always asks for page 0 and resets the counter before the response arrives.
        mPage = 0;
        NetEngine.getInstance().getCourseList(this, 0, mCallBack);
    }

    @Override
    public void onLoadMore() {
        // Load more reuses mPage as it stands; it only advances when a load-more response
        // succeeds.
        NetEngine.getInstance().getCourseList(this, mPage, mCallBack);
    }

    NetWorkCallBack mCallBack = new NetWorkCallBack() {

        @Override
        public void onSuccess(String result) {
            //课程表列表
            CourseExperimentListBean courseExperimentListBean = GsonUtil.fromJson(result, CourseExperimentListBean.class);
            // Same validity filter as loadData: null items and ids of 0 or less are removed before
            // anything reaches mList.
            if (courseExperimentListBean != null && courseExperimentListBean.course_systems != null && courseExperimentListBean.course_systems.size() > 0) {
                //过滤掉不合规范的对象，以防止接口错误掉值的措施

                Iterator<CourseExperimentListBean.CourseExperimentListItemBean> itor = courseExperimentListBean.course_systems.iterator();
                while (itor.hasNext()) {
                    CourseExperimentListBean.CourseExperimentListItemBean item = itor.next();
                    if (item != null && item.course_sys_id > 0) {

                    } else {
                        itor.remove();
                    }
                }

                // The list is cleared only when the response arrives during a refresh, so a
                // refresh replaces the contents and a load more appends. The check must come
                // before the refreshing flag is turned off below.
                if (mSwipeLayout.isRefreshing()) {
                    mList.clear();
                }
                mList.addAll(courseExperimentListBean.course_systems);
            }


            // An empty or invalid response keeps whatever mList already held, so a failed page
            // never wipes the list.
            if (mList == null || mList.size() == 0) {
            } else {
                if (mAdapter == null) {
                    mAdapter = new CourseListAdapter(CourseListActivity.this, mList);
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mAdapter.refreshValue(mList);
                }

            }

            // The refresh and load-more states decide how mPage moves: a refresh sets it to 1
            // because page 0 has just been loaded, and a load more steps it past the page just
            // received.
            if (mSwipeLayout.isRefreshing()) {
                mPage = 1;
                mSwipeLayout.setRefreshing(false);
            }
            if (mSwipeLayout.isLoadingMore()) {
                mPage++;
                mSwipeLayout.setLoadingMore(false);
            }

            // The raw response is cached whole, even when no valid items were found. After a load
            // more the cache holds only that page, which is what loadData shows next time.
            JsonSD.writeJsonToFile(COURSE_EXPERIMENT_LIST_PATH, result);
        }

        // Both indicators are stopped whatever request failed, and an adapter is created if none
        // exists yet, so the list is attached even when it is empty.
        @Override
        public void onFail(String retCode) {
            // net error
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setLoadingMore(false);

            if (mAdapter == null) {
                mAdapter = new CourseListAdapter(CourseListActivity.this, mList);
                mRecyclerView.setAdapter(mAdapter);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Picasso requests tagged with this activity are cancelled only when mPicasso has been
        // set.
        if (mPicasso != null) {
            mPicasso.cancelTag(this);
        }

        super.onDestroy();
        unregisterReceiver(mReceiver);
    }


    /**
     * 绑定手机号码
     */
    private void showBindPhoneDialog() {
        // The dialog is built from a custom layout and shown before its window is styled, because
        // the window's views and attributes are read only after show.
        final AlertDialog dialog = new AlertDialog.Builder(CourseListActivity.this).create();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.dialog_bind_phone_number, null, false);
        try {
            dialog.setView(view);

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Window window = dialog.getWindow();

        window.setBackgroundDrawableResource(R.drawable.bg_bind_phone_corner);
        window.setGravity(Gravity.CENTER);

        Display d = getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        //把dialog宽度设置为占屏幕的0.9
        p.width = (int) (d.getWidth() * 0.9);
        dialog.getWindow().setAttributes(p);
        // Views are found through the dialog window because the layout was attached with setView
        // rather than through the activity.
        final ImageView ivClose = (ImageView) window.findViewById(R.id.ivClose);
        final EditText editPhoneNumber = (EditText) window.findViewById(R.id.editPhoneNumber);
        final EditText editPassword = (EditText) window.findViewById(R.id.editPassword);
        final EditText editCode = (EditText) window.findViewById(R.id.editCode);
        final LinearLayout llRemindMsg = (LinearLayout) window.findViewById(R.id.llRemindMsg);
        final LinearLayout layout = (LinearLayout) window.findViewById(R.id.llRemindCode);
        final LinearLayout llDeletePhone = (LinearLayout) window.findViewById(R.id.llDeletePhone);
        final LinearLayout llDeletePassword = (LinearLayout) window.findViewById(R.id.llDeletePassword);
        final TextView tvCode = (TextView) window.findViewById(R.id.tvCode);
        // This local variable shadows the field of the same name; it is the dialog's submit
        // button, not the banner's.
        final TextView tvBindPhoneNumber = (TextView) window.findViewById(R.id.tvBindPhoneNumber);

        //编辑框内数据为空时，点叉叉不可见，不为空时可见 手机号
        editPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before,
                                      int count) {

                // The clear icon uses INVISIBLE rather than GONE, so it keeps its space and the
                // field's layout does not shift while typing.
                if (TextUtils.isEmpty(cs)) {
                    llDeletePhone.setVisibility(View.INVISIBLE);
                } else {
                    llDeletePhone.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //编辑框内数据为空时，点叉叉不可见，不为空时可见 密码
        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before,
                                      int count) {

                if (TextUtils.isEmpty(cs)) {
                    llDeletePassword.setVisibility(View.INVISIBLE);
                } else {
                    llDeletePassword.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        llDeletePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPhoneNumber.setText("");
            }
        });
        llDeletePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPassword.setText("");
            }
        });

        // Checks the network, then validates the number. The button is disabled before the
        // request, so repeated taps cannot send duplicate code requests while one is running.
        tvCode.setOnClickListener(new View.OnClickListener() {//获取验证码
            @Override
            public void onClick(View v) {
                //判断网络是否可用
                if (!NetUtils.isNetworkAvailable(CourseListActivity.this)) {
                    toast("当前网络不可用", Toast.LENGTH_SHORT);
                    return;
                }

                String number = editPhoneNumber.getText().toString().trim();
                boolean isValid = Utils.isPhoneNumberValid(number);
                if (isValid) {
                    showProgressDialog(null);
                    tvCode.setClickable(false);
                    try {
                        NetEngine netEngine = NetEngine.getInstance();
                        netEngine.getCode(CourseListActivity.this, number, new NetWorkCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                dismissProgressDialog();
                                toast("验证码已发送", Toast.LENGTH_SHORT);
                                tvCode.setBackgroundResource(R.drawable.bg_code_press_corner);

                                // After a sent code, the button stays disabled for 60 seconds; the
                                // label shows the remaining whole seconds once per second, and
                                // onFinish restores the text, background and clickability.
                                new CountDownTimer(60000, 1000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        tvCode.setText("重新获取(" + millisUntilFinished / 1000 + ")");
                                    }

                                    @Override
                                    public void onFinish() {
                                        tvCode.setClickable(true);
                                        tvCode.setText("重发验证码");
                                        tvCode.setBackgroundResource(R.drawable.bg_code_corner);
                                    }
                                }.start();

                            }

                            @Override
                            public void onFail(String retCode) {
                                dismissProgressDialog();
                                // On failure the button is enabled again at once, so the user can
                                // retry without waiting for a countdown.
                                tvCode.setClickable(true);
                                toast(retCode, Toast.LENGTH_SHORT);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // An invalid number only shows the reminder row; nothing hides it again here
                    // once it is visible.
                    llRemindMsg.setVisibility(View.VISIBLE);
                }
            }
        });

        // Checks run in a fixed order, and the first failure shows a toast and stops: network,
        // valid phone, non-empty password, no spaces, at least 6 characters, non-empty code. For
        // example, a password of "abc12" fails the length check.
        tvBindPhoneNumber.setOnClickListener(new View.OnClickListener() { //点击绑定手机号
            @Override
            public void onClick(View v) {
                //判断网络是否可用
                if (!NetUtils.isNetworkAvailable(CourseListActivity.this)) {
                    toast("当前网络不可用", Toast.LENGTH_SHORT);
                    return;
                }

                String number = editPhoneNumber.getText().toString().trim();
                boolean numberValid = Utils.isPhoneNumberValid(number);
                if (!numberValid) {
                    toast("请输入有效的手机号", Toast.LENGTH_SHORT);
                    return;
                }
                String password = editPassword.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    toast("密码不能为空", Toast.LENGTH_SHORT);
                    return;
                } else if (password.contains(" ")) {
                    toast("密码中不能包含空格", Toast.LENGTH_SHORT);
                    return;
                } else if (password.length() < 6) {
                    toast("您输入密码位数有误", Toast.LENGTH_SHORT);
                    return;
                }

                String code = editCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    toast("请输入验证码", Toast.LENGTH_SHORT);
                    return;
                }

                //调用绑定手机号接口

                showProgressDialog(null);
                NetEngine netEngine = NetEngine.getInstance();
                try {
                    netEngine.bindPhoneNumber(CourseListActivity.this, number, password, code, new NetWorkCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            dismissProgressDialog();
                            toast("手机号码绑定成功！", Toast.LENGTH_SHORT);
                            // The phone is marked bound locally and the banner is hidden; the
                            // dialog itself stays open until the user closes it.
                            UserUtils.setBindPhone(CourseListActivity.this, 1);
                            llBindPhone.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFail(String e) {
                            dismissProgressDialog();
                            toast(e, Toast.LENGTH_SHORT);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Each onResume here has a matching MobclickAgent.onPause in onPause, which the analytics
        // library uses to time the visit.
        MobclickAgent.onResume(this); // 统计时长
        // A fresh receiver is registered on every resume and unregistered in onPause, so only one
        // share receiver is registered at a time.
        MyRegisterBroadcastReceiver();
        getShareInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Unregisters the receiver created by the last onResume; calling this without a prior
        // registration would throw.
        unMyRegisterBroadcastReceiver();
    }
    public MyShowShareInfoBroadcastReceiver myShowShareInfoBroadcastReceiver;
    /**
     * 新建Receiver 注册广播
     */
    public void MyRegisterBroadcastReceiver() {
        myShowShareInfoBroadcastReceiver = new MyShowShareInfoBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_SHOW_SHARE_INFO);
        registerReceiver(myShowShareInfoBroadcastReceiver, intentFilter);
    }

    /**
     * 解注册广播
     */
    public void unMyRegisterBroadcastReceiver() {
        unregisterReceiver(myShowShareInfoBroadcastReceiver);
    }

    /**
     * Shows the share popup from MainActivity's static instance over this activity, then has
     * MainActivity's handler send message 11 after its delayPopUpCloseTime.
     */
    public class MyShowShareInfoBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_SHOW_SHARE_INFO)) {
                MainActivity.mainActivity.showPopUpShareInfoDialog(CourseListActivity.this, MainActivity.mainActivity.sharePopUpInfoBean);
                //----开始计数--------------
                MainActivity.mainActivity.handlerPopUpShareInfo.sendEmptyMessageDelayed(11, MainActivity.mainActivity.delayPopUpCloseTime);
            }
        }
    }

    /**
     * Handles the login broadcast registered in onCreate by asking the server for the bind status
     * again, so the banner updates after a login made elsewhere.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                // 登陆成功后 根据手机判断手机绑定
                case "com.playplus.pb.action.login":
                    NetEngine.getInstance().checkBindPhone(CourseListActivity.this, checkResultCallback);
                    break;
            }
        }
    }
}
