/*
 * Shows a list of ExploreDataBean items as feed cards in a RecyclerView, or one placeholder row
 * when the list is null or empty. The caller's list is held as given and replaced wholesale by
 * changeData, and each replacement triggers a full refresh. getItemCount and getItemViewType share
 * one emptiness test, and onBindViewHolder repeats it to decide which holder it has. Each content
 * row stores its item as the view tag, and a single shared listener reads that tag to build a
 * BannerBean for StartActivityUtils.startActivity.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.ExploreItemBean;
import cn.zensaren.zensaren.model.home.BannerBean;
import cn.zensaren.zensaren.ui.fragment.MainTabFeedFragment;
import cn.zensaren.zensaren.utils.StartActivityUtils;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ThreeVideoItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only CONTENT and NO_CONTENT are ever returned by getItemViewType; every other type gets the
     * placeholder holder in onCreateViewHolder.
     */
    private static final int VIEW_TYPE_CONTENT = 1002;
    private static final int VIEW_TYPE_HEADER = 1001;
    private static final int VIEW_TYPE_NO_CONTENT = 1003;
    private final int mMaxIntCount = 10000;

    private final Context mContext;
    private Resources mRes;
    private Toast toast;
    /**
     * Kept by reference rather than copied, so later changes the caller makes to it appear after
     * the next notifyDataSetChanged; null is allowed.
     */
    private List<ExploreItemBean.ExploreDataBean> list;

    public ThreeVideoItemAdapter(Context context,List<ExploreItemBean.ExploreDataBean> list) {
        this.mContext = context;
        mRes = mContext.getResources();
        this.list = list;
        if (context != null)
            toast = Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT);
        notifyDataSetChanged();
    }

    /**
     * Any list replaces the current one, null and empty included: going from 5 items to an empty
     * list leaves one placeholder row.
     */
    public void changeData(List<ExploreItemBean.ExploreDataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_CONTENT:
                holder = new ContentViewHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.item_three_video_item, viewGroup,
                                false));
                break;
            default:
                holder = new NoContentViewHolder(LayoutInflater.from(
                        mContext).inflate(R.layout.item_no_content, viewGroup, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type comes from the same test as getItemViewType, so the cast below matches the
        // holder made for this position.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_CONTENT:
                ContentViewHolder viewHolder = (ContentViewHolder) holder;
                ExploreItemBean.ExploreDataBean listBean = list.get(position);
                // A null entry binds nothing, so a recycled holder keeps the content and tag of
                // the item it showed before.
                if (listBean != null) {
                    if (!TextUtils.isEmpty(listBean.getFeature_image())) {
                        Picasso.with(mContext)
                                .load(listBean.getFeature_image())
                                .fit()
                                .into(viewHolder.mImgCover);
                    } else {
                        // Cancelling first keeps a still-running load for this holder's earlier
                        // item from overwriting the default image.
                        Picasso.with(mContext).cancelRequest(viewHolder.mImgCover);
                        viewHolder.mImgCover
                                .setImageResource(R.drawable.default_image);
                    }

                    // type 205 is a subject; everything else is shown as an album
                    if (listBean.getType_alias() == 205) {
                        viewHolder.mTxtType.setText(mRes.getString(R.string.main_feed_subject));
                        viewHolder.mTxtType.setBackgroundDrawable(ContextCompat.getDrawable(mContext,
                                R.drawable.blue_corner_bg));
                    } else {
                        // Any type other than 205 shows the album badge with the item's total put
                        // into main_feed_album as text, for example "3".
                        viewHolder.mTxtType.setText(mRes.getString(R.string.main_feed_album, String.valueOf(listBean.getTotal())));
                        viewHolder.mTxtType.setBackgroundDrawable(ContextCompat.getDrawable(mContext,
                                R.drawable.green_corner_bg));
                    }

                    viewHolder.mTxtTitle.setText(listBean.getTitle());
                    viewHolder.mTxtSubTitle.setText(listBean.getSubtitle());
                    // The tag carries the item to the shared click listener, which has no other
                    // way to tell rows apart.
                    viewHolder.itemView.setTag(listBean);
                    viewHolder.itemView.setOnClickListener(mItemClickListener);
                }
                break;
            case VIEW_TYPE_NO_CONTENT:
                NoContentViewHolder noContentViewHolder = (NoContentViewHolder) holder;
                ViewGroup.LayoutParams params = noContentViewHolder.itemView.getLayoutParams();

                // Only a staggered grid's params can span columns; with it the placeholder fills
                // the full width, and other layouts are left as they are.
                if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
                }

                // The static MainTabFeedFragment.isFilter flag selects the no-content icon and
                // text when set, and the no-network icon and text otherwise.
                if (MainTabFeedFragment.isFilter) {
                    noContentViewHolder.ivIcon.setImageResource(R.drawable.ic_no_content);
                    noContentViewHolder.tvBody.setText("没有符合条件的内容");
                } else {
                    noContentViewHolder.ivIcon.setImageResource(R.drawable.ic_no_net);
                    noContentViewHolder.tvBody.setText("那个……你掉线了……");
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row stands in for missing data: null or empty gives 1, a list of 4 gives 4.
        return list == null || list.size() <= 0 ? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (list == null || list.size() <= 0) {
            return VIEW_TYPE_NO_CONTENT;
        }
        return VIEW_TYPE_CONTENT;
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImgCover;
        private TextView mTxtType;
        private TextView mTxtTitle;
        private TextView mTxtSubTitle;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mImgCover = (ImageView) itemView
                    .findViewById(R.id.img_cover);
            mTxtType = (TextView) itemView
                    .findViewById(R.id.txt_type);
            mTxtTitle = (TextView) itemView
                    .findViewById(R.id.txt_title);
            mTxtSubTitle = (TextView) itemView
                    .findViewById(R.id.txt_sub_title);
        }
    }

    /**
     * The annotated fields are assigned directly by the ViewInjector when ButterKnife.inject runs,
     * so they must stay non-private.
     */
    public class NoContentViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iv_item_no_content_icon)
        ImageView ivIcon;
        @InjectView(R.id.tv_item_no_content_body)
        TextView tvBody;

        public NoContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Returns early for a view with no tag or a tag of another type, such as a content row
            // never bound to a non-null entry.
            if (v.getTag() == null || !(v.getTag() instanceof ExploreItemBean.ExploreDataBean)) {
                return;
            }

            ExploreItemBean.ExploreDataBean bean = (ExploreItemBean.ExploreDataBean) v.getTag();
            // Copies the item's title, ids and type into a BannerBean and marks it as coming from
            // the main-tab feed before handing it to StartActivityUtils.startActivity.
            BannerBean bannerBean = new BannerBean();
            bannerBean.setTitle(bean.getTitle());
            bannerBean.setAlbum_id(bean.getAlbum_id());
            bannerBean.setStid(bean.getTid());
            bannerBean.setTid(bean.getTid());
            bannerBean.setType_alias(bean.getType_alias());
            bannerBean.mFrom = Constants.MAIN_TAB_FEED;

            StartActivityUtils.startActivity(mContext, bannerBean);
        }
    };
}
