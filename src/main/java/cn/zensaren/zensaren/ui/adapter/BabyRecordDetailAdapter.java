/*
 * Feeds a RecyclerView under a StaggeredGridLayoutManager that shows one record: an author header,
 * a grid of images, a row with date, praise count, share and delete, and then the comment list.
 * getItemCount and getItemViewType share one position map built from mBean.work_images and
 * mCommentList, and onBindViewHolder reverses that map to find an image URL in mList or a comment
 * index. Clicks go to shared listener fields that read their data back from view tags. Praise,
 * comment deletion and record deletion call NetEngine. mDeletePosition carries the chosen comment
 * from the long-click handler to deleteComment and then to mDeleteCallback, which resets it to -1.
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
import java.util.List;

/**
 * 宝宝记录详情的适配器
 */

public class BabyRecordDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "BabyRecordDetailAdapter";

    /**
     * View type codes returned by getItemViewType and used by onCreateViewHolder and
     * onBindViewHolder; only VIEW_IMG takes a single grid column.
     */
    private final int VIEW_HEADER = 0;
    private final int VIEW_IMG = 1;
    private final int VIEW_PLUS = 2;
    private final int NO_CONTENT = 3;
    private final int VIEW_COMMENT = 4;

    /**
     * Number of image columns; setWorkImages divides the usable screen width by it, so it must be
     * nonzero.
     */
    private int mSpanIndex;
    /**
     * Request code given to startActivityForResult when the photo browser opens, so the host
     * activity can match the result.
     */
    private int mReqCode;
    private BabyWorkDetailBean mBean;
    private Resources mRes;
    private Activity mContext;
    private Drawable mPraiseDrawable;
    private Drawable mNotPraiseDrawable;
    /**
     * Image URLs in work_images order, one per image, so the image at adapter position p is
     * mList.get(p - 1); filled only in the constructor.
     */
    private ArrayList<String> mList = new ArrayList<>();
    private boolean mIsPraised = false;
    /**
     * Index into mCommentList of the comment chosen for deletion, or -1 when none is pending; set
     * on long-click and reset after the delete request answers.
     */
    private int mDeletePosition = -1;

    private ReplyListener mReplyListener;
    private DeleteListener mDeleteListener;

    private List<CommentItemBean> mCommentList = new ArrayList<>();
    private PageShareDialog mShareDialog;

    SimpleDateFormat mFormat = new SimpleDateFormat("MM-dd");

    /**
     * Receives a comment the logged-in user tapped to answer; the tap handler never passes the
     * user's own comments.
     */
    public interface ReplyListener {
        void reply(CommentItemBean bean);
    }

    /**
     * delete is called when the user long-presses their own comment, and deleteComplete after
     * every answer to the comment delete request, success or failure.
     */
    public interface DeleteListener {
        void delete();
        void deleting();
        void deleteComplete();
    }

    /**
     * @param context 上下文
     * @param spanIndex 每行的图片数量
     * @param reqCode    跳转大图浏览需要的请求码
     * @param replyListener 评论回复的监听
     * @param deleteListener 删除评论的监听
     * @param parentCurrentId 父界面当前的ID
     * @param parentPosition   父界面当前的位置
     */
    public BabyRecordDetailAdapter(Activity context, int spanIndex, BabyWorkDetailBean bean, int reqCode,
            ReplyListener replyListener, DeleteListener deleteListener, int parentCurrentId, int parentPosition) {
        // parentCurrentId becomes the nid the delete-record dialog removes, and parentPosition is
        // passed along with that request.
        this.mId = parentCurrentId;
        this.mParentPosition = parentPosition;
        mContext = context;
        mSpanIndex = spanIndex;
        mReqCode = reqCode;
        mBean = bean;
        mReplyListener = replyListener;
        mDeleteListener = deleteListener;

        mRes = context.getResources();
        mPraiseDrawable = mRes.getDrawable(R.drawable.icon_item_work_praise);
        // setCompoundDrawables, used for the praise count, needs drawables that already have
        // bounds, so each one is given its own minimum size here.
        mPraiseDrawable.setBounds(0, 0, mPraiseDrawable.getMinimumWidth(), mPraiseDrawable.getMinimumHeight());

        mNotPraiseDrawable = mRes.getDrawable(R.drawable.icon_item_work_not_praise);
        mNotPraiseDrawable.setBounds(0, 0, mNotPraiseDrawable.getMinimumWidth(), mNotPraiseDrawable.getMinimumHeight());

        if (mBean != null) {
            if (mBean.work_images != null && mBean.work_images.size() > 0) {
                for (int i = 0; i < mBean.work_images.size(); i++) {
                    // Takes the large URL and falls back to medium, so each image adds exactly one
                    // entry and mList indexes stay aligned with adapter positions.
                    if (!TextUtils.isEmpty(mBean.work_images.get(i).large)) {
                        mList.add(mBean.work_images.get(i).large);
                    }else {
                        mList.add(mBean.work_images.get(i).medium);
                    }

                }
            }

            // Comments are copied into the adapter's own list, so later additions and removals
            // change mCommentList rather than mBean.comments.
            if (mBean.comments != null && mBean.comments.size() > 0) {
                mCommentList.clear();
                mCommentList.addAll(mBean.comments);
            }

        }

    }

    /**
     * Appends at the end and redraws every row; with 3 images the first comment lands at position
     * 5. If the record has no images, getItemCount stays 1, so the comment is stored but not
     * shown.
     */
    public void addComment(CommentItemBean bean) {
        if (mCommentList != null) {
            mCommentList.add(bean);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends rather than replaces; a null or empty list leaves the adapter untouched and skips
     * the redraw.
     */
    public void refreshComment(List<CommentItemBean> commentList) {
        if (commentList != null && commentList.size() > 0) {
            mCommentList.addAll(commentList);
            notifyDataSetChanged();
        }
    }

    /**
     * Lets the host overwrite praise state; in binding, a plus value of 0 shows the not-praised
     * icon and any other value the praised one.
     */
    public void setPraiseRefresh(int plus, int plusCount) {
        mBean.plus1 = plus;
        mBean.plus1_count = plusCount;
        notifyDataSetChanged();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        int viewType = getItemViewType(position);

        // Every type except VIEW_IMG spans all columns, so the header, praise row, comments and
        // empty view take the full width while images share rows of mSpanIndex.
        if (isFullScreenType(viewType)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layoutParams
                        = (StaggeredGridLayoutManager.LayoutParams) lp;
                layoutParams.setFullSpan(true);
            }
        }
    }

    private boolean isFullScreenType(int viewType) {
        return viewType != VIEW_IMG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Chained conditional maps each type to its holder and layout; any type not matched, in
        // practice NO_CONTENT, gets a NoContentViewHolder.
        return viewType == VIEW_HEADER ? new ChannelInfoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.baby_record_detail_channel_info,
                parent, false)) : viewType == VIEW_IMG ? new WorksImageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.baby_works_detail_image,
                parent, false)) : viewType == VIEW_PLUS ? new WorksPlusHolder(LayoutInflater.from(mContext).inflate(R.layout.baby_record_detail_plus,
                parent, false)) : viewType == VIEW_COMMENT ? new CommentViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.baby_works_detail_comment_list_item, parent, false)) : new NoContentViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.item_no_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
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
            // Position 0 is the header, so image positions are shifted by one: position 1 binds
            // mList.get(0) and tags the view with index 0 for the photo browser.
            setWorkImages(viewHolder, mList.get(position - 1), position - 1);
        } else if (getItemViewType(position) == VIEW_PLUS) {
            WorksPlusHolder viewHolder = (WorksPlusHolder) holder;
            viewHolder.mTxtDate.setText(Utils.getStandardDate(mBean.created));
            viewHolder.mTxtCount.setText("" + mBean.plus1_count);
            viewHolder.mTxtCount.setCompoundDrawables(mBean.plus1 == 0 ? mNotPraiseDrawable : mPraiseDrawable, null, null, null);
            viewHolder.mTxtCount.setOnClickListener(mPraiseListener);
            viewHolder.mImgShare.setTag(mBean);
            viewHolder.mImgShare.setOnClickListener(shareClick);
            // The share dialog is created lazily the first time the praise row is bound;
            // shareClick does nothing until then.
            if (mShareDialog == null) {
                mShareDialog = new PageShareDialog(mContext, false, true);
            }
            viewHolder.txtDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Targets the whole record identified by mId, not a comment, and asks for
                    // confirmation first.
                    showDeleteDialog(mId);
                }
            });
        } else if (getItemViewType(position) == VIEW_COMMENT) {
            CommentViewHolder viewHolder = (CommentViewHolder) holder;

            // Comments follow the header, the images and the praise row. With 3 images, position 5
            // gives 5 - 2 - 3 = 0, the first comment. work_images is non-null here because
            // VIEW_COMMENT only occurs when it has entries.
            int myPosition = position - 2 - mBean.work_images.size();

            if (myPosition >= 0 && myPosition < mCommentList.size()) {
                CommentItemBean itemBean = mCommentList.get(myPosition);
                if (itemBean != null) {
                    if (itemBean.author != null) {
                        if (itemBean.author.getAvatar() != null && !TextUtils.isEmpty(itemBean.author.getAvatar().getMedium())) {
                            Picasso.with(mContext).load(itemBean.author.getAvatar().getMedium()).tag(mContext)
                                    .placeholder(R.drawable.default_icon).into(viewHolder.mImgAvatar);
                        }
                        viewHolder.mTxtNickname.setText(itemBean.author.getNickname());
                    }

                    if (itemBean.parent_author != null) {
                        // Text is the R.string.reply prefix formatted with the parent author's
                        // nickname, followed by the body. The spans below color fixed offsets:
                        // characters 0 and 1 grey, and from offset 3 as many characters as the
                        // nickname has in the second color, so they match only when the formatted
                        // prefix puts the nickname at offset 3.
                        viewHolder.mTxtCommentBody.setText(mRes.getString(R.string.reply, itemBean.parent_author.getNickname()) + itemBean.comment_body);
                        Spannable span = new SpannableString(viewHolder.mTxtCommentBody.getText());
                        span.setSpan(new ForegroundColorSpan(0xffaaaaaa), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        span.setSpan(new ForegroundColorSpan(0xff676b98), 3, itemBean.parent_author.getNickname().length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewHolder.mTxtCommentBody.setText(span);
                    } else {
                        viewHolder.mTxtCommentBody.setText(itemBean.comment_body);
                    }

                    viewHolder.mTxtTime.setText(Utils.getStandardDate(itemBean.created + ""));
                    // The comment and its list index both ride on the item view: the reply
                    // listener reads the default tag, and the long-click listener also reads
                    // tag_first.
                    viewHolder.itemView.setTag(itemBean);
                    viewHolder.itemView.setTag(R.id.tag_first, myPosition);
                    viewHolder.itemView.setOnClickListener(mReplyClickListener);
                    viewHolder.itemView.setOnLongClickListener(mDeleteClickListener);
                }
            }
        } else {
            // Reached only when mBean is null, because every other type is handled above.
            NoContentViewHolder noContentViewHolder = (NoContentViewHolder) holder;
            noContentViewHolder.ivIcon.setImageResource(R.drawable.ic_no_content);
            noContentViewHolder.tvBody.setText(mRes.getString(R.string.common_no_content));
        }

    }

    @Override
    public int getItemCount() {
        int commentCount = 0;
        if (mCommentList != null && mCommentList.size() > 0) {
            commentCount = mCommentList.size();
        }
        // Header plus images plus praise row plus comments; 3 images and 2 comments give 7.
        // Without a bean or without images the adapter shows a single item, and comments are then
        // not counted.
        return mBean != null && mBean.work_images != null && mBean.work_images.size() > 0 ? mBean.work_images.size() + 2 + commentCount : 1;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;

        if (mBean != null) {
            // With n images: position 0 is the header, 1 to n are images, n + 1 is the praise row,
            // and anything later is a comment. With n = 3: 0 header, 1 to 3 images, 4 praise row,
            // 5 onward comments. A bean without images yields VIEW_HEADER for its one position.
            type = mBean.work_images != null && mBean.work_images.size() > 0 ? (position == 0 ? VIEW_HEADER : (position == mBean.work_images.size() + 1 ? VIEW_PLUS : (position > mBean.work_images.size() + 1 ? VIEW_COMMENT : VIEW_IMG))) : VIEW_HEADER;

        } else {
            type = NO_CONTENT;
        }

        return type;
    }

    /**
     * Header row with the author's avatar and nickname and the record text.
     */
    public class ChannelInfoViewHolder extends RecyclerView.ViewHolder {

        public TextView mTxtWorksIntro;
        public RoundImageView mImgAvatar;
        public TextView mTxtUserName;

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

    /**
     * Praise row: the count doubles as the praise toggle, next to the share icon, the date and the
     * delete-record button.
     */
    public class WorksPlusHolder extends RecyclerView.ViewHolder {
        public TextView mTxtCount;
        public ImageView mImgShare;
        public TextView mTxtDate;
        public TextView txtDelete;

        public WorksPlusHolder(View itemView) {
            super(itemView);
            mTxtCount = (TextView) itemView.findViewById(R.id.txt_plus);
            txtDelete = (TextView) itemView.findViewById(R.id.txtDelete);
            mImgShare = (ImageView) itemView.findViewById(R.id.img_share);
            mTxtDate = (TextView) itemView.findViewById(R.id.txt_date);
        }
    }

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

    /**
     * Sizes each image as a square filling one column. For example, with a 1080-pixel screen, 13
     * dp converted to 39 pixels and mSpanIndex 3, the width is (1080 - 78) / 3 = 334. An empty URL
     * skips sizing, loading and the click listener, leaving the recycled view as it was.
     */
    public void setWorkImages(WorksImageViewHolder viewHolder, String url, int position) {
        if (!TextUtils.isEmpty(url)) {
            // 指定图片宽高为每个item宽度
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.mImageView.getLayoutParams();
            int width = (PBApplication.sScreenWidth - Utils.dip2px(mContext, 13) * 2) / mSpanIndex;
            layoutParams.width = width;
            layoutParams.height = width;
            viewHolder.mImageView.setLayoutParams(layoutParams);
            // RGB_565 uses half the memory per pixel of ARGB_8888 but has no alpha; tagging with
            // mContext groups these Picasso requests by activity.
            Picasso.with(mContext).load(url).placeholder(mRes.getDrawable(R.drawable.default_image)).tag(mContext).config(Bitmap.Config.RGB_565).into(viewHolder.mImageView);
            // The tag holds the mList index, which mImageItemClickListener sends as the starting
            // position.
            viewHolder.mImageView.setTag(position);
            viewHolder.mImageView.setOnClickListener(mImageItemClickListener);
        }
    }

    /**
     * @param praise     当前作品用户是否点过赞
     * @param workId 作品id
     */
    private void praise(boolean praise, int workId) {
        // Nothing happens when logged out. The local flag and count change right after the request
        // call returns, without waiting for a server answer; if the call throws, local state is
        // left as it was.
        if (UserUtils.isUserLogin(mContext)) {
            NetEngine netEngine = NetEngine.getInstance();
            if (praise) {
                try {
                    netEngine.deletePraise(mContext, workId);
                    mBean.plus1 = 0;
                    mBean.plus1_count -= 1;
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    netEngine.praise(mContext, workId);
                    mBean.plus1 = 1;
                    mBean.plus1_count += 1;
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
     * Sends the delete request for the comment at mDeletePosition, which the long-click handler
     * set; the answer arrives in mDeleteCallback.
     */
    public void deleteComment() {
        try {
            NetEngine.getInstance().deleteComment(mContext, mCommentList.get(mDeletePosition).cid, mDeleteCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 跳转内容详情的监听
    View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof BabyWorkDetailContentBean) {
                BabyWorkDetailContentBean contentBean = (BabyWorkDetailContentBean) v.getTag();
                BannerBean bean = new BannerBean();
                bean.setType_alias(contentBean.type_alias);
                bean.setNid(contentBean.nid);
                bean.mFrom = Constants.BABY_WORK_DETAIL;
                StartActivityUtils.startActivity(mContext, bean);
            }
        }
    };

    // 跳转大图浏览的监听
    View.OnClickListener mImageItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opens the photo browser on the tapped image with the full URL list, marking the
            // source with TAG; the result comes back under mReqCode.
            if (v.getTag() != null && v.getTag() instanceof Integer) {
                int position = (Integer) v.getTag();
                Intent intent = new Intent(mContext, PhotoBrowserActivity.class);
                intent.putStringArrayListExtra("urls", mList);
                intent.putExtra("position", position);
                intent.putExtra("from", TAG);
                mContext.startActivityForResult(intent, mReqCode);

            }
        }
    };

    View.OnClickListener mPraiseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A plus1 of 1 means already praised, so the tap removes the praise; any other value
            // adds one.
            praise(mBean.plus1 == 1, mBean.work_id);
        }
    };

    // 分享的监听
    View.OnClickListener shareClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The share image is the first image with a non-empty medium URL, or an empty string
            // if none has one.
            if (v.getTag() != null && v.getTag() instanceof BabyWorkDetailBean) {
                BabyWorkDetailBean worksBean = (BabyWorkDetailBean) v.getTag();
                if (mShareDialog != null) {
                    ShareBean bean = new ShareBean();
                    String imgUrl = "";
                    if (worksBean.work_images != null && worksBean.work_images.size() > 0) {
                        for (int i = 0; i < worksBean.work_images.size(); i++) {
                            if (worksBean.work_images.get(i) != null && !TextUtils.isEmpty(worksBean.work_images.get(i).medium)) {
                                imgUrl = worksBean.work_images.get(i).medium;
                                break;
                            }
                        }
                    }
                    bean.setTitle(worksBean.work_share_title);
                    bean.setText(worksBean.work_share_desc);
                    bean.setUrl(worksBean.work_share_link);
                    bean.setTitleUrl(worksBean.work_share_link);
                    bean.setImageUrl(imgUrl);
                    bean.setSite("Tinybox");
                    bean.setSiteUrl("http://www.tinybox.example/");
                    bean.setUserBean(worksBean.author);
                    mShareDialog.setShareBean(bean);
                    mShareDialog.show();
                }
            }
        }
    };

    // 回复的监听
    private View.OnClickListener mReplyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (UserUtils.isUserLogin(mContext)) {
                if (v.getTag() != null && v.getTag() instanceof CommentItemBean) {
                    CommentItemBean bean = (CommentItemBean) v.getTag();
                    // 不能回复给自己
                    if (bean.author != null && bean.author.getUid() != UserUtils.getUid(mContext)) {
                        if (mReplyListener != null) {
                            mReplyListener.reply(bean);
                        }
                    }
                }
            }

        }
    };

    // 删除的监听
    private View.OnLongClickListener mDeleteClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            if (UserUtils.isUserLogin(mContext)) {
                if (v.getTag() != null && v.getTag() instanceof CommentItemBean) {
                    if (v.getTag(R.id.tag_first) != null && v.getTag(R.id.tag_first) instanceof Integer) {
                        mDeletePosition = (Integer) v.getTag(R.id.tag_first);
                        CommentItemBean bean = (CommentItemBean) v.getTag();
                        // Only the comment's author gets through, and only when the stored index
                        // is not negative; the host is merely notified here, and the request
                        // itself is sent by deleteComment.
                        if (mDeletePosition >= 0 && bean.author != null && bean.author.getUid() == UserUtils.getUid(mContext) && mDeleteListener != null) {
                            mDeleteListener.delete();
                        }
                    }
                }
            }

            // Returns true in every case, consuming the long press so no click follows it.
            return true;
        }
    };

    NetWorkCallBack mDeleteCallback = new NetWorkCallBack() {
        @Override
        public void onSuccess(String response) {
            // Success needs the lowercased response to contain "true" and the stored index to
            // still fit the list; otherwise a failure toast is shown. Either way deleteComplete
            // runs and the index is reset.
            if (response.toLowerCase().contains("true") && mDeletePosition >= 0 && mDeletePosition < mCommentList.size()) {
                mCommentList.remove(mDeletePosition);
                notifyDataSetChanged();
                Toast.makeText(mContext, R.string.delete_success, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, R.string.delete_failed, Toast.LENGTH_LONG).show();
            }

            if (mDeleteListener != null) {
                mDeleteListener.deleteComplete();
            }

            mDeletePosition = -1;
        }

        @Override
        public void onFail(String error) {
            if (mDeleteListener != null) {
                mDeleteListener.deleteComplete();
            }

            mDeletePosition = -1;
            Toast.makeText(mContext, R.string.delete_failed, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * mId is the record id used by the delete dialog; mParentPosition is sent along with the
     * record delete request.
     */
    int mId, mParentPosition;

    private void showDeleteDialog(final int nid) {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        try {
            // The dialog is shown before its window content is replaced with dialog_choose, so the
            // custom layout and its listeners are set on a window that is already displayed.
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
                // Confirm closes the dialog and then requests deletion of the record; cancel only
                // closes it.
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
        if (UserUtils.isUserLogin(mContext)) {
            ((BaseActivity) mContext).showProgressDialog();
            NetEngine netEngine = NetEngine.getInstance();
            try {
                // The cast above requires mContext to be a BaseActivity. The progress dialog is
                // shown before this request and is not hidden anywhere in this class.
                netEngine.deleteBabyRecord(mContext, nid, mParentPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
