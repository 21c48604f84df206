/*
 * Hosts a YouzanBrowser page inside a fragment that has a title bar, a back button, a share button
 * and pull-to-refresh. onAttach registers a broadcast receiver, and onDestroy unregisters it.
 * onViewCreated wires up the views and the browser event subscriptions, then loads the "url"
 * argument. The browser's auth event asks the server for a token. The reply is synced into
 * YouzanSDK and into the browser. State events update the title bar, the activity's tab host and
 * the analytics events, and main-frame load errors swap the page for about:blank.
 */
package cn.zensaren.zensaren.ui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.ShareBean;
import cn.zensaren.zensaren.model.login.UserBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.MainActivity;
import cn.zensaren.zensaren.ui.login.LoginActivity;
import cn.zensaren.zensaren.utils.UserUtils;
import cn.zensaren.zensaren.view.PageShareDialog;

import com.umeng.analytics.MobclickAgent;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.basic.YouzanBrowser;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.event.AbsStateEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个带标题的 {@link YouzanFragment} 。
 */
public class YouzanFragment extends WebViewFragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    /**
     * Set in onAttach to the same object as mContext and used in onDestroy to unregister the
     * receiver, so both calls act on the same context.
     */
    private Activity mActivity;

    @Override
    protected int getWebViewId() {
        return R.id.view;
    }

    /**
     * Same object as getWebView(), cached in setupViews, so it is null until onViewCreated has
     * run.
     */
    public YouzanBrowser mView;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_youzan;
    }

    private ProgressBar mProgressBar;
    private SwipeRefreshLayout mRefreshLayout;
    public String urlPath;
    /**
     * Read from the "close_flag" argument; when non-null, the state event toggles the activity's
     * tab host and logs goods-page analytics.
     */
    String closeFlag;

    /**
     * The error callbacks set this and onPageFinished reads it and sets it back to false.
     */
    public boolean isLoadError = false;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
        // setupYouzan subscribes on mView, so setupViews must run first to assign it.
        // Subscriptions are in place before the first loadUrl.
        setupYouzan();

        // getArguments() must be non-null and carry "url". A missing "url" leaves urlPath null for
        // both this load and later refreshes.
        urlPath = getArguments().getString("url");
        closeFlag = getArguments().getString("close_flag");
        mView.loadUrl(urlPath);

    }

    TextView tvBack;
    ImageView ivMore;
    public LinearLayout llTopRight;
    TextView tvTitle;

    private void setupViews(View contentView) {
        mView = getWebView();
        mRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe);
        // The spinner shows from the start and pull-to-refresh stays disabled until the first
        // state event stops the spinner and enables it.
        mRefreshLayout.setRefreshing(true);

        tvBack = (TextView) contentView.findViewById(R.id.tv_web_back);
        ivMore = (ImageView) contentView.findViewById(R.id.iv_web_more);
        llTopRight = (LinearLayout) contentView.findViewById(R.id.llTopRight);
        tvTitle = (TextView) contentView.findViewById(R.id.tv_web_title);


        mProgressBar = (ProgressBar) contentView.findViewById(R.id.progress);

        tvBack.setOnClickListener(this);
        llTopRight.setOnClickListener(this);

        mView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // On API 23 and newer, the request-based error callbacks below report main-frame
                // failures, so this title check only serves older versions.
                if(Build.VERSION.SDK_INT<23){
                    //当加载的页面标题是404或500 或者 是关键字"error"就认为加载错误了
                    if(title.contains("404")||title.contains("500")||title.toLowerCase().contains("error")){
                        isLoadError = true;
                    }
                }
            }
        });


        mView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                //在这可以判断加载错误的方式
                if (request.isForMainFrame()) {
                    isLoadError = true;
                }
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                System.out.println("***********onReceivedHttpError ************");
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                if (webResourceRequest.isForMainFrame()) {
                    isLoadError = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The flag is cleared before loading about:blank. That blank page's own
                // onPageFinished then sees false, so the blank load does not repeat.
                if(isLoadError){
                    isLoadError = false;
                    view.loadUrl("about:blank");
                }
            }
        });


        mRefreshLayout.setOnRefreshListener(this);

        // Enabled later by the state event. A swipe calls onRefresh, which reloads the original
        // urlPath rather than the current page.
        mRefreshLayout.setColorSchemeColors(Color.BLUE, Color.RED);
        mRefreshLayout.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llTopRight:
                //分享当前页面
                mView.sharePage();
                break;
            case R.id.tv_web_back:
                // pageGoBack reports whether the browser could step back. When it cannot, the
                // whole hosting activity is closed, not just this fragment.
                if(!getWebView().pageGoBack()){
                    getActivity().finish();
                }
                break;
        }
    }
    private MyReceiver receiver;


    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the login-failure action is registered in onAttach. When it arrives, the
            // browser steps back one page, which leaves the page that asked for login.
            switch (action) {
                case "com.playplus.pb.action.youzan.login.fail":
                    if (getWebView() != null){
                        onBackPressed();
                    }
                    break;
            }
        }
    }
    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // mContext and mActivity keep the same context and are both used after the fragment is
        // attached. Each attach registers a new receiver, and onDestroy removes it.
        mContext = (Activity) context;
        mActivity = (Activity) context;

        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.playplus.pb.action.youzan.login.fail");

        // Registered on the attaching context, and the matching unregister in onDestroy goes
        // through mActivity, which holds that same context.
        context.registerReceiver(receiver, filter);
    }

    private Activity mContext;
    //youzan登录返回的参数
    NetWorkCallBack callback = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            //some operations will destroy the activity
            //so we need to check the activity whether will be destroyed
            if(mContext.isFinishing()) return;
            try {

                JSONObject jsonObject = new JSONObject(response);
                // The token fields sit under "data". A reply that lacks "access_token",
                // "cookie_key" or "cookie_value" throws JSONException and shows the login-failed
                // toast instead.
                JSONObject object = jsonObject.optJSONObject("data");
                YouzanToken youzanToken = new YouzanToken();

                //登录成功后得到token
                youzanToken.setAccessToken(object.getString("access_token"));
                youzanToken.setCookieKey(object.getString("cookie_key"));
                youzanToken.setCookieValue(object.getString("cookie_value"));
                // The token is first synced app-wide, then pushed into this browser if it exists,
                // so the current page picks up the login without a reload.
                YouzanSDK.sync(getActivity().getApplicationContext(), youzanToken);
                if (mView != null) {
                    mView.sync(youzanToken);
                }
            } catch (JSONException e) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.you_zan_login_failed), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFail(String error) {
            if(mContext.isFinishing()) return;
            Toast.makeText(mContext, mContext.getResources().getString(R.string.you_zan_login_failed), Toast.LENGTH_LONG).show();
        }
    };

    private void getYouzanToken() {
        // When no user is stored, no request is made, so the browser stays logged out and no toast
        // appears.
        UserBean bean = UserUtils.getUser(mContext);

        if (bean != null) {
            // A baby sex equal to "男" is sent as 0, and any other value is sent as 1.
            int sexCode = bean.getBaby_sex().equals("男") ? 0 : 1;
            NetEngine.getInstance().youZanLogin(mContext, callback, bean.getUid(), bean.getNickname(), sexCode);
        }


    }
    private void setupYouzan() {
        mView.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean needLogin) {
                // A stored login always fetches a token. Without one, a page that needs login
                // opens LoginActivity, and any other page still attempts a token fetch.
                boolean isLogin = getActivity().getSharedPreferences("status", 0).getBoolean("isLogin", false);
                if (isLogin) {
                    getYouzanToken();
                } else {
                    if (needLogin) {
                        Intent login = new Intent(getActivity(), LoginActivity.class);
                        // Request code 2000 comes back through onActivityResult, where RESULT_OK
                        // triggers getYouzanToken.
                        startActivityForResult(login, 2000);
                        getActivity().overridePendingTransition(R.anim.dialog_enter_anim, 0);
                    }else{
                        getYouzanToken();
                    }
                }

            }
        });

        /**
         * 调用开发者账号页面所需的系统选择器
         * 实现该方法以响应JSSDK所提供的弹出方式
         */
        mView.subscribe(new AbsChooserEvent() {
            @Override
            public void call(Context context, Intent intent, int requestCode) throws
                    ActivityNotFoundException {
                // Results come back through onActivityResult, which hands them to
                // mView.receiveFile under the same requestCode.
                startActivityForResult(intent, requestCode);
            }
        });

        /**
         * 调用开发者账号页面的页面交互接口
         * 可实现但不限于设置导航栏标题、进度条状态、计算页面层次以控制键盘事件
         */
        mView.subscribe(new AbsStateEvent() {
            @Override
            public void call(Context context) {
                // Each state event resets the bar to visible buttons and stops the refresh
                // spinner. The closeFlag branch below may then hide the buttons again.
                tvTitle.setText(mView.getTitle());
                tvBack.setVisibility(View.VISIBLE);
                llTopRight.setVisibility(View.VISIBLE);


                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setEnabled(true);

                if(closeFlag!=null){

                    String currentUrl = mView.getUrl();
                    Log.e("url",currentUrl);
                    // URLs containing this alias show the activity's tab host and hide the page
                    // buttons. All other URLs do the reverse. getActivity() must be a
                    // MainActivity.
                    if(currentUrl.contains("alias=YOUR_SHOP_ALIAS")){
                        tvBack.setVisibility(View.GONE);
                        llTopRight.setVisibility(View.GONE);
                        //显示自定义的tabhost
                        ((MainActivity) getActivity()).tabHost.setVisibility(View.VISIBLE);
                    }else{
                        tvBack.setVisibility(View.VISIBLE);
                        llTopRight.setVisibility(View.VISIBLE);
                        //隐藏掉自定义的tabhost
                        ((MainActivity) getActivity()).tabHost.setVisibility(View.GONE);

                        //只在商品页面发送友盟统计事件
                        if(currentUrl.contains("/goods/")){
                            // The goods number is taken from after the first "=" up to the first
                            // "&". For example, ".../goods/x?id=123&a=b" gives "123". With no "&"
                            // (index -1), or an "&" before the "=", the end falls back to the URL
                            // length, so "...?id=123" also gives "123".
                            int indexStart = currentUrl.indexOf("=");
                            int indexEnd = currentUrl.indexOf("&");
                            //没有后续参数时取到末尾
                            if(indexEnd <= indexStart){
                                indexEnd = currentUrl.length();
                            }
                            String goodNumber = currentUrl.substring(indexStart+1,indexEnd);
                            Log.e("url",goodNumber);
                            MobclickAgent.onEvent(getActivity(),"14002",goodNumber);
                        }
                    }
                }

            }
        });

        mView.subscribe(new AbsShareEvent() {
            @Override
            public void call(Context context, GoodsShareModel data) {
                // The share text is the description with the link appended directly, with no
                // separator. The dialog only opens for a logged-in user; otherwise the share event
                // does nothing.
                String content = data.getDesc()+data.getLink();
                if (UserUtils.isUserLogin(getActivity())) {
                    PageShareDialog dialog = new PageShareDialog(getActivity(), false);
                    ShareBean shareBean = new ShareBean();
                    shareBean.setTitle(data.getTitle());
                    shareBean.setTitleUrl(data.getLink());
                    shareBean.setText(content);
                    shareBean.setImageUrl(data.getImgUrl());
                    shareBean.setUrl(data.getLink());
                    dialog.setShareBean(shareBean);
                    dialog.show();
                }

            }
        });

    }

    @Override
    public boolean onBackPressed() {
        // The WebView's own history is tried first. Only when it is empty does pageGoBack decide,
        // and its result tells the caller whether back was handled.
        if (getWebView().canGoBack()) {
            getWebView().goBack();
            return true;
        } else {
            return getWebView().pageGoBack();
        }
    }

    @Override
    public void onRefresh() {
        mView.loadUrl(urlPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login results and chooser results share this path. Any RESULT_OK refreshes the token,
        // and every result is handed to the browser under its requestCode.
        if (resultCode == Activity.RESULT_OK) {
            // A successful login result, or any other RESULT_OK, fetches a fresh token.
            // receiveFile still runs for every result, whatever the code.
            getYouzanToken();

        }
        mView.receiveFile(requestCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity.unregisterReceiver(receiver);
    }
}
