package cn.zensaren.zensaren.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.PopUpShareInfoBean;
import cn.zensaren.zensaren.model.ShareBean;
import cn.zensaren.zensaren.model.ad.VideoADPicBean;
import cn.zensaren.zensaren.model.message.UnreadMessageBean;
import cn.zensaren.zensaren.model.upload.QRCodeInfo;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.fragment.MainTabCourseExperimentFragment;
import cn.zensaren.zensaren.ui.fragment.MainTabMyProfileFragment;
import cn.zensaren.zensaren.ui.fragment.MainTabNewDiscoveryFragment;
import cn.zensaren.zensaren.ui.fragment.MainTabRecommendFragment;
import cn.zensaren.zensaren.ui.fragment.YouzanFragment;
import cn.zensaren.zensaren.ui.service.DownLoadService;
import cn.zensaren.zensaren.utils.FileUtils;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.InfoUtils;
import cn.zensaren.zensaren.utils.PreferencesStorageUtil;
import cn.zensaren.zensaren.utils.UserUtils;
import cn.zensaren.zensaren.utils.Utils;
import cn.zensaren.zensaren.view.PageShareDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tcking.github.com.giraffeplayer.GiraffePlayer;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnTopPosCallback;
import zhy.com.highlight.shape.CircleLightShape;

/**
 * Hosts the bottom tab bar: each tab id in fragmentMap maps to one fragment, which is added on
 * first use and afterwards only shown or hidden. The activity also runs the first-run guide, the
 * update prompts, unread-message polling, ad image caching and the timed share pop-up.
 */
public class MainActivity extends BaseActivity {

    /**
     * Handled by TimerHandler, 2000 ms after onCreate.
     */
    private static final int MSG_AUDIO_ALOUD = 1001;

    /**
     * Butter Knife fields must not be private, since the generated injector assigns them directly.
     */
    @InjectView(R.id.tab_main)
    RadioButton rbMain;

    public RadioButton mMain;

    /**
     * RadioGroup
     */
    @InjectView(R.id.tab_host)
    public RadioGroup tabHost;

    /**
     * 启动页
     */
    @InjectView(R.id.iv_main_welcome)
    ImageView ivWelcome;


    /**
     * 发现
     */
    public RadioButton mBtnCategory;

    /**
     * 我
     */
    private RadioButton mBtnProfile;

    @InjectView(R.id.llTopMenu)
    public LinearLayout llTopMenu;

    @InjectView(R.id.llTopLine)
    public LinearLayout llTopLine;

    @InjectView(R.id.llHot)
    public LinearLayout llHot;

    @InjectView(R.id.llPlaybox)
    public LinearLayout llPlaybox;
    @InjectView(R.id.tvPlaybox)
    public TextView tvPlaybox;
    @InjectView(R.id.tvHot)
    public TextView tvHot;
    @InjectView(R.id.ivSearch)
    public ImageView ivSearch;
    @InjectView(R.id.ivScran)
    public ImageView ivScran;

    RelativeLayout rlTempBottom;//底层
    LinearLayout llbottom;
    LinearLayout llTempScran;//扫描选项

    PopupWindow mTopPopuWindow;
    PopupWindow mBottomPopuWindow;//底部PopupWindow

    public YouzanFragment mCourseFragment;
    /**
     * 推荐
     */
    public MainTabRecommendFragment mFeedFragment;

    /**
     * 个人中心
     */
    private MainTabMyProfileFragment mProfileFragment;

    /**
     * Always a radio tab id from fragmentMap. tvHot and tvPlaybox switch fragments without
     * changing it.
     */
    private int mCurrentTabID;

    /**
     * Time in ms of the last back press that showed the exit toast.
     */
    private long mExitTime;
    /**
     * Set in onCreate. The share broadcast receiver reaches the activity through it.
     */
    public static MainActivity mainActivity;

    private SharedPreferences mPreferences;

    public FragmentTransaction fragmentTransaction;
    /**
     * Keys are view ids: the four radio tabs plus R.id.tvPlaybox, which is reached only through
     * showExtenalFragment.
     */
    private Map<Integer, Fragment> fragmentMap = new HashMap<Integer, Fragment>();

    /**
     * Only the first unread-count response may put the message badge on the profile tab.
     */
    private boolean mIsFirstGetMessage = true;

    RadioButton rbCourse;
    /**
     * False while the profile tab shows the badge icon. The first visit to that tab swaps in the
     * plain icon and sets this to true.
     */
    private boolean mIsSetProfileDrawable = false;
    AudioManager mAudioManager;
    private boolean mIsFirst = true;

    private List<Target> mTargetList = new ArrayList<Target>(); //将Target设置成变量防止被回收
    private TimerHandler mHandler = new TimerHandler();

    public PageShareDialog dialogSharePopUp;
    private HighLight mHightLight;
    public AlertDialog dialogPopUp;
    public PopUpShareInfoBean sharePopUpInfoBean;
    public MainActivity.MyShowShareInfoBroadcastReceiver myShowShareInfoBroadcastReceiver;
    /**
     * Milliseconds, derived from the share info in getShareInfoCallBack.
     */
    public int delayPopUpFirstTime;
    public int delayPopUpCloseTime;

    /**
     * Switches fragments for the checked tab. Hide and show do not drive fragment lifecycle, so
     * the outgoing fragment is paused by hand, and an incoming fragment that is already added is
     * resumed by hand.
     */
    private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            Fragment fragment = null;
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            getCurrentFragment().onPause();
            // checkedId must be a key of fragmentMap, or the next line throws.
            fragment = fragmentMap.get(checkedId);

            if (fragment.isAdded()) {
                fragment.onResume();
            } else {
                fragmentTransaction.add(R.id.content_main, fragment);
            }

            for (Map.Entry<Integer, Fragment> entry : fragmentMap.entrySet()) {
                Fragment iteratorFragment = entry.getValue();
                if (entry.getKey().equals(checkedId)) {
                    fragmentTransaction.show(iteratorFragment);
                } else {
                    fragmentTransaction.hide(iteratorFragment);
                }
            }

            // Without a login the profile tab is refused: the previous fragment is shown again and
            // its radio button is re-checked. That re-check runs this listener again for the
            // previous tab, and that transaction hides every other fragment, including the profile
            // one shown above.
            if (checkedId == R.id.tab_personal) {
                if (!UserUtils.isUserLogin(MainActivity.this)) {
                    Fragment tempFragment = fragmentMap.get(mCurrentTabID);
                    fragmentTransaction.show(tempFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    RadioButton rb = (RadioButton) group.findViewById(mCurrentTabID);
                    rb.setChecked(true);
                    return;
                }
            }
            // The top menu row belongs only to the discovery tab, and entering that tab always
            // starts on the hot list.
            if (checkedId == R.id.tab_discovery) {
                llTopMenu.setVisibility(View.VISIBLE);
                llTopLine.setVisibility(View.VISIBLE);
                llHot.setVisibility(View.VISIBLE);
                llPlaybox.setVisibility(View.INVISIBLE);
            } else {
                llTopMenu.setVisibility(View.GONE);
                llTopLine.setVisibility(View.GONE);
            }

            fragmentTransaction.commitAllowingStateLoss();
            // Updated only after the commit, so getCurrentFragment() above still returned the tab
            // being left.
            mCurrentTabID = checkedId;

            switch (mCurrentTabID) {
                case R.id.tab_main:
                    MobclickAgent.onEvent(MainActivity.this, "12001");
                    break;
                case R.id.tab_discovery:
                    showHighLightLayout();
                    MobclickAgent.onEvent(MainActivity.this, "13001");
                    break;
                case R.id.tab_personal:
                    MobclickAgent.onEvent(MainActivity.this, "15001");
                    // Puts the plain profile icon back the first time the tab is opened after the
                    // badge was set.
                    if (!mIsSetProfileDrawable) {
                        mIsSetProfileDrawable = true;
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_tab_profile);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mBtnProfile.setCompoundDrawables(null, drawable, null, null);
                    }

                    break;
                case R.id.tab_course:
                    MobclickAgent.onEvent(MainActivity.this, "14001");
                    break;
            }
        }
    };
    /**
     * Scan reports are cleared only after a successful upload. On failure they stay stored for the
     * next launch.
     */
    private NetWorkCallBack callBack = new NetWorkCallBack() {

        @Override
        public void onSuccess(String response) {
            mPreferences.edit().putString(QRCodeActivity.SCAN_LIST, "").apply();
        }

        @Override
        public void onFail(String error) {

        }
    };

    /**
     * Runs the two-step guide while UserUtils.getFirstFlag is false. The flag is set only when the
     * second popup is dismissed, so a guide that was not finished shows again on the next switch
     * to the discovery tab.
     */
    public void showHighLightLayout() {
        boolean isFirst = UserUtils.getFirstFlag(this);
        if (!isFirst) {
            // autoRemove(false) with enableNext keeps the highlight on screen until the popups
            // advance it with next() and end it with remove().
            mHightLight = new HighLight(this).setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {

                @Override
                public void onLayouted() {
                    //在布局完成之后add 各种聚光灯效果
                    mHightLight.addHighLight(R.id.rb_discovery_highlight, R.layout.highlight_popup_bottom, new OnTopPosCallback(100), new CircleLightShape())
                            .addHighLight(R.id.llTempScran, R.layout.highlight_popup_bottom, new OnTopPosCallback(100), new CircleLightShape());
                    mHightLight.show();
                }
            })
                    .autoRemove(false)
                    .enableNext();

            // Posted so rbCourse has been laid out and getLocationOnScreen returns real
            // coordinates.
            rbCourse.post(new Runnable() {
                @Override
                public void run() {
                    showBottomPopuWindow();
                }
            });
        }

    }

    /**
     * First guide step: a tip above rbCourse. Dismissing it moves the highlight to its next spot
     * and opens the tip under llTempScran.
     */
    private void showBottomPopuWindow() {
        View viewLayout = null;
        if (mBottomPopuWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewLayout = inflater.inflate(R.layout.popup_tip_bottom, null);
            mBottomPopuWindow = new PopupWindow(viewLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mBottomPopuWindow.setFocusable(true);
            mBottomPopuWindow.setOutsideTouchable(true);
            mBottomPopuWindow.setBackgroundDrawable(new BitmapDrawable());
            mBottomPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mHightLight.next();
                    ivScran.post(new Runnable() {
                        @Override
                        public void run() {
                            showTopPopuWindow();
                        }
                    });
                }
            });
        }
        // The popup content has not been laid out yet, so it is measured with no constraints to
        // get a size for positioning.
        viewLayout = mBottomPopuWindow.getContentView();
        viewLayout.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        int popupWidth = viewLayout.getMeasuredWidth();    //  获取测量后的宽度
        int popupHeight = viewLayout.getMeasuredHeight();  //获取测量后的高度

        // Centres the popup horizontally over rbCourse and leaves a 10 px gap above it. Example:
        // rbCourse at x 300 with width 120 and a popup width of 200 gives x = 300 + 60 - 100 =
        // 260.
        int[] location = new int[2];
        rbCourse.getLocationOnScreen(location);
        //在控件上方显示
        mBottomPopuWindow.showAtLocation(rbCourse, Gravity.NO_GRAVITY,
                (location[0] + rbCourse.getWidth() / 2) - popupWidth / 2,
                location[1] - popupHeight - 10);
    }

    /**
     * Second guide step. Dismissing it ends the guide: the highlight is removed, the placeholder
     * bottom views are hidden and the first flag is stored.
     */
    private void showTopPopuWindow() {
        if (mTopPopuWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View viewLayout = inflater.inflate(R.layout.popup_tip_top, null);
            mTopPopuWindow = new PopupWindow(viewLayout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mTopPopuWindow.setFocusable(true);
            mTopPopuWindow.setOutsideTouchable(true);
            mTopPopuWindow.setBackgroundDrawable(new BitmapDrawable());
            mTopPopuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mHightLight.remove();
                    rlTempBottom.setVisibility(View.GONE);
                    llbottom.setVisibility(View.GONE);
                    UserUtils.setFirstFlag(MainActivity.this, true);
                }
            });
        }

        // Placed 100 px left of and 20 px below the bottom-left corner of llTempScran.
        mTopPopuWindow.showAsDropDown(llTempScran, -100, 20);
    }

    private final static int MSG_SET_ALIAS = 1001;
    private final static int MSG_SET_TAGS = 1002;
    /**
     * Sets the push alias or the push tags on the main thread. MSG_SET_ALIAS carries a String
     * alias and MSG_SET_TAGS a Set of tags; the other value is passed as null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                case MSG_SET_TAGS:
                    JPushInterface.setAliasAndTags(getApplicationContext(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;
            }
        }
    };

    /**
     * Code 0 means success. On 6002 the same alias is sent again after 60 s (1000 × 60 ms). Any
     * other code is only shown in a toast.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";

                    Toast.makeText(MainActivity.this, logs, Toast.LENGTH_LONG).show();
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";

                    Toast.makeText(MainActivity.this, logs, Toast.LENGTH_LONG).show();
                    handler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;

                    Toast.makeText(MainActivity.this, logs, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Same handling as mAliasCallback, except that a 6002 result resends the tags.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";

                    Toast.makeText(MainActivity.this, logs, Toast.LENGTH_LONG).show();
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";

                    handler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    Toast.makeText(MainActivity.this, logs, Toast.LENGTH_LONG).show();
                    break;
                default:
                    logs = "Failed with errorCode = " + code;

                    Toast.makeText(MainActivity.this, logs, Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Order matters here. Views are injected before any field is used, the map and the listener
     * are in place before the first tab is checked, and rbCourse is looked up last.
     */
    @Override
    @TargetApi(19)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);

        mainActivity = this;

        rlTempBottom = (RelativeLayout) findViewById(R.id.rlTempBottom);
        llbottom = (LinearLayout) findViewById(R.id.llbottom);
        llTempScran = (LinearLayout) findViewById(R.id.llTempScran);


        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // MSG_AUDIO_ALOUD fires in TimerHandler after 2000 ms.
        mHandler.sendEmptyMessageDelayed(MSG_AUDIO_ALOUD, 2000);

        mPreferences = getSharedPreferences(QRCodeActivity.QR_CODE_URL_LIST, MODE_PRIVATE);
        // Reading and deserializing the stored scan list runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getQRCodeInfo();
            }
        }).start();
        // Starts the unread-count poll. Every response, good or failed, schedules the next request
        // 20 s later.
        mMessageHandler.sendEmptyMessage(0);

        //启动页
        boolean isFirstUse = PreferencesStorageUtil.isFirstLaunch(this);
        // The first-launch flag is stored in this branch, so it runs only until setFirstLaunch has
        // recorded it. Both branches leave the welcome image hidden.
        if (isFirstUse) {
            ivWelcome.setVisibility(View.GONE);
            PreferencesStorageUtil.setFirstLaunch(this);
            ivWelcome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ivWelcome.setVisibility(View.GONE);
                }
            });
        } else {
            ivWelcome.setVisibility(View.GONE);
        }
        //show update dialog
        boolean isUpdate = InfoUtils.isUpdate(this);

        // Update mode 1 offers an optional update and mode 2 a mandatory one; other values show
        // nothing. A stored count of -1 is left as it is, and any other count is reset to 0.
        if (isUpdate) {
            if (UserUtils.getCount(this) != -1) {
                UserUtils.setCount(this, 0);
            }
            int updateMode = InfoUtils.getUpdateMode(this);
            switch (updateMode) {
                case InfoUtils.UPDATA_MODE_NOTIFICATION:
                    //show update dialog
                    showUpdateDialog();
                    break;
                case InfoUtils.UPDATA_MODE_MUST:
                    //must update
                    showMustUpdateDialog();
                    break;
            }
        }
        GiraffePlayer.setAudioHasShow(false);

        mBtnCategory = (RadioButton) findViewById(R.id.tab_discovery);
        mBtnProfile = (RadioButton) findViewById(R.id.tab_personal);
        mMain = (RadioButton) findViewById(R.id.tab_main);

        mFeedFragment = MainTabRecommendFragment.newInstance();
        MainTabNewDiscoveryFragment mDiscoveryFragment = MainTabNewDiscoveryFragment.newInstance();
        mProfileFragment = MainTabMyProfileFragment.newInstance();
        MainTabCourseExperimentFragment mCourseFragmentNew = MainTabCourseExperimentFragment.newInstance();

        // The course tab gets its page URL and close_flag through its arguments.
        mCourseFragment = new YouzanFragment();
        Bundle bundle = new Bundle();
            String url = "https://h5.youzan.com/v2/showcase/homepage?alias=YOUR_SHOP_ALIAS";
            bundle.putString("url", url);
        bundle.putString("close_flag","1");
            mCourseFragment.setArguments(bundle);

        // After a restore, the fragment manager brings back the old tab fragments while fresh
        // instances are created above. Each restored one is hidden so it does not show under the
        // new ones. getFragments() may hold null entries, which are skipped.
        if (savedInstanceState != null) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) != null)
                    getSupportFragmentManager()
                            .beginTransaction()
                            .hide(fragments.get(i))
                            .commit();
            }
        }

        //初始化Map集合
        fragmentMap.put(R.id.tab_main, mFeedFragment);
        fragmentMap.put(R.id.tab_discovery, mDiscoveryFragment);
        fragmentMap.put(R.id.tab_personal, mProfileFragment);
        fragmentMap.put(R.id.tab_course, mCourseFragment);//课程
        fragmentMap.put(R.id.tvPlaybox, mCourseFragmentNew);//炫表

        // The listener must be attached and mCurrentTabID set before the check below, because the
        // listener first pauses getCurrentFragment().
        tabHost.setOnCheckedChangeListener(onCheckedChangeListener);
        mCurrentTabID = R.id.tab_main;

        //默认显示事件
        ((RadioButton) findViewById(R.id.tab_main)).setChecked(true);

        MobclickAgent.onEvent(this, "12001");

        //双击
        rbMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the home tab while its fragment is already visible asks the feed to
                // refresh through this broadcast.
                if (!mFeedFragment.isHidden()) {
                    Intent intent = new Intent("cn.playplus.pb.action.refresh.home");
                    sendBroadcast(intent);
                }
            }
        });


        NetEngine mNetEngine = NetEngine.getInstance();
        mNetEngine.getVideoADList(this, mVideoADCallback);
        setOnClickListener();

        // Phone state and storage are requested together under code 1009. The device id is stored
        // here only when both are already granted; otherwise it is stored after the grant in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // 申请权限
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, 1009);
        } else {
            // phone_id is written only while it is still empty.
            if (TextUtils.isEmpty(PreferencesStorageUtil.getStringValue(this, "phone_id"))) {
                PreferencesStorageUtil.setStringValue(this,
                        "phone_id",
                        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
            }
        }
        MobclickAgent.onEvent(this, "12002");
        // Anchor for the discovery guide. The guide starts only from a later switch to the
        // discovery tab, after this assignment.
        rbCourse = (RadioButton) findViewById(R.id.rb_discovery_highlight);
        getPopUpShareInfo();
    }

    /**
     * The hot and playbox labels swap the discovery area between two fragments, and mCurrentTabID
     * keeps the discovery tab id.
     */
    public void setOnClickListener() {
        tvHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExtenalFragment(R.id.tab_discovery);
                llHot.setVisibility(View.VISIBLE);
                llPlaybox.setVisibility(View.INVISIBLE);
                MobclickAgent.onEvent(MainActivity.this, "12002");
            }
        });
        tvPlaybox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExtenalFragment(R.id.tvPlaybox);
                llHot.setVisibility(View.INVISIBLE);
                llPlaybox.setVisibility(View.VISIBLE);
                MobclickAgent.onEvent(MainActivity.this, "12003");
            }
        });
        ivScran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MainActivity.this, "13004");
                // From API 23, camera and storage are runtime permissions. Both must be granted to
                // open the scanner; otherwise both are requested under code 1008. Earlier versions
                // grant them at install.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(MainActivity.this,
                            Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(MainActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        openCamera();
                    } else {
                        // True after an earlier refusal. The request is still made afterwards.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this,
                                Manifest.permission.CAMERA)) {
                            Toast.makeText(MainActivity.this, "您已经拒绝过一次", Toast.LENGTH_SHORT)
                                    .show();
                        }
                        //申请权限
                        ActivityCompat.requestPermissions(MainActivity.this,
                                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE},
                                1008);
                    }
                } else {
                    openCamera();
                }
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MainActivity.this, "13002");
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Request code 1008 comes from the scan button and 1009 from onCreate. Only
        // grantResults[0] is checked, which is the first permission of each request: CAMERA for
        // 1008 and READ_PHONE_STATE for 1009.
        switch (requestCode) {
            case 1008:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    }
                    openCamera();
                } else {
                    // User refused to grant permission. You can add AlertDialog here
                    Toast.makeText(this,
                            "相机权限禁用了。请务必开启相机权",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 1009:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                    }
                    if (TextUtils.isEmpty(PreferencesStorageUtil.getStringValue(this, "phone_id"))) {
                        PreferencesStorageUtil.setStringValue(this,
                                "phone_id",
                                ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
                    }
                } else {
                    // User refused to grant permission. You can add AlertDialog here
                    Toast.makeText(this,
                            "手机部分权限禁用了",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    public void openCamera() {
        Intent intent = new Intent(this, QRCodeActivity.class);
        startActivity(intent);
    }

    /**
     * 用于替换Fragment类
     *
     * @param framgId fragment的id
     */
    public void showExtenalFragment(Integer framgId) {
        // Unlike the tab listener, this leaves mCurrentTabID unchanged, so after tvPlaybox is
        // shown the discovery fragment is still the one paused on the next switch. framgId must be
        // a key of fragmentMap.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        getCurrentFragment().onPause();
        Fragment fragment = fragmentMap.get(framgId);

        if (fragment.isAdded()) {
            fragment.onResume();
        } else {
            fragmentTransaction.add(R.id.content_main, fragment);
        }

        for (Map.Entry<Integer, Fragment> entry : fragmentMap.entrySet()) {
            Fragment iteratorFragment = entry.getValue();
            if (entry.getKey().equals(framgId)) {
                fragmentTransaction.show(iteratorFragment);
            } else {
                fragmentTransaction.hide(iteratorFragment);
            }
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Optional update prompt with an upgrade and a cancel choice. Back and outside touches do not
     * close it.
     */
    private void showUpdateDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        try {
            // AlertDialog installs its own layout when it is first shown, so show() must come
            // before window.setContentView, or the custom layout would be replaced. A failure to
            // show is printed and setup goes on.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_choose);
        TextView tvTitle = (TextView) window.findViewById(R.id.tv_dialog_choose_title);
        tvTitle.setText(InfoUtils.getDescription(this));
        // A description with a line break after its first character is left-aligned. Text without
        // one keeps its default gravity.
        if (InfoUtils.getDescription(this).indexOf("\n") > 0) {
            tvTitle.setGravity(Gravity.LEFT);
        }
        // 31 dp left and right and 25 dp top and bottom, scaled by screen density: at density 2.0
        // that is 62 px and 50 px.
        tvTitle.setPadding((int) (31.0f * PBApplication.sDensity), (int) (25.0f * PBApplication.sDensity), (int) (31.0f * PBApplication.sDensity), (int) (25.0f * PBApplication.sDensity));


        TextView tvUpdate = (TextView) window.findViewById(R.id.tv_dialog_choose_confirm);
        tvUpdate.setText("升级");

        TextView tvCancel = (TextView) window.findViewById(R.id.tv_dialog_choose_cancel);
        tvCancel.setText("取消");
        tvUpdate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // On Wi-Fi the download service starts at once. On any other network type the user
                // confirms first.
                if (Utils.getNetworkType(MainActivity.this) != ConnectivityManager.TYPE_WIFI) {
                    showIsDownloadDialog();
                } else {
                    Intent updateIntent = new Intent(MainActivity.this, DownLoadService.class);
                    startService(updateIntent);
                }
            }
        });

        tvCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Mandatory update. The dialog is not cancelable and its only control is ivUpdateApp, so it
     * closes only by entering the update path.
     */
    private void showMustUpdateDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_must_download);
        ImageView ivUpdateApp = (ImageView) window.findViewById(R.id.ivUpdateApp);
        ivUpdateApp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                if (Utils.getNetworkType(MainActivity.this) != ConnectivityManager.TYPE_WIFI) {
                    showIsDownloadDialog();
                } else {
                    Intent updateIntent = new Intent(MainActivity.this, DownLoadService.class);
                    startService(updateIntent);
                }
            }
        });
    }

    @SuppressWarnings("unused")
    protected void showIsDownloadDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_choose);
        TextView tvTitle = (TextView) window.findViewById(R.id.tv_dialog_choose_title);
        tvTitle.setText("您当前处于非WiFi网络环境，更新将产生数据流量费用，是否继续下载？");
        TextView tvContinue = (TextView) window.findViewById(R.id.tv_dialog_choose_confirm);
        tvContinue.setText("继续");
        TextView tvCancel = (TextView) window.findViewById(R.id.tv_dialog_choose_cancel);
        tvCancel.setText("取消");
        tvContinue.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent updateIntent = new Intent(MainActivity.this, DownLoadService.class);
                startService(updateIntent);
            }
        });

        tvCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns the fragment of the checked radio tab, never the tvPlaybox one.
     */
    public Fragment getCurrentFragment() {
        return fragmentMap.get(mCurrentTabID);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result;
        // Back first walks back through the web history of the course tab. Otherwise two presses
        // within 2000 ms exit: a second press 1500 ms after the toast finishes the activity, while
        // one 2500 ms later shows the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCurrentTabID == R.id.tab_course && mCourseFragment.mView.canGoBack()) {
                mCourseFragment.mView.goBack();
            } else {
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
            }
            // The back key is always consumed here, so super never sees it.
            result = true;

        } else {
            result = super.onKeyDown(keyCode, event);

        }

        return result;

    }

    /**
     * Downloads ad images not yet cached under pic/<video_ad_id>. Each image is saved on a worker
     * thread with its end time and the shared time of this response.
     */
    NetWorkCallBack mVideoADCallback = new NetWorkCallBack() {

        @Override
        public void onSuccess(String response) {
            VideoADPicBean bean = GsonUtil.fromJson(response, VideoADPicBean.class);
            // Taken once, so every image from this response is saved with the same time.
            final long now = System.currentTimeMillis();
            if (bean != null && bean.video_ads_image != null && bean.video_ads_image.size() > 0) {
                List<VideoADPicBean.VideoADPicItemBean> list = bean.video_ads_image;
                // Entries are removed through the iterator, because calling list.remove inside the
                // loop would throw ConcurrentModificationException.
                Iterator<VideoADPicBean.VideoADPicItemBean> itemBeanIterator = list.iterator();
                while (itemBeanIterator.hasNext()) {
                    VideoADPicBean.VideoADPicItemBean videoADPicItemBean = itemBeanIterator.next();
                    //判断这个图片是否有本地图片，有则删除集合中的数据
                    File file = new File(FileUtils.getStorageDirectory() + "/pic" + File.separator + videoADPicItemBean.video_ad_id);
                    if (file.exists()) {
                        itemBeanIterator.remove();//检索到了数据，删除
                    }
                }
                for (int i = 0; i < list.size(); i++) {
                    final VideoADPicBean.VideoADPicItemBean itemBean = list.get(i);
                    String path = itemBean.url;
                    final String name = String.valueOf(itemBean.video_ad_id);
                    final long endTime = itemBean.end_time;

                    Target target = new Target() {
                        @Override
                        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    FileUtils.saveADBitmapToSdCard(bitmap, name, endTime, now);
                                }
                            }).start();
                        }

                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    };
                    // Each Target stays in mTargetList for the lifetime of the activity.
                    mTargetList.add(target);
                    Picasso.with(MainActivity.this).load(path).into(mTargetList.get(i));

                }
            }
        }

        @Override
        public void onFail(String error) {

        }
    };

    /**
     * Each message fetches the unread count once, and the callback schedules the next message.
     */
    Handler mMessageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            NetEngine.getInstance().getUnreadMessageCount(MainActivity.this, mUnreadMessageCallback);
        }
    };

    NetWorkCallBack mUnreadMessageCallback = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            UnreadMessageBean bean = GsonUtil.fromJson(response, UnreadMessageBean.class);
            // Only the first response can set the badge. Later responses only keep the 20 s poll
            // going.
            if (mIsFirstGetMessage) {
                mIsFirstGetMessage = false;
                if (bean != null && bean.unread_messages_count > 0) {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_tab_profile_has_message);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mBtnProfile.setCompoundDrawables(null, drawable, null, null);
                    // Lets the next visit to the profile tab put the plain icon back.
                    mIsSetProfileDrawable = false;
                }
            }
            if (bean != null && bean.unread_messages_count > 0) {
            }
            if (!mDestroyed) {
                mMessageHandler.sendEmptyMessageDelayed(0, 20000L);
            }
        }

        @Override
        public void onFail(String error) {
            if (!mDestroyed) {
                mMessageHandler.sendEmptyMessageDelayed(0, 20000L);
            }
        }
    };

    /** Set in onDestroy, so an unread answer that arrives later does not schedule the poll again. */
    private boolean mDestroyed;

    /**
     * SCAN_LIST holds a Base64 string of a Java-serialized List<QRCodeInfo>. An empty value does
     * nothing and a non-empty list is uploaded. An exception while reading the list clears the
     * stored value.
     */
    private void getQRCodeInfo() {
        String scanListBase64 = mPreferences.getString(QRCodeActivity.SCAN_LIST, "");
        if (!TextUtils.isEmpty(scanListBase64)) {
            byte[] scanListBytes = Base64.decode(scanListBase64.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(scanListBytes);
            try {
                ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
                List<QRCodeInfo> list = (List<QRCodeInfo>) objectInputStream.readObject();
                objectInputStream.close();
                byteArrayInputStream.close();
                if (list.size() > 0) {
                    NetEngine mNetEngine = NetEngine.getInstance();
                    mNetEngine.upLoadQRCodeReport(this, list, callBack);
                }
            } catch (Exception e) {
                mPreferences.edit().putString(QRCodeActivity.SCAN_LIST, "").apply();
            }
        }
    }

    /**
     * The pending dismiss message and the scheduled share broadcast are removed before the handler
     * is dropped, so neither runs after destroy.
     */
    @Override
    protected void onDestroy() {
        Utils.mAlbumADMap.clear();
        Utils.mDetailADMap.clear();
        mDestroyed = true;
        mMessageHandler.removeCallbacksAndMessages(null);
        handlerPopUpShareInfo.removeMessages(11);
        handlerPopUpShareInfo.removeCallbacks(runnablePopUpShareInfo);
        handlerPopUpShareInfo = null;
        super.onDestroy();
    }

    /**
     * MSG_AUDIO_ALOUD sets STREAM_MUSIC to its current volume. Flag 0 shows no volume UI.
     */
    class TimerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_ALOUD:
                    if (mAudioManager != null) {
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
                    }
                    break;
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(MainActivity.this);
        MyRegisterBroadcastReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(MainActivity.this);
        unMyRegisterBroadcastReceiver();
    }

    /**
     * Paired with unMyRegisterBroadcastReceiver in onPause, with a new receiver on each resume.
     * The share pop-up broadcast is therefore acted on only while the activity is in the
     * foreground.
     */
    public void MyRegisterBroadcastReceiver() {
        myShowShareInfoBroadcastReceiver = new MainActivity.MyShowShareInfoBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SHOW_SHARE_INFO);
        registerReceiver(myShowShareInfoBroadcastReceiver, filter);
    }

    public void unMyRegisterBroadcastReceiver() {
        unregisterReceiver(myShowShareInfoBroadcastReceiver);
    }

    public class MyShowShareInfoBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_SHOW_SHARE_INFO)) {
                // Shows the pop-up and schedules message 11 to dismiss it after
                // delayPopUpCloseTime ms.
                MainActivity.mainActivity.showPopUpShareInfoDialog(MainActivity.this, MainActivity.mainActivity.sharePopUpInfoBean);
                MainActivity.mainActivity.handlerPopUpShareInfo.sendEmptyMessageDelayed(11, MainActivity.mainActivity.delayPopUpCloseTime);
            }
        }
    }

    /**
     * Message 11 dismisses the share pop-up if it is still showing. A click on the pop-up removes
     * the pending 11, so the pop-up stays open.
     */
    public Handler handlerPopUpShareInfo = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 11:
                    if (MainActivity.this.dialogPopUp != null && MainActivity.this.dialogPopUp.isShowing()) {
                        MainActivity.this.dialogPopUp.dismiss();
                        MobclickAgent.onEvent(MainActivity.this, "60005");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fires the share broadcast. It is posted delayPopUpFirstTime ms after the share info arrives.
     */
    public Runnable runnablePopUpShareInfo = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(ACTION_SHOW_SHARE_INFO);
            sendBroadcast(intent);
        }
    };

    public void getPopUpShareInfo() {
        NetEngine netEngine = NetEngine.getInstance();
        try {
            // Any exception while starting the request is printed, and no pop-up is scheduled.
            netEngine.getPopUpShareInfo(PBApplication.sApplicationContext, getShareInfoCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private NetWorkCallBack getShareInfoCallBack = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            // Nothing is scheduled without a non-empty id. online_time is in minutes and may be
            // fractional; close_time is in whole seconds. For example, "1.5" and "10" give 90000
            // ms and 10000 ms. A value that does not parse throws into the empty catch, so no
            // pop-up is scheduled.
            MainActivity.this.sharePopUpInfoBean = GsonUtil.fromJson(response, PopUpShareInfoBean.class);
            try {
                if (MainActivity.this.sharePopUpInfoBean != null) {
                    if (!TextUtils.isEmpty(MainActivity.this.sharePopUpInfoBean.getId())) {
                        MainActivity.this.delayPopUpFirstTime = (int) (Float.valueOf(MainActivity.this.sharePopUpInfoBean.getOnline_time()) * 60 * 1000);
                        MainActivity.this.delayPopUpCloseTime = Integer.valueOf(MainActivity.this.sharePopUpInfoBean.getClose_time()) * 1000;
                        MainActivity.this.handlerPopUpShareInfo.postDelayed(MainActivity.this.runnablePopUpShareInfo, MainActivity.this.delayPopUpFirstTime);
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onFail(String error) {

        }
    };

    /**
     * The title link and the share link both use the url of the pop-up.
     */
    private void initPopUpShareData(PopUpShareInfoBean popUpShareInfoBean) {
        ShareBean shareBean = new ShareBean();
        shareBean.setTitleUrl(popUpShareInfoBean.getUrl());
        shareBean.setText(popUpShareInfoBean.getSummary());
        shareBean.setImageUrl(popUpShareInfoBean.getLogo());
        shareBean.setUrl(popUpShareInfoBean.getUrl());
        shareBean.setTitle(popUpShareInfoBean.getTitle());
        dialogSharePopUp.setShareBean(shareBean);
    }

    /**
     * Builds and shows the share pop-up unless one is already showing. mContext must be an
     * Activity, because the share path casts it for PageShareDialog.
     */
    public void showPopUpShareInfoDialog(final Context mContext, final PopUpShareInfoBean popUpShareInfoBean) {
        if (dialogPopUp != null && dialogPopUp.isShowing()) {

        } else {
            dialogPopUp = new AlertDialog.Builder(mContext).create();
            dialogPopUp.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
            // The search key is swallowed and other keys pass on. Since the dialog is not
            // cancelable, the back key does not close it.
            dialogPopUp.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share_info, null, false);

            try {
                dialogPopUp.setView(view);
                // As in showUpdateDialog, the window is adjusted only after show().
                dialogPopUp.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialogPopUp.setCancelable(false);
            android.view.Window window = dialogPopUp.getWindow();
            // Removing the background drops the default dialog frame. The size comes from the
            // share_info_bg dimensions.
            window.setBackgroundDrawable(null);
            window.setGravity(Gravity.CENTER);
            WindowManager m = getWindowManager();
            m.getDefaultDisplay();
            android.view.WindowManager.LayoutParams p = dialogPopUp.getWindow().getAttributes();  //获取对话框当前的参
            p.width = getResources().getDimensionPixelSize(R.dimen.share_info_bg_width);
            p.height = getResources().getDimensionPixelSize(R.dimen.share_info_bg_height);
            dialogPopUp.getWindow().setAttributes(p);     //设置生效

            ImageView ivCover = (ImageView) view.findViewById(R.id.ivCover);
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(mContext).load(popUpShareInfoBean.getCove()).apply(options).into(ivCover);
            TextView tvShareBtn = (TextView) view.findViewById(R.id.tvShareBtn);
            tvShareBtn.setText(popUpShareInfoBean.getButton());
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Any click on the cover or the button cancels the timed dismissal. Button
                    // clicks and cover clicks report different events.
                    MainActivity.this.isSharing = true;
                    handlerPopUpShareInfo.removeMessages(11);
                    if (view.getId() == R.id.tvShareBtn) {
                        MobclickAgent.onEvent(mContext, "60004", popUpShareInfoBean.getId());
                    } else {
                        MobclickAgent.onEvent(mContext, "60001", popUpShareInfoBean.getId());
                    }
                    // button_type "1" opens the share sheet with three of its targets hidden. Any
                    // other type opens button_url: a URL containing "youzan" in any case goes to
                    // YouZanWebActivity lowercased and trimmed, and any other URL goes to
                    // WebActivity unchanged.
                    if (popUpShareInfoBean.getButton_type().equals("1")) {
                        dialogSharePopUp = new PageShareDialog((Activity) mContext, false,
                                Integer.valueOf(popUpShareInfoBean.getId()), "add_share_completed");
                        dialogSharePopUp.tvQQ.setVisibility(View.GONE);
                        dialogSharePopUp.tvQZone.setVisibility(View.GONE);
                        dialogSharePopUp.tvWeiBo.setVisibility(View.GONE);
                        initPopUpShareData(popUpShareInfoBean);
                        dialogSharePopUp.show();
                    } else {
                        boolean mIsYouZan = false;
                        if (popUpShareInfoBean.getButton_url() != null) {
                            if (popUpShareInfoBean.getButton_url().toLowerCase().trim().contains("youzan")) {
                                mIsYouZan = true;
                            } else {
                                mIsYouZan = false;
                            }

                        }
                        if (mIsYouZan) {

                            MobclickAgent.onEvent(mContext, "13105");

                            Intent intent = new Intent(mContext, YouZanWebActivity.class);

                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


                            intent.putExtra("url", popUpShareInfoBean.getButton_url().toLowerCase().trim());
                            intent.putExtra("title", popUpShareInfoBean.getTitle());

                            intent.putExtra("image", popUpShareInfoBean.getLogo());


                            intent.putExtra("closeFlag", "close_flag");

                            startActivity(intent);
                        } else {
                            MobclickAgent.onEvent(mContext, "12006");

                            Intent web = new Intent(mContext, WebActivity.class);

                            web.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            web.putExtra("url", popUpShareInfoBean.getButton_url());

                            web.putExtra("title", popUpShareInfoBean.getTitle());

                            web.putExtra("image", popUpShareInfoBean.getLogo());

                            web.putExtra("click_event", "true");

                            startActivity(web);

                        }
                        // The completion report is sent here only for the link branch, after the
                        // page has been started.
                        sharePopUpCompleted(popUpShareInfoBean);
                    }
                }
            };

            ivCover.setOnClickListener(clickListener);
            tvShareBtn.setOnClickListener(clickListener);
        }
    }

    /**
     * Reports completion for the pop-up id. A non-numeric id throws NumberFormatException, which
     * is caught and printed.
     */
    public void sharePopUpCompleted(PopUpShareInfoBean popUpShareInfoBean) {
        NetEngine netEngine = NetEngine.getInstance();
        try {
            netEngine.shareCompleted(PBApplication.sApplicationContext, shareCompletedCallBack,
                    Integer.valueOf(popUpShareInfoBean.getId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs the server response.
     */
    private NetWorkCallBack shareCompletedCallBack = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            Log.e("test001", response);
        }

        @Override
        public void onFail(String error) {

        }
    };

}
