/*
 * Backs a RecyclerView for an album detail screen. Position 0 is a header with title, description,
 * play count, entry count, a play-order icon and a collect icon. Positions 1..n show the entries,
 * each mapped to mList index position - 1. When the list is empty the adapter shows only a
 * no-content row, whose tap asks the host to reload. The host pushes data through the notifyData
 * overloads and receives taps through CallBack; changes that affect only the header rebind
 * position 0 instead of every row.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.album.AlbumDetailItemBean;
import cn.zensaren.zensaren.model.home.BannerBean;
import cn.zensaren.zensaren.utils.StartActivityUtils;
import cn.zensaren.zensaren.utils.Utils;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CourseAlbumDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int TYPE_NONE = 0x00;
    private final int TYPE_HEADER = 0x01;
    private final int TYPE_ITEM = 0x02;
    private Context mContext;
    private CallBack mCallBack;
    private Resources mRes;
    /**
     * Play count shown in the header, formatted through Utils.getCount; mTitle and mDesc below are
     * also header-only text.
     */
    private int mCount;
    private String mTitle;
    private String mDesc;
    /**
     * Supplies only the collect state for the header; while it is null the collect icon keeps
     * whatever image the layout or a recycled view already had.
     */
    private AlbumDetailItemBean mHeaderBean;
    /**
     * Adapter-owned list: entries from callers are copied in with addAll, so later edits to the
     * caller's list are not seen until a notifyData call copies them again.
     */
    private List<AlbumDetailItemBean> mList = new ArrayList<>();
    /**
     * 播放的顺序类型 true为 顺序播放
     */
    private boolean mIsOrderPlay = true;
    public int currentPlayPosition;

    /**
     * The list must not be null because its elements are copied with addAll; Resources are cached
     * once for the header and item bind paths.
     */
    public CourseAlbumDetailAdapter(Context context, CallBack callBack, List<AlbumDetailItemBean> list, int count, String title, String desc) {
        this.mContext = context;
        this.mCallBack = callBack;
        this.mList.addAll(list);
        this.mCount = count;
        this.mTitle = title;
        this.mDesc = desc;
        this.mRes = mContext.getResources();
    }

    /**
     * Full refresh: replaces every entry and all header text, then rebinds every row because the
     * row count and view types may change.
     */
    public void notifyData(List<AlbumDetailItemBean> list, int count, String title, String desc) {
        this.mList.clear();
        this.mList.addAll(list);
        this.mCount = count;
        this.mTitle = title;
        this.mDesc = desc;
        notifyDataSetChanged();
    }

    /**
     * Replaces entries and header bean together but keeps title, description and count; a full
     * rebind is needed since moving between empty and non-empty changes view types.
     */
    public void notifyData(List<AlbumDetailItemBean> list, AlbumDetailItemBean headerBean){
        this.mList.clear();
        this.mList.addAll(list);
        this.mHeaderBean = headerBean;
        notifyDataSetChanged();
    }

    /**
     * Only the header reads mHeaderBean, so rebinding position 0 is enough to redraw the collect
     * icon.
     */
    public void notifyData(AlbumDetailItemBean headerBean) {
        this.mHeaderBean = headerBean;
        notifyItemChanged(0);
    }

    /**
     * The flag only picks between the order and single-cycle icons in the header, so rebinding
     * position 0 is enough.
     */
    public void notifyData(boolean isOrderPlay) {
        this.mIsOrderPlay = isOrderPlay;
        notifyItemChanged(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType; anything that is neither header nor no-content,
        // i.e. TYPE_ITEM, gets the content row layout.
        return viewType == TYPE_HEADER ? new HeaderViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.item_course_list_detail_header, parent, false)) :
                viewType == TYPE_NONE ? new NoContentViewHolder(LayoutInflater.from(mContext).
                        inflate(R.layout.item_no_content, parent, false)) :
                        new ItemViewHolder(LayoutInflater.from(mContext).
                                inflate(R.layout.item_course_list_detail_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            // Wrap-content height is set on every header bind so the header grows with its title
            // and description text.
            viewHolder.itemView.getLayoutParams().height = StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT;
            viewHolder.mTxtTitle.setText(mTitle);
            viewHolder.mTxtIntro.setText(mDesc);
            viewHolder.mTxtPlayCount.setText(mRes.getString(R.string.album_player_play_count,
                    Utils.getCount(mContext, mCount)));
            // The total is mList.size(), independent of mCount; e.g. 12 loaded entries display 12.
            viewHolder.mTxtCount.setText(mRes.getString(R.string.album_detail_total_count,
                    String.valueOf(mList.size())));
            viewHolder.mImgType.setImageResource(mIsOrderPlay ? R.drawable.album_play_order :
                    R.drawable.album_play_single_cycle);
            if (mHeaderBean != null) {
                viewHolder.mImgCollect.setImageResource(mHeaderBean.collection == 0
                        ? R.drawable.ic_collection_normal : R.drawable.ic_collection_clicked);
            }
            viewHolder.mImgType.setOnClickListener(mPlayTypeListener);
            viewHolder.mImgCollect.setOnClickListener(mCollectListener);
            viewHolder.tvMoreCourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mList.size() > 0){
                        // The header only binds at position 0, so this reads the first entry and
                        // opens its target from type_alias and nid; the size check prevents an
                        // exception if the list was emptied after binding.
                        AlbumDetailItemBean bean = mList.get(position);
                        BannerBean bannerBean=new BannerBean();
                        bannerBean.setType_alias(bean.type_alias);
                        bannerBean.setNid(bean.nid);
                        StartActivityUtils.startActivity(mContext,bannerBean);
                        // Records the tap as an analytics event after the activity start is
                        // requested.
                        MobclickAgent.onEvent(mContext, "13402");
                    }
                }
            });

        } else if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // Guards the position - 1 mapping: position 0 belongs to the header and positions past
            // mList.size() have no entry, so such rows are left unbound.
            if (position - 1 < 0 || position - 1 >= mList.size()) {
                return;
            }
            AlbumDetailItemBean bean = mList.get(position - 1);
            // Entries start at position 1, so the last one sits at position mList.size(); with 3
            // entries only position 3 shows the bottom spacer, and the else branch hides it again
            // on recycled rows.
            if (position == mList.size()) {
                viewHolder.mViewBottom.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mViewBottom.setVisibility(View.GONE);
            }
            // Both branches set a colour so a recycled row never keeps a previous selection
            // highlight.
            if (bean.mIsSelected) {
                viewHolder.mTxtTitle.setTextColor(mRes.getColor(R.color.album_detail_item_title_selected));
            } else {
                viewHolder.mTxtTitle.setTextColor(mRes.getColor(R.color.album_detail_item_title));
            }
            viewHolder.mTxtTitle.setText(bean.title);
            viewHolder.tvDesc.setText(bean.subtitle);
            // RGB_565 uses half the memory per pixel of ARGB_8888 but drops alpha; tagging with
            // the context lets Picasso pause or cancel these requests by that tag.
            Picasso.with(mContext).load(bean.video_cover_medium).placeholder(R.drawable.default_image)
                    .config(Bitmap.Config.RGB_565).tag(mContext).into(viewHolder.mImgCover);
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) viewHolder.rlItem
                    .getLayoutParams();
            // The first entry sits flush under the header and every later one gets the x16
            // dimension as top spacing; the margin is set on every bind because views are
            // recycled.
            if (position == 1) {
                llp.topMargin = 0;
            } else {
                llp.topMargin = mContext.getResources()
                        .getDimensionPixelOffset(R.dimen.x16);
            }
            // The tag holds the list index, not the adapter position; mItemNormalListener passes
            // it to onItemViewClick.
            viewHolder.itemView.setTag(position - 1);
            viewHolder.itemView.setOnClickListener(mItemNormalListener);
        } else if (holder instanceof NoContentViewHolder) {
            // Shown only for an empty list; a tap asks the host to fetch data again through
            // getData.
            holder.itemView.setOnClickListener(mNoContentListener);
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the entry count: the extra row is the header, or the no-content row
        // when the list is empty, so 0 entries give 1 row.
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Emptiness is checked first, so with no entries even position 0 is TYPE_NONE rather than
        // the header.
        return mList.size() <= 0 ? TYPE_NONE :position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    private View.OnClickListener mNoContentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mCallBack.getData();
        }
    };

    private View.OnClickListener mItemNormalListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only rows tagged with an Integer react, and the value reported is the mList index
            // set in onBindViewHolder.
            if (v.getTag() instanceof Integer) {
                int position = (int) v.getTag();
                MobclickAgent.onEvent(mContext, "13401");
                mCallBack.onItemViewClick(position);
            }
        }
    };

    private View.OnClickListener mHeaderListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof AlbumDetailItemBean) {
                AlbumDetailItemBean bean = (AlbumDetailItemBean) v.getTag();
                mCallBack.onHeaderClick(bean);
            }

        }
    };

    private View.OnClickListener mCollectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // These two header listeners skip the call when no callback was given; the no-content
            // and item listeners call mCallBack without this check.
            if (mCallBack != null) {
                mCallBack.clickCollect();
            }
        }
    };

    private View.OnClickListener mPlayTypeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCallBack != null) {
                mCallBack.clickPlayType();
            }
        }
    };

    /**
     * Content row: cover, title, subtitle, the container whose top margin spaces the rows, and a
     * bottom spacer shown only under the last entry.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImgCover;
        private TextView mTxtTitle;
        private TextView tvDesc;
        private RelativeLayout rlItem;
        private View mViewBottom;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mImgCover = (ImageView) itemView.findViewById(R.id.img_cover);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rlItem);
            mViewBottom = itemView.findViewById(R.id.bottom_view);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMoreCourse;
        private TextView mTxtTitle;
        private TextView mTxtIntro;
        private TextView mTxtCount;
        private TextView mTxtPlayCount;
        private TextView mTxtPlayLabel;
        private ImageView mImgType;
        private ImageView mImgCollect;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvMoreCourse = (TextView) itemView.findViewById(R.id.tvMoreCourse);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            mTxtIntro = (TextView) itemView.findViewById(R.id.txt_desc);
            mTxtCount = (TextView) itemView.findViewById(R.id.txt_video_count);
            mTxtPlayCount = (TextView) itemView.findViewById(R.id.txt_play_count);
            mTxtPlayLabel = (TextView) itemView.findViewById(R.id.txt_label);
            mImgType = (ImageView) itemView.findViewById(R.id.img_play_type);
            mImgCollect = (ImageView) itemView.findViewById(R.id.img_collect);
        }
    }

    /**
     * Carries only the no-content layout; its behaviour is the retry click attached in
     * onBindViewHolder.
     */
    private class NoContentViewHolder extends RecyclerView.ViewHolder {

        public NoContentViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shows a non-focusable hint popup below locationView, shifted down by
     * explore_popup_location_height; mContext must be an Activity because its LayoutInflater is
     * used, otherwise the cast throws ClassCastException.
     */
    public void popBindPhoneNotice(View locationView){
        View popupView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.popup_bindphone_notice, null);
        PopupWindow mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);

        // The popup takes no touches and outside touches do not dismiss it.
        mPopupWindow.setTouchable(false);
        mPopupWindow.setOutsideTouchable(false);
        int[] location = new int[2];
        locationView.getLocationOnScreen(location);
        mPopupWindow.showAsDropDown(locationView, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.explore_popup_location_height));
    }

    /**
     * Host hooks: item taps report the list index, the no-content row requests a reload, and the
     * header icons request a play-mode switch or a collect toggle.
     */
    public interface CallBack {
        void onItemViewClick(int position);

        void onHeaderClick(AlbumDetailItemBean bean);

        void getData();

        /**
         * 切换播放方式
         */
        void clickPlayType();

        /**
         * 点击收藏
         */
        void clickCollect();
    }
}
