/*
 * Feeds a RecyclerView with an optional banner row followed by one card per ListBean, or a single
 * placeholder row when there is neither. getItemCount and getItemViewType derive the row layout
 * from mList and mBannerBean. onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder shifts positions by one when a banner exists before filling cards through
 * showData and addListeners. setData and setBanner replace state and refresh the whole list. Card
 * clicks open a detail activity, while banner clicks go through StartActivityUtils.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.home.BannerBean;
import cn.zensaren.zensaren.model.home.ListBean;
import cn.zensaren.zensaren.ui.CourseDetailActivity;
import cn.zensaren.zensaren.ui.StoryDetailsActivity;
import cn.zensaren.zensaren.utils.StartActivityUtils;
import cn.zensaren.zensaren.utils.Utils;
import cn.zensaren.zensaren.view.RoundTopImageView;
import cn.zensaren.zensaren.view.viewHolder.NoContentViewHolder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * discovery video adapter
 */
public class DiscoveryVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder,
     * onBindViewHolder and onViewAttachedToWindow.
     */
    private final int NO_CONTENT = 0;
    private final int CONTENT = 1;
    private final int BANNER = 2;

    private Context mContext;
    private Resources mRes;
    /**
     * The adapter keeps its own list, because setData copies the caller's elements in, so later
     * changes to the caller's list do not show up here.
     */
    private List<ListBean> mList = new ArrayList<>();

    /**
     * When non-null, this bean occupies position 0 and pushes every card down by one.
     */
    private BannerBean mBannerBean;

    /**
     * Sent unchanged as the "detail_from" extra on each card click.
     */
    private int mFrom;

    public DiscoveryVideoAdapter(Context context, int from) {
        mContext = context;
        mRes = mContext.getResources();
        mFrom = from;
    }

    /**
     * A null or empty list is ignored and the previous items stay, but the view is still
     * refreshed. For example, setData(empty) after five items still shows those five.
     */
    public void setData(List<ListBean> list) {
        if (list != null && list.size() > 0) {
            mList.clear();
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Passing null removes the banner row, and the cards move back up to position 0.
     */
    public void setBanner(BannerBean bannerBean) {
        mBannerBean = bannerBean;
        notifyDataSetChanged();
    }

    /**
     * Makes banner and placeholder rows span every column under a StaggeredGridLayoutManager. The
     * instanceof check leaves layout params from other layout managers untouched.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        int viewType = getItemViewType(position);
        if (viewType == BANNER || viewType == NO_CONTENT) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams swLayoutParams = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                swLayoutParams.setFullSpan(true);
            }
        }
    }

    /**
     * Any type other than BANNER or CONTENT falls through to the no-content layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == BANNER ? new BannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.discovery_video_banner, parent, false)) :
                    (viewType == CONTENT ? new ContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_list, parent, false)) :
                        new NoContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_no_content, parent, false)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == BANNER) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            // Guards the bind in case the banner was cleared. The image loads only when a URL is
            // present, but the tag and click listener are always set.
            if(mBannerBean!=null) {
                if (!TextUtils.isEmpty(mBannerBean.getImage())) {
                    Picasso.with(mContext).load(mBannerBean.getImage()).tag(mContext).into(bannerViewHolder.mImgBanner);
                }
                // The bean travels on the view's tag so that the one shared mBannerClickListener
                // can read it back.
                bannerViewHolder.mImgBanner.setTag(mBannerBean);
                bannerViewHolder.mImgBanner.setOnClickListener(mBannerClickListener);
            }
        } else if (getItemViewType(position) == CONTENT){
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            // the banner occupies position 0 when present
            int myPosition = (mBannerBean !=null)?position-1:position;
            // This guard leaves the holder unbound when the shifted position falls outside mList.
            // Without a banner, positions map directly onto mList.
            if (myPosition >= 0 && myPosition < mList.size()) {
                final ListBean listBean = mList.get(myPosition);
                if(listBean != null) {
                    showData(contentViewHolder, listBean);
                    addListeners(contentViewHolder, listBean);
                }
            }
        } else {
            // The placeholder row gets a fixed icon and the common "no content" text.
            NoContentViewHolder noContentViewHolder = (NoContentViewHolder) holder;
            noContentViewHolder.ivIcon.setImageResource(
                    R.drawable.ic_no_content);
            noContentViewHolder.tvBody.setText(
                    mRes.getString(R.string.common_no_content));
        }
    }

    @Override
    public int getItemCount() {
        // A row is added on top of the list only while a banner is set, and an empty list yields a
        // single row (banner or no-content).
        return mList.size() > 0 ? mList.size() + (mBannerBean != null ? 1 : 0) : 1;
    }

    /**
     * Example with a banner and three items: getItemCount gives 4, position 0 is BANNER, and
     * positions 1 to 3 are CONTENT, mapping to mList 0 to 2.
     */
    @Override
    public int getItemViewType(int position) {
        return mBannerBean==null && mList.size() <= 0 ? NO_CONTENT :
                ( position == 0 && mBannerBean != null ? BANNER : CONTENT );
    }

    /**
     * Runs on every bind and replaces the previous listener. It captures the bound item, so a
     * recycled holder always opens its current item.
     */
    private void addListeners(ContentViewHolder contentViewHolder, final ListBean listBean) {
        contentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // 301 marks a story item
                if (listBean.getType_alias() == Constants.STORY_DETAIL) {
                    intent.setClass(mContext, StoryDetailsActivity.class);
                    // Story and course screens read different extra keys: "nid" for stories and
                    // "course_nid" for courses.
                    intent.putExtra("nid", listBean.getNid());
                }else {
                    intent.setClass(mContext, CourseDetailActivity.class);
                    intent.putExtra("course_nid", listBean.getNid());
                }
                intent.putExtra("detail_from", mFrom);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Width is half the screen after subtracting 20 dp. For example, at 1080 px and density 3 this
     * gives (1080-60)/2 = 510.
     */
    private void showData(ContentViewHolder contentViewHolder, ListBean listBean) {
        int itemWidth = (int)((PBApplication.sScreenWidth - 20 * PBApplication.sDensity) / 2);
        int itemHeight = 0;
        // Height keeps the image's aspect ratio. A 400-wide, 300-high image gives 510*300/400 =
        // 382 using integer division. A missing or zero dimension leaves the height at 0.
        if(listBean.getFeature_image_height() > 0 && listBean.getFeature_image_width() > 0){
            itemHeight = itemWidth * listBean.getFeature_image_height() / listBean.getFeature_image_width();
        }
        contentViewHolder.ivImage.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                itemHeight));
        if (!TextUtils.isEmpty(listBean.getFeature_image())){
            Picasso.with(mContext).load(listBean.getFeature_image())
                    .placeholder(R.drawable.default_image).into(contentViewHolder.ivImage);
        } else {
            // Cancels any load still pending from an earlier bind of this recycled view, so it
            // cannot overwrite the default image.
            Picasso.with(mContext).cancelRequest(contentViewHolder.ivImage);
            contentViewHolder.ivImage.setImageResource(R.drawable.default_image);
        }

        // The play icon appears only on story items.
        if (listBean.getType_alias() == Constants.STORY_DETAIL) {
            contentViewHolder.ivPlay.setVisibility(View.VISIBLE);
        } else {
            contentViewHolder.ivPlay.setVisibility(View.GONE);
        }
        contentViewHolder.tvTitle.setText(listBean.getTitle());
        // The first academic subject, when there is one, takes priority over the subtitle.
        if(listBean.getAcademic_subjects()!=null&&listBean.getAcademic_subjects().size()>0){
            contentViewHolder.tvSubtitle.setText(listBean.getAcademic_subjects().get(0));
        }else {
            contentViewHolder.tvSubtitle.setText(listBean.getSubtitle());
        }
        contentViewHolder.tvPlayCount.setText(Utils.getCount(mContext, listBean.getVideo_play_count()));
        contentViewHolder.tvCollectionCount.setText(Utils.getCount(mContext, listBean.getCollection_count()));
    }

    /**
     * Butter Knife assigns these fields through the injector in this package, so they must not be
     * private.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder{
        @InjectView(R.id.iv_item_home_list_image) RoundTopImageView ivImage;
        @InjectView(R.id.iv_item_home_list_play) ImageView ivPlay;
        @InjectView(R.id.tv_item_home_list_title) TextView tvTitle;
        @InjectView(R.id.tv_item_home_list_subtitle) TextView tvSubtitle;
        @InjectView(R.id.tv_item_home_list_play_count) TextView tvPlayCount;
        @InjectView(R.id.tv_item_home_list_collection_count) TextView tvCollectionCount;

        public ContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Finds its single view with findViewById rather than through injection.
     */
    private class BannerViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImgBanner;

        public BannerViewHolder(View itemView) {
            super(itemView);
            mImgBanner = (ImageView) itemView.findViewById(R.id.img_banner);
        }
    }

    /**
     * All banner rows share this listener. It writes DISCOVERY_MORE into the tagged bean, which is
     * the same object as mBannerBean, before passing it to StartActivityUtils.
     */
    View.OnClickListener mBannerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof BannerBean) {
                BannerBean bannerBean = (BannerBean) v.getTag();
                bannerBean.mFrom = Constants.DISCOVERY_MORE;
                StartActivityUtils.startActivity(mContext, bannerBean);
            }
        }
    };
}
