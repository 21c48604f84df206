/*
 * Shows a list of BannerBean subjects as image-and-title rows, or a single no-content row when the
 * list is empty. The adapter keeps the caller's list itself, which changeData swaps out, and
 * getItemCount and getItemViewType read its size on every call. Row images are sized from the
 * screen width and loaded through Picasso. Clicks go to the listener set with
 * setOnItemClickListener and carry the adapter position, which here equals the list index.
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

import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.home.BannerBean;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SubjectItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_LIST = 1001;
    private final int VIEW_TYPE_NO_DATA = 1002;

    private Context mContext;
    private List<BannerBean> list;

    public SubjectItemAdapter(Context context, List<BannerBean> list) {
        mContext = context;
        setData(list);
    }

    /**
     * The list is kept by reference, not copied, so the caller's later changes to it appear after
     * the next notify. A null list becomes an empty one.
     */
    private void setData(List<BannerBean> list) {
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
    }

    public void changeData(List<BannerBean> list) {
        setData(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row for the placeholder, and four banners give 4.
        return list.size() == 0 ? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 of an empty list is the no-data row; when there is any data, every
        // position is a list row.
        return position == 0 && list.size() == 0 ? VIEW_TYPE_NO_DATA : VIEW_TYPE_LIST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_LIST:
                holder = new ListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_subject, parent, false));
                break;
            default:
                holder = new NoDataViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_no_content, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_LIST:
                ListViewHolder listViewHolder = (ListViewHolder) holder;
                BannerBean bean = list.get(position);
                // The image height is half of the screen width minus 31 dp. A 1080 px screen at
                // density 3 gives 1080 - 93 = 987, and integer division gives a height of 493. The
                // width itself stays MATCH_PARENT, so the computed width only sets the height.
                int width = (int) (PBApplication.sScreenWidth - 31 * PBApplication.sDensity);
                int height = width / 2;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                listViewHolder.ivImage.setLayoutParams(layoutParams);
                if (!TextUtils.isEmpty(bean.getImage())) {
                    Picasso.with(mContext).load(bean.getImage()).placeholder(R.drawable.default_image).into(listViewHolder.ivImage);
                } else {
                    // Cancelling first stops a pending load from an earlier binding of this
                    // recycled view from overwriting the placeholder.
                    Picasso.with(mContext).cancelRequest(listViewHolder.ivImage);
                    listViewHolder.ivImage.setImageResource(R.drawable.default_image);
                }
                listViewHolder.tvText.setText(bean.getTitle());
                listViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // There is no header row, so the captured position is the index into list.
                        onItemClickListener.onOnItemClick(v, position);
                    }
                });
                break;
            case VIEW_TYPE_NO_DATA:
                NoDataViewHolder noDataViewHolder = (NoDataViewHolder) holder;
                noDataViewHolder.ivIcon.setImageResource(R.drawable.ic_no_content);
                noDataViewHolder.tvBody.setText("那个……你掉线了……");
                break;
            default:
                break;
        }
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iv_item_subject_image)
        ImageView ivImage;
        @InjectView(R.id.tv_item_subject_text)
        TextView tvText;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public class NoDataViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iv_item_no_content_icon)
        ImageView ivIcon;
        @InjectView(R.id.tv_item_no_content_body)
        TextView tvBody;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    // 自定义接口
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        public void onOnItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
