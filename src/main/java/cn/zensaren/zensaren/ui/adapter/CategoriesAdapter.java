/*
 * Shows category terms as a RecyclerView list or grid, falling back to a single full-width
 * empty-state row when the list is empty. The list is held in mList, which setList never leaves
 * null, and both getItemViewType and getItemCount choose between the two modes from its size
 * alone. Item rows load a logo and icon with Picasso, show the name and cn_name, and open
 * ChannelListActivity on tap. The empty row picks its message by network state and forwards taps
 * to the OnEmptyClickListener. When attached to a GridLayoutManager, the adapter makes the empty
 * row span every column.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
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
import cn.zensaren.zensaren.model.categories.CategoriesTermBean;
import cn.zensaren.zensaren.ui.ChannelListActivity;
import cn.zensaren.zensaren.utils.NetUtils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Distinct view-type ids; onCreateViewHolder treats anything other than VIEW_TYPE_ITEM as the
     * empty row.
     */
    private final int VIEW_TYPE_ITEM = 1001;
    private final int VIEW_TYPE_EMPTY = 1002;
    private Context mContext;
    /**
     * Passed unchanged to ChannelListActivity when a category is tapped.
     */
    private int mFrom;

    private List<CategoriesTermBean> mList = new ArrayList<>();
    private OnEmptyClickListener mOnEmptyClickListener;
    /**
     * Resolved once in the constructor from categories_item_name_bg and applied behind non-empty
     * names.
     */
    private int mNameBackgroundColor;
    String[] mNames = {"tid", "name"};

    public class CategoriesViewHolder extends RecyclerView.ViewHolder{

        @InjectView(R.id.iv_item_categories_logo)
        ImageView ivLogo;
        @InjectView(R.id.tv_item_categories_name)
        TextView tvName;
        @InjectView(R.id.tv_item_categories_cn_name)
        TextView tvCnName;
        @InjectView(R.id.iv_item_categories_icon)
        ImageView ivIcon;

        public CategoriesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public class NoDataViewHolder extends RecyclerView.ViewHolder{

        @InjectView(R.id.iv_no_data_image)
        ImageView ivIcon;
        @InjectView(R.id.tv_no_data)
        TextView tvBody;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public CategoriesAdapter(Context context, List<CategoriesTermBean> list, int from) {
        mContext = context;
        mFrom = from;
        setList(list);
        mNameBackgroundColor = mContext.getResources().getColor(R.color.categories_item_name_bg);
    }

    /**
     * Keeps the reference rather than copying it; a null list becomes a new empty list, so size
     * checks elsewhere never see null.
     */
    private void setList(List<CategoriesTermBean> list) {
        if (list != null) {
            mList =list;
        } else {
            mList = new ArrayList<>();
        }
    }

    /**
     * Replaces the list and redraws every row; passing null or an empty list switches the adapter
     * to its single empty-state row.
     */
    public void changeData(List<CategoriesTermBean> list) {
        setList(list);
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                holder = new CategoriesViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_categories, parent, false));
                break;
            default:
                holder = new NoDataViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_no_data_layout, parent, false));
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Depends only on the list, not on position: either every row is an item or the only row
        // is the empty state.
        if (mList == null || mList.size() == 0) {
            return VIEW_TYPE_EMPTY;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_ITEM:
                final CategoriesViewHolder categoriesViewHolder = (CategoriesViewHolder) holder;
                CategoriesTermBean bean = mList.get(position);
                // With no logo_rect, any pending load into this recycled ImageView is cancelled
                // first so it cannot later overwrite the default image.
                if (bean.getLogo_rect() != null) {
                    String logoUrl = bean.getLogo_rect().logo_rect_medium;
                    Picasso.with(mContext).load(logoUrl).placeholder(R.drawable.default_image)
                            .into(categoriesViewHolder.ivLogo);
                } else {
                    Picasso.with(mContext).cancelRequest(categoriesViewHolder.ivLogo);
                    categoriesViewHolder.ivLogo.setImageResource(R.drawable.default_image);
                }
                // An empty name gets a transparent background and blank text so no coloured strip
                // shows.
                if (TextUtils.isEmpty(mList.get(position).getName())) {
                    categoriesViewHolder.tvName.setBackgroundColor(Color.TRANSPARENT);
                    categoriesViewHolder.tvName.setText("");
                } else {
                    categoriesViewHolder.tvName.setBackgroundColor(mNameBackgroundColor);
                    categoriesViewHolder.tvName.setText(mList.get(position).getName());
                }

                Picasso.with(mContext).load(mList.get(position).getIcon()).placeholder(R.drawable.default_image)
                        .into(categoriesViewHolder.ivIcon);
                categoriesViewHolder.tvCnName.setText(mList.get(position).getCn_name());
                categoriesViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = mList.get(position).getTid();
                        String name = mList.get(position).getCn_name();
                        String[] params = {id + "", name};
                        // The tap passes the tid, the source id from the constructor, the cn_name
                        // and the fixed string "type_3".
                        ChannelListActivity.startActivity(mContext, id, mFrom , name, "type_3");
                    }
                });

                break;
            default:
                NoDataViewHolder noContentViewHolder = (NoDataViewHolder) holder;
                // With a connection, the row shows the load-failed text asking for a tap to retry;
                // without one, it shows the offline image and text.
                if (NetUtils.isNetworkAvailable(mContext)) {
                    noContentViewHolder.ivIcon.setImageResource(R.drawable.ic_no_content);
                    noContentViewHolder.tvBody.setText("加载失败，点击屏幕重试");
                } else {
                    noContentViewHolder.ivIcon.setImageResource(R.drawable.ic_no_net);
                    noContentViewHolder.tvBody.setText("那个……你掉线了……");
                }
                noContentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retrying is left to whoever registered through setOnEmptyClickListener.
                        mOnEmptyClickListener.onEmptyClick(v);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, the empty-state view, so the placeholder is always
        // drawn.
        if (mList == null || mList.size() == 0) {
            return 1;
        } else {
            return mList.size();
        }
    }

    public void setOnEmptyClickListener(OnEmptyClickListener listener) {
        mOnEmptyClickListener = listener;
    }

    public interface OnEmptyClickListener {
        void onEmptyClick(View v);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3, the empty row returns 3 and fills the width, while
                    // each item takes 1 of the 3 columns.
                    return (getItemViewType(position) == VIEW_TYPE_EMPTY) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }
}
