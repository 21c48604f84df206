/*
 * Shows course covers in a RecyclerView, one row per course, and opens the course's album detail
 * screen when a cover is tapped. Entries are copied into the adapter. While the list is empty the
 * adapter reports a single no-content row. getItemViewType, getItemCount and onBindViewHolder all
 * branch on the same emptiness test, which keeps the holder casts matched to the inflated views.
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
import android.widget.ImageView;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.courseexperiment.CourseExperimentListBean;
import cn.zensaren.zensaren.ui.CourseAlbumDetailActivity;
import cn.zensaren.zensaren.view.viewHolder.NoContentViewHolder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * CourseList 适配器
 */
public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final static String COURSE_ID = "course_id";
    public final static String IMG_URL = "img_url";
    private Context mContext;
    private Resources mRes;
    /**
     * Adapter-owned copy of the entries, filled by the constructor and by refreshValue.
     */
    private List<CourseExperimentListBean.CourseExperimentListItemBean> mList = new ArrayList<>();

    /**
     * The list must be non-null because its elements are copied in with addAll.
     */
    public CourseListAdapter(Context context, List<CourseExperimentListBean.CourseExperimentListItemBean> list){
        this.mContext = context;
        this.mRes = mContext.getResources();
        mList.clear();
        mList.addAll(list);
    }

    /**
     * Null or empty input is ignored, so a shown list stays on screen; this method can move the
     * adapter out of the empty state but never back into it.
     */
    public void refreshValue(List<CourseExperimentListBean.CourseExperimentListItemBean> list){
        if (list != null && list.size() > 0){
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Item rows and the no-content placeholder use separate view types, so the kind of holder
        // follows viewType. onBindViewHolder casts using the matching list test.
        return viewType == 0 ? new mViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_course_list_item, parent, false)) :
                new NoContentViewHolder(LayoutInflater.from(mContext).
                        inflate(R.layout.item_no_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (mList.size() > 0){
            mViewHolder viewHolder = (mViewHolder) holder;
            CourseExperimentListBean.CourseExperimentListItemBean itemBean = mList.get(position);
            // Wrap-content height lets each cover size itself within the staggered grid.
            viewHolder.itemView.getLayoutParams().height = StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT;
            if (itemBean != null){
                // No image is requested for a blank URL, so a recycled row keeps the cover it
                // showed before.
                if (!TextUtils.isEmpty(itemBean.course_sys_feature_image)) {
                    Picasso.with(mContext).load(itemBean.course_sys_feature_image).fit().tag(mContext).placeholder(R.drawable.default_image).into(viewHolder.mImgCover);
                }

                // Storing the bean as the tag lets mListener read course_sys_id without a position
                // lookup.
                viewHolder.itemView.setTag(itemBean);
                viewHolder.itemView.setOnClickListener(mListener);
            }
        }else{
            NoContentViewHolder noContentViewHolder = (NoContentViewHolder) holder;
            noContentViewHolder.ivIcon.setImageResource(R.drawable.ic_no_content);
            noContentViewHolder.tvBody.setText(mRes.getString(R.string.common_no_content));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 0 selects the cover row and 1 the no-content row; every position gets the same answer,
        // so rows are either all covers or the single placeholder.
        return mList.size() > 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Never 0: an empty list still yields the placeholder row.
        return mList.size() > 0 ? mList.size() : 1;
    }


    private class mViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImgCover;

        private mViewHolder(View itemView) {
            super(itemView);
            mImgCover = (ImageView) itemView.findViewById(R.id.img_cover);
        }
    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof CourseExperimentListBean.CourseExperimentListItemBean){
                CourseExperimentListBean.CourseExperimentListItemBean itemBean = (CourseExperimentListBean.CourseExperimentListItemBean) v.getTag();
                Intent intent = new Intent(mContext, CourseAlbumDetailActivity.class);
                // The course id goes in under the aid key and the discovery tab constant under
                // detail_from for CourseAlbumDetailActivity to read.
                intent.putExtra("aid", itemBean.course_sys_id);
                intent.putExtra("detail_from", Constants.MAIN_TAB_DISCOVERY);
                mContext.startActivity(intent);
            }
        }
    };
}
