/*
 * Shows an organization or album detail page as a RecyclerView. Position 0 is always a header with
 * a logo, name, description and collect, praise and share counts. The positions after it are video
 * items from mList, or a single no-content row when the list is empty. The hosting activity
 * supplies the header bean and the items through the constructor and the notifyData overloads. The
 * adapter reports taps back: item and empty-row taps go to CallBack, and header operation taps go
 * to OnCourseClickListener. Binding a selected item writes its title into the header's title view,
 * so the header has to be bound before the items.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.album.AlbumDetailItemBean;
import cn.zensaren.zensaren.model.album.AlbumDetailResultBean;
import cn.zensaren.zensaren.receiver.UserActionReceiver;
import cn.zensaren.zensaren.ui.MechanismDetailActivity;
import cn.zensaren.zensaren.utils.UserUtils;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MechanismDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder; TYPE_NONE
     * is the placeholder row shown when there are no items.
     */
    private final int TYPE_NONE = 0;
    private final int TYPE_HEADER = 1;
    private final int TYPE_ITEM = 2;
    /**
     * Title view of the header most recently bound; item binding writes the selected item's title
     * into it.
     */
    TextView tvTitle;
    /**
     * Header description view, captured only when typeAlias is not 801.
     */
    TextView tvVideoDesc;
    boolean isSubscription;
    boolean isCollected;
    MechanismDetailActivity mActivity;
    UserActionReceiver mUserActionReceiver;
    /**
     * Chooses which header fields are bound: 801 selects the organization logo, name and
     * description, and any other value selects the album ones.
     */
    int typeAlias;
    private Context mContext;
    private Resources mRes;
    private AlbumDetailResultBean mHeaderBean;
    private String mTitle;
    private String mDesc;
    /**
     * Own copy of the items. Adapter positions 1 to size map to indexes 0 to size-1, because
     * position 0 is the header.
     */
    private List<AlbumDetailItemBean> mList = new ArrayList<>();
    private CallBack mCallBack;
    private OnCourseClickListener mOnCourseClickListener;
    private int mCount;
    public int currentPlayPosition;
    private boolean mIsOrderPlay = true;

    /**
     * The context is cast to MechanismDetailActivity, so any other context throws
     * ClassCastException here. Items are added into the adapter's own list, so later changes to
     * the caller's list show only after a notifyData call.
     */
    public MechanismDetailAdapter(Context mContext, CallBack callBack, OnCourseClickListener onCourseClickListener, UserActionReceiver userActionReceiver, AlbumDetailResultBean headerBean, List<AlbumDetailItemBean> list, int typeAlias) {
        this.mContext = mContext;
        mActivity = (MechanismDetailActivity) mContext;
        mCallBack = callBack;
        mOnCourseClickListener = onCourseClickListener;
        mHeaderBean = headerBean;
        mList.addAll(list);
        mRes = mContext.getResources();
        mUserActionReceiver = userActionReceiver;
        this.typeAlias = typeAlias;

    }

    /**
     * Replaces both the header bean and all items, then redraws every row.
     */
    public void notifyData(AlbumDetailResultBean headerBean, List<AlbumDetailItemBean> list) {
        mHeaderBean = headerBean;
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the items but keeps the current header bean, then redraws every row.
     */
    public void notifyData(List<AlbumDetailItemBean> list, AlbumDetailItemBean playItem) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Redraws only the header row at position 0.
     */
    public void notifyData(AlbumDetailItemBean albumDetailItemBean) {
        notifyItemChanged(0);
    }

    /**
     * Stores the play-order flag and redraws only the header row.
     */
    public void notifyData(boolean isOrderPlay) {
        mIsOrderPlay = isOrderPlay;
        notifyItemChanged(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mechanism_detail_header, parent, false));
        } else if (viewType == TYPE_NONE) {
            return new NoContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_no_content, parent, false));
        } else {
            return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mechanism_detail_content, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            final HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            // Resets the header height to wrap its content on every bind.
            viewHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tvTitle = viewHolder.tvTitle;
            // With no header bean, the header views keep whatever the layout or an earlier bind
            // left in them.
            if (mHeaderBean != null) {
                if (typeAlias ==801){
                    Picasso.with(mContext).load(mHeaderBean.organization_logo).placeholder(R.drawable.default_icon)
                            .tag(mContext).into(viewHolder.iv_profile_icon);
                    viewHolder.tvNickName.setText(mHeaderBean.organization_name);
                    viewHolder.ivSubscription.setVisibility(View.GONE);
                    viewHolder.tvLabel.setVisibility(View.GONE);
                    viewHolder.tvdesc.setText(mHeaderBean.organization_desc);

                }else {
                    tvVideoDesc = viewHolder.tvdesc;
                    Picasso.with(mContext).load(mHeaderBean.zhuanji_logo).placeholder(R.drawable.default_icon)
                            .tag(mContext).into(viewHolder.iv_profile_icon);
                    viewHolder.tvNickName.setText(mHeaderBean.title);
                    viewHolder.ivSubscription.setVisibility(View.GONE);
                    viewHolder.tvLabel.setVisibility(View.GONE);
                    viewHolder.tvdesc.setText(mHeaderBean.desc);
                }

                // A collection or plus1 value of 1 selects the highlighted heart or praise icon;
                // any other value shows the normal icon.
                if (mHeaderBean.collection == 1) {
                    viewHolder.ivCollect.setImageResource(R.drawable.icon_m_heart_selected);
                } else {
                    viewHolder.ivCollect.setImageResource(R.drawable.icon_m_heart_normal);
                }
                if (mHeaderBean.plus1 == 1) {
                    viewHolder.ivComment.setImageResource(R.drawable.ic_praise_clicked);
                } else {
                    viewHolder.ivComment.setImageResource(R.drawable.ic_praise_normal);
                }
                viewHolder.tvCollectCount.setText(String.valueOf(mHeaderBean.collection_count));
                viewHolder.tvShareCount.setText(String.valueOf(mHeaderBean.share_count));
                viewHolder.tvCommentCount.setText(String.valueOf(mHeaderBean.plus1_count));
            }
        } else if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Position p maps to list index p-1, so the header and any position past the list are
            // skipped. For example, with no header bean and three items, getItemCount is 2 and
            // position 1 binds index 0.
            if (((position - 1) >= 0) && ((position - 1) < mList.size())) {
                AlbumDetailItemBean detailItemBean = mList.get(position - 1);
                // Only the last item shows the bottom spacer: with 3 items at positions 1 to 3,
                // only position 3 shows it.
                if (position == mList.size()) {
                    itemViewHolder.mViewBottom.setVisibility(View.VISIBLE);
                } else {
                    itemViewHolder.mViewBottom.setVisibility(View.GONE);
                }
                // The selected item gets the highlighted title colour and also copies its title
                // into the header's tvTitle. This relies on tvTitle having been set by an earlier
                // header bind.
                if (detailItemBean.mIsSelected) {
                    tvTitle.setText(detailItemBean.title);
                    itemViewHolder.mTxtTitle.setTextColor(mRes.getColor(R.color.album_detail_item_title_selected));
                } else {
                    itemViewHolder.mTxtTitle.setTextColor(mRes.getColor(R.color.album_detail_item_title));
                }
                itemViewHolder.mTxtTitle.setText(detailItemBean.title);
                // Play count text; for example, 120 plays gives 播放：120次.
                itemViewHolder.tvDesc.setText("播放：" + detailItemBean.video_play_count + "次");
                // RGB_565 uses two bytes per pixel instead of the four of ARGB_8888, which halves
                // the memory of each cover bitmap.
                Picasso.with(mContext).load(detailItemBean.video_cover_medium).placeholder(R.drawable.default_image)
                        .config(Bitmap.Config.RGB_565)
                        .tag(mContext).into(itemViewHolder.mImgCover);
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) itemViewHolder.rlItem.getLayoutParams();
                // The first item, at position 1, gets the x12 top margin and every later item gets
                // x16.
                if (position == 1) {
                    llp.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x12);
                } else {
                    llp.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x16);
                }
                // The tag holds the list index (position minus 1) for mItemNormalListener to read
                // back.
                itemViewHolder.itemView.setTag(position - 1);
                itemViewHolder.itemView.setOnClickListener(mItemNormalListener);
            }
        } else if (holder instanceof NoContentViewHolder) {
            // A tap on the empty row is handed to CallBack.getData.
            holder.itemView.setOnClickListener(mNoContentListener);
        }
    }

    private View.OnClickListener mNoContentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mCallBack.getData();
        }
    };
    /**
     * Logs analytics event 13401, then passes the list index from the view tag to onItemViewClick;
     * a view without an Integer tag is ignored.
     */
    private View.OnClickListener mItemNormalListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof Integer) {
                int position = (int) v.getTag();
                MobclickAgent.onEvent(mContext, "13401");
                mCallBack.onItemViewClick(position);
            }
        }
    };

    @Override
    public int getItemCount() {
        // There are always at least 2 rows. With no header bean or no items, the count is the
        // header plus one extra row; otherwise it is the header plus one row per item, so 5 items
        // give 6.
        if (mHeaderBean == null || mList == null || mList.size() == 0) {
            return 2;
        }
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header; any other position is an item when the list has
        // entries, and the no-content row otherwise.
        if (position == 0) {
            return TYPE_HEADER;
        }

        if ((mList != null) && (mList.size() > 0)) {
            return TYPE_ITEM;
        }

        return TYPE_NONE;
    }

    /**
     * 列表加载与点击回调
     */
    public interface CallBack {
        void clickPlayType();

        void clickCollect();

        void getData();

        void onHeaderClick(AlbumDetailItemBean detailItemBean);

        void onItemViewClick(int position);
    }

    /**
     * 收藏、点赞、分享等操作回调
     */
    public interface OnCourseClickListener {
        void onCollection(boolean isCollected);

        void onPraise(boolean isPraised, int nid);

        void onShare();

        void onDelete(int position);

        void onMoreClick();

        void onPlay(String audioUrl, boolean isComment, int mPlayPosition);

    }

    /**
     * Looks up the item layout's views once when the holder is created, so binding does no
     * lookups.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImgCover;
        private TextView mTxtTitle, tvDesc;
        private RelativeLayout rlItem;
        private View mViewBottom;
        private View view_line;

        public ItemViewHolder(View itemView) {
            super(itemView);

            mImgCover = (ImageView) itemView.findViewById(R.id.img_cover);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rlItem);
            mViewBottom = itemView.findViewById(R.id.bottom_view);
            view_line = itemView.findViewById(R.id.view_line);
        }
    }

    private class NoContentViewHolder extends RecyclerView.ViewHolder {
        public NoContentViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The header holder also handles taps on the collect, share and praise sections, which
     * register it as their click listener in the constructor.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvNickName, tvTitle, tvLabel, tvdesc;
        private ImageView iv_profile_icon, ivSubscription;
        private LinearLayout llCollection, llShare, llComment, llOperations;
        private View vBLine;
        private TextView tvCollectCount, tvShareCount, tvCommentCount;
        private ImageView ivCollect, ivComment;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvNickName = (TextView) itemView.findViewById(R.id.tvNickName);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvLabel = (TextView) itemView.findViewById(R.id.tvLabel);
            tvdesc = (TextView) itemView.findViewById(R.id.tvdesc);
            iv_profile_icon = (ImageView) itemView.findViewById(R.id.iv_profile_icon);
            ivSubscription = (ImageView) itemView.findViewById(R.id.ivSubscription);

            // 操作栏
            tvCollectCount = (TextView) itemView.findViewById(R.id.tvCollectCount);
            tvShareCount = (TextView) itemView.findViewById(R.id.tvShareCount);
            tvCommentCount = (TextView) itemView.findViewById(R.id.tvCommentCount);
            ivCollect = (ImageView) itemView.findViewById(R.id.ivCollect);
            ivComment = (ImageView) itemView.findViewById(R.id.ivComment);
            llCollection = (LinearLayout) itemView.findViewById(R.id.llCollection);
            llShare = (LinearLayout) itemView.findViewById(R.id.llShare);
            llComment = (LinearLayout) itemView.findViewById(R.id.llComment);
            llCollection.setOnClickListener(this);
            llShare.setOnClickListener(this);
            llComment.setOnClickListener(this);

            llOperations = (LinearLayout) itemView.findViewById(R.id.llOperations);
            vBLine = itemView.findViewById(R.id.vBLine);
            // The operation bar and its divider are made visible for every header created.
            llOperations.setVisibility(View.VISIBLE);
            vBLine.setVisibility(View.VISIBLE);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.llCollection:
                    // Header actions fire only for a logged-in user with a listener set (collect and
                    // praise also need a header bean); otherwise the tap does nothing. The argument
                    // is the new state: true when the header is not yet collected.
                    if (UserUtils.isUserLogin(mContext) && (mOnCourseClickListener != null) && (mHeaderBean != null)) {
                        mOnCourseClickListener.onCollection(mHeaderBean.collection != 1);
                    }
                    break;
                // Praise passes the new state, true when plus1 is not 1, together with the
                // header's nid.
                case R.id.llComment:
                    if (UserUtils.isUserLogin(mContext) && (mOnCourseClickListener != null) && (mHeaderBean != null)) {
                        mOnCourseClickListener.onPraise(mHeaderBean.plus1 != 1,
                                mHeaderBean.nid);
                    }
                    break;
                case R.id.llShare:
                    if (UserUtils.isUserLogin(mContext) && (mOnCourseClickListener != null) && (mHeaderBean != null)) {
                        mOnCourseClickListener.onShare();
                    }
                    break;
            }
        }
    }

}
