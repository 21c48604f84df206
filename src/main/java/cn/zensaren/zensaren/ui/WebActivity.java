/*
 * onCreate cleans up the URL and wires the bar buttons, then configures the WebView. It then
 * either hands a phone URL to the dialer and closes, or loads the page. The WebViewClient keeps
 * http and https links inside the view and sends any other scheme out. The WebChromeClient drives
 * the progress bar and the title. Back walks the page history before closing, and the more button
 * opens a share sheet built from the current page. The WebView's own onResume, onPause and destroy
 * follow the screen's lifecycle.
 */
package cn.zensaren.zensaren.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.ShareBean;
import cn.zensaren.zensaren.utils.SchemeUtil;
import cn.zensaren.zensaren.view.PageShareDialog;

import com.umeng.analytics.MobclickAgent;

/**
 * In-app browser. Extras: "url" (required; http:// is added when it has no scheme), "title"
 * (optional; otherwise the page title is shown) and "image" (optional share image).
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView mTxtTitle;
    /**
     * The starting URL after cleanup, used when the WebView has no current URL yet.
     */
    private String mUrl;
    /**
     * The caller's title; when set it also replaces the page title in the share sheet.
     */
    private String mTitle;
    private String mImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("url");
        mTitle = intent.getStringExtra("title");
        mImage = intent.getStringExtra("image");
        if (mUrl == null) {
            // A missing extra becomes "", so trim and the checks below cannot throw; an empty URL
            // is then loaded as it is.
            mUrl = "";
        }
        mUrl = mUrl.trim();
        if (mUrl.length() > 0 && !mUrl.contains("://") && !SchemeUtil.isCallTelScheme(mUrl)) {
            mUrl = "http://" + mUrl;
        }

        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        ImageView imgMore = (ImageView) findViewById(R.id.img_more);
        mTxtTitle = (TextView) findViewById(R.id.txt_title);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        mWebView = (WebView) findViewById(R.id.web_view);
        imgBack.setOnClickListener(this);
        imgMore.setOnClickListener(this);
        if (!TextUtils.isEmpty(mTitle)) {
            mTxtTitle.setText(mTitle);
        }
        // Setup runs before the phone check and the load, so both clients are in place for the
        // first navigation.
        setupWebView();
        if (SchemeUtil.isCallTelScheme(mUrl)) {
            try {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(mUrl)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            // The screen closes whether or not a dialer was found, so a phone URL never reaches
            // the WebView.
            finish();
            return;
        }
        mWebView.loadUrl(mUrl);
    }

    private void setupWebView() {
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are on for pages that need them. The wide viewport with
        // overview mode fits the page to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A max of 100 matches the 0 to 100 range that onProgressChanged reports.
        mProgressBar.setMax(100);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web pages stay in this view; phone numbers go to the dialer and any other
                // scheme (app://playplus.* and the like) to whichever app handles it.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Returning false lets the WebView load http and https links itself.
                    return false;
                }
                String action = SchemeUtil.isCallTelScheme(url) ? Intent.ACTION_DIAL : Intent.ACTION_VIEW;
                try {
                    startActivity(new Intent(action, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // True is returned even when no app took the intent, so the WebView never tries to
                // load these schemes itself.
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // Example: at 40 the bar shows 40 percent and stays visible; at 100 it is hidden.
                mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A title passed by the caller wins over the page's own.
                if (TextUtils.isEmpty(mTitle)) {
                    mTxtTitle.setText(title);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.img_more:
                showShareDialog();
                break;
        }
    }

    /**
     * Share sheet for the page on screen, with a refresh row that reloads it.
     */
    private void showShareDialog() {
        // Uses the caller's title, else the page's title. Uses the URL currently shown, which may
        // have moved on from the starting one, else mUrl.
        String title = TextUtils.isEmpty(mTitle) ? mWebView.getTitle() : mTitle;
        String url = TextUtils.isEmpty(mWebView.getUrl()) ? mUrl : mWebView.getUrl();
        PageShareDialog dialog = new PageShareDialog(this, true);
        dialog.setOnRefreshListener(new PageShareDialog.OnRefreshListener() {
            @Override
            public void onRefresh(View v) {
                mWebView.reload();
            }
        });
        ShareBean shareBean = new ShareBean();
        shareBean.setTitle(title);
        shareBean.setTitleUrl(url);
        // The title doubles as the share text.
        shareBean.setText(title);
        shareBean.setImageUrl(mImage);
        shareBean.setUrl(url);
        dialog.setShareBean(shareBean);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history and closes the screen only when there is nothing
        // to go back to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The WebView is paused and resumed together with the screen.
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        mWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, so the view's resources are released while the
        // activity still exists.
        mWebView.destroy();
        super.onDestroy();
    }
}
