/*
 * Lists a subject's contents below a header image, with a fixed no-content row when the contents
 * are null or empty. The adapter holds one SubjectDetailsBean, which is never null, and changeData
 * replaces it. Row count and view types are computed from its contents on every call. Position 0
 * is always the header, and each later position is offset by one into the contents. ButterKnife
 * fills each holder's fields in its constructor. List row clicks go to the listener set through
 * setOnItemClickListener and report the content index, not the adapter position.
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
import cn.zensaren.zensaren.model.collection.CollectionListBean;
import cn.zensaren.zensaren.model.subject.SubjectDetailsBean;

import com.squareup.picasso.Picasso;

public class SubjectDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Private view-type ids used only to choose a holder, so any three distinct values work.
     */
    private final int VIEW_TYPE_TITLE = 1001;
    private final int VIEW_TYPE_LIST = 1002;
    private final int VIEW_TYPE_NO_DATA = 1003;

    private Context mContext;
    private SubjectDetailsBean subjectDetailsBean;

    public SubjectDetailsAdapter(Context context, SubjectDetailsBean subjectDetailsBean) {
        mContext = context;
        setData(subjectDetailsBean);
    }

    /**
     * A null bean is replaced by an empty one so later getContents calls have an object to run on.
     * Its contents may still be null, which the count and type methods check.
     */
    private void setData(SubjectDetailsBean subjectDetailsBean) {
        if (subjectDetailsBean != null) {
            this.subjectDetailsBean = subjectDetailsBean;
        } else {
            this.subjectDetailsBean = new SubjectDetailsBean();
        }
    }

    /**
     * Redraws every row, including the header, because the image may have changed along with the
     * contents.
     */
    public void changeData(SubjectDetailsBean subjectDetailsBean) {
        setData(subjectDetailsBean);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts the header plus either one no-data row or one row per content item. Null or empty
        // contents give 2; three contents give 4, at positions 0 to 3.
        return subjectDetailsBean.getContents() == null || subjectDetailsBean.getContents().size() == 0 ? 2 : subjectDetailsBean.getContents().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header. Any other position is the no-data row when contents are
        // null or empty, and a list row otherwise.
        return position == 0 ? VIEW_TYPE_TITLE : subjectDetailsBean.getContents() == null || subjectDetailsBean.getContents().size() == 0 ? VIEW_TYPE_NO_DATA : VIEW_TYPE_LIST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_TITLE:
                holder = new HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_subject_details, parent, false));
                break;
            case VIEW_TYPE_LIST:
                holder = new ListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_collection, parent, false));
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
            case VIEW_TYPE_TITLE:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                // The header height is half the screen width, so a 1080 px wide screen gives a 540
                // px header whatever the image's own size.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PBApplication.sScreenWidth / 2);
                headerViewHolder.ivImage.setLayoutParams(layoutParams);
                // Without an image URL the placeholder is set directly instead of asking Picasso
                // to load an empty path.
                if (!TextUtils.isEmpty(subjectDetailsBean.getImage())) {
                    Picasso.with(mContext).load(subjectDetailsBean.getImage()).placeholder(R.drawable.default_image).into(headerViewHolder.ivImage);
                } else {
                    headerViewHolder.ivImage.setImageResource(R.drawable.default_image);
                }
                break;
            case VIEW_TYPE_LIST:
                ListViewHolder listViewHolder = (ListViewHolder) holder;
                // Shifted by one for the header row, so position 1 reads content index 0.
                CollectionListBean collectionListBean = subjectDetailsBean.getContents().get(position - 1);
                if (!TextUtils.isEmpty(collectionListBean.getFeature_image())) {
                    Picasso.with(mContext).load(collectionListBean.getFeature_image()).placeholder(R.drawable.default_image).into(listViewHolder.ivIcon);
                } else {
                    // Cancelling first stops a load started by an earlier binding of this recycled
                    // view from later replacing the placeholder.
                    Picasso.with(mContext).cancelRequest(listViewHolder.ivIcon);
                    listViewHolder.ivIcon.setImageResource(R.drawable.default_image);
                }

                // INVISIBLE rather than GONE keeps the icon's space, so every row keeps the same
                // layout whether or not the icon shows.
                if(collectionListBean.getType_alias()==Constants.STORY_DETAIL){
                    listViewHolder.mPlayIc.setVisibility(View.VISIBLE);
                }else{
                    listViewHolder.mPlayIc.setVisibility(View.INVISIBLE);
                }

                listViewHolder.tvTitle.setText(collectionListBean.getTitle());
                listViewHolder.tvBody.setText(collectionListBean.getSubtitle());
                // A new listener on each bind captures this binding's position. The callback gets
                // position - 1 so the receiver can index getContents directly.
                listViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onOnItemClick(v, position - 1);
                    }
                });
                break;
            case VIEW_TYPE_NO_DATA:
                NoDataViewHolder noDataViewHolder = (NoDataViewHolder) holder;
                noDataViewHolder.ivIcon.setImageResource(R.drawable.ic_no_content);
                // A fixed text set in code rather than from a string resource.
                noDataViewHolder.tvBody.setText("那个……你掉线了……");
                break;
            default:
                break;
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Fields are package-private so the matching injector class can assign them.
         */
        @InjectView(R.id.iv_item_subject_details_image)
        ImageView ivImage;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {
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
