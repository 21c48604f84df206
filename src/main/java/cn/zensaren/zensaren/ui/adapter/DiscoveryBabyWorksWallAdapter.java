/*
 * Shows a RecyclerView of baby-work thumbnails, or a single full-size placeholder row when there
 * are no works. setData copies the given works into mList. getItemCount and getItemViewType both
 * go only by whether mList is empty. Each thumbnail is sized to a third of the screen width.
 * Tapping a thumbnail with a positive work id reports an analytics event with that id and opens
 * BabyWorksDetailActivity for it.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.discovery.DiscoverBabyWorksItemBean;
import cn.zensaren.zensaren.ui.BabyWorksDetailActivity;
import cn.zensaren.zensaren.utils.Utils;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryBabyWorksWallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int NO_CONTENT = 0;
    private final int CONTENT = 1;

    private Context mContext;
    private Resources mRes;
    /**
     * Created here and afterwards only cleared or refilled, so it is never null.
     */
    private List<DiscoverBabyWorksItemBean> mList = new ArrayList<>();

    public DiscoveryBabyWorksWallAdapter(Context context) {
        mContext = context;
        mRes = context.getResources();
    }

    /**
     * A null or empty list keeps the earlier works but still triggers a redraw. Only a non-empty
     * list replaces them.
     */
    public void setData(List<DiscoverBabyWorksItemBean> list) {
        if (list != null && list.size() > 0) {
            mList.clear();
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == CONTENT ? new WorksViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.discovery_baby_works_wall_item, parent, false))
                : new NoDataViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_no_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == CONTENT) {
            WorksViewHolder viewHolder = (WorksViewHolder) holder;
            // No offset is needed, because there is no header: the position indexes mList
            // directly.
            DiscoverBabyWorksItemBean babyWorksItemBean = mList.get(position);
            if (babyWorksItemBean != null) {
                if (babyWorksItemBean.work_image != null && !TextUtils.isEmpty(babyWorksItemBean.work_image.medium))
                    Picasso.with(mContext).load(babyWorksItemBean.work_image.medium).placeholder(mRes.getDrawable(R.drawable.default_image))
                            .config(Bitmap.Config.RGB_565)
                            .tag(mContext)
                            .into(viewHolder.mImageView);
                // Only a positive work id gets the tag and the click listener, so mListener can
                // read the id back as an Integer.
                if (babyWorksItemBean.work_id > 0) {
                    viewHolder.mImageView.setTag(babyWorksItemBean.work_id);
                    viewHolder.mImageView.setOnClickListener(mListener);
                }
            }
        } else {
            NoDataViewHolder noDataViewHolder = (NoDataViewHolder) holder;
            // Both dimensions are set to MATCH_PARENT so the placeholder fills the list.
            ViewGroup.LayoutParams layoutParams = noDataViewHolder.itemView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            noDataViewHolder.ivIcon.setImageResource(R.drawable.ic_no_content);
            noDataViewHolder.tvBody.setText("您还没有任何内容");
        }
    }

    @Override
    public int getItemCount() {
        // With no works, the single slot holds the placeholder.
        return mList.size() > 0 ? mList.size() : 1 ;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the whole list and not on the position, so every row is CONTENT or
        // the single row is NO_CONTENT.
        return mList.size() > 0 ? CONTENT : NO_CONTENT ;
    }

    public class WorksViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;

        public WorksViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.img_baby_works);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The cell width is the screen width minus 6dp, divided by 3, minus another 6dp. For a
            // 1080 px screen where dip2px(6f) gives 18 px, that is (1080 - 18) / 3 - 18 = 336 px.
            // The height is set equal to the width, making a square.
            params.width = (PBApplication.sScreenWidth - Utils.dip2px(mContext, 6f)) / 3 - Utils.dip2px(mContext, 6f);
            params.height = params.width;
            int margin = Utils.dip2px(mContext, 3f);
            // A 3dp margin goes on the left, top and bottom, with none on the right.
            params.setMargins(margin, margin, 0, margin);
            mImageView.setLayoutParams(params);
        }
    }

    View.OnClickListener mListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The Integer tag is the work id set in onBindViewHolder. It is unboxed to an int and
            // passed both to the analytics event and to BabyWorksDetailActivity.startActivity.
            if (v.getTag() != null && v.getTag() instanceof Integer) {
                int id = (int) v.getTag();
                MobclickAgent.onEvent(mContext, "13007", "" + id);
                BabyWorksDetailActivity.startActivity(mContext, id, -1);
            }
        }
    };

    public class NoDataViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iv_item_no_content_icon) ImageView ivIcon;
        @InjectView(R.id.tv_item_no_content_body) TextView tvBody;

        /**
         * ButterKnife.inject fills ivIcon and tvBody from itemView.
         */
        public NoDataViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
