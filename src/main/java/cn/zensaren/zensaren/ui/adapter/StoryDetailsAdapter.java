/*
 * Drives a RecyclerView showing one story: a title row, its paragraphs, an optional word row that
 * opens LearnActivity and an optional related-contents row, or a lone no-content row while no
 * story is set. setData copies the paragraphs into mList, cut to the first eight when there are
 * more, and sets the mShowMore flag that showParagraphs and the show-more click read. getItemCount
 * and getItemViewType derive the rows from mStoryBean and mList, so changeData, the show-more
 * click and the title taps all end with notifyDataSetChanged. Praise and collection taps toggle
 * counts on mStoryBean and call NetEngine; share and empty-row taps go to listeners set from
 * outside.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.coursedetail.WordsBean;
import cn.zensaren.zensaren.model.home.CollectionInfo;
import cn.zensaren.zensaren.model.story.StoryBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.ui.LearnActivity;
import cn.zensaren.zensaren.utils.NetUtils;
import cn.zensaren.zensaren.utils.UserUtils;
import cn.zensaren.zensaren.view.viewHolder.RelatedViewHolder;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class StoryDetailsAdapter extends RecyclerView.Adapter<RecyclerView
        .ViewHolder> {

    /**
     * Arbitrary distinct codes returned by getItemViewType and switched on in onCreateViewHolder
     * and onBindViewHolder; only their distinctness matters.
     */
    private static final int VIEW_TYPE_TITLE = 1001;
    private static final int VIEW_TYPE_PARAGRAPHS = 1002;
    private static final int VIEW_TYPE_WORD = 1003;
    private static final int VIEW_TYPE_NO_DATA = 1004;
    private static final int VIEW_TYPE_RELATED = 1005;

    /**
     * Used for inflation, resources, Picasso requests, network and login checks and launching
     * LearnActivity.
     */
    private final Context mContext;
    //当前故事信息
    private StoryBean mStoryBean;
    //当前显示的段落
    private List<StoryBean.Paragraphs> mList;
    /**
     * Number of paragraphs kept while collapsed, and the count above which collapsing applies;
     * showParagraphs hard-codes 7, the index of the last of these eight.
     */
    private final int mParagraphsMaxShowLines = 8;
    /**
     * Three states: null means all paragraphs fit and there is no show-more button, true means
     * mList is cut to eight and the button shows on the eighth, false means the user expanded the
     * full list.
     */
    private Boolean mShowMore = null;
    /**
     * Built once and reused for every no-network tap, so repeated taps reshow the same Toast.
     */
    private final Toast toast;
    /**
     * One looping animation shared by every TitleViewHolder; each holder's constructor attaches
     * and starts it.
     */
    private AnimationDrawable mDrawableShare;
    /**
     * Only checked for null when logging analytics events, where titleType is the value sent; both
     * are also handed to RelatedViewHolder.
     */
    public String fromType;
    public String titleType;

    public StoryDetailsAdapter(Context context, StoryBean storyBean, String
            fromType, String titleType) {
        // mList must exist before setData runs, because setData reads its size to decide how to
        // fill it.
        mList = new ArrayList<>();
        this.mContext = context;
        this.fromType = fromType;
        this.titleType = titleType;
        setData(storyBean);
        toast = Toast.makeText
                (context, "请检查您的网络", Toast
                        .LENGTH_SHORT);
        mDrawableShare = (AnimationDrawable) context.getResources().getDrawable(R.drawable
                .share_animation_drawable);
        // setOneShot(false) makes the share animation repeat instead of stopping after one pass.
        mDrawableShare.setOneShot(false);
    }


    /**
     * Refreshes mStoryBean and mList without notifying the RecyclerView; a null story leaves all
     * state unchanged. With more than eight paragraphs, mList is cut to the first eight unless it
     * already holds more than eight, which only happens after show-more was tapped, so an expanded
     * list stays expanded across refreshes. Example: 12 paragraphs give 8 rows and mShowMore true;
     * after the tap mList holds 12 and mShowMore is false; calling setData again with 12 keeps all
     * 12.
     */
    public void setData(StoryBean storyBean) {
        if (storyBean != null) {
            mStoryBean = storyBean;
            if (storyBean.getParagraphs() != null) {
                if (storyBean.getParagraphs().size() > mParagraphsMaxShowLines) {
                    if (mList.size() <= 0) {
                        for (int i = 0; i < mParagraphsMaxShowLines; i++) {
                            mList.add(storyBean.getParagraphs().get(i));
                        }
                        mShowMore = true;
                    } else if (mList.size() > 0 && mList.size() <=
                            mParagraphsMaxShowLines) {
                        mShowMore = true;
                        mList.clear();
                        for (int i = 0; i < mParagraphsMaxShowLines; i++) {
                            mList.add(storyBean.getParagraphs().get(i));
                        }
                    } else {
                        // Here mList already has more than eight entries, so the story is shown in
                        // full and mShowMore keeps its false value.
                        mList.clear();
                        mList.addAll(storyBean.getParagraphs());
                    }
                } else {
                    // Eight or fewer paragraphs fit without a show-more button.
                    mShowMore = null;
                    mList.clear();
                    mList.addAll(storyBean.getParagraphs());
                }
            } else {
                // Without paragraphs, the story still shows its title, word and related rows.
                mList.clear();
                mShowMore = null;
            }
        }
    }

    /**
     * Use this for updates after construction, since setData alone does not redraw.
     */
    public void changeData(StoryBean storyBean) {
        setData(storyBean);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case VIEW_TYPE_TITLE:
                holder = new TitleViewHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout
                                .item_story_details_title, parent, false));
                break;
            case VIEW_TYPE_PARAGRAPHS:
                holder = new ParagraphsViewHolder(LayoutInflater.from
                        (mContext)
                        .inflate(R.layout
                                .item_story_details_paragraphs, parent, false));
                break;
            case VIEW_TYPE_WORD:
                holder = new WordViewHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout
                                .item_story_details_word, parent, false));
                break;
            case VIEW_TYPE_RELATED:
                // Uses the first academic subject, or an empty string when there is none. This
                // case only arises after getItemViewType saw a non-null mStoryBean with related
                // contents.
                String subject = "";
                if (mStoryBean.getAcademic_subjects() != null && mStoryBean
                        .getAcademic_subjects().size()>0) {
                    subject = mStoryBean.getAcademic_subjects().get(0);
                }
                holder = new RelatedViewHolder(LayoutInflater.from(mContext)
                        .inflate(R.layout
                                .related_contents, parent, false),
                        mContext, mStoryBean.getOrganization_name_cn(), "",
                        subject, mStoryBean.getRelated_contents_title(),fromType, titleType);
                break;
            case VIEW_TYPE_NO_DATA:
            // Any unknown view type also falls back to the no-content row.
            default:
                holder = new NoContentViewHolder(LayoutInflater.from
                        (mContext)
                        .inflate(R.layout
                                .item_no_content, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int
            position) {
        // Switches on getItemViewType rather than on the holder's class, so each cast relies on
        // onCreateViewHolder having built the matching holder for that same type.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_TITLE: {
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                showTitle(titleViewHolder);
                // Listeners are reattached on every bind and read mStoryBean when tapped, not when
                // attached.
                addListeners(titleViewHolder);
                break;
            }
            case VIEW_TYPE_PARAGRAPHS: {
                ParagraphsViewHolder paragraphsViewHolder =
                        (ParagraphsViewHolder) holder;
                // Subtracting one removes the title row so the position indexes mList.
                if (mStoryBean.getWords() != null && mStoryBean.getWords().size() != 0) {
                    showParagraphs(paragraphsViewHolder, position - 1);
                }else {
                    showParagraphs(paragraphsViewHolder, position - 1);
                }
                break;
            }
            case VIEW_TYPE_WORD: {
                WordViewHolder wordViewHolder = (WordViewHolder) holder;
                if (mStoryBean.getWords()!=null && mStoryBean.getWords().size()>0) {
                    // Only the first word's image is shown; an empty image URL falls back to a
                    // bundled picture instead of a network load.
                    if (!TextUtils.isEmpty(mStoryBean.getWords().get(0)
                            .getImage())) {
                        // Tagging the request with mContext lets Picasso pause or cancel all
                        // requests for this context together.
                        Picasso.with(mContext)
                                .load(mStoryBean.getWords().get(0)
                                        .getImage())
                                .placeholder(R.drawable.default_image)
                                .tag(mContext)
                                .into(wordViewHolder.ivWord);
                    } else {
                        wordViewHolder.ivWord.setImageResource(R.drawable
                                .image_word);
                    }
                    wordViewHolder.ivWord.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The tap hands the whole word list to LearnActivity; the cast needs
                            // getWords to return an ArrayList of Parcelable items at runtime.
                            Intent wordIntent = new Intent(mContext, LearnActivity.class);
                            wordIntent.putParcelableArrayListExtra(LearnActivity.INTENT_WORD_LIST,
                                    (ArrayList<? extends Parcelable>) mStoryBean.getWords());
                            mContext.startActivity(wordIntent);
                        }
                    });
                }
                break;
            }
            case VIEW_TYPE_NO_DATA: {
                NoContentViewHolder noContentViewHolder =
                        (NoContentViewHolder) holder;
                ViewGroup.LayoutParams layoutParams = noContentViewHolder
                        .itemView.getLayoutParams();
                // In a staggered grid the message row spans every column; other layout managers
                // skip this step.
                if (layoutParams instanceof StaggeredGridLayoutManager
                        .LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) layoutParams)
                            .setFullSpan(true);
                }
                // The icon and text choose between a load-failure retry message when the network
                // is up and an offline message otherwise.
                if (NetUtils.isNetworkAvailable(mContext)) {
                    noContentViewHolder.ivIcon.setImageResource(R.drawable
                            .ic_no_content);
                    noContentViewHolder.tvBody.setText("加载失败，点击屏幕重试");
                } else {
                    noContentViewHolder.ivIcon.setImageResource(R.drawable
                            .ic_no_net);
                    noContentViewHolder.tvBody.setText("那个……你掉线了……");
                }
                noContentViewHolder.itemView.setOnClickListener(new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Called without a null check, so setOnEmptyClickListener must run before
                        // a no-content row can be tapped.
                        mOnEmptyClickListener.onEmptyClick(v);

                    }
                });
                break;
            }
            case VIEW_TYPE_RELATED: {
                RelatedViewHolder viewHolder = (RelatedViewHolder) holder;
                // RelatedViewHolder gets the story's related contents on each bind; its other
                // inputs were fixed when it was created.
                viewHolder.setView(mStoryBean.getRelated_contents());
                break;
            }
        }
    }

    /**
     * Wires the praise, collection and share taps of the title row. Praise and collection do
     * nothing for a logged-out user and show the shared Toast when offline. Otherwise they log an
     * analytics event, toggle the flag and count, and redraw the whole list so showTitle repaints
     * the counts and icons.
     */
    private void addListeners(TitleViewHolder viewHolder) {
        viewHolder.tvPraiseCount.setOnClickListener(new View.OnClickListener
                () {
            @Override
            public void onClick(View v) {
                if (UserUtils.isUserLogin(mContext)) {
                    if (NetUtils.isNetworkAvailable(mContext)) {
                        //友盟统计
                        if (null != fromType) {
                            // With fromType set, the event carries titleType as its extra value.
                            MobclickAgent.onEvent(mContext, "13303", titleType);
                        } else {
                            MobclickAgent.onEvent(mContext, "13303");
                        }
                        NetEngine netEngine = NetEngine.getInstance();
                        int count = mStoryBean.getPlus1_count();
                        // Example: plus1 0 with count 5 praises, giving count 6 and plus1 1;
                        // tapping again unpraises back to 5 and 0. The local update sits after the
                        // network call in the same try, so if praise throws, the count and flag
                        // stay as they were.
                        if (mStoryBean.getPlus1() == 0) {
                            try {
                                netEngine.praise(mContext, mStoryBean.getNid());
                                mStoryBean.setPlus1_count(count + 1);
                                mStoryBean.setPlus1(1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                netEngine.deletePraise(mContext,
                                        mStoryBean.getNid());
                                mStoryBean.setPlus1_count(count - 1);
                                mStoryBean.setPlus1(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        notifyDataSetChanged();
                    } else {
                        toast.show();
                    }
                }
            }
        });

        viewHolder.tvCollectionCount.setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtils.isUserLogin(mContext)) {
                    if (NetUtils.isNetworkAvailable(mContext)) {
                        //友盟统计
                        if (null != fromType) {
                            MobclickAgent.onEvent(mContext, "13302", titleType);
                        } else {
                            MobclickAgent.onEvent(mContext, "13302");
                        }
                        NetEngine netEngine = NetEngine.getInstance();
                        CollectionInfo info = new CollectionInfo();
                        info.setFlag_name("collection");
                        info.setEntity_id(mStoryBean.getNid());
                        info.setUid(UserUtils.getUid(mContext));
                        int count = mStoryBean.getCollection_count();
                        // Unlike praise, the local flag and count change before the network call,
                        // so a throwing collection call still leaves the toggled state shown.
                        if (mStoryBean.getCollection() == 0) {
                            info.setAction("flag");
                            mStoryBean.setCollection_count(count + 1);
                            mStoryBean.setCollection(1);
                        } else {
                            info.setAction("unflag");
                            mStoryBean.setCollection_count(count - 1);
                            mStoryBean.setCollection(0);
                        }
                        try {
                            netEngine.collection(mContext, info);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        notifyDataSetChanged();
                    } else {
                        toast.show();
                    }
                }
            }
        });

        viewHolder.mLayoutShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share taps are ignored until setOnShareClickListener has been called.
                if (null != mOnShareClickListener) {
                    mOnShareClickListener.onShareClick(v, mStoryBean);
                }
            }
        });

    }

    /**
     * Expands to the full paragraph list and marks it expanded with false, which hides the button
     * and makes later setData calls keep every paragraph. Example: 12 paragraphs go from 8 rows to
     * 12, so getItemCount grows by four.
     */
    View.OnClickListener mShowMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mShowMore = false;
            mList.clear();
            mList.addAll(mStoryBean.getParagraphs());
            notifyDataSetChanged();
        }
    };

    /**
     * position indexes mList directly. The show-more layout is hidden first because holders are
     * recycled and may still show it from an earlier bind.
     */
    private void showParagraphs(ParagraphsViewHolder holder, int position) {
        holder.mLayoutShowMore.setVisibility(View.GONE);
        // 第一段显示标题和分割线
        if (position == 0) {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.mViewLine.setVisibility(View.VISIBLE);
        } else {
            holder.tvTitle.setVisibility(View.GONE);
            holder.mViewLine.setVisibility(View.GONE);
            // Shows the button only on index 7, the eighth and last paragraph of the collapsed
            // list, and only while mShowMore is true.
            if (null != mShowMore && mShowMore && position == 7) {
                holder.mLayoutShowMore.setVisibility(View.VISIBLE);
            }

        }
        // The listener is set whether or not the layout is visible; a layout set to GONE receives
        // no taps.
        holder.mLayoutShowMore.setOnClickListener(mShowMoreClickListener);

        holder.tvEnglish.setText(mList.get(position).getEnglish());
        holder.tvChinese.setText(mList.get(position).getChinese());
    }

    /**
     * Fills the title row from mStoryBean. Praise and collection each pick their icon and text
     * color from a flag that is 0 or non-zero. Counts are turned into text by appending an empty
     * string, because setText with an int would treat it as a resource id.
     */
    private void showTitle(TitleViewHolder holder) {
        holder.tvTitle.setText(mStoryBean.getTitle());
        holder.tvSub.setText(mStoryBean.getSubtitle());
        holder.tvShareCount.setText(mStoryBean.getShare_count() + "");
        // Example: ages 3 and 6 give the text 3-6 followed by the age suffix.
        holder.tvAge.setText(mStoryBean.getAge_begin() + "-" + mStoryBean
                .getAge_end() + "岁");
        // The difficulty level is used directly as the rating value.
        holder.mRatingBar.setRating(mStoryBean.getDifficulty_level());
        if (mStoryBean.getPlus1() == 0) {
            holder.tvPraiseCount.setCompoundDrawablesWithIntrinsicBounds
                    (mContext.getResources()
                            .getDrawable(R.drawable.ic_praise_normal), null,
                            null, null);
            holder.tvPraiseCount.setTextColor(mContext.getResources()
                    .getColor(R.color.color20));
        } else {
            holder.tvPraiseCount.setCompoundDrawablesWithIntrinsicBounds
                    (mContext.getResources()
                            .getDrawable(R.drawable.ic_praise_clicked), null,
                            null, null);
            holder.tvPraiseCount.setTextColor(mContext.getResources()
                    .getColor(R.color.color38));
        }
        holder.tvPraiseCount.setText(mStoryBean.getPlus1_count() + "");
        if (mStoryBean.getCollection() == 0) {
            holder.tvCollectionCount.setCompoundDrawablesWithIntrinsicBounds
                    (mContext.getResources()
                            .getDrawable(R.drawable.ic_collection_normal),
                            null, null, null);
            holder.tvCollectionCount.setTextColor(mContext.getResources()
                    .getColor(R.color.color20));
        } else {
            holder.tvCollectionCount.setCompoundDrawablesWithIntrinsicBounds
                    (mContext.getResources()
                            .getDrawable(R.drawable.ic_collection_clicked),
                            null, null, null);
            holder.tvCollectionCount.setTextColor(mContext.getResources()
                    .getColor(R.color.color38));
        }
        holder.tvCollectionCount.setText(mStoryBean.getCollection_count() +
                "");
    }

    /**
     * Rows are the title, one per mList entry, a word row when words exist and a related row when
     * related contents exist; with no story there is only the no-content row. Example: 8
     * paragraphs with words and related contents give 1 + 8 + 1 + 1 = 11.
     */
    @Override
    public int getItemCount() {
        int n = 0;

        if (mStoryBean == null) {
            n = 1;
        } else {
            if (mStoryBean.getWords() != null && mStoryBean.getWords().size() != 0) {
                if (mList.size() == 0) {
                    n = 2;
                } else {
                    n = mList.size() + 2;
                }
            }else {
                if (mList.size() == 0) {
                    n = 1;
                } else {
                    n = mList.size() + 1;
                }
            }

            if (mStoryBean.getRelated_contents() != null && mStoryBean.getRelated_contents().size() > 0) {
                n++;
            }

        }

        return n;
    }

    /**
     * Positions run title, paragraphs, word, related. For the 11-row example, 0 is the title, 1 to
     * 8 are paragraphs, 9 is the word row as 11 - 1 - 1, and 10 is related.
     */
    @Override
    public int getItemViewType(int position) {
        boolean showRelated = false;
        if (null != mStoryBean) {
            if (mStoryBean.getRelated_contents() != null && mStoryBean.getRelated_contents().size() > 0) {
                showRelated = true;
            }
        }
        int viewType = VIEW_TYPE_PARAGRAPHS;
        //先判断是不是头和尾

        //如果位置为0，肯定是TITLE也有可能为Empty
        if (position == 0) {
            viewType = mStoryBean == null ? VIEW_TYPE_NO_DATA :
                    VIEW_TYPE_TITLE;
        }
        //除去相关内容后的最后一位，有单词时为单词
        // getItemCount()-1为最后一位  总长度-1
        else if (position == getItemCount()-1-(showRelated ? 1 : 0)) {
            // When there are no words, this position is the last paragraph and keeps
            // VIEW_TYPE_PARAGRAPHS. With no story only position 0 exists, so this branch never
            // sees a null mStoryBean.
            if (mStoryBean.getWords() != null && mStoryBean.getWords().size() !=0) {
                viewType = VIEW_TYPE_WORD;
            }
        }
        else if (showRelated && position == getItemCount()-1) {
            // Example: an empty mList with no words but with related contents gives 2 rows;
            // position 1 fails the word test, since 2 - 1 - 1 is 0, and lands here as related.
            viewType = VIEW_TYPE_RELATED;
        }
        // 没有满足上述位置标准，则为段落位置，除去头部和尾部，其位置只需
        // 要排除headview即可
        else {
            viewType = VIEW_TYPE_PARAGRAPHS;
        }


        return viewType;
    }

    //段落
    public class ParagraphsViewHolder extends RecyclerView.ViewHolder {
        /**
         * ButterKnife.inject in the constructor fills these fields from the inflated
         * item_story_details_paragraphs layout.
         */
        @InjectView(R.id.tv_item_story_details_paragraphs_title)
        TextView tvTitle;
        @InjectView(R.id.tv_item_story_details_paragraphs_english)
        TextView tvEnglish;
        @InjectView(R.id.tv_item_story_details_paragraphs_chinese)
        TextView tvChinese;
        @InjectView(R.id.view_top_line)
        View mViewLine;

        @InjectView(R.id.layout_show_more_step)
        LinearLayout mLayoutShowMore;

        public ParagraphsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

        }
    }

    //标题
    public class TitleViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_item_story_details_title)
        TextView tvTitle;
        @InjectView(R.id.tv_item_story_details_title_sub)
        TextView tvSub;
        @InjectView(R.id.tv_item_story_details_title_collection_count)
        TextView tvCollectionCount;
        @InjectView(R.id.tv_item_story_details_title_praise_count)
        TextView tvPraiseCount;
        @InjectView(R.id.tv_item_story_details_title_share_count)
        TextView tvShareCount;
        @InjectView(R.id.layout_share)
        LinearLayout mLayoutShare;
        @InjectView(R.id.tv_item_story_details_title_age)
        TextView tvAge;
        @InjectView(R.id.rb_item_story_details_title)
        RatingBar mRatingBar;
        @InjectView(R.id.img_share)
        ImageView mImgShare;

        /**
         * Attaches the adapter-wide share animation and starts it. Because this reads the
         * adapter's mDrawableShare, the holder needs an enclosing adapter instance, and every
         * title holder shows the same drawable object.
         */
        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            mImgShare.setImageDrawable(mDrawableShare);
            mDrawableShare.start();

        }
    }

    public class WordViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iv_item_story_details_word)
        ImageView ivWord;

        public WordViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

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

    /**
     * Optional; while null, share taps do nothing.
     */
    private OnShareClickListener mOnShareClickListener;

    public void setOnShareClickListener(OnShareClickListener
                                                onShareClickListener) {
        this.mOnShareClickListener = onShareClickListener;
    }

    private OnEmptyClickListener mOnEmptyClickListener;

    public void setOnEmptyClickListener(OnEmptyClickListener
                                                onEmptyClickListener) {
        this.mOnEmptyClickListener = onEmptyClickListener;
    }

    /**
     * Receives the tapped share view together with the current story.
     */
    public interface OnShareClickListener {
        void onShareClick(View v, StoryBean storyBean);
    }

    /**
     * Called with the tapped no-content row view.
     */
    public interface OnEmptyClickListener {
        void onEmptyClick(View view);
    }
}
