/*
 * Shows search results as channel rows in a RecyclerView, or a single placeholder row when there
 * are none. setData copies the given beans into the adapter's own list and refreshes it.
 * getItemCount and getItemViewType both depend only on whether that list is empty, so
 * onCreateViewHolder builds either channel rows or one empty row. Binding fills in the titles,
 * video count and cover, and tags a row with its bean only when the bean has an album list. The
 * shared click listener reads that tag and passes the album list and English title to the callback
 * given at construction.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.search.SearchCategoryAlbumBean;
import cn.zensaren.zensaren.model.search.SearchChannelItemBean;
import cn.zensaren.zensaren.view.RoundImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SearchChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType; NONE is used only while the list is empty.
     */
    private static final int SEARCH_LIST_NONE   = 0;
    private static final int SEARCH_LIST_CHANNEL = 1;

    private Context mContext;
    private Resources mRes;
    private List<SearchChannelItemBean> mList;
    /**
     * Receives the album list and English title of a clicked row.
     */
    private CategoryCallback mCategoryCallback;

    public SearchChannelListAdapter(Context context, CategoryCallback callback) {
        mList = new ArrayList();
        mContext = context;
        mRes = mContext.getResources();
        mCategoryCallback = callback;
    }

    /**
     * Category List set-up
     */
    public void setData(List<SearchChannelItemBean> list){
        // The beans are copied rather than kept by reference, so later changes to the caller's
        // list do not reach the adapter until setData is called again. The argument must not be
        // null, since addAll rejects null.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case SEARCH_LIST_CHANNEL:
                holder = new CategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.searche_activity_channel_item, parent, false));
                break;
            case SEARCH_LIST_NONE:
            default:
                holder = new EmptyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_no_content, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == SEARCH_LIST_CHANNEL) {
            CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            // Position indexes mList directly because this adapter has no header row.
            SearchChannelItemBean item = mList.get(position);

            // channel name(Chinese)
            String title_cn = item.album_title_cn;
            viewHolder.mTxtTitle.setText(title_cn);
            // channel name(English)
            String title_en = item.album_title_en;
            viewHolder.mTxtSubTitle.setText(title_en);
            // channel video count
            viewHolder.mTxtCount.setText(mRes.getString(R.string.search_count, item.channel_video_count));
            // channel cover image
            Picasso.with(mContext)
                    .load(item.album_cover)
                    .placeholder(mRes.getDrawable(R.drawable.default_image))
                    .into(viewHolder.mImgCategory);

            // A bean without an album list gets a null tag, so a click on it does nothing. Setting
            // the tag on every bind also clears a bean left over from an earlier binding of this
            // recycled view.
            if(!(item.album==null)){
                viewHolder.itemView.setTag(item);
            } else {
                viewHolder.itemView.setTag(null);
            }
            viewHolder.itemView.setOnClickListener(mCategoryOnClickListener);

        }
    }

    @Override
    public int getItemCount() {
        // One row is still reported with no data so the empty placeholder can show: 0 items gives
        // a count of 1, and 5 items give 5.
        return mList.size() > 0 ? mList.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, chosen only by whether the list is empty.
        return mList.size() > 0 ? SEARCH_LIST_CHANNEL : SEARCH_LIST_NONE;
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView mImgCategory;
        public TextView mTxtTitle;
        public TextView mTxtSubTitle;
        public TextView mTxtCount;
        public LinearLayout mLayoutHead;
        public RelativeLayout mLayoutFoot;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            mLayoutHead = (LinearLayout) itemView.findViewById(R.id.view_category_head);
            mLayoutFoot = (RelativeLayout) itemView.findViewById(R.id.view_category_foot);
            mImgCategory = (RoundImageView) itemView.findViewById(R.id.img_category);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_category_title);
            mTxtSubTitle = (TextView) itemView.findViewById(R.id.txt_category_sub_title);
            mTxtCount = (TextView) itemView.findViewById(R.id.txt_category_play_count);
        }
    }


    private View.OnClickListener mCategoryOnClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            // The instanceof test is also false for a null tag. Any exception thrown by the cast
            // or by the callback is caught and ignored.
            if(v.getTag()!=null && v.getTag() instanceof  SearchChannelItemBean){
                try {
                    SearchChannelItemBean bean = (SearchChannelItemBean)(v.getTag());
                    List<SearchCategoryAlbumBean> strSubBeans = bean.album;
                    mCategoryCallback.categoryClick(strSubBeans,bean.album_title_en);
                }catch (Exception e){}
            }
        }
    };


    public interface CategoryCallback{
        public void categoryClick(List<SearchCategoryAlbumBean> strSubBeans , String ablumName);
    }

}
