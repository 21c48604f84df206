/*
 * Shows a scrollable, pageable list of works; the user can like or delete a work and post, reply
 * to or delete comments on it. onCreate first fills the list from a cached JSON file, then starts
 * a pull-to-refresh whose onRefresh fetches page 0 through NetEngine. onLoadMore fetches the next
 * page, and the works callback either replaces the list and rewrites the cache (page 0) or appends
 * to it. Comment and reply taps from list rows store a target in mCommentWorkId and mCommentBean,
 * which sendComment and mCommentCallback read and then reset. The like and work-delete calls take
 * no callback here; their outcome arrives as broadcasts, which RefreshReceiver turns into toasts,
 * dialog dismissal and list removals.
 */
package cn.zensaren.zensaren.ui.profile;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.coursedetail.WorksBean;
import cn.zensaren.zensaren.model.message.CommentCallBackBean;
import cn.zensaren.zensaren.model.message.CommentItemBean;
import cn.zensaren.zensaren.model.work.WorksResultBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.BaseActivity;
import cn.zensaren.zensaren.ui.adapter.UserWorksItemAdapter;
import cn.zensaren.zensaren.ui.adapter.WorkViewHolder;
import cn.zensaren.zensaren.utils.GsonUtil;
import cn.zensaren.zensaren.utils.JsonSD;
import cn.zensaren.zensaren.utils.NetUtils;
import cn.zensaren.zensaren.utils.UserUtils;
import cn.zensaren.zensaren.view.ResizeLayout;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class UserWorksActivity extends BaseActivity implements View.OnClickListener,OnRefreshListener,
        OnLoadMoreListener, WorkViewHolder.CommentListener {
    @InjectView(R.id.iv_works_back) ImageView ivBack;
    @InjectView(R.id.tv_works_title) TextView tvTitle;
    @InjectView(R.id.tv_works_upload) TextView tvUpload;
    @InjectView(R.id.swipeToLoadLayout) SwipeToLoadLayout mSwipeToLoadLayout;
    @InjectView(R.id.swipe_target) RecyclerView mRecyclerView;
    private UserWorksItemAdapter adapter;
    @InjectView(R.id.layout_content) ResizeLayout mLayoutContent;
    @InjectView(R.id.edit_comment) EditText mEditComment;
    @InjectView(R.id.layout_comment_edit) LinearLayout mLayoutCommentEdit;
    @InjectView(R.id.txt_send_comment) TextView mTxtSendComment;
    private InputMethodManager imm;
    private Resources mRes;
    /**
     * Zero-based page index. onRefresh resets it to 0, onLoadMore increments it before fetching,
     * and the works callback's onFail decrements it so that the next load-more asks for the same
     * page again.
     */
    private int page;
    /**
     * One Toast instance is built in setupView and reused each time a later page comes back empty.
     */
    private Toast toast;
    private RefreshReceiver receiver;
    private List<WorksBean> list;
    /**
     * Created lazily on the first scroll-state change; onDestroy cancels its requests tagged with
     * this activity only if it was created.
     */
    private Picasso mPicasso = null;
    /**
     * Target of the comment being written. comment or replay sets it from a list row, sendComment
     * and mCommentCallback read it, and it is cleared to 0 and null once the server answers.
     */
    private int mCommentWorkId;
    private CommentItemBean mCommentBean;
    /**
     * Views must be injected before setupView and the later steps touch them. setupView registers
     * this activity as the refresh listener before setData starts the first refresh through
     * refreshList. The receiver registered here is unregistered in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_works);
        ButterKnife.inject(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mRes = getResources();
        setupView();
        setData();
        addListeners();
        receiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.playplus.pb.action.praise.success");
        filter.addAction("cn.playplus.pb.action.praise.error");
        filter.addAction("cn.playplus.pb.action.delete.praise.success");
        filter.addAction("cn.playplus.pb.action.delete.praise.error");
        filter.addAction("cn.playplus.pb.action.delete.success");
        filter.addAction("cn.playplus.pb.action.delete.error");
        registerReceiver(receiver, filter);
    }

    /**
     * The resize listener hides a visible comment bar only when the content grows taller. For
     * example, a height change from 900 to 1600 px hides it, while 1600 to 900 leaves it as it is.
     */
    private void setupView() {
        mLayoutContent.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                if (h > oldh) {
                    if (mLayoutCommentEdit.getVisibility()  == View.VISIBLE) {
                        mLayoutCommentEdit.setVisibility(View.GONE);
                    }
                }
            }
        });
        mEditComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This only switches the send button between its filled and empty styles. onClick
                // does its own trimmed-length check, so text made only of spaces looks sendable
                // here but is not sent.
                if(s.length() > 0) {
                    mTxtSendComment.setBackgroundResource(R.drawable.comment_send_bg);
                    mTxtSendComment.setTextColor(mRes.getColor(R.color.common_txt_dark_color));
                } else {
                    mTxtSendComment.setBackgroundResource(R.drawable.comment_send_empty_bg);
                    mTxtSendComment.setTextColor(mRes.getColor(R.color.common_txt_color));
                }
            }
        });
        ivBack.setOnClickListener(this);
        mTxtSendComment.setOnClickListener(this);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        toast = Toast.makeText(UserWorksActivity.this, "没有了", Toast.LENGTH_SHORT);
    }

    /**
     * Does nothing while no comment target is set. The new comment takes the row bean's parent_cid
     * as its parent and the edit text as its body, and the result arrives in mCommentCallback.
     */
    private void sendComment() {
        try {
            if (mCommentBean != null)
                NetEngine.getInstance().sendComment(UserWorksActivity.this, mCommentWorkId, mCommentBean.parent_cid, mEditComment.getText().toString(), mCommentCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Either way, the progress dialog shown by onClick is dismissed, the target is cleared and the
     * bar hidden, so another send needs a new comment or replay tap first.
     */
    NetWorkCallBack mCommentCallback = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            dismissProgressDialog();
            CommentCallBackBean bodyBean = GsonUtil.fromJson(response, CommentCallBackBean.class);
            if (bodyBean != null) {
                Toast.makeText(UserWorksActivity.this, mRes.getString(R.string.comment_success), Toast.LENGTH_LONG).show();
                // On a parsed reply, the target bean itself becomes the new comment: it takes the
                // server's cid and the typed text.
                mCommentBean.cid = bodyBean.cid;
                mCommentBean.comment_body = mEditComment.getText().toString();
                if (adapter != null && list != null) {
                    // The bean is appended to the comments of every listed work whose nid equals
                    // mCommentWorkId, creating the comment list if it is null, and that row is
                    // redrawn.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getNid() == mCommentWorkId) {
                            if (list.get(i).comments != null) {
                                list.get(i).comments.add(mCommentBean);
                            } else {
                                List<CommentItemBean> commentList = new ArrayList<CommentItemBean>();
                                commentList.add(mCommentBean);
                                list.get(i).comments = commentList;
                            }
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
                // The text is cleared only on success, so after a failure the typed comment stays
                // in the box for another try.
                mEditComment.setText("");
            } else {
                Toast.makeText(UserWorksActivity.this, mRes.getString(R.string.comment_failed), Toast.LENGTH_LONG).show();
            }
            mCommentBean = null;
            mCommentWorkId = 0;
            mLayoutCommentEdit.setVisibility(View.GONE);
        }

        @Override
        public void onFail(String error) {
            dismissProgressDialog();
            mLayoutCommentEdit.setVisibility(View.GONE);
            mCommentWorkId = 0;
            mCommentBean = null;
            Toast.makeText(UserWorksActivity.this, mRes.getString(R.string.comment_failed), Toast.LENGTH_LONG).show();
        }
    };

    private void setData() {
        tvTitle.setText("宝宝作品");
        tvUpload.setVisibility(View.GONE);
        loadLocalData();
    }

    /**
     * Shows the cached first page before any network reply arrives. With no cache, list and
     * adapter stay null until the works callback creates them. refreshList runs in both cases.
     */
    private void loadLocalData() {
        String data = JsonSD.getJsonFromFile(JsonSD.CATEGORY.WORK_LIST);
        if(!TextUtils.isEmpty(data)) {
            WorksResultBean worksResultBean = GsonUtil.fromJson(data,WorksResultBean.class);
            list  = worksResultBean.getResult();
            adapter = new UserWorksItemAdapter(UserWorksActivity.this,list,mOnItemClickListener, this);
            mRecyclerView.setAdapter(adapter);
        }
        refreshList();
    }

    /**
     * Starts a refresh only when a network is available. setRefreshing is posted to the layout's
     * message queue, so it runs on a later turn of the main thread rather than inside onCreate.
     */
    private void refreshList() {
        if (NetUtils.isNetworkAvailable(UserWorksActivity.this)) {
            mSwipeToLoadLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeToLoadLayout.setRefreshing(true);
                }
            });
        }
    }

    private void addListeners() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //上拉加载更多
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // newState 0 is the idle state. When scrolling stops and the list cannot scroll
                // further down (direction 1), load-more is started.
                if (newState==0 && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    mSwipeToLoadLayout.setLoadingMore(true);
                }

                if (mPicasso == null) {
                    mPicasso = Picasso.with(UserWorksActivity.this);
                }
                // Image requests tagged with this activity are paused while the list is moving and
                // resumed once it is idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mPicasso.resumeTag(UserWorksActivity.this);
                } else {
                    mPicasso.pauseTag(UserWorksActivity.this);
                }

            }
        });
    }

    /**
     * Sending needs non-blank text after trimming. The keyboard is then hidden and a progress
     * dialog shown, which mCommentCallback dismisses on success or failure.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_works_back:
                finish();
                break;
            case R.id.txt_send_comment:
                if (mEditComment.getText().toString().trim().length() > 0) {
                    sendComment();
                    imm.hideSoftInputFromWindow(mEditComment.getWindowToken(), 0);
                    showProgressDialog();
                }
                break;
        }
    }

    /**
     * The page advances before the request: for example, page 2 becomes 3 and getData asks for
     * page 3.
     */
    @Override
    public void onLoadMore() {
        page++;
        getData();
    }

    @Override
    public void onRefresh() {
        page = 0;
        getData();
    }

    /**
     * Refresh and load-more both go through here. The current page value picks what is fetched,
     * and the works callback uses it to decide between replacing and appending.
     */
    private void getData() {
        try {
            NetEngine netEngine = NetEngine.getInstance();
            netEngine.getUserWorks(PBApplication.sApplicationContext,page,works);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears both swipe indicators first. Page 0 replaces list and rewrites the cache file with
     * the raw response, so the next launch starts from the newest first page; other pages are
     * appended. The adapter is created on first use; otherwise it is given the updated list.
     */
    private NetWorkCallBack works = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            cancelRefreshOrLoad();
            WorksResultBean worksResultBean = GsonUtil.fromJson(response,WorksResultBean.class);
            List<WorksBean> listBeans = worksResultBean.getResult();
            // For example, page 3 returning no items shows the toast, while an empty page 0 simply
            // empties the list without a toast.
            if (listBeans.size() == 0 && page != 0) {
                toast.show();
            }
            if (page == 0){
                JsonSD.writeJsonToFile(JsonSD.CATEGORY.WORK_LIST, response);
                list = listBeans;
            } else {
                list.addAll(listBeans);
            }
            if(adapter == null){
                adapter = new UserWorksItemAdapter(UserWorksActivity.this,list,mOnItemClickListener, UserWorksActivity.this);
                mRecyclerView.setAdapter(adapter);
            } else {
                adapter.changeData(list);
            }
        }

        @Override
        public void onFail(String error) {
            // Undoes the increment from onLoadMore, for example 3 back to 2, so the next load-more
            // asks for page 3 again.
            page--;
            cancelRefreshOrLoad();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Session analytics calls, paired with the one in onPause.
        MobclickAgent.onResume(UserWorksActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(UserWorksActivity.this);
    }

    /**
     * Both indicators are checked because a single callback serves refresh and load-more, and only
     * one of them may be running.
     */
    private void cancelRefreshOrLoad() {
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
        }
        if(mSwipeToLoadLayout.isLoadingMore()) {
            mSwipeToLoadLayout.setLoadingMore(false);
        }
    }

    /**
     * Row actions from the adapter: delete asks for confirmation first, and praise goes straight
     * to the network.
     */
    private UserWorksItemAdapter.OnItemClickListener mOnItemClickListener = new UserWorksItemAdapter.OnItemClickListener() {
        @Override
        public void onDelete(int nid) {
            showDeleteDialog(nid);
        }

        @Override
        public void onPraise(boolean isPraise, int nid) {
            praise(isPraise,nid);
        }
    };

    /**
     * isPraise is the row's current liked state: true removes the like and false adds it. No
     * callback is passed; the outcome reaches RefreshReceiver as a broadcast.
     */
    private void praise(boolean isPraise, int nid) {
        NetEngine netEngine = NetEngine.getInstance();
        if (isPraise) {
            try {
                netEngine.deletePraise(UserWorksActivity.this, nid);
            } catch(Exception e){
                e.printStackTrace();
            }
        } else {
            try {
                netEngine.praise(UserWorksActivity.this, nid);
            } catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * The custom layout is put on the dialog's window after show(), and the title and button texts
     * are then filled in from that layout. Only the confirm button leads to delete(nid).
     */
    private void showDeleteDialog(final int nid){
        final AlertDialog dialog;
        dialog = new AlertDialog.Builder(this).create();
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_choose);
        TextView tvTitle = (TextView) window.findViewById(R.id.tv_dialog_choose_title);
        tvTitle.setText("您确定要删除吗?");
        TextView tvConfirm = (TextView) window.findViewById(R.id.tv_dialog_choose_confirm);
        tvConfirm.setText("确定");
        TextView tvCancel = (TextView) window.findViewById(R.id.tv_dialog_choose_cancel);
        tvCancel.setText("取消");
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                delete(nid);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Runs only for a logged-in user. The progress dialog shown here is dismissed by
     * RefreshReceiver when the delete success or error broadcast arrives.
     */
    private void delete(final int nid) {
        if(UserUtils.isUserLogin(this)) {
            showProgressDialog();
            NetEngine netEngine = NetEngine.getInstance();
            try {
                netEngine.delete(UserWorksActivity.this, nid, -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acts as a toggle. If the input method is active on the edit box, the keyboard and comment
     * bar are hidden. Otherwise the bar is shown with a reply hint naming the parent comment's
     * author, the keyboard is forced up and focus moves to the edit box. The target is stored in
     * both cases.
     */
    @Override
    public void replay(CommentItemBean bean, int workId) {
        mCommentWorkId = workId;
        mCommentBean = bean;
        if(imm.isActive(mEditComment)){
            imm.hideSoftInputFromWindow(mEditComment.getWindowToken(), 0);
            mLayoutCommentEdit.setVisibility(View.GONE);

        } else {
            mLayoutCommentEdit.setVisibility(View.VISIBLE);
            mEditComment.setHint(mRes.getString(R.string.reply, bean.parent_author.getNickname()));
            imm.showSoftInput(mEditComment, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            mEditComment.setFocusable(true);
            mEditComment.setFocusableInTouchMode(true);
            mEditComment.requestFocus();
        }
    }

    /**
     * The same toggle as replay, but with the plain comment hint instead of a reply hint.
     */
    @Override
    public void comment(CommentItemBean bean, int workId) {
        mCommentWorkId = workId;
        mCommentBean = bean;
        if(imm.isActive(mEditComment)){
            imm.hideSoftInputFromWindow(mEditComment.getWindowToken(), 0);
            mLayoutCommentEdit.setVisibility(View.GONE);

        } else {
            mLayoutCommentEdit.setVisibility(View.VISIBLE);
            mEditComment.setHint(mRes.getString(R.string.comment));
            imm.showSoftInput(mEditComment, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            mEditComment.setFocusable(true);
            mEditComment.setFocusableInTouchMode(true);
            mEditComment.requestFocus();
        }
    }

    /**
     * Removes the first comment with a matching cid from the first matching work that holds it,
     * then returns. If no work or comment matches, the list is left unchanged.
     */
    @Override
    public void delete(int workId, int cid) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getNid() == workId) {
                    if (list.get(i).comments != null) {
                        for (int j = 0; j < list.get(i).comments.size(); j++) {
                            if (list.get(i).comments.get(j).cid == cid) {
                                list.get(i).comments.remove(j);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Pending image requests tagged with this activity are cancelled before teardown; the receiver
     * registered in onCreate is unregistered afterwards.
     */
    @Override
    protected void onDestroy() {
        if (mPicasso != null) {
            mPicasso.cancelTag(this);
        }
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Turns the like and delete broadcasts into feedback. Errors dismiss the progress dialog and
     * show a network toast, like and unlike successes show short toasts, and a delete success
     * removes a work from the list.
     */
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "cn.playplus.pb.action.praise.success":
                    toast("点赞", Toast.LENGTH_SHORT);
                    break;
                case "cn.playplus.pb.action.praise.error":
                case "cn.playplus.pb.action.delete.praise.error":
                case "cn.playplus.pb.action.delete.error":
                    dismissProgressDialog();
                    toast("请检查您的网络", Toast.LENGTH_SHORT);
                    break;
                case "cn.playplus.pb.action.delete.praise.success":
                    toast("取消点赞", Toast.LENGTH_SHORT);
                    break;
                case "cn.playplus.pb.action.delete.success":
                    dismissProgressDialog();
                    // -1 is the default when the extra is missing. The first work whose nid
                    // matches is removed, and the list is handed to the adapter again.
                    int nid = intent.getIntExtra("nid", -1);
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getNid() == nid) {
                            list.remove(i);
                            adapter.changeData(list);
                            break;
                        }
                    }
                    break;
            }
        }
    }
}
