/*
 * Shows the profile tab. A logged-in user sees their avatar, nickname and baby details; anyone
 * else sees a login prompt. The tab also has rows that open other screens. onAttach registers a
 * receiver for login and user-change broadcasts that reruns setData, and onDestroy unregisters it.
 * onCreateView binds the views with ButterKnife, wires up the clicks and fills in the data.
 * hasNewMessage may be called before the views exist; in that case it stores a flag that
 * onCreateView applies later.
 */
package cn.zensaren.zensaren.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.login.UserBean;
import cn.zensaren.zensaren.ui.MessageListActivity;
import cn.zensaren.zensaren.ui.YouZanWebActivity;
import cn.zensaren.zensaren.ui.profile.AboutActivity;
import cn.zensaren.zensaren.ui.profile.CollectionActivity;
import cn.zensaren.zensaren.ui.profile.FeedbackActivity;
import cn.zensaren.zensaren.ui.profile.SettingsActivity;
import cn.zensaren.zensaren.ui.profile.UserWorksActivity;
import cn.zensaren.zensaren.ui.profile.edit.EditDataActivity;
import cn.zensaren.zensaren.utils.UserUtils;
import cn.zensaren.zensaren.utils.Utils;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

/**
 * Description：我的界面
 */
public class MainTabProfileFragment extends Fragment implements View.OnClickListener {
    @InjectView(R.id.ll_profile_title) LinearLayout llTitle;
    @InjectView(R.id.iv_profile_icon) ImageView ivIcon;
    @InjectView(R.id.tv_profile_title) TextView tvTitle;
    @InjectView(R.id.tv_profile_body) TextView tvBody;
    @InjectView(R.id.ll_profile_message) LinearLayout llMessage;
    @InjectView(R.id.ll_profile_works) LinearLayout llWorks;
    @InjectView(R.id.ll_profile_goods) LinearLayout llGoods;
    @InjectView(R.id.ll_profile_feedback) LinearLayout llFeedBack;
    @InjectView(R.id.ll_profile_collection) LinearLayout llCollection;
    @InjectView(R.id.ll_profile_settings) LinearLayout llSettings;
    @InjectView(R.id.ll_profile_about) LinearLayout llAbout;
    @InjectView(R.id.tv_profile_version_name) TextView tvVersionName;
    @InjectView(R.id.img_has_message) ImageView mImgHasNewMessage;

    /**
     * Host activity saved in onAttach. Only the message row uses it to check login and start an
     * activity.
     */
    private Activity mActivity;
    private MyReceiver receiver;
    /**
     * Set only by hasNewMessage when mImgHasNewMessage is not yet bound. onCreateView reads it to
     * show the dot.
     */
    private boolean mIsShowUnreadMessage = false;

    public static MainTabProfileFragment newInstance() {
        return new MainTabProfileFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the fragment to be attached to an Activity context.
        mActivity = (Activity) context;
        receiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.playplus.pb.action.login");
        intentFilter.addAction("com.playplus.pb.action.user.change");
        // Both actions lead to setData, so logging in or editing the profile elsewhere refreshes
        // this header without recreating the view.
        context.registerReceiver(receiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Must run before setupView and setData, because both of them dereference the bound
        // fields.
        ButterKnife.inject(this, view);
        setupView();
        setData();
        // Applies a new-message signal that arrived through hasNewMessage before this view
        // existed.
        if (mIsShowUnreadMessage) {
            mImgHasNewMessage.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private void setupView() {
        llTitle.setOnClickListener(this);
        llMessage.setOnClickListener(this);
        llWorks.setOnClickListener(this);
        llGoods.setOnClickListener(this);
        llCollection.setOnClickListener(this);
        llSettings.setOnClickListener(this);
        llAbout.setOnClickListener(this);
        llFeedBack.setOnClickListener(this);
        // The version label is read from the static PBApplication.sVersionName.
        tvVersionName.setText("版本V" + PBApplication.sVersionName);
    }

    /**
     * Reads the isLogin flag from the "status" preferences opened with mode 0, which is
     * Context.MODE_PRIVATE; the flag defaults to false. When logged in, the avatar is loaded with
     * Picasso, showing the default icon while it loads, or set directly to the default icon when
     * the thumbnail is empty. The body text shows a completion prompt only when the baby name is
     * empty and the birthday is 0. Example: name "Amy" with a nonzero birthday gives "Amy "
     * followed by the text from Utils.getAge.
     */
    private void setData() {
        SharedPreferences status = getActivity().getSharedPreferences("status", 0);
        boolean isLogin = status.getBoolean("isLogin", false);
        if (isLogin) {
            UserBean user = UserUtils.getUser(getActivity());
            String thumbnail = user.getAvatar().getThumbnail();
            if (TextUtils.isEmpty(thumbnail)) {
                ivIcon.setImageResource(R.drawable.default_icon);
            } else {
                Picasso.with(getActivity()).load(thumbnail).placeholder(R.drawable.default_icon).into(ivIcon);
            }
            tvTitle.setText(user.getNickname());
            String babyName = user.getBaby_name();
            long birthday = user.getBaby_birthday();
            user.getBaby_sex();
            //TODO 宝宝性别

            if (TextUtils.isEmpty(babyName) && birthday == 0) {
                tvBody.setText("请完善资料");
            } else {
                //TODO 年龄计算
                tvBody.setText(babyName + " " + Utils.getAge(birthday));
            }
        } else {
            ivIcon.setImageResource(R.drawable.default_icon);
            tvTitle.setText("点击登录");
            tvBody.setText("登录后可享受更多特权");
        }
    }

    @Override
    public void onClick(View v) {
        // The collection, goods, message, title and works rows open their screen only when
        // UserUtils.isUserLogin returns true. The about, feedback and settings rows always open.
        switch (v.getId()) {
            case R.id.ll_profile_about:
                Intent about = new Intent(getActivity(), AboutActivity.class);
                startActivity(about);
                break;
            case R.id.ll_profile_collection:
                if (UserUtils.isUserLogin(getActivity())) {
                    Intent collection = new Intent(getActivity(), CollectionActivity.class);
                    startActivity(collection);
                }
                break;
            case R.id.ll_profile_feedback:
                Intent feedback = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(feedback);
                break;
            case R.id.ll_profile_goods:
                if (UserUtils.isUserLogin(getActivity())) {
                    Intent goods = new Intent(getActivity(), YouZanWebActivity.class);
                    startActivity(goods);
                    // Opening the goods or message screen hides the unread dot. In the message row
                    // this happens before the activity starts.
                    mImgHasNewMessage.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_profile_message:
                if (UserUtils.isUserLogin(mActivity)) {
                    mImgHasNewMessage.setVisibility(View.GONE);
                    Intent intent = new Intent(mActivity, MessageListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_profile_settings:
                Intent settings = new Intent(getActivity(), SettingsActivity.class);
                startActivity(settings);
                break;
            case R.id.ll_profile_title:
                if (UserUtils.isUserLogin(getActivity())) {
                    Intent editData = new Intent(getActivity(), EditDataActivity.class);
                    startActivity(editData);
                }
                break;
            case R.id.ll_profile_works:
                if (UserUtils.isUserLogin(getActivity())) {
                    Intent collection = new Intent(getActivity(), UserWorksActivity.class);
                    startActivity(collection);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking is paired with onPageEnd in onPause, under the same page name.
        MobclickAgent.onPageStart("MainTabProfileFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainTabProfileFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call made in onAttach.
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Both accepted actions trigger the same full refresh. Any other action is ignored.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.playplus.pb.action.login")) {
                setData();
            } else if (action.equals("com.playplus.pb.action.user.change")) {
                setData();
            }
        }
    }

    /**
     * Safe to call before or after the view is created. Before binding, it records the flag for
     * onCreateView; afterwards, it shows the dot directly.
     */
    public void hasNewMessage() {
        if(mImgHasNewMessage == null) {
            mIsShowUnreadMessage = true;
        } else {
            mImgHasNewMessage.setVisibility(View.VISIBLE);
        }
    }

}
