package cn.zensaren.zensaren.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.coursedetail.BabyRecordBean;
import cn.zensaren.zensaren.model.coursedetail.BabyRecordListBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.MessageListActivity;
import cn.zensaren.zensaren.ui.UploadPhotoActivity;
import cn.zensaren.zensaren.ui.adapter.MyProfileAdapter;
import cn.zensaren.zensaren.ui.profile.SettingsActivity;
import cn.zensaren.zensaren.utils.GlobleUtils;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.UserUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The "我" tab: the user's header and baby records in a {@link MyProfileAdapter}, with messages
 * and settings on the title bar. Logged out, it shows a login prompt instead.
 */
public class MainTabMyProfileFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code MyProfileAdapter uses for the image selector.
     */
    public static final int REQUEST_SELECT_IMAGE = 10086;
    private static final int REQUEST_UPLOAD = 10087;

    private Activity mActivity;
    private RecyclerView mRecyclerView;
    private TextView tvLogin;
    private MyProfileAdapter mAdapter;
    private List<BabyRecordBean> mList = new ArrayList<>();
    private MyReceiver receiver;

    public static MainTabMyProfileFragment newInstance() {
        return new MainTabMyProfileFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(GlobleUtils.ACTION_LOGIN);
        intentFilter.addAction(GlobleUtils.ACTION_USER_CHANGE);
        intentFilter.addAction(GlobleUtils.ACTION_LOGOUT);
        intentFilter.addAction(GlobleUtils.ACTION_DELETE_SUCCESS);
        context.registerReceiver(receiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_profile, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_my_profile);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        tvLogin = (TextView) view.findViewById(R.id.tv_my_profile_login);
        tvLogin.setOnClickListener(this);
        view.findViewById(R.id.iv_my_profile_message).setOnClickListener(this);
        view.findViewById(R.id.iv_my_profile_settings).setOnClickListener(this);
        setData();
        return view;
    }

    /**
     * Shows the stored user at once and then asks the server for the records. The adapter's
     * header reads the user, so it is bound only while someone is logged in.
     */
    private void setData() {
        if (mRecyclerView == null) {
            return;
        }
        if (!UserUtils.checkUserLogin(mActivity)) {
            mList = new ArrayList<>();
            mRecyclerView.setVisibility(View.GONE);
            tvLogin.setVisibility(View.VISIBLE);
            return;
        }
        tvLogin.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        if (mAdapter == null) {
            mAdapter = new MyProfileAdapter(mActivity, mList, UserUtils.getUser(mActivity), this);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.user = UserUtils.getUser(mActivity);
            mAdapter.changeData(mList);
        }
        NetEngine.getInstance().getBabyRecordList(mActivity, recordCallBack);
    }

    private NetWorkCallBack recordCallBack = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            BabyRecordListBean bean = GsonUtil.fromJson(response, BabyRecordListBean.class);
            // An unreadable answer keeps what is on screen.
            if (bean == null || mAdapter == null || !UserUtils.checkUserLogin(mActivity)) {
                return;
            }
            mList = bean.getResult() != null ? bean.getResult() : new ArrayList<BabyRecordBean>();
            mAdapter.changeData(mList);
        }

        @Override
        public void onFail(String error) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_my_profile_login:
                UserUtils.isUserLogin(mActivity);
                break;
            case R.id.iv_my_profile_message:
                if (UserUtils.isUserLogin(mActivity)) {
                    startActivity(new Intent(mActivity, MessageListActivity.class));
                }
                break;
            case R.id.iv_my_profile_settings:
                startActivity(new Intent(mActivity, SettingsActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_SELECT_IMAGE && data != null) {
            // The picked images go on to the upload screen as a baby record ("1").
            Intent upload = new Intent(mActivity, UploadPhotoActivity.class);
            upload.putStringArrayListExtra("path", data.getStringArrayListExtra("select_result"));
            upload.putExtra("OpertionType", "1");
            startActivityForResult(upload, REQUEST_UPLOAD);
        } else if (requestCode == REQUEST_UPLOAD) {
            setData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainTabMyProfileFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainTabMyProfileFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity.unregisterReceiver(receiver);
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Log in or out, a changed profile or a deleted record: show the current state again.
            setData();
        }
    }
}
