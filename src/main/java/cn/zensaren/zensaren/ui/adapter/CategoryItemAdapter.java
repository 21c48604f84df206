/*
 * Feeds a RecyclerView with ListBean entries, or with a single placeholder row when the list is
 * empty. getItemCount and getItemViewType together decide whether that single row is the no-data
 * type. onCreateViewHolder inflates the matching layout and onBindViewHolder fills it, loading
 * cover images with Picasso and checking the network to choose the empty-state message. changeData
 * swaps the backing list and rebinds everything, and clicks on list rows go to the listener set
 * through setOnItemClickListener.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.home.ListBean;
import cn.zensaren.zensaren.utils.NetUtils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CategoryItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_LIST = 1001;//普通的列表
    private final int VIEW_TYPE_NO_DATA = VIEW_TYPE_LIST + 1;//空内容时候的显示
    private List<ListBean> list;
    private Context mContext;

    public CategoryItemAdapter(Context context,List<ListBean> dataList) {
        this.mContext = context;
        setData(dataList);
    }

    /**
     * 处理数据
     * @param dataList 数据
     */
    private void setData(List<ListBean> dataList) {
        // A null list is replaced by a new empty ArrayList, so list is never null and the size()
        // calls below cannot fail; a non-null list is kept by reference, not copied.
        if (dataList != null) {
            this.list = dataList;
        }else {
            this.list = new ArrayList<ListBean>();
        }
    }

    /**
     * 替换数据集合的内容，并且刷新
     * @param dataList 数据
     */
    public void changeData(List<ListBean> dataList) {
        setData(dataList);
        // Needs a full refresh because the new list may differ in size and in whether the empty
        // row shows.
        notifyDataSetChanged();
    }

    /**
     * An empty list reports one item so that the no-data row has a position; for example, 0 beans
     * give 1 and 3 beans give 3.
     */
    @Override
    public int getItemCount() {
        //如果数据是空的，那么也要显示一个空view
        return list.size() == 0 ? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 of an empty list is the no-data type; when there is data, every
        // position, 0 included, is a list row.
        if (position == 0 && list.size() == 0) {
            //如果内容加载为空
            return VIEW_TYPE_NO_DATA;
        }else {
            return VIEW_TYPE_LIST;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case VIEW_TYPE_LIST:
                return new ListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_collection,parent,false));
            // getItemViewType returns only two codes, so this branch always builds the no-data
            // holder.
            default:
                //没内容了
                return new NoDataViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_no_content,parent,false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_LIST:
                final ListViewHolder lvh = (ListViewHolder) holder;
                //根据数据位置来设置是或否需要底部padding
                if (position == list.size() - 1) {
                    // Bottom padding of 20 times sDensity, truncated to int; with sDensity 2.0
                    // that gives 40 pixels on the last row.
                    lvh.llItem.setPadding(0, 0, 0, (int) (20 * PBApplication.sDensity));
                } else {
                    // Holders are recycled, so rows other than the last must clear any padding
                    // left by an earlier last-row bind.
                    lvh.llItem.setPadding(0, 0, 0, 0);
                }
                //然后根据位置取出相应数据
                ListBean bean = list.get(position);
                // When there is no image URL, the default drawable is set directly instead of
                // giving Picasso an empty path.
                if (!TextUtils.isEmpty(bean.getFeature_image())) {
                    Picasso.with(mContext).load(bean.getFeature_image())
                            .placeholder(R.drawable.default_image).into(lvh.ivIcon);
                }else {
                    //设置为默认图片
                    lvh.ivIcon.setImageResource(R.drawable.default_image);
                }
                // The play icon uses INVISIBLE rather than GONE, so it keeps its space in the
                // layout when hidden.
                if (bean.getType_alias() == Constants.STORY_DETAIL) {
                    lvh.mPlayIc.setVisibility(View.VISIBLE);
                } else {
                    lvh.mPlayIc.setVisibility(View.INVISIBLE);
                }
                lvh.tvTitle.setText(bean.getTitle());
                // Cleared first because the append below would otherwise add to text left by an
                // earlier bind; each ability is followed by one space, so abilities a and b give
                // "a b ".
                lvh.tvBody.setText("");
                if (bean.getAbilities() != null && bean.getAbilities().size() > 0) {
                    //如果能够获取到能力，那么将能力显示
                    for (int i = 0; i < bean.getAbilities().size(); i++) {
                        lvh.tvBody.append(bean.getAbilities().get(i) + " ");
                    }
                } else {
                    //否则，将标题显示
                    lvh.tvBody.setText(bean.getTitle());
                }
                lvh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes on the position captured at bind time; onItemClickListener must
                        // be set before any row is clicked, because it is called without a null
                        // check.
                        onItemClickListener.onOnItemClick(v,position);
                    }
                });
                break;
            case VIEW_TYPE_NO_DATA:
                //内容为空
                NoDataViewHolder ndvh = (NoDataViewHolder) holder;
                // An empty list shows a "no matching content" message when a network is available
                // and an offline message otherwise.
                if (NetUtils.isNetworkAvailable(mContext)) {
                    //网络正常的情况下
                    ndvh.ivIcon.setImageResource(R.drawable.ic_no_content);
                    ndvh.tvBody.setText("没有符合条件的内容");
                }else {
                    //网络不可用
                    ndvh.ivIcon.setImageResource(R.drawable.ic_no_net);
                    ndvh.tvBody.setText("那个……你掉线了……");
                }
                break;
            default:
                //donothing
                break;
        }
    }

    //    ListView的容器
    public class ListViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.ll_item_collection)
        LinearLayout llItem;
        @InjectView(R.id.iv_item_collection_icon)
        ImageView ivIcon;
        @InjectView(R.id.tv_item_collection_title)
        TextView tvTitle;
        @InjectView(R.id.tv_item_collection_body)
        TextView tvBody;
        @InjectView(R.id.iv_play_ic)
        ImageView mPlayIc;

        public ListViewHolder(View itemView) {
            super(itemView);
            // Fills the @InjectView fields from itemView by resource id, so a missing or mistyped
            // view fails as soon as the holder is created.
            ButterKnife.inject(this,itemView);
        }
    }

    //    没有内容时候的放置容器
    public class NoDataViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.iv_item_no_content_icon)
        ImageView ivIcon;
        @InjectView(R.id.tv_item_no_content_body)
        TextView tvBody;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this,itemView);
        }
    }
    
    private OnItemClickListener onItemClickListener;

    /**
     * 设置模块的点击事件
     * @param onItemClickListener 点击事件
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //    模块点击的监听器
    public interface OnItemClickListener {
        void onOnItemClick(View v, int pos);
    }
}
