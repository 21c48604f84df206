/*
 * Feeds a RecyclerView with collection entries, drawing each as an image, title, body and date
 * row, or one placeholder row when there are none. getItemCount and getItemViewType both switch
 * only on whether the list is empty; onCreateViewHolder builds the matching holder and
 * onBindViewHolder fills it, picking the title and body fields by typeAlias. typeClicke is read by
 * changeViewColorByClick, which tints a header holder that the caller supplies. Callers swap data
 * through changeData and must register a click listener before any row is tapped.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.collection.CollectionListBean;
import cn.zensaren.zensaren.utils.Utils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CollectionMechanismItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference and never null after construction, because setData replaces a null
     * argument with an empty ArrayList.
     */
    private List<CollectionListBean> list;
    private Context mContext;
    private final int VIEW_TYPE_LIST = 1001;
    private final int VIEW_TYPE_NO_DATA = 1002;
    private final int VIEW_TYPE_HEADER = 1003;
    private OnItemClickListener onItemClickListener;
    /**
     * A value of 1 selects the article-tab colouring in changeViewColorByClick; every other value
     * selects the video tab.
     */
    public int typeClicke = 1;
    /**
     * Chooses the bean fields for title and body: 801 uses the organization name and description,
     * 901 the zhuanji name and description. Any other value leaves both text views as they were.
     */
    public int typeAlias;

    public CollectionMechanismItemAdapter(Context context, List<CollectionListBean> list, int typeClicke, int typeAlias) {
        mContext = context;
        this.typeClicke = typeClicke;
        this.typeAlias = typeAlias;
        setData(list, typeClicke);
    }

    /**
     * Shared by the constructor and changeData; it does not notify the RecyclerView, so changeData
     * adds that step.
     */
    private void setData(List<CollectionListBean> list, int typeClicke) {
        this.typeClicke = typeClicke;
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<CollectionListBean>();
        }
    }

    public void changeData(List<CollectionListBean> list, int typeClicke) {
        this.typeClicke = typeClicke;
        setData(list, this.typeClicke);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        //if have no data return 1 so the no data status is shown
        return list != null && list.size() > 0 ? list.size() : 1;
    }

    /**
     * The type depends only on the list, never on position, so all rows share one type and a
     * placeholder row never appears beside data rows.
     */
    @Override
    public int getItemViewType(int position) {
        //if have no data type is VIEW_TYPE_NO_DATA
        return list != null && list.size() > 0 ? VIEW_TYPE_LIST : VIEW_TYPE_NO_DATA;
    }

    /**
     * Any type other than VIEW_TYPE_LIST falls through to the placeholder holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case VIEW_TYPE_LIST:
                viewHolder = new ListViewHolder(LayoutInflater.from(mContext). //Inflate Layout
                        inflate(R.layout.item_mechanism_collection, parent, false));
                break;
            case VIEW_TYPE_NO_DATA:
            default:
                viewHolder = new NoDataViewHolder(LayoutInflater.from(mContext). //Inflate Layout
                        inflate(R.layout.item_no_content, parent, false));
                break;
        }
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        //show data or status
        switch (getItemViewType(position)) {
            case VIEW_TYPE_LIST://show data
                ListViewHolder dataHolder = (ListViewHolder) holder;
                final CollectionListBean bean = list.get(position);
                //set view
                String imgUrl = bean.getFeature_image();
                // A non-empty URL is loaded through Picasso tagged with mContext, and the default
                // image shows until the download arrives.
                if (!TextUtils.isEmpty(imgUrl))
                    Picasso.with(mContext).load(imgUrl)
                            .placeholder(R.drawable.default_image)
                            .tag(mContext)
                            .into(dataHolder.ivIcon);
                else {//set default
                    // Cancelling first stops an image still loading from this recycled holder's
                    // earlier binding from later replacing the default image.
                    Picasso.with(mContext).cancelRequest(dataHolder.ivIcon);
                    dataHolder.ivIcon.setImageResource(R.drawable.default_image);
                }

                // The cast requires flIcon to sit inside a LinearLayout. Width and height take the
                // same dimension, so the image frame is square, and the params object is changed
                // in place.
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) dataHolder.flIcon.getLayoutParams();
                llp.width = mContext.getResources().getDimensionPixelOffset(R.dimen.collection_image_with_100dp);
                llp.height = mContext.getResources().getDimensionPixelOffset(R.dimen.collection_image_with_100dp);

                // The play icon is hidden on every row, whatever the bean holds.
                dataHolder.mPlayIc.setVisibility(View.INVISIBLE);
                if (typeAlias == 801) {
                    dataHolder.tvTitle.setText(bean.getOrganization_name_en());
                    dataHolder.tvBody.setText(bean.getOrganization_desc());
                } else if (typeAlias == 901) {
                    dataHolder.tvTitle.setText(bean.getZhuanji_name());
                    dataHolder.tvBody.setText(bean.getZhuanji_desc());
                }
                //设置修改时间
                dataHolder.tvDate.setText(Utils.getStandardDate(bean.getChanged()));
                //监听点击事件
                dataHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the position this row had when it was bound.
                        onItemClickListener.onOnItemClick(v, position);
                    }
                });

                break;

            case VIEW_TYPE_NO_DATA://show no_data status
            default:
                // The cast holds because onCreateViewHolder creates a NoDataViewHolder for every
                // type other than VIEW_TYPE_LIST.
                NoDataViewHolder noDataViewHolder = (NoDataViewHolder) holder;
                noDataViewHolder.ivIcon.setImageResource(R.drawable.ic_no_content);
                noDataViewHolder.tvBody.setText("你一定不喜欢读书");
                break;
        }
    }

    /**
     * Highlights the article tab when typeClicke is 1 and the video tab otherwise. The active
     * label gets #666666 and its underline #6A61E7, while the inactive label gets #cccccc and a
     * white underline. It reads typeClicke at call time, so after changeData the caller must call
     * it again with its header holder.
     */
    public void changeViewColorByClick(HeaderViewHolder headerViewHolder) {
        if (typeClicke == 1) {
            headerViewHolder.tvArticle.setTextColor(Color.parseColor("#666666"));
            headerViewHolder.tvVideo.setTextColor(Color.parseColor("#cccccc"));
            headerViewHolder.llArticleLine.setBackgroundColor(Color.parseColor("#6A61E7"));
            headerViewHolder.llVideoLine.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            headerViewHolder.tvArticle.setTextColor(Color.parseColor("#cccccc"));
            headerViewHolder.tvVideo.setTextColor(Color.parseColor("#666666"));
            headerViewHolder.llArticleLine.setBackgroundColor(Color.parseColor("#ffffff"));
            headerViewHolder.llVideoLine.setBackgroundColor(Color.parseColor("#6A61E7"));
        }
    }

    /**
     * Fields are package-private so that the Butter Knife injector in the same package can assign
     * them during ButterKnife.inject in the constructor.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.iv_item_collection_icon)
        ImageView ivIcon;
        @InjectView(R.id.tv_item_collection_title)
        TextView tvTitle;
        @InjectView(R.id.tv_item_collection_body)
        TextView tvBody;

        @InjectView(R.id.iv_play_ic)
        ImageView mPlayIc;
        @InjectView(R.id.flIcon)
        FrameLayout flIcon;
        @InjectView(R.id.tvDate)
        TextView tvDate;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

    }

    /**
     * Holds the article and video tab views that changeViewColorByClick recolours.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.llContent)
        LinearLayout llContent;
        @InjectView(R.id.llActicle)
        LinearLayout llActicle;
        @InjectView(R.id.llVideo)
        LinearLayout llVideo;
        @InjectView(R.id.llArticleLine)
        LinearLayout llArticleLine;
        @InjectView(R.id.llVideoLine)
        LinearLayout llVideoLine;
        @InjectView(R.id.tvArticle)
        TextView tvArticle;
        @InjectView(R.id.tvVideo)
        TextView tvVideo;

        public HeaderViewHolder(View itemView) {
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


    /**
     * Must be called before any data row is clicked, because the click handler in onBindViewHolder
     * calls the listener without a null check.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * position is the adapter index of the clicked data row, which is also its index in the
     * current list.
     */
    public interface OnItemClickListener {
        void onOnItemClick(View view, int position);
    }

}
