/*
 * Feeds a RecyclerView that shows a course-progress header followed by course rows, or a single
 * placeholder row when there is nothing to list. mBean holds the header data in course_sys_info,
 * and mList holds the rows copied from course_sys_list. getItemCount and getItemViewType lay out
 * positions together: position 0 is the header whenever course_sys_info is present, and the rows
 * then start at position 1. refreshValue either replaces or appends rows. A click on a row turns
 * its item into a BannerBean and passes it to StartActivityUtils.startActivity.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.courseexperiment.CourseSysCourseBean;
import cn.zensaren.zensaren.model.home.BannerBean;
import cn.zensaren.zensaren.utils.StartActivityUtils;
import cn.zensaren.zensaren.view.BaselineTextView;
import cn.zensaren.zensaren.view.CircleTextProgressbar;
import cn.zensaren.zensaren.view.RoundImageView;
import cn.zensaren.zensaren.view.viewHolder.NoContentViewHolder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CourseSysAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_COURSE_LIST = 1;
    private final int TYPE_NO_CONTENT = 2;

    private Context mContext;
    private Resources mRes;
    private CourseSysCourseBean mBean;
    /**
     * Created here and afterwards only cleared or appended to, so it is never null.
     */
    private List<CourseSysCourseBean.CourseSysListItemBean> mList = new ArrayList<>();

    /**
     * A null bean (after a failed load) or a null course_sys_list just leaves the row list empty.
     */
    public CourseSysAdapter(Context context, CourseSysCourseBean bean) {
        mContext = context;
        mRes = context.getResources();
        mBean = bean;
        if (bean != null && bean.course_sys_list != null)
            mList.addAll(bean.course_sys_list);
    }

    /**
     * With refresh true the new rows replace the old ones; with false they are appended after
     * them. mBean is replaced whenever bean is non-null. notifyDataSetChanged runs only when rows
     * were added, so a bean with an empty list updates mBean without redrawing.
     */
    public void refreshValue(CourseSysCourseBean bean, boolean refresh) {
        if (bean != null) {
            mBean = bean;
            if (bean.course_sys_list != null && bean.course_sys_list.size() > 0) {
                if (refresh) mList.clear();
                mList.addAll(bean.course_sys_list);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_HEADER:
                holder = new HeaderViewHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.course_experiment_header, parent, false));
                break;
            case TYPE_COURSE_LIST:
                holder = new ItemViewHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.course_experiment_list, parent, false));
                break;
            default:
                holder = new NoContentViewHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout.item_no_content, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemViewType returns TYPE_HEADER only when course_sys_info is non-null, so info is
        // non-null here.
        if (getItemViewType(position) == TYPE_HEADER) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            CourseSysCourseBean.CourseSysInfo info = mBean.course_sys_info;
            // The header has three states: nothing done yet, partly done, and every course done
            // (done count at least the total).
            if (info.course_done_count == 0) {
                viewHolder.mLayoutPassed.setVisibility(View.GONE);
                viewHolder.mTxtHasNoWorks.setVisibility(View.VISIBLE);
                viewHolder.mProgress.setProgress(0);
                viewHolder.mTxtPassedNum.setText("0");
                viewHolder.mTxtPassedTips.setText(mRes.getString(R.string.course_has_no_works_tips));
                viewHolder.mTxtHasNoWorks.setText(info.course_sys_desc);
            } else if (info.course_done_count < info.course_count) {
                /**
                 * 少于10门需要偏移1个字符
                 * 多于等于10门需要偏移2个字符
                 */
                int such = info.course_done_count >= 10 ? 2 : 1;
                // Integer division truncates the percentage. For example, 2 of 3 done gives 200 /
                // 3 = 66.
                String percent = String.valueOf(info.course_done_count * 100 / info.course_count);
                viewHolder.mLayoutPassed.setVisibility(View.VISIBLE);
                viewHolder.mTxtHasNoWorks.setVisibility(View.GONE);
                // The progress ring takes the same truncated value that is shown in the tips text.
                viewHolder.mProgress.setProgress(Integer.valueOf(percent));
                viewHolder.mTxtPassedNum.setText(info.course_done_count + "/" + info.course_count);
                // The span runs from just after the slash to the end of the text, so only the
                // total is enlarged and coloured. For "3/12", such is 1 and the span covers
                // indices 2 to 4, which is "12". For "12/20", such is 2 and the span covers "20".
                Spannable span = new SpannableString(viewHolder.mTxtPassedNum.getText());
                span.setSpan(new AbsoluteSizeSpan(22, true), such + 1, viewHolder.mTxtPassedNum.getText()
                        .toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(0xff8895d6), such + 1, viewHolder.mTxtPassedNum.getText()
                        .toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.mTxtPassedNum.setText(span);
                viewHolder.mTxtPassedTips.setText(mRes.getString(R.string.passed_percent, percent));
                viewHolder.mTxtPassedNumBottom.setText(mRes.getString(R.string.course_count, "" + info.course_done_count));
                // The remaining count is the total minus the done count, for example 12 - 3 = 9.
                viewHolder.mTxtSurplus.setText(mRes.getString(R.string.course_count, "" + (info.course_count - info.course_done_count)));
                viewHolder.mTxtPassedExceed.setText(info.course_sys_lead);
            } else {
                // This branch is taken for done >= count. The ring is left at 0, and the numeric
                // text is hidden in favour of the all-passed image. The colours change to the blue
                // and gray scheme, with white titles.
                String percent = "100";
                viewHolder.itemView.setBackgroundColor(mRes.getColor(R.color.course_experiment_activity_blue));
                viewHolder.mTxtPassedTips.setTextColor(mRes.getColor(R.color.course_experiment_activity_blue));
                viewHolder.mTxtPassedTips.setBackgroundResource(R.drawable.gray_round_corner_bg);
                viewHolder.mProgress.setSecondProgressBackgroundColor(mRes.getColor(R.color.course_experiment_passed_progress_bg_color));
                viewHolder.mProgress.setProgress(0);
                viewHolder.mLayoutPassed.setVisibility(View.VISIBLE);
                viewHolder.mTxtHasNoWorks.setVisibility(View.GONE);
                viewHolder.mTxtPassedNum.setVisibility(View.GONE);
                viewHolder.mImgAllPassed.setVisibility(View.VISIBLE);
                viewHolder.mTxtProgressTitle.setVisibility(View.GONE);
                viewHolder.mTxtPassedTips.setText(mRes.getString(R.string.passed_percent, percent));
                viewHolder.mTxtPassedNumBottom.setText(mRes.getString(R.string.course_count, "" + info.course_done_count));
                viewHolder.mTxtSurplus.setText(mRes.getString(R.string.course_count, "" + (info.course_count - info.course_done_count)));
                viewHolder.mTxtPassedExceed.setText(info.course_sys_lead);
                viewHolder.mTxtPassedNumBottom.setTextColor(mRes.getColor(R.color.course_experiment_activity_gray));
                viewHolder.mTxtSurplus.setTextColor(mRes.getColor(R.color.course_experiment_activity_gray));
                viewHolder.mTxtPassedExceed.setTextColor(mRes.getColor(R.color.course_experiment_activity_gray));
                viewHolder.mTxtSurplusTitle.setTextColor(Color.WHITE);
                viewHolder.mTxtPassedExceedTitle.setTextColor(Color.WHITE);
                viewHolder.mTxtPassedNumBottomTitle.setTextColor(Color.WHITE);
            }
        } else if (getItemViewType(position) == TYPE_COURSE_LIST) {
            // When a header occupies position 0, list rows shift down by one, so position 1 maps
            // to mList[0]. Without a header the position maps directly.
            int myPosition = mBean.course_sys_info == null ? position : position - 1;
            // This skips any position that has no list entry behind it.
            if (myPosition >= 0 && myPosition < mList.size()) {
                CourseSysCourseBean.CourseSysListItemBean itemBean = mList.get(myPosition);
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                // An empty image url skips loading, which leaves the cover view as it was.
                if (!TextUtils.isEmpty(itemBean.image)) {
                    Picasso.with(mContext).load(itemBean.image).tag(mContext)
                            .placeholder(R.drawable.default_image).into(viewHolder.mImgCover);
                }
                viewHolder.mTxtTitle.setText(itemBean.title);
                // INVISIBLE rather than GONE keeps the badge's space, so the row layout stays the
                // same whether or not a work was uploaded.
                viewHolder.mImgPassedTips.setVisibility(itemBean.upload_work_status > 0
                        ? View.VISIBLE : View.INVISIBLE);
                // difficulty_level is drawn on a 0 to 5 scale.
                viewHolder.mProgressBar.setMax(5);
                viewHolder.mProgressBar.setProgress(itemBean.difficulty_level);
                // The tag carries the row's bean for mListener to read back on click.
                viewHolder.itemView.setTag(itemBean);
                viewHolder.itemView.setOnClickListener(mListener);
            }
        } else {
            // The placeholder row shows a fixed icon and the common no-content text.
            NoContentViewHolder noContentViewHolder = (NoContentViewHolder) holder;
            noContentViewHolder.ivIcon.setImageResource(R.drawable.ic_no_content);
            noContentViewHolder.tvBody.setText(mRes.getString(R.string.common_no_content));
        }
    }

    /**
     * Worked cases: a header with n rows gives n + 1; no header with n > 0 rows gives n; a header
     * with no rows gives 1 (the header only); no header and no rows gives 1 (the placeholder).
     */
    @Override
    public int getItemCount() {
        // The list size plus one extra slot for the header or the placeholder row. Without a header
        // a non-empty list needs no extra slot. The count is always at least 1.
        if (mBean != null && mBean.course_sys_info == null && mList != null && mList.size() > 0)
            return mList.size();
        return mList != null ? mList.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header when info exists. Any other position is a course row when the
        // list is non-empty. Everything else is the placeholder, which includes every position
        // while mBean is null.
        if (mBean != null) {
            if (mBean.course_sys_info != null && position == 0)
                return TYPE_HEADER;
            else if (mList != null && mList.size() > 0) {
                return TYPE_COURSE_LIST;
            }
        }
        return TYPE_NO_CONTENT;
    }

    /**
     * Looks up all header views once, so that onBindViewHolder can switch their visibility, text
     * and colours across the three progress states.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtPassedTips;
        private CircleTextProgressbar mProgress;
        private BaselineTextView mTxtPassedNum;
        private TextView mTxtProgressTitle;
        private RelativeLayout mLayoutPassed;
        private TextView mTxtPassedNumBottom;
        private TextView mTxtSurplus;
        private TextView mTxtPassedExceed;
        private TextView mTxtPassedNumBottomTitle;
        private TextView mTxtSurplusTitle;
        private TextView mTxtPassedExceedTitle;
        private TextView mTxtHasNoWorks;
        private ImageView mImgAllPassed;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mTxtPassedTips = (TextView) itemView.findViewById(R.id.txt_passed);
            mProgress = (CircleTextProgressbar) itemView.findViewById(R.id.progress);
            mTxtPassedNum = (BaselineTextView) itemView.findViewById(R.id.txt_course_success_works);
            mTxtProgressTitle = (TextView) itemView.findViewById(R.id.txt_progress_title);
            mLayoutPassed = (RelativeLayout) itemView.findViewById(R.id.layout_has_passed);
            mTxtPassedNumBottom = (TextView) itemView.findViewById(R.id.txt_passed_num);
            mTxtSurplus = (TextView) itemView.findViewById(R.id.txt_surplus);
            mTxtPassedExceed = (TextView) itemView.findViewById(R.id.txt_passed_exceed);
            mTxtPassedNumBottomTitle = (TextView) itemView.findViewById(R.id.txt_passed_num_title);
            mTxtSurplusTitle = (TextView) itemView.findViewById(R.id.txt_surplus_title);
            mTxtPassedExceedTitle = (TextView) itemView.findViewById(R.id.txt_passed_exceed_title);
            mTxtHasNoWorks = (TextView) itemView.findViewById(R.id.txt_has_no_works);
            mImgAllPassed = (ImageView) itemView.findViewById(R.id.img_all_passed);
        }
    }

    /**
     * Holds the cover, title, difficulty bar and passed badge of one course row.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView mImgCover;
        private TextView mTxtTitle;
        private ProgressBar mProgressBar;
        private ImageView mImgPassedTips;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mImgCover = (RoundImageView) itemView.findViewById(R.id.img_cover);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            mImgPassedTips = (ImageView) itemView.findViewById(R.id.img_passed);
        }
    }

    /**
     * One listener is shared by all rows. It reads the row bean from the clicked view's tag and
     * copies nid, type_alias and title into a BannerBean for StartActivityUtils.startActivity.
     */
    private View.OnClickListener mListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof CourseSysCourseBean.CourseSysListItemBean) {
                CourseSysCourseBean.CourseSysListItemBean bean = (CourseSysCourseBean.CourseSysListItemBean) v.getTag();
                BannerBean bannerBean = new BannerBean();
                bannerBean.setNid(bean.nid);
                bannerBean.setType_alias(bean.type_alias);
                bannerBean.setTitle(bean.title);
                StartActivityUtils.startActivity(mContext, bannerBean);
            }
        }
    };
}
