/*
 * Lists the latest works of a course series in a staggered grid, below a header with the course
 * cover, name, works count and a link to the course detail. Course data comes in through the
 * constructor and works through setInfo. Position 0 is the header and positions 1..n map to works
 * index position - 1. With no works the adapter shows only a no-content row, so the header appears
 * once at least one work is loaded. onViewAttachedToWindow makes the header and no-content rows
 * span every grid column.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.courseexperiment.CourseSeriesLastestWorksItemBean;
import cn.zensaren.zensaren.model.home.BannerBean;
import cn.zensaren.zensaren.model.login.AvatarBean;
import cn.zensaren.zensaren.ui.BabyWorksDetailActivity;
import cn.zensaren.zensaren.utils.StartActivityUtils;
import cn.zensaren.zensaren.view.RoundImageView;
import cn.zensaren.zensaren.view.viewHolder.NoContentViewHolder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CourseSeriesLastestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    private final int HEADER = 0x00;
    private final int CONTENT = 0x01;
    private final int NO_CONTENT = 0x02;
    private Context mContext;
    /**
     * Starts empty, so until setInfo supplies works the adapter shows only the no-content row.
     */
    private List<CourseSeriesLastestWorksItemBean> mList = new ArrayList<>();
    private String mCourseName;
    private int mWorksNum;
    private String mImgUrl;
    /**
     * Course id used as nid in the BannerBean that the header link opens.
     */
    private int mId;

    public CourseSeriesLastestAdapter(Context context, String courseName, int worksNum, int courseId, String imgUrl) {
        mContext = context;
        mId = courseId;
        mCourseName = courseName;
        mWorksNum = worksNum;
        mImgUrl = imgUrl;
    }

    /**
     * Null is ignored, but an empty list is accepted and switches the adapter to the no-content
     * row.
     */
    public void setInfo(List<CourseSeriesLastestWorksItemBean> list) {
        if (list != null) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The holder's layout position gives its view type; full span exists only on
        // StaggeredGridLayoutManager params, so params of any other type are left alone.
        int position = holder.getLayoutPosition();
        int type = getItemViewType(position);
        if (isFullSpanType(type)) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                lp.setFullSpan(true);
            }
        }
    }

    /**
     * Header and no-content rows stretch across all columns; work tiles take one column each.
     */
    private boolean isFullSpanType(int type) {
        return type == HEADER || type == NO_CONTENT;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // HEADER and CONTENT get their own layouts; any other type becomes the no-content row.
        return viewType == HEADER ? new HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.course_series_lastest_workd_header, null, false)) :
                viewType == CONTENT ? new ContentViewHolder(LayoutInflater.from(mContext).
                        inflate(R.layout.course_series_lastest_works_item, null, false)) :
                        new NoContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_no_content, parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == HEADER) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            viewHolder.mTxtCourseName.setText(mCourseName);
            // An empty cover URL is turned into null, so Picasso gets no path and shows the
            // placeholder instead.
            Picasso.with(mContext).load(TextUtils.isEmpty(mImgUrl) ? null : mImgUrl).fit().placeholder(R.drawable.default_image).tag(mContext).into(viewHolder.mImgCover);
            viewHolder.mTxtWorksNum.setText(mContext.getString(R.string.course_series_lastest_works_num, mWorksNum));
            // The detail link carries a BannerBean typed VIDEO_COURSE_DETAIL with the course id,
            // which mGoToDetailListener hands to StartActivityUtils.
            BannerBean bean = new BannerBean();
            bean.setType_alias(Constants.VIDEO_COURSE_DETAIL);
            bean.setNid(mId);
            viewHolder.mTxtGoToCourseDetail.setTag(bean);
            viewHolder.mTxtGoToCourseDetail.setOnClickListener(mGoToDetailListener);
        } else if (getItemViewType(position) == CONTENT) {
            ContentViewHolder viewHolder = (ContentViewHolder) holder;
            // Works start at position 1, so position 1 shows mList.get(0).
            final CourseSeriesLastestWorksItemBean itemBean = mList.get(position - 1);
            if (itemBean != null) {
                if (itemBean.images != null) {
                    // The image falls back from medium to original to large; if all are blank
                    // nothing is loaded and a recycled tile keeps its previous cover.
                    String url = !TextUtils.isEmpty(itemBean.images.medium) ? itemBean.images.medium : itemBean.images.original;
                    if (TextUtils.isEmpty(url)) {
                        url = itemBean.images.large;
                    }
                    if (!TextUtils.isEmpty(url)) {
                        // Resizing to the work-image dimensions with center crop gives every tile
                        // the same size whatever the source image's size.
                        Picasso.with(mContext).load(url).resizeDimen(R.dimen.course_series_works_image_width, R.dimen.course_series_works_image_height).centerCrop().tag
                                (mContext).placeholder(R.drawable.default_image).into(viewHolder.mImgCover);
                    }
                }
                if (itemBean.author != null) {
                    viewHolder.mTxtNickName.setText(itemBean.author.getNickname());
                    AvatarBean avatarBean = itemBean.author.getAvatar();
                    if (avatarBean != null){
                        // The avatar follows the same fallback order: medium, then original, then
                        // thumbnail.
                        String url = !TextUtils.isEmpty(avatarBean.getMedium()) ? avatarBean.getMedium() : avatarBean.getOriginal();
                        if (TextUtils.isEmpty(url)) {
                            url = avatarBean.getThumbnail();
                        }
                        if (!TextUtils.isEmpty(url)) {
                            Picasso.with(mContext).load(url).fit().tag(mContext).placeholder(R.drawable.default_image).into(viewHolder.mImgAvatar);
                        }
                    }
                }
                // The work's nid becomes the tag read by mGoToBabyWorksDetailListener; a null item
                // gets no new tag or listener, so a recycled row keeps its old ones.
                viewHolder.itemView.setTag(itemBean.nid);
                viewHolder.itemView.setOnClickListener(mGoToBabyWorksDetailListener);
            }
        }else{
            final NoContentViewHolder noContentViewHolder = (NoContentViewHolder) holder;
            noContentViewHolder.ivIcon.setImageResource(R.drawable.ic_no_content);
            noContentViewHolder.tvBody.setText(mContext.getString(R.string.common_no_content));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Emptiness is checked before position, so with no works even position 0 is NO_CONTENT,
        // not HEADER.
        return mList.size() <= 0 ? NO_CONTENT : position == 0 ? HEADER : CONTENT;
    }

    @Override
    public int getItemCount() {
        // Works plus one header row, or a single row when empty; for example, 4 works give 5 rows.
        return mList.size() <= 0 ? 1 : mList.size() + 1;
    }


    private View.OnClickListener mGoToDetailListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof BannerBean) {
                final BannerBean bean = (BannerBean) v.getTag();
                StartActivityUtils.startActivity(mContext, bean);
            }
        }
    };

    private View.OnClickListener mGoToBabyWorksDetailListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only an Integer tag, the work nid set in onBindViewHolder, opens the work detail
            // screen.
            if (v.getTag() instanceof Integer) {
                final int id = (int) v.getTag();
                BabyWorksDetailActivity.startActivity(mContext, id, -1);
            }
        }
    };

    /**
     * Work tile: cover image plus the author's nickname and round avatar.
     */
    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImgCover;
        private TextView mTxtNickName;
        private RoundImageView mImgAvatar;

        public ContentViewHolder(View itemView) {
            super(itemView);
            mImgCover = (ImageView) itemView.findViewById(R.id.img_cover);
            mTxtNickName = (TextView) itemView.findViewById(R.id.txt_nick_name);
            mImgAvatar = (RoundImageView) itemView.findViewById(R.id.img_avatar);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView mImgCover;
        private TextView mTxtCourseName;
        private TextView mTxtWorksNum;
        private TextView mTxtGoToCourseDetail;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mImgCover = (RoundImageView) itemView.findViewById(R.id.img_header);
            mTxtCourseName = (TextView) itemView.findViewById(R.id.txt_course_name);
            mTxtWorksNum = (TextView) itemView.findViewById(R.id.txt_works_num);
            mTxtGoToCourseDetail = (TextView) itemView.findViewById(R.id.txt_go_to_course_detail);
        }
    }

}
