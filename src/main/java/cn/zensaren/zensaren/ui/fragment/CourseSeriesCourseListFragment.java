/*
 * Shows a vertical list of courses in a course series, with a floating buy banner over it. The
 * host passes data in through setInfo, setCourseName and setHeight. setInfo filters the incoming
 * courses into mList, and the inner adapter reads mList for each row. Each bound row stores its
 * bean as the view tag, and mListener turns that tag into a BannerBean for StartActivityUtils. The
 * banner opens a fixed web page for logged-in users and can be hidden with its close icon.
 */
package cn.zensaren.zensaren.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.courseexperiment.CourseSysCourseBean.CourseSysListItemBean;
import cn.zensaren.zensaren.model.home.BannerBean;
import cn.zensaren.zensaren.ui.YouZanWebActivity;
import cn.zensaren.zensaren.utils.StartActivityUtils;
import cn.zensaren.zensaren.utils.UserUtils;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CourseSeriesCourseListFragment extends Fragment implements View.OnClickListener
{
    private RecyclerView mRecyclerView;
    /**
     * Backing list for the adapter. setInfo clears and refills it rather than replacing it, so the
     * adapter always reads this same instance.
     */
    private List<CourseSysListItemBean> mList = new ArrayList<>();
    private MyAdapter mAdapter;
    private Activity mContext;
    private RelativeLayout mLayoutBuy;
    private TextView mTxtCourseName;
    private ImageView mImgTipsClose;

    /**
     * Captured in onCreateView so setHeight can change the banner's bottom margin. It stays null
     * until the view exists, so setHeight does nothing before then.
     */
    private RelativeLayout.LayoutParams mLayoutBuyParams;
    private String mCourseName;
    /**
     * Suffix appended after each row's difficulty number. onAttach fills it from a string resource
     * only when it is still empty.
     */
    private String mLevel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.course_series_fragment, null, false);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.course_series_introduction_fragment_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mLayoutBuy = (RelativeLayout) root.findViewById(R.id.layout_buy);
        mTxtCourseName = (TextView) root.findViewById(R.id.txt_course_name);

        // The cast assumes the banner's parent is a RelativeLayout.
        mLayoutBuyParams = (RelativeLayout.LayoutParams) mLayoutBuy.getLayoutParams();
        mImgTipsClose = (ImageView) root.findViewById(R.id.img_close);

        // The banner starts visible each time the view is created, even if the user closed it
        // earlier.
        mLayoutBuy.setVisibility(View.VISIBLE);
        mLayoutBuy.setOnClickListener(this);
        mImgTipsClose.setOnClickListener(this);

        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext =(Activity) context;
        if (TextUtils.isEmpty(mLevel)) {
            mLevel = mContext.getResources().getString(R.string.difficulty_level);
        }
    }

    /**
     * Lifts the banner by bottomHeight pixels above the bottom edge; passing 0 puts it back on the
     * edge.
     */
    public void setHeight(int bottomHeight){
        if (mLayoutBuyParams != null) {
            mLayoutBuyParams.setMargins(0, 0, 0, bottomHeight);
            mLayoutBuy.setLayoutParams(mLayoutBuyParams);
        }
    }

    /**
     * The name is kept in mCourseName even before the view exists, but the TextView is only
     * updated once it has been inflated.
     */
    public void setCourseName(String courseName){
        mCourseName = courseName;
        if (mTxtCourseName != null) {
            mTxtCourseName.setText(mCourseName);
        }
    }

    /**
     * Null or empty input is ignored and the current rows stay. Items with nid of 0 or less, or
     * with an empty title, are removed from the passed list itself, so the caller's list changes
     * too. For example, nids 5, 0 and 7, all with titles, leave two rows.
     */
    public void setInfo(List<CourseSysListItemBean> list){
        if (list != null && list.size() > 0) {
            mList.clear();
            Iterator<CourseSysListItemBean> itemBeanIterator = list.iterator();
            while (itemBeanIterator.hasNext())  {
                CourseSysListItemBean itemBean = itemBeanIterator.next();
                if (itemBean.nid <= 0 || TextUtils.isEmpty(itemBean.title)) {
                    itemBeanIterator.remove();
                }
            }
            mList.addAll(list);

            // The first call creates the adapter and attaches it only if the RecyclerView already
            // exists; later calls just refresh it.
            if (mAdapter == null) {
                mAdapter = new MyAdapter();
                if (mRecyclerView != null) {
                    mRecyclerView.setAdapter(mAdapter);
                }
            }else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_close:
                mLayoutBuy.setVisibility(View.GONE);
                break;
            case R.id.layout_buy:
                // A user who is not logged in gets no action from this branch.
                if (UserUtils.isUserLogin(mContext)) {
                    Intent intent = new Intent(mContext, YouZanWebActivity.class);
                    intent.putExtra("url", "https://h5.youzan.com/v2/showcase/homepage?alias=exampleshop");
                    startActivity(intent);
                    // Reached only on the logged-in path, so the count changes only when the page
                    // is actually opened.
                    UserUtils.setCount(mContext, -1);
                }
                break;
        }
    }

    public class MyAdapter extends RecyclerView.Adapter<ItemViewHolder>{

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.course_series_course_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {

            // One shared listener serves every row; it finds the row's data through the tag set at
            // the end of this method.
            holder.itemView.setOnClickListener(mListener);

            CourseSysListItemBean itemBean = mList.get(position);
            if (!TextUtils.isEmpty(itemBean.field_course_image)) {
                Picasso.with(mContext)
                        .load(itemBean.field_course_image)
                        .tag(mContext)
                        .fit()
                        .into(holder.mImgCover);
            }else {
                // Clears the cover so a recycled holder does not keep the previous row's image.
                holder.mImgCover.setImageDrawable(null);
            }
            holder.mTxtIntro.setText(itemBean.subtitle);
            holder.mTxtTitle.setText(itemBean.title);
            // INVISIBLE rather than GONE keeps the row layout the same whether or not the tip
            // shows.
            holder.mTxtPassedTips.setVisibility(itemBean.upload_work_status > 0 ? View.VISIBLE : View.INVISIBLE);
            // Enlarge the first character (the difficulty number)
            SpannableString spannableString = new SpannableString(itemBean.difficulty_level + mLevel);
            // The size is 30 in dip units, because of the true flag. Only index 0 gets the span,
            // so for difficulty 3 only the "3" is drawn large and the suffix keeps the normal
            // size.
            spannableString.setSpan(new AbsoluteSizeSpan(30, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTxtDegree.setText(spannableString);

            // mListener reads this tag back when the row is tapped.
            holder.itemView.setTag(itemBean);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView mImgCover;
        private TextView mTxtTitle;
        private TextView mTxtDegree;
        private TextView mTxtPassedTips;
        private TextView mTxtIntro;

        public ItemViewHolder(View itemView) {
            super(itemView);

            mImgCover = (ImageView) itemView.findViewById(R.id.img_cover);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            mTxtDegree = (TextView) itemView.findViewById(R.id.txt_degree);
            mTxtPassedTips = (TextView) itemView.findViewById(R.id.txt_passed);
            mTxtIntro = (TextView) itemView.findViewById(R.id.txt_intro);
        }
    }

    /**
     * Copies nid, type alias and title into a BannerBean, so course rows open through the same
     * route as banners. Taps on views without a course tag are ignored.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof CourseSysListItemBean) {
                CourseSysListItemBean itemBean = (CourseSysListItemBean) v.getTag();

                BannerBean bannerBean = new BannerBean();
                bannerBean.setNid(itemBean.nid);
                bannerBean.setType_alias(itemBean.type_alias);
                bannerBean.setTitle(itemBean.title);
                StartActivityUtils.startActivity(mContext, bannerBean );
            }
        }
    };
}
