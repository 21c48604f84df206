/*
 * Shows user-submitted works for one course, taken from the intent's course id, as a hot list plus
 * a paged list of new works. Both lists live in one PeopleWorkBean that is shared with the
 * adapter. Each swipe refresh or load-more fetches the hot works and then chains into the request
 * for the current page of new works. The upload button starts an image picker, then an upload
 * screen, then a preview screen, linked through onActivityResult. Comment and reply actions from
 * items store a target work and bean; the send button posts the text and the callback adds the new
 * comment locally. Delete and praise outcomes arrive as broadcasts handled by RefreshReceiver.
 */
package cn.zensaren.zensaren.ui;

import android.app.Activity;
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
import cn.zensaren.zensaren.model.work.PeopleWorkBean;
import cn.zensaren.zensaren.model.work.WorksResultBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.adapter.PeopleWorksItemAdapter;
import cn.zensaren.zensaren.ui.adapter.WorkViewHolder;
import cn.zensaren.zensaren.utils.GsonUtil;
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

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * Receives its own clicks, the swipe layout's refresh and load-more callbacks, and the comment,
 * reply and comment-delete actions raised by work item views.
 */
public class PeopleWorksActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener, WorkViewHolder.CommentListener {

    @InjectView(R.id.iv_works_back)
    ImageView ivBack;
    @InjectView(R.id.tv_works_title)
    TextView tvTitle;
    @InjectView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @InjectView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @InjectView(R.id.tv_works_upload)
    TextView tvUpload;
    @InjectView(R.id.layout_content)
    ResizeLayout mLayoutContent;
    @InjectView(R.id.edit_comment)
    EditText mEditComment;
    @InjectView(R.id.layout_comment_edit)
    LinearLayout mLayoutCommentEdit;
    @InjectView(R.id.txt_send_comment)
    TextView mTxtSendComment;
    /**
     * Built once in setupView and reused whenever a load-more page comes back with no works.
     */
    private Toast toast;
    private PeopleWorksItemAdapter adapter;
    /**
     * Zero-based page of the new-works list. 0 means a refresh, each load-more adds one, and a
     * failed request steps it back.
     */
    private int page;

    /**
     * Kept after the picker returns, because the preview screen at the end of the upload chain
     * receives the same paths again.
     */
    private ArrayList<String> mPaths;

    /**
     * Course id from the "course_nid" extra, or 0 when the extra is absent. It scopes both list
     * requests and the upload.
     */
    private int mNid;

    private String mDesc;
    private String mTitle;
    /**
     * The adapter is built on this same object, so edits made in place to its lists, such as
     * adding or removing a comment, are what the adapter redraws.
     */
    private PeopleWorkBean mPeopleWorkBean =new PeopleWorkBean();
    private RefreshReceiver receiver;
    private Resources mRes;
    /**
     * Set together with mCommentBean by comment() or replay(). sendComment reads both, and the
     * comment callback resets them after success and after failure.
     */
    private int mCommentWorkId;
    private CommentItemBean mCommentBean;
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_works);
        // Must run after setContentView, so the views exist, and before setupView, which uses
        // them.
        ButterKnife.inject(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mRes = getResources();
        setupView();
        setData();
        addListeners();
        // Stays registered for the whole lifetime of the activity and is unregistered in
        // onDestroy.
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

    private void setupView() {
        mLayoutContent.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // A taller content area than before means the soft keyboard has closed, so the
                // comment bar is hidden along with it.
                if (h > oldh) {
                    if (mLayoutCommentEdit.getVisibility() == View.VISIBLE) {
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
                // Only switches the send button's look. Text made only of spaces still looks
                // sendable, but onClick trims it and sends nothing.
                if (s.length() > 0) {
                    mTxtSendComment.setBackgroundResource(R.drawable.comment_send_bg);
                    mTxtSendComment.setTextColor(mRes.getColor(R.color.common_txt_dark_color));
                } else {
                    mTxtSendComment.setBackgroundResource(R.drawable.comment_send_empty_bg);
                    mTxtSendComment.setTextColor(mRes.getColor(R.color.common_txt_color));
                }
            }
        });
        mTxtSendComment.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvUpload.setOnClickListener(this);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Shown from the new-works callback when a later page is empty.
        toast = Toast.makeText(this, "没有了", Toast.LENGTH_SHORT);
    }

    private void setData() {
        Intent intent = getIntent();
        // Without an intent these keep their defaults, so mNid stays 0 and it is still used for
        // requests.
        if (intent != null) {
            mNid = intent.getIntExtra("course_nid", 0);
            mDesc = intent.getStringExtra("desc");
            mTitle = intent.getStringExtra("title");
        }
        tvTitle.setText("用户作品");
        refreshList();
    }

    private void refreshList() {
        if (NetUtils.isNetworkAvailable(this)) {
            // Only puts the layout into the refreshing state; the fetch itself starts from
            // onRefresh. Posting runs it after the current layout pass. With no network, nothing
            // happens and the list keeps its contents.
            mSwipeToLoadLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeToLoadLayout.setRefreshing(true);
                }
            });
        }
    }

    private void addListeners() {
        // Lazy creation here is not undone by the field's null initializer further down, because
        // field initializers all run during construction, before onCreate.
        if (mPicasso == null) {
            mPicasso = Picasso.with(this);
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //mRecylerView已经不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    // Reached when scrolling stops and the list cannot scroll further down.
                    // Turning on load-more here is what leads to onLoadMore, which fetches the
                    // next page.
                    mSwipeToLoadLayout.setLoadingMore(true);
                }
                //判断滚动状态停止时，加载图片
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Image requests tagged with this activity stop while the list moves and
                    // resume once it settles. onDestroy cancels them by the same tag.
                    mPicasso.resumeTag(PeopleWorksActivity.this);
                } else {
                    mPicasso.pauseTag(PeopleWorksActivity.this);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_works_back:
                PeopleWorksActivity.this.finish();
                break;
            case R.id.tv_works_upload:
                // Upload needs a logged-in user. The picker allows up to 9 images with the camera
                // option, and its result comes back to onActivityResult as REQUEST_IMAGE.
                if (UserUtils.isUserLogin(this)) {
                    Intent intent = new Intent(this, MultiImageSelectorActivity.class);
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);
                    intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
                    startActivityForResult(intent, CourseDetailActivity.REQUEST_IMAGE);
                }
                break;
            case R.id.txt_send_comment:
                // The keyboard is hidden and the progress dialog is shown after the request has
                // started. The comment callback dismisses the dialog on success and on failure.
                if (mEditComment.getText().toString().trim().length() > 0) {
                    sendComment();
                    imm.hideSoftInputFromWindow(mEditComment.getWindowToken(), 0);
                    showProgressDialog();
                }
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // The page moves before the request; both failure callbacks move it back.
        page = page + 1;
        getData();
    }

    @Override
    public void onRefresh() {
        page = 0;
        getData();
    }

    private void getData() {
        try {
            NetEngine netEngine = NetEngine.getInstance();
            // Only the hot list is requested here. Its success callback then requests the new
            // works for the current page, so the list is only updated after the second response
            // arrives.
            netEngine.getHotWorks(PBApplication.sApplicationContext, mNid, hotList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private NetWorkCallBack hotList = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            // The hot list has no page, so every refresh and every load-more replaces it whole
            // before the new works are asked for.
            WorksResultBean worksResultBean = GsonUtil.fromJson(response, WorksResultBean.class);
            List<WorksBean> listBeans = worksResultBean.getResult();
            mPeopleWorkBean.setHotList(listBeans);
            NetEngine netEngine = NetEngine.getInstance();
            netEngine.getNewWorks(PBApplication.sApplicationContext, mNid, page, newList);

        }

        @Override
        public void onFail(String error) {
            // Example: page 2, then load-more makes it 3; a failure returns it to 2, so the next
            // load-more asks for page 3 again. At 0 it stays 0.
            if (page > 0) {
                page = page - 1;
            }
            cancelRefreshOrLoad();
        }
    };
    private NetWorkCallBack newList = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            // The spinner stops before parsing, so it ends even if the parsed result is then used.
            cancelRefreshOrLoad();
            WorksResultBean worksResultBean = GsonUtil.fromJson(response, WorksResultBean.class);
            List<WorksBean> listBeans = worksResultBean.getResult();
            // An empty first page shows no toast; it just sets the new list to empty.
            if (listBeans.size() == 0 && page != 0) {
                toast.show();
            }
            // Page 0 replaces the new list and later pages append to it. An append is skipped when
            // no new list exists yet.
            if (page == 0) {
                mPeopleWorkBean.setNewList(listBeans);
            } else {
                if (mPeopleWorkBean.getNewList()!=null) {
                    mPeopleWorkBean.getNewList().addAll(listBeans);
                }
            }
            // The adapter is created on the first successful load; later loads pass the same bean
            // to changeData.
            if (adapter == null) {
                adapter = new PeopleWorksItemAdapter(PeopleWorksActivity.this, mPeopleWorkBean, mOnItemClickListener, PeopleWorksActivity.this);
                mRecyclerView.setAdapter(adapter);
            } else {
                adapter.changeData(mPeopleWorkBean);
            }
        }

        @Override
        public void onFail(String error) {
            if (page > 0) {
                page = page - 1;
            }
            cancelRefreshOrLoad();
        }
    };

    /**
     * Both indicators are checked because this can end either a refresh or a load-more.
     */
    private void cancelRefreshOrLoad() {
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
        }
        if (mSwipeToLoadLayout.isLoadingMore()) {
            mSwipeToLoadLayout.setLoadingMore(false);
        }
    }

    /**
     * A true flag removes the praise on work nid through deletePraise; false adds one through
     * praise. Exceptions thrown while starting either request are only printed.
     */
    private void praise(boolean isPraise, int nid) {
        NetEngine netEngine = NetEngine.getInstance();
        if (isPraise) {
            try {
                netEngine.deletePraise(this, nid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                netEngine.praise(this, nid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Connects adapter item actions to this screen: a work delete asks for confirmation first, and
     * a praise goes straight to praise().
     */
    private PeopleWorksItemAdapter.OnItemClickListener mOnItemClickListener = new PeopleWorksItemAdapter.OnItemClickListener() {
        @Override
        public void onDelete(int nid) {
            showDeleteDialog(nid);
        }

        @Override
        public void onPraise(boolean praise, int nid) {
            praise(praise, nid);
        }
    };

    private void showDeleteDialog(final int nid) {
        // The dialog is shown before its window gets the custom layout and gravity, and the
        // buttons are wired after that.
        final AlertDialog dialog = new AlertDialog.Builder(PeopleWorksActivity.this).create();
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

        // Confirm closes the dialog and then deletes the work; cancel only closes it.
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

    private void delete(int nid) {
        // Deleting needs a logged-in user. RefreshReceiver dismisses the progress dialog when the
        // delete success or delete error action arrives.
        if (UserUtils.isUserLogin(this)) {
            showProgressDialog();
            NetEngine netEngine = NetEngine.getInstance();
            try {
                netEngine.delete(this, nid, -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK ends the upload chain at that step without a refresh.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CourseDetailActivity.REQUEST_IMAGE) {
                // Step one: the picked paths go to UploadPhotoActivity with the course id, and its
                // result returns as REQUEST_UPLOAD.
                mPaths = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                Intent intent = new Intent(PeopleWorksActivity.this, UploadPhotoActivity.class);
                intent.putStringArrayListExtra("path", mPaths);
                intent.putExtra("course", mNid);
                startActivityForResult(intent, CourseDetailActivity.REQUEST_UPLOAD);
            } else if (requestCode == CourseDetailActivity.REQUEST_UPLOAD) {
                // Step two: the upload screen's link, image URL and author description are
                // forwarded to the preview, together with the saved paths and the course
                // description and title from the intent.
                String link = data.getStringExtra("link");
                String imgUrl = data.getStringExtra("upload_img_url");
                Intent intent = new Intent(PeopleWorksActivity.this, ShowSelfUploadWorksActivity.class);
                intent.putStringArrayListExtra("path", mPaths);
                intent.putExtra("desc", mDesc);
                intent.putExtra("title", mTitle);
                intent.putExtra("link", link);
                intent.putExtra("author_desc", data.getStringExtra("author_desc"));
                intent.putExtra("upload_img_url", imgUrl);
                startActivityForResult(intent, CourseDetailActivity.REQUEST_SHOW);
            } else if (requestCode == CourseDetailActivity.REQUEST_SHOW) {
                // Step three: after the preview, the list jumps to the top and refreshes from page
                // 0.
                mRecyclerView.scrollToPosition(0);
                refreshList();
            }
        }
    }

    /**
     * This acts as a toggle. If the keyboard is already on the edit box, both it and the comment
     * bar are hidden. Otherwise the bar opens with a reply hint naming the replied-to author. The
     * chosen bean's parent_cid is what sendComment sends as the parent.
     */
    @Override
    public void replay(final CommentItemBean bean, int workId) {
        // Stored before the keyboard check, so even a call that closes the bar replaces the
        // current target.
        mCommentWorkId = workId;
        mCommentBean = bean;
        if (imm.isActive(mEditComment)) {
            imm.hideSoftInputFromWindow(mEditComment.getWindowToken(), 0);
            mLayoutCommentEdit.setVisibility(View.GONE);
        } else {
            mLayoutCommentEdit.setVisibility(View.VISIBLE);
            mEditComment.setHint(mRes.getString(R.string.reply, bean.parent_author.getNickname()));

            // The keyboard is forced open and focus moved to the box, so typing lands in the
            // comment field.
            imm.showSoftInput(mEditComment, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            mEditComment.setFocusable(true);
            mEditComment.setFocusableInTouchMode(true);
            mEditComment.requestFocus();
        }


    }

    @Override
    public void comment(final CommentItemBean bean, int workId) {
        // Same toggle as replay but with the plain comment hint. The bean passed in still supplies
        // the parent_cid that sendComment uses.
        mCommentWorkId = workId;
        mCommentBean = bean;
        if (imm.isActive(mEditComment)) {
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

    @Override
    public void delete(int workId, int cid) {
        if (mPeopleWorkBean.getHotList() != null) {
            for (int i = 0; i < mPeopleWorkBean.getHotList().size(); i++) {
                if (workId == mPeopleWorkBean.getHotList().get(i).getNid()) {
                    if (mPeopleWorkBean.getHotList().get(i).comments != null) {
                        for (int j = 0; j < mPeopleWorkBean.getHotList().get(i).comments.size(); j++) {
                            if (mPeopleWorkBean.getHotList().get(i).comments.get(j).cid == cid) {
                                mPeopleWorkBean.getHotList().get(i).comments.remove(j);
                                break;
                            }
                        }
                    }

                }
            }
        }
        if (mPeopleWorkBean.getNewList() != null) {
            for (int i = 0; i < mPeopleWorkBean.getNewList().size(); i++) {
                if (workId == mPeopleWorkBean.getNewList().get(i).getNid()) {
                    if (mPeopleWorkBean.getNewList().get(i).comments != null) {
                        for (int j = 0; j < mPeopleWorkBean.getNewList().get(i).comments.size(); j++) {
                            if (mPeopleWorkBean.getNewList().get(i).comments.get(j).cid == cid) {
                                mPeopleWorkBean.getNewList().get(i).comments.remove(j);
                                break;
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Shared by the scroll listener's pause and resume and by onDestroy's cancel.
     */
    private Picasso mPicasso = null;

    @Override
    protected void onDestroy() {
        if (mPicasso != null) {
            // Drops image requests still pending for this activity.
            mPicasso.cancelTag(this);
        }
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
    }

    private void sendComment() {
        try {
            // Sends only when comment() or replay() chose a target. The text goes as typed,
            // untrimmed.
            if (mCommentBean != null) {
                NetEngine.getInstance().sendComment(this, mCommentWorkId, mCommentBean.parent_cid, mEditComment.getText().toString(), mCommentCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    NetWorkCallBack mCommentCallback = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            dismissProgressDialog();
            // A parsed body counts as success. Its cid turns the chosen bean into the new comment,
            // with the text read from the box before it is cleared below.
            CommentCallBackBean bodyBean = GsonUtil.fromJson(response, CommentCallBackBean.class);
            if (bodyBean != null) {
                Toast.makeText(PeopleWorksActivity.this, mRes.getString(R.string.comment_success), Toast.LENGTH_LONG).show();
                mCommentBean.cid = bodyBean.cid;
                mCommentBean.comment_body = mEditComment.getText().toString();
                if (adapter != null && mPeopleWorkBean != null) {
                    if (mPeopleWorkBean.getHotList() != null) {
                        for (int i = 0; i < mPeopleWorkBean.getHotList().size(); i++) {
                            // Every matching work in both lists receives the same bean object. A
                            // work with no comment list gets a new list holding just this comment.
                            if (mCommentWorkId == mPeopleWorkBean.getHotList().get(i).getNid()) {
                                if (mPeopleWorkBean.getHotList().get(i).comments != null) {
                                    mPeopleWorkBean.getHotList().get(i).comments.add(mCommentBean);
                                } else {
                                    List<CommentItemBean> commentList = new ArrayList<>();
                                    commentList.add(mCommentBean);
                                    mPeopleWorkBean.getHotList().get(i).comments = commentList;
                                }
                            }
                        }

                    }
                    if (mPeopleWorkBean.getNewList()!=null) {
                        for (int i = 0; i < mPeopleWorkBean.getNewList().size(); i++) {
                            if (mCommentWorkId == mPeopleWorkBean.getNewList().get(i).getNid()) {
                                if (mPeopleWorkBean.getNewList().get(i).comments != null) {
                                    mPeopleWorkBean.getNewList().get(i).comments.add(mCommentBean);
                                } else {
                                    List<CommentItemBean> commentList = new ArrayList<>();
                                    commentList.add(mCommentBean);
                                    mPeopleWorkBean.getNewList().get(i).comments = commentList;
                                }
                            }
                        }
                    }
                    // Redraws the comments of that one work.
                    adapter.refreshComment(mCommentWorkId);
                }

                mEditComment.setText("");
            } else {
                Toast.makeText(PeopleWorksActivity.this, mRes.getString(R.string.comment_failed), Toast.LENGTH_LONG).show();
            }
            // Cleared on success and on a failed parse alike, so the next send needs a fresh
            // comment or reply choice.
            mCommentBean = null;
            mCommentWorkId = 0;
            mLayoutCommentEdit.setVisibility(View.GONE);
        }

        @Override
        public void onFail(String error) {
            dismissProgressDialog();
            // Same reset as after success, plus a failure message.
            mLayoutCommentEdit.setVisibility(View.GONE);
            mCommentWorkId = 0;
            mCommentBean = null;
            Toast.makeText(PeopleWorksActivity.this, mRes.getString(R.string.comment_failed), Toast.LENGTH_LONG).show();
        }
    };
    /**
     * On a delete success, closes the progress dialog and reloads the list from page 0. The three
     * error actions close the dialog and show a network message. The other registered actions fall
     * through with no effect.
     */
    private class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "cn.playplus.pb.action.delete.success":
                    dismissProgressDialog();
                    refreshList();
                    break;
                case "cn.playplus.pb.action.praise.error":
                case "cn.playplus.pb.action.delete.praise.error":
                case "cn.playplus.pb.action.delete.error":
                    dismissProgressDialog();
                    toast("请检查您的网络", Toast.LENGTH_SHORT);
                    break;
            }
        }
    }

    /**
     * 用于友盟的onResume
     */
    @Override
    protected void onResume() {
        // The share-info receiver exists only between onResume and onPause, so only a resumed
        // instance shows the share popup.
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

    public void MyRegisterBroadcastReceiver() {
        // A new receiver is created on each resume, and the field keeps it for the matching
        // unregister in onPause.
        myShowShareInfoBroadcastReceiver = new MyShowShareInfoBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SHOW_SHARE_INFO);
        registerReceiver(myShowShareInfoBroadcastReceiver, filter);
    }

    public void unMyRegisterBroadcastReceiver() {
        unregisterReceiver(myShowShareInfoBroadcastReceiver);
    }

    public PeopleWorksActivity.MyShowShareInfoBroadcastReceiver myShowShareInfoBroadcastReceiver;

    public class MyShowShareInfoBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_SHOW_SHARE_INFO)) {

                // Uses MainActivity's static instance to show its share popup over this activity,
                // then schedules message 11 on its handler after delayPopUpCloseTime.
                MainActivity.mainActivity.showPopUpShareInfoDialog(PeopleWorksActivity.this, MainActivity.mainActivity.sharePopUpInfoBean);
                MainActivity.mainActivity.handlerPopUpShareInfo.sendEmptyMessageDelayed(11, MainActivity.mainActivity.delayPopUpCloseTime);
            }
        }
    }
}
