package cn.zensaren.zensaren.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.androidsdk.basic.YouzanBrowser;

/**
 * Fragment around a {@link YouzanBrowser}: subclasses name the layout and the id of the browser
 * in it. The browser is destroyed with the view.
 */
public abstract class WebViewFragment extends Fragment {

    private YouzanBrowser mWebView;

    protected abstract int getLayoutId();

    protected abstract int getWebViewId();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        mWebView = (YouzanBrowser) view.findViewById(getWebViewId());
        return view;
    }

    /**
     * The browser, or null before onCreateView and after onDestroyView.
     */
    public YouzanBrowser getWebView() {
        return mWebView;
    }

    /**
     * Goes one page back. Returns false when there is nothing to go back to, so the host can
     * close.
     */
    public boolean onBackPressed() {
        return mWebView != null && mWebView.pageGoBack();
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
