/*
 * Feeds a RecyclerView with a list of CollectionListBean items, showing one row per bean or a
 * single empty-state row when the list is empty. The int typeClicke is 1 or another value, treated
 * as the second tab. It is shared state that selects which image field, image size, body text and
 * empty message each bound row uses. changeData swaps both the list and the mode and then
 * refreshes every row. onCreateViewHolder inflates a layout per view type, and each holder's
 * constructor runs ButterKnife injection to fill its view fields. Row clicks and header tab
 * switches go to the OnItemClickListener set through setOnItemClickListener.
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

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.collection.CollectionListBean;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CollectionItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids that getItemViewType returns and that onCreateViewHolder and onBindViewHolder
     * switch on; both switches also handle the header type.
     */
    private final int VIEW_TYPE_LIST = 1001;
    private final int VIEW_TYPE_NO_DATA = 1002;
    private final int VIEW_TYPE_HEADER = 1003;
    /**
     * Mode flag. A value of 1 picks title_img, a 100dp square icon, small_title as body and the
     * reading empty message. Any other value picks feature_image, a 130 by 84 frame, the first
     * academic subject and the video empty message. Header clicks set it to 1 or 2.
     */
    public int typeClicke = 1;

    private List<CollectionListBean> list;

    private Context mContext;

    /**
     * Stores the context used for inflation, Picasso and dimension lookups before setData, so the
     * adapter can bind right after construction.
     */
    public CollectionItemAdapter(Context context, List<CollectionListBean> list, int type) {
        this.mContext = context;
        this.typeClicke = type;
        setData(list, typeClicke);
    }

    /**
     * A null list becomes a fresh empty ArrayList, so later size checks have a list to work on. A
     * non-null list is kept by reference, not copied.
     */
    private void setData(List<CollectionListBean> list, int type) {
        this.typeClicke = type;
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
    }

    /**
     * Setting typeClicke here and again inside setData gives the same result. notifyDataSetChanged
     * then rebinds every visible row with the new mode.
     */
    public void changeData(List<CollectionListBean> list, int type) {
         this.typeClicke = type;
        setData(list,typeClicke);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Never returns zero, because an empty list still reports one item so the empty-state row
        // shows. For example, 0 beans gives 1 and 5 beans gives 5.
        return list!=null&&list.size()>0?list.size():1;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list has items, not on position, so all rows share
        // one type.
        return list!=null&&list.size()>0?VIEW_TYPE_LIST:VIEW_TYPE_NO_DATA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_LIST:
                holder = new ListViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_collection, parent, false));
                break;
            case VIEW_TYPE_HEADER:
                holder = new HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_collection_header, parent, false));
                break;
            // Any unmatched view type falls through to the empty-state holder, so the returned
            // holder is never null.
            default:
                holder = new NoDataViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_no_content,parent,false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Recomputes the view type for the position, so the cast of holder matches the holder
        // created for that same type.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_LIST:
                final ListViewHolder listViewHolder = (ListViewHolder) holder;
                CollectionListBean bean = list.get(position);
                String imgUrl = "";
                // An empty or null URL from either field falls to the else branch below.
                if (typeClicke == 1) {
                    imgUrl = bean.getTitle_img();
                } else {
                    imgUrl =  bean.getFeature_image();                    
                }
                if (!TextUtils.isEmpty(imgUrl)) {
                    // Tagging the request with the context groups it with other loads from the
                    // same context, so they can be paused or cancelled together by tag.
                    Picasso.with(mContext).load(imgUrl).placeholder(R.drawable.default_image).tag(mContext)
                            .into(listViewHolder.ivIcon);
                }else{
                    // Cancelling first stops an earlier Picasso load into this recycled ImageView
                    // from finishing later and replacing the default image.
                    Picasso.with(mContext).cancelRequest(listViewHolder.ivIcon);
                    listViewHolder.ivIcon.setImageResource(R.drawable.default_image);
                }
                // Mutates the frame's existing LayoutParams in place to size the icon for the
                // current mode.
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams)listViewHolder.flIcon.getLayoutParams();
                if (typeClicke == 1) {
                    llp.width = mContext.getResources().getDimensionPixelOffset(R.dimen.collection_image_with_100dp);
                    llp.height = mContext.getResources().getDimensionPixelOffset(R.dimen.collection_image_with_100dp);
                } else {
                    llp.width = mContext.getResources().getDimensionPixelOffset(R.dimen.collection_image_with_130dp);
                    llp.height = mContext.getResources().getDimensionPixelOffset(R.dimen.collection_image_height_84dp);
                }
                //301  视频
                if (bean.getType_alias() == Constants.STORY_DETAIL) {
                    // Visibility is set in both branches, so a recycled row never keeps the
                    // previous item's play icon. INVISIBLE still reserves its space.
                    listViewHolder.mPlayIc.setVisibility(View.VISIBLE);
                } else {
                    listViewHolder.mPlayIc.setVisibility(View.INVISIBLE);
                }

                listViewHolder.tvTitle.setText(bean.getTitle());
                if (typeClicke == 1) {
                    // A small_title that is blank after trimming, such as "  ", counts as missing,
                    // and the title is repeated in the body instead.
                    if(bean.getSmall_title()!=null&&bean.getSmall_title().trim().length()>0){
                        listViewHolder.tvBody.setText(bean.getSmall_title().trim());
                    }else{
                        listViewHolder.tvBody.setText(bean.getTitle());
                    }
                } else {
                    // Only the first academic subject is shown; a null or empty list falls back to
                    // the title.
                    if (bean.getAcademic_subjects() != null && bean.getAcademic_subjects().size() > 0) {
                        listViewHolder.tvBody.setText(bean.getAcademic_subjects().get(0));
                    } else {
                        listViewHolder.tvBody.setText(bean.getTitle());
                    }
                }

                // Each bind replaces the listener with one that captures this bind's position. The
                // click goes straight to onItemClickListener, so one must be set before rows are
                // clicked.
                listViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onOnItemClick(v, position);
                    }
                });
                break;
            case VIEW_TYPE_NO_DATA:
                // The icon and message are reset on every bind. The message depends on typeClicke:
                // one text for mode 1 and another for any other mode.
                NoDataViewHolder noDataViewHolder = (NoDataViewHolder)holder;
                noDataViewHolder.ivIcon.setImageResource(R.drawable.ic_no_content);
                if(typeClicke==1){
                    noDataViewHolder.tvBody.setText("你一定不喜欢读书");
                }else{
                    noDataViewHolder.tvBody.setText("真的不喜欢看视频吗？");
                }
                break;
            case VIEW_TYPE_HEADER:
                final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                // The header height is a fifth of the screen width by integer math, and its width
                // matches the parent. For example, a width of 1080 px gives 1080*3/15 = 216 px.
                final int i = PBApplication.sScreenWidth * 3 / 15;// 3/15的屏幕设置
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, i);
                headerViewHolder.llContent.setLayoutParams(params);

                headerViewHolder.llActicle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking the tab that is already selected does nothing. Only a change of
                        // mode updates typeClicke, recolors the header and notifies the listener.
                        if (typeClicke != 1) {
                            typeClicke = 1;
                            changeViewColorByClick(headerViewHolder);
                            onItemClickListener.onOnItemClick(v, position);
                        }
                    }
                });
                headerViewHolder.llVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same guard for the second tab, which sets mode 2.
                        if (typeClicke != 2) {
                            typeClicke = 2;
                            changeViewColorByClick(headerViewHolder);
                            onItemClickListener.onOnItemClick(v, position);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Highlights the tab matching typeClicke, giving the selected label and its underline the
     * active colors and the other tab the muted pair. Mode 1 highlights the article tab; any other
     * value highlights the video tab.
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
     * Receives row and header tab clicks with the bound position; it stays null until
     * setOnItemClickListener is called.
     */
    private OnItemClickListener onItemClickListener;

    /**
     * 设置Item点击监听
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }
    /**
     * The view argument is the clicked row or header tab, so a handler can tell them apart by
     * view.
     */
    public interface OnItemClickListener{
        void onOnItemClick(View view, int position);
    }

    /**
     * Holds the article and video tab bar. Its fields are package-private so the injector in the
     * same package can assign them.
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
            // Injection runs in the constructor so the fields are set before onBindViewHolder
            // reads them.
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Row holder whose flIcon frame is resized per mode around ivIcon, with mPlayIc shown only for
     * the video type alias.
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

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Holder for the single empty-state row shown when the list has no items.
     */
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

}
