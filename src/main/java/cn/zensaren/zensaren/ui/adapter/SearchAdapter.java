/*
 * Feeds a RecyclerView of search results built from two lists: channel rows come first, then video
 * rows, or a single placeholder row when both lists are empty. setData replaces both lists along
 * with the keyword and the more-channels flag, addData appends further videos, and setEmpty clears
 * the lists. getItemViewType and getItemCount work from the same list sizes, so position p maps to
 * channel index p or to video index p minus the channel count. Binding highlights the keyword in
 * titles, and shared click listeners read each row's tag to open album screens or to hand a video
 * to the VideoCallback.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.search.SearchCategoryAlbumBean;
import cn.zensaren.zensaren.model.search.SearchChannelItemBean;
import cn.zensaren.zensaren.model.home.ListBean;
import cn.zensaren.zensaren.ui.AlbumDetailActivity;
import cn.zensaren.zensaren.ui.SearchCategoryActivity;
import cn.zensaren.zensaren.ui.SearchChannelListActivity;
import cn.zensaren.zensaren.view.RoundImageView;

import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes are 0 for the placeholder row, 1 for channel rows and 2 for video rows;
     * onCreateViewHolder treats any code other than 1 or 2 as the placeholder.
     */
    private final int SEARCH_LIST_NONE = 0;
    private final int SEARCH_LIST_CHANNEL = 1;
    private final int SEARCH_LIST_VIDEO = 2;
    private Context mContext;
    private Resources mRes;
    private List<SearchChannelItemBean> mCategoryList = new ArrayList<>();
    private List<ListBean> mVideoList = new ArrayList<>();
    /**
     * A value of 1 shows the footer under the last channel row; any other value hides it.
     */
    private int mHasMoreChannel = 0;
    /**
     * Highlighted literally, not as a regex, in titles and subtitles, and passed to the channel
     * list screen when the footer is tapped.
     */
    private String mKeyWord;
    /**
     * Receives the bean of a tapped video row; the adapter starts no activity for videos itself.
     */
    private VideoCallback mVideoCallback;

    public interface VideoCallback {
        public void videoClick(ListBean videoBean);
    }

    public SearchAdapter(Context context, VideoCallback callback) {
        mContext = context;
        mRes = context.getResources();
        mVideoCallback = callback;
    }

    /**
     * Replaces both lists rather than merging them, and a null list leaves that side empty.
     * Example: 2 channels and 3 videos give 5 rows, with positions 0 to 1 as channels and 2 to 4
     * as videos.
     */
    public void setData(String keyWord, List<SearchChannelItemBean> categoryList,
                        List<ListBean> videoList,int hasMoreChannel) {
        mVideoList.clear();
        mCategoryList.clear();
        mHasMoreChannel = hasMoreChannel;
        mKeyWord = keyWord;
        if (categoryList != null) {
            mCategoryList.addAll(categoryList);
        }
        if (videoList != null) {
            mVideoList.addAll(videoList);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the video list only, so the channel rows, keyword and footer flag stay as setData
     * left them; a null list still triggers a full refresh.
     */
    public void addData(List<ListBean> videoList) {
        if (videoList != null) {
            mVideoList.addAll(videoList);
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps mKeyWord and mHasMoreChannel; with both lists empty the adapter shows its single
     * placeholder row.
     */
    public void setEmpty() {
        mVideoList.clear();
        mCategoryList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // The placeholder type is used only when both lists are empty, matching getItemCount's
        // single row. Otherwise positions below the channel count are channels and the rest are
        // videos; with 2 channels, position 1 is a channel and position 2 is a video.
        if(mCategoryList.size() > 0 || mVideoList.size() > 0) {
            if (position < mCategoryList.size()) {
                type = SEARCH_LIST_CHANNEL;
            } else {
                type = SEARCH_LIST_VIDEO;
            }
        }else{
            type = SEARCH_LIST_NONE;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type inflates its own layout, and any code other than 1 or 2 falls through to the
        // no-content layout.
        return viewType == SEARCH_LIST_CHANNEL ?
                new CategoryViewHolder(LayoutInflater.from(mContext).inflate(
                        R.layout.searche_activity_channel_item, parent, false))
                : viewType == SEARCH_LIST_VIDEO ? new VideoViewHolder(LayoutInflater.from(mContext).
                inflate(R.layout.searche_activity_video_item, parent, false)):
                new NoContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_no_content, parent, false));
    }

    public class NoContentViewHolder extends RecyclerView.ViewHolder {

        // 图标
        @InjectView(R.id.iv_item_no_content_icon)
        ImageView ivIcon;

        // 描述
        @InjectView(R.id.tv_item_no_content_body)
        TextView tvBody;

        public NoContentViewHolder(View itemView) {
            super(itemView);
            // Fills ivIcon and tvBody through the injector; the holder's views can only be used
            // after this call.
            ButterKnife.inject(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == SEARCH_LIST_CHANNEL) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder)holder;
            // Only the first channel row shows the section head, so recycled holders must be reset
            // to GONE.
            if(position == 0){
                categoryViewHolder.mLayoutHead.setVisibility(View.VISIBLE);
            }else{
                categoryViewHolder.mLayoutHead.setVisibility(View.GONE);
            }
            // The footer appears on the last channel row only when the flag is 1. Example: with 3
            // channels and flag 1 it appears at position 2.
            if(mHasMoreChannel == 1 && position == mCategoryList.size() - 1){
                categoryViewHolder.mLayoutFoot.setVisibility(View.VISIBLE);
            }else{
                categoryViewHolder.mLayoutFoot.setVisibility(View.GONE);
            }
            categoryViewHolder.mLayoutFoot.setOnClickListener(mCategoryFootClick);
            // Channel rows index mCategoryList by position directly because they come first.
            SearchChannelItemBean channelBean = mCategoryList.get(position);
            String title = channelBean.album_title_en;
            String subTitle = channelBean.album_title_cn;
            // Pattern.quote makes the keyword match literally, so characters such as '+' or '.'
            // are not treated as regex syntax; matching is case-sensitive. Each match gets its own
            // color span: keyword 'an' in 'banana' colors 1 to 3 and 3 to 5. The empty-keyword
            // check avoids an empty pattern, which would match a zero-length span at every index.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(mKeyWord)) {
                SpannableString strTitle = new SpannableString(title);
                Pattern pattern = Pattern.compile(Pattern.quote(mKeyWord));
                Matcher matcher = pattern.matcher(strTitle);
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    strTitle.setSpan(new ForegroundColorSpan(mRes.getColor(R.color.color_02)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                categoryViewHolder.mTxtTitle.setText(strTitle);
            } else {
                // Without a keyword or title the text is set plain, and a null title leaves the
                // view empty.
                categoryViewHolder.mTxtTitle.setText(title);
            }

            // Applies the same literal, case-sensitive highlighting to album_title_cn.
            if (!TextUtils.isEmpty(subTitle) && !TextUtils.isEmpty(mKeyWord)) {
                SpannableString strTitle = new SpannableString(subTitle);
                Pattern pattern = Pattern.compile(Pattern.quote(mKeyWord));
                Matcher matcher = pattern.matcher(strTitle);
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    strTitle.setSpan(new ForegroundColorSpan(mRes.getColor(R.color.color_02)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                categoryViewHolder.mTxtSubTitle.setText(strTitle);
            } else {
                categoryViewHolder.mTxtSubTitle.setText(subTitle);
            }

            // The channel's video count is substituted into the search_count format string.
            categoryViewHolder.mTxtCount.setText(mRes.getString(R.string.search_count, channelBean.channel_video_count));

            // The placeholder shows while the cover loads; RGB_565 uses 2 bytes per pixel instead
            // of ARGB_8888's 4 and drops alpha.
            Picasso.with(mContext).load(channelBean.album_cover).
                    placeholder(mRes.getDrawable(R.drawable.default_image)).
                    config(Bitmap.Config.RGB_565).into(categoryViewHolder.mImgCategory);

            // mChannelOnClickListener reads this tag, and it is set only for beans that have an
            // album list.
            if (channelBean.album != null) {
                categoryViewHolder.itemView.setTag(channelBean);
            }
            categoryViewHolder.itemView.setOnClickListener(mChannelOnClickListener);
        } else if (getItemViewType(position) == SEARCH_LIST_VIDEO) {
            VideoViewHolder videoViewHolder = (VideoViewHolder)holder;
            boolean flag = true;
            // The video index is the position minus the channel count; a row outside the video
            // list is left unbound instead of throwing.
            if(position - mCategoryList.size() >= 0 && position - mCategoryList.size() < mVideoList.size()){
                flag = true;
            }else{
                flag = false;
            }
            if(flag){
                ListBean videoBean = mVideoList.get(position - mCategoryList.size());
                // The first video row carries the video section head.
                if(position - mCategoryList.size() == 0){
                    videoViewHolder.mLayoutHead.setVisibility(View.VISIBLE);
                }else{
                    videoViewHolder.mLayoutHead.setVisibility(View.GONE);
                }
                String title = videoBean.getTitle();
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(mKeyWord)) {
                    SpannableString strTitle = new SpannableString(title);
                    Pattern pattern = Pattern.compile(Pattern.quote(mKeyWord));
                    Matcher matcher = pattern.matcher(strTitle);
                    while (matcher.find()) {
                        int start = matcher.start();
                        int end = matcher.end();
                        strTitle.setSpan(new ForegroundColorSpan(mRes.getColor(R.color.color_02)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    videoViewHolder.mTxtTitle.setText(strTitle);
                } else {
                    videoViewHolder.mTxtTitle.setText(title);
                }

                // The last video row hides its divider line.
                if(position - mCategoryList.size() == mVideoList.size() - 1){
                    videoViewHolder.mViewBottom.setVisibility(View.GONE);
                }else{
                    videoViewHolder.mViewBottom.setVisibility(View.VISIBLE);
                }

                String subTitle = "";
                if(videoBean.getAcademic_subjects() != null && videoBean.getAcademic_subjects().size() > 0){
                    // Only the first subject is shown and highlighted.
                    subTitle = videoBean.getAcademic_subjects().get(0);
                }

                if (!TextUtils.isEmpty(subTitle) && !TextUtils.isEmpty(mKeyWord)) {
                    SpannableString strSubTitle = new SpannableString(subTitle);
                    Pattern pattern = Pattern.compile(Pattern.quote(mKeyWord));
                    Matcher matcher = pattern.matcher(strSubTitle);
                    while (matcher.find()) {
                        int start = matcher.start();
                        int end = matcher.end();
                        strSubTitle.setSpan(new ForegroundColorSpan(mRes.getColor(R.color.color_02)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    videoViewHolder.mTxtSubTitle.setText(strSubTitle);
                } else {
                    videoViewHolder.mTxtSubTitle.setText(subTitle);
                }

                // Uses the same placeholder and RGB_565 decoding as the channel covers.
                Picasso.with(mContext).load(videoBean.getFeature_image()).
                        placeholder(mRes.getDrawable(R.drawable.default_image)).
                        config(Bitmap.Config.RGB_565).into(videoViewHolder.mImgVideo);

                // The tag carries the bean to mVideoOnClickListener.
                videoViewHolder.itemView.setTag(videoBean);
                videoViewHolder.itemView.setOnClickListener(mVideoOnClickListener);
            }
        } else {
            NoContentViewHolder noContentHolder = (NoContentViewHolder)holder;
            // The placeholder row shows a fixed icon and a hard-coded message.
            noContentHolder.ivIcon.setImageResource(R.drawable.ic_no_content);
            noContentHolder.tvBody.setText("没找到，换个关键词试试吧");
        }
    }

    @Override
    public int getItemCount() {
        // Returns one placeholder row when both lists are empty, otherwise the channel count plus
        // the video count: 0 and 0 give 1, and 2 and 3 give 5.
        return mCategoryList.size() <= 0 && mVideoList.size() <= 0 ? 1 : mCategoryList.size() + mVideoList.size();
    }

    //点击进入专辑分类list
    private View.OnClickListener mChannelOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves every channel row and learns which row was tapped from the
            // view's tag. With one album it opens the album detail screen directly, passing the
            // subject tid, album id, subject name and both channel titles. With several albums it
            // opens the category screen with the whole album list, and an empty or null list does
            // nothing.
            if (view.getTag() != null && view.getTag() instanceof SearchChannelItemBean) {
                // Any exception, for example from a null academic_subjects, ends the click
                // silently without navigating.
                try {
                    SearchChannelItemBean channelItemBean = (SearchChannelItemBean) view.getTag();
                    List<SearchCategoryAlbumBean> albumBeans = channelItemBean.album;
                    if (albumBeans != null && albumBeans.size() > 0) {
                        if (albumBeans.size() == 1) {
                            String categoryName = albumBeans.get(0).academic_subjects.cn_name;
                            int tId = albumBeans.get(0).academic_subjects.tid;
                            int aId = albumBeans.get(0).album_id;
                            Intent intent = new Intent(mContext, AlbumDetailActivity.class);
                            intent.putExtra("tid", tId);
                            intent.putExtra("aid", aId);
                            intent.putExtra("category_name", categoryName);
                            intent.putExtra("channle_name_cn", channelItemBean.album_title_cn);
                            intent.putExtra("channle_name_en", channelItemBean.album_title_en);
                            // detail_from tells the detail screen it was opened from search.
                            intent.putExtra("detail_from", Constants.SEARCH);
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, SearchCategoryActivity.class);
                            // The album list travels as a Serializable extra; if the cast fails,
                            // the exception is caught below and nothing opens.
                            intent.putExtra("list", (Serializable) albumBeans);
                            intent.putExtra("title", channelItemBean.album_title_en);
                            intent.putExtra("cn_title", channelItemBean.album_title_cn);
                            mContext.startActivity(intent);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
    };

    //点击播放视频
    private View.OnClickListener mVideoOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only rows tagged with a ListBean reach the callback, and any exception thrown while
            // delivering it is swallowed.
            if (view.getTag() != null && view.getTag() instanceof ListBean) {
                try {
                    ListBean videoBean = (ListBean) view.getTag();
                    mVideoCallback.videoClick(videoBean);
                } catch (Exception ignored) {};
            }
        }
    };

    // 查看更多课程
    private View.OnClickListener mCategoryFootClick = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // Opens the full channel list for the current keyword, so it depends on setData having
            // set mKeyWord.
            SearchChannelListActivity.startActivity(mContext,mKeyWord);
        }
    };

    /**
     * Looks up the row views by id once per holder, so binding can reuse them when the row is
     * recycled.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mLayoutHead;
        public RoundImageView mImgCategory;
        public TextView mTxtTitle;
        public TextView mTxtSubTitle;
        public TextView mTxtCount;
        public View mViewBottom;
        public RelativeLayout mLayoutFoot;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            mLayoutHead = (LinearLayout)itemView.findViewById(R.id.view_category_head);
            mLayoutFoot = (RelativeLayout)itemView.findViewById(R.id.view_category_foot);
            mImgCategory = (RoundImageView) itemView.findViewById(R.id.img_category);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_category_title);
            mTxtSubTitle = (TextView) itemView.findViewById(R.id.txt_category_sub_title);
            mTxtCount = (TextView) itemView.findViewById(R.id.txt_category_play_count);
            mViewBottom = itemView.findViewById(R.id.view_bottom_line);
        }
    }

    /**
     * Holds the video row views; binding toggles mLayoutHead and mViewBottom by position.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mLayoutHead;
        public RoundImageView mImgVideo;
        public TextView mTxtTitle;
        public TextView mTxtSubTitle;
        public View mViewBottom;

        public VideoViewHolder(View itemView) {
            super(itemView);
            mLayoutHead = (LinearLayout)itemView.findViewById(R.id.view_video_head);
            mImgVideo = (RoundImageView) itemView.findViewById(R.id.img_video);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_video_title);
            mTxtSubTitle = (TextView) itemView.findViewById(R.id.txt_video_sub_title);
            mViewBottom = itemView.findViewById(R.id.view_bottom_line);
        }
    }
}
