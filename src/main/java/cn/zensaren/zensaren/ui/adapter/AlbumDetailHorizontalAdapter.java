/*
 * Feeds a RecyclerView in the album page's popup, with one title row per entry of the adapter's
 * own copy of the episode list. Rows marked selected use the selected title colour and the others
 * are white. Each row is tagged with its position, and one shared listener passes that position to
 * OnPopItemCallBack. notifyData swaps the list and rebinds every row.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.album.AlbumDetailItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑详情页面底部弹窗的adapter
 */

public class AlbumDetailHorizontalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private final int TYPE_HEADER = 0;

    private final int TYPE_ITEM = 1;

    private Context mContext;

    private List<AlbumDetailItemBean> mList = new ArrayList<>();

    private OnPopItemCallBack mCallBack;

    private Resources mRes;

    //列表项点击事件
    private View.OnClickListener mItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no header row here, the tag is the adapter position and is also the index into
            // mList.
            if(v.getTag() instanceof Integer){
                int position = (int)v.getTag();
                mCallBack.onPopItem(position);
            }
        }
    };

    public AlbumDetailHorizontalAdapter(Context context, List<AlbumDetailItemBean> list, OnPopItemCallBack callBack){
        mContext = context;
        mList.addAll(list);
        mCallBack = callBack;
        mRes = context.getResources();
    }

    public void notifyData(List<AlbumDetailItemBean> list){
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever the viewType, since getItemViewType returns
        // TYPE_ITEM for all positions.
        return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.album_detail_horizontal_item_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder)holder;
        // Positions map directly to list indices, with no header offset as in the detail adapter.
        AlbumDetailItemBean bean = mList.get(position);
        viewHolder.mTxtTitle.setText(bean.title);
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(mItemListener);
        // Both branches set the colour, so a recycled row never keeps a previous selection
        // highlight.
        if(bean.mIsSelected){
            viewHolder.mTxtTitle.setTextColor(mRes.getColor(R.color.album_detail_item_title_selected));
        }else{
            viewHolder.mTxtTitle.setTextColor(Color.WHITE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows at all, and no placeholder row is shown.
        return mList.size();
    }

    //点击列表内容的回调
    public interface OnPopItemCallBack{

        void onPopItem(int position);
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder{

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder{

        public TextView mTxtTitle;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mTxtTitle = (TextView)itemView.findViewById(R.id.txt_name);
        }
    }
}
