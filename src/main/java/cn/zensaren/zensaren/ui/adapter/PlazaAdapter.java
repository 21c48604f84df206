/*
 * Shows a list of GoodsListBean rows in a RecyclerView, followed by one extra bottom row, or a
 * single placeholder row when the list is null or empty. getItemCount and getItemViewType both
 * derive the rows from the current list, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills item rows and the placeholder. Tapping an item row opens
 * CartDetailActivity with that bean, and a long press passes the bean's course id to the
 * constructor's listener. refreshData swaps in a whole new list.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.dao.bean.GoodsListBean;
import cn.zensaren.zensaren.ui.CartDetailActivity;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PlazaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<GoodsListBean> mList;
    /**
     * May be null; then long presses on item rows are not consumed.
     */
    private GoodListLongClickListener mGoodListOnLongClickListener;

    public interface GoodListLongClickListener {
        boolean onLongClick(long course_id);
    }

    private static final int VIEW_TYPE_ITEM = 1001;
    private static final int VIEW_TYPE_BOTTOM = 1002;
    private static final int VIEW_TYPE_EMPTY = 1003;

    public PlazaAdapter(Context context, List<GoodsListBean> goodList, GoodListLongClickListener goodListOnLongClickListener) {
        mContext = context;
        mList = goodList;
        mGoodListOnLongClickListener = goodListOnLongClickListener;
    }

    /**
     * Keeps the given reference without copying it, then redraws every row. Passing null or an
     * empty list switches the adapter to its single placeholder row.
     */
    public void refreshData(List<GoodsListBean> goodList) {
        mList = goodList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                viewHolder = new GoodListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_plaza, parent, false));
                break;
            case VIEW_TYPE_BOTTOM:
                viewHolder = new BottomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_plaza_bottom, parent, false));
                break;
            // Reached for VIEW_TYPE_EMPTY, so any type other than the first two also gets the
            // placeholder layout.
            default:
                viewHolder = new NoDataViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_no_data_layout, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 beans, positions 0 to 2 are item rows and position 3, the extra row
        // counted by getItemCount, is the bottom row. With no beans, position 0 is the
        // placeholder.
        if (mList == null || mList.size() == 0) {
            return VIEW_TYPE_EMPTY;
        }
        return position < (mList.size()) ? VIEW_TYPE_ITEM : VIEW_TYPE_BOTTOM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Bottom rows have no case here and stay as inflated.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_ITEM:
                final GoodListViewHolder goodListViewHolder = (GoodListViewHolder) holder;
                // TextUtils.isEmpty also covers null. For an empty URL no image request is made,
                // and the ImageView is left as it is.
                if (!TextUtils.isEmpty(mList.get(position).getImg_url())) {
                    Picasso.with(mContext).load(mList.get(position).getImg_url()).into(goodListViewHolder.img);
                }
                goodListViewHolder.tvContent.setText(mList.get(position).getAge_range());
                goodListViewHolder.tvTitle.setText(mList.get(position).getTitle());
                goodListViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mContext, "4003");
                        Intent toCartDetailIntent = new Intent();
                        toCartDetailIntent.setClass(mContext, CartDetailActivity.class);
                        // The bean is cast to Parcelable so the activity can read it back under
                        // the key goodlist_bean. The click uses the position captured when the row
                        // was bound.
                        toCartDetailIntent.putExtra("goodlist_bean", (Parcelable) mList.get(position));
                        mContext.startActivity(toCartDetailIntent);
                    }
                });
                break;
            case VIEW_TYPE_EMPTY:
                NoDataViewHolder noDataViewHolder = (NoDataViewHolder)holder;
                noDataViewHolder.noDataTitle.setText("清单空空如也\n快到课程详情中挑选几个吧");
                noDataViewHolder.noDataImg.setImageResource(R.drawable.ic_no_content);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Example: 3 beans give 4 rows, and a null or empty list gives exactly 1.
        if (mList == null || mList.size() == 0) {
            return 1;
        } else {
            return mList.size() + 1;
        }
    }

    public class GoodListViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {

        @InjectView(R.id.img)
        ImageView img;
        @InjectView(R.id.title)
        TextView tvTitle;
        @InjectView(R.id.content)
        TextView tvContent;

        public GoodListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // The holder is its own long-click listener, set once per inflated row rather than on
            // every bind.
            itemView.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View v) {
            if (mGoodListOnLongClickListener != null) {
                // Only item rows use this holder, so the layout position indexes into mList.
                // Returning the listener's result tells the view whether the long press was
                // consumed.
                return mGoodListOnLongClickListener.onLongClick(mList.get(getLayoutPosition()).getCourse_id());
            }
            return false;
        }
    }

    public class BottomViewHolder extends RecyclerView.ViewHolder {
        public BottomViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public class NoDataViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.iv_no_data_image)
        ImageView noDataImg;
        @InjectView(R.id.tv_no_data)
        TextView noDataTitle;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

}
