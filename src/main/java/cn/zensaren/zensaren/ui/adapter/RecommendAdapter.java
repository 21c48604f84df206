/*
 * Feeds a RecyclerView with recommended items: one card per RecommendItemBean, or a single
 * no-content row when the list is empty. getItemCount and getItemViewType both branch on whether
 * the list is empty, and onCreateViewHolder inflates the matching layout. onBindViewHolder then
 * fills each card according to the bean's type_alias and title display mode, loading images with
 * Picasso. Taps are passed with their adapter position to an OnItemClickListener set by the
 * caller. Helper methods average an image's brightness, and MayAsyncTask uses that average off the
 * main thread to choose dark or white title text.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import cn.zensaren.zensaren.model.RecommendItemBean;
import cn.zensaren.zensaren.utils.ActivityHelper;
import cn.zensaren.zensaren.utils.Utils;
import cn.zensaren.zensaren.view.RoundImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder;
     * getItemViewType returns only the list code or the no-data code.
     */
    private final int VIEW_TYPE_LIST = 1001;
    private final int VIEW_TYPE_NO_DATA = 1002;
    private final int VIEW_TYPE_HEADER = 1003;
    public int typeClicke;
    private Context mContext;
    /**
     * Never null after construction, because setData replaces a null argument with an empty list;
     * the size checks below therefore need no null guard.
     */
    private List<RecommendItemBean> list;
    /**
     * Dereferenced without a check when a card is tapped, so setOnItemClickListener must be called
     * before the user can tap an item.
     */
    private OnItemClickListener onItemClickListener;

    public RecommendAdapter(Context context, List<RecommendItemBean> list, int typeClicke) {
        this.mContext = context;
        this.typeClicke = typeClicke;
        setData(list);

    }

    /**
     * Keeps the caller's list by reference instead of copying it, so changes the caller makes to
     * that list appear after the next notify call.
     */
    private void setData(List<RecommendItemBean> list) {
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<RecommendItemBean>();
        }
    }


    /**
     * Replaces the data and the click type together; notifyDataSetChanged then makes the
     * RecyclerView rebind every visible row.
     */
    public void changeData(List<RecommendItemBean> list, int typeClicke) {
        this.typeClicke = typeClicke;
        setData(list);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // An empty list still reports one item so that there is a row for the no-content view; for
        // example, 0 beans gives 1 and 5 beans gives 5.
        return list.size() > 0 ? list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, not on position, so every row is a
        // card whenever data exists.
        return list.size() > 0 ? VIEW_TYPE_LIST : VIEW_TYPE_NO_DATA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case VIEW_TYPE_LIST:
                // attachToRoot is false so the RecyclerView can attach the view itself, while the
                // parent still supplies the layout params.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_list, parent, false);
                holder = new ListViewHolder(view);
                break;
            case VIEW_TYPE_HEADER:
                View view3 = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_header, parent, false);
                holder = new HeaderViewHolder(view3);
                break;
            // Handles VIEW_TYPE_NO_DATA, and any other unmatched code, with the no-content layout.
            default:
                View view2 = LayoutInflater.from(mContext).inflate(R.layout.item_no_content, parent, false);
                holder = new NoDataViewHolder(view2);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_LIST:
                final ListViewHolder listViewHolder = (ListViewHolder) holder;
                ViewGroup.LayoutParams itemLayout = listViewHolder.itemView.getLayoutParams();
                // A recycled holder may keep another height, so each bind resets the card to wrap
                // its content.
                itemLayout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                RecommendItemBean bean = list.get(position);
                // The divider is hidden only under the last card; with 4 beans, position 3 gets no
                // line.
                if (list.size() - 1 == position) {
                    listViewHolder.vLine.setVisibility(View.GONE);
                } else {
                    listViewHolder.vLine.setVisibility(View.VISIBLE);
                }
                // Image side length is the width ActivityHelper.getWidth returns minus the left
                // page padding taken twice; for example, 1080 and 30 px give a 1020 by 1020
                // square. The cast requires mContext to be an Activity.
                int with = ActivityHelper.getWidth((Activity) mContext) - mContext.getResources().getDimensionPixelOffset(R.dimen.first_page_paddingLeft) * 2;
                ViewGroup.LayoutParams ivLayout = listViewHolder.ivBg.getLayoutParams();
                ivLayout.width = with;
                ivLayout.height = with;
                String displayMode = bean.getTitle_diplay_mode();
                mContext.getResources().getDimension(R.dimen.first_page_corner);
                String url=bean.getTitle_img();


                // type_alias selects the card style: 601 shows the author avatar and nickname,
                // while 801 and 901 show a logo and the item title. Any other value only gets the
                // date and the click handler below.
                int type_alias = bean.getType_alias();
                if (type_alias == 601) {
                    // 读取资源
                    Picasso.with(mContext).load(url)
                            .placeholder(R.drawable.default_image)
                            .tag(mContext)
                            .into(listViewHolder.ivBg, new Callback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError() {
                                }
                            });
                    // The avatar path is read through a chain of getters; any exception there
                    // leaves url2 null. Picasso, given a null path, makes no request and shows the
                    // default_icon placeholder.
                    String url2=null;
                    try {
                        url2=bean.getAuthor().getAvatar().getThumbnail();
                    } catch (Exception e) {
                        System.out.print(e.getMessage());
                    }
                    // Tagging each request with the context lets Picasso pause, resume or cancel
                    // all loads started here under that one tag.
                    Picasso.with(mContext).load(url2)
                            .placeholder(R.drawable.default_icon)
                            .tag(mContext)
                            .into(listViewHolder.iv_profile_icon);
                    listViewHolder.tvNickName.setText(bean.getAuthor().getNickname());
                    // Display mode "1" shows small_title in the label view and title in the
                    // small-title view, with the big title hidden. Mode "2" shows only the big
                    // title, and any other value, including null, hides all three.
                    if ("1".equals(displayMode)) {

                        listViewHolder.tvLabel.setVisibility(View.VISIBLE);
                        listViewHolder.tvSmallTitle.setVisibility(View.VISIBLE);
                        listViewHolder.tvTitle.setVisibility(View.GONE);
                        listViewHolder.tvLabel.setText(bean.getSmall_title());
                        listViewHolder.tvSmallTitle.setText(bean.getTitle());
                        try {
                            // A color is applied only when its string is non-empty; it is trimmed,
                            // passed through Utils.ToDBC and trimmed again before Color.parseColor
                            // reads it.
                            if (!TextUtils.isEmpty(bean.getSmall_title_color())) {
                                String sColorStr2 = Utils.ToDBC(bean.getSmall_title_color().trim());
                                Log.e("testColorSmall2", sColorStr2);
                                listViewHolder.tvLabel.setTextColor(Color.parseColor(sColorStr2.trim()));
                            }
                            if (!TextUtils.isEmpty(bean.getTitle_color())) {
                                String sColorStr = Utils.ToDBC(bean.getTitle_color().trim());
                                listViewHolder.tvSmallTitle.setTextColor(Color.parseColor(sColorStr.trim()));
                            }
                        } catch (Exception e) {
                            // Color.parseColor throws IllegalArgumentException for an unrecognised
                            // string. Catching it here keeps the bind going, but a failure on the
                            // label color also skips the title color after it.
                            System.out.print(e.getMessage());
                        }
                    } else if ("2".equals(displayMode)) {
                        listViewHolder.tvLabel.setVisibility(View.GONE);
                        listViewHolder.tvSmallTitle.setVisibility(View.GONE);
                        listViewHolder.tvTitle.setVisibility(View.VISIBLE);
                        listViewHolder.tvTitle.setText(bean.getBig_title());
                        // The same catch applies to the big title's color; on failure the view
                        // keeps whatever color it already had.
                        try {
                            if (!TextUtils.isEmpty(bean.getBig_title_color())) {
                                String sColorStr = Utils.ToDBC(bean.getBig_title_color().trim());
                                listViewHolder.tvTitle.setTextColor(Color.parseColor(sColorStr.trim()));
                            }
                        } catch (Exception e) {
                            System.out.print(e.getMessage());
                        }
                    } else {
                        listViewHolder.tvLabel.setVisibility(View.GONE);
                        listViewHolder.tvSmallTitle.setVisibility(View.GONE);
                        listViewHolder.tvTitle.setVisibility(View.GONE);
                    }

                } else if (type_alias == 801 || type_alias == 901) {
                    // Logo cards hide all three title views and use the item title as the name
                    // line.
                    listViewHolder.tvLabel.setVisibility(View.GONE);
                    listViewHolder.tvSmallTitle.setVisibility(View.GONE);
                    listViewHolder.tvTitle.setVisibility(View.GONE);

                    Picasso.with(mContext).load(url)
                            .placeholder(R.drawable.default_image)
                            .tag(mContext)
                            .into(listViewHolder.ivBg, new Callback() {
                                @Override
                                public void onSuccess() {
                                }

                                @Override
                                public void onError() {
                                }
                            });
                    String url2=null;
                    try {
                        // Type 901 takes its icon from zhuanji_logo and 801 from
                        // organization_logo; a null result again falls back to the placeholder.
                        if (type_alias==901){
                            url2=bean.getZhuanji_logo();
                        }else {
                            url2=bean.getOrganization_logo();
                        }
                    } catch (Exception e) {
                        System.out.print(e.getMessage());
                    }
                    Picasso.with(mContext).load(url2)
                            .placeholder(R.drawable.default_icon)
                            .tag(mContext)
                            .into(listViewHolder.iv_profile_icon);
                    listViewHolder.tvNickName.setText(bean.getTitle());


                }

                // Set for every card type, including types not matched above;
                // Utils.getStandardDate formats the changed value.
                listViewHolder.tvDate.setText(Utils.getStandardDate(bean.getChanged()));
                listViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured at bind time; notifyDataSetChanged rebinds
                        // every row, so the captured value is renewed whenever the data is
                        // replaced.
                        onItemClickListener.onOnItemClick(v, position);
                    }
                });

                break;
            case VIEW_TYPE_NO_DATA:
                NoDataViewHolder noDataViewHolder = (NoDataViewHolder) holder;
                // Fixed icon and message for the empty state, shown in the single row that
                // getItemCount reports for an empty list.
                noDataViewHolder.ivIcon.setImageResource(R.drawable.ic_no_content);
                noDataViewHolder.tvBody.setText("快看，这个人什么都不喜欢");
                break;
            case VIEW_TYPE_HEADER:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                int width;
                // Height is 3/15 of the stored screen width; for example, 1080 px gives 3240 / 15
                // = 216 px. Multiplying before dividing keeps integer precision.
                width = PBApplication.sScreenWidth * 3 / 15;
                android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, width);
                headerViewHolder.llContent.setLayoutParams(layoutParams);


                break;
        }
    }

    public String getColorStr(String sColorStr) {
        // Replaces the first character with '#' and keeps the rest; for example, "xff0000" becomes
        // "#ff0000". The input must be non-null and at least one character long, or this line
        // throws.
        String sColorStr2 = sColorStr.substring(1);
        return "#" + sColorStr2;
    }

    public void changeViewColorByClick(HeaderViewHolder headerViewHolder) {
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 获取ImageView 图片明暗度
     *
     * @param imageView
     * @return int类型
     */
    public int getImageViewBright(ImageView imageView) {
        // Any Drawable that is not a BitmapDrawable fails this cast with ClassCastException, and a
        // null drawable fails at getBitmap.
        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
        Bitmap bitmap = drawable.getBitmap();
        return getBright(bitmap);
    }

    /**
     * 获取图片明暗度
     *
     * @param bm
     * @return int类型
     */
    public int getBright(Bitmap bm) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        // Averages per-pixel brightness weighted 0.299 R + 0.587 G + 0.114 B, so the result ranges
        // from 0 to 255; the alpha byte is masked off and ignored.
        int r, g, b, bright = 0, temp = 0;
        int thenum = 0;
        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                thenum++;
                temp = bm.getPixel(x, y);
                r = (temp & 0x00ff0000) >> 16;
                g = (temp & 0x0000ff00) >> 8;
                b = temp & 0x000000ff;
                // The cast truncates the running total after each pixel, so fractions are dropped
                // one pixel at a time. The int sum stays in range up to about 8.4 million fully
                // bright pixels, which is 2^31 / 255.
                bright = (int) (bright + 0.299 * r + 0.587 * g + 0.114 * b);
            }
        }
        // Integer average: four pixels summing to 600 give 150. An empty bitmap leaves thenum at
        // 0, and this division then throws ArithmeticException.
        return bright / thenum;
    }


    /**
     * Implemented by the caller to receive the tapped item view and its adapter position.
     */
    public interface OnItemClickListener {
        void onOnItemClick(View view, int position);
    }

    /**
     * Reads the background image's brightness in doInBackground, off the main thread, then sets
     * contrasting text colors in onPostExecute on the main thread. Only ivBg's current drawable is
     * read, so the image must already be loaded before execute.
     */
    public class MayAsyncTask extends AsyncTask<Void, Void, Integer> {
        /**
         * Display mode string, matched against "1" and "2" like the bean's title mode; it must be
         * non-null because equals is called on it.
         */
        String viewModel;
        TextView tvLabel;
        TextView tvSmallTitle;
        TextView tvTitle;
        ImageView ivBg;

        public MayAsyncTask(String viewModel, TextView tvLabel, TextView
                tvSmallTitle, TextView tvTitle, ImageView ivBg) {
            this.viewModel = viewModel;
            this.tvLabel = tvLabel;
            this.tvSmallTitle = tvSmallTitle;
            this.tvTitle = tvTitle;
            this.ivBg = ivBg;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            return getImageViewBright(ivBg);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            Log.e("testBright", String.valueOf(result));
            if (viewModel.equals("1")) {
                // Above 150 the image counts as light and gets dark grey text with a lighter grey
                // label; 150 or below gets white. For example, 151 gives #3b3b3b and 150 gives
                // white.
                if (result > 150) {
                    tvSmallTitle.setTextColor(Color.parseColor("#3b3b3b"));
                    tvLabel.setTextColor(Color.parseColor("#888888"));
                } else {
                    tvLabel.setTextColor(Color.parseColor("#ffffff"));
                    tvSmallTitle.setTextColor(Color.parseColor("#ffffff"));
                }
            } else if (viewModel.equals("2")) {
                if (result > 150) {
                    tvTitle.setTextColor(Color.parseColor("#3b3b3b"));
                } else {
                    tvTitle.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        }
    }


    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.llContent)
        LinearLayout llContent;
        @InjectView(R.id.llRecommend)
        LinearLayout llRecommend;
        @InjectView(R.id.llSubscription)
        LinearLayout llSubscription;
        @InjectView(R.id.llRecommendLine)
        LinearLayout llRecommendLine;
        @InjectView(R.id.llSubscriptionLine)
        LinearLayout llSubscriptionLine;
        @InjectView(R.id.tvRecommend)
        TextView tvRecommend;
        @InjectView(R.id.tvSubscription)
        TextView tvSubscription;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            // Binds every @InjectView field from itemView through the matching injector, so the
            // fields are non-null once the constructor returns.
            ButterKnife.inject(this, itemView);

        }
    }


    public class ListViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.ivBg)
        ImageView ivBg;
        @InjectView(R.id.tvSmallTitle)
        TextView tvSmallTitle;
        @InjectView(R.id.tvLabel)
        TextView tvLabel;
        @InjectView(R.id.tvTitle)
        TextView tvTitle;
        /**
         * Declared as RoundImageView, so the item layout must use that view class for this id or
         * the injector's cast fails.
         */
        @InjectView(R.id.iv_profile_icon)
        RoundImageView iv_profile_icon;
        @InjectView(R.id.tvNickName)
        TextView tvNickName;
        @InjectView(R.id.tvDate)
        TextView tvDate;
        @InjectView(R.id.vLine)
        View vLine;


        public ListViewHolder(View itemView) {
            super(itemView);
            // Same binding as the header holder; the list item layout must hold all eight ids.
            ButterKnife.inject(this, itemView);
        }


    }

    public class NoDataViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.iv_item_no_content_icon)
        ImageView ivIcon;
        @InjectView(R.id.tv_item_no_content_body)
        TextView tvBody;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            // Binds the icon and body text, which onBindViewHolder overwrites on each bind.
            ButterKnife.inject(this, itemView);
        }
    }


}
