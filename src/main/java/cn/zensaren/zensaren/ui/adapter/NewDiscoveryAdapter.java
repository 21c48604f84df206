/*
 * Turns each DiscoverItemBean in mList into one row whose view type is the bean's own type field,
 * followed by one footer row, or a single no-content row when the list is empty. Most section rows
 * host a nested RecyclerView whose inner adapter is built on a holder's first bind and only
 * refreshed on later binds. Nested item views carry view tags that the shared click listeners read
 * to choose and start a detail or list screen. The banner row pairs a CardAdapter over a large
 * virtual position range with CardScaleHelper, MyHandler and setTopADVTitle, and channel rows keep
 * their scroll position in mMaps across recycling.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.discovery.DiscoverItemBean;
import cn.zensaren.zensaren.model.home.BannerBean;
import cn.zensaren.zensaren.ui.AlbumDetailActivity;
import cn.zensaren.zensaren.ui.BabyWorksDetailActivity;
import cn.zensaren.zensaren.ui.CategoryListActivity;
import cn.zensaren.zensaren.ui.ChannelListActivity;
import cn.zensaren.zensaren.ui.DiscoveryBabyWorksListActivity;
import cn.zensaren.zensaren.ui.DiscoveryVideoListActivity;
import cn.zensaren.zensaren.ui.ThreeVideoActivity;
import cn.zensaren.zensaren.ui.fragment.MainTabFeedFragment;
import cn.zensaren.zensaren.utils.StartActivityUtils;
import cn.zensaren.zensaren.view.MyIndicator;
import cn.zensaren.zensaren.view.layoutManager.CenterScrollListener;
import cn.zensaren.zensaren.view.layoutManager.ScrollZoomLayoutManager;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.view.jameson.library.CardScaleHelper;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class NewDiscoveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType only when mList is empty; onCreateViewHolder has no branch for
     * it, so it gets the shared no-content holder, which onBindViewHolder fills with the
     * no-content icon and refresh text.
     */
    private final int NO_CONTENT = -1;

    /**
     * These values are compared directly with DiscoverItemBean.type, because getItemViewType
     * returns the bean's type unchanged; a bean type not listed here ends up in the no-content
     * branches of both create and bind.
     */
    public static final int VIEW_VIDEO = 1;
    public static final int VIEW_HOT_CHANNEL = 2;
    public static final int VIEW_CHANNEL = 3;
    public static final int VIEW_CATEGORY = 4;
    public static final int VIEW_WORKS = 5;
    public static final int VIEW_RECOMMEND = 6;
    /**
     * Produced by getItemViewType for the position just past the beans; no bind branch handles it,
     * so the footer is inflated and left as is.
     */
    public static final int VIEW_BOTTOM = 100;
    public static final int TOP_AD_ITEM = 101;
    public static final int MORE_WONDERFUL_ITEM = 8;
    private final int[] mTypes = {VIEW_VIDEO, VIEW_HOT_CHANNEL, VIEW_CHANNEL, VIEW_CATEGORY, VIEW_WORKS};
    public static final int CHANGE_ITEM = 1;
    /**
     * Its length sizes the two-slot array built in mItemListener: slot 0 for the section title,
     * slot 1 for the clicked entry's name.
     */
    private final String[] mNames = {"title", "name"};

    /**
     * Cap on rows shown by HotChannelAdapter: a section with 5 entries lists 3, one with 2 lists
     * 2.
     */
    private final int HOT_CHANNEL_MAX_ITEM = 3;

    /**
     * Bean i sits at adapter position i; position mList.size() is the footer.
     */
    private List<DiscoverItemBean> mList = new ArrayList<>();
    /**
     * Maps an outer row position to the ScrollZoomLayoutManager position saved when that channel
     * row was recycled; read back on the next channel bind at the same position.
     */
    private Map<Integer, Integer> mMaps = new HashMap<>();
    private Context mContext;
    private Resources mRes;
    /**
     * Set by the most recently created TopADViewHolder; MyHandler scrolls this view, so
     * auto-scroll acts on that holder's list.
     */
    public RecyclerView alRecyclerview;
    /**
     * itemTitle, itemDescription and itemList are filled during a banner bind and read by
     * setTopADVTitle, so that method needs a banner row bound first.
     */
    TextView itemTitle;
    TextView itemDescription;
    List<DiscoverItemBean.ItemInfo> itemList;

    /**
     * Public banner state written by the TOP_AD_ITEM bind and by MyHandler; CardAdapter and
     * CardScaleHelper receive this adapter, so they can reach these fields.
     */
    public CardAdapter cardAdapter;
    public CardScaleHelper mCardScaleHelper;
    /**
     * Created in the constructor and cancelled only by stopTimer, which also nulls it.
     */
    public Timer timer;
    public int cnt = 2;
    /**
     * isSlidingAuto gates MyHandler: while it is false, scroll messages are ignored.
     */
    public boolean isSlidingByHand = false;
    public boolean isSlidingAuto = true;
    public int currentAdv;
    /**
     * Virtual banner count, item count times 100000; 4 banners give 400000.
     */
    public int itemSize;
    public RecyclerView mRecyclerView;
    public MyHandler myHandler;
    public DiscoverItemBean bean;

    /**
     * Assigned in the TopADViewHolder constructor rather than held per holder; the banner bind
     * resizes it and setTopADVTitle moves its highlighted segment.
     */
    private MyIndicator mIndicator;

    /**
     * Whole indicator bar width; mIndicatorProgressWidth below is one banner's segment, and the
     * banner bind derives both.
     */
    private int mIndicatorWidth;

    private float mIndicatorProgressWidth;
    /**
     * Points at the most recently constructed adapter; the banner bind passes it to CardAdapter.
     */
    public static NewDiscoveryAdapter newDiscoveryAdapter;
    private int mIndicatorSize;

    /**
     * Copies a non-null list into mList (null leaves it empty), then creates the Timer and a
     * MyHandler that refers back weakly, and publishes this instance through the static field.
     */
    public NewDiscoveryAdapter(Context context, List<DiscoverItemBean> list) {
        mContext = context;
        mRes = context.getResources();
        if (null != list) {
            mList.addAll(list);
        }
        timer = new Timer();
        myHandler = new MyHandler(this);
        newDiscoveryAdapter = this;
    }


    /**
     * A null or empty list leaves the current rows in place, yet notifyDataSetChanged still runs,
     * so an empty result keeps showing the previous rows; only a non-empty list replaces the
     * content.
     */
    public void setData(List<DiscoverItemBean> list) {
        if (null != list && list.size() > 0) {
            mList.clear();
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Six section types share main_tab_new_discovery_total_item; their holders differ only in how
     * each constructor configures the nested list and which header views it hides.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == VIEW_VIDEO) {
            holder = new VideoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.main_tab_new_discovery_total_item, parent, false));
        } else if (viewType == TOP_AD_ITEM) {
            holder = new TopADViewHolder(LayoutInflater.from(mContext).inflate(R.layout.main_tab_new_discovery_top_adv_item, parent, false));
        } else if (viewType == VIEW_CHANNEL) {
            holder = new ChannelViewHolder(LayoutInflater.from(mContext).inflate(R.layout.main_tab_new_discovery_total_item, parent, false));
        } else if (viewType == VIEW_HOT_CHANNEL) {
            holder = new HotChannelViewHolder(LayoutInflater.from(mContext).inflate(R.layout.main_tab_new_discovery_total_item, parent, false));
        } else if (viewType == VIEW_WORKS) {
            holder = new WorksViewHolder(LayoutInflater.from(mContext).inflate(R.layout.main_tab_new_discovery_total_item, parent, false));
        } else if (viewType == VIEW_CATEGORY) {
            holder = new CategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.main_tab_new_discovery_total_item, parent, false));
        } else if (viewType == VIEW_BOTTOM) {
            holder = new BottomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.main_tab_new_discovery_bottom_item, parent, false));
        } else if (viewType == VIEW_RECOMMEND) {
            holder = new RecommendationItemHolder(LayoutInflater.from(mContext).inflate(R.layout.main_tab_discovery_recommendation_item, parent, false));

        } else if (viewType == MORE_WONDERFUL_ITEM) {
            holder = new VideosViewNewHolder(LayoutInflater.from(mContext).inflate(R.layout.main_tab_new_discovery_total_item, parent, false));
        } else {
            // NO_CONTENT, unknown bean types and any other leftover value land here, using the
            // holder from the view.viewHolder package rather than the inner NoContentViewHolder.
            holder = new cn.zensaren.zensaren.view.viewHolder.NoContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_no_content, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position rather than taken from the holder; at the
        // footer position it is VIEW_BOTTOM, which has no branch below and so binds nothing.
        int type = this.getItemViewType(position);
        if (type == VIEW_VIDEO) {
            final DiscoverItemBean bean = mList.get(position);
            final VideoViewHolder vh = (VideoViewHolder) holder;
            ViewGroup.LayoutParams params = vh.itemView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // The divider is hidden above the first row only; both cases are set on every bind, so
            // a holder moved from position 0 to 3 shows it again.
            if (position == 0) {
                vh.mLayoutDivider.setVisibility(View.GONE);
            } else {
                vh.mLayoutDivider.setVisibility(View.VISIBLE);
            }
            // The ScrollZoomLayoutManager is built once per holder with that row's indicator,
            // title and intro views, its position and the item count at that moment; later binds
            // only swap the data, so those constructor arguments stay from the first bind.
            ScrollZoomLayoutManager manager = (ScrollZoomLayoutManager) vh.mScrollView.getLayoutManager();
            if (null == manager) {
                manager = new ScrollZoomLayoutManager(mContext, vh.mIndicator, vh.mTxtTitle, vh.mTxtIntro,
                        false, bean.data, mRes.getDimensionPixelSize(R.dimen.discovery_indicator_width),
                        mRes.getDimensionPixelSize(R.dimen.x6), 3,
                        position, getItemCount());
                vh.mScrollView.setLayoutManager(manager);
            } else {
                manager.setData(bean.data);
            }
            // Same create-once pattern for the adapter: a recycled holder keeps its VideoAdapter
            // and receives the new bean through refreshData.
            VideoAdapter adapter = (VideoAdapter) vh.mScrollView.getAdapter();
            if (null == adapter) {
                adapter = new VideoAdapter(bean);
                vh.mScrollView.setAdapter(adapter);
            } else {
                adapter.refreshData(bean);
            }

            vh.rlItemTitle.setVisibility(View.GONE);
        } else if (type == TOP_AD_ITEM) {
            // Assigns the shared bean field, not a local, and caches the title and intro views and
            // the item list so setTopADVTitle can update them when the banner page changes.
            bean = mList.get(position);
            final TopADViewHolder vh = (TopADViewHolder) holder;
            ViewGroup.LayoutParams params = vh.itemView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemList = bean.data;
            itemTitle = vh.mTxtTitle;
            itemDescription = vh.mTxtIntro;
            // Each banner gets an x30-wide segment and the bar is that times the count; with 4
            // banners mIndicatorSize is 4 and the bar is four x30 widths.
            mIndicatorSize = bean.data.size();
            mIndicatorProgressWidth = mRes.getDimensionPixelSize(R.dimen.x30);
            mIndicatorWidth = mRes.getDimensionPixelSize(R.dimen.x30) * mIndicatorSize;
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) mIndicator.getLayoutParams();
            ll.width = mIndicatorWidth;
            // A null adapter marks the holder's first bind; only then is the banner list wired up,
            // so the scroll start and helper are set once per holder.
            cardAdapter = (CardAdapter) vh.mScrollView.getAdapter();
            itemSize = bean.data.size() * 100000;

            if (cardAdapter == null) {
                mRecyclerView = vh.mScrollView;
                cardAdapter = new CardAdapter(mContext, bean, newDiscoveryAdapter);
                vh.mScrollView.setAdapter(cardAdapter);
                // Starting at count times 100000 lets the user swipe far in both directions; with
                // 4 banners the start is 400000, and 400000 % 4 is 0, so under the pos % size rule
                // of setTopADVTitle it shows the first banner.
                currentAdv = bean.data.size() * 100000;
                vh.mScrollView.scrollToPosition(bean.data.size() * 100000);
                // The helper receives this adapter and myHandler, so its messages reach
                // MyHandler.handleMessage; its current item is set one past the scroll start.
                mCardScaleHelper = new CardScaleHelper(bean.data.size(), this, myHandler);
                mCardScaleHelper.setCurrentItemPos(bean.data.size() * 100000 + 1);
                mCardScaleHelper.attachToRecyclerView(vh.mScrollView);
            } else {
                // Later binds only hand the new bean to CardAdapter; scroll start, helper and
                // mRecyclerView keep the values from the first bind.
                cardAdapter.refreshData(bean);
            }
        } else if (type == VIEW_CHANNEL) {
            final DiscoverItemBean bean = mList.get(position);
            final ChannelViewHolder vh = (ChannelViewHolder) holder;
            ViewGroup.LayoutParams params = vh.itemView.getLayoutParams();

            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // The position tag lets onViewRecycled key the saved scroll position in mMaps.
            vh.itemView.setTag(position);

            int scrollPosition = 0;

            // mMaps.get returns null for a position never recycled, and unboxing null into the int
            // throws NullPointerException, which is swallowed here, so scrollPosition stays 0.
            try {
                scrollPosition = mMaps.get(position);
            } catch (Exception e) {
            }

            if (position == 0) {
                vh.mLayoutDivider.setVisibility(View.GONE);
            } else {
                vh.mLayoutDivider.setVisibility(View.VISIBLE);
            }

            // Channel rows left-align title and intro, and further down give the title an x17 top
            // margin.
            vh.mTxtTitle.setGravity(Gravity.LEFT);
            vh.mTxtIntro.setGravity(Gravity.LEFT);

            ScrollZoomLayoutManager manager = (ScrollZoomLayoutManager) vh.mScrollView.getLayoutManager();
            if (null == manager) {
                manager = new ScrollZoomLayoutManager(mContext, vh.mIndicator, vh.mTxtTitle, vh.mTxtIntro,
                        false, bean.data, mRes.getDimensionPixelSize(R.dimen.discovery_indicator_width),
                        mRes.getDimensionPixelSize(R.dimen.x5), 3,
                        position, getItemCount());
                vh.mScrollView.setLayoutManager(manager);
            } else {
                // Unlike the video branch, a reused manager also gets the restored scroll position
                // and this row's current position.
                manager.setData(bean.data, scrollPosition, position);
            }
            ChannelAdapter adapter = (ChannelAdapter) vh.mScrollView.getAdapter();
            if (null == adapter) {
                adapter = new ChannelAdapter(bean, bean.title);
                vh.mScrollView.setAdapter(adapter);
            } else {
                adapter.refreshData(bean);
            }

            // Channel rows hide the scroll indicator and show the section header with its title.
            vh.mIndicator.setVisibility(View.GONE);

            vh.rlItemTitle.setVisibility(View.VISIBLE);
            vh.tvItemTitle.setText(bean.title);


            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) vh.mTxtTitle.getLayoutParams();
            ll.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x17);
            // The more link appears only when more_info exists and has_more equals 1; the tag
            // carries the bean to mMoreListener, which reads more_info without a null check, so
            // this condition keeps that read valid. The else branch clears tag and listener so a
            // recycled holder cannot open the previous section's list.
            if (bean.more_info != null && bean.more_info.has_more == 1) {
                vh.tvGoMore.setTag(bean);
                vh.tvGoMore.setOnClickListener(mMoreListener);
                vh.tvGoMore.setVisibility(View.VISIBLE);
            } else {
                vh.tvGoMore.setTag(null);
                vh.tvGoMore.setOnClickListener(null);
                vh.tvGoMore.setVisibility(View.GONE);
            }
        } else if (type == VIEW_HOT_CHANNEL) {
            final DiscoverItemBean bean = mList.get(position);
            final HotChannelViewHolder viewHolder = (HotChannelViewHolder) holder;
            ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (position == 0) {
                viewHolder.mLayoutDivider.setVisibility(View.GONE);
            } else {
                viewHolder.mLayoutDivider.setVisibility(View.VISIBLE);
            }

            // Hot channel rows use the vertical list built in HotChannelViewHolder;
            // HotChannelAdapter caps it at HOT_CHANNEL_MAX_ITEM entries.
            HotChannelAdapter adapter = (HotChannelAdapter) viewHolder.mScrollView.getAdapter();
            if (null == adapter) {
                adapter = new HotChannelAdapter(bean, bean.title);
                viewHolder.mScrollView.setAdapter(adapter);
            } else {
                adapter.refreshData(bean);
            }


            viewHolder.rlItemTitle.setVisibility(View.VISIBLE);
            viewHolder.tvItemTitle.setText(bean.title);

            if (bean.more_info != null && bean.more_info.has_more == 1) {
                viewHolder.tvGoMore.setTag(bean);
                viewHolder.tvGoMore.setOnClickListener(mMoreListener);
                viewHolder.tvGoMore.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvGoMore.setTag(null);
                viewHolder.tvGoMore.setOnClickListener(null);
                viewHolder.tvGoMore.setVisibility(View.GONE);
            }
        } else if (type == VIEW_WORKS) {
            DiscoverItemBean bean = mList.get(position);
            // A works section with null or empty data returns before touching the holder, so the
            // holder keeps whatever the layout or an earlier bind left in it.
            if (bean.data == null || bean.data.size() == 0) {
                return;
            }

            WorksViewHolder vh = (WorksViewHolder) holder;

            if (position == 0) {
                vh.mLayoutDivider.setVisibility(View.GONE);
            } else {
                vh.mLayoutDivider.setVisibility(View.VISIBLE);
            }

            WorksAdapter adapter = (WorksAdapter) vh.mScrollView.getAdapter();
            if (null == adapter) {
                adapter = new WorksAdapter(bean);
                vh.mScrollView.setAdapter(adapter);
            } else {
                adapter.refreshData(bean);
            }


            vh.rlItemTitle.setVisibility(View.VISIBLE);
            vh.tvItemTitle.setText(bean.title);

            // This branch switches tag and listener only; tvGoMore's visibility is not set here.
            if (bean.more_info != null && bean.more_info.has_more == 1) {
                vh.tvGoMore.setTag(bean);
                vh.tvGoMore.setOnClickListener(mMoreListener);
            } else {
                vh.tvGoMore.setTag(null);
                vh.tvGoMore.setOnClickListener(null);
            }
        } else if (type == VIEW_CATEGORY) {
            final DiscoverItemBean bean = mList.get(position);
            final CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            if (position == 0) {
                viewHolder.mLayoutDivider.setVisibility(View.GONE);
            } else {
                viewHolder.mLayoutDivider.setVisibility(View.VISIBLE);
            }

            CategoryAdapter adapter = (CategoryAdapter) viewHolder.mScrollView.getAdapter();
            if (null == adapter) {
                adapter = new CategoryAdapter(bean);
                viewHolder.mScrollView.setAdapter(adapter);
            } else {
                adapter.refreshData(bean);
            }

            viewHolder.rlItemTitle.setVisibility(View.VISIBLE);
            viewHolder.tvItemTitle.setText(bean.title);

            if (bean.more_info != null && bean.more_info.has_more == 1) {
                viewHolder.tvGoMore.setTag(bean);
                viewHolder.tvGoMore.setOnClickListener(mMoreListener);
                viewHolder.tvGoMore.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvGoMore.setTag(null);
                viewHolder.tvGoMore.setOnClickListener(null);
                viewHolder.tvGoMore.setVisibility(View.GONE);
            }
        } else if (type == MORE_WONDERFUL_ITEM) {
            // The list is handed to ThreeVideoItemAdapter by reference; on reuse changeData
            // replaces that reference instead of copying.
            final DiscoverItemBean bean = mList.get(position);
            final VideosViewNewHolder vh = (VideosViewNewHolder) holder;
            ViewGroup.LayoutParams params = vh.itemView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            final List<DiscoverItemBean.ItemInfo> list = bean.data;
            if (position == 0) {
                vh.mLayoutDivider.setVisibility(View.GONE);
            } else {
                vh.mLayoutDivider.setVisibility(View.VISIBLE);
            }

            ThreeVideoItemAdapter adapter = (ThreeVideoItemAdapter) vh.mScrollView.getAdapter();
            if (null == adapter) {
                adapter = new ThreeVideoItemAdapter(mContext, list);
                vh.mScrollView.setAdapter(adapter);
            } else {
                adapter.changeData(list);
            }

            vh.rlItemTitle.setVisibility(View.VISIBLE);
            vh.tvItemTitle.setText(bean.title);
            // This section always hides the more link, so mMoreListener's MORE_WONDERFUL_ITEM
            // branch is not reached through this row.
            vh.tvGoMore.setVisibility(View.GONE);
        } else if (type != VIEW_BOTTOM) {
            cn.zensaren.zensaren.view.viewHolder.NoContentViewHolder vh = (cn.zensaren.zensaren.view.viewHolder.NoContentViewHolder) holder;
            vh.ivIcon.setImageResource(R.drawable.ic_no_content);
            vh.tvBody.setText(mRes.getString(R.string.common_refresh));
        }
    }

    /**
     * Holder for MORE_WONDERFUL_ITEM rows: a vertical list (the one-argument LinearLayoutManager
     * is vertical) with intro, indicator and title hidden, leaving only the section header and the
     * list.
     */
    public class VideosViewNewHolder extends RecyclerView.ViewHolder {

        private TextView mTxtTitle;
        private RelativeLayout rlItemTitle;
        private TextView tvItemTitle;
        private TextView tvGoMore;
        private TextView mTxtIntro;
        private RelativeLayout mLayoutDivider;
        private MyIndicator mIndicator;
        private RecyclerView mScrollView;

        public VideosViewNewHolder(View itemView) {
            super(itemView);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            rlItemTitle = (RelativeLayout) itemView.findViewById(R.id.rlItemTitle);
            tvItemTitle = (TextView) itemView.findViewById(R.id.tvItemTitle);
            tvGoMore = (TextView) itemView.findViewById(R.id.tvGoMore);
            mTxtIntro = (TextView) itemView.findViewById(R.id.txt_intro);
            mLayoutDivider = (RelativeLayout) itemView.findViewById(R.id.layout_divider);
            mIndicator = (MyIndicator) itemView.findViewById(R.id.discover_indicator);
            mScrollView = (RecyclerView) itemView.findViewById(R.id.horizontal_scrollView);

            mScrollView.setVerticalScrollBarEnabled(false);
            mScrollView.setLayoutManager(new LinearLayoutManager(mContext));

            mTxtIntro.setVisibility(View.GONE);
            mIndicator.setVisibility(View.GONE);
            mTxtTitle.setVisibility(View.GONE);
        }

    }

    /**
     * One extra row beyond the beans: 3 beans give 4 rows, positions 0 to 2 for beans and 3 for
     * the footer; an empty list gives one row, the no-content row.
     */
    @Override
    public int getItemCount() {
        return (mList.size() > 0) ? (mList.size() + 1) : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty mList every position is NO_CONTENT; otherwise in-range positions return
        // the bean's type and anything else the footer type.
        int ret = NO_CONTENT;
        if (mList.size() > 0) {
            if (0 <= position && position < mList.size()) {
                ret = mList.get(position).type;
            } else {
                ret = VIEW_BOTTOM;
            }
        }
        return ret;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        // Every recycled holder is cast to ChannelViewHolder; other holder types throw
        // ClassCastException, which is swallowed, so only channel rows record anything. The scroll
        // position is stored under the position tag set during bind, e.g. a channel row at 4
        // scrolled to item 2 saves 4 mapped to 2.
        try {
            ChannelViewHolder vh = (ChannelViewHolder) holder;
            ScrollZoomLayoutManager manager = (ScrollZoomLayoutManager) vh.mScrollView.getLayoutManager();
            if (null != manager) {
                int pos = (Integer) vh.itemView.getTag();
                mMaps.put(pos, manager.getPosition());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Video row holder; the CenterScrollListener is attached once here, so rebinding does not
     * stack listeners.
     */
    private class VideoViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtTitle;
        private RelativeLayout rlItemTitle;
        private TextView tvItemTitle;
        private TextView tvGoMore;
        private TextView mTxtIntro;
        private RelativeLayout mLayoutDivider;
        private MyIndicator mIndicator;
        private RecyclerView mScrollView;

        private VideoViewHolder(View itemView) {
            super(itemView);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            rlItemTitle = (RelativeLayout) itemView.findViewById(R.id.rlItemTitle);
            tvItemTitle = (TextView) itemView.findViewById(R.id.tvItemTitle);
            tvGoMore = (TextView) itemView.findViewById(R.id.tvGoMore);

            mTxtIntro = (TextView) itemView.findViewById(R.id.txt_intro);
            mLayoutDivider = (RelativeLayout) itemView.findViewById(R.id.layout_divider);
            mIndicator = (MyIndicator) itemView.findViewById(R.id.discover_indicator);
            mScrollView = (RecyclerView) itemView.findViewById(R.id.horizontal_scrollView);
            mScrollView.addOnScrollListener(new CenterScrollListener());
        }
    }

    /**
     * Banner row holder with a horizontal list; besides its own fields it overwrites the outer
     * mIndicator and alRecyclerview, so a newer banner holder takes over both.
     */
    private class TopADViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtTitle;
        private TextView mTxtIntro;
        private RecyclerView mScrollView;

        private TopADViewHolder(View itemView) {
            super(itemView);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            mTxtIntro = (TextView) itemView.findViewById(R.id.txt_intro);
            mIndicator = (MyIndicator) itemView.findViewById(R.id.discover_indicator);
            mScrollView = (RecyclerView) itemView.findViewById(R.id.horizontal_scrollView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            mScrollView.setLayoutManager(linearLayoutManager);
            alRecyclerview = mScrollView;
        }
    }


    /**
     * Channel row holder: fixed height from discovery_item_channel_height, full width, and a
     * CenterScrollListener added once.
     */
    private class ChannelViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtTitle;
        private RelativeLayout rlItemTitle;
        private TextView tvItemTitle;
        private TextView tvGoMore;
        private TextView mTxtIntro;
        private RelativeLayout mLayoutDivider;
        private MyIndicator mIndicator;
        private RecyclerView mScrollView;

        private ChannelViewHolder(View itemView) {
            super(itemView);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            rlItemTitle = (RelativeLayout) itemView.findViewById(R.id.rlItemTitle);
            tvItemTitle = (TextView) itemView.findViewById(R.id.tvItemTitle);
            tvGoMore = (TextView) itemView.findViewById(R.id.tvGoMore);

            mTxtIntro = (TextView) itemView.findViewById(R.id.txt_intro);
            mLayoutDivider = (RelativeLayout) itemView.findViewById(R.id.layout_divider);
            mIndicator = (MyIndicator) itemView.findViewById(R.id.discover_indicator);
            mScrollView = (RecyclerView) itemView.findViewById(R.id.horizontal_scrollView);
            mScrollView.addOnScrollListener(new CenterScrollListener());

            ViewGroup.LayoutParams layoutParams = mScrollView.getLayoutParams();
            layoutParams.height = mRes.getDimensionPixelSize(R.dimen.discovery_item_channel_height);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mScrollView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Hot channel holder: vertical list with fixed size, and intro, indicator and title hidden.
     */
    private class HotChannelViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtTitle;
        private RelativeLayout rlItemTitle;
        private TextView tvItemTitle;
        private TextView tvGoMore;
        private TextView mTxtIntro;
        private RelativeLayout mLayoutDivider;
        private MyIndicator mIndicator;
        private RecyclerView mScrollView;

        private HotChannelViewHolder(View itemView) {
            super(itemView);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            rlItemTitle = (RelativeLayout) itemView.findViewById(R.id.rlItemTitle);
            tvItemTitle = (TextView) itemView.findViewById(R.id.tvItemTitle);
            tvGoMore = (TextView) itemView.findViewById(R.id.tvGoMore);

            mTxtIntro = (TextView) itemView.findViewById(R.id.txt_intro);
            mLayoutDivider = (RelativeLayout) itemView.findViewById(R.id.layout_divider);
            mIndicator = (MyIndicator) itemView.findViewById(R.id.discover_indicator);
            mScrollView = (RecyclerView) itemView.findViewById(R.id.horizontal_scrollView);
            mScrollView.setVerticalScrollBarEnabled(false);
            mScrollView.setHasFixedSize(true);
            mScrollView.setLayoutManager(new LinearLayoutManager(mContext));


            mTxtIntro.setVisibility(View.GONE);
            mIndicator.setVisibility(View.GONE);
            mTxtTitle.setVisibility(View.GONE);
        }

        /**
         * Sizes the list to hold size rows of discovery_item_hot_channel_height each; size 3 gives
         * three rows' height.
         */
        public void setHeight(int size) {
            ViewGroup.LayoutParams layoutParams = mScrollView.getLayoutParams();
            layoutParams.height = mRes.getDimensionPixelSize(R.dimen.discovery_item_hot_channel_height) * size;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mScrollView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Works holder: horizontal list of fixed discovery_item_works_height, with intro, indicator
     * and title hidden.
     */
    private class WorksViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtTitle;
        private RelativeLayout rlItemTitle;
        private TextView tvItemTitle;
        private TextView tvGoMore;
        private TextView mTxtIntro;
        private RelativeLayout mLayoutDivider;
        private MyIndicator mIndicator;
        private RecyclerView mScrollView;

        private WorksViewHolder(View itemView) {
            super(itemView);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            rlItemTitle = (RelativeLayout) itemView.findViewById(R.id.rlItemTitle);
            tvItemTitle = (TextView) itemView.findViewById(R.id.tvItemTitle);
            tvGoMore = (TextView) itemView.findViewById(R.id.tvGoMore);

            mTxtIntro = (TextView) itemView.findViewById(R.id.txt_intro);
            mLayoutDivider = (RelativeLayout) itemView.findViewById(R.id.layout_divider);
            mIndicator = (MyIndicator) itemView.findViewById(R.id.discover_indicator);
            mScrollView = (RecyclerView) itemView.findViewById(R.id.horizontal_scrollView);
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
     * Category holder: horizontal list whose height comes from the layout, with intro, indicator
     * and title hidden.
     */
    private class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtTitle;
        private RelativeLayout rlItemTitle;
        private TextView tvItemTitle;
        private TextView tvGoMore;
        private TextView mTxtIntro;
        private RelativeLayout mLayoutDivider;
        private MyIndicator mIndicator;
        private RecyclerView mScrollView;

        private CategoryViewHolder(View itemView) {
            super(itemView);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            rlItemTitle = (RelativeLayout) itemView.findViewById(R.id.rlItemTitle);
            tvItemTitle = (TextView) itemView.findViewById(R.id.tvItemTitle);
            tvGoMore = (TextView) itemView.findViewById(R.id.tvGoMore);

            mTxtIntro = (TextView) itemView.findViewById(R.id.txt_intro);
            mLayoutDivider = (RelativeLayout) itemView.findViewById(R.id.layout_divider);
            mIndicator = (MyIndicator) itemView.findViewById(R.id.discover_indicator);
            mScrollView = (RecyclerView) itemView.findViewById(R.id.horizontal_scrollView);
            mScrollView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

            mTxtIntro.setVisibility(View.GONE);
            mIndicator.setVisibility(View.GONE);
            mTxtTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Vertical list of album entries for the MORE_WONDERFUL_ITEM section; each content row opens
     * AlbumDetailActivity through mItemClickListener.
     */
    public class ThreeVideoItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Resources mRes;
        private final Context mContext;
        private List<DiscoverItemBean.ItemInfo> list;
        private final int mMaxIntCount = 10000;
        private Toast toast;

        private static final int VIEW_TYPE_CONTENT = 1002;
        private static final int VIEW_TYPE_NO_CONTENT = 1003;

        private static final int VIEW_TYPE_HEADER = 1001;

        /**
         * Keeps the caller's list by reference; the toast is built only when a context is given.
         */
        public ThreeVideoItemAdapter(Context context, List<DiscoverItemBean.ItemInfo> list) {
            mContext = context;
            mRes = context.getResources();
            this.list = list;
            if (null != context) {
                toast = Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT);
            }
            notifyDataSetChanged();
        }

        /**
         * Swaps the list reference and redraws all rows.
         */
        public void changeData(List<DiscoverItemBean.ItemInfo> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // Any type other than CONTENT, including VIEW_TYPE_HEADER, gets a no-content holder.
            switch (viewType) {
                case VIEW_TYPE_CONTENT: {
                    holder = new ContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_three_video_item, parent, false));
                    break;
                }
                case VIEW_TYPE_NO_CONTENT: {
                    holder = new NoContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_no_content, parent, false));
                    break;
                }
                default: {
                    holder = new NoContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_no_content, parent, false));
                    break;
                }
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case VIEW_TYPE_CONTENT: {
                    ContentViewHolder vh = (ContentViewHolder) holder;
                    DiscoverItemBean.ItemInfo listBean = list.get(position);
                    LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) vh.rlBottm
                            .getLayoutParams();
                    // Spacing by position: the last row hides its separator and drops the bottom
                    // margin, the first drops the header top margin, and all others get the
                    // 20dp-named offset; with 3 entries row 0 has no top margin and row 2 no line.
                    if (position == list.size() - 1) {
                        vh.vLine.setVisibility(View.GONE);
                        ll.bottomMargin = 0;
                    } else {
                        vh.vLine.setVisibility(View.VISIBLE);
                        ll.bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.new_discover_top_height_20dp);
                    }
                    ll = (LinearLayout.LayoutParams) vh.pllHeader.getLayoutParams();
                    if (position == 0) {
                        ll.topMargin = 0;
                    } else {
                        ll.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.new_discover_top_height_20dp);
                    }
                    if (null != listBean) {
                        // An empty cover URL cancels any pending Picasso load for this recycled
                        // ImageView before setting the default image, so a late result from the
                        // previous entry cannot overwrite it.
                        if (!TextUtils.isEmpty(listBean.album_cover)) {
                            Picasso.with(mContext).load(listBean.album_cover)
                                    .fit().into(vh.mImgCover);
                        } else {
                            Picasso.with(mContext).cancelRequest(vh.mImgCover);
                            vh.mImgCover.setImageResource(R.drawable.default_image);
                        }
                        // type_alias 205 gets the subject label on a blue background; every other
                        // value gets the album label formatted with video_count on a green one.
                        if (listBean.type_alias == 205) {
                            vh.mTxtType.setText(mRes.getString(R.string.main_feed_subject));
                            vh.mTxtType.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.blue_corner_bg));
                        } else {
                            vh.mTxtType.setText(mRes.getString(R.string.main_feed_album, String.valueOf(listBean
                                    .video_count)));
                            vh.mTxtType.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable
                                    .green_corner_bg));
                        }
                        vh.mTxtTitle.setText(listBean.album_title_cn);
                        vh.mTxtSubTitle.setText(listBean.album_desc);
                        // The entry goes into the view tag for mItemClickListener.
                        vh.itemView.setTag(listBean);
                        vh.itemView.setOnClickListener(mItemClickListener);
                    }
                    break;
                }
                case VIEW_TYPE_NO_CONTENT: {
                    // The no-content row spans the full width when placed in a
                    // StaggeredGridLayoutManager; with MainTabFeedFragment.isFilter set it shows
                    // the no-content icon, otherwise the no-network icon, each with its own text.
                    cn.zensaren.zensaren.ui.adapter.ThreeVideoItemAdapter.NoContentViewHolder vh = (cn.zensaren.zensaren.ui.adapter.ThreeVideoItemAdapter.NoContentViewHolder) holder;
                    ViewGroup.LayoutParams lp = vh.itemView.getLayoutParams();
                    if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                        ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                    }
                    if (MainTabFeedFragment.isFilter) {
                        vh.ivIcon.setImageResource(R.drawable.ic_no_content);
                        vh.tvBody.setText("没有符合条件的内容");
                    } else {
                        vh.ivIcon.setImageResource(R.drawable.ic_no_net);
                        vh.tvBody.setText("那个……你掉线了……");
                    }
                    break;
                }
                default: {

                    break;
                }
            }
        }

        @Override
        public int getItemCount() {
            return (null == list) && (list.size() <= 0) ? 1 : list.size();
        }

        @Override
        public int getItemViewType(int position) {
            if ((null == list) && (list.size() <= 0)) {
                return VIEW_TYPE_NO_CONTENT;
            } else {
                return VIEW_TYPE_CONTENT;
            }
        }

        /**
         * Opens AlbumDetailActivity for the tagged entry; views without an ItemInfo tag are
         * ignored. Extras are read by key on the receiving side, so the key strings, spelling
         * included, must stay as they are.
         */
        View.OnClickListener mItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null && v.getTag() instanceof DiscoverItemBean.ItemInfo) {
                    DiscoverItemBean.ItemInfo bean = (DiscoverItemBean.ItemInfo) v.getTag();
                    Intent intent = new Intent(mContext, AlbumDetailActivity.class);
                    intent.putExtra("tid", bean.tid);
                    intent.putExtra("aid", bean.album_id);
                    intent.putExtra("category_name", bean.title);
                    intent.putExtra("channle_name_cn", bean.album_title_cn);
                    intent.putExtra("channle_name_en", bean.album_title_en);
                    intent.putExtra("detail_from", Constants.MAIN_TAB_DISCOVERY);
                    mContext.startActivity(intent);
                }
            }
        };

        /**
         * Row holder; vLine, pllHeader and rlBottm are adjusted per position in onBindViewHolder.
         */
        public class ContentViewHolder extends RecyclerView.ViewHolder {
            private ImageView mImgCover;
            private TextView mTxtType;
            private TextView mTxtTitle;
            private TextView mTxtSubTitle;
            public View vLine;
            public PercentLinearLayout pllHeader;
            public RelativeLayout rlBottm;

            public ContentViewHolder(View itemView) {
                super(itemView);
                mImgCover = (ImageView) itemView.findViewById(R.id.img_cover);
                mTxtType = (TextView) itemView.findViewById(R.id.txt_type);
                mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
                mTxtSubTitle = (TextView) itemView.findViewById(R.id.txt_sub_title);
                vLine = itemView.findViewById(R.id.vLine);
                pllHeader = (PercentLinearLayout) itemView.findViewById(R.id.pllHeader);
                rlBottm = (RelativeLayout) itemView.findViewById(R.id.rlBottm);
            }
        }

        /**
         * Both fields are filled by ButterKnife.inject, which looks up the icon and body ids in
         * the item view.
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
    }


    /**
     * Items are inflated with a null parent, so the item layout's root layout attributes are not
     * applied and RecyclerView supplies default layout params.
     */
    private class VideoAdapter extends RecyclerView.Adapter<VideoItemHolder> {
        private DiscoverItemBean mBean;

        public VideoAdapter(DiscoverItemBean bean) {
            mBean = bean;
        }

        @Override
        public VideoItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoItemHolder(LayoutInflater.from(mContext).inflate(R.layout
                    .main_tab_new_discovery_channel_item, null, false));
        }

        @Override
        public void onBindViewHolder(VideoItemHolder holder, final int position) {
            DiscoverItemBean.ItemInfo info = mBean.data.get(position);
            // An empty image URL skips the load, so the cover keeps what the view last showed.
            // tag(mContext) groups these Picasso requests under the context so they can be paused
            // or cancelled together.
            if (!TextUtils.isEmpty(info.new_discover_feature_image)) {
                Picasso.with(mContext).load(info.new_discover_feature_image)
                        .placeholder(mRes.getDrawable(R.drawable.default_image))
                        .config(Bitmap.Config.RGB_565)
                        .tag(mContext).into(holder.mImgCover);
            }

            // Tags read by mItemListener: tag_first the section type, tag_second the entry,
            // tag_fourth the section title; with type VIEW_VIDEO a click builds a BannerBean and
            // goes through StartActivityUtils.
            holder.mImgCover.setTag(R.id.tag_first, mBean.type);
            holder.mImgCover.setTag(R.id.tag_second, info);
            holder.mImgCover.setTag(R.id.tag_fourth, mBean.title);

            holder.mImgCover.setOnClickListener(mItemListener);
        }

        @Override
        public int getItemCount() {
            // Count follows mBean.data directly, so the bean's data must not be null.
            return mBean.data.size();
        }

        public void refreshData(DiscoverItemBean bean) {
            mBean = bean;
            notifyDataSetChanged();
        }

    }


    /**
     * Builds a BannerBean per item from the entry's fields and hands it to mRecommendItemListener
     * through the cover's plain tag.
     */
    private class TopADAdapter extends RecyclerView.Adapter<TopADItemHolder> {
        private DiscoverItemBean mBean;

        public TopADAdapter(DiscoverItemBean bean) {
            mBean = bean;
        }

        @Override
        public TopADItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TopADItemHolder(LayoutInflater.from(mContext).inflate(R.layout
                    .main_tab_new_discovery_channel_item, null, false));
        }

        @Override
        public void onBindViewHolder(TopADItemHolder holder, final int position) {
            DiscoverItemBean.ItemInfo info = mBean.data.get(position);
            if (!TextUtils.isEmpty(info.image)) {
                Picasso.with(mContext).load(info.image)
                        .placeholder(mRes.getDrawable(R.drawable.default_image))
                        .config(Bitmap.Config.RGB_565)
                        .tag(mContext).into(holder.mImgCover);
            }

            BannerBean bannerBean = new BannerBean();
            bannerBean.mFrom = Constants.MAIN_TAB_FEED;
            bannerBean.setType_alias(info.type_alias);
            bannerBean.setAlbum_id(info.album_id);
            bannerBean.setTitle(info.title);
            bannerBean.setNid(info.nid);
            bannerBean.setExternal_link(info.external_link);
            bannerBean.setExternal_link_identity(info.external_link_identity);
            bannerBean.setImage(info.image);
            bannerBean.setNeed_login(info.need_login);
            bannerBean.setTid(info.tid);
            bannerBean.setStid(info.stid);
            holder.mImgCover.setTag(bannerBean);
            holder.mImgCover.setOnClickListener(mRecommendItemListener);
        }

        @Override
        public int getItemCount() {
            return mBean.data.size();
        }

        public void refreshData(DiscoverItemBean bean) {
            mBean = bean;
            notifyDataSetChanged();
        }
    }


    /**
     * Vertical hot channel list; parentTitle goes into tag_five for mItemListener.
     */
    private class HotChannelAdapter extends RecyclerView.Adapter<HotChannelItemHolder> {
        private DiscoverItemBean mBean;
        private String parentTitle;

        public HotChannelAdapter(DiscoverItemBean bean, String title) {
            mBean = bean;
            parentTitle = title;
        }

        @Override
        public HotChannelItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HotChannelItemHolder(LayoutInflater.from(mContext).inflate(R.layout
                    .main_tab_new_discovery_hot_channel_item, null, false));
        }

        @Override
        public void onBindViewHolder(HotChannelItemHolder holder, final int position) {
            DiscoverItemBean.ItemInfo info = mBean.data.get(position);

            if (!TextUtils.isEmpty(info.organization_cover_image)) {
                Picasso.with(mContext).load(info.organization_cover_image)
                        .placeholder(mRes.getDrawable(R.drawable.default_image))
                        .config(Bitmap.Config.RGB_565)
                        .tag(mContext).into(holder.mImgCover);
            }
            if (position == mBean.data.size() - 1) {
                holder.vLine.setVisibility(View.GONE);
            } else {
                holder.vLine.setVisibility(View.VISIBLE);
            }
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) holder.rlContent.getLayoutParams();
            if (position == 0) {
                ll.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.new_discover_top_height_9dp);
            } else {
                ll.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.new_discover_top_height_15dp);
            }
            holder.mTxtTitle.setText(info.album_title_cn);
            holder.mTxtSubTitle.setText(info.album_title_en);
            holder.itemView.setTag(R.id.tag_first, mBean.type);
            holder.itemView.setTag(R.id.tag_second, info);
            holder.mTxtDesc.setText(info.album_desc);

            // tag_third is set only when more_info exists; mItemListener needs it as an Integer to
            // open the album, so without more_info a click does nothing.
            if (mBean.more_info != null) {
                holder.itemView.setTag(R.id.tag_third, mBean.more_info.tid);
            }

            holder.itemView.setTag(R.id.tag_fourth, mBean.title);
            holder.itemView.setTag(R.id.tag_five, parentTitle);
            holder.itemView.setOnClickListener(mItemListener);
        }

        @Override
        public int getItemCount() {
            // min(size, HOT_CHANNEL_MAX_ITEM): 5 entries show 3, 2 show 2.
            return mBean.data.size() < HOT_CHANNEL_MAX_ITEM ? mBean.data.size() : HOT_CHANNEL_MAX_ITEM;
        }

        public void refreshData(DiscoverItemBean bean) {
            mBean = bean;
            notifyDataSetChanged();
        }
    }

    /**
     * Horizontal channel strip; tags and click listener go on the cover image, not the item view,
     * so only the image responds to clicks.
     */
    private class ChannelAdapter extends RecyclerView.Adapter<ChannelItemHolder> {
        private DiscoverItemBean mBean;
        private String parentTitle;

        public ChannelAdapter(DiscoverItemBean bean, String title) {
            mBean = bean;
            parentTitle = title;
        }

        @Override
        public ChannelItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChannelItemHolder(LayoutInflater.from(mContext).inflate(R.layout
                    .main_tab_new_discovery_channel_item, null, false));
        }

        @Override
        public void onBindViewHolder(ChannelItemHolder holder, final int position) {
            DiscoverItemBean.ItemInfo info = mBean.data.get(position);
            if (!TextUtils.isEmpty(info.organization_cover_image)) {
                Picasso.with(mContext).load(info.organization_cover_image)
                        .placeholder(mRes.getDrawable(R.drawable.default_image))
                        .config(Bitmap.Config.RGB_565)
                        .tag(mContext).into(holder.mImgCover);
            }

            holder.mImgCover.setTag(R.id.tag_first, mBean.type);
            holder.mImgCover.setTag(R.id.tag_second, info);
            if (mBean.more_info != null) {
                holder.mImgCover.setTag(R.id.tag_third, mBean.more_info.tid);
            }
            holder.mImgCover.setTag(R.id.tag_fourth, mBean.title);
            holder.mImgCover.setTag(R.id.tag_five, parentTitle);
            holder.mImgCover.setOnClickListener(mItemListener);
        }

        @Override
        public int getItemCount() {
            return mBean.data.size();
        }

        public void refreshData(DiscoverItemBean bean) {
            mBean = bean;
            notifyDataSetChanged();
        }
    }

    /**
     * Horizontal category chips; the first chip has no left margin and each later one an x10
     * margin.
     */
    private class CategoryAdapter extends RecyclerView.Adapter<CategoryItemHolder> {
        private DiscoverItemBean mBean;

        public CategoryAdapter(DiscoverItemBean bean) {
            mBean = bean;
        }

        @Override
        public CategoryItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CategoryItemHolder(LayoutInflater.from(mContext).inflate(R.layout
                    .main_tab_new_discovery_category_item, null, false));
        }

        @Override
        public void onBindViewHolder(CategoryItemHolder holder, final int position) {
            final DiscoverItemBean.ItemInfo info = mBean.data.get(position);
            if (!TextUtils.isEmpty(info.disc_logo)) {
                Picasso.with(mContext).load(info.disc_logo)
                        .placeholder(mRes.getDrawable(R.drawable.default_image))
                        .config(Bitmap.Config.RGB_565)
                        .tag(mContext).into(holder.mImgCover);
            }

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.rlImgCover.getLayoutParams();
            if (position != 0) {
                lp.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.x10);
            } else {
                lp.leftMargin = 0;
            }

            // Start spacer on the first chip, end spacer on the last, none in between; a one-item
            // list counts as first, so it shows only the start spacer.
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
            // The name is wrapped in # marks, so a cn_name of abc shows as #abc#.
            holder.mTxtTitle.setText("#" + info.cn_name + "#");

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
            mBean = bean;
            notifyDataSetChanged();
        }
    }

    /**
     * Horizontal works strip; unlike the other image adapters here, its loads carry no Picasso
     * tag.
     */
    private class WorksAdapter extends RecyclerView.Adapter<WorksItemHolder> {
        private DiscoverItemBean mBean;

        public WorksAdapter(DiscoverItemBean bean) {
            mBean = bean;
        }

        @Override
        public WorksItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WorksItemHolder(LayoutInflater.from(mContext).inflate(R.layout
                    .main_tab_new_discovery_work_item, null, false));
        }

        @Override
        public void onBindViewHolder(WorksItemHolder holder, final int position) {
            DiscoverItemBean.ItemInfo info = mBean.data.get(position);
            // Loads only when work_image is non-null and its medium URL is non-empty.
            if (null != info.work_image && !TextUtils.isEmpty(info.work_image.medium)) {
                Picasso.with(mContext).load(info.work_image.medium)
                        .placeholder(mRes.getDrawable(R.drawable.default_image))
                        .config(Bitmap.Config.RGB_565)
                        .into(holder.mImgCover);
            }

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.rlImgCover.getLayoutParams();
            if (position != 0) {
                lp.leftMargin = mContext.getResources().getDimensionPixelSize(R.dimen.x10);
            } else {
                lp.leftMargin = 0;
            }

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

            holder.itemView.setTag(R.id.tag_first, mBean.type);
            holder.itemView.setTag(R.id.tag_second, info);
            // tag_third holds the section title as a String here; mItemListener's works branch
            // does not read it.
            holder.itemView.setTag(R.id.tag_third, mBean.title);
            holder.itemView.setTag(R.id.tag_fourth, mBean.title);
            holder.itemView.setOnClickListener(mItemListener);
        }

        @Override
        public int getItemCount() {
            return mBean.data.size();
        }

        public void refreshData(DiscoverItemBean bean) {
            mBean = bean;
            notifyDataSetChanged();
        }
    }

    /**
     * Dispatches on the bean type to the matching list screen; more_info is non-null whenever this
     * listener is attached, because the bind branches attach it only when has_more is 1.
     */
    View.OnClickListener mMoreListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof DiscoverItemBean) {
                DiscoverItemBean bean = (DiscoverItemBean) v.getTag();
                if (bean.type == VIEW_VIDEO) {
                    DiscoveryVideoListActivity.startActivity(mContext, bean.title, bean.more_info.dtid, Constants.DISCOVERY_MORE);
                } else if (bean.type == VIEW_CHANNEL) {
                    ChannelListActivity.startActivity(mContext, bean.more_info.tid, Constants.DISCOVERY_MORE, bean.title, "type_1");
                } else if (bean.type == VIEW_HOT_CHANNEL) {
                    // Hot channel passes its entries rather than a tid.
                    ChannelListActivity.startActivity(mContext, bean.data, Constants.DISCOVERY_MORE, bean.title, "type_2");
                } else if (bean.type == VIEW_CATEGORY) {
                    CategoryListActivity.startActivity(mContext, bean.title, Constants.DISCOVERY_MORE);
                } else if (bean.type == VIEW_WORKS) {
                    DiscoveryBabyWorksListActivity.startActivity(mContext, bean.title, bean.more_info.dtid);
                } else if (bean.type == MORE_WONDERFUL_ITEM) {
                    Intent intent = new Intent(mContext, ThreeVideoActivity.class);
                    mContext.startActivity(intent);
                }
            }
        }
    };

    /**
     * Starts whatever screen StartActivityUtils picks for the tagged BannerBean; other tags are
     * ignored.
     */
    public View.OnClickListener mRecommendItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof BannerBean) {
                BannerBean bean = (BannerBean) v.getTag();
                StartActivityUtils.startActivity(mContext, bean);
            }
        }
    };

    /**
     * Reads the type from tag_first (-1 if missing, matching no branch), the section title from
     * tag_fourth (empty if missing) and the entry from tag_second, then branches on type.
     */
    View.OnClickListener mItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String[] data = new String[mNames.length];

            int type = -1;
            if ((v.getTag(R.id.tag_first) != null) && (v.getTag(R.id.tag_first) instanceof Integer)) {
                type = (Integer) v.getTag(R.id.tag_first);
            }
            String title = "";
            if ((v.getTag(R.id.tag_fourth) != null) && (v.getTag(R.id.tag_fourth) instanceof String)) {
                title = (String) v.getTag(R.id.tag_fourth);
                data[0] = title;
            }

            if ((v.getTag(R.id.tag_second) != null) && (v.getTag(R.id.tag_second) instanceof DiscoverItemBean.ItemInfo)) {
                DiscoverItemBean.ItemInfo info = (DiscoverItemBean.ItemInfo) v.getTag(R.id.tag_second);
                // Video entries start through StartActivityUtils with nid, type_alias and the
                // discovery origin.
                if (type == VIEW_VIDEO) {
                    data[1] = info.title;
                    BannerBean bean = new BannerBean();
                    bean.setNid(info.nid);
                    bean.setType_alias(info.type_alias);
                    bean.mFrom = Constants.MAIN_TAB_DISCOVERY;
                    StartActivityUtils.startActivity(mContext, bean);
                } else if ((type == VIEW_CHANNEL) || (type == VIEW_HOT_CHANNEL)) {
                    // Both channel types need an Integer tid in tag_third and a tag_five value;
                    // tag_five's toString runs unchecked, so the channel adapters must set it.
                    if ((v.getTag(R.id.tag_third) != null) && (v.getTag(R.id.tag_third) instanceof Integer)) {
                        data[1] = info.album_title_cn;
                        int tId = (Integer) v.getTag(R.id.tag_third);

                        Intent intent = new Intent(mContext, AlbumDetailActivity.class);
                        intent.putExtra("tid", tId);
                        intent.putExtra("aid", info.album_id);
                        intent.putExtra("category_name", title);
                        intent.putExtra("channle_name_cn", info.album_title_cn);
                        intent.putExtra("channle_name_en", info.album_title_en);
                        intent.putExtra("detail_from", Constants.MAIN_TAB_DISCOVERY);
                        intent.putExtra("fromType", "type_2");
                        intent.putExtra("titleType", v.getTag(R.id.tag_five).toString());
                        // putExtra replaces an existing key, so hot channel clicks send fromType
                        // type_3 instead of type_2.
                        if (type == VIEW_HOT_CHANNEL) {
                            intent.putExtra("fromType", "type_3");
                        }
                        mContext.startActivity(intent);
                        MobclickAgent.onEvent(mContext, "13201");

                    }
                } else if (type == VIEW_CATEGORY) {
                    // Records a MobclickAgent event with the tid as its value, then opens the
                    // category's channel list.
                    MobclickAgent.onEvent(mContext, "13006", "" + info.tid);
                    data[1] = info.cn_name;
                    ChannelListActivity.startActivity(mContext, info.tid, Constants.MAIN_TAB_DISCOVERY, info.cn_name, "type_3");
                } else if (type == VIEW_WORKS) {
                    // Records an event keyed by work_id and opens the work detail with -1 as the
                    // second argument.
                    MobclickAgent.onEvent(mContext, "13007", "" + info.work_id);
                    data[1] = info.nickname;
                    BabyWorksDetailActivity.startActivity(mContext, info.work_id, -1);
                }
            }
        }
    };

    /**
     * Holder for VIEW_RECOMMEND rows: five images and captions for the second to fifth.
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
     * Hot channel item: cover, three texts, rlContent whose top margin depends on position, and a
     * separator line.
     */
    private class HotChannelItemHolder extends RecyclerView.ViewHolder {
        private ImageView mImgCover;
        private TextView mTxtTitle;
        private TextView mTxtDesc;
        private TextView mTxtSubTitle;
        private RelativeLayout rlContent;
        public View vLine;

        private HotChannelItemHolder(View itemView) {
            super(itemView);
            mImgCover = (ImageView) itemView.findViewById(R.id.img_cover);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            mTxtDesc = (TextView) itemView.findViewById(R.id.txt_desc);
            mTxtSubTitle = (TextView) itemView.findViewById(R.id.txt_sub_title);
            rlContent = (RelativeLayout) itemView.findViewById(R.id.rlContent);
            vLine = itemView.findViewById(R.id.vLine);
        }
    }

    private class ChannelItemHolder extends RecyclerView.ViewHolder {
        private ImageView mImgCover;

        private ChannelItemHolder(View itemView) {
            super(itemView);
            mImgCover = (ImageView) itemView.findViewById(R.id.img_cover);
        }
    }

    private class TopADItemHolder extends RecyclerView.ViewHolder {
        private ImageView mImgCover;

        private TopADItemHolder(View itemView) {
            super(itemView);
            mImgCover = (ImageView) itemView.findViewById(R.id.img_cover);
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
     * Works item: cover inside rlImgCover, whose left margin varies by position, plus start and
     * end spacers.
     */
    private class WorksItemHolder extends RecyclerView.ViewHolder {
        private ImageView mImgCover;
        private RelativeLayout rlImgCover;
        private View mViewStart;
        private View mViewEnd;

        private WorksItemHolder(View itemView) {
            super(itemView);
            mImgCover = (ImageView) itemView.findViewById(R.id.img_cover);
            rlImgCover = (RelativeLayout) itemView.findViewById(R.id.rlImgCover);
            mViewStart = itemView.findViewById(R.id.view_start);
            mViewEnd = itemView.findViewById(R.id.view_end);
        }
    }

    private class CategoryItemHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlImgCover;
        private ImageView mImgCover;
        private TextView mTxtTitle;
        private View mViewStart;
        private View mViewEnd;

        private CategoryItemHolder(View itemView) {
            super(itemView);
            rlImgCover = (RelativeLayout) itemView.findViewById(R.id.rlImgCover);
            mImgCover = (ImageView) itemView.findViewById(R.id.img_cover);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            mViewStart = itemView.findViewById(R.id.view_start);
            mViewEnd = itemView.findViewById(R.id.view_end);
        }
    }

    /**
     * Footer holder; nothing is bound to it.
     */
    private class BottomViewHolder extends RecyclerView.ViewHolder {

        private BottomViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the adapter through a WeakReference, so a queued message does not by itself keep the
     * adapter reachable.
     */
    public class MyHandler extends Handler {

        WeakReference<NewDiscoveryAdapter> weakReference;

        public MyHandler(NewDiscoveryAdapter adapter) {
            weakReference = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg) {
            final NewDiscoveryAdapter adapter = weakReference.get();
            // msg.arg1 is a virtual banner position: the list jumps there at once, then animates
            // one card on, e.g. to 400003 and then a smooth scroll to 400004. mCardScaleHelper and
            // currentAdv are read from the enclosing instance, not through the weak reference.
            if (adapter.isSlidingAuto) {
                Log.e("adv_test", msg.arg1 + "aaa;" + mCardScaleHelper.getCurrentItemPos());
                currentAdv = msg.arg1;
                Log.e("adv_test", msg.arg1 + "aaa;" + mCardScaleHelper.getCurrentItemPos());
                adapter.alRecyclerview.scrollToPosition(msg.arg1);
                adapter.alRecyclerview.smoothScrollToPosition(msg.arg1 + 1);

            }
        }

    }

    // stop Timer
    private void stopTimer() {
        // Cancels and drops the timer and resets cnt to 0; a cancelled java.util.Timer cannot
        // schedule again, so any restart needs a new Timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        cnt = 0;
    }

    /**
     * Maps a virtual banner position to a real item with pos % size and moves the indicator
     * highlight; with 4 banners and pos 400006 it shows item 2 and highlights from 2 to 3 segment
     * widths. Needs a bound banner row with at least one item, since a size of 0 makes the modulo
     * throw ArithmeticException.
     */
    public void setTopADVTitle(int pos) {
        DiscoverItemBean.ItemInfo itemInfo = itemList.get(pos % itemList.size());
        itemTitle.setText(itemInfo.title);
        itemDescription.setText(itemInfo.description);
        float startOffset = mIndicatorProgressWidth * (pos % itemList.size());
        float endOffset = startOffset + mIndicatorProgressWidth;
        mIndicator.setWidth(startOffset, endOffset, mIndicatorWidth);
    }
}
