/*
 * Shows course-experience entries in a RecyclerView, with one card per entry or a single
 * no-content row when the list is empty. The adapter keeps its own list, filled in the constructor
 * and by refreshValue. getItemCount, getItemViewType and onBindViewHolder all branch on whether
 * that list is empty. Tapping a card opens CourseAlbumDetailActivity for the entry's course and
 * records an analytics event.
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
import cn.zensaren.zensaren.model.courseexperiment.CourseExperimentListBean;
import cn.zensaren.zensaren.ui.CourseAlbumDetailActivity;
import cn.zensaren.zensaren.view.viewHolder.NoContentViewHolder;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 课程体验适配类
 */
public class MainTabCourseExperimentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private Resources mRes;
    /**
     * Holds the adapter's own entries. Callers' element references are copied in with addAll, so
     * later changes to a caller's list do not alter this one.
     */
    private List<CourseExperimentListBean.CourseExperimentListItemBean> mList=new ArrayList<>();

    public static final String IMG_URL="img_url";
    public static final String COURSE_ID="course_id";

    private class mViewHolder extends RecyclerView.ViewHolder{

        private ImageView mImgCover;
        private TextView mTxtIntro;
        private ImageView mImgIcon;

        private mViewHolder(View itemView) {
            super(itemView);
            mImgCover= (ImageView) itemView.findViewById(R.id.img_cover);
            mImgIcon= (ImageView) itemView.findViewById(R.id.img_icon);
            mTxtIntro= (TextView) itemView.findViewById(R.id.txt_intro);
        }
    }

    /**
     * list must be non-null, since addAll is called on it without a check.
     */
    public MainTabCourseExperimentAdapter(Context context,List<CourseExperimentListBean.CourseExperimentListItemBean> list){
        mContext=context;
        mRes = context.getResources();
        mList.clear();
        mList.addAll(list);
    }

    //刷新值
    public void refreshValue(List<CourseExperimentListBean.CourseExperimentListItemBean> list){
        // A null or empty list is ignored and the old rows stay. Once filled, the adapter
        // therefore cannot return to the no-content row through this method.
        if(list!=null&&list.size()>0){
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns type 0 for cards and 1 for the placeholder. With a non-empty list, every
        // position is type 0.
        return mList.size() > 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type tells whether mList was empty, so recycled holders match the row kind.
        // The holder kind follows that type, and onBindViewHolder casts by the same test, so both
        // must change together.
        return viewType == 0
                ? new mViewHolder(LayoutInflater.from(mContext).inflate(R.layout.main_tab_course_item, parent, false))
                : new NoContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_no_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (mList.size()>0) {
            mViewHolder viewHolder = (mViewHolder) holder;
            CourseExperimentListBean.CourseExperimentListItemBean itemBean = mList.get(position);

            if (itemBean != null) {

                if (!TextUtils.isEmpty(itemBean.course_sys_feature_image)) {
                    Picasso.with(mContext).load(itemBean.course_sys_feature_image).fit()
                            .tag(mContext).placeholder(R.drawable.default_image)
                            .into(viewHolder.mImgCover);
                }

                    if (!TextUtils.isEmpty(itemBean.course_sys_season_icon)) {
                        Picasso.with(mContext).load(itemBean.course_sys_season_icon).fit().tag(mContext)
                                .into(viewHolder.mImgIcon);
                    }

                viewHolder.mTxtIntro.setText("- "+itemBean.course_sys_title+" -");


                // The tag hands the item to the shared mListener.
                viewHolder.itemView.setTag(itemBean);
                viewHolder.itemView.setOnClickListener(mListener);
            }
        }else {
            NoContentViewHolder noContentViewHolder = (NoContentViewHolder) holder;
            noContentViewHolder.ivIcon.setImageResource(R.drawable.ic_no_content);
            noContentViewHolder.tvBody.setText(mRes.getString(R.string.common_no_content));
        }
    }

    @Override
    public int getItemCount() {
        // There is always at least one row: the list size, or 1 for the placeholder.
        return mList.size()>0?mList.size():1;
    }

    private View.OnClickListener mListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores clicks on views whose tag is not a course item.
            if (v.getTag() != null && v.getTag() instanceof CourseExperimentListBean.CourseExperimentListItemBean) {
                CourseExperimentListBean.CourseExperimentListItemBean itemBean = (CourseExperimentListBean.CourseExperimentListItemBean) v.getTag();

                // The detail screen receives the course id under "aid" and MAIN_TAB_DISCOVERY
                // under "detail_from" as its origin.
                Intent intent = new Intent(mContext, CourseAlbumDetailActivity.class);

                intent.putExtra("aid", itemBean.course_sys_id);
                intent.putExtra("detail_from", Constants.MAIN_TAB_DISCOVERY);

                /*
                    课程体验课程
                 */
                MobclickAgent.onEvent(mContext,"13101",itemBean.course_sys_id+"");
                // The analytics event is sent with the course id as its label before the activity
                // starts.
                mContext.startActivity(intent);
            }
        }
    };
}
