/*
 * Shows a feed of ListBean items in a RecyclerView, or a single placeholder row when there is
 * nothing to show. The list arrives as a HomeResultBean through the constructor, initData or
 * changeData. getItemCount and getItemViewType apply the same null-or-empty test, so an absent
 * list gives exactly one NO_CONTENT row at position 0. Content rows get a cover, a type badge and
 * titles, and store their item as the row tag; the shared click listener reads that tag, turns it
 * into a BannerBean and passes it to StartActivityUtils.startActivity.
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
import cn.zensaren.zensaren.model.home.BannerBean;
import cn.zensaren.zensaren.model.home.HomeResultBean;
import cn.zensaren.zensaren.model.home.ListBean;
import cn.zensaren.zensaren.ui.fragment.MainTabFeedFragment;
import cn.zensaren.zensaren.utils.StartActivityUtils;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ThreeVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 1001;
    /**
     * getItemViewType returns only CONTENT or NO_CONTENT, and onCreateViewHolder builds the
     * placeholder holder for every type other than CONTENT.
     */
    private static final int VIEW_TYPE_CONTENT = 1002;
    private static final int VIEW_TYPE_NO_CONTENT = 1003;

    private final Context mContext;
    private Resources mRes;
    private Toast toast;
    /**
     * Stays null until a bean with a non-null result arrives, so a null homeBean in the
     * constructor starts the adapter on the placeholder row; null and empty are treated alike
     * everywhere.
     */
    private List<ListBean> mHomeList;
    private final int mMaxIntCount = 10000;

    public ThreeVideoAdapter(Context context, HomeResultBean homeBean) {
        this.mContext = context;
        mRes = mContext.getResources();
        if (homeBean != null) {
            initData(homeBean);
        }
        if (context != null)
            toast = Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT);
    }

    /**
     * Replaces the list whenever the result is non-null, even an empty one, so an empty result
     * switches to the placeholder; a null bean or result keeps the old list but still triggers a
     * full refresh.
     */
    public void initData(HomeResultBean homeBean) {
        if (homeBean != null && homeBean.getResult() != null) {
            mHomeList = homeBean.getResult();
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike initData, an empty result is ignored: with 10 rows shown, a result of size 0 keeps
     * those 10 rows, and only a non-empty result replaces them.
     */
    public void changeData(HomeResultBean homeBean) {
        if (homeBean != null && homeBean.getResult() != null
                && homeBean.getResult().size() != 0) {
            mHomeList = homeBean.getResult();
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_CONTENT:
                holder = new ContentViewHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.item_feed_list, parent,
                                false));
                break;
            default:
                holder = new NoContentViewHolder(LayoutInflater.from(
                        mContext).inflate(R.layout.item_no_content, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again with the same test getItemViewType uses, so the cast below
        // matches the holder created for this position.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_CONTENT:
                ContentViewHolder viewHolder = (ContentViewHolder) holder;
                ListBean listBean = mHomeList.get(position);
                // A null entry skips all binding, so a recycled holder goes on showing whatever
                // item it displayed before.
                if (listBean != null) {
                    if (!TextUtils.isEmpty(listBean.getFeature_image())) {
                        Picasso.with(mContext)
                                .load(listBean.getFeature_image())
                                .fit()
                                .into(viewHolder.mImgCover);
                    } else {
                        // Cancelling first stops a load still running for this holder's earlier
                        // item from replacing the default image when it finishes.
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
                        // The album badge puts the item's total into the main_feed_album string; a
                        // total of 12 is passed as "12".
                        viewHolder.mTxtType.setText(mRes.getString(R.string.main_feed_album, String.valueOf(listBean.getTotal())));
                        viewHolder.mTxtType.setBackgroundDrawable(ContextCompat.getDrawable(mContext,
                                R.drawable.green_corner_bg));
                    }

                    viewHolder.mTxtTitle.setText(listBean.getTitle());
                    viewHolder.mTxtSubTitle.setText(listBean.getSubtitle());
                    // One listener instance serves every row, and the tag set here is how it knows
                    // which item was clicked.
                    viewHolder.itemView.setTag(listBean);
                    viewHolder.itemView.setOnClickListener(mItemClickListener);
                }
                break;
            case VIEW_TYPE_NO_CONTENT:
                NoContentViewHolder noContentViewHolder = (NoContentViewHolder) holder;
                ViewGroup.LayoutParams params = noContentViewHolder.itemView.getLayoutParams();

                // In a staggered grid the placeholder spans every column; other layout managers
                // use another params type, which is left untouched.
                if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
                }

                // A static flag on MainTabFeedFragment picks the message: with the flag set, the
                // no-content icon and text are shown, otherwise the no-network icon and text.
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
        // Reserves one row for the placeholder: a null or empty list gives 1, a list of 7 gives 7.
        return mHomeList == null || mHomeList.size() <= 0 ? 1 : mHomeList
                .size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mHomeList == null || mHomeList.size() <= 0) {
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
     * ButterKnife.inject fills ivIcon and tvBody through the matching ViewInjector, which assigns
     * the fields directly, so they cannot be private.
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
            // Ignores views whose tag is missing or not a ListBean, such as a content row never
            // bound to a non-null entry.
            if (v.getTag() == null || !(v.getTag() instanceof ListBean)) {
                return;
            }
            ListBean bean = (ListBean) v.getTag();
            // Copies the title, ids and type into a BannerBean, the type
            // StartActivityUtils.startActivity takes, and marks it as coming from the main-tab
            // feed through mFrom.
            BannerBean bannerBean = new BannerBean();
            bannerBean.setTitle(bean.getTitle());
            bannerBean.setAlbum_id(bean.getAlbum_id());
            bannerBean.setStid(bean.getStid());
            bannerBean.setTid(bean.getTid());
            bannerBean.setType_alias(bean.getType_alias());
            bannerBean.mFrom = Constants.MAIN_TAB_FEED;

            StartActivityUtils.startActivity(mContext, bannerBean);
        }
    };
}
