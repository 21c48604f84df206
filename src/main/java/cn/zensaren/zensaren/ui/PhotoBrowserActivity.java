/*
 * Pages full-screen through image URLs passed in the intent, with an "n/N" indicator, a title bar
 * toggled by tapping a photo, and optional deletion. setData reads the extras and setupView builds
 * the pager, restores the position from saved state, and keeps the indicator, position and view
 * statistics up to date as pages change. Deleting removes the current URL, rebuilds the adapter
 * and recomputes the position, and an empty list leaves at once. back, reached from the back
 * button, the back key or a last deletion, returns the remaining URLs and the map of viewed pages
 * to the caller.
 */
package cn.zensaren.zensaren.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.ui.fragment.PhotoBrowserFragment;
import cn.zensaren.zensaren.view.HackyViewPager;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotoBrowserActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bundle key under which onSaveInstanceState stores the current page.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    /**
     * Current page index, kept in step by onPageSelected and deletePhoto; deletePhoto removes the
     * URL at this index.
     */
    private int position;
    private boolean isDelete;
    private ArrayList<String> urls;
    @InjectView(R.id.rl_photo_browser_title)
    RelativeLayout rlTitle;
    @InjectView(R.id.iv_photo_browser_back)
    ImageView ivBack;
    @InjectView(R.id.iv_photo_browser_delete)
    ImageView ivDelete;
    @InjectView(R.id.tv_photo_browser_indicator)
    TextView tvIndicator;
    @InjectView(R.id.pager_photo_browser)
    HackyViewPager pager;

    /**
     * True only when the "from" extra is exactly "BabyWorksDetailAdapter".
     */
    private boolean mIsNeedStatistics = false;// 用于判断是否需要统计页面查看

    /**
     * Records viewed pages as 1-based numbers, each used as both key and value, so repeat visits
     * collapse: viewing index 2 twice stores 3 -> 3 once.
     */
    private HashMap mMap = new HashMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_browser);
        ButterKnife.inject(this);
        setData();
        setupView(savedInstanceState);
    }

    private void setData() {
        position = getIntent().getIntExtra("position", 0);
        isDelete = getIntent().getBooleanExtra("isDelete", false);
        String from = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(from)) {
            mIsNeedStatistics = from.equals("BabyWorksDetailAdapter");
        }
        // Null when the extra is missing; the adapter then reports zero pages and the indicator is
        // left unset.
        urls = getIntent().getStringArrayListExtra("urls");
    }

    private void setupView(Bundle savedInstanceState) {
        ivBack.setOnClickListener(this);
        ivDelete.setOnClickListener(this);

        // INVISIBLE rather than GONE keeps the delete button's space in the title bar.
        if (isDelete) {
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            ivDelete.setVisibility(View.INVISIBLE);
        }
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(
                getSupportFragmentManager(), urls);
        pager.setAdapter(mAdapter);
        // A saved position overrides the one from the intent, so a recreated screen returns to the
        // page that was showing.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(STATE_POSITION);
        }
        if (urls != null) {
            // The int addition runs before the string join: with position 2 and 4 URLs this reads
            // "3/4", not "21/4".
            tvIndicator.setText(position + 1 + "/" + urls.size());
            if (mIsNeedStatistics) {
                mMap.put(position + 1, position + 1);
            }
        }

        pager.setCurrentItem(position);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tvIndicator.setText(position + 1 + "/" + urls.size());
                if (mIsNeedStatistics) {
                    mMap.put(position + 1, position + 1);
                }
                // The listener's parameter hides the field, so the field is assigned through the
                // outer instance; deletePhoto depends on this value.
                PhotoBrowserActivity.this.position = position;
                // Any page change hides the title bar; tapping the photo brings it back through
                // listener.
                rlTitle.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Reads the pager itself, so the page shown at that moment is what gets restored.
        outState.putInt(STATE_POSITION, pager.getCurrentItem());
    }

    /**
     * Creates one PhotoBrowserFragment per URL on demand, each wired to the shared tap listener.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ArrayList<String> fileList;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
            super(fm);
            this.fileList = fileList;
        }

        @Override
        public int getCount() {
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = fileList.get(position);
            PhotoBrowserFragment photoBrowserFragment = PhotoBrowserFragment
                    .newInstance(url);
            photoBrowserFragment.setOnItemClickListener(listener);
            return photoBrowserFragment;
        }

    }

    private PhotoBrowserFragment.OnItemClickListener listener = new PhotoBrowserFragment.OnItemClickListener() {

        @Override
        public void onItemClick() {
            // Tapping a photo toggles the title bar between visible and invisible.
            if (rlTitle.isShown()) {
                rlTitle.setVisibility(View.INVISIBLE);
            } else {
                rlTitle.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo_browser_back:
                back();
                break;
            case R.id.iv_photo_browser_delete:
                showDeleteDialog();
                break;
        }
    }

    private void showDeleteDialog() {
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(
                this).create();
        // The dialog is shown first, and the custom layout is then placed on its window; a failure
        // to show is only printed.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_choose);
        TextView tvTitle = (TextView) window
                .findViewById(R.id.tv_dialog_choose_title);
        tvTitle.setText("要删除这张照片吗？");
        TextView tvContinue = (TextView) window
                .findViewById(R.id.tv_dialog_choose_confirm);
        tvContinue.setText("删除");
        TextView tvCancel = (TextView) window
                .findViewById(R.id.tv_dialog_choose_cancel);
        tvCancel.setText("取消");

        tvContinue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is closed before the delete, which may end the screen through back.
                dialog.dismiss();
                deletePhoto();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void deletePhoto() {
        // Removes the URL of the page currently shown; the list is the same one back returns.
        urls.remove(position);
        if (urls.size() == 0) {
            back();
        } else {
            // The old views are dropped and a fresh adapter is set so the pager rebuilds from the
            // shortened list.
            pager.removeAllViews();
            ImagePagerAdapter mAdapter = new ImagePagerAdapter(
                    getSupportFragmentManager(), urls);
            pager.setAdapter(mAdapter);
            // At index 0 the next photo moves into slot 0 and the indicator shows "1/N"; otherwise
            // the position steps back one, so removing index 3 of 5 leaves 4 URLs and shows index
            // 2.
            if (position == 0) {
                if (urls.size() == 1) {
                    position = 0;
                }
                tvIndicator.setText("1" + "/" + urls.size());
            } else {
                position--;
                if (position == 0)
                    tvIndicator.setText("1" + "/" + urls.size());
            }
            pager.setCurrentItem(position);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through back so the result is set before finishing, and the event is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        Intent mIntent = new Intent();
        // The caller gets the remaining URLs under "select_result" and the viewed-pages map inside
        // a bundle under "bundle".
        mIntent.putStringArrayListExtra("select_result", urls);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("map", mMap);
        mIntent.putExtra("bundle", mBundle);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Registered on every resume and removed on every pause, so registrations stay paired.
        MyRegisterBroadcastReceiver();
        getShareInfo();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        unMyRegisterBroadcastReceiver();

    }


    /**
     * Acts only on the ACTION_SHOW_SHARE_INFO action. It shows the share popup over this
     * screen and posts message 11 after delayPopUpCloseTime.
     */
    public class MyShowShareInfoBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(ACTION_SHOW_SHARE_INFO)) {
                MainActivity.mainActivity.showPopUpShareInfoDialog(PhotoBrowserActivity.this, MainActivity.mainActivity.sharePopUpInfoBean);
                MainActivity.mainActivity.handlerPopUpShareInfo.sendEmptyMessageDelayed(11, MainActivity.mainActivity.delayPopUpCloseTime);
            }

        }
    }

    //注册广播
    public MyShowShareInfoBroadcastReceiver myShowShareInfoBroadcastReceiver;

    public void MyRegisterBroadcastReceiver() {
        // Creates a new receiver on each call and keeps it in the field so
        // unMyRegisterBroadcastReceiver removes the same instance.
        myShowShareInfoBroadcastReceiver = new MyShowShareInfoBroadcastReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_SHOW_SHARE_INFO);
        this.registerReceiver(myShowShareInfoBroadcastReceiver, myIntentFilter);
    }

    public void unMyRegisterBroadcastReceiver() {
        this.unregisterReceiver(myShowShareInfoBroadcastReceiver);
    }


}
