/*
 * Shows the detail screen for one baby work and its comments. onCreate reads the work id and
 * parent position from the launch intent and requests the detail; mCallBack then either builds a
 * staggered grid adapter sized by image count or appends comments to the existing adapter. Tapping
 * the comment field or replying swaps the read-only field for an edit bar with the soft keyboard.
 * Sending builds a local comment, posts it through NetEngine and, on success, appends it with the
 * server cid. A login broadcast re-fetches only the praise state, and a share-info broadcast,
 * registered between onResume and onPause, opens a popup through MainActivity's static instance.
 */
package cn.zensaren.zensaren.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.ShareBean;
import cn.zensaren.zensaren.model.home.BannerBean;
import cn.zensaren.zensaren.model.login.UserBean;
import cn.zensaren.zensaren.model.message.CommentCallBackBean;
import cn.zensaren.zensaren.model.message.CommentItemBean;
import cn.zensaren.zensaren.model.work.BabyWorkDetailBean;
import cn.zensaren.zensaren.model.work.BabyWorkDetailContentBean;
import cn.zensaren.zensaren.model.work.WorkImage;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.adapter.BabyRecordDetailAdapter;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.StartActivityUtils;
import cn.zensaren.zensaren.utils.UserUtils;
import cn.zensaren.zensaren.view.PageShareDialog;
import cn.zensaren.zensaren.view.ResizeLayout;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * 宝宝课堂作品详情
 */
public class BabyRecordDetailActivity extends BaseActivity implements BabyRecordDetailAdapter.ReplyListener
        , View.OnClickListener, BabyRecordDetailAdapter.DeleteListener {

    /***********************
     * 网络请求弹窗内容 start
     *******************************/
    public MyShowShareInfoBroadcastReceiver myShowShareInfoBroadcastReceiver;

    /**
     * Creates and registers a new receiver on every call. It is called from onResume and undone by
     * unMyRegisterBroadcastReceiver from onPause, so the receiver is live only while the screen is
     * resumed.
     */
    public void MyRegisterBroadcastReceiver() {
        myShowShareInfoBroadcastReceiver = new MyShowShareInfoBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SHOW_SHARE_INFO);
        registerReceiver(myShowShareInfoBroadcastReceiver, filter);
    }

    public void unMyRegisterBroadcastReceiver() {
        unregisterReceiver(myShowShareInfoBroadcastReceiver);
    }

    /**
     * Depends on MainActivity.mainActivity and its sharePopUpInfoBean being set. After showing the
     * popup over this screen, it queues message 11 on MainActivity's popup handler with that
     * activity's delayPopUpCloseTime delay.
     */
    public class MyShowShareInfoBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_SHOW_SHARE_INFO)) {
                MainActivity.mainActivity.showPopUpShareInfoDialog(BabyRecordDetailActivity.this, MainActivity.mainActivity.sharePopUpInfoBean);
                MainActivity.mainActivity.handlerPopUpShareInfo.sendEmptyMessageDelayed(11, MainActivity.mainActivity.delayPopUpCloseTime);
            }
        }
    }

    /**
     * Puts the work id and parent position into the intent as extras. onCreate reads them back as
     * mId and mParentPosition, using -1 for any extra that is missing, and both are passed
     * unchanged to the adapter.
     */
    public static void startActivity(Context context, int id, int parentPositon) {
        final Intent intent = new Intent(context, BabyRecordDetailActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra("parent_position", parentPositon);
        context.startActivity(intent);
    }

    private ResizeLayout mLayout;
    public int mParentPosition;
    private PageShareDialog mShareDialog;
    private static final String ID = "id";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baby_record_detail_activity);
        img_share = (ImageView) findViewById(R.id.img_share);
        img_share.setOnClickListener(this);
        mRes = getResources();
        mImgBack = (ImageView) findViewById(R.id.img_back);
        mEdit = (EditText) findViewById(R.id.edit_comment);
        mTxtComment = (EditText) findViewById(R.id.txt_comment);
        mLayout = (ResizeLayout) findViewById(R.id.layout_content);
        mTxtGoToDetail = (TextView) findViewById(R.id.txt_go_to_course_detail);
        mSwipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        mLayoutCommentEdit = (LinearLayout) findViewById(R.id.layout_comment_edit);
        mTxtSendComment = (TextView) findViewById(R.id.txt_send_comment);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mTxtGoToDetail.setOnClickListener(this);
        mTxtSendComment.setOnClickListener(this);

        mRecycler = (RecyclerView) findViewById(R.id.swipe_target);
        mProgressBar = (RelativeLayout) findViewById(R.id.progress_loading);

        mImgBack.setOnClickListener(this);
        mTxtComment.setOnClickListener(this);

        final Intent intent = getIntent();
        if (intent != null) {
            mId = intent.getIntExtra(ID, -1);
            mParentPosition = intent.getIntExtra("parent_position", -1);
        }

        // The loading view stays visible until mCallBack hides it in onSuccess or onFail. The
        // request for work mId passes the literal arguments 1 and 0.
        mProgressBar.setVisibility(View.VISIBLE);
        NetEngine.getInstance().getDiscoveryBabyWorksDetail(this, 1, mId, 0, mCallBack);

        // When the layout grows taller, for example from 1200 to 1800, message 0 is posted to
        // mHandler. It hides the edit bar and shows the read-only comment field again, outside the
        // resize callback.
        mLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                if (h > oldh) {
                    mHandler.sendEmptyMessage(0);
                }
            }
        });

        // Only the emptiness of the raw text decides the send button style, so text made only of
        // spaces gets the active style. The send click trims the text before it accepts it.
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mTxtSendComment.setBackgroundResource(R.drawable.comment_send_bg);
                    mTxtSendComment.setTextColor(mRes.getColor(R.color.common_txt_dark_color));
                } else {
                    mTxtSendComment.setBackgroundResource(R.drawable.comment_send_empty_bg);
                    mTxtSendComment.setTextColor(mRes.getColor(R.color.common_txt_color));
                }
            }
        });
        // One dialog is created per activity instance and reused by every share click.
        if (mShareDialog == null) {
            mShareDialog = new PageShareDialog(this, false, true);
        }
    }

    /**
     * The login receiver is created and registered only while mReceiver is null, so repeated
     * onStart calls never add a second registration. It is unregistered only in onDestroy and
     * stays live while the screen is stopped.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mReceiver == null) {
            mReceiver = new MyReceiver();
            final IntentFilter filter = new IntentFilter();
            filter.addAction("com.playplus.pb.action.login");
            registerReceiver(mReceiver, filter);
        }
    }

    /**
     * Works as a toggle. If the input method is active on mEdit, it closes the keyboard and the
     * edit bar. Otherwise it opens a reply. The parent id and author change only when the tapped
     * comment has an author, so replying to cid 42 sets mParentId to 42 for the next send, while
     * an authorless comment keeps the previous parent.
     */
    @Override
    public void reply(CommentItemBean bean) {
        if (imm.isActive(mEdit)) {
            imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
            mLayoutCommentEdit.setVisibility(View.GONE);
            mTxtComment.setVisibility(View.VISIBLE);
        } else {
            mIsComment = false;
            mLayoutCommentEdit.setVisibility(View.VISIBLE);
            if (bean.author != null) {
                mParentId = bean.cid;
                mParentBean = bean.author;
                mEdit.setHint(mRes.getString(R.string.reply, bean.author.getNickname()));
            }
            mTxtComment.setVisibility(View.GONE);
            // Shows the keyboard with SHOW_FORCED and also toggles it, then makes mEdit focusable
            // and focused so typing goes to the reply box.
            imm.showSoftInput(mEdit, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            mEdit.setFocusable(true);
            mEdit.setFocusableInTouchMode(true);
            mEdit.requestFocus();
        }
    }
    ImageView img_share;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back: {
                finish();
                break;
            }
            // Needs bean from a successful detail load. The image URL is the medium URL of the
            // first non-null image whose medium is not empty: with images [null, no medium, medium
            // "a"], "a" is used. If no image qualifies, the URL stays empty. The work's author is
            // attached as the shared user info.
            case R.id.img_share: {
                if (mShareDialog != null && bean != null) {
                    ShareBean beanSb = new ShareBean();
                    String imgUrl = "";
                    if (bean.work_images != null && bean.work_images.size() > 0) {
                        for (int i = 0; i < bean.work_images.size(); i++) {
                            if (bean.work_images.get(i) != null && !TextUtils.isEmpty(bean.work_images.get(i).medium)) {
                                imgUrl = bean.work_images.get(i).medium;
                                break;
                            }
                        }
                    }
                    beanSb.setTitle(bean.work_share_title);
                    beanSb.setText(bean.work_share_desc);
                    beanSb.setUrl(bean.work_share_link);
                    beanSb.setTitleUrl(bean.work_share_link);
                    beanSb.setImageUrl(imgUrl);
                    beanSb.setSite("KidTales");
                    beanSb.setSiteUrl("http://www.kidtales.example/");
                    //传递用户信息
                    beanSb.setUserBean(bean.author);
                    mShareDialog.setShareBean(beanSb);
                    mShareDialog.show();
                }

                break;
            }
            // Does nothing when no user is logged in. Resetting mParentId to 0 makes the next send
            // a top-level comment, not a reply to a comment chosen earlier.
            case R.id.txt_comment: {
                if (UserUtils.isUserLogin(this)) {
                    mParentId = 0;
                    mEdit.setHint(mRes.getString(R.string.comment));
                    mLayoutCommentEdit.setVisibility(View.VISIBLE);
                    mTxtComment.setVisibility(View.GONE);
                    imm.showSoftInput(mEdit, InputMethodManager.SHOW_FORCED);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                    mEdit.setFocusable(true);
                    mEdit.setFocusableInTouchMode(true);
                    mEdit.requestFocus();
                }
                break;
            }
            // Needs the content part of a loaded detail. It opens the target through
            // StartActivityUtils using the content's type_alias and nid, with the source marked as
            // BABY_WORK_DETAIL.
            case R.id.txt_go_to_course_detail: {
                if (mBabyWorkDetailContentBean != null) {
                    BannerBean bean = new BannerBean();
                    bean.setType_alias(mBabyWorkDetailContentBean.type_alias);
                    bean.setNid(mBabyWorkDetailContentBean.nid);
                    bean.mFrom = Constants.BABY_WORK_DETAIL;
                    StartActivityUtils.startActivity(this, bean);
                }
                break;
            }
            // The trimmed text must be non-empty, but the untrimmed text is what gets stored and
            // sent. The pending comment is built before the request so that mCommentCallback only
            // has to add the server cid. A mParentId of 0 or less makes it top-level; a positive
            // one becomes parent_cid, plus parent_author when known. The creation time comes from
            // the device clock.
            case R.id.txt_send_comment: {
                if (mEdit.getText().toString().trim().length() > 0) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mCommentItemBean = new CommentItemBean();
                    if (mParentId <= 0) {
                        mCommentItemBean.parent_cid = 0;
                        mCommentItemBean.parent_author = null;
                    } else {
                        if (mParentBean != null) {
                            mCommentItemBean.parent_author = mParentBean;
                        }
                        mCommentItemBean.parent_cid = mParentId;
                    }
                    mCommentItemBean.comment_body = mEdit.getText().toString();
                    mCommentItemBean.created = System.currentTimeMillis();
                    mCommentItemBean.author = UserUtils.getUser(this);
                    sendComment(mParentId);
                    imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
                }
                break;
            }
        }
    }

    /**
     * Opens a confirmation dialog. Confirming hands the deletion to the adapter through
     * mSureListener, and either button dismisses the progress dialog.
     */
    @Override
    public void delete() {
        alert("", mRes.getString(R.string.delete_message)
                , mRes.getString(R.string.common_sure), mSureListener
                , mRes.getString(R.string.common_cancel), mCancelListener);
    }

    /**
     * Shows the progress dialog; deleteComplete dismisses it. The adapter holds this activity as
     * its DeleteListener.
     */
    @Override
    public void deleting() {
        showProgressDialog();
    }

    @Override
    public void deleteComplete() {
        dismissProgressDialog();
    }

    /**
     * Posts to mWorkId, which comes from the last detail response and is 0 until one arrives, and
     * uses the current edit text. Exceptions thrown by the call are printed and not rethrown.
     */
    private void sendComment(int parentId) {
        try {
            NetEngine.getInstance().sendComment(this, mWorkId, parentId, mEdit.getText().toString(), mCommentCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private Resources mRes;

    private ImageView mImgBack;
    private TextView mTxtGoToDetail, mTxtSendComment;
    private EditText mEdit, mTxtComment;
    private RecyclerView mRecycler;
    private BabyRecordDetailAdapter mAdapter;
    private RelativeLayout mProgressBar;

    private final int REQ_CODE = 0;
    private final String[] mNames = {"category", "nickName", "PhotoCount"};
    private BabyWorkDetailContentBean mBabyWorkDetailContentBean;
    private boolean mIsFirst = true;
    /**
     * Collects keys returned through onActivityResult. A TreeMap keeps them sorted, and a repeated
     * key is stored once.
     */
    private TreeMap<Integer, Integer> mMap = new TreeMap<>();
    /**
     * Set to 1 when the grid is built and increased by one each time a response adds comments.
     */
    private int mPage = 0;
    /**
     * 0 means a top-level comment; a positive value is the cid of the comment being replied to.
     */
    private int mParentId = 0;
    private int mId;
    private boolean mIsComment = true;
    private LinearLayout mLayoutCommentEdit;
    private UserBean mParentBean;
    private CommentItemBean mCommentItemBean;
    private SwipeToLoadLayout mSwipeLayout;

    private int mWorkId;

    /**
     * Any message hides the edit bar and restores the read-only comment field. In this class only
     * the resize listener sends to it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mLayoutCommentEdit.setVisibility(View.GONE);
            mTxtComment.setVisibility(View.VISIBLE);
        }
    };
    BabyWorkDetailBean bean;
    /**
     * Parses the detail into the shared bean field. If the response has images, it filters them
     * and builds a new grid and adapter. Otherwise, if it has comments and an adapter exists, it
     * appends them. A response with neither changes no list content.
     */
    NetWorkCallBack mCallBack = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            mProgressBar.setVisibility(View.GONE);
            bean = GsonUtil.fromJson(response, BabyWorkDetailBean.class);
            if (bean != null) {
                try {
                    // Runs only on the first successful response, guarded by mIsFirst. Any
                    // exception inside is caught, so the rest of the response is still applied.
                    if (mIsFirst) {
                        mIsFirst = false;
                        String[] values = new String[mNames.length];

                        if (bean.content != null && bean.content.academic_subjects != null && bean.content.academic_subjects.size() > 0) {
                            values[0] = bean.content.academic_subjects.get(0);
                        }
                        values[1] = bean.author != null ? bean.author.getNickname() : "";
                        values[2] = bean.work_images != null ? "" + bean.work_images.size() : "0";

                    }
                } catch (Exception e) {

                }
                // A response without content keeps the content from earlier, which the
                // course-detail click needs.
                if (bean.content != null) {
                    mBabyWorkDetailContentBean = bean.content;
                }

                mWorkId = bean.work_id;

                // The image check runs before the filter, so a list whose media are all empty
                // still rebuilds the grid, with an empty list and span 1. Removal happens in
                // place, so the adapter gets the bean with its images already filtered.
                List<WorkImage> list = bean.work_images;
                if (list != null && list.size() > 0) {
                    int spanNum = 1;
                    if (list != null && list.size() > 0) {
                        Iterator<WorkImage> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            WorkImage image = iterator.next();
                            if (TextUtils.isEmpty(image.medium)) {
                                iterator.remove();
                            }
                        }
                        // Span count after filtering: 0 images gives 1, 2 gives 2, 3 gives 3, 4
                        // gives 2 for a 2x2 grid, and 5 or more gives 3.
                        spanNum = list.size() <= 3 ? Math.max(1, list.size())
                                : list.size() == 4 ? 2 : 3;
                    }
                    mPage = 1;
                    mRecycler.setLayoutManager(new StaggeredGridLayoutManager(spanNum
                            , StaggeredGridLayoutManager.VERTICAL));
                    mAdapter = new BabyRecordDetailAdapter(BabyRecordDetailActivity.this, spanNum, bean, REQ_CODE
                            , BabyRecordDetailActivity.this, BabyRecordDetailActivity.this, mId, mParentPosition);
                    mRecycler.setAdapter(mAdapter);
                } else if (bean.comments != null && bean.comments.size() > 0) {
                    if (mAdapter != null) {
                        mPage = mPage + 1;
                        mAdapter.refreshComment(bean.comments);
                    }
                }
            }
            // The refresh and load-more indicators are cleared after every success, even when
            // parsing gave no bean.
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setLoadingMore(false);
        }

        // If no adapter exists yet, an empty one with one span and a null bean is installed. Later
        // failures keep the adapter that is already there.
        @Override
        public void onFail(String error) {
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setLoadingMore(false);
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(BabyRecordDetailActivity.this, error, Toast.LENGTH_LONG).show();
            if (mAdapter == null) {
                mAdapter = new BabyRecordDetailAdapter(BabyRecordDetailActivity.this, 1, null, REQ_CODE
                        , BabyRecordDetailActivity.this, BabyRecordDetailActivity.this, mId, mParentPosition);
                mRecycler.setAdapter(mAdapter);
            }
        }
    };
    /**
     * Dismisses the progress dialog, then asks the adapter to delete the selected comment.
     */
    private DialogInterface.OnClickListener mSureListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dismissProgressDialog();
            mAdapter.deleteComment();
        }
    };
    private DialogInterface.OnClickListener mCancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dismissProgressDialog();
        }
    };
    private MyReceiver mReceiver;
    /**
     * Used only for the re-fetch after login. It updates the praise state, plus1 and plus1_count,
     * in the existing adapter without rebuilding the grid. Failures are ignored.
     */
    NetWorkCallBack mLoginCallBack = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            final BabyWorkDetailBean bean = GsonUtil.fromJson(response, BabyWorkDetailBean.class);
            if (bean != null && mAdapter != null) {
                mAdapter.setPraiseRefresh(bean.plus1, bean.plus1_count);
            }
        }

        @Override
        public void onFail(String error) {

        }
    };
    /**
     * On a parsed reply it completes the pending comment with the server cid, appends it and
     * scrolls to the last item. It then clears the text, which also makes the TextWatcher restore
     * the empty send style. A reply that cannot be parsed shows the failure toast and keeps the
     * typed text.
     */
    NetWorkCallBack mCommentCallback = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            mProgressBar.setVisibility(View.GONE);
            final CommentCallBackBean bodyBean = GsonUtil.fromJson(response, CommentCallBackBean.class);
            if (bodyBean != null) {
                Toast.makeText(BabyRecordDetailActivity.this, mRes.getString(R.string.comment_success), Toast.LENGTH_LONG).show();
                mCommentItemBean.cid = bodyBean.cid;
                mAdapter.addComment(mCommentItemBean);
                mRecycler.scrollToPosition(mAdapter.getItemCount() - 1);
                mEdit.setText("");
            } else {
                Toast.makeText(BabyRecordDetailActivity.this, mRes.getString(R.string.comment_failed), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFail(String error) {
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(BabyRecordDetailActivity.this, mRes.getString(R.string.comment_failed), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Joins the collected keys with commas and removes the trailing comma, so keys {3, 7} give
     * "3,7". The login receiver registered in onStart is unregistered after super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        final Set<Integer> keySet = mMap.keySet();
        final Iterator<Integer> iter = keySet.iterator();
        final StringBuilder stringBuilder = new StringBuilder();
        while (iter.hasNext()) {
            final int key = iter.next();
            stringBuilder.append(key + ",");
        }
        if (!TextUtils.isEmpty(stringBuilder.toString())) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    private InputMethodManager imm;

    /**
     * Runs for any result that carries data, whatever the request or result code. It reads the
     * HashMap stored under "map" in the "bundle" extra and puts each key into mMap with itself as
     * the value.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            final HashMap viewedPages = (HashMap) data.getBundleExtra("bundle").get("map");
            final Set<Integer> keySet = viewedPages.keySet();
            final Iterator<Integer> iter = keySet.iterator();
            while (iter.hasNext()) {
                final int key = iter.next();
                mMap.put(key, key);
            }
        }
    }

    /**
     * Pairs with onPause: analytics resume, share-info receiver registration, then getShareInfo
     * from the base class.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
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
     * On the login action, re-requests the same work with mLoginCallBack instead of mCallBack, so
     * only the praise state is refreshed.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            switch (action) {
                case "com.playplus.pb.action.login": {

                    NetEngine.getInstance().getDiscoveryBabyWorksDetail(BabyRecordDetailActivity.this, 1, mId, 0, mLoginCallBack);
                    break;
                }
            }
        }
    }
}
