/*
 * Turns one CourseResponse into RecyclerView rows in this order: title, author, tips if present,
 * tools, steps, words, related contents if present, works and a final more row. getItemCount and
 * getItemViewType lay out these positions, and onBindViewHolder reverses the same arithmetic to
 * find a step or work, so all three must change together. Steps come from mStepList, which holds
 * two steps while collapsed and grows on show-more. User actions go out through
 * OnCourseClickListener or start activities directly.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.coursedetail.MaterialsBean;
import cn.zensaren.zensaren.model.coursedetail.ProductsBean;
import cn.zensaren.zensaren.model.coursedetail.StepsBean;
import cn.zensaren.zensaren.model.coursedetail.TipsBean;
import cn.zensaren.zensaren.model.coursedetail.ToolsBean;
import cn.zensaren.zensaren.model.coursedetail.WordsBean;
import cn.zensaren.zensaren.model.coursedetail.WorksBean;
import cn.zensaren.zensaren.model.response.CourseResponse;
import cn.zensaren.zensaren.ui.LearnActivity;
import cn.zensaren.zensaren.ui.PhotoBrowserActivity;
import cn.zensaren.zensaren.ui.WebActivity;
import cn.zensaren.zensaren.ui.YouZanWebActivity;
import cn.zensaren.zensaren.utils.NetUtils;
import cn.zensaren.zensaren.utils.UIUtils;
import cn.zensaren.zensaren.utils.UserUtils;
import cn.zensaren.zensaren.utils.Utils;
import cn.zensaren.zensaren.view.NoScrollGridView;
import cn.zensaren.zensaren.view.RatingBarView;
import cn.zensaren.zensaren.view.viewHolder.RelatedViewHolder;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情数据
 */
public class CourseDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds returned by getItemViewType; onCreateViewHolder and onBindViewHolder switch on
     * them, and their default branch produces the more row for VIEW_TYPE_MORE or any unlisted
     * value.
     */
    private final int VIEW_TYPE_TITLE = 1001;
    private final int VIEW_TYPE_AUTHOR_AND_HARD = 1002;
    private final int VIEW_TYPE_TIPS = 1003;
    private final int VIEW_TYPE_TOOLS = 1004;
    private final int VIEW_TYPE_STEP = 1005;
    private final int VIEW_TYPE_WORDS = 1006;
    private final int VIEW_TYPE_WORK = 1007;
    private final int VIEW_TYPE_MORE = 1008;
    private final int VIEW_TYPE_RELATED = 1009;

    /**
     * Counts below this are shown as plain digits by getCount; from this value on they are shown
     * in tens of thousands with the ten_thousand unit string.
     */
    private final int mMaxIntCount = 10000;

    /**
     * Used as the Context for inflation, for Picasso requests (also as their tag) and for every
     * startActivity call.
     */
    private Activity mContext;

    /**
     * The course being shown; refreshList replaces it and every bind reads from it.
     */
    private CourseResponse mCourseResponse;

    private OnCourseClickListener mOnCourseClickListener;
    private WorkViewHolder.CommentListener mCommentListener;

    /**
     * One share animation shared by every TitleViewHolder, each of which starts it in its
     * constructor.
     */
    private AnimationDrawable mDrawableShare;

    private Resources mRes;

    /**
     * Screen metrics; their width is the fallback WebView width before that view has been
     * measured.
     */
    private DisplayMetrics mDisplayMetrics;

    /**
     * Step collapse state: null when the course has at most two steps and there is nothing to
     * expand, true while only the first mShowMoreStepCount steps are listed, false once the full
     * list has been inserted.
     */
    private Boolean mIsExpansion = null;
    private final int mShowMoreStepCount = 2;
    /**
     * The steps actually listed; step rows index into it, and its size, not the response's step
     * count, drives getItemCount and the work index.
     */
    private List<StepsBean> mStepList = new ArrayList<StepsBean>();

    /**
     * Rewritten by getItemViewType on each call; the position ranges there read them.
     */
    private int mStepCount;
    private int mRelatedCount;
    /**
     * 构造函数
     * @param context 上下文
     * @param courseResponse 课程响应对象
     * @param onCourseClickListener 点击事件接口
     * @param commentListener 评论事件接口
     */
    public CourseDetailAdapter(Activity context, CourseResponse courseResponse,
                               OnCourseClickListener onCourseClickListener, WorkViewHolder.CommentListener commentListener) {
        mContext = context;
        mCommentListener = commentListener;
        mCourseResponse = courseResponse;
        mOnCourseClickListener = onCourseClickListener;
        mDrawableShare = (AnimationDrawable) context.getResources().getDrawable(R.drawable.share_animation_drawable);
        // Looping playback, so the share icon keeps animating instead of stopping after one cycle.
        mDrawableShare.setOneShot(false);
        mRes = mContext.getResources();

        // A null response or a null step list leaves mStepList empty and mIsExpansion null.
        if (mCourseResponse != null
                && mCourseResponse.getSteps() != null) {
            mStepList.clear();

            // With more steps than mShowMoreStepCount, only the first two are copied and the list
            // starts collapsed. For example, five steps give an mStepList of size 2, and
            // mShowMoreStepListener later inserts the other three rows.
            if (mCourseResponse.getSteps().size() > mShowMoreStepCount) {
                mIsExpansion = true;

                for (int i = 0; i < mShowMoreStepCount; i++) {
                    mStepList.add(mCourseResponse.getSteps().get(i));
                }
            } else {
                mStepList.addAll(mCourseResponse.getSteps());
            }
        }

        mDisplayMetrics = mRes.getDisplayMetrics();
    }

    /**
     * 刷新列表
     * @param courseResponse 课程响应库对象
     */
    public void refreshList(CourseResponse courseResponse) {
        // A null argument becomes an empty CourseResponse, so later binds never see a null
        // response. mStepList is not rebuilt here and keeps the steps chosen in the constructor or
        // by show-more.
        if(courseResponse != null) {
            mCourseResponse = courseResponse;
        } else {
            mCourseResponse = new CourseResponse();
        }
        // Full refresh, since the number and kinds of rows can change with the new data.
        this.notifyDataSetChanged();
    }

    /**
     * Inflates the layout for the row kind against parent's LayoutParams without attaching it,
     * leaving RecyclerView to add the view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
        case VIEW_TYPE_TITLE:
            holder = new TitleViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_course_title, parent, false));
            break;
        case VIEW_TYPE_AUTHOR_AND_HARD:
            holder = new AuthorViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_course_author, parent, false));
            break;
        case VIEW_TYPE_TIPS:
            holder = new TipsViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_course_tips, parent, false));
            break;
        case VIEW_TYPE_TOOLS:
            holder = new ToolsViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_course_tools, parent, false));
            break;
        case VIEW_TYPE_STEP:
            holder = new StepViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_course_step, parent, false));
            break;
        case VIEW_TYPE_WORDS:
            holder = new WordsViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_course_words, parent, false));
            break;
        case VIEW_TYPE_WORK:
            holder = new WorkViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_course_work, parent, false), "course");
            break;
            // The related holder receives its labels once, at creation: the organization name, the
            // first academic subject or an empty string, and the related-contents title from the
            // response current at that moment.
            case VIEW_TYPE_RELATED:
                String label = "";
                if(mCourseResponse.getAcademic_subjects() != null && mCourseResponse.getAcademic_subjects().size() > 0) {
                    label = mCourseResponse.getAcademic_subjects().get(0);
                }
                holder = new RelatedViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.related_contents, parent, false),
                        mContext, mCourseResponse.getOrganization_name_cn(), "",
                        label, mCourseResponse.getRelated_contents_title(),"type_1","课程");
                break;
        // VIEW_TYPE_MORE and any unlisted type end up here.
        default:
            holder = new MoreViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_course_more, parent, false));
            break;
        }
        return holder;
    }

    /**
     * 根据个数获取显示的数量单位
     * @param count 原始数值
     * @return 经过处理后的数值
     */
    private String getCount(int count) {
        // Formats a counter for display. Below mMaxIntCount it is the plain number; otherwise the
        // thousands are truncated and the value is shown in units of ten thousand, with one
        // decimal unless it is whole.
        String unit = mRes.getString(R.string.ten_thousand);
        String countString;
        if(count < mMaxIntCount) {
            countString = String.valueOf(count);
        } else {
            // Drops everything below a thousand: 12345 gives newCount 12, and 20999 gives 20.
            int newCount =  (int)(count * 1.0f / 1000);
            // A whole number of ten-thousands prints without a decimal, so 20 becomes "2" plus the
            // unit.
            if(newCount % 10 == 0) {
                countString = newCount / 10 + unit;
            } else {
                // Otherwise one decimal is kept: 12 becomes 1.2, so 12345 displays as "1.2"
                // followed by the unit.
                countString =  Math.round(newCount / 10f * 10) / 10f + unit;
            }
        }
        return countString;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each case casts the holder to the class that onCreateViewHolder created for the same
        // view type, so both switches must stay in step.
        switch (getItemViewType(position)) {
        case VIEW_TYPE_TITLE:
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            // Images load only for non-empty URLs. RGB_565 decoding uses half the bitmap memory of
            // ARGB_8888, and tagging with the activity groups the requests under it.
            if(!TextUtils.isEmpty(mCourseResponse.getTitle_image())) {
                Picasso.with(mContext).load(mCourseResponse.getTitle_image())
                        .placeholder(R.drawable.default_image)
                        .config(Bitmap.Config.RGB_565).tag(mContext)
                        .into(titleViewHolder.ivTitleImage);
            }
            // With no full video the play icon is hidden but still takes up its space.
            if(TextUtils.isEmpty(mCourseResponse.getFull_video())){
                titleViewHolder.ivPlay.setVisibility(View.INVISIBLE);
            }
            if(!TextUtils.isEmpty(mCourseResponse.getOrganization_logo())) {
                Picasso.with(mContext).load(mCourseResponse.getOrganization_logo())
                        .config(Bitmap.Config.RGB_565).tag(mContext)
                        .into(titleViewHolder.ivLogo);
            }
            titleViewHolder.tvTitle.setText(mCourseResponse.getTitle());
            titleViewHolder.tvSubTitle.setText(mCourseResponse.getSubtitle());
            // Counters pass through getCount, so 9999 shows as "9999" and 15000 as "1.5" with the
            // unit.
            titleViewHolder.tvCollection.setText(getCount(mCourseResponse.getCollection_count()));
            // Icon and text color follow whether the course is collected; both branches set both
            // values, so a recycled holder never keeps the other state.
            if(mCourseResponse.isCollection()){
                titleViewHolder.tvCollection.setCompoundDrawablesWithIntrinsicBounds(
                        mContext.getResources().getDrawable(R.drawable.ic_collection_clicked)
                        ,null, null, null);
                titleViewHolder.tvCollection.setTextColor(mContext.getResources().getColor(R.color.color38));
            } else {
                titleViewHolder.tvCollection.setCompoundDrawablesWithIntrinsicBounds(
                        mContext.getResources().getDrawable(R.drawable.ic_collection_normal)
                        ,null, null, null);
                titleViewHolder.tvCollection.setTextColor(mContext.getResources().getColor(R.color.color20));
            }
            titleViewHolder.tvPraise.setText(
                    getCount(mCourseResponse.getPlus1_count()));
            // The same two-state styling for praise, driven by isPlus1.
            if(mCourseResponse.isPlus1()){
                titleViewHolder.tvPraise.setCompoundDrawablesWithIntrinsicBounds(
                        mContext.getResources().getDrawable(R.drawable.ic_praise_clicked)
                        ,null, null, null);
                titleViewHolder.tvPraise.setTextColor(mContext.getResources().getColor(R.color.color38));
            } else {
                titleViewHolder.tvPraise.setCompoundDrawablesWithIntrinsicBounds(
                        mContext.getResources().getDrawable(R.drawable.ic_praise_normal)
                        ,null, null, null);
                titleViewHolder.tvPraise.setTextColor(mContext.getResources().getColor(R.color.color20));
            }
            titleViewHolder.tvShare.setText(getCount(mCourseResponse.getShare_count()));
            break;
        case VIEW_TYPE_AUTHOR_AND_HARD:
            AuthorViewHolder authorViewHolder = (AuthorViewHolder) holder;
            // The author block is shown only when a teacher is present, and the avatar gets the
            // rounded avatar transformation.
            if(mCourseResponse.getTeacher() != null) {
                authorViewHolder.llAuthor.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(mCourseResponse.getTeacher().getAvatar())){
                    Picasso.with(mContext).load(mCourseResponse.getTeacher().getAvatar())
                            .transform(UIUtils.getAvatarRoundedTransformation(mContext))
                            .config(Bitmap.Config.RGB_565).tag(mContext)
                            .into(authorViewHolder.ivAuthorIcon);
                }
                authorViewHolder.tvAuthorName.setText(mCourseResponse.getTeacher().getName());
                authorViewHolder.tvAuthorDescription.setText(mCourseResponse.getTeacher().getDesc());
            } else {
                authorViewHolder.llAuthor.setVisibility(View.GONE);
            }
            // The age range is always written; for example, begin 3 and end 6 give "3-6岁".
            authorViewHolder.tvAge.setText(mCourseResponse.getAge_begin()
                    + "-" + mCourseResponse.getAge_end() + "岁");
            authorViewHolder.rbAgr.setStar(mCourseResponse.getDifficulty_level(), true);
            break;
        case VIEW_TYPE_TIPS:
            TipsViewHolder tipsViewHolder = (TipsViewHolder) holder;

            // The row is filled only when the first tip has an image; otherwise nothing in the
            // tips row is changed here.
            if(mCourseResponse.getTips() != null && mCourseResponse.getTips().size() > 0
                    && !TextUtils.isEmpty(mCourseResponse.getTips().get(0).getImage())){
                // An even number of tips goes entirely into the grid. An odd number shows the
                // first tip large and the rest in the grid, so three tips give one single block
                // and a two-cell grid.
                if(mCourseResponse.getTips().size() % 2 == 0) {
                    tipsViewHolder.llSingle.setVisibility(View.GONE);

                    tipsViewHolder.gvMore.setVisibility(View.VISIBLE);
                    tipsViewHolder.gvMore.setAdapter(
                            new CourseTipsAdapter(mContext, mCourseResponse.getTips()));
                    // Grid positions equal tip indexes here, because the grid holds the full list.
                    tipsViewHolder.gvMore.setOnItemClickListener(
                            new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    mOnCourseClickListener.onPlay(mCourseResponse.getTips().get(position).getVideo_other(),false,position);
                                }
                            });
                } else {
                    tipsViewHolder.llSingle.setVisibility(View.VISIBLE);

                    Picasso.with(mContext).load(mCourseResponse.getTips().get(0).getImage())
                            .placeholder(R.drawable.default_image)
                            .transform(UIUtils.getImageRoundedTransformation(mContext))
                            .config(Bitmap.Config.RGB_565).tag(mContext)
                            .into(tipsViewHolder.ivSingleImage);

                    // The play icon gets a listener only when the first tip has a video URL.
                    if(!TextUtils.isEmpty(mCourseResponse.getTips().get(0).getVideo_other())){
                        final String tipsUrl = mCourseResponse.getTips().get(0).getVideo_other();
                        tipsViewHolder.ivSinglePlay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mOnCourseClickListener.onPlay(tipsUrl,false,0);
                            }
                        });
                    }
                    tipsViewHolder.tvBody.setText(mCourseResponse.getTips().get(0).getName());
                    if(mCourseResponse.getTips().size() > 1){
                        tipsViewHolder.gvMore.setVisibility(View.VISIBLE);
                        tipsViewHolder.gvMore.setAdapter(
                                new CourseTipsAdapter(mContext,
                                        mCourseResponse.getTips().subList(1, mCourseResponse.getTips().size())));
                        // The grid holds tips from index 1 onward, so a tap at grid position p
                        // plays tip p + 1; with three tips, grid position 0 plays tip 1.
                        tipsViewHolder.gvMore.setOnItemClickListener(
                                new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        mOnCourseClickListener.onPlay(mCourseResponse.getTips().get(position + 1).getVideo_other(),false,position + 1);
                                    }
                                });
                    } else {
                        tipsViewHolder.gvMore.setVisibility(View.GONE);
                    }
                }
            }

            break;
        case VIEW_TYPE_TOOLS:
            final ToolsViewHolder toolsViewHolder = (ToolsViewHolder) holder;
            // When there are no related products, the else branch hides all three product blocks.
            if (mCourseResponse.getRelated_products() != null && mCourseResponse.getRelated_products().size() > 0) {
                for (int i = 0; i < mCourseResponse.getRelated_products().size(); i++) {
                    final ProductsBean productsBean = mCourseResponse.getRelated_products().get(i);
                    if(productsBean.getZone() == 3) {
                        if (productsBean.getZone() == 1) {
                            toolsViewHolder.llTop.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(productsBean.getImage())) {
                                Picasso.with(mContext).load(productsBean.getImage())
                                        .placeholder(R.drawable.default_image)
                                        .config(Bitmap.Config.RGB_565).tag(mContext)
                                        .into(toolsViewHolder.ivTopImage);
                            }
                            if(!TextUtils.isEmpty(mCourseResponse.getRelated_products_area_title())) {
                                toolsViewHolder.mTxtNeedTop.setText(mCourseResponse.getRelated_products_area_title());
                            }
                            // The new price is formatted through the course_price string, while
                            // the old price is shown as the raw number.
                            toolsViewHolder.mTxtNewPriceTop.setText(mRes.getString(R.string.course_price, "" + productsBean.getNow_price()));
                            toolsViewHolder.mTxtOldPriceTop.setText(""+productsBean.getOrig_price());
                            toolsViewHolder.tvTopBody.setText(productsBean.getTitle());
                            // The listener sits on the whole row and opens the product link in
                            // YouZanWebActivity only for a logged-in user; each later matching
                            // product replaces it.
                            toolsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (UserUtils.isUserLogin(mContext)) {
                                        MobclickAgent.onEvent(mContext, "13105");

                                        Intent intent = new Intent(mContext, YouZanWebActivity.class);
                                        intent.putExtra("url", productsBean.getLink());
                                        mContext.startActivity(intent);
                                    }
                                }
                            });
                        } else if (productsBean.getZone() == 2) {
                            toolsViewHolder.llMiddle.setVisibility(View.VISIBLE);

                            if (!TextUtils.isEmpty(productsBean.getImage())) {
                                Picasso.with(mContext).load(productsBean.getImage())
                                        .placeholder(R.drawable.default_image)
                                        .config(Bitmap.Config.RGB_565).tag(mContext)
                                        .into(toolsViewHolder.ivMiddleImage);
                            }
                            if(!TextUtils.isEmpty(mCourseResponse.getRelated_products_area_title())) {
                                toolsViewHolder.mTxtNeedMiddle.setText(mCourseResponse.getRelated_products_area_title());
                            }
                            toolsViewHolder.mTxtNewPriceMiddle.setText(mRes.getString(R.string.course_price, "" + productsBean.getNow_price()));
                            toolsViewHolder.mTxtOldPriceMiddle.setText(""+productsBean.getOrig_price());
                            toolsViewHolder.tvMiddleBody.setText(productsBean.getTitle());
                            toolsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (UserUtils.isUserLogin(mContext)) {
                                        MobclickAgent.onEvent(mContext, "13105");

                                        Intent intent = new Intent(mContext, YouZanWebActivity.class);
                                        intent.putExtra("url", productsBean.getLink());
                                        mContext.startActivity(intent);
                                    }
                                }
                            });
                        } else if (productsBean.getZone() == 3) {
                            toolsViewHolder.llBottom.setVisibility(View.VISIBLE);

                            if (!TextUtils.isEmpty(productsBean.getImage())) {
                                Picasso.with(mContext).load(productsBean.getImage())
                                        .placeholder(R.drawable.default_image)
                                        .config(Bitmap.Config.RGB_565).tag(mContext)
                                        .into(toolsViewHolder.ivBottomImage);
                            }
                            if(!TextUtils.isEmpty(mCourseResponse.getRelated_products_area_title())) {
                                toolsViewHolder.mTxtNeedBottom.setText(mCourseResponse.getRelated_products_area_title());
                            }
                            toolsViewHolder.mTxtNewPriceBottom.setText(mRes.getString(R.string.course_price, "" + productsBean.getNow_price()));
                            toolsViewHolder.mTxtOldPriceBottom.setText(""+productsBean.getOrig_price());
                            toolsViewHolder.tvBottomBody.setText(productsBean.getTitle());
                            toolsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (UserUtils.isUserLogin(mContext)) {
                                        MobclickAgent.onEvent(mContext, "13105");

                                        Intent intent = new Intent(mContext, YouZanWebActivity.class);
                                        intent.putExtra("url", productsBean.getLink());
                                        mContext.startActivity(intent);
                                    }
                                }
                            });
                        }
                    }
                }
            } else {
                toolsViewHolder.llTop.setVisibility(View.GONE);
                toolsViewHolder.llMiddle.setVisibility(View.GONE);
                toolsViewHolder.llBottom.setVisibility(View.GONE);
            }

            // The template area appears only when a template URL exists.
            if(!TextUtils.isEmpty(mCourseResponse.getExternal_product_template())) {
                toolsViewHolder.mLayoutTemplate.setVisibility(View.VISIBLE);

                // Before the first layout pass the WebView reports width 0, so the screen width is
                // used instead.
                int width = toolsViewHolder.llWebView.getMeasuredWidth();
                if(width <= 0) {
                    width = mDisplayMetrics.widthPixels;
                }
                // The height keeps the template's aspect ratio and adds a fixed compensation. For
                // example, width 1080 with scale width 16 and height 9 gives 607.5, plus dip2px of
                // ht_comp × 0.95, truncated to int.
                final float proportion = mCourseResponse.getExternal_product_scale_height() * 1.0f
                        / mCourseResponse.getExternal_product_scale_width();
                int height = (int) (width * proportion
                        + Utils.dip2px(mContext, mCourseResponse.getExternal_product_ht_comp() * 1.9f / 2));
                 // The WebView's width follows its parent and its height is fixed to the computed
                 // value.
                 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        height);
                toolsViewHolder.llWebView.setLayoutParams(params);

                toolsViewHolder.llWebView.loadUrl(mCourseResponse.getExternal_product_template());
                // Every navigation inside the template is intercepted and returns true, so the
                // WebView itself never leaves the template page.
                toolsViewHolder.llWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {


                        // URLs matching the custom youzan pattern open YouZanWebActivity, but only
                        // for logged-in users; all other URLs open WebActivity.
                        if(url.contains("zensaren://youzan?")) {
                            if (UserUtils.isUserLogin(mContext)) {
                                MobclickAgent.onEvent(mContext, "13105");

                                Intent intent = new Intent(mContext, YouZanWebActivity.class);
                                // The target is the URL-decoded text after the first "url=". If
                                // "url=" appears again, only the text up to that second occurrence
                                // is used, and a URL without "url=" starts nothing.
                                String[] path = url.split("url=");
                                if(null!=path && path.length>=2)
                                {
                                    intent.putExtra("url", Uri.decode(path[1]));
                                    mContext.startActivity(intent);
                                }

                            }
                        } else {
                            Intent intent = new Intent(mContext, WebActivity.class);
                            String[] path = url.split("url=");
                            if(null!=path && path.length>=2) {
                                intent.putExtra("url", Uri.decode(path[1]));
                                mContext.startActivity(intent);
                            }

                        }
                        return true;
                    }
                });
            } else {
                toolsViewHolder.mLayoutTemplate.setVisibility(View.GONE);
            }

            // Material rows are rebuilt through refreshMaterialsList with multiplier 1, so
            // quantities show unchanged.
            if(mCourseResponse.getMaterials() != null && mCourseResponse.getMaterials().size() > 0) {
                toolsViewHolder.llMaterials.setVisibility(View.VISIBLE);
                refreshMaterialsList(toolsViewHolder.llMaterialsList, 1);
            } else {
                toolsViewHolder.llMaterials.setVisibility(View.GONE);
            }

            if(mCourseResponse.getTools() != null && mCourseResponse.getTools().size() > 0) {
                toolsViewHolder.llTools.setVisibility(View.VISIBLE);
                // The list is emptied before refilling, so rebinding a recycled holder does not
                // duplicate tool rows.
                toolsViewHolder.llToolsList.removeAllViews();
                for(ToolsBean toolsBean : mCourseResponse.getTools()) {
                    // Each tool row is inflated without a parent and added to the list; a null
                    // name shows as "null" because it is concatenated to "".
                    LinearLayout materialsLayout = (LinearLayout) LayoutInflater.from(mContext)
                            .inflate(R.layout.item_tools, null, false);
                    TextView toolsName = (TextView) materialsLayout.findViewById(R.id.tools);
                    toolsName.setText(""+toolsBean.getName());
                    toolsViewHolder.llToolsList.addView(materialsLayout);
                }
            } else {
                toolsViewHolder.llTools.setVisibility(View.GONE);
            }
            break;
        case VIEW_TYPE_STEP:
            StepViewHolder stepViewHolder = (StepViewHolder) holder;
            int pos;
            // Step rows start at position 4 with a tips row and at 3 without, so pos is the step's
            // index in mStepList; with tips, position 5 is step 1.
            if(mCourseResponse.getTips() != null && mCourseResponse.getTips().size() != 0){
                pos = position - 1 - 1 - 1 - 1;
            }else{
                pos = position - 1 - 1 - 1;
            }
            // Visibility is managed only when expansion applies; with null the row's visibility is
            // not changed here.
            if(mIsExpansion != null) {
                if(mIsExpansion) {
                    // While collapsed, the second listed step (index 1) carries the show-more
                    // layout and the first does not.
                    if (pos == 1) {
                        stepViewHolder.mLayoutShowMore.setVisibility(View.VISIBLE);
                    } else if (pos < 1) {
                        stepViewHolder.mLayoutShowMore.setVisibility(View.GONE);
                    }

                    // Rows at index 2 or beyond are hidden while collapsed.
                    if (pos >= 2) {
                        stepViewHolder.itemView.setVisibility(View.GONE);
                    } else {
                        stepViewHolder.itemView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Once expanded, every step row is visible and no show-more layout remains.
                    stepViewHolder.itemView.setVisibility(View.VISIBLE);
                    stepViewHolder.mLayoutShowMore.setVisibility(View.GONE);
                }
            }

            // pos must fall inside mStepList, whose size is what getItemCount used to count step
            // rows.
            final StepsBean stepsBean = mStepList.get(pos);
            stepViewHolder.tvIndex.setText(stepsBean.getName());
            if(!TextUtils.isEmpty(stepsBean.getImage())){
                Picasso.with(mContext).load(stepsBean.getImage())
                        .placeholder(R.drawable.default_image)
                        .config(Bitmap.Config.RGB_565).tag(mContext)
                        .into(stepViewHolder.ivImage);
            }
            stepViewHolder.tvBody.setText("" + stepsBean.getDesc());
            // A video tip reports onTipClick. A text-only tip swaps the icon for the text-tips
            // drawable and reports onTextTipsClick. Steps without a tip keep the icon's space but
            // hide it.
            if(stepsBean.getTip() != null){
                stepViewHolder.ivTips.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(stepsBean.getTip().getVideo())){
                    stepViewHolder.ivTips.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mOnCourseClickListener != null){
                                mOnCourseClickListener.onTipClick(stepsBean.getTip());
                            }
                        }
                    });
                }else{
                    stepViewHolder.ivTips.setImageResource(R.drawable.course_step_text_tips);
                    stepViewHolder.ivTips.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mOnCourseClickListener != null){
                                mOnCourseClickListener.onTextTipsClick(stepsBean.getTip());
                            }
                        }
                    });
                }
            }else{
                stepViewHolder.ivTips.setVisibility(View.INVISIBLE);
            }

            // Every step row gets the shared show-more listener; it acts only while the list is
            // collapsed.
            stepViewHolder.mLayoutShowMore.setOnClickListener(mShowMoreStepListener);
            break;
        case VIEW_TYPE_WORDS:
            WordsViewHolder wordsViewHolder = (WordsViewHolder) holder;
            // Only the first word's image is shown; with no words or no image, the whole words
            // block is hidden.
            if(mCourseResponse.getWords() != null && mCourseResponse.getWords().size() > 0
                    && !TextUtils.isEmpty(mCourseResponse.getWords().get(0).getImage())){
                Picasso.with(mContext).load(mCourseResponse.getWords().get(0).getImage())
                        .placeholder(R.drawable.default_image)
                        .config(Bitmap.Config.RGB_565).tag(mContext)
                        .into(wordsViewHolder.ivImage);
            } else {
                wordsViewHolder.llWords.setVisibility(View.GONE);
            }
            break;
        case VIEW_TYPE_WORK:
            WorkViewHolder workViewHolder = (WorkViewHolder) holder;

            // Works follow title, author, tools, the steps and the words row, and subtracting
            // those gives the work index. With two steps, tips and related present, position 8
            // gives 8-4-2 = 2, then minus 1 for tips and 1 for related = 0, the first work.
            int index = position - 1 - 1 - 1 - mStepList.size() - 1;

            if(mCourseResponse.getTips() != null && mCourseResponse.getTips().size() > 0) {
                index = index - 1;
            }

            if(mCourseResponse.getRelated_contents() != null && mCourseResponse.getRelated_contents().size()>0) {
                index = index - 1;
            }


            // Only the first work shows the section title.
            if(index == 0) {
                workViewHolder.mLayoutTitle.setVisibility(View.VISIBLE);
            } else {
                workViewHolder.mLayoutTitle.setVisibility(View.GONE);
            }

            final WorksBean worksBean = mCourseResponse.getWorksListBean().getWorks().get(index);
            // initData fills the work's own views and passes on the comment listener.
            workViewHolder.initData(mContext, worksBean, mCommentListener);
            workViewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnCourseClickListener != null){
                        mOnCourseClickListener.onDelete(worksBean.getNid());
                    }
                }
            });
            workViewHolder.tvPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Praise needs a logged-in user and a network connection, and the listener
                    // receives the new state, the opposite of isPlus1 before the tap.
                    if(UserUtils.isUserLogin(mContext)
                            && NetUtils.isNetworkAvailable(mContext)) {
                        if(mOnCourseClickListener != null) {
                            mOnCourseClickListener.onPraise(!worksBean.isPlus1(), worksBean.getNid());
                        }
                        // The model is updated at once: a liked work with 8 praises becomes
                        // unliked with 7, before any reply, and the full rebind below shows the
                        // new counter.
                        if (worksBean.isPlus1()) {
                            worksBean.setPlus1(false);
                            worksBean.setPlus1_count(worksBean.getPlus1_count() - 1);
                        } else {
                            worksBean.setPlus1(true);
                            worksBean.setPlus1_count(worksBean.getPlus1_count() + 1);
                        }
                        CourseDetailAdapter.this.notifyDataSetChanged();
                    }
                }
            });
            // Image taps open PhotoBrowserActivity with all of the work's URLs and the tapped
            // index.
            workViewHolder.setOnItemClickListener(new WorkViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(ArrayList<String> urls,int position) {
                    Intent intent = new Intent(mContext,PhotoBrowserActivity.class);
                    intent.putStringArrayListExtra("urls", urls);
                    intent.putExtra("position",position);
                    mContext.startActivity(intent);
                }
            });
            break;
            case VIEW_TYPE_RELATED:
                // The related holder receives the current list on each bind, while its labels were
                // fixed at creation.
                RelatedViewHolder viewHolder = (RelatedViewHolder) holder;
                viewHolder.setView(mCourseResponse.getRelated_contents());
                break;
        default:
            // The more row reports taps through onMoreClick when a listener exists.
            MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
            moreViewHolder.tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnCourseClickListener != null){
                        mOnCourseClickListener.onMoreClick();
                    }
                }
            });
            break;
        }
    }

    /**
     * 刷新材料列表
     * @param viewGroup 列表容器控件
     * @param count 个数
     */
    private void refreshMaterialsList(LinearLayout viewGroup, int count) {
        // Nothing happens without materials; otherwise the container is cleared first, so repeated
        // binds do not stack rows.
        if(mCourseResponse.getMaterials() != null && mCourseResponse.getMaterials().size() >0) {
            viewGroup.removeAllViews();
            for(MaterialsBean materialsBean : mCourseResponse.getMaterials()) {
                LinearLayout materialsLayout = (LinearLayout) LayoutInflater.from(mContext)
                        .inflate(R.layout.item_materials, null, false);
                TextView materialsCount = (TextView) materialsLayout.findViewById(R.id.materials_count);
                TextView materialsUnit = (TextView) materialsLayout.findViewById(R.id.materials_unit);
                TextView materialsName = (TextView) materialsLayout.findViewById(R.id.materials_name);
                // Quantity times count: quantity 3 with count 2 shows "6".
                materialsCount.setText(""+materialsBean.getQuantity()*count);
                materialsUnit.setText(""+materialsBean.getUnit());
                materialsName.setText(""+materialsBean.getName());
                viewGroup.addView(materialsLayout);
            }
        }
    }

    /**
     * Counts four fixed rows (title, author, tools, words; five with tips) plus the rows in
     * mStepList and the works. It adds one more row when has_more_works is nonzero and one related
     * row when related contents exist. With tips, two steps, three works, more works and related
     * contents: 2 + 5 + 3 + 1 + 1 = 12.
     */
    @Override
    public int getItemCount() {
        int stepCount = mStepList.size();
        int totalCount;
        if(mCourseResponse.getTips() != null && mCourseResponse.getTips().size() != 0) {
            // Without a works list, neither works nor the more row are counted.
            if(mCourseResponse.getWorksListBean() != null) {
                if(mCourseResponse.getWorksListBean().getHas_more_works() == 0) {
                    totalCount = stepCount + 4 +1+ mCourseResponse.getWorksListBean().getWorks().size();
                } else {
                    totalCount = stepCount + 4 +1+ mCourseResponse.getWorksListBean().getWorks().size() + 1;
                }

            } else {
                totalCount = stepCount + 4+1;
            }
        } else {
            if(mCourseResponse.getWorksListBean() != null) {
                if(mCourseResponse.getWorksListBean().getHas_more_works() == 0) {
                    totalCount = stepCount + 3 +1+ mCourseResponse.getWorksListBean().getWorks().size();
                } else {
                    totalCount = stepCount + 3 +1+ mCourseResponse.getWorksListBean().getWorks().size() + 1;
                }
            } else {
                totalCount = stepCount + 3+1;
            }
        }

        if(mCourseResponse.getRelated_contents() != null&&
                mCourseResponse.getRelated_contents().size()>0){
            totalCount++;
        }

        return totalCount;
    }

    /**
     * Maps a position to a row kind using the same layout as getItemCount. With tips, two steps,
     * related contents and three works: 0 title, 1 author, 2 tips, 3 tools, steps 4–5, words 6,
     * related 7, works 8–10, more 11. Without tips, everything after the author row shifts down by
     * one.
     */
    @Override
    public int getItemViewType(int position) {
        // Recomputed on every call, so the ranges follow mStepList as it grows after show-more.
        mStepCount = mStepList.size();
        mRelatedCount = mCourseResponse.getRelated_contents() == null ?
                0:mCourseResponse.getRelated_contents().size()>0 ? 1:0;


        if(mCourseResponse.getTips() != null && mCourseResponse.getTips().size() != 0) {
            return  position == 0 ? VIEW_TYPE_TITLE
                    : position == 1 ? VIEW_TYPE_AUTHOR_AND_HARD
                    : position == 2 ? VIEW_TYPE_TIPS
                    : position == 3 ? VIEW_TYPE_TOOLS
                    : position > 3 && position <= mStepCount + 3 ? VIEW_TYPE_STEP
                    : position > mStepCount + 3 && position <= mStepCount + 4 ? VIEW_TYPE_WORDS
                    : position == mStepCount + 5 && mRelatedCount > 0? VIEW_TYPE_RELATED
                    : position > mStepCount + 4 + mRelatedCount
                    && position <= mStepCount + 4 + mCourseResponse.getWorksListBean().getWorks().size()+mRelatedCount ? VIEW_TYPE_WORK
                    : VIEW_TYPE_MORE;
        } else {
            return position == 0 ? VIEW_TYPE_TITLE
                    : position == 1 ? VIEW_TYPE_AUTHOR_AND_HARD
                    : position == 2 ? VIEW_TYPE_TOOLS
                    : position > 2 && position <= mStepCount + 2 ? VIEW_TYPE_STEP
                    : position > mStepCount + 2 && position <= mStepCount + 3 ? VIEW_TYPE_WORDS
                    : position == mStepCount + 4 && mRelatedCount > 0? VIEW_TYPE_RELATED
                    : position > mStepCount + 3 + mRelatedCount
                    && position <= mStepCount + 3 + mCourseResponse.getWorksListBean().getWorks().size()+mRelatedCount ? VIEW_TYPE_WORK
                    : VIEW_TYPE_MORE;
        }
    }

    /**
     * Title row; it handles its own clicks and forwards play, collection, praise and share to the
     * listener.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @InjectView(R.id.iv_item_course_title_image)
        ImageView ivTitleImage;
        @InjectView(R.id.iv_item_course_title_play)
        ImageView ivPlay;
        @InjectView(R.id.iv_item_course_title_logo)
        ImageView ivLogo;
        @InjectView(R.id.tv_item_course_title)
        TextView tvTitle;
        @InjectView(R.id.tv_item_course_title_sub)
        TextView tvSubTitle;
        @InjectView(R.id.tv_item_course_title_collection)
        TextView tvCollection;
        @InjectView(R.id.tv_item_course_title_praise)
        TextView tvPraise;
        @InjectView(R.id.tv_item_course_title_share)
        TextView tvShare;
        @InjectView(R.id.img_share)
        ImageView mImgShare;
        @InjectView(R.id.layout_share)
        LinearLayout mLayoutShare;

        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            ivPlay.setOnClickListener(this);
            tvCollection.setOnClickListener(this);
            tvPraise.setOnClickListener(this);
            mLayoutShare.setOnClickListener(this);

            // All title holders share mDrawableShare, so starting it here sets the one animation
            // running as soon as any title holder exists.
            mImgShare.setImageDrawable(mDrawableShare);
            mDrawableShare.start();
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
            case R.id.iv_item_course_title_play:
                    // The alternative video URL is preferred and the full video URL is the
                    // fallback; -1 is passed where tip plays pass a tip index.
                    String url = mCourseResponse.getFull_video_other();
                    if(TextUtils.isEmpty(url)){
                        url = mCourseResponse.getFull_video();
                    }
                    if(mOnCourseClickListener != null){
                        mOnCourseClickListener.onPlay(url,true,-1);
                    }
                break;
            case R.id.tv_item_course_title_collection:
                if(mOnCourseClickListener != null){
                    // The listener receives the toggled state; the adapter does not change the
                    // response itself, so the icon changes only after the caller updates the data
                    // and refreshes.
                    mOnCourseClickListener.onCollection(!mCourseResponse.isCollection());
                }
                break;
            case R.id.tv_item_course_title_praise:
                if(mOnCourseClickListener != null){
                    mOnCourseClickListener.onPraise(!mCourseResponse.isPlus1(),mCourseResponse.getNid());
                }
                break;
            case R.id.layout_share:
                if(mOnCourseClickListener != null) {
                    mOnCourseClickListener.onShare();
                }
                break;
            }
        }
    }

    /**
     * Author row: teacher block, age range and difficulty rating; it has no click handling.
     */
    public class AuthorViewHolder extends RecyclerView.ViewHolder{
        @InjectView(R.id.ll_item_course_author)
        LinearLayout llAuthor;
        @InjectView(R.id.iv_item_course_author_icon)
        ImageView ivAuthorIcon;
        @InjectView(R.id.tv_item_course_author_name)
        TextView tvAuthorName;
        @InjectView(R.id.tv_item_course_author_description)
        TextView tvAuthorDescription;
        @InjectView(R.id.tv_item_course_author_age)
        TextView tvAge;
        @InjectView(R.id.rb_item_course_author_age)
        RatingBarView rbAgr;

        public AuthorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Tips row: a single large tip and a grid whose contents depend on the tip count.
     */
    public class TipsViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.ll_item_course_tips_single)
        LinearLayout llSingle;
        @InjectView(R.id.iv_item_course_tips_single_image)
        ImageView ivSingleImage;
        @InjectView(R.id.iv_item_course_tips_single_image_play)
        ImageView ivSinglePlay;
        @InjectView(R.id.tv_item_course_tips_single_body)
        TextView tvBody;
        @InjectView(R.id.gv_item_course_tips_more)
        NoScrollGridView gvMore;

        public TipsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Tools row; its only own click is the sale button, while the product blocks get their
     * listeners during binding.
     */
    public class ToolsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @InjectView(R.id.ll_course_tools_top)
        RelativeLayout llTop;
        @InjectView(R.id.iv_course_tools_top_image)
        ImageView ivTopImage;
        @InjectView(R.id.tv_course_tools_top_body)
        TextView tvTopBody;
        @InjectView(R.id.txt_need_top)
        TextView mTxtNeedTop;
        @InjectView(R.id.txt_new_price_top)
        TextView mTxtNewPriceTop;
        @InjectView(R.id.txt_old_price_top)
        TextView mTxtOldPriceTop;
        @InjectView(R.id.ll_course_tools_materials)
        LinearLayout llMaterials;
        @InjectView(R.id.ll_course_tools_materials_list)
        LinearLayout llMaterialsList;
        @InjectView(R.id.btn_course_tools_sale)
        Button btnSale;
        @InjectView(R.id.ll_course_tools_middle)
        RelativeLayout llMiddle;
        @InjectView(R.id.iv_course_tools_middle_image)
        ImageView ivMiddleImage;
        @InjectView(R.id.tv_course_tools_middle_body)
        TextView tvMiddleBody;
        @InjectView(R.id.txt_new_price_middle)
        TextView mTxtNewPriceMiddle;
        @InjectView(R.id.txt_old_price_middle)
        TextView mTxtOldPriceMiddle;
        @InjectView(R.id.txt_need_middle)
        TextView mTxtNeedMiddle;
        @InjectView(R.id.ll_course_tools)
        LinearLayout llTools;
        @InjectView(R.id.ll_course_tools_list)
        LinearLayout llToolsList;
        @InjectView(R.id.ll_course_tools_bottom)
        RelativeLayout llBottom;
        @InjectView(R.id.layout_tem)
        LinearLayout mLayoutTemplate;
        @InjectView(R.id.ll_course_tools_webview)
        WebView llWebView;
        @InjectView(R.id.iv_course_tools_bottom_image)
        ImageView ivBottomImage;
        @InjectView(R.id.tv_course_tools_bottom_body)
        TextView tvBottomBody;
        @InjectView(R.id.txt_need_bottom)
        TextView mTxtNeedBottom;
        @InjectView(R.id.txt_new_price_bottom)
        TextView mTxtNewPriceBottom;
        @InjectView(R.id.txt_old_price_bottom)
        TextView mTxtOldPriceBottom;

        public ToolsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            btnSale.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
            case R.id.btn_course_tools_sale:
                // Without an external product link, a short toast says buying is not supported.
                // Otherwise a logged-in user is sent to YouZanWebActivity with that link, and
                // anyone else gets no reaction.
                if(TextUtils.isEmpty(mCourseResponse.getExternal_product_link())){
                    Toast.makeText(mContext, "暂不支持购买", Toast.LENGTH_SHORT).show();
                } else {
                    if (UserUtils.isUserLogin(mContext)) {
                        MobclickAgent.onEvent(mContext, "13105");

                        Intent intent = new Intent(mContext, YouZanWebActivity.class);
                        intent.putExtra("url", mCourseResponse.getExternal_product_link());
                        mContext.startActivity(intent);
                    }
                }
                break;
            }
        }
    }

    /**
     * One step row; onBindViewHolder wires the tips icon and the show-more layout.
     */
    public class StepViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iv_item_course_step_image)
        ImageView ivImage;
        @InjectView(R.id.iv_item_course_step_tips)
        ImageView ivTips;
        @InjectView(R.id.tv_item_course_step_index)
        TextView tvIndex;
        @InjectView(R.id.tv_item_course_step_body)
        TextView tvBody;
        @InjectView(R.id.layout_show_more_step)
        LinearLayout mLayoutShowMore;


        public StepViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Words row; tapping the frame opens LearnActivity with the course's words.
     */
    public class WordsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @InjectView(R.id.ll_item_words)
        LinearLayout llWords;
        @InjectView(R.id.fl_item_words)
        FrameLayout flWords;
        @InjectView(R.id.iv_item_words_image)
        ImageView ivImage;
        public WordsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            flWords.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.fl_item_words:
                if(mCourseResponse != null) {
                    Intent learnIntent = new Intent();
                    learnIntent.setClass(mContext, LearnActivity.class);
                    // The words list is cast to ArrayList for the parcelable extra, so getWords
                    // must return an ArrayList at runtime.
                    learnIntent.putParcelableArrayListExtra(LearnActivity.INTENT_WORD_LIST,
                            (ArrayList<WordsBean>) mCourseResponse.getWords());
                    mContext.startActivity(learnIntent);
                }
                break;
            }
        }
    }

    /**
     * Last row; its text opens more works through the listener.
     */
    public class MoreViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.tv_item_course_more)
        TextView tvMore;

        public MoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * 课程点击事件回调
     */
    public interface OnCourseClickListener {
        /**
         * 点击更多
         */
        public void onMoreClick();

        /**
         * 播放视频
         * @param url 视频地址
         * @param fromIntroduction 是否是从介绍处播放
         */
        public void onPlay(String url, boolean fromIntroduction, int id);

        /**
         * 收藏课程
         * @param isCollection 是否收藏
         */
        public void onCollection(boolean isCollection);

        /**
         * 赞
         * @param isPlus 是否赞
         */
        public void onPraise(boolean isPlus, int nid);

        /**
         * 分享
         */
        public void onShare();

        /**
         * 点击步骤的视频小贴士
         */
        public void onTipClick(TipsBean tipsBean);

        /**
         * 点击步骤的文字小贴士
         */
        public void onTextTipsClick(TipsBean tipsBean);

        /**
         * 删除作品
         * @param nid 作品id
         */
        public void onDelete(int nid);
    }

    /**
     * 刷新评论
     * @param workId 作品id
     */
    public void refreshComment(int workId) {
        // Rebinds every work row whose nid equals workId, using the same index arithmetic as
        // onBindViewHolder; several matching rows are all refreshed.
        for(int i = 0; i < getItemCount(); i++) {
            if(getItemViewType(i) == VIEW_TYPE_WORK) {
                int index = i - 1 - 1 - 1 - mStepList.size() - 1;
                if(mCourseResponse.getTips() != null && mCourseResponse.getTips().size() > 0) {
                    index = index - 1;
                }
                if(mCourseResponse.getRelated_contents() != null && mCourseResponse.getRelated_contents().size() > 0) {
                    index = index - 1;
                }
                WorksBean worksBean = mCourseResponse.getWorksListBean().getWorks().get(index);
                if(worksBean.getNid() == workId) {
                    notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Expands the steps once. The full step list replaces the first two, the second step row is
     * rebound so its show-more layout disappears, and the remaining steps are inserted after it.
     */
    private View.OnClickListener mShowMoreStepListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Runs only while collapsed; with null or false the tap does nothing.
            if (mIsExpansion != null && mIsExpansion) {
                mIsExpansion = false;
                mStepList.clear();
                mStepList.addAll(mCourseResponse.getSteps());
                int pos;
                if(mCourseResponse.getTips() != null && mCourseResponse.getTips().size() != 0){
                    pos = 4;
                }else{
                    pos = 3;
                }

                // With tips and five steps, steps start at position 4, so row 5 is refreshed and 3
                // rows are inserted at 6.
                notifyItemChanged((pos + mShowMoreStepCount - 1));
                notifyItemRangeInserted(pos + mShowMoreStepCount, mStepList.size()- mShowMoreStepCount);
            }
        }
    };
}
