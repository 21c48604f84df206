/*
 * Hosts one web fragment directly in android.R.id.content. On first creation it builds the
 * fragment with a "url" argument. After recreation it reuses the fragment the manager restored.
 * Back presses go to the fragment first and close the screen only when it does not use them.
 */
package cn.zensaren.zensaren.ui;

import android.os.Bundle;
import android.text.TextUtils;

import cn.zensaren.zensaren.ui.fragment.YouzanFragment;

import com.umeng.analytics.MobclickAgent;

/**
 * Youzan shop page in a {@link YouzanFragment}. Extra "url" is the page to open; without it the
 * shop's home page opens (the profile's order entry starts this screen with no extras).
 */
public class YouZanWebActivity extends BaseActivity {

    /**
     * The shop page that MainActivity's course tab also opens.
     */
    public static final String SHOP_URL = "https://h5.youzan.com/v2/showcase/homepage?alias=YOUR_SHOP_ALIAS";

    /**
     * Set in every path through onCreate, so onBackPressed can call it without a null check.
     */
    private YouzanFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // After recreation the fragment manager has already re-added the fragment, so adding a
            // new one would stack a second copy.
            mFragment = (YouzanFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
        if (mFragment == null) {
            String url = getIntent().getStringExtra("url");
            if (TextUtils.isEmpty(url)) {
                // Example: a missing or empty "url" extra opens SHOP_URL.
                url = SHOP_URL;
            }
            // Only the url goes to the fragment: its "close_flag" argument means "hosted by
            // MainActivity", which this screen is not.
            Bundle args = new Bundle();
            args.putString("url", url);
            mFragment = new YouzanFragment();
            mFragment.setArguments(args);
            // The fragment is committed without a back-stack entry, so back handling stays with
            // onBackPressed below.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // False from the fragment means it did not use the press, so the screen closes.
        if (!mFragment.onBackPressed()) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
