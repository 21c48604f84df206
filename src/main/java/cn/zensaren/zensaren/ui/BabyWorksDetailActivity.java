/*
 * Shows one baby work with its images and comments, and lets the user comment, reply, delete and
 * open the related content. onCreate requests the detail through NetEngine, and mCallBack builds a
 * BabyWorksDetailAdapter on a staggered grid whose column count follows the image count. A comment
 * or reply is typed in a bottom edit bar and built locally as mCommentItemBean. sendComment posts
 * it with mWorkId, which only a successful detail load sets, and mCommentCallback then appends it
 * with its server cid. A login broadcast refreshes the praise state through mLoginCallBack, and a
 * share-info broadcast received between onResume and onPause opens a popup through MainActivity.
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
import cn.zensaren.zensaren.model.home.BannerBean;
import cn.zensaren.zensaren.model.login.UserBean;
import cn.zensaren.zensaren.model.message.CommentCallBackBean;
import cn.zensaren.zensaren.model.message.CommentItemBean;
import cn.zensaren.zensaren.model.work.BabyWorkDetailBean;
import cn.zensaren.zensaren.model.work.BabyWorkDetailContentBean;
import cn.zensaren.zensaren.model.work.WorkImage;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.adapter.BabyWorksDetailAdapter;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.StartActivityUtils;
import cn.zensaren.zensaren.utils.UserUtils;
import cn.zensaren.zensaren.view.ResizeLayout;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public class BabyWorksDetailActivity extends BaseActivity implements BabyWorksDetailAdapter.ReplyListener, View.OnClickListener, BabyWorksDetailAdapter.DeleteListener {
    private final int REQ_CODE = 0;
    private ImageView mImgBack;
    private InputMethodManager imm;
    private RecyclerView mRecycler;
    private ResizeLayout mLayout;
    private EditText mEdit;
    private EditText mTxtComment;
    private TextView mTxtSendComment, mTxtGoToDetail;
    private LinearLayout mLayoutCommentEdit;
    /**
     * Work id read from the intent extra ID, or -1 when the extra is absent. It is passed to every
     * detail request and to the adapter.
     */
    private int mId;
    /**
     * Cid of the comment being replied to. The value 0 marks a top-level comment: the comment
     * button resets it to 0 and reply() sets it.
     */
    private int mParentId;
    private SwipeToLoadLayout mSwipeLayout;
    private BabyWorksDetailAdapter mAdapter;
    /**
     * Keys that pair by index with the values array filled on the first successful load.
     */
    private final String[] mNames = new String[]{
            "category",
            "nickName",
            "PhotoCount"
    };
    /**
     * Stays true until the first non-null response is parsed, so the values block runs at most
     * once.
     */
    private boolean mIsFirst = true;
    /**
     * Keys collected from onActivityResult. A TreeMap keeps them sorted ascending and collapses
     * duplicates.
     */
    private TreeMap<Integer, Integer> mMap = new TreeMap<>();
    /**
     * Set to 1 when the adapter is rebuilt from a response that has images. It is incremented for
     * each comments-only response merged into an existing adapter.
     */
    private int mPage = 0;
    private MyReceiver mReceiver;
    private BabyWorkDetailContentBean mBabyWorkDetailContentBean;
    public int mParentPosition;
    private RelativeLayout mProgressBar;
    private Resources mRes;
    private boolean mIsComment = true;
    /**
     * Local copy of the comment being sent, built in onClick before the request. mCommentCallback
     * reads it to add the cid, so a second send before the reply replaces it.
     */
    private CommentItemBean mCommentItemBean;
    /**
     * Any message collapses the edit bar and restores the comment placeholder. The resize callback
     * posts here so that the view change runs on the main thread after the current layout pass.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mLayoutCommentEdit.setVisibility(View.GONE);
            mTxtComment.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Author of the comment being replied to. It is copied into the new comment's parent_author.
     */
    private UserBean mParentBean;
    public MyShowShareInfoBroadcastReceiver myShowShareInfoBroadcastReceiver;

    /**
     * Handles detail responses. A response with a non-empty image list rebuilds the layout manager
     * and adapter, and one without images but with comments is appended to the existing adapter.
     */
    NetWorkCallBack mCallBack = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            mProgressBar.setVisibility(View.GONE);
            BabyWorkDetailBean bean = GsonUtil.fromJson(response, BabyWorkDetailBean.class);
            if (bean != null) {
                try {
                    if (mIsFirst) {
                        mIsFirst = false;
                        // values[i] matches mNames[i]: the first academic subject, the author's
                        // nickname (empty when there is no author), and the image count as text
                        // ("0" when the list is null).
                        String values[] = new String[mNames.length];
                        if (bean.content != null && bean.content.academic_subjects != null && bean.content.academic_subjects.size() > 0)
                            values[0] = bean.content.academic_subjects.get(0);
                        values[1] = bean.author != null ? bean.author.getNickname() : "";
                        values[2] = bean.work_images != null ? bean.work_images.size() + "" : "0";
                    }
                } catch (Exception e) {

                }
                if (bean.content != null)
                    mBabyWorkDetailContentBean = bean.content;
                // sendComment posts against this id, not mId, so comments can only be sent after a
                // successful load.
                mWorkId = bean.work_id;
                List<WorkImage> mImage = bean.work_images;
                // This branch is chosen on the list before filtering. Entries with an empty medium
                // URL are then removed in place.
                if (mImage != null && mImage.size() > 0) {
                    // column count depends on how many images remain
                    int num = 1;
                    if (mImage != null && mImage.size() > 0) {
                        Iterator<WorkImage> iter = mImage.iterator();
                        while (iter.hasNext()) {
                            WorkImage course = iter.next();
                            if (TextUtils.isEmpty(course.medium)) {
                                iter.remove();
                            }
                        }
                        // Worked values for the count left after filtering: 0 gives 1 column, 2
                        // gives 2, 3 gives 3, 4 gives 2 for a 2x2 grid, and 5 or more gives 3.
                        if (mImage.size() <= 3) {
                            num = Math.max(1, mImage.size());
                        } else if (mImage.size() == 4) {
                            num = 2;
                        } else {
                            num = 3;
                        }
                    }
                    mPage = 1;
                    mRecycler.setLayoutManager(new StaggeredGridLayoutManager(num, StaggeredGridLayoutManager.VERTICAL));
                    mAdapter = new BabyWorksDetailAdapter(BabyWorksDetailActivity.this, num, bean, 0,
                            BabyWorksDetailActivity.this, BabyWorksDetailActivity.this, mId, mParentPosition);
                    mRecycler.setAdapter(mAdapter);
                } else if (bean.comments != null && bean.comments.size() > 0) {
                    if (mAdapter != null) {
                        mPage++;
                        mAdapter.refreshComment(bean.comments);
                    }
                }
            }
            // Both swipe indicators are cleared whether or not the body parsed.
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setLoadingMore(false);
        }

        @Override
        public void onFail(String error) {
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setLoadingMore(false);
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(BabyWorksDetailActivity.this, error, Toast.LENGTH_LONG).show();
            // With no data yet, a one-column adapter with a null bean is installed so the list
            // still has an adapter after a failed load.
            if (mAdapter == null) {
                mAdapter = new BabyWorksDetailAdapter(BabyWorksDetailActivity.this, 1,
                        null, 0, BabyWorksDetailActivity.this, BabyWorksDetailActivity.this, mId, mParentPosition);
                mRecycler.setAdapter(mAdapter);
            }
        }
    };
    /**
     * Confirms deletion: hides the dialog and tells the adapter to delete the comment it has
     * marked.
     */
    private DialogInterface.OnClickListener mSureListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
            dismissProgressDialog();
            mAdapter.deleteComment();
        }
    };
    private DialogInterface.OnClickListener mCancelListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int whichButton) {
            dismissProgressDialog();
        }
    };
    /**
     * Extra key shared by startActivity and onCreate.
     */
    private static final String ID = "id";

    /**
     * Launch helper. The id and parent position travel as extras and become mId and
     * mParentPosition.
     */
    public static void startActivity(Context context, int id, int parentPositon) {
        Intent i = new Intent(context, BabyWorksDetailActivity.class);
        i.putExtra(ID, id);
        i.putExtra("parent_position", parentPositon);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baby_works_detail_activity);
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
        Intent intent = getIntent();
        if (intent != null) {
            // Both values default to -1 when the extras are missing.
            mId = intent.getIntExtra(ID, -1);
            mParentPosition = intent.getIntExtra("parent_position", -1);
        }
        // The progress overlay is hidden by either branch of mCallBack. MyReceiver makes the same
        // call with 1 as the second argument and mLoginCallBack.
        mProgressBar.setVisibility(View.VISIBLE);
        NetEngine.getInstance().getDiscoveryBabyWorksDetail(BabyWorksDetailActivity.this, 0, mId, 0, mCallBack);
        mLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // When the layout becomes taller, for instance when the soft keyboard closes, the
                // edit bar is collapsed through mHandler.
                if (h > oldh) {
                    mHandler.sendEmptyMessage(0);
                }
            }
        });
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the button style changes here. Text made only of spaces styles the button
                // as active, but the send branch trims it and ignores it.
                if (s.length() > 0) {
                    mTxtSendComment.setBackgroundResource(R.drawable.comment_send_bg);
                    mTxtSendComment.setTextColor(mRes.getColor(R.color.common_txt_dark_color));
                } else {
                    mTxtSendComment.setBackgroundResource(R.drawable.comment_send_empty_bg);
                    mTxtSendComment.setTextColor(mRes.getColor(R.color.common_txt_color));
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered once per instance, because onStart can run again after onStop. It is
        // unregistered in onDestroy.
        if (mReceiver == null) {
            mReceiver = new MyReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.playplus.pb.action.login");
            registerReceiver(mReceiver, filter);
        }
    }

    @Override
    public void reply(CommentItemBean bean) {
        // Acts as a toggle: if the keyboard is already up for mEdit, it hides it and collapses the
        // bar. Otherwise it opens the bar as a reply.
        if (imm.isActive(mEdit)) {
            imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
            mLayoutCommentEdit.setVisibility(View.GONE);
            mTxtComment.setVisibility(View.VISIBLE);
        } else {
            mIsComment = false;
            mLayoutCommentEdit.setVisibility(View.VISIBLE);
            // When the comment has no author, mParentId and mParentBean keep their previous
            // values.
            if (bean.author != null) {
                mParentId = bean.cid;
                mParentBean = bean.author;
                mEdit.setHint(mRes.getString(R.string.reply, bean.author.getNickname()));
            }
            mTxtComment.setVisibility(View.GONE);
            // The keyboard is requested by both calls before mEdit takes focus, so it appears
            // while the bar becomes visible.
            imm.showSoftInput(mEdit, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            mEdit.setFocusable(true);
            mEdit.setFocusableInTouchMode(true);
            mEdit.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_comment:
                // Only a logged-in user can open the bar. Otherwise the tap does nothing in this
                // code.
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
            case R.id.txt_go_to_course_detail:
                // Navigation needs the content bean from a successful load. Before that, the tap
                // does nothing.
                if (mBabyWorkDetailContentBean != null) {
                    BannerBean bean = new BannerBean();
                    bean.setType_alias(mBabyWorkDetailContentBean.type_alias);
                    bean.setNid(mBabyWorkDetailContentBean.nid);
                    bean.mFrom = Constants.BABY_WORK_DETAIL;
                    StartActivityUtils.startActivity(this, bean);
                }
                break;
            case R.id.txt_send_comment:
                // Empty or whitespace-only text is ignored, and no request is made.
                if (mEdit.getText().toString().trim().length() > 0) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mCommentItemBean = new CommentItemBean();
                    // A parent id of 0 or less sends a top-level comment. Otherwise the comment is
                    // a reply, and parent_author stays unset if no author was stored.
                    if (mParentId <= 0) {
                        mCommentItemBean.parent_cid = 0;
                        mCommentItemBean.parent_author = null;
                    } else {
                        if (mParentBean != null) {
                            mCommentItemBean.parent_author = mParentBean;
                        }
                        mCommentItemBean.parent_cid = mParentId;
                    }
                    // The untrimmed text is kept, matching what sendComment reads from mEdit.
                    mCommentItemBean.comment_body = mEdit.getText().toString();
                    mCommentItemBean.created = System.currentTimeMillis();
                    mCommentItemBean.author = UserUtils.getUser(this);
                    sendComment(mParentId);
                    imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
                }
                break;
        }
    }

    /**
     * Called by the adapter to show the confirmation dialog, with an empty title and sure/cancel
     * buttons wired to the listeners above.
     */
    @Override
    public void delete() {
        alert("", mRes.getString(R.string.delete_message), mRes.getString(R.string.common_sure), mSureListener, mRes.getString(R.string.common_cancel), mCancelListener);
    }

    /**
     * The adapter calls deleting and deleteComplete around its delete request to show and hide the
     * progress dialog.
     */
    @Override
    public void deleting() {
        showProgressDialog();
    }

    @Override
    public void deleteComplete() {
        dismissProgressDialog();
    }

    private int mWorkId;
    /**
     * After a login broadcast, only the praise state and praise count are pushed into the existing
     * adapter. A failure changes nothing.
     */
    NetWorkCallBack mLoginCallBack = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            BabyWorkDetailBean bean = GsonUtil.fromJson(response, BabyWorkDetailBean.class);
            if (bean != null && mAdapter != null) {
                mAdapter.setPraiseRefresh(bean.plus1, bean.plus1_count);
            }
        }

        @Override
        public void onFail(String error) {
        }
    };

    @Override
    protected void onDestroy() {
        // Joins the keys of mMap in ascending order with commas and drops the trailing comma. For
        // keys 3 and 7 this gives "3,7".
        Set<Integer> keySet = mMap.keySet();
        Iterator<Integer> iter = keySet.iterator();
        StringBuilder stringBuilder = new StringBuilder();
        while (iter.hasNext()) {
            int key = iter.next();
            stringBuilder.append(key + ",");
        }
        if (!TextUtils.isEmpty(stringBuilder.toString())) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads the HashMap stored under "map" in the "bundle" extra and adds each key to mMap
        // with itself as the value.
        if (data != null) {
            Bundle bundle = data.getBundleExtra("bundle");
            HashMap viewedPages = (HashMap) bundle.get("map");
            Set<Integer> keySet = viewedPages.keySet();
            Iterator<Integer> iter = keySet.iterator();
            while (iter.hasNext()) {
                int key = iter.next();
                mMap.put(key, key);
            }
        }
    }

    /**
     * On a parsed reply, the local comment gets the server cid, is appended, and is scrolled into
     * view. Clearing mEdit then restores the empty send style through the TextWatcher.
     */
    NetWorkCallBack mCommentCallback = new NetWorkCallBack() {

        @Override
        public void onSuccess(String response) {
            mProgressBar.setVisibility(View.GONE);
            CommentCallBackBean bodyBean = GsonUtil.fromJson(response, CommentCallBackBean.class);
            if (bodyBean != null) {
                Toast.makeText(BabyWorksDetailActivity.this, mRes.getString(R.string.comment_success), Toast.LENGTH_LONG).show();
                mCommentItemBean.cid = bodyBean.cid;
                mAdapter.addComment(mCommentItemBean);
                // getItemCount() - 1 is the last row, where addComment has just placed the new
                // comment.
                mRecycler.scrollToPosition(mAdapter.getItemCount() - 1);
                mEdit.setText("");
            } else {
                Toast.makeText(BabyWorksDetailActivity.this, mRes.getString(R.string.comment_failed), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFail(String error) {
            mProgressBar.setVisibility(View.GONE);
            Toast.makeText(BabyWorksDetailActivity.this, mRes.getString(R.string.comment_failed), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Reloads with the login variant of the detail request so praise state reflects the newly
     * logged-in user.
     */
    private class MyReceiver extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.playplus.pb.action.login":
                    NetEngine.getInstance().getDiscoveryBabyWorksDetail(BabyWorksDetailActivity.this, 1, mId, 0, mLoginCallBack);
                    break;
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Registered on each resume and unregistered on each pause, so the share popup only
        // appears while this screen is in the foreground.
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
     * Sends the current text of mEdit with mWorkId and the given parent id. Exceptions thrown by
     * the call are printed.
     */
    private void sendComment(int parentId) {
        try {
            NetEngine.getInstance().sendComment(this, mWorkId, parentId, mEdit.getText().toString(), mCommentCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A new receiver instance is created on each call. unMyRegisterBroadcastReceiver removes the
     * most recent one.
     */
    public void MyRegisterBroadcastReceiver() {
        myShowShareInfoBroadcastReceiver = new MyShowShareInfoBroadcastReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_SHOW_SHARE_INFO);
        // 注册广播
        registerReceiver(myShowShareInfoBroadcastReceiver, myIntentFilter);
    }

    public void unMyRegisterBroadcastReceiver() {
        unregisterReceiver(myShowShareInfoBroadcastReceiver);
    }

    /**
     * On the share-info action, shows the popup through MainActivity's static instance with its
     * share bean, then posts message 11 to its handler after delayPopUpCloseTime.
     */
    public class MyShowShareInfoBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_SHOW_SHARE_INFO)) {
                MainActivity.mainActivity.showPopUpShareInfoDialog(BabyWorksDetailActivity.this, MainActivity.mainActivity.sharePopUpInfoBean);
                MainActivity.mainActivity.handlerPopUpShareInfo.sendEmptyMessageDelayed(11, MainActivity.mainActivity.delayPopUpCloseTime);
            }
        }
    }
}
