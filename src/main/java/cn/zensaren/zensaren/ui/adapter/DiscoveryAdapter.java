/*
 * Builds the discovery tab as a vertical list of sections, where each DiscoverItemBean becomes one
 * row chosen by its type field: video, channel, hot channel, category, works or recommendation.
 * Every row except the recommendation block and the bottom row holds a nested RecyclerView. Its
 * layout manager and inner adapter are created the first time a holder is bound and refreshed with
 * new data on later binds. Carousel channel rows keep their scroll position in mMaps:
 * onViewRecycled saves it under the row's adapter position, and the next bind passes it back to
 * the layout manager. A non-empty list always gets one extra bottom row, and an empty list shows a
 * single no-content row. Taps are handled by three shared listeners that read everything they need
 * from view tags set during binding.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.model.discovery.DiscoverItemBean;
import cn.zensaren.zensaren.model.discovery.DiscoverItemBean.ItemInfo;
import cn.zensaren.zensaren.model.home.BannerBean;
import cn.zensaren.zensaren.ui.AlbumDetailActivity;
import cn.zensaren.zensaren.ui.BabyWorksDetailActivity;
import cn.zensaren.zensaren.ui.CategoryListActivity;
import cn.zensaren.zensaren.ui.ChannelListActivity;
import cn.zensaren.zensaren.ui.DiscoveryBabyWorksListActivity;
import cn.zensaren.zensaren.ui.DiscoveryVideoListActivity;
import cn.zensaren.zensaren.utils.StartActivityUtils;
import cn.zensaren.zensaren.view.DividerGridItemDecoration;
import cn.zensaren.zensaren.view.MyIndicator;
import cn.zensaren.zensaren.view.layoutManager.CenterScrollListener;
import cn.zensaren.zensaren.view.layoutManager.ScrollZoomLayoutManager;
import cn.zensaren.zensaren.view.viewHolder.NoContentViewHolder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 主页发现item
 */
public class DiscoveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Sizes the values array built on each item click; slot 0 receives the section title and slot
     * 1 the tapped item's own name, matching the order of these two keys.
     */
    private final String[] mNames = new String[]{"title", "name"};
    /**
     * Returned by getItemViewType only when mList is empty. It matches no branch in
     * onCreateViewHolder, so it falls through to the no-content holder.
     */
    private final int NO_CONTENT = -1;
    /**
     * These section constants are compared directly with DiscoverItemBean.type, so they must stay
     * equal to the type codes carried by the data. Three are public so other classes can use the
     * same codes.
     */
    public static final int VIEW_VIDEO = 1;
    private final int VIEW_HOT_CHANNEL = 2;
    public static final int VIEW_CHANNEL = 3;
    private final int VIEW_CATEGORY = 4;
    private final int VIEW_WORKS = 5;
    public static final int VIEW_RECOMMEND = 6;
    /**
     * Reserved for the single row appended after the last bean. It is kept at 100 so it cannot
     * collide with the small section codes above.
     */
    private final int VIEW_BOTTOM = 100;
    private Context mContext;
    private Resources mRes;
    /**
     * Caps both the number of hot channel entries shown and the multiplier used for that row's
     * height. With five entries in the data, three are shown and the list is three item heights
     * tall.
     */
    private final int HOT_CHANNEL_MAX_ITEM = 3;
    /**
     * Passed to ScrollZoomLayoutManager as the section kind: index 0 is VIEW_VIDEO for video rows
     * and index 2 is VIEW_CHANNEL for channel rows. Reordering this array changes what those rows
     * pass.
     */
    private final int[] mTypes = new int[]{VIEW_VIDEO, VIEW_HOT_CHANNEL, VIEW_CHANNEL, VIEW_CATEGORY, VIEW_WORKS};
    /**
     * The adapter's own copy of the sections. Callers' lists are copied into it rather than kept,
     * so later changes to the caller's list do not reach the adapter until setData runs.
     */
    private List<DiscoverItemBean> mList = new ArrayList<>();
    /**
     * Maps an outer row position to the position its channel carousel's layout manager reported
     * when the row was recycled. onBindViewHolder reads it back so a channel row reopens where the
     * user left it.
     */
    private Map<Integer, Integer> mMaps = new HashMap<>();


    /**
     * A null list leaves mList empty, so the adapter starts with the single no-content row.
     */
    public DiscoveryAdapter(Context context, List<DiscoverItemBean> list) {
        super();
        this.mContext = context;
        this.mRes = context.getResources();
        if (null != list) {
            mList.addAll(list);
        }
    }

    /**
     * A null or empty list keeps the current sections instead of clearing them, so a failed or
     * empty reload does not wipe what is already shown.
     */
    public void setData(List<DiscoverItemBean> list) {
        if (list != null && list.size() > 0) {
            mList.clear();
            mList.addAll(list);
        }
        // Runs in every case, so even an ignored empty update rebinds all rows.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All five nested-list sections inflate the same row layout; each holder class then
        // configures its inner RecyclerView differently. The bottom and recommendation rows use
        // their own layouts. NO_CONTENT, and any bean type not listed here, falls through to the
        // no-content holder, which matches the final else branch in onBindViewHolder.
        return viewType == VIEW_VIDEO ? new VideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.main_tab_discovery_total_item, parent, false))
                : viewType == VIEW_CHANNEL ? new ChannelViewHolder(LayoutInflater.from(mContext).inflate(R.layout.main_tab_discovery_total_item, parent, false))
                : viewType == VIEW_HOT_CHANNEL ? new HotChannelViewHolder(LayoutInflater.from(mContext).inflate(R.layout.main_tab_discovery_total_item, parent, false))
                : viewType == VIEW_WORKS ? new WorksViewHolder(LayoutInflater.from(mContext).inflate(R.layout.main_tab_discovery_total_item, parent, false))
                : viewType == VIEW_CATEGORY ? new CategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.main_tab_discovery_total_item, parent, false))
                : viewType == VIEW_BOTTOM ? new BottomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.main_tab_discovery_bottom_item, parent, false))
                : viewType == VIEW_RECOMMEND ? new RecommendationItemHolder(LayoutInflater.from(mContext).inflate(R.layout.main_tab_discovery_recommendation_item, parent, false))
                : new NoContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_no_content, parent, false));
    }

    /**
     * Dispatches on the same view type that created the holder, so each cast below matches the
     * holder built for that type. Every section branch sets view state on both sides of its
     * conditions, because holders are reused across positions and would otherwise keep values from
     * an earlier row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == VIEW_VIDEO) {
            final DiscoverItemBean bean = mList.get(position);
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            // The top divider is hidden only on the first row. It must be set back to visible in
            // the else branch, because a holder that once sat at position 0 can later be reused
            // further down.
            if (position == 0) {
                viewHolder.mLayoutDivider.setVisibility(View.GONE);
            } else {
                viewHolder.mLayoutDivider.setVisibility(View.VISIBLE);
            }
            // The layout manager is built once per holder, on its first bind with the section
            // data. Later binds only hand it the new bean's data, so the manager is not rebuilt
            // each time the holder is recycled.
            ScrollZoomLayoutManager manager = (ScrollZoomLayoutManager) viewHolder.mScrollView.getLayoutManager();
            if (manager == null) {
                // The boolean true and the index 0 entry (VIEW_VIDEO) mark this manager as a video
                // carousel. The indicator, title and intro views are passed in so the manager can
                // update them itself as the carousel moves.
                ScrollZoomLayoutManager s = new ScrollZoomLayoutManager(mContext, viewHolder.mIndicator, viewHolder.mTxtTitle, viewHolder.mTxtIntro, true, bean.data, mRes.getDimensionPixelSize(R.dimen.discovery_indicator_width), mTypes[0]);
                viewHolder.mScrollView.setLayoutManager(s);
            } else {
                manager.setData(bean.data);
            }
            // The inner adapter follows the same create-once, refresh-later pattern as the layout
            // manager. refreshData swaps the bean and notifies, so the same inner RecyclerView can
            // show a different section after reuse.
            VideoAdapter videoAdapter = (VideoAdapter) viewHolder.mScrollView.getAdapter();
            if (videoAdapter == null) {
                videoAdapter = new VideoAdapter(bean);
                viewHolder.mScrollView.setAdapter(videoAdapter);
            } else {
                videoAdapter.refreshData(bean);
            }
            viewHolder.mTxtMore.setText(bean.title);
            // The bean is stored as the tag only when the section reports has_more == 1.
            // mMoreListener depends on this: it reads bean.more_info without checking for null,
            // and it is only attached when more_info has already been checked.
            if (bean.more_info != null && bean.more_info.has_more == 1) {
                viewHolder.mTxtMore.setTag(bean);
                viewHolder.mTxtMore.setOnClickListener(mMoreListener);
            } else {
                // Clearing both the tag and the listener stops a reused holder from keeping a
                // "more" link that belonged to its previous section.
                viewHolder.mTxtMore.setTag(null);
                viewHolder.mTxtMore.setOnClickListener(null);
            }
        } else if (getItemViewType(position) == VIEW_CHANNEL) {
            final DiscoverItemBean bean = mList.get(position);
            ChannelViewHolder viewHolder = (ChannelViewHolder) holder;
            // Records the outer position on the row view so onViewRecycled knows which mMaps key
            // to save this carousel's position under.
            viewHolder.itemView.setTag(position);
            int mPosition = 0;
            // mMaps.get returns null for a row that has never been recycled; unboxing that null
            // throws, and the empty catch leaves mPosition at 0, so a new row starts at the first
            // channel.
            try {
                mPosition = mMaps.get(position);
            } catch (Exception e) {
            }
            if (position == 0) {
                viewHolder.mLayoutDivider.setVisibility(View.GONE);
            } else {
                viewHolder.mLayoutDivider.setVisibility(View.VISIBLE);
            }
            ScrollZoomLayoutManager layoutManager = (ScrollZoomLayoutManager) viewHolder.mScrollView.getLayoutManager();
            if (layoutManager == null) {
                // Unlike the video manager, this one is built with false, an extra spacing
                // dimension, the channel kind (mTypes[2]), this row's position and the current
                // item count.
                ScrollZoomLayoutManager s = new ScrollZoomLayoutManager(mContext, viewHolder.mIndicator, viewHolder.mTxtTitle, viewHolder.mTxtIntro, false, bean.data, mRes.getDimensionPixelSize(R.dimen.discovery_indicator_width), mRes.getDimensionPixelSize(R.dimen.x3), mTypes[2], position, getItemCount());
                viewHolder.mScrollView.setLayoutManager(s);
            } else {
                // Hands the saved carousel position back together with the row position. On the
                // first bind of a reused holder for a row not yet in mMaps, this is 0.
                layoutManager.setData(bean.data, mPosition, position);
            }
            ChannelAdapter adapter = (ChannelAdapter) viewHolder.mScrollView.getAdapter();
            if (adapter == null) {
                adapter = new ChannelAdapter(bean);
                viewHolder.mScrollView.setAdapter(adapter);
            } else {
                adapter.refreshData(bean);
            }
            viewHolder.mTxtMore.setText(bean.title);
            if (bean.more_info != null && bean.more_info.has_more == 1) {
                viewHolder.mTxtMore.setTag(bean);
                viewHolder.mTxtMore.setOnClickListener(mMoreListener);
            } else {
                viewHolder.mTxtMore.setTag(null);
                viewHolder.mTxtMore.setOnClickListener(null);
            }
        } else if (getItemViewType(position) == VIEW_HOT_CHANNEL) {
            final DiscoverItemBean bean = mList.get(position);
            HotChannelViewHolder viewHolder = (HotChannelViewHolder) holder;
            if (position == 0) {
                viewHolder.mLayoutDivider.setVisibility(View.GONE);
            } else {
                viewHolder.mLayoutDivider.setVisibility(View.VISIBLE);
            }
            // The row height is sized in whole entries, capped at three. For example, 2 entries
            // give a height of 2 × discovery_item_hot_channel_height, and 0 entries collapse the
            // list to height 0.
            viewHolder.setHeight(bean.data.size() >= HOT_CHANNEL_MAX_ITEM ? HOT_CHANNEL_MAX_ITEM : bean.data.size());
            HotChannelAdapter adapter = (HotChannelAdapter) viewHolder.mScrollView.getAdapter();
            if (adapter == null) {
                adapter = new HotChannelAdapter(bean);
                viewHolder.mScrollView.setAdapter(adapter);
            } else {
                adapter.refreshData(bean);
            }
            // Hot channel rows only set the heading text here. No tag or listener is attached to
            // mTxtMore for this type.
            viewHolder.mTxtMore.setText(bean.title);
        } else if (getItemViewType(position) == VIEW_WORKS) {
            final DiscoverItemBean bean = mList.get(position);
            WorksViewHolder viewHolder = (WorksViewHolder) holder;
            if (position == 0) {
                viewHolder.mLayoutDivider.setVisibility(View.GONE);
            } else {
                viewHolder.mLayoutDivider.setVisibility(View.VISIBLE);
            }
            // Works rows have no custom layout manager to refresh; the horizontal
            // LinearLayoutManager set in the holder constructor stays in place, and only the
            // adapter is swapped or refreshed.
            WorksAdapter adapter = (WorksAdapter) viewHolder.mScrollView.getAdapter();
            if (adapter == null) {
                adapter = new WorksAdapter(bean);
                viewHolder.mScrollView.setAdapter(adapter);
            } else {
                adapter.refreshData(bean);
            }
            viewHolder.mTxtMore.setText(bean.title);
            if (bean.more_info != null && bean.more_info.has_more == 1) {
                viewHolder.mTxtMore.setTag(bean);
                viewHolder.mTxtMore.setOnClickListener(mMoreListener);
            } else {
                viewHolder.mTxtMore.setTag(null);
                viewHolder.mTxtMore.setOnClickListener(null);
            }
        } else if (getItemViewType(position) == VIEW_CATEGORY) {
            final DiscoverItemBean bean = mList.get(position);
            CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            if (position == 0) {
                viewHolder.mLayoutDivider.setVisibility(View.GONE);
            } else {
                viewHolder.mLayoutDivider.setVisibility(View.VISIBLE);
            }
            // Category rows follow the same adapter create-or-refresh pattern as works rows, on a
            // horizontal LinearLayoutManager set once in the holder.
            CategoryAdapter adapter = (CategoryAdapter) viewHolder.mScrollView.getAdapter();
            if (adapter == null) {
                adapter = new CategoryAdapter(bean);
                viewHolder.mScrollView.setAdapter(adapter);
            } else {
                adapter.refreshData(bean);
            }
            viewHolder.mTxtMore.setText(bean.title);
            if (bean.more_info != null && bean.more_info.has_more == 1) {
                viewHolder.mTxtMore.setTag(bean);
                viewHolder.mTxtMore.setOnClickListener(mMoreListener);
            } else {
                viewHolder.mTxtMore.setTag(null);
                viewHolder.mTxtMore.setOnClickListener(null);
            }
        } else if (getItemViewType(position) == VIEW_BOTTOM) {
            // the bottom item has nothing to bind
        } else if (getItemViewType(position) == VIEW_RECOMMEND) {
            final DiscoverItemBean bean = mList.get(position);
            RecommendationItemHolder viewHolder = (RecommendationItemHolder) holder;
            // Every slot is reset before binding, because a recycled recommendation holder could
            // still hold an earlier row's banners. With a null tag, mRecommendItemListener's
            // instanceof check fails, so a leftover click listener does nothing on an empty slot.
            viewHolder.mImgFirst.setTag(null);
            viewHolder.mImgSecond.setTag(null);
            viewHolder.mImgThird.setTag(null);
            viewHolder.mImgFourth.setTag(null);
            viewHolder.mImgFifth.setTag(null);
            viewHolder.mTxtSecond.setText("");
            viewHolder.mTxtThird.setText("");
            viewHolder.mTxtFourth.setText("");
            viewHolder.mTxtFifth.setText("");
            // The first image is not reset or loaded here. Only slots two to five show a
            // placeholder, a title and an image downloaded by Picasso.
            viewHolder.mImgSecond.setImageResource(R.drawable.default_image);
            viewHolder.mImgThird.setImageResource(R.drawable.default_image);
            viewHolder.mImgFourth.setImageResource(R.drawable.default_image);
            viewHolder.mImgFifth.setImageResource(R.drawable.default_image);
            // Banners are placed by their index in the list: index 0 to 4 map to the five slots,
            // and entries from index 5 on are ignored. A null entry leaves its slot in the reset
            // state, so with banners [a, null, c] the second slot stays blank while the first and
            // third are filled.
            if(bean.bannerBeen != null && bean.bannerBeen.size() >0){
                for(int i = 0;i<bean.bannerBeen.size(); i++){
                    BannerBean bannerBean = bean.bannerBeen.get(i);
                    if(bannerBean != null){
                        // The first slot only becomes clickable; its picture and text are left as
                        // the layout provides them.
                        if(i == 0){
                            viewHolder.mImgFirst.setTag(bannerBean);
                            viewHolder.mImgFirst.setOnClickListener(mRecommendItemListener);
                        }
                        // Slots two to five repeat the same steps: tag the banner for the click
                        // listener, set the title, then load the image with a placeholder. RGB_565
                        // halves the bitmap memory compared with ARGB_8888 but drops transparency.
                        // Tagging the request with mContext lets Picasso manage all of this
                        // context's loads as one group.
                        if(i == 1){
                            viewHolder.mImgSecond.setTag(bannerBean);
                            viewHolder.mImgSecond.setOnClickListener(mRecommendItemListener);
                            viewHolder.mTxtSecond.setText(bannerBean.getTitle());
                            Picasso.with(mContext).load(bannerBean.getImage())
                                    .placeholder(mRes.getDrawable(R.drawable.default_image))
                                    .config(Bitmap.Config.RGB_565)
                                    .tag(mContext)
                                    .into(viewHolder.mImgSecond);
                        }
                        if(i == 2){
                            viewHolder.mImgThird.setTag(bannerBean);
                            viewHolder.mImgThird.setOnClickListener(mRecommendItemListener);
                            viewHolder.mTxtThird.setText(bannerBean.getTitle());
                            Picasso.with(mContext).load(bannerBean.getImage())
                                    .placeholder(mRes.getDrawable(R.drawable.default_image))
                                    .config(Bitmap.Config.RGB_565)
                                    .tag(mContext)
                                    .into(viewHolder.mImgThird);
                        }
                        if(i == 3){
                            viewHolder.mImgFourth.setTag(bannerBean);
                            viewHolder.mImgFourth.setOnClickListener(mRecommendItemListener);
                            viewHolder.mTxtFourth.setText(bannerBean.getTitle());
                            Picasso.with(mContext).load(bannerBean.getImage())
                                    .placeholder(mRes.getDrawable(R.drawable.default_image))
                                    .config(Bitmap.Config.RGB_565)
                                    .tag(mContext)
                                    .into(viewHolder.mImgFourth);
                        }
                        // The fifth slot is the last one; no further index is handled.
                        if(i == 4){
                            viewHolder.mImgFifth.setTag(bannerBean);
                            viewHolder.mImgFifth.setOnClickListener(mRecommendItemListener);
                            viewHolder.mTxtFifth.setText(bannerBean.getTitle());
                            Picasso.with(mContext).load(bannerBean.getImage())
                                    .placeholder(mRes.getDrawable(R.drawable.default_image))
                                    .config(Bitmap.Config.RGB_565)
                                    .tag(mContext)
                                    .into(viewHolder.mImgFifth);
                        }

                    }
                }
            }
        } else {
            // Reached for NO_CONTENT and for any bean type that has no branch above; both are
            // created as NoContentViewHolder, so this cast holds.
            NoContentViewHolder viewHolder = (NoContentViewHolder) holder;
            viewHolder.ivIcon.setImageResource(R.drawable.ic_no_content);
            viewHolder.tvBody.setText(mRes.getString(R.string.common_refresh));
        }
    }

    @Override
    public int getItemCount() {
        // A list of four sections yields five rows, four sections plus the bottom row. An empty
        // list yields one row, the no-content placeholder, never zero.
        return mList.size() > 0 ? mList.size() + 1 : 1;
    }


    @Override
    public int getItemViewType(int position) {
        // With four sections, positions 0 to 3 return each bean's own type and position 4 returns
        // VIEW_BOTTOM. With no sections, every position returns NO_CONTENT.
        return mList.size() > 0 ? (position >= 0 && position < mList.size() ? mList.get(position).type : VIEW_BOTTOM) : NO_CONTENT;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        try {
            // Every recycled holder passes through this cast. Only ChannelViewHolder succeeds;
            // other holder types throw ClassCastException and are dropped by the empty catch, so
            // only channel rows write to mMaps.
            ChannelViewHolder viewHolder = (ChannelViewHolder) holder;
            ScrollZoomLayoutManager layoutManager = (ScrollZoomLayoutManager) viewHolder.mScrollView.getLayoutManager();
            if (layoutManager != null) {
                // Uses the outer position stored as the item view tag during binding as the key.
                // The value is whatever position the ScrollZoomLayoutManager reports at recycle
                // time.
                int mPosition = (int) viewHolder.itemView.getTag();
                mMaps.put(mPosition, layoutManager.getPosition());
            }
        } catch (Exception e) {
        }
    }


    /**
     * Holds a video section row: the heading views, the indicator the carousel manager drives, and
     * the inner RecyclerView. The layout manager is not set here; onBindViewHolder attaches it on
     * first bind because it needs the section data.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtTitle;
        private TextView mTxtMore;
        private TextView mTxtIntro;
        private RelativeLayout mLayoutDivider;
        private MyIndicator mIndicator;
        private RecyclerView mScrollView;


        private VideoViewHolder(View itemView) {
            super(itemView);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            mTxtMore = (TextView) itemView.findViewById(R.id.txt_more);
            mTxtIntro = (TextView) itemView.findViewById(R.id.txt_intro);
            mLayoutDivider = (RelativeLayout) itemView.findViewById(R.id.layout_divider);
            mIndicator = (MyIndicator) itemView.findViewById(R.id.discover_indicator);
            mScrollView = (RecyclerView) itemView.findViewById(R.id.horizontal_scrollView);
            // The scroll listener is added once, in the constructor. Adding it in onBindViewHolder
            // instead would stack a new listener on every rebind.
            mScrollView.addOnScrollListener(new CenterScrollListener());
            ViewGroup.LayoutParams params = mScrollView.getLayoutParams();
            // Fixes the carousel height from the video dimension and stretches its width to the
            // parent, overriding whatever the shared row layout declares.
            params.height = mRes.getDimensionPixelSize(R.dimen.discovery_item_video_height);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mScrollView.setLayoutParams(params);
        }

    }

    /**
     * Same views as the video row, but sized with the channel height dimension; its layout manager
     * is also attached in onBindViewHolder.
     */
    private class ChannelViewHolder extends RecyclerView.ViewHolder {

        private TextView mTxtTitle;
        private TextView mTxtMore;
        private TextView mTxtIntro;
        private RelativeLayout mLayoutDivider;
        private MyIndicator mIndicator;
        private RecyclerView mScrollView;

        private ChannelViewHolder(View itemView) {
            super(itemView);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            mTxtMore = (TextView) itemView.findViewById(R.id.txt_more);
            mTxtIntro = (TextView) itemView.findViewById(R.id.txt_intro);
            mLayoutDivider = (RelativeLayout) itemView.findViewById(R.id.layout_divider);
            mIndicator = (MyIndicator) itemView.findViewById(R.id.discover_indicator);
            mScrollView = (RecyclerView) itemView.findViewById(R.id.horizontal_scrollView);
            mScrollView.addOnScrollListener(new CenterScrollListener());
            ViewGroup.LayoutParams params = mScrollView.getLayoutParams();
            params.height = mRes.getDimensionPixelSize(R.dimen.discovery_item_channel_height);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mScrollView.setLayoutParams(params);
        }
    }

    /**
     * A vertical list of up to three channels without the carousel extras. The intro, indicator
     * and title are hidden for good, and the height is set per bind through setHeight.
     */
    private class HotChannelViewHolder extends RecyclerView.ViewHolder {

        private TextView mTxtTitle;
        private TextView mTxtMore;
        private TextView mTxtIntro;
        private RelativeLayout mLayoutDivider;
        private MyIndicator mIndicator;
        private RecyclerView mScrollView;

        private HotChannelViewHolder(View itemView) {
            super(itemView);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            mTxtMore = (TextView) itemView.findViewById(R.id.txt_more);
            mTxtIntro = (TextView) itemView.findViewById(R.id.txt_intro);
            mLayoutDivider = (RelativeLayout) itemView.findViewById(R.id.layout_divider);
            mIndicator = (MyIndicator) itemView.findViewById(R.id.discover_indicator);
            mScrollView = (RecyclerView) itemView.findViewById(R.id.horizontal_scrollView);
            mScrollView.setVerticalScrollBarEnabled(false);
            // A LinearLayoutManager built with only a context lays out vertically, so the hot
            // channel entries stack one under another.
            mScrollView.setLayoutManager(new LinearLayoutManager(mContext));
            mScrollView.addItemDecoration(new DividerGridItemDecoration(mContext, R.drawable.discovery_divider));
            // These views are hidden only in the constructor and never shown again, so this holder
            // must not be reused for a type that needs them; the view-type dispatch keeps holders
            // separate by type.
            mTxtIntro.setVisibility(View.GONE);
            mIndicator.setVisibility(View.GONE);
            mTxtTitle.setVisibility(View.GONE);
            // Adds top padding to the "more" text, since the title above it is hidden in this row.
            mTxtMore.setPadding(0, mRes.getDimensionPixelSize(R.dimen.x15), 0, 0);
        }

        /**
         * height is an entry count, not pixels; it is multiplied by the height of one hot channel
         * entry. Width is always reset to match the parent.
         */
        public void setHeight(int height) {
            ViewGroup.LayoutParams params = mScrollView.getLayoutParams();
            params.height = mRes.getDimensionPixelSize(R.dimen.discovery_item_hot_channel_height) * height;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mScrollView.setLayoutParams(params);
        }
    }

    /**
     * A works row shows a plain horizontal strip at a fixed height, without the carousel
     * indicator, title or intro.
     */
    private class WorksViewHolder extends RecyclerView.ViewHolder {

        private TextView mTxtTitle;
        private TextView mTxtMore;
        private TextView mTxtIntro;
        private RelativeLayout mLayoutDivider;
        private MyIndicator mIndicator;
        private RecyclerView mScrollView;

        private WorksViewHolder(View itemView) {
            super(itemView);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            mTxtMore = (TextView) itemView.findViewById(R.id.txt_more);
            mTxtIntro = (TextView) itemView.findViewById(R.id.txt_intro);
            mLayoutDivider = (RelativeLayout) itemView.findViewById(R.id.layout_divider);
            mIndicator = (MyIndicator) itemView.findViewById(R.id.discover_indicator);
            mScrollView = (RecyclerView) itemView.findViewById(R.id.horizontal_scrollView);
            // The horizontal LinearLayoutManager is set once here, which is why the works branch
            // of onBindViewHolder never touches the layout manager.
            mScrollView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            ViewGroup.LayoutParams params = mScrollView.getLayoutParams();
            params.height = mRes.getDimensionPixelSize(R.dimen.discovery_item_works_height);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mScrollView.setLayoutParams(params);
            mTxtIntro.setVisibility(View.GONE);
            mIndicator.setVisibility(View.GONE);
            mTxtTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Same setup as the works row, but with the category height dimension.
     */
    private class CategoryViewHolder extends RecyclerView.ViewHolder {

        private TextView mTxtTitle;
        private TextView mTxtMore;
        private TextView mTxtIntro;
        private RelativeLayout mLayoutDivider;
        private MyIndicator mIndicator;
        private RecyclerView mScrollView;

        private CategoryViewHolder(View itemView) {
            super(itemView);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            mTxtMore = (TextView) itemView.findViewById(R.id.txt_more);
            mTxtIntro = (TextView) itemView.findViewById(R.id.txt_intro);
            mLayoutDivider = (RelativeLayout) itemView.findViewById(R.id.layout_divider);
            mIndicator = (MyIndicator) itemView.findViewById(R.id.discover_indicator);
            mScrollView = (RecyclerView) itemView.findViewById(R.id.horizontal_scrollView);
            mScrollView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            ViewGroup.LayoutParams params = mScrollView.getLayoutParams();
            params.height = mRes.getDimensionPixelSize(R.dimen.discovery_item_category_height);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mScrollView.setLayoutParams(params);
            mTxtIntro.setVisibility(View.GONE);
            mIndicator.setVisibility(View.GONE);
            mTxtTitle.setVisibility(View.GONE);

        }
    }

    /**
     * The trailing row after the last section; it has nothing to bind.
     */
    private class BottomViewHolder extends RecyclerView.ViewHolder {
        private BottomViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Feeds one video section's items into its carousel. mBean is replaced in place by refreshData
     * when the outer holder is reused, so the item count always follows the current section.
     */
    private class VideoAdapter extends RecyclerView.Adapter<VideoItemHolder> {
        private DiscoverItemBean mBean;

        public VideoAdapter(DiscoverItemBean bean) {
            this.mBean = bean;
        }

        @Override
        public VideoItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates without a parent, so the item's root layout parameters from XML are not
            // applied; the parent list's layout manager lays the items out.
            return new VideoItemHolder(LayoutInflater.from(mContext).inflate(R.layout.main_tab_discovery_video_item, null, false));
        }

        @Override
        public void onBindViewHolder(final VideoItemHolder holder, final int position) {
            // An empty or missing image URL skips the load, so the view keeps whatever image it
            // already shows.
            ItemInfo info = mBean.data.get(position);
            if (!TextUtils.isEmpty(info.new_discover_feature_image)) {
                Picasso.with(mContext).load(info.new_discover_feature_image)
                        .placeholder(mRes.getDrawable(R.drawable.default_image))
                        .config(Bitmap.Config.RGB_565)
                        .tag(mContext)
                        .into(holder.mImgCover);
            }
            // mItemListener reads these tags back: tag_first holds the section type that picks the
            // destination, tag_second holds the item, and tag_fourth holds the section title. No
            // tid is stored for video items because their route does not use it.
            holder.mImgCover.setTag(R.id.tag_first, mBean.type);
            holder.mImgCover.setTag(R.id.tag_second, info);
            holder.mImgCover.setTag(R.id.tag_fourth, mBean.title);
            holder.mImgCover.setOnClickListener(mItemListener);
        }

        @Override
        public int getItemCount() {
            return mBean.data.size();
        }

        /**
         * Replaces the whole section and redraws every item; no finer change notification is sent.
         */
        public void refreshData(DiscoverItemBean bean) {
            this.mBean = bean;
            notifyDataSetChanged();
        }
    }

    private class VideoItemHolder extends RecyclerView.ViewHolder {
        private ImageView mImgCover;

        private VideoItemHolder(View itemView) {
            super(itemView);
            mImgCover = (ImageView) itemView.findViewById(R.id.img_cover);
        }
    }

    /**
     * Feeds a channel section into its carousel and marks each cover with everything needed to
     * open an album from a tap.
     */
    private class ChannelAdapter extends RecyclerView.Adapter<ChannelItemHolder> {
        private DiscoverItemBean mBean;

        public ChannelAdapter(DiscoverItemBean bean) {
            this.mBean = bean;
        }

        @Override
        public ChannelItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChannelItemHolder(LayoutInflater.from(mContext).inflate(R.layout.main_tab_discovery_channel_item, null, false));
        }

        @Override
        public void onBindViewHolder(final ChannelItemHolder holder, final int position) {
            ItemInfo info = mBean.data.get(position);
            if (!TextUtils.isEmpty(info.organization_cover_image)) {
                Picasso.with(mContext).load(info.organization_cover_image)
                        .placeholder(mRes.getDrawable(R.drawable.default_image))
                        .config(Bitmap.Config.RGB_565)
                        .tag(mContext)
                        .into(holder.mImgCover);
            }
            holder.mImgCover.setTag(R.id.tag_first, mBean.type);
            holder.mImgCover.setTag(R.id.tag_second, info);
            // The tid is stored only when more_info exists. Without it, mItemListener's channel
            // branch finds no Integer in tag_third and the tap opens nothing.
            if (mBean.more_info != null) {
                holder.mImgCover.setTag(R.id.tag_third, mBean.more_info.tid);
            }
            holder.mImgCover.setTag(R.id.tag_fourth, mBean.title);
            holder.mImgCover.setOnClickListener(mItemListener);
        }

        @Override
        public int getItemCount() {
            return mBean.data.size();
        }

        public void refreshData(DiscoverItemBean bean) {
            this.mBean = bean;
            notifyDataSetChanged();
        }
    }

    private class ChannelItemHolder extends RecyclerView.ViewHolder {
        private ImageView mImgCover;

        private ChannelItemHolder(View itemView) {
            super(itemView);
            mImgCover = (ImageView) itemView.findViewById(R.id.img_cover);
        }
    }

    /**
     * Lists at most HOT_CHANNEL_MAX_ITEM channels vertically, with cover, Chinese and English
     * titles and a description. Unlike the carousel adapters, it tags the whole item view, so
     * tapping anywhere on the entry triggers the click.
     */
    private class HotChannelAdapter extends RecyclerView.Adapter<HotChannelItemHolder> {
        private DiscoverItemBean mBean;

        public HotChannelAdapter(DiscoverItemBean bean) {
            this.mBean = bean;
        }

        @Override
        public HotChannelItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HotChannelItemHolder(LayoutInflater.from(mContext).inflate(R.layout.main_tab_discovery_hot_channel_item, null, false));
        }

        @Override
        public void onBindViewHolder(final HotChannelItemHolder holder, final int position) {
            ItemInfo info = mBean.data.get(position);
            if (!TextUtils.isEmpty(info.organization_cover_image)) {
                Picasso.with(mContext).load(info.organization_cover_image)
                        .placeholder(mRes.getDrawable(R.drawable.default_image))
                        .config(Bitmap.Config.RGB_565)
                        .tag(mContext)
                        .into(holder.mImgCover);
            }
            holder.mTxtTitle.setText(info.album_title_cn);
            holder.mTxtSubTitle.setText(info.album_title_en);
            // Hot channel items carry the VIEW_HOT_CHANNEL type, which mItemListener routes the
            // same way as a channel tap, to the album detail screen.
            holder.itemView.setTag(R.id.tag_first, mBean.type);
            holder.itemView.setTag(R.id.tag_second, info);
            holder.mTxtDesc.setText(info.album_desc);
            if (mBean.more_info != null) {
                holder.itemView.setTag(R.id.tag_third, mBean.more_info.tid);
            }
            holder.itemView.setTag(R.id.tag_fourth, mBean.title);
            holder.itemView.setOnClickListener(mItemListener);
        }

        @Override
        public int getItemCount() {
            // Truncates rather than scrolls: with five entries only the first three are bound,
            // matching the height set by setHeight.
            return mBean.data.size() < HOT_CHANNEL_MAX_ITEM ? mBean.data.size() : HOT_CHANNEL_MAX_ITEM;
        }

        public void refreshData(DiscoverItemBean bean) {
            this.mBean = bean;
            notifyDataSetChanged();
        }
    }

    private class HotChannelItemHolder extends RecyclerView.ViewHolder {
        private ImageView mImgCover;
        private TextView mTxtTitle;
        private TextView mTxtDesc;
        private TextView mTxtSubTitle;

        private HotChannelItemHolder(View itemView) {
            super(itemView);
            mImgCover = (ImageView) itemView.findViewById(R.id.img_cover);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            mTxtDesc = (TextView) itemView.findViewById(R.id.txt_desc);
            mTxtSubTitle = (TextView) itemView.findViewById(R.id.txt_sub_title);
        }
    }

    /**
     * Feeds a works section into its horizontal strip, loading the medium-size image of each work.
     */
    private class WorksAdapter extends RecyclerView.Adapter<WorksItemHolder> {
        private DiscoverItemBean mBean;

        public WorksAdapter(DiscoverItemBean bean) {
            this.mBean = bean;
        }

        @Override
        public WorksItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WorksItemHolder(LayoutInflater.from(mContext).inflate(R.layout.main_tab_discovery_work_item, null, false));
        }

        @Override
        public void onBindViewHolder(final WorksItemHolder holder, final int position) {
            ItemInfo info = mBean.data.get(position);
            // work_image is checked for null before medium is read, since a work may have no image
            // object at all.
            if (info.work_image != null && !TextUtils.isEmpty(info.work_image.medium)) {
                Picasso.with(mContext).load(info.work_image.medium)
                        .placeholder(mRes.getDrawable(R.drawable.default_image))
                        .config(Bitmap.Config.RGB_565)
                        .into(holder.mImgCover);
            }
            // Only the type and the item matter when this tap is handled: the works branch of
            // mItemListener opens the detail screen using info.work_id alone.
            holder.itemView.setTag(R.id.tag_first, mBean.type);
            holder.itemView.setTag(R.id.tag_second, info);
            holder.itemView.setTag(R.id.tag_third, mBean.title);
            holder.itemView.setTag(R.id.tag_fourth, mBean.title);
            holder.itemView.setOnClickListener(mItemListener);
        }

        @Override
        public int getItemCount() {
            return mBean.data.size();
        }

        public void refreshData(DiscoverItemBean bean) {
            this.mBean = bean;
            notifyDataSetChanged();
        }
    }

    private class WorksItemHolder extends RecyclerView.ViewHolder {
        private ImageView mImgCover;

        private WorksItemHolder(View itemView) {
            super(itemView);
            mImgCover = (ImageView) itemView.findViewById(R.id.img_cover);
        }
    }

    /**
     * Feeds a category section into its horizontal strip, showing each category's logo and Chinese
     * name.
     */
    private class CategoryAdapter extends RecyclerView.Adapter<CategoryItemHolder> {
        private DiscoverItemBean mBean;

        public CategoryAdapter(DiscoverItemBean bean) {
            this.mBean = bean;
        }

        @Override
        public CategoryItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryItemHolder(LayoutInflater.from(mContext).inflate(R.layout.main_tab_discovery_category_item, null, false));
        }

        @Override
        public void onBindViewHolder(final CategoryItemHolder holder, final int position) {
            ItemInfo info = mBean.data.get(position);
            if (!TextUtils.isEmpty(info.discover_logo)) {
                Picasso.with(mContext).load(info.discover_logo)
                        .placeholder(mRes.getDrawable(R.drawable.default_image))
                        .config(Bitmap.Config.RGB_565)
                        .tag(mContext)
                        .into(holder.mImgCover);
            }
            // Edge spacers: position 0 shows only the start spacer, and the last position shows
            // only the end spacer. With a single item, the position 0 branch wins, so it gets the
            // start spacer but no end spacer. Middle items hide both.
            if (position == 0) {
                holder.mViewStart.setVisibility(View.VISIBLE);
                holder.mViewEnd.setVisibility(View.GONE);
            } else if (position == mBean.data.size() - 1) {
                holder.mViewStart.setVisibility(View.GONE);
                holder.mViewEnd.setVisibility(View.VISIBLE);
            } else {
                holder.mViewStart.setVisibility(View.GONE);
                holder.mViewEnd.setVisibility(View.GONE);
            }
            holder.mTxtTitle.setText(info.cn_name);
            holder.itemView.setTag(R.id.tag_first, mBean.type);
            holder.itemView.setTag(R.id.tag_second, info);
            holder.itemView.setTag(R.id.tag_fourth, mBean.title);
            holder.itemView.setOnClickListener(mItemListener);
        }

        @Override
        public int getItemCount() {
            return mBean.data.size();
        }

        public void refreshData(DiscoverItemBean bean) {
            this.mBean = bean;
            notifyDataSetChanged();
        }
    }

    private class CategoryItemHolder extends RecyclerView.ViewHolder {
        private ImageView mImgCover;
        private TextView mTxtTitle;
        private View mViewStart;
        private View mViewEnd;

        private CategoryItemHolder(View itemView) {
            super(itemView);
            mImgCover = (ImageView) itemView.findViewById(R.id.img_cover);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            mViewStart = itemView.findViewById(R.id.view_start);
            mViewEnd = itemView.findViewById(R.id.view_end);
        }
    }

    /**
     * Holds five banner images and the titles of the last four, filled by position from
     * bean.bannerBeen in onBindViewHolder.
     */
    private class RecommendationItemHolder extends RecyclerView.ViewHolder {
        private ImageView mImgFirst;
        private ImageView mImgSecond;
        private ImageView mImgThird;
        private ImageView mImgFourth;
        private ImageView mImgFifth;
        private TextView mTxtSecond;
        private TextView mTxtThird;
        private TextView mTxtFourth;
        private TextView mTxtFifth;

        private RecommendationItemHolder(View itemView) {
            super(itemView);
            mImgFirst = (ImageView) itemView.findViewById(R.id.img_first);
            mImgSecond = (ImageView) itemView.findViewById(R.id.img_second);
            mImgThird = (ImageView) itemView.findViewById(R.id.img_third);
            mImgFourth = (ImageView) itemView.findViewById(R.id.img_fourth);
            mImgFifth = (ImageView) itemView.findViewById(R.id.img_fifth);
            mTxtSecond = (TextView) itemView.findViewById(R.id.txt_second);
            mTxtThird = (TextView) itemView.findViewById(R.id.txt_third);
            mTxtFourth = (TextView) itemView.findViewById(R.id.txt_fourth);
            mTxtFifth = (TextView) itemView.findViewById(R.id.txt_fifth);
        }
    }

    /**
     * Shared by every section's "more" text; the tapped view's tag holds the whole section bean,
     * and its type picks which list screen opens.
     */
    View.OnClickListener mMoreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A view with a null tag, as set for sections without more items, does nothing when
            // tapped.
            if (v.getTag() != null && v.getTag() instanceof DiscoverItemBean) {
                DiscoverItemBean bean = (DiscoverItemBean) v.getTag();
                if (bean.type == VIEW_VIDEO) {
                    // Video and works lists are opened by dtid, while channel lists are opened by
                    // tid; both read more_info, which exists whenever this tag was set.
                    DiscoveryVideoListActivity.startActivity(mContext, bean.title, bean.more_info.dtid, Constants.DISCOVERY_MORE);
                } else if (bean.type == VIEW_CHANNEL) {
                    ChannelListActivity.startActivity(mContext, bean.more_info.tid, Constants.DISCOVERY_MORE, bean.title, null);
                } else if (bean.type == VIEW_HOT_CHANNEL) {
                    // Hot channels pass the already-loaded data list instead of an id.
                    ChannelListActivity.startActivity(mContext, bean.data, Constants.DISCOVERY_MORE, bean.title, null);
                } else if (bean.type == VIEW_CATEGORY) {
                    CategoryListActivity.startActivity(mContext, bean.title, Constants.DISCOVERY_MORE);
                } else if (bean.type == VIEW_WORKS) {
                    DiscoveryBabyWorksListActivity.startActivity(mContext, bean.title, bean.more_info.dtid);
                }
            }
        }
    };
    /**
     * Opens whatever screen StartActivityUtils chooses for the banner stored as the tag. Slots
     * whose tag was cleared are ignored.
     */
    View.OnClickListener mRecommendItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof BannerBean) {
                BannerBean bannerBean = (BannerBean) v.getTag();
                StartActivityUtils.startActivity(mContext, bannerBean);
            }
        }
    };
    /**
     * Shared by the items of every nested list. The destination is chosen from the section type in
     * tag_first, and the rest of the tags supply the arguments.
     */
    View.OnClickListener mItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Filled as the tags are read: slot 0 with the section title and slot 1 with the
            // tapped item's name. Any slot the tags cannot fill stays null.
            String[] mValues = new String[mNames.length];
            // Stays -1 when tag_first is missing or not an Integer. -1 matches no branch below, so
            // such a tap opens nothing.
            int type = -1;
            String title = "";
            if (v.getTag(R.id.tag_first) != null && v.getTag(R.id.tag_first) instanceof Integer) {
                type = (int) v.getTag(R.id.tag_first);
            }
            if (v.getTag(R.id.tag_fourth) != null && v.getTag(R.id.tag_fourth) instanceof String) {
                title = (String) v.getTag(R.id.tag_fourth);
                mValues[0] = title;
            }
            // Nothing opens unless the item itself is attached, so a view with only a type or
            // title tag is inert.
            if (v.getTag(R.id.tag_second) != null && v.getTag(R.id.tag_second) instanceof ItemInfo) {
                ItemInfo info = (ItemInfo) v.getTag(R.id.tag_second);
                if (type == VIEW_VIDEO) {
                    mValues[1] = info.title;
                    // A video tap is sent through the same banner router as recommendation taps: a
                    // BannerBean is built from the video's nid and type alias and marked as coming
                    // from the discovery tab.
                    BannerBean bean = new BannerBean();
                    bean.setNid(info.nid);
                    bean.setType_alias(info.type_alias);
                    bean.mFrom = Constants.MAIN_TAB_DISCOVERY;
                    StartActivityUtils.startActivity(mContext, bean);
                } else if (type == VIEW_CHANNEL || type == VIEW_HOT_CHANNEL) {
                    // Channel and hot channel taps need the Integer tid from tag_third;
                    // ChannelAdapter and HotChannelAdapter store it only when more_info exists, so
                    // without it the tap is ignored.
                    if (v.getTag(R.id.tag_third) != null && v.getTag(R.id.tag_third) instanceof Integer) {
                        mValues[1] = info.album_title_cn;
                        int tid = (int) v.getTag(R.id.tag_third);
                        // The album screen receives the category tid, the album id, the section
                        // title as category_name, and both album titles. The extra keys are
                        // spelled exactly as written here, so a receiving screen must read the
                        // same strings.
                        Intent intent = new Intent(mContext, AlbumDetailActivity.class);
                        intent.putExtra("tid", tid);
                        intent.putExtra("aid", info.album_id);
                        intent.putExtra("category_name", title);
                        intent.putExtra("channle_name_cn", info.album_title_cn);
                        intent.putExtra("channle_name_en", info.album_title_en);
                        intent.putExtra("detail_from", Constants.MAIN_TAB_DISCOVERY);
                        mContext.startActivity(intent);
                    }
                } else if (type == VIEW_CATEGORY) {
                    // Records the category name before opening the list below.
                    mValues[1] = info.cn_name;
                    // A category opens the channel list for its own tid, as opened from discovery.
                    ChannelListActivity.startActivity(mContext, info.tid, Constants.MAIN_TAB_DISCOVERY, info.cn_name, null);
                } else if (type == VIEW_WORKS) {
                    // Works taps record the nickname and open the detail screen by work_id,
                    // passing -1 as the second argument.
                    mValues[1] = info.nickname;
                    BabyWorksDetailActivity.startActivity(mContext, info.work_id, -1);
                }
            }
        }
    };
}
