// Stand-in for the Youzan shop SDK (com.youzan.androidsdk; not served by any registry here).
package com.youzan.androidsdk.basic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.event.AbsStateEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;

/**
 * A WebView for shop pages. It fires the state event after each page has loaded and the share
 * event from {@link #sharePage()}. There is no shop script bridge here, so the auth and chooser
 * events are kept but never fired, and a token has nothing to sync into.
 */
public class YouzanBrowser extends WebView {

    private AbsAuthEvent mAuthEvent;
    private AbsChooserEvent mChooserEvent;
    private AbsStateEvent mStateEvent;
    private AbsShareEvent mShareEvent;

    public YouzanBrowser(Context context) {
        this(context, null);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }

    public void subscribe(AbsAuthEvent event) {
        mAuthEvent = event;
    }

    public void subscribe(AbsChooserEvent event) {
        mChooserEvent = event;
    }

    public void subscribe(AbsStateEvent event) {
        mStateEvent = event;
    }

    public void subscribe(AbsShareEvent event) {
        mShareEvent = event;
    }

    /**
     * This does nothing here, whereas the Youzan browser writes the token's cookie so that the
     * shop page is signed in.
     */
    public void sync(YouzanToken token) {
    }

    /** Files come back only for a chooser event, which this browser never fires. */
    public void receiveFile(int requestCode, Intent data) {
    }

    /** Shares the current page: its title and URL. */
    public void sharePage() {
        if (mShareEvent != null) {
            // Only the title and URL are shared here, with an empty description and image, whereas
            // the Youzan browser takes the share data from the shop page.
            mShareEvent.call(getContext(), new GoodsShareModel(getTitle(), "", getUrl(), ""));
        }
    }

    /** Goes back a page; false when there is no page to go back to. */
    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /** Wraps the client so that a finished page also fires the state event. */
    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(new StateClient(client));
    }

    private class StateClient extends WebViewClient {

        private final WebViewClient mClient;

        StateClient(WebViewClient client) {
            mClient = client == null ? new WebViewClient() : client;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return mClient.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mClient.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mClient.onPageFinished(view, url);
            if (mStateEvent != null) {
                mStateEvent.call(getContext());
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            mClient.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
            mClient.onReceivedHttpError(view, request, response);
        }
    }
}
