/*
 * Lists the albums of one search category in a RecyclerView, using a copy of the list given at
 * construction, or shows one placeholder row when that list is null or empty. The list never
 * changes afterwards, so onCreateViewHolder and onBindViewHolder choose the row kind from its size
 * alone. Each album row shows the subject logo, subject name and video count. A shared click
 * listener opens the album detail screen with the channel names set through setChannelName, which
 * must be called first or those extras are null.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.search.SearchCategoryAlbumBean;
import cn.zensaren.zensaren.ui.AlbumDetailActivity;
import cn.zensaren.zensaren.view.viewHolder.NoContentViewHolder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SearchCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private Resources mRes;
    /**
     * Filled only in the constructor; addAll copies the caller's elements, so later changes to the
     * caller's list do not reach the adapter.
     */
    private List<SearchCategoryAlbumBean> mList = new ArrayList<>();
    private String mCNName;
    private String mENName;

    public SearchCategoryAdapter(Context context, List<SearchCategoryAlbumBean> list) {
        mContext = context;
        mRes = context.getResources();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
    }

    /**
     * Only stored for the click listener's intent extras; no rows are refreshed.
     */
    public void setChannelName(String cnName, String enName) {
        mCNName = cnName;
        mENName = enName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is ignored: every row uses the album layout when albums exist, and otherwise
        // the single row uses the no-content layout.
        return mList.size() > 0 ? new MyViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.item_layout_search_category, viewGroup, false)) :
                new NoContentViewHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.item_no_content, viewGroup, false));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImgCover;
        private TextView mTxtTitle;
        private TextView mTxtSubTitle;

        public MyViewHolder(View itemView) {
            super(itemView);
            mImgCover = (ImageView) itemView.findViewById(R.id.img_cover);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            mTxtSubTitle = (TextView) itemView.findViewById(R.id.txt_sub_title);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (mList.size() > 0) {

            MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
            SearchCategoryAlbumBean albumBean = mList.get(position);
            // A row whose bean or subject is null returns before a tag or listener is set, so the
            // click listener only ever sees beans that passed this check.
            if (albumBean == null || albumBean.academic_subjects == null) return;
            if (albumBean.academic_subjects.logo_rect != null) {
                String urlImg = "";
                // Prefers the medium logo and falls back to the large one; if both are empty, no
                // load starts.
                if (!TextUtils.isEmpty(albumBean.academic_subjects.logo_rect.logo_rect_medium)) {
                    urlImg = albumBean.academic_subjects.logo_rect.logo_rect_medium;
                } else {
                    urlImg = albumBean.academic_subjects.logo_rect.
                            logo_rect_large;
                }
                if (!TextUtils.isEmpty(urlImg)) {
                    // fit() resizes the image to the ImageView's measured bounds.
                    Picasso.with(mContext).load(urlImg).fit().into(myViewHolder.mImgCover);
                }
            } else {
                // Cancelling stops an earlier request for this recycled view from replacing the
                // default image.
                Picasso.with(mContext).cancelRequest(myViewHolder.mImgCover);
                myViewHolder.mImgCover.setImageResource(R.drawable.default_image);
            }
            myViewHolder.mTxtTitle.setText(albumBean.academic_subjects.cn_name);
            // The album's video count is substituted into the search_count format string.
            myViewHolder.mTxtSubTitle.setText(mRes.getString(R.string.search_count, albumBean.album_video_count));
            myViewHolder.itemView.setTag(albumBean);
            myViewHolder.itemView.setOnClickListener(mClickListener);
        } else {
            NoContentViewHolder holder = (NoContentViewHolder)viewHolder;
            holder.ivIcon.setImageResource(R.drawable.ic_no_content);
            holder.tvBody.setText(mRes.getString(R.string.common_no_content));
        }
    }

    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // academic_subjects can be dereferenced here because tags are set only after the null
            // check in binding.
            if (view.getTag() != null && view.getTag() instanceof SearchCategoryAlbumBean) {
                SearchCategoryAlbumBean albumBean = (SearchCategoryAlbumBean) view.getTag();
                String categoryName = albumBean.academic_subjects.cn_name;
                int aId = albumBean.album_id;
                Intent intent = new Intent(mContext, AlbumDetailActivity.class);
                intent.putExtra("aid", aId);
                intent.putExtra("category_name", categoryName);
                intent.putExtra("channle_name_cn", mCNName);
                intent.putExtra("channle_name_en", mENName);
                intent.putExtra("detail_from", Constants.SEARCH);
                mContext.startActivity(intent);
            }
        }
    };

    @Override
    public int getItemCount() {
        // one placeholder row when there is nothing to show
        return mList.size() > 0 ? mList.size() : 1;
    }
}
