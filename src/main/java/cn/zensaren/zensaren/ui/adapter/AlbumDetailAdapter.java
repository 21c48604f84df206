/*
 * Feeds a RecyclerView with an album's detail page. Adapter position 0 is a header showing the
 * title, the description, the play count, the episode count, the play-mode icon and the collect
 * icon, and one row per episode follows it. When the episode list is empty, a single no-content
 * row is shown instead. Shared click listeners forward every tap to the CallBack, and episode rows
 * carry their list index as a view tag so the listener knows which episode was tapped. Callers
 * refresh the page through the notifyData overloads, which swap the list, the header bean or the
 * play mode and then rebind either everything or only position 0.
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
import android.widget.TextView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.album.AlbumDetailItemBean;
import cn.zensaren.zensaren.utils.Utils;
import cn.zensaren.zensaren.view.PlayingTips;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑详情页面adapter
 */

public class AlbumDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private final int TYPE_NONE = 0;        //无内容
    private final int TYPE_HEADER = 1;      //头部
    private final int TYPE_ITEM = 2;        //内容

    private Context mContext;
    private CallBack mCallBack;
    private List<AlbumDetailItemBean> mList = new ArrayList<>();
    private String mTitle;
    private int mCount;
    private String mDesc;

    /**
     * Chooses the header's play-mode icon in onBindViewHolder: album_play_order when true,
     * album_play_single_cycle when false; only notifyData(boolean) changes it.
     */
    private boolean mIsOrderPlay = true;    //当前的是列表播放还是顺序播放，true为顺序播放

    //头部对应的内容，用于显示收藏状态
    private AlbumDetailItemBean mHeaderBean;

    private Resources mRes;

    //没有内容的时候点击事件
    private View.OnClickListener mNoContentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Bound only to the no-content row, so a tap on the empty page asks the host to load
            // the data again.
            mCallBack.getData();
        }
    };

    //item点击的事件
    private View.OnClickListener mItemNormalListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is set in onBindViewHolder to position - 1, so the callback receives an
            // index into mList rather than an adapter position; the first episode at adapter
            // position 1 arrives as 0.
            if(v.getTag() instanceof Integer){
                int position = (int)v.getTag();
                MobclickAgent.onEvent(mContext, "13401");
                mCallBack.onItemViewClick(position);
            }
        }
    };

    //顶部点击的事件
    private View.OnClickListener mHeaderListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Fires only when the view's tag is an AlbumDetailItemBean, and passes that bean on to
            // the callback.
            if(v.getTag() instanceof AlbumDetailItemBean){
                AlbumDetailItemBean bean = (AlbumDetailItemBean)v.getTag();
                mCallBack.onHeaderClick(bean);
            }
        }
    };

    //点击收藏事件
    private View.OnClickListener mCollectListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(mCallBack != null){
                mCallBack.clickCollect();
            }
        }
    };

    //点击播放方式的事件（顺序、单曲）
    private View.OnClickListener mPlayTypeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(mCallBack != null){
                mCallBack.clickPlayType();
            }
        }
    };


    /**
     * The elements are copied into the adapter's own list, so later adds or removes on the
     * caller's list do not reach the adapter until a notifyData call.
     */
    public AlbumDetailAdapter(Context context, CallBack callback, List<AlbumDetailItemBean> list, int count, String title, String desc){
        mContext = context;
        mCallBack = callback;
        mList.addAll(list);
        mCount = count;
        mTitle = title;
        mDesc = desc;
        mRes = mContext.getResources();
    }

    /**
     * Replaces the list and every header text value but keeps mHeaderBean and the play mode, then
     * rebinds all rows.
     */
    public void notifyData(List<AlbumDetailItemBean> list, int count, String title, String desc){
        mList.clear();
        mList.addAll(list);
        mCount = count;
        mTitle = title;
        mDesc = desc;
        notifyDataSetChanged();
    }

    //修改列表和当前选中的内容
    public void notifyData(List<AlbumDetailItemBean> list, AlbumDetailItemBean header){
        // Leaves the title, play count and description as they were; only the list and the
        // collect-state bean change.
        mList.clear();
        mList.addAll(list);
        mHeaderBean = header;
        notifyDataSetChanged();
    }

    //更新头部的内容
    public void notifyData(AlbumDetailItemBean header){
        mHeaderBean = header;
        // Position 0 is the header only while the list is non-empty; otherwise this rebinds the
        // no-content row, and the new bean is used at the next header bind.
        notifyItemChanged(0);
    }

    //更新播放方式
    public void notifyData(boolean isOrderPlay){
        mIsOrderPlay = isOrderPlay;
        notifyItemChanged(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so with an empty list the only row created is the
        // no-content one.
        if(viewType == TYPE_HEADER){
            return new HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.album_detail_item_header, parent, false));
        }else if(viewType == TYPE_NONE){
            return new NoContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_no_content, parent, false));
        }else{
            return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.album_detail_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof HeaderViewHolder){
            HeaderViewHolder viewHolder = (HeaderViewHolder)holder;
            viewHolder.mTxtTitle.setText(mTitle);
            viewHolder.mTxtIntro.setText(mDesc);
            // The raw count passes through Utils.getCount before it is formatted into the string
            // resource.
            viewHolder.mTxtPlayCount.setText(mRes.getString(R.string.album_player_play_count, Utils.getCount(mContext, mCount)));
            // The episode total is the size of the current list, not mCount.
            viewHolder.mTxtCount.setText(mRes.getString(R.string.album_detail_total_count, mList.size()));
            viewHolder.mImgType.setImageResource(mIsOrderPlay ? R.drawable.album_play_order : R.drawable.album_play_single_cycle);
            // A collection value of 0 shows the normal icon and any other value shows the clicked
            // one; while the bean is null, the icon keeps whatever was there before.
            if(mHeaderBean != null){
                viewHolder.mImgCollect.setImageResource(mHeaderBean.collection == 0 ? R.drawable.ic_collection_normal :
                    R.drawable.ic_collection_clicked);
            }
            viewHolder.mImgType.setOnClickListener(mPlayTypeListener);
            viewHolder.mImgCollect.setOnClickListener(mCollectListener);
        }else if(holder instanceof ItemViewHolder){
            ItemViewHolder viewHolder = (ItemViewHolder)holder;
            // Episodes are shifted by one for the header, so episode i sits at adapter position i
            // + 1; the bounds check skips binding when the position has no matching list entry.
            if(position - 1 >= 0 && position - 1 < mList.size()){
                AlbumDetailItemBean bean = mList.get(position - 1);
                // Only the last episode shows the bottom view: with 3 episodes at positions 1 to
                // 3, position 3 equals the size. The GONE branch resets holders that are recycled
                // from the last row.
                if (position == mList.size()) {
                    viewHolder.mViewBottom.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mViewBottom.setVisibility(View.GONE);
                }

                // Both branches set the animation and the colour, because a recycled holder may
                // still show a previous selected state.
                if(bean.mIsSelected){
                    viewHolder.mPlayTips.start();
                    viewHolder.mTxtTitle.setTextColor(mRes.getColor(R.color.album_detail_item_title_selected));
                }else{
                    viewHolder.mPlayTips.stop();
                    viewHolder.mTxtTitle.setTextColor(mRes.getColor(R.color.album_detail_item_title));
                }
                viewHolder.mTxtTitle.setText(bean.title);
                viewHolder.mTxtNum.setText(mRes.getString(R.string.album_item_num, bean.video_play_count));
                // RGB_565 drops alpha and uses half the memory of ARGB_8888; tagging by context
                // lets Picasso pause or cancel these loads as a group.
                Picasso.with(mContext)
                        .load(bean.video_cover_medium)
                        .placeholder(R.drawable.default_image)
                        .config(Bitmap.Config.RGB_565)
                        .tag(mContext)
                        .into(viewHolder.mImgCover);
                viewHolder.itemView.setTag(position - 1);
                viewHolder.itemView.setOnClickListener(mItemNormalListener);
            }
        }else if(holder instanceof NoContentViewHolder){
            holder.itemView.setOnClickListener(mNoContentListener);
        }
    }

    @Override
    public int getItemCount() {
        // Always one more than the list: the header plus the episodes, or the lone no-content row
        // when the list is empty.
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list makes every position the no-content type, and only position 0 exists then.
        // With 2 episodes, position 0 is the header and positions 1 and 2 are items.
        return mList.size() <= 0 ? TYPE_NONE : position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    //没有内容的viewholder
    private class NoContentViewHolder extends RecyclerView.ViewHolder{

        public NoContentViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder{

        private TextView mTxtTitle;
        private TextView mTxtIntro;
        private TextView mTxtCount;
        private TextView mTxtPlayCount;
        private TextView mTxtPlayLabel;
        private ImageView mImgType;
        private ImageView mImgCollect;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mTxtTitle = (TextView)itemView.findViewById(R.id.txt_title);
            mTxtIntro = (TextView)itemView.findViewById(R.id.txt_desc);
            mTxtCount = (TextView)itemView.findViewById(R.id.txt_video_count);
            mTxtPlayCount = (TextView)itemView.findViewById(R.id.txt_play_count);
            mTxtPlayLabel = (TextView)itemView.findViewById(R.id.txt_label);
            mImgType = (ImageView)itemView.findViewById(R.id.img_play_type);
            mImgCollect = (ImageView)itemView.findViewById(R.id.img_collect);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder{

        private ImageView mImgCover;    //封面
        private TextView mTxtTitle;     //标题
        private TextView mTxtNum;       //该集的播放次数
        private PlayingTips mPlayTips;  //播放中的图标
        private View mViewBottom;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mImgCover = (ImageView)itemView.findViewById(R.id.img_cover);
            mTxtTitle = (TextView)itemView.findViewById(R.id.txt_title);
            mTxtNum = (TextView)itemView.findViewById(R.id.txt_num);
            mPlayTips = (PlayingTips)itemView.findViewById(R.id.play_tips_album_detail);
            mViewBottom = itemView.findViewById(R.id.bottom_view);
        }
    }

    /**
     * Implemented by the screen that hosts the list. Item clicks arrive as list indices, and
     * getData is requested from the no-content row.
     */
    public interface CallBack {

        void onItemViewClick(int position);

        void onHeaderClick(AlbumDetailItemBean bean);

        void clickCollect();

        void clickPlayType();

        void getData();
    }
}
