/*
 * Feeds the home RecyclerView from a HomeResultBean, and the items can include an optional header
 * row, feed cards and a placeholder row. The header holds a banner carousel and a grid of
 * operation entries. Each feed item gets one card, and a single placeholder row appears when there
 * is nothing to show. getItemCount, getItemViewType and onBindViewHolder share one rule: a header
 * exists when the banner or operation list is non-empty, and feed item i then sits at position i +
 * 1. initData and changeData swap the backing lists and refresh the whole view. Card clicks go
 * through one shared listener that reads the bound item back from the view's tag.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.home.BannerBean;
import cn.zensaren.zensaren.model.home.HomeResultBean;
import cn.zensaren.zensaren.model.home.ListBean;
import cn.zensaren.zensaren.ui.fragment.MainTabFeedFragment;
import cn.zensaren.zensaren.utils.StartActivityUtils;
import cn.zensaren.zensaren.view.ImageCycleView;
import cn.zensaren.zensaren.view.NoScrollGridView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BannerBean> mBannerList;
    private List<BannerBean> mOperationList;
    private List<ListBean> mHomeList;
    private final Context mContext;
    private Resources mRes;

    /**
     * Counts below this are shown as plain numbers by getCount, and counts from this value up are
     * shown in units of ten thousand.
     */
    private final int mMaxIntCount = 10000;

    private Toast toast;

    /**
     * Distinct view type ids. onCreateViewHolder builds the no-content holder for any value other
     * than the header and content ids.
     */
    private static final int VIEW_TYPE_HEADER = 1001;
    private static final int VIEW_TYPE_CONTENT = 1002;
    private static final int VIEW_TYPE_NO_CONTENT = 1003;

    /**
     * context is dereferenced at once for its Resources, so it must be non-null. A null
     * homeResultBean leaves all three lists null until initData is called.
     */
    public HomeListAdapter(Context context, HomeResultBean homeResultBean) {
        mContext = context;
        mRes = context.getResources();
        if (homeResultBean != null) {
            initData(homeResultBean);
        }
        if(context != null){
            toast = Toast.makeText(context,"请检查您的网络",Toast.LENGTH_SHORT);

        }
    }

    /**
     * Replaces the banner and operation lists outright, even with null. It keeps the previous feed
     * list when the result list is null. It notifies unconditionally, so a null argument still
     * triggers a rebind.
     */
    public void initData(HomeResultBean homeResultBean) {
        if (homeResultBean != null) {
            mBannerList = homeResultBean.getBannerList();
            mOperationList = homeResultBean.getOperationList();
            if (homeResultBean.getResult() != null) {
                mHomeList = homeResultBean.getResult();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only the feed list changes here, and only to a non-empty result. A null or empty result
     * keeps the old items on screen, although the adapter still notifies.
     */
    public void changeData(HomeResultBean homeResultBean) {
        if (homeResultBean != null && homeResultBean.getResult() != null && homeResultBean.getResult().size() != 0) {
            mHomeList = homeResultBean.getResult();
        }
        notifyDataSetChanged();
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iv_item_home_list_banner)
        ImageCycleView mImageCycleView;
        @InjectView(R.id.gv_item_home_list_operation)
        NoScrollGridView gvOperation;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImgCover;
        private TextView mTxtType;
        private TextView mTxtTitle;
        private TextView mTxtSubTitle;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mImgCover = (ImageView) itemView.findViewById(R.id.img_cover);
            mTxtType = (TextView) itemView.findViewById(R.id.txt_type);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            mTxtSubTitle = (TextView) itemView.findViewById(R.id.txt_sub_title);
        }
    }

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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                holder = new HomeListAdapter.HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_list_header, parent, false));
                break;
            case VIEW_TYPE_CONTENT:
                holder = new HomeListAdapter.ContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_feed_list, parent, false));
                break;
            default:
                holder = new HomeListAdapter.NoContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_no_content, parent, false));
                break;
        }
        return holder;
    }

    private boolean isFullSpanType(int type) {
        return type == VIEW_TYPE_HEADER;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HEADER:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                showBanner(headerViewHolder);
                break;
            case VIEW_TYPE_CONTENT:
                ContentViewHolder viewHolder = (ContentViewHolder) holder;
                ListBean listBean;
                // Shifts by one whenever a header occupies position 0, using the same test as
                // getItemViewType. Example: 2 banners and 5 feed items give 6 rows, and positions
                // 1 to 5 read items 0 to 4. With no banners or operations, position p reads item
                // p.
                if (mBannerList != null && mBannerList.size() != 0) {
                    listBean = mHomeList.get(position - 1);
                } else if (mOperationList != null && mOperationList.size() != 0) {
                    listBean = mHomeList.get(position - 1);
                } else {
                    listBean = mHomeList.get(position);
                }
                if (listBean != null) {
                    if (!TextUtils.isEmpty(listBean.getFeature_image())) {
                        Picasso.with(mContext).load(listBean.getFeature_image()).fit().into(viewHolder.mImgCover);
                    } else {
                        // Cancels any pending load into this recycled ImageView so that an earlier
                        // item's image cannot land on top of the default picture.
                        Picasso.with(mContext).cancelRequest(viewHolder.mImgCover);
                        viewHolder.mImgCover.setImageResource(R.drawable.default_image);
                    }
                    // Type alias 205 gets the subject label on a blue background. Every other
                    // alias gets the album label filled with the item's total, on green.
                    if (listBean.getType_alias() == 205) {
                        viewHolder.mTxtType.setText(mRes.getString(R.string.main_feed_subject));
                        viewHolder.mTxtType.setBackgroundDrawable(ContextCompat.getDrawable(mContext,R.drawable.blue_corner_bg));
                    } else {
                        viewHolder.mTxtType.setText(mRes.getString(R.string.main_feed_album, String.valueOf(listBean.getTotal())));
                        viewHolder.mTxtType.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.green_corner_bg));

                    }
                    viewHolder.mTxtTitle.setText(listBean.getTitle());
                    viewHolder.mTxtSubTitle.setText(listBean.getSubtitle());

                    // The tag carries the item to mItemClickListener, which is shared by every
                    // card.
                    viewHolder.itemView.setTag(listBean);
                    viewHolder.itemView.setOnClickListener(mItemClickListener);
                }
                break;
            case VIEW_TYPE_NO_CONTENT:
                NoContentViewHolder noContentViewHolder = (NoContentViewHolder) holder;
                // Stretches the placeholder across all columns when the layout manager is a
                // StaggeredGridLayoutManager. Other managers leave the params untouched.
                ViewGroup.LayoutParams params = noContentViewHolder.itemView.getLayoutParams();
                if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
                }
                // The static isFilter flag on MainTabFeedFragment picks the icon and text. With a
                // filter active, the empty list is shown as no matching content; otherwise it is
                // shown as the offline state.
                if(MainTabFeedFragment.isFilter){
                    noContentViewHolder.ivIcon.setImageResource(R.drawable.ic_no_content);
                    noContentViewHolder.tvBody.setText("没有符合条件的内容");
                }else{
                    noContentViewHolder.ivIcon.setImageResource(R.drawable.ic_no_net);
                    noContentViewHolder.tvBody.setText("那个……你掉线了……");
                }

                break;
        }

    }

    private void showBanner(HeaderViewHolder headerViewHolder) {
        // Banner height is 7/15 of the screen width and is truncated by integer math. For example,
        // 1080 px wide gives 504 px.
        int imageHeight = PBApplication.sScreenWidth * 7 / 15;
        LinearLayout.LayoutParams LayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, imageHeight);
        headerViewHolder.mImageCycleView.setLayoutParams(LayoutParams);

        // Image urls are collected in banner order, so the page index passed to the click listener
        // indexes mBannerList directly.
        ArrayList<String> mArrayBanner = new ArrayList<>();
        if (mBannerList != null) {
            for (int i = 0; i < mBannerList.size(); i++) {
                mArrayBanner.add(mBannerList.get(i).getImage());
            }
        }

        headerViewHolder.mImageCycleView.setCycleDelayed(3 * 1000);
        headerViewHolder.mImageCycleView.setIndicationStyle(ImageCycleView.IndicationStyle.IMAGE, R.drawable.banner_dian_blur,
                R.drawable.banner_dian_focus, 5);
        headerViewHolder.mImageCycleView.setAutoCycle(true);
        headerViewHolder.mImageCycleView.setOnPageClickListener(new ImageCycleView.OnPageClickListener() {
            @Override
            public void onClick(View imageView, int pos) {
                BannerBean link = mBannerList.get(pos);
                StartActivityUtils.startActivity(mContext, link);
            }
        });
        headerViewHolder.mImageCycleView.loadData(mArrayBanner,
                new ImageCycleView.LoadImageCallBack() {
                    @Override
                    public ImageView loadAndDisplay(String imageInfo) {
                        ImageView imageView = new ImageView(mContext);
                        // An empty url leaves a blank ImageView. Loads are tagged with the context
                        // so that Picasso can pause or cancel them as a group.
                        if (!TextUtils.isEmpty(imageInfo)) {
                            Picasso.with(mContext).load(imageInfo).placeholder(R.drawable.default_image).
                                    tag(mContext).into(imageView);
                        }
                        return imageView;
                    }
                });

        // The operation grid and the carousel are shown or hidden independently, so a header can
        // show either part alone.
        if (mOperationList == null || mOperationList.size() == 0) {
            headerViewHolder.gvOperation.setVisibility(View.GONE);
        } else {
            headerViewHolder.gvOperation.setVisibility(View.VISIBLE);
            showOperation(headerViewHolder);
        }

        if (mBannerList == null || mBannerList.size() <= 0) {
            headerViewHolder.mImageCycleView.setVisibility(View.GONE);
        } else {
            headerViewHolder.mImageCycleView.setVisibility(View.VISIBLE);
        }
    }

    private void showOperation(HeaderViewHolder headerViewHolder) {
        MainGridItemAdapter adapter = new MainGridItemAdapter(mContext, mOperationList);
        // Uses one column per entry, so all operations sit in a single row. For example, 4 entries
        // give 4 columns.
        headerViewHolder.gvOperation.setNumColumns(mOperationList.size());
        headerViewHolder.gvOperation.setAdapter(adapter);
        headerViewHolder.gvOperation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                BannerBean link = mOperationList.get(position);
                // Stamps the origin onto the list's own bean before handing it on, so that
                // instance keeps MAIN_TAB_OPERATION afterwards.
                link.mFrom = Constants.MAIN_TAB_OPERATION;
                StartActivityUtils.startActivity(mContext, link);
            }
        });
    }

    /**
     * Formats a count for display. Values below 10000 appear as is. Larger values are first
     * truncated to whole thousands and then shown in ten-thousand units with at most one decimal.
     * Examples: 9999 gives "9999"; 20000 gives count 20 and "2" plus the suffix; 12999 gives count
     * 12, newCount 1.2 and "1.2" plus the suffix.
     */
    private String getCount(int num) {
        String stringNum;
        String ten_thousand = mRes.getString(R.string.ten_thousand);
        if (num < mMaxIntCount) {
            stringNum = String.valueOf(num);
        } else {
            int count = (int) (num * 1.0f / 1000);
            if (count % 10 == 0) {
                stringNum = count / 10 + ten_thousand;
            } else {
                float newCount = count / 10.0f;
                stringNum = Math.round(newCount * 10) / 10.0f + ten_thousand;
            }
        }
        return stringNum;
    }

    @Override
    public int getItemCount() {
        // A header adds one row only when the feed list also has items. With a header but no feed
        // items, or with nothing at all, the count falls back to 1. That single row is then the
        // header or the placeholder, respectively.
        if (mBannerList != null && mBannerList.size() != 0) {
            if (mHomeList != null && mHomeList.size() != 0) {
                return mHomeList.size() + 1;
            }
        } else if (mOperationList != null && mOperationList.size() != 0) {
            if (mHomeList != null && mHomeList.size() != 0) {
                return mHomeList.size() + 1;
            }
        } else if (mHomeList != null && mHomeList.size() != 0) {
            return mHomeList.size();
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header if banners or operations exist. Otherwise it is the first card,
        // or the placeholder when the feed is empty. Every later position is a card unless the
        // feed list is empty.
        if (position == 0) {
            if ((mBannerList == null || mBannerList.size() == 0) && (mOperationList == null || mOperationList.size() == 0)) {
                return mHomeList == null || mHomeList.size() == 0 ? VIEW_TYPE_NO_CONTENT : VIEW_TYPE_CONTENT;
            }
            return VIEW_TYPE_HEADER;
        }
        return mHomeList == null || mHomeList.size() == 0 ? VIEW_TYPE_NO_CONTENT : VIEW_TYPE_CONTENT;
    }

    View.OnClickListener mItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Rebuilds a BannerBean from the card's item by copying title, album id, stid, tid and
            // type alias, and marks it as coming from the feed tab before starting the target
            // screen.
            if (v.getTag() != null && v.getTag() instanceof ListBean) {
                ListBean listBean = (ListBean) v.getTag();

                BannerBean bannerBean = new BannerBean();
                bannerBean.setTitle(listBean.getTitle());
                bannerBean.setAlbum_id(listBean.getAlbum_id());
                bannerBean.setStid(listBean.getStid());
                bannerBean.setTid(listBean.getTid());
                bannerBean.setType_alias(listBean.getType_alias());
                bannerBean.mFrom = Constants.MAIN_TAB_FEED;
                StartActivityUtils.startActivity(mContext, bannerBean);
            }
        }
    };

}
