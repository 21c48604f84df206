/*
 * Renders one article-detail screen as a single RecyclerView row. The author header and background
 * come from the launching Intent, while the HTML body, up to two inline videos, a product image
 * and a bottom image come from a RecommendDetailBean. The context must be a
 * RecommendDetailActivity, which the constructor casts, and also a PlayerBaseActivity once a
 * player is built. onBindViewHolder sends subscribe and cancel requests through NetEngine; the
 * result arrives through a listener it installs on the shared UserActionReceiver. One
 * GiraffePlayer per video slot is created on first need and kept in fields across rebinds, and
 * changeData swaps bean, Intent and receiver before a rebind.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.RecommendDetailBean;
import cn.zensaren.zensaren.model.SubscriptionInfo;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.receiver.UserActionReceiver;
import cn.zensaren.zensaren.ui.PlayerBaseActivity;
import cn.zensaren.zensaren.ui.RecommendDetailActivity;
import cn.zensaren.zensaren.ui.WebActivity;
import cn.zensaren.zensaren.utils.UserUtils;
import cn.zensaren.zensaren.utils.Utils;
import cn.zensaren.zensaren.view.FixedAspectRatioFrameLayout;
import cn.zensaren.zensaren.view.RoundImageView;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import tcking.github.com.giraffeplayer.GiraffePlayer;

public class RecommendDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int VIEW_TYPE_LIST = 1001;

    private final int VIEW_TYPE_NO_DATA = 1002;

    /**
     * This is the only type getItemViewType returns, so every position is bound as the header.
     */
    private final int VIEW_TYPE_HEADER = 1003;

    public static int typeClicke = 1;

    /**
     * Also serves as the Picasso tag and is cast to PlayerBaseActivity when players are built.
     */
    private Context mContext;

    //记录点击视频的哪一行
    public int videoPlayIndex = 0;


    /**
     * Supplies the header extras bg_img, header_img, nick_name and created_date, and the uid sent
     * with subscription requests. changeData replaces it.
     */
    public Intent intent;

    /**
     * These three player callbacks are passed unchanged into every GiraffePlayer this adapter
     * creates.
     */
    public GiraffePlayer.StatusListener listener;
    public GiraffePlayer.ADListener adClickListener;
    public GiraffePlayer.OnInfoListener infoListener;
    public OnVideoPlayClickListener playClickListener;

    /**
     * This is the most recently bound holder. Click listeners, completion runnables and the
     * subscription listener reach views through this field rather than the holder they captured,
     * so they always act on the latest bind.
     */
    public HeaderViewHolder headerViewHolder;

    /**
     * Same object as mContext, kept as the activity type so subscription callbacks can call its
     * toast helper.
     */
    RecommendDetailActivity mActivity;
    private RecommendDetailBean bean;
    /**
     * Each player is created on the first bind that has a video for its slot and then reused. It
     * stays attached to the rlFarf1 or rlFarf2 of the holder bound at that time.
     */
    public GiraffePlayer mPlayer1, mPlayer2;
    /**
     * isSubscription is set from the bean on every bind and flipped by the receiver callbacks. It
     * decides whether a tap on the subscribe icon sends cancel or request.
     */
    boolean isSubscription, isCollected;

    private OnItemClickListener onItemClickListener;

    private Toast toast;

    /**
     * Read from the uid extra; it defaults to 0 when the extra is absent.
     */
    int uid;
    UserActionReceiver mUserActionReceiver;


    /**
     * The callbacks are stored before setData. mContext must be a RecommendDetailActivity or the
     * cast throws ClassCastException, and intent must be non-null because uid is read from it at
     * once.
     */
    public RecommendDetailAdapter(Context mContext, RecommendDetailBean bean, Intent intent, UserActionReceiver br, OnVideoPlayClickListener playClickListener, GiraffePlayer.StatusListener listener, GiraffePlayer.OnInfoListener infoListener, GiraffePlayer.ADListener adClickListener) {
        this.mContext = mContext;
        this.mActivity = (RecommendDetailActivity) mContext;
        this.intent = intent;

        uid = intent.getIntExtra("uid", 0);
        this.mUserActionReceiver = br;
        this.playClickListener = playClickListener;
        this.listener = listener;
        this.infoListener = infoListener;
        this.adClickListener = adClickListener;
        setData(bean);
    }

    private void setData(RecommendDetailBean newsDetailBean) {
        this.bean = newsDetailBean;
    }

    /**
     * Players and player callbacks are left as they are. notifyDataSetChanged rebinds the single
     * row, which re-reads every header field and media slot from the new Intent and bean and
     * installs the subscription listener on br.
     */
    public void changeData(RecommendDetailBean newsDetailBean, Intent intent, UserActionReceiver br) {
        this.intent = intent;

        uid = intent.getIntExtra("uid", 0);
        this.mUserActionReceiver = br;
        setData(newsDetailBean);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The whole article is one header item, so the count is fixed at 1.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_HEADER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because only the header layout exists.
        return new HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recommend_detail_header, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_LIST:
                break;
            case VIEW_TYPE_HEADER:
                headerViewHolder = (HeaderViewHolder) holder;
                // Overrides whatever height the inflated layout params carry, so the row grows to
                // fit the WebView and media blocks below it.
                headerViewHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                String imgUrl = intent.getStringExtra("bg_img");
                // An empty bg_img extra is mapped to null, because Picasso shows the placeholder
                // for a null path but rejects an empty string. Tagging with mContext groups all of
                // this screen's requests so they can be paused or cancelled together.
                Picasso.with(mContext).load(TextUtils.isEmpty(imgUrl) ? null : imgUrl).placeholder(R.drawable.default_image).tag(mContext).into((( HeaderViewHolder) holder).ivBg);
                String imgHeader = intent.getStringExtra("header_img");
                Picasso.with(mContext).load(TextUtils.isEmpty(imgHeader) ? null : imgHeader).placeholder(R.drawable.default_icon).tag(mContext).into((( HeaderViewHolder) holder).iv_profile_icon);

                (( HeaderViewHolder) holder).tvNickName.setText(intent.getStringExtra("nick_name"));
                (( HeaderViewHolder) holder).tvDate.setText(Utils.getStandardDate(intent.getLongExtra("created_date", 0)));

                // Subscribed only when relationships.subscribe equals "subscribing". A missing
                // relationships object or value counts as not subscribed. The icon is set in both
                // branches, so a rebind never keeps the previous state.
                if (bean.getRelationships() != null && bean.getRelationships().getSubscribe() != null && bean.getRelationships().getSubscribe().equals("subscribing")) {
                    isSubscription = true;
                    headerViewHolder.ivSubscription.setImageResource(R.drawable.icon_done);
                } else {
                    isSubscription = false;
                    headerViewHolder.ivSubscription.setImageResource(R.drawable.icon_do);
                }

                // Called on every bind, so the body HTML is reloaded each time the row is rebound.
                initWebView((( HeaderViewHolder) holder).webView, bean.getContents(), bean.getEmbedded_url());

                (( HeaderViewHolder) holder).ivSubscription.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap does nothing unless the user is logged in. The request is only
                        // sent here; isSubscription and the icon change later, when
                        // UserActionReceiver calls the listener installed below.
                        if (UserUtils.isUserLogin(mContext)) {
                            NetEngine netEngine = NetEngine.getInstance();
                            SubscriptionInfo params = new SubscriptionInfo();
                            params.setType("subscribe");
                            params.setUid(uid);
                            // The current flag chooses the action: cancel when subscribed, request
                            // otherwise. Exceptions from the request are printed and swallowed, so
                            // the icon simply stays unchanged.
                            if (isSubscription) {
                                try {
                                    params.setAction("cancel");
                                    netEngine.subscriptionOpertion(mContext, params);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    MobclickAgent.onEvent(mContext, "12007");

                                    params.setAction("request");
                                    netEngine.subscriptionOpertion(mContext, params);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });

                // A new listener is built on each bind. Its callbacks update both the flag and the
                // icon through headerViewHolder, then show a short toast.
                UserActionReceiver.OnSubscriptionListener mOnSubscriptionListener = new UserActionReceiver.OnSubscriptionListener() {
                    @Override
                    public void onSubscription() {
                        super.onSubscription();

                        isSubscription = true;
                        headerViewHolder.ivSubscription.setImageResource(R.drawable.icon_done);
                        mActivity.toast("订阅成功", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onCancelSubscription() {
                        super.onCancelSubscription();

                        isSubscription = false;
                        headerViewHolder.ivSubscription.setImageResource(R.drawable.icon_do);
                        mActivity.toast("取消订阅成功", Toast.LENGTH_SHORT);
                    }
                };
                // Assignment replaces any earlier listener, so the receiver notifies only the
                // latest bind. After changeData the new receiver gets its listener on the rebind
                // that follows.
                mUserActionReceiver.mOnSubscriptionListener = mOnSubscriptionListener;

                // The URL is picked in this order: full_video_mp4, full_video,
                // full_video_other_mp4, full_video_other, and the first non-empty one wins. For
                // example, an empty mp4 field and a set full_video give full_video. If all four
                // are empty, topVideoUrl stays null and the play button does nothing.
                if (bean.getArticle_video_top() != null) {
                    String topVideoUrl = null;
                    if (!TextUtils.isEmpty(bean.getArticle_video_top().getFull_video_mp4())) {
                        topVideoUrl = bean.getArticle_video_top().getFull_video_mp4();
                    } else if (!TextUtils.isEmpty(bean.getArticle_video_top().getFull_video())) {
                        topVideoUrl = bean.getArticle_video_top().getFull_video();
                    } else if (!TextUtils.isEmpty(bean.getArticle_video_top().getFull_video_other_mp4())) {
                        topVideoUrl = bean.getArticle_video_top().getFull_video_other_mp4();
                    } else if (!TextUtils.isEmpty(bean.getArticle_video_top().getFull_video_other())) {
                        topVideoUrl = bean.getArticle_video_top().getFull_video_other();
                    }
                    // The thumbnail comes from video_cover and is shown in place of the video
                    // until play is tapped.
                    Picasso.with(mContext).load(bean.getArticle_video_top().getVideo_cover()).placeholder(R.drawable.default_image).tag(mContext).into((( HeaderViewHolder) holder).ivSingleImg1);
                    (( HeaderViewHolder) holder).rlFarf1.setVisibility(View.VISIBLE);
                    (( HeaderViewHolder) holder).farf1.setVisibility(View.VISIBLE);
                    (( HeaderViewHolder) holder).ivSingleImg1.setVisibility(View.VISIBLE);
                    (( HeaderViewHolder) holder).ivSinglePlay1.setVisibility(View.VISIBLE);

                    (( HeaderViewHolder) holder).iv_video_cancel1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel stops playback and hides the frame, but the player is kept,
                            // so tapping the thumbnail's play button starts the video again.
                            mPlayer1.stop();
                            headerViewHolder.video_framelayout1.setVisibility(View.GONE);
                        }
                    });

                    // Copied into a final local so the anonymous click listener can capture it.
                    final String topUrl = topVideoUrl;
                    (( HeaderViewHolder) holder).ivSinglePlay1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only one video plays at a time. A playing bottom player is paused
                            // and its frame hidden before the top frame is shown and playback
                            // starts. videoPlayIndex then records slot 1.
                            if (!TextUtils.isEmpty(topUrl) && mPlayer1 != null) {
                                if (mPlayer2 != null && mPlayer2.isPlaying()) {
                                    mPlayer2.onPause();
                                    headerViewHolder.video_framelayout2.setVisibility(View.GONE);
                                }

                                headerViewHolder.video_framelayout1.setVisibility(View.VISIBLE);

                                mPlayer1.play(topUrl);

                                videoPlayIndex = 1;

                                MobclickAgent.onEvent(mContext, "12005");
                            }
                        }
                    });

                    // Built only once, so later binds reuse a player tied to the first holder's
                    // rlFarf1. On completion it stops and hides its frame, the same as the cancel
                    // button.
                    if (mPlayer1 == null) {
                        mPlayer1 = new GiraffePlayer(((PlayerBaseActivity) mContext), (( HeaderViewHolder) holder).rlFarf1, listener, "course_series", infoListener, adClickListener);
                        mPlayer1.setFullScreenOnly(false);
                        mPlayer1.setShowNavIcon(false);
                        mPlayer1.setScaleType("fitXY");
                        mPlayer1.onComplete(new Runnable() {
                            @Override
                            public void run() {
                                mPlayer1.stop();
                                headerViewHolder.video_framelayout1.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {
                    (( HeaderViewHolder) holder).rlFarf1.setVisibility(View.GONE);
                    (( HeaderViewHolder) holder).farf1.setVisibility(View.GONE);
                    (( HeaderViewHolder) holder).ivSingleImg1.setVisibility(View.GONE);
                    (( HeaderViewHolder) holder).ivSinglePlay1.setVisibility(View.GONE);
                    (( HeaderViewHolder) holder).ivSinglePlay1.setOnClickListener(null);
                }


                // Mirrors the top-video block for the second slot with the same URL order. Playing
                // here pauses player 1 and sets videoPlayIndex to 2.
                if (bean.getArticle_video_bottom() != null) {
                    String bottomVideoUrl = null;
                    if (!TextUtils.isEmpty(bean.getArticle_video_bottom().getFull_video_mp4())) {
                        bottomVideoUrl = bean.getArticle_video_bottom().getFull_video_mp4();
                    } else if (!TextUtils.isEmpty(bean.getArticle_video_bottom().getFull_video())) {
                        bottomVideoUrl = bean.getArticle_video_bottom().getFull_video();
                    } else if (!TextUtils.isEmpty(bean.getArticle_video_bottom().getFull_video_other_mp4())) {
                        bottomVideoUrl = bean.getArticle_video_bottom().getFull_video_other_mp4();
                    } else if (!TextUtils.isEmpty(bean.getArticle_video_bottom().getFull_video_other())) {
                        bottomVideoUrl = bean.getArticle_video_bottom().getFull_video_other();
                    }
                    Picasso.with(mContext).load(bean.getArticle_video_bottom().getVideo_cover()).placeholder(R.drawable.default_image).tag(mContext).into((( HeaderViewHolder) holder).ivSingleImg2);
                    (( HeaderViewHolder) holder).rlFarf2.setVisibility(View.VISIBLE);
                    (( HeaderViewHolder) holder).farf2.setVisibility(View.VISIBLE);
                    (( HeaderViewHolder) holder).ivSingleImg2.setVisibility(View.VISIBLE);
                    (( HeaderViewHolder) holder).ivSinglePlay2.setVisibility(View.VISIBLE);

                    (( HeaderViewHolder) holder).iv_video_cancel2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPlayer2.stop();
                            headerViewHolder.video_framelayout2.setVisibility(View.GONE);
                        }
                    });

                    final String bottomUrl = bottomVideoUrl;
                    (( HeaderViewHolder) holder).ivSinglePlay2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(bottomUrl) && mPlayer2 != null) {
                                if (mPlayer1 != null && mPlayer1.isPlaying()) {
                                    mPlayer1.onPause();
                                    headerViewHolder.video_framelayout1.setVisibility(View.GONE);
                                }

                                headerViewHolder.video_framelayout2.setVisibility(View.VISIBLE);

                                mPlayer2.play(bottomUrl);

                                videoPlayIndex = 2;

                                MobclickAgent.onEvent(mContext, "12005");
                            }
                        }
                    });


                    // Built with the same callbacks and options as mPlayer1 but attached to
                    // rlFarf2, so the two slots play independently.
                    if (mPlayer2 == null) {
                        mPlayer2 = new GiraffePlayer((PlayerBaseActivity) (mContext), (( HeaderViewHolder) holder).rlFarf2, listener, "course_series", infoListener, adClickListener);
                        mPlayer2.setFullScreenOnly(false);
                        mPlayer2.setShowNavIcon(false);
                        mPlayer2.setScaleType("fitXY");
                        mPlayer2.onComplete(new Runnable() {
                            @Override
                            public void run() {
                                mPlayer2.stop();

                                headerViewHolder.video_framelayout2.setVisibility(View.GONE);
                            }
                        });
                    }
                } else {
                    (( HeaderViewHolder) holder).rlFarf2.setVisibility(View.GONE);
                    (( HeaderViewHolder) holder).farf2.setVisibility(View.GONE);
                    (( HeaderViewHolder) holder).ivSingleImg2.setVisibility(View.GONE);
                    (( HeaderViewHolder) holder).ivSinglePlay2.setVisibility(View.GONE);
                    (( HeaderViewHolder) holder).ivSinglePlay2.setOnClickListener(null);
                }


                // The product block is shown only when an image URL exists. A tap opens
                // WebActivity on article_product_link, and only for a logged-in user.
                if (bean.getArticle_product_img() != null) {
                    Picasso.with(mContext).load(bean.getArticle_product_img()).placeholder(R.drawable.default_image).tag(mContext).into((( HeaderViewHolder) holder).ivSingleImg3);
                    (( HeaderViewHolder) holder).farf3.setVisibility(View.VISIBLE);
                    (( HeaderViewHolder) holder).ivSingleImg3.setVisibility(View.VISIBLE);
                    // The link is captured when the row is bound; a later bean change takes effect
                    // only after the next bind.
                    final String link = bean.getArticle_product_link();
                    (( HeaderViewHolder) holder).ivSingleImg3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UserUtils.isUserLogin(mContext)) {
                                MobclickAgent.onEvent(mContext, "12006");

                                Intent web = new Intent(mContext, WebActivity.class);
                                web.putExtra("url", link);
                                mContext.startActivity(web);
                            }
                        }
                    });
                } else {
                    (( HeaderViewHolder) holder).farf3.setVisibility(View.GONE);
                    (( HeaderViewHolder) holder).ivSingleImg3.setVisibility(View.GONE);
                }

                // The bottom image has no click handling and is simply shown or hidden depending
                // on whether the bean has a URL.
                if (bean.getBottom_image() != null) {
                    Picasso.with(mContext).load(bean.getBottom_image()).placeholder(R.drawable.default_image).tag(mContext).into((( HeaderViewHolder) holder).ivSingleImg4);
                    (( HeaderViewHolder) holder).farf4.setVisibility(View.VISIBLE);
                    (( HeaderViewHolder) holder).ivSingleImg4.setVisibility(View.VISIBLE);
                } else {
                    (( HeaderViewHolder) holder).farf4.setVisibility(View.GONE);
                    (( HeaderViewHolder) holder).ivSingleImg4.setVisibility(View.GONE);
                }

                break;
            case VIEW_TYPE_NO_DATA:
                break;
        }
    }


    /**
     * Wraps the HTML fragment in a minimal page with a device-width viewport, so the body is laid
     * out at screen width. embedded_url is passed as the base URL, so relative links and image
     * paths resolve against it. JavaScript must stay enabled for imgReset to work after loading.
     */
    private void initWebView(WebView myWebView, String contents, String embedded_url) {
        WebSettings settings = myWebView.getSettings();

        settings.setJavaScriptEnabled(true);//支持js
        settings.setDisplayZoomControls(false);//隐藏原生的缩放控件
        myWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条
        settings.setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 a page loaded from an https base may also fetch http resources. The
            // setter only exists from that level, hence the version check.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        myWebView.getSettings().setSupportZoom(true);//支持缩放

        // Fixing text zoom at 100 keeps the article's font size independent of the system
        // font-scale setting.
        myWebView.getSettings().setTextZoom(100);

        myWebView.setScrollContainer(false);
        // Scrollbars are hidden because the WebView scrolls inside the RecyclerView row rather
        // than on its own.
        myWebView.setVerticalScrollBarEnabled(false);
        myWebView.setHorizontalScrollBarEnabled(false);
        myWebView.setWebViewClient(new MyWebViewClient());

        String codePrefixOne = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head><body>";
        String codeSubfix = "</body></html>";
        // Plain string concatenation, so a null contents becomes the text "null" inside the body.
        String finalData = codePrefixOne + contents + codeSubfix;
        myWebView.loadDataWithBaseURL(embedded_url, finalData, "text/html", "UTF-8", null);
    }


    //加载网页成功以后再重置webView中img标签的宽和高
    private void imgReset(WebView webView) {
        // Runs inline JavaScript in the loaded page that sets every img to a maximum width of 100%
        // with auto height. This shrinks wide images to the view width while keeping their aspect
        // ratio.
        webView.loadUrl("javascript:(function(){" + "var objs = document.getElementsByTagName('img'); "
                + "for(var i=0;i<objs.length;i++)  " + "{"
                + "var img = objs[i];       "
                + "img.style.maxWidth = '100%'; img.style.height = 'auto';  " + "}" + "})()");
    }


    /**
     * 增加图片点击事件方法
     *
     * @param webView
     */
    private void addImageClickListner(WebView webView) {
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "    objs[i].onclick=function()  " +
                "    {  " +
                "        window.imagelistner.openImage(this.src);  " +
                "    }  " +
                "}" +
                "})()");
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holds the views of item_recommend_detail_header. ButterKnife fills the annotated fields in
     * the constructor, so they are set before onBindViewHolder uses them.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tvDate)
        TextView tvDate;

        @InjectView(R.id.tvNickName)
        TextView tvNickName;

        @InjectView(R.id.ivBg)
        ImageView ivBg;

        @InjectView(R.id.ivSubscription)
        ImageView ivSubscription;

        @InjectView(R.id.iv_profile_icon)
        RoundImageView iv_profile_icon;

        @InjectView(R.id.iv_item_course_tips_single_image1)
        ImageView ivSingleImg1;

        @InjectView(R.id.iv_item_course_tips_single_image2)
        ImageView ivSingleImg2;

        @InjectView(R.id.iv_item_course_tips_single_image3)
        ImageView ivSingleImg3;

        @InjectView(R.id.iv_item_course_tips_single_image4)
        ImageView ivSingleImg4;

        @InjectView(R.id.iv_item_course_tips_single_image_play1)
        ImageView ivSinglePlay1;

        @InjectView(R.id.iv_item_course_tips_single_image_play2)
        ImageView ivSinglePlay2;

        @InjectView(R.id.webView)
        WebView webView;

        @InjectView(R.id.farf1)
        FixedAspectRatioFrameLayout farf1;

        @InjectView(R.id.farf2)
        FixedAspectRatioFrameLayout farf2;

        @InjectView(R.id.farf3)
        FixedAspectRatioFrameLayout farf3;

        @InjectView(R.id.farf4)
        FixedAspectRatioFrameLayout farf4;

        @InjectView(R.id.rlFarf1)
        public RelativeLayout rlFarf1;

        @InjectView(R.id.video_layout1)
        public LinearLayout video_layout1;

        @InjectView(R.id.video_framelayout1)
        public FixedAspectRatioFrameLayout video_framelayout1;

        @InjectView(R.id.iv_video_cancel1)
        public ImageView iv_video_cancel1;

        @InjectView(R.id.rlFarf2)
        public RelativeLayout rlFarf2;

        @InjectView(R.id.video_layout2)
        public LinearLayout video_layout2;

        @InjectView(R.id.video_framelayout2)
        public FixedAspectRatioFrameLayout video_framelayout2;

        @InjectView(R.id.iv_video_cancel2)
        public ImageView iv_video_cancel2;

        public HeaderViewHolder(View view) {
            super(view);
            // Binding must happen here, before the adapter's first onBindViewHolder reads any
            // field.
            ButterKnife.inject(this, view);
        }

    }

    /**
     * After each page load this client resizes the images, and it keeps navigation inside the same
     * WebView.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // imgReset runs here because img elements exist only once the page has finished
            // loading.
            imgReset(view);//页面加载完成以后再重置图片的大小
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each clicked link is loaded in this same WebView, and returning true tells WebView
            // the app handled it, so no external browser opens.
            view.loadUrl(url);//监听所有跳转的链接并重新加载

            return true;
        }
    }

    public interface OnItemClickListener {
        public void onOnItemClick(View itemView, int pos);
    }

    public interface OnVideoPlayClickListener {
        public void onPlay(View v, String embedded_url, boolean needSeek, final int currentIndex);
    }

}
