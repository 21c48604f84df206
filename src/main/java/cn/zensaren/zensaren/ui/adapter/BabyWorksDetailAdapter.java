/*
 * Feeds a RecyclerView showing one child's work: a header with author and text, one square tile
 * per image, a row with likes, share, date and delete, then the comment list. getItemViewType maps
 * each position to a row kind and onBindViewHolder fills it from mBean and mCommentList. Likes,
 * comment deletes and work deletes go through NetEngine and change local state. Comment deletion
 * runs in two steps: a long press records mDeletePosition and notifies DeleteListener;
 * deleteComment later sends the request, and mDeleteCallback removes the row and resets the index.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.ShareBean;
import cn.zensaren.zensaren.model.home.BannerBean;
import cn.zensaren.zensaren.model.message.CommentItemBean;
import cn.zensaren.zensaren.model.work.BabyWorkDetailBean;
import cn.zensaren.zensaren.model.work.BabyWorkDetailContentBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.BaseActivity;
import cn.zensaren.zensaren.ui.PhotoBrowserActivity;
import cn.zensaren.zensaren.utils.StartActivityUtils;
import cn.zensaren.zensaren.utils.UserUtils;
import cn.zensaren.zensaren.utils.Utils;
import cn.zensaren.zensaren.view.PageShareDialog;
import cn.zensaren.zensaren.view.RoundImageView;
import cn.zensaren.zensaren.view.viewHolder.NoContentViewHolder;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * With N images the rows are: position 0 header, 1..N images, N+1 the like/share row, then one row
 * per comment. A null bean gives a single no-content row. A bean with no images gives a single
 * header row.
 */
public class BabyWorksDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "BabyWorksDetailAdapter";
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int VIEW_HEADER = 0;
    private final int VIEW_IMG = 1;
    private final int VIEW_PLUS = 2;
    private final int NO_CONTENT = 3;
    private final int VIEW_COMMENT = 4;
    private Activity mContext;
    /**
     * Number of grid columns; setWorkImages divides the usable screen width by it, so it must be
     * non-zero.
     */
    private int mSpanIndex;
    /**
     * Image URLs in the same order as mBean.work_images, so image row at position p uses index p -
     * 1.
     */
    private ArrayList<String> mList = new ArrayList<>();
    private BabyWorkDetailBean mBean;
    private int mReqCode;
    private Resources mRes;
    private Drawable mPraiseDrawable;
    private Drawable mNotPraiseDrawable;
    private boolean mIsPraised = false;//是否已赞
    private ReplyListener mReplyListener;
    private DeleteListener mDeleteListener;

    /**
     * Index into mCommentList of the comment picked by a long press; -1 means none is pending.
     */
    private int mDeletePosition = -1;
    //评论列表
    private List<CommentItemBean> mCommentList = new ArrayList<>();
    /**
     * Created lazily the first time the like/share row is bound; until then a tap on share does
     * nothing.
     */
    private PageShareDialog mShareDialog;

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Every row except image tiles spans all columns, so headers, the like row and comments
        // take the full width of the staggered grid.
        int position = holder.getLayoutPosition();
        int type = getItemViewType(position);
        if (isFullScreenType(type)) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }
    }

    private boolean isFullScreenType(int type) {
        return type != VIEW_IMG;
    }

    /**
     * parentPosition of -1 hides the delete button on the work. parentCurrentId is the id later
     * sent when the work is deleted.
     */
    public BabyWorksDetailAdapter(Activity context, int spanIndex, BabyWorkDetailBean bean,
                                  int reqCode, ReplyListener replyListener, DeleteListener deleteListener, int parentCurrentId, int parentPosition) {
        mId = parentCurrentId;
        mParentPosition = parentPosition;
        mContext = context;
        mSpanIndex = spanIndex;
        mReqCode = reqCode;
        mBean = bean;
        mReplyListener = replyListener;
        mDeleteListener = deleteListener;
        mRes = context.getResources();
        // setCompoundDrawables uses a drawable's bounds as given, so both like icons get bounds
        // equal to their minimum size here.
        mPraiseDrawable = mRes.getDrawable(R.drawable.icon_item_work_praise);
        mPraiseDrawable.setBounds(0, 0, mPraiseDrawable.getMinimumWidth(), mPraiseDrawable.getMinimumHeight());
        mNotPraiseDrawable = mRes.getDrawable(R.drawable.icon_item_work_not_praise);
        mNotPraiseDrawable.setBounds(0, 0, mNotPraiseDrawable.getMinimumWidth(), mNotPraiseDrawable.getMinimumHeight());
        if (mBean != null) {
            if (mBean.work_images != null && mBean.work_images.size() > 0) {
                for (int i = 0; i < mBean.work_images.size(); i++) {
                    // Prefers the large URL and falls back to medium, so mList keeps one entry per
                    // image even when large is empty.
                    if (!TextUtils.isEmpty(mBean.work_images.get(i).large)) {
                        mList.add(mBean.work_images.get(i).large);
                    } else {
                        mList.add(mBean.work_images.get(i).medium);
                    }
                }
            }
            // Comments are copied, not shared, so later add and remove calls change only this
            // adapter's list.
            if (mBean.comments != null && mBean.comments.size() > 0) {
                mCommentList.clear();
                mCommentList.addAll(mBean.comments);
            }
        }
    }

    /**
     * Appends one comment to the end and redraws everything; it shows only when the work has
     * images, since getItemCount counts comments only then.
     */
    public void addComment(CommentItemBean bean) {
        if (mCommentList != null) {
            mCommentList.add(bean);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Appends a page of comments; an empty or null page changes nothing and triggers no redraw.
     */
    public void refreshComment(List<CommentItemBean> commentList) {
        if (commentList != null && commentList.size() > 0) {
            mCommentList.addAll(commentList);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Month-day format used for the work's date on the like row.
     */
    SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd");

    /**
     * Overwrites the like state and count with values from outside, e.g. after another screen
     * changed them, then redraws.
     */
    public void setPraiseRefresh(int plus, int plusCount) {
        mBean.plus1 = plus;
        mBean.plus1_count = plusCount;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type not matched here, in practice NO_CONTENT, gets the empty-state layout.
        return viewType == VIEW_HEADER ? new ChannelInfoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.baby_works_detail_channel_info, parent, false)) :
                viewType == VIEW_IMG ? new WorksImageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.baby_works_detail_image, parent, false)) :
                        viewType == VIEW_PLUS ? new WorksPlusHolder(LayoutInflater.from(mContext).inflate(R.layout.baby_works_detail_plus, parent, false)) :
                                viewType == VIEW_COMMENT ? new CommentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.baby_works_detail_comment_list_item, parent, false)) :
                                        new NoContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_no_content, parent, false));
    }

    /**
     * When set on a view tagged with a BabyWorkDetailContentBean, opens that content through
     * StartActivityUtils, marking the origin as the work detail page.
     */
    OnClickListener mListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof BabyWorkDetailContentBean) {
                BabyWorkDetailContentBean babyWorkDetailContentBean = (BabyWorkDetailContentBean) v.getTag();
                BannerBean bean = new BannerBean();
                bean.setType_alias(babyWorkDetailContentBean.type_alias);
                bean.setNid(babyWorkDetailContentBean.nid);
                bean.mFrom = Constants.BABY_WORK_DETAIL;
                StartActivityUtils.startActivity(mContext, bean);
            }
        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == VIEW_HEADER) {
            ChannelInfoViewHolder viewHolder = (ChannelInfoViewHolder) holder;
            viewHolder.mTxtWorksIntro.setText(mBean.work_content);
            if (mBean.author != null) {
                if (mBean.author.getAvatar() != null && !TextUtils.isEmpty(mBean.author.getAvatar().getMedium())) {
                    Picasso.with(mContext).load(mBean.author.getAvatar().getMedium()).into(viewHolder.mImgAvatar);
                }
                viewHolder.mTxtUserName.setText(mBean.author.getNickname());
            }
        } else if (getItemViewType(position) == VIEW_IMG) {
            WorksImageViewHolder viewHolder = (WorksImageViewHolder) holder;
            // Image rows start at position 1, so position 1 shows mList[0].
            setWorkImages(viewHolder, mList.get(position - 1), (position - 1));
        } else if (getItemViewType(position) == VIEW_PLUS) {
            WorksPlusHolder viewHolder = (WorksPlusHolder) holder;
            viewHolder.mTxtCount.setText("" + mBean.plus1_count);
            // plus1 of 0 means not liked; any other value shows the liked icon.
            viewHolder.mTxtCount.setCompoundDrawables(mBean.plus1 == 0 ? mNotPraiseDrawable : mPraiseDrawable, null, null, null);
            viewHolder.mTxtCount.setOnClickListener(mPraiseListener);
            viewHolder.mImgShare.setTag(mBean);
            viewHolder.mImgShare.setOnClickListener(shareClick);
            // The share dialog is built once and kept for all later binds.
            if (mShareDialog == null) {
                if (mContext instanceof Activity) {
                    mShareDialog = new PageShareDialog(mContext, false, true);
                }
            }

            // created is passed straight to Date, so it is read as milliseconds since the epoch.
            Date date = new Date(mBean.created);
            String time = mFormat.format(date);
            viewHolder.mTxtDate.setText(time);
            // The delete listener is set or cleared on every bind, because recycled holders may
            // keep the previous state.
            if (mParentPosition != -1) {
                viewHolder.txtDelete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDialog(mId);
                    }
                });
                viewHolder.txtDelete.setVisibility(View.VISIBLE);
            } else {
                viewHolder.txtDelete.setOnClickListener(null);
                viewHolder.txtDelete.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == VIEW_COMMENT) {
            CommentViewHolder viewHolder = (CommentViewHolder) holder;
            // Comments start after the header, N images and the like row; with 3 images position 5
            // gives comment index 0.
            int myPosition = position - 2 - mBean.work_images.size();
            if (myPosition >= 0 && myPosition < mCommentList.size()) {
                CommentItemBean itemBean = mCommentList.get(myPosition);
                if (itemBean != null) {
                    if (itemBean.author != null) {
                        if (itemBean.author.getAvatar() != null && !TextUtils.isEmpty(itemBean.author.getAvatar().getMedium())) {
                            Picasso.with(mContext).load(itemBean.author.getAvatar().getMedium()).tag(mContext).placeholder(R.drawable.default_icon).into(viewHolder.mImgAvatar);
                        }
                        viewHolder.mTxtNickname.setText(itemBean.author.getNickname());
                    }
                    //显示评论时先做判断，拼接reply字符
                    if (itemBean.parent_author != null) {
                        // Prefixes the comment with the reply string built from the parent
                        // author's nickname, then colors it below.
                        viewHolder.mTxtCommentBody.setText(mRes.getString(R.string.reply, itemBean.parent_author.getNickname()) + itemBean.comment_body);
                        //给回复的人名字加颜色
                        Spannable span = new SpannableString(viewHolder.mTxtCommentBody.getText());
                        // Greys the first two characters of the prefix.
                        span.setSpan(new ForegroundColorSpan(0xffaaaaaa), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Colors the nickname starting at index 3; for a four-letter nickname this
                        // spans characters 3 to 6.
                        span.setSpan(new ForegroundColorSpan(0xff676b98), 3, itemBean.parent_author.getNickname().length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolder.mTxtCommentBody.setText(span);
                    } else {
                        viewHolder.mTxtCommentBody.setText(itemBean.comment_body);
                    }
                    viewHolder.mTxtTime.setText(Utils.getStandardDate("" + itemBean.created));
                    // The bean drives both reply and delete listeners; the second tag carries the
                    // comment's index for delete.
                    viewHolder.itemView.setTag(itemBean);
                    viewHolder.itemView.setTag(R.id.tag_first, myPosition);
                    viewHolder.itemView.setOnClickListener(mReplyClickListener);
                    viewHolder.itemView.setOnLongClickListener(mDeleteClickListener);
                }
            }
        } else {
            // Only reached for NO_CONTENT, which getItemViewType returns when mBean is null.
            NoContentViewHolder noContentViewHolder = (NoContentViewHolder) holder;
            noContentViewHolder.ivIcon.setImageResource(R.drawable.ic_no_content);
            noContentViewHolder.tvBody.setText(mRes.getString(R.string.common_no_content));
        }

    }

    /**
     * 点赞
     */
    private OnClickListener mPraiseListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles: a liked work (plus1 == 1) is unliked, otherwise it is liked.
            praise(mBean.plus1 == 1, mBean.work_id);
        }
    };

    OnClickListener shareClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof BabyWorkDetailBean) {
                BabyWorkDetailBean worksBean = (BabyWorkDetailBean) v.getTag();
                if (mShareDialog != null) {
                    ShareBean bean = new ShareBean();
                    String imgUrl = "";
                    // The shared image is the first image with a non-empty medium URL; if none has
                    // one the image URL stays empty.
                    if (worksBean.work_images != null && worksBean.work_images.size() > 0) {
                        for (int i = 0; i < worksBean.work_images.size(); i++) {
                            if (worksBean.work_images.get(i) != null) {
                                if (!TextUtils.isEmpty(worksBean.work_images.get(i).medium)) {
                                    imgUrl = worksBean.work_images.get(i).medium;
                                    break;
                                }
                            }
                        }
                    }
                    bean.setTitle(worksBean.work_share_title);
                    bean.setText(worksBean.work_share_desc);
                    bean.setUrl(worksBean.work_share_link);
                    bean.setTitleUrl(worksBean.work_share_link);
                    bean.setImageUrl(imgUrl);
                    bean.setSite("StoryHub");
                    bean.setSiteUrl("http://www.storyhub.example/");
                    bean.setUserBean(worksBean.author);
                    // The share data is rebuilt on each tap, so the dialog always reflects the
                    // tagged bean.
                    mShareDialog.setShareBean(bean);
                    mShareDialog.show();
                }
            }
        }
    };

    @Override
    public int getItemCount() {
        // Comments add rows only when the work has images; with 3 images and 2 comments the count
        // is 3 + 2 + 2 = 7.
        int commentCount = 0;
        if (mCommentList != null && mCommentList.size() > 0) {
            commentCount = mCommentList.size();
        }
        return mBean != null && mBean.work_images != null && mBean.work_images.size() > 0 ? mBean.work_images.size() + 2 + commentCount : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // When the bean exists but has no images this default stays, matching the single row
        // counted by getItemCount.
        int type = VIEW_HEADER;
        if (mBean != null) {
            // Positions are checked in order: 0, then N+1, then above N+1, with 1..N left for
            // images.
            if (mBean.work_images != null && mBean.work_images.size() > 0) {
                if (position == 0) {
                    type = VIEW_HEADER;
                } else if (position == mBean.work_images.size() + 1) {
                    type = VIEW_PLUS;
                } else if (position > mBean.work_images.size() + 1) {
                    type = VIEW_COMMENT;
                } else {
                    type = VIEW_IMG;
                }
            }
        } else {
            type = NO_CONTENT;
        }
        return type;
    }

    public class ChannelInfoViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView mImgAvatar;
        public TextView mTxtUserName;
        public TextView mTxtWorksIntro;

        public ChannelInfoViewHolder(View itemView) {
            super(itemView);
            mImgAvatar = (RoundImageView) itemView.findViewById(R.id.img_avatar);
            mTxtUserName = (TextView) itemView.findViewById(R.id.txt_user_name);
            mTxtWorksIntro = (TextView) itemView.findViewById(R.id.txt_works_intro);
        }
    }

    public class WorksImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;

        public WorksImageViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.img_baby_works_detail);
        }
    }

    public void setWorkImages(WorksImageViewHolder viewHolder, String url, int position) {
        if (!TextUtils.isEmpty(url)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.mImageView.getLayoutParams();
            // Tiles are square: screen width less 13dp of margin on each side, split across
            // mSpanIndex columns. If 13dp is 39px, a 1080px screen and 3 columns give (1080 - 78)
            // / 3 = 334px.
            layoutParams.width = (PBApplication.sScreenWidth - Utils.dip2px(mContext, 13) * 2) / mSpanIndex;
            layoutParams.height = layoutParams.width;
            viewHolder.mImageView.setLayoutParams(layoutParams);
            // Loads with RGB_565 to use less memory per bitmap and tags the request with the
            // activity so its loads can be grouped.
            Picasso.with(mContext).load(url).placeholder(mRes.getDrawable(R.drawable.default_image)).tag(mContext).config(Bitmap.Config.RGB_565).into(viewHolder.mImageView);
            viewHolder.mImageView.setTag(position);
            viewHolder.mImageView.setOnClickListener(mImageItemClickListener);
        }
    }

    public class WorksPlusHolder extends RecyclerView.ViewHolder {
        public TextView mTxtCount;
        public ImageView mImgShare;
        public TextView mTxtDate;
        public TextView txtDelete;

        public WorksPlusHolder(View itemView) {
            super(itemView);
            mTxtCount = (TextView) itemView.findViewById(R.id.txt_plus);
            mImgShare = (ImageView) itemView.findViewById(R.id.img_share);
            mTxtDate = (TextView) itemView.findViewById(R.id.txt_date);
            txtDelete = (TextView) itemView.findViewById(R.id.txtDelete);
        }
    }

    OnClickListener mImageItemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof Integer) {
                // The tag holds the image index set in setWorkImages, which matches its place in
                // mList.
                int position = (int) v.getTag();
                Intent intent = new Intent(mContext, PhotoBrowserActivity.class);
                intent.putStringArrayListExtra("urls", mList);
                intent.putExtra("position", position);
                intent.putExtra("from", "BabyWorksDetailAdapter");
                // Opens the photo browser on the whole URL list at the tapped image; its result
                // comes back to the activity under mReqCode.
                mContext.startActivityForResult(intent, mReqCode);
            }
        }
    };

    /**
     * Does nothing when no user is logged in. The like state and count change right after the
     * request is issued, without waiting for its result; only exceptions thrown by the call itself
     * are caught.
     */
    private void praise(boolean praise, int workId) {
        if (UserUtils.isUserLogin(mContext)) {
            NetEngine netEngine = NetEngine.getInstance();
            if (praise) {
                try {
                    // On unlike the count drops by one and plus1 is cleared before redrawing.
                    netEngine.deletePraise(mContext, workId);
                    mBean.plus1 = 0;
                    mBean.plus1_count--;
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // On like the count rises by one and plus1 is set to 1 before redrawing.
                    netEngine.praise(mContext, workId);
                    mBean.plus1 = 1;
                    mBean.plus1_count++;
                    notifyDataSetChanged();
                    if (!mIsPraised) {
                        mIsPraised = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * 回复接口
     */
    public interface ReplyListener {
        void reply(CommentItemBean comment);
    }

    /**
     * 删除接口
     */
    public interface DeleteListener {
        void delete();

        void deleting();

        void deleteComplete();
    }

    private OnClickListener mReplyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only a logged-in user can reply, and only by tapping a comment that carries its bean
            // as the tag.
            if (UserUtils.isUserLogin(mContext) && v.getTag() != null && v.getTag() instanceof CommentItemBean) {
                CommentItemBean bean = (CommentItemBean) v.getTag();
                // Tapping your own comment does not open a reply; only other users' comments are
                // passed on.
                if (bean.author != null && (bean.author.getUid() != UserUtils.getUid(mContext))) {
                    if (mReplyListener != null) {
                        mReplyListener.reply(bean);
                    }
                }
            }
        }
    };
    private OnLongClickListener mDeleteClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // A long press does something only for a logged-in user on a comment tagged with both
            // the bean and its index.
            if (UserUtils.isUserLogin(mContext) && v.getTag() != null && v.getTag() instanceof CommentItemBean) {
                if (v.getTag(R.id.tag_first) != null && v.getTag(R.id.tag_first) instanceof Integer) {
                    mDeletePosition = (int) v.getTag(R.id.tag_first);
                    CommentItemBean bean = (CommentItemBean) v.getTag();
                    // Only the author of the comment may start deleting it; the index is recorded
                    // even when the check fails.
                    if (mDeletePosition >= 0 && bean.author != null && (bean.author.getUid() == UserUtils.getUid(mContext))) {
                        if (mDeleteListener != null) {
                            mDeleteListener.delete();
                        }
                    }
                }
            }
            // Always consumes the long press, so the reply click does not also fire.
            return true;
        }
    };

    /**
     * 删除回调
     */
    NetWorkCallBack mDeleteCallback = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            // Success needs "true" in the response, case ignored, and an index still inside the
            // list; otherwise it reports failure.
            if (response.toLowerCase().contains("true") && mDeletePosition >= 0 && mDeletePosition < mCommentList.size()) {
                mCommentList.remove(mDeletePosition);
                BabyWorksDetailAdapter.this.notifyDataSetChanged();
                Toast.makeText(mContext, R.string.delete_success, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, R.string.delete_failed, Toast.LENGTH_LONG).show();
            }
            if (mDeleteListener != null) {
                mDeleteListener.deleteComplete();
            }
            // The pending index is cleared on every outcome so a stale one is not reused.
            mDeletePosition = -1;
        }

        @Override
        public void onFail(String error) {
            if (mDeleteListener != null) {
                mDeleteListener.deleteComplete();
            }
            // On failure the list is left unchanged.
            mDeletePosition = -1;
            Toast.makeText(mContext, R.string.delete_failed, Toast.LENGTH_LONG).show();
        }
    };

    public void deleteComment() {
        try {
            // Sends the delete for the comment at mDeletePosition; with no pending index (-1) the
            // list lookup throws, which is caught and printed.
            NetEngine.getInstance().deleteComment(mContext, mCommentList.get(mDeletePosition).cid, mDeleteCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Id of the work passed to delete when its delete button is confirmed.
     */
    int mId;
    /**
     * Passed along with the work delete; -1 hides the delete button.
     */
    int mParentPosition;

    /**
     * 评论 viewHolder
     */
    private class CommentViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView mImgAvatar;
        private TextView mTxtNickname;
        private TextView mTxtCommentBody;
        private TextView mTxtTime;

        public CommentViewHolder(View itemView) {
            super(itemView);
            mImgAvatar = (RoundImageView) itemView.findViewById(R.id.img_avatar);
            mTxtNickname = (TextView) itemView.findViewById(R.id.txt_nick_name);
            mTxtCommentBody = (TextView) itemView.findViewById(R.id.txt_comment_body);
            mTxtTime = (TextView) itemView.findViewById(R.id.txt_time);
        }
    }

    private void showDeleteDialog(final int
                                          nid) {
        // The dialog is shown first and its content set afterwards, since showing it installs the
        // default layout, which would replace a view set earlier.
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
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
        tvConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismisses before deleting, so the progress dialog is not shown beneath this one.
                delete(nid);
            }
        });
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 删除
     *
     * @param nid
     */
    private void delete(int nid) {
        // Requires a logged-in user and mContext to be a BaseActivity, since it is cast to show
        // the progress dialog.
        if (UserUtils.isUserLogin(mContext)) {
            ((BaseActivity) mContext).showProgressDialog();
            NetEngine netEngine = NetEngine.getInstance();
            try {
                // No callback is passed here; the progress dialog is not closed in this adapter.
                netEngine.delete(mContext, nid, mParentPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
