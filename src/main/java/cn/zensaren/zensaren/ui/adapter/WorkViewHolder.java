/*
 * Fills one RecyclerView row from a WorksBean and handles the row's taps: avatar, name, praise
 * state, text, images, time, share and comments. The owner builds the holder with one of three
 * constructors, sets an image listener with setOnItemClickListener, and calls initData with the
 * Activity, the bean and a CommentListener. initData caches the context, the work id and the
 * listener in fields that the anonymous handlers read at tap time. Image taps go out through
 * OnItemClickListener, and comment taps, long-presses and the comment button go out through
 * CommentListener. Deleting one's own comment runs a confirm dialog, a network request, a progress
 * dialog and a callback in that order, and these steps share the mAlertDialog and mCId fields.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.ShareBean;
import cn.zensaren.zensaren.model.coursedetail.WorksBean;
import cn.zensaren.zensaren.model.message.CommentItemBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.utils.UserUtils;
import cn.zensaren.zensaren.utils.Utils;
import cn.zensaren.zensaren.view.GenericProgressDialog;
import cn.zensaren.zensaren.view.NoScrollGridView;
import cn.zensaren.zensaren.view.NoScrollListView;
import cn.zensaren.zensaren.view.PageShareDialog;
import cn.zensaren.zensaren.view.ResizeLayout;
import cn.zensaren.zensaren.view.RoundImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Each constructor fills the view fields through ButterKnife.inject, so they are non-null from
 * construction until the injector's reset runs.
 */
public class WorkViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.iv_item_course_work_icon)
    RoundImageView rvIcon;
    @InjectView(R.id.tv_item_course_work_name)
    TextView tvName;
    @InjectView(R.id.tv_item_course_work_praise)
    TextView tvPraise;
    @InjectView(R.id.tv_item_course_work_content)
    TextView tvContent;
    @InjectView(R.id.iv_item_course_work_single_image)
    ImageView ivSingle;
    @InjectView(R.id.iv_item_course_work_share)
    ImageView ivShare;
    @InjectView(R.id.ll_item_course_work_two_image)
    LinearLayout llTwo;
    @InjectView(R.id.iv_item_course_two_image_first)
    ImageView ivFirst;
    @InjectView(R.id.iv_item_course_two_image_second)
    ImageView ivSecond;
    @InjectView(R.id.gv_item_course_image)
    NoScrollGridView gvImage;
    @InjectView(R.id.gv_item_course_comment)
    NoScrollListView gvComment;
    @InjectView(R.id.tv_item_course_work_time)
    TextView tvTime;
    @InjectView(R.id.tv_item_course_work_delete)
    TextView tvDelete;
    @InjectView(R.id.layout_works_title)
    LinearLayout mLayoutTitle;
    @InjectView(R.id.layout_bottom)
    LinearLayout mLayoutBottom;
    @InjectView(R.id.view_bottom_line)
    View mViewBottomLine;
    @InjectView(R.id.edit_comment)
    EditText mEditComment;
    @InjectView(R.id.img_more)
    ImageView mImgMore;
    @InjectView(R.id.layout_more)
    LinearLayout mLayoutMore;
    @InjectView(R.id.txt_comment)
    TextView mTxtComment;

    @InjectView(R.id.layout_works_view)
    ResizeLayout mLayoutView;

    /**
     * Set on every initData call. alertDialog and showProgressDialog check isFinishing on it
     * before they show anything.
     */
    private Activity mContext;
    private Resources mRes;
    private OnItemClickListener mOnItemClickListener;
    private WorksViewHolderCommentAdapter mAdapter;
    private CommentListener mListener;
    private AlertDialog mAlertDialog;
    private PageShareDialog mShareDialog;
    /**
     * The bean's nid, captured at bind time and passed to every CommentListener callback.
     */
    private int mWorkId;
    /**
     * Built fresh for each reply or new comment and handed to the listener; the holder keeps only
     * the last one.
     */
    private CommentItemBean mCommentBean;
    private int mReplyId;
    /**
     * Set only by the boolean constructor; when false, initData hides the bottom bar and its
     * divider.
     */
    private boolean mIsShowBottom = true;
    public static final String COURSE = "course";
    public static final String MY_BABY_WORKS = "my_baby_works";
    /**
     * Empty unless the String constructor is used; shareClick compares it with COURSE and
     * MY_BABY_WORKS.
     */
    private String mFrom = "";
    private int mDeletePosition = -1;
    /**
     * Cid of the comment waiting for deletion, where -1 means none; the delete callback puts it
     * back to -1 on every outcome.
     */
    private int mCId = -1;

    /**
     * Views are bound before anything else, so the fields exist before initData runs; this form
     * leaves mFrom empty and the bottom bar shown.
     */
    public WorkViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    public WorkViewHolder(View itemView, String from) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        mFrom = from;
    }

    /**
     * Passing false hides the bottom bar and divider on every bind of this holder.
     */
    public WorkViewHolder(View itemView, boolean showBottom) {
        super(itemView);
        ButterKnife.inject(this, itemView);
        mIsShowBottom = showBottom;
    }

    /**
     * Runs top to bottom with no early return. context supplies the resources, Picasso's request
     * tag and the window for the dialogs.
     */
    public void initData(final Activity context, final WorksBean worksBean, CommentListener listener) {
        mContext = context;
        mRes = context.getResources();
        mListener = listener;

        // 设置用户头像
        if (worksBean.getAuthor() != null && worksBean.getAuthor().getAvatar() != null) {
            // A null author, a null avatar or an empty thumbnail all fall back to the default
            // icon.
            String thumbnail = worksBean.getAuthor().getAvatar().getThumbnail();
            if (TextUtils.isEmpty(thumbnail)) {
                rvIcon.setImageResource(R.drawable.default_icon);
            } else {
                // Tagging requests with the Activity lets Picasso pause or cancel this screen's
                // loads as a group. RGB_565 uses two bytes per pixel against four for ARGB_8888.
                Picasso.with(context).load(thumbnail).placeholder(R.drawable.default_icon).config(Bitmap.Config.RGB_565).tag(context).into(rvIcon);
            }
        } else {
            rvIcon.setImageResource(R.drawable.default_icon);
        }

        // 设置姓名
        if (worksBean.getAuthor() != null) {
            tvName.setText(worksBean.getAuthor().getNickname());
        }

        mWorkId = worksBean.getNid();

        // 设置点赞
        if (worksBean.isPlus1()) {
            // When isPlus1 is true the row shows the filled icon with the common_delete_praise
            // label; otherwise it shows the empty icon with common_praise.
            tvPraise.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_item_work_praise), null, null, null);
            tvPraise.setText(mRes.getString(R.string.common_delete_praise));
        } else {
            tvPraise.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.icon_item_work_not_praise), null, null, null);
            tvPraise.setText(mRes.getString(R.string.common_praise));
        }

        // 设置内容
        tvContent.setText(worksBean.getContent());

        // Large-image paths in display order; the click handlers below capture this list and pass
        // it along with the tapped index.
        final ArrayList<String> urls = new ArrayList<>();
        if (worksBean.getImages() != null) {
            // One image shows ivSingle, two show the paired row, and any other count, zero
            // included, shows the grid. The other two containers are hidden each time.
            if (worksBean.getImages().size() == 1) {
                ivSingle.setVisibility(View.VISIBLE);
                llTwo.setVisibility(View.GONE);
                gvImage.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(worksBean.getImages().get(0).getLarge())) {
                    // A path containing "http" loads as a URL. Anything else is treated as a local
                    // file and loads only if the file exists; otherwise nothing new is put into
                    // ivSingle.
                    if (worksBean.getImages().get(0).getLarge().contains("http")) {
                        Picasso.with(context)
                                .load(worksBean.getImages().get(0).getLarge())
                                .config(Bitmap.Config.RGB_565)
                                .placeholder(R.drawable.default_image)
                                .tag(context)
                                .into(ivSingle);
                    } else {
                        File file = new File(worksBean.getImages().get(0).getLarge());
                        if (file.exists()) {
                            Picasso.with(context)
                                    .load(file)
                                    .config(Bitmap.Config.RGB_565)
                                    .placeholder(R.drawable.default_image)
                                    .tag(context)
                                    .into(ivSingle);
                        }
                    }
                    // The path is recorded whether or not the local file existed.
                    urls.add(worksBean.getImages().get(0).getLarge());
                }
                ivSingle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(urls, 0);
                        }
                    }
                });

            } else if (worksBean.getImages().size() == 2) {
                llTwo.setVisibility(View.VISIBLE);
                ivSingle.setVisibility(View.GONE);
                gvImage.setVisibility(View.GONE);

                // The pair shows the medium image as a thumbnail but records the large one in
                // urls, so the viewer receives the full-size paths.
                if (!TextUtils.isEmpty(worksBean.getImages().get(0).getMedium())) {
                    if (worksBean.getImages().get(0).getMedium().contains("http")) {
                        Picasso.with(context)
                                .load(worksBean.getImages().get(0).getMedium())
                                .config(Bitmap.Config.RGB_565)
                                .placeholder(R.drawable.default_image)
                                .tag(context)
                                .into(ivFirst);
                    } else {
                        File file = new File(worksBean.getImages().get(0).getMedium());
                        if (file.exists()) {
                            Picasso.with(context)
                                    .load(file)
                                    .config(Bitmap.Config.RGB_565)
                                    .placeholder(R.drawable.default_image)
                                    .tag(context)
                                    .into(ivFirst);
                        }
                    }
                    // Added only when the medium path is non-empty, so urls may end up with 0, 1
                    // or 2 entries.
                    urls.add(worksBean.getImages().get(0).getLarge());
                }
                if (!TextUtils.isEmpty(worksBean.getImages().get(1).getMedium())) {
                    if (worksBean.getImages().get(1).getMedium().contains("http")) {
                        Picasso.with(context)
                                .load(worksBean.getImages().get(1).getMedium())
                                .config(Bitmap.Config.RGB_565)
                                .placeholder(R.drawable.default_image)
                                .tag(context)
                                .into(ivSecond);
                    } else {
                        File file = new File(worksBean.getImages().get(1).getMedium());
                        if (file.exists()) {
                            Picasso.with(context)
                                    .load(file)
                                    .config(Bitmap.Config.RGB_565)
                                    .placeholder(R.drawable.default_image)
                                    .tag(context)
                                    .into(ivSecond);
                        }
                    }
                    urls.add(worksBean.getImages().get(1).getLarge());
                }
                ivFirst.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(urls, 0);
                        }
                    }
                });
                ivSecond.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            // The second URL's index: 0 when the first image had no path.
                            mOnItemClickListener.onItemClick(urls, urls.size() - 1);
                        }
                    }
                });
            } else {// 显示列表
                gvImage.setVisibility(View.VISIBLE);
                llTwo.setVisibility(View.GONE);
                ivSingle.setVisibility(View.GONE);

                // urls and list get the same large paths; for example, four images give two lists
                // of four. list backs the grid adapter and urls goes to the listener.
                final ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < worksBean.getImages().size(); i++) {
                    urls.add(worksBean.getImages().get(i).getLarge());
                    list.add(worksBean.getImages().get(i).getLarge());
                }
                PhotoItemAdapter adapter = new PhotoItemAdapter(context, list);
                gvImage.setAdapter(adapter);
                gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (mOnItemClickListener != null) {
                            // A grid position equals its index in urls because the same loop
                            // filled both lists.
                            mOnItemClickListener.onItemClick(urls, position);
                        }
                    }
                });
            }
        }

        // 设置时间
        tvTime.setText(Utils.getStandardDate(worksBean.getCreated() + ""));

        // 设置删除
        if (worksBean.getAuthor() != null && UserUtils.getUid(context) == worksBean.getAuthor().getUid()) {
            // Delete is shown only when the logged-in uid equals the author's uid; a null author
            // hides it.
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            tvDelete.setVisibility(View.GONE);
        }

        // 分享
        ivShare.setTag(worksBean);
        // The bean travels on the view's tag, so shareClick reads whichever work was bound last
        // when the tap happens.
        ivShare.setOnClickListener(shareClick);

        // One share dialog per holder, created on the first bind and reused after that.
        if (mShareDialog == null && context instanceof Activity) {
            mShareDialog = new PageShareDialog(context, false, true);
        }

        // This only hides the views and nothing here shows them again, so the constructor's choice
        // holds for the holder's life.
        if (!mIsShowBottom) {
            mLayoutBottom.setVisibility(View.GONE);
            mViewBottomLine.setVisibility(View.GONE);
        }

        // 显示评论
        if (worksBean.comments != null && worksBean.comments.size() > 0) {
            gvComment.setVisibility(View.VISIBLE);
            // A new adapter over the bean's own comments list is built on each bind; the delete
            // callback later removes the comment from mAdapter.
            mAdapter = new WorksViewHolderCommentAdapter(mContext, worksBean.comments);
            gvComment.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            gvComment.setOnItemClickListener(mCommentItemClickListener);
            gvComment.setOnItemLongClickListener(mCommentItemLongClickListener);
        } else {
            gvComment.setVisibility(View.GONE);
        }

        // 显示菜单
        mLayoutMore.setVisibility(View.INVISIBLE);
        // The more menu is closed on every bind. mImgMore toggles it and the comment button closes
        // it.
        mImgMore.setOnClickListener(mLayoutMoreClick);
        mTxtComment.setOnClickListener(mCommentClick);
    }

    /**
     * Builds a ShareBean from the tagged work. The first image with a non-empty medium URL becomes
     * the share image, or an empty string if no image has one; the title, text and link come from
     * the bean's share fields.
     */
    View.OnClickListener shareClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing happens unless the tag is a WorksBean and initData has created the share
            // dialog.
            if (v.getTag() != null && v.getTag() instanceof WorksBean) {
                if (!TextUtils.isEmpty(mFrom) && !mFrom.equals(COURSE) && mFrom.equals(MY_BABY_WORKS)) {
                }

                WorksBean worksBean = (WorksBean) v.getTag();
                if (mShareDialog != null) {
                    ShareBean bean = new ShareBean();
                    String imgUrl = "";
                    if (worksBean.getImages() != null && worksBean.getImages().size() > 0) {
                        for (int i = 0; i < worksBean.getImages().size(); i++) {
                            if (worksBean.getImages().get(i) != null && !TextUtils.isEmpty(worksBean.getImages().get(i).getMedium())) {
                                imgUrl = worksBean.getImages().get(i).getMedium();
                                break;
                            }
                        }
                    }

                    bean.setTitle(worksBean.getWork_share_title());
                    bean.setText(worksBean.getWork_share_desc());
                    bean.setUrl(worksBean.getWork_share_link());
                    // The share link fills both the url and the title url.
                    bean.setTitleUrl(worksBean.getWork_share_link());
                    bean.setImageUrl(imgUrl);
                    bean.setSite("KidsCraft");
                    bean.setSiteUrl("http://www.kidscraft.example/");

                    bean.setUserBean(worksBean.getAuthor());

                    // The dialog is reused, so each tap replaces the previous bean before it
                    // shows.
                    mShareDialog.setShareBean(bean);
                    mShareDialog.show();
                }
            }
        }
    };

    /**
     * The listener is read at tap time, so it may be set before or after initData.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * urls holds the work's large image paths, and position is the index of the tapped image in
     * that list.
     */
    public interface OnItemClickListener {
        void onItemClick(ArrayList<String> urls, int position);
    }

    /**
     * While the user is logged in, tapping someone else's comment starts a reply; tapping one's
     * own comment, or tapping while logged out, does nothing. The reply bean is authored by the
     * current user and takes parent_cid and parent_author from the tapped comment.
     */
    private AdapterView.OnItemClickListener mCommentItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (UserUtils.isUserLogin(mContext)) {
                CommentItemBean bean = (CommentItemBean) parent.getAdapter().getItem(position);
                // A comment with no author is ignored.
                if (bean.author != null && bean.author.getUid() != UserUtils.getUid(mContext)) {
                    mReplyId = bean.cid;
                    if (mListener != null) {
                        mCommentBean = new CommentItemBean();
                        mCommentBean.author = UserUtils.getUser(mContext);
                        mCommentBean.parent_cid = bean.cid;
                        mCommentBean.parent_author = bean.author;

                        mListener.replay(mCommentBean, mWorkId);
                    }
                }
            }
        }
    };

    /**
     * While the user is logged in, long-pressing one's own comment records its cid in mCId and
     * opens the delete confirmation.
     */
    private AdapterView.OnItemLongClickListener mCommentItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (UserUtils.isUserLogin(mContext)) {
                CommentItemBean bean = (CommentItemBean) parent.getAdapter().getItem(position);
                if (bean.author != null && bean.author.getUid() == UserUtils.getUid(mContext)) {
                    mDeletePosition = -1;
                    mCId = bean.cid;
                    alertDialog();
                }
            }
            // Returning true on every long press marks it handled, so the list does not follow it
            // with an item click.
            return true;
        }
    };

    /**
     * The request starts before the progress dialog appears. If starting the request throws, the
     * exception is printed and no progress dialog is shown.
     */
    private void deleteComment() {
        try {
            NetEngine.getInstance().deleteComment(mContext, mCId, mDeleteCallback);
            showProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private DialogInterface.OnClickListener mSureListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            deleteComment();

            mAlertDialog.dismiss();
        }
    };

    private DialogInterface.OnClickListener mCancelListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            mAlertDialog.dismiss();
        }
    };

    /**
     * Does nothing if the Activity is gone or finishing. Otherwise the dialog cannot be closed by
     * the back key or an outside touch, so only its two buttons close it.
     */
    private void alertDialog() {
        if (mContext != null && !mContext.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(mRes.getString(R.string.delete_message));
            builder.setPositiveButton(mRes.getString(R.string.common_sure), mSureListener);
            builder.setNegativeButton(mRes.getString(R.string.common_cancel), mCancelListener);

            mAlertDialog = builder.show();
            mAlertDialog.setCanceledOnTouchOutside(false);
            mAlertDialog.setCancelable(false);
        }
    }

    /**
     * Success counts only when mListener is set and the response text contains "true" in any
     * letter case. In that case the comment is removed from the adapter by cid, a toast shows, the
     * dialog is dismissed and the listener is told; any other response shows the failure toast.
     */
    NetWorkCallBack mDeleteCallback = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            if (mListener != null && response.toLowerCase().contains("true")) {
                mAdapter.deleteComment(mCId);
                Toast.makeText(mContext, R.string.delete_success, Toast.LENGTH_LONG).show();

                mAlertDialog.dismiss();
                mListener.delete(mWorkId, mCId);
            } else {
                Toast.makeText(mContext, R.string.delete_failed, Toast.LENGTH_LONG).show();
            }

            // Cleared on every outcome, so the next delete starts with no pending comment.
            mCId = -1;
            mDeletePosition = -1;
        }

        @Override
        public void onFail(String error) {
            // A network failure resets the same state and shows the failure toast.
            mCId = -1;
            mDeletePosition = -1;
            Toast.makeText(mContext, R.string.delete_failed, Toast.LENGTH_LONG).show();
        }
    };


    /**
     * Implemented by the list's owner; each method receives the work id bound to this holder.
     */
    public interface CommentListener {
        /**
         * replay receives a bean whose parent_cid and parent_author point at the tapped comment.
         */
        void replay(CommentItemBean bean, int workId);

        void delete(int workId, int commentId);

        /**
         * comment receives a bean that has only the current user as author and no parent set.
         */
        void comment(CommentItemBean bean, int workId);
    }

    /**
     * Stores the progress dialog in mAlertDialog, replacing the confirm dialog reference, so the
     * success path's dismiss acts on this dialog.
     */
    private void showProgressDialog() {

        if (mContext != null && !mContext.isFinishing()) {

            // The cast compiles because GenericProgressDialog is assigned to an AlertDialog field
            // and so must extend it.
            mAlertDialog = new GenericProgressDialog(mContext);
            ((GenericProgressDialog) mAlertDialog).setProgressVisiable(true);
            mAlertDialog.setCancelable(false);
            mAlertDialog.setCanceledOnTouchOutside(false);
            mAlertDialog.show();
            mAlertDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Toggles the menu between VISIBLE and INVISIBLE; INVISIBLE keeps the menu's space in the
     * layout, unlike GONE.
     */
    View.OnClickListener mLayoutMoreClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mLayoutMore.getVisibility() == View.VISIBLE) {
                mLayoutMore.setVisibility(View.INVISIBLE);
            } else {
                mLayoutMore.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Closes the menu first. Then, for a logged-in user with a listener set, it hands a new bean
     * authored by that user to comment, along with the bound work id.
     */
    View.OnClickListener mCommentClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mLayoutMore.setVisibility(View.INVISIBLE);

            if (UserUtils.isUserLogin(mContext)) {
                if (mListener != null) {
                    mCommentBean = new CommentItemBean();
                    mCommentBean.author = UserUtils.getUser(mContext);

                    mListener.comment(mCommentBean, mWorkId);
                }
            }
        }
    };
}
