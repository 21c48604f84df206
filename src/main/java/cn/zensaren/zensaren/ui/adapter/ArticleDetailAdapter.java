/*
 * Binds an article detail screen into a RecyclerView: position 0 is always a header (author avatar
 * and nickname, subscribe button, title, HTML body in a WebView, collect/share/comment counts),
 * and the following positions come from mList. When there is no header bean or no items, a single
 * "no content" placeholder follows the header instead. Taps are passed outward through CallBack
 * and OnCourseClickListener. Subscribe taps send a request through NetEngine, and the icon only
 * changes when UserActionReceiver calls back into the listener that each header bind installs.
 * initWebView wraps the body in a page, and MyWebViewClient shrinks its images to fit after every
 * load.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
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

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.RecommendDetailBean;
import cn.zensaren.zensaren.model.SubscriptionInfo;
import cn.zensaren.zensaren.model.album.AlbumDetailItemBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.receiver.UserActionReceiver;
import cn.zensaren.zensaren.ui.ArticleDetailActivity;
import cn.zensaren.zensaren.utils.UserUtils;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import tcking.github.com.giraffeplayer.GiraffePlayer;

public class ArticleDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;
    /**
     * Items are copied in with addAll, so later changes to the caller's list do not reach the
     * adapter; a list index is always the adapter position minus one because the header takes
     * position 0.
     */
    private List<AlbumDetailItemBean> mList = new ArrayList<>();
    private CallBack mCallBack;
    private Resources mRes;
    private boolean mIsOrderPlay = true;

    public int currentPlayPosition;//当前在播放得位置
    public int videoPlayIndex = 0;
    public GiraffePlayer.StatusListener listener;
    public GiraffePlayer.OnInfoListener infoListener;
    public GiraffePlayer.ADListener adClickListener;

    public HeaderViewHolder headerViewHolder;
    public GiraffePlayer mPlayer;

    private RecommendDetailBean mHeaderBean;
    private String mTitle;
    private String mDesc;
    private int mCount;
    private OnCourseClickListener mOnCourseClickListener;

    /**
     * The constructor casts the context to ArticleDetailActivity, so the adapter can only be built
     * from that activity; any other context throws ClassCastException.
     */
    ArticleDetailActivity mActivity;
    UserActionReceiver mUserActionReceiver;
    /**
     * Set on every header bind from the server relationship, and changed again by the receiver
     * callbacks; the subscribe click reads it to choose between a "cancel" and a "request" action.
     */
    boolean isSubscription;
    boolean isCollected;
    private final int TYPE_NONE = 0;
    private final int TYPE_HEADER = 1;
    private final int TYPE_ITEM= 2;

    /**
     * Checked when a subscription is cancelled: the value 2 makes the adapter close the activity
     * instead of flipping the icon back.
     */
    public int typeClicke;

    public interface CallBack{
        public abstract void getData();
        public abstract void onItemViewClick(int position);
        public abstract void onHeaderClick(AlbumDetailItemBean item);
        public abstract void clickCollect();
        public abstract void clickPlayType();
    }

    /**
     * A null datas list would throw NullPointerException at addAll, so callers must pass at least
     * an empty list.
     */
    public ArticleDetailAdapter(Context context, CallBack callBack,OnCourseClickListener onCourseClickListener,UserActionReceiver mUserActionReceiver, RecommendDetailBean headerData, List<AlbumDetailItemBean> datas, int typeClicke){
        mContext = context;
        mActivity = (ArticleDetailActivity)context;
        mCallBack = callBack;
        this.mOnCourseClickListener = onCourseClickListener;
        mHeaderBean = headerData;
        mList.addAll(datas);
        mRes = mContext.getResources();
        this.mUserActionReceiver = mUserActionReceiver;
        this.typeClicke = typeClicke;
    }

    /**
     * Replaces both the header bean and the items and redraws everything, so getItemCount and the
     * view types are recomputed.
     */
    public void notifyData(RecommendDetailBean headerData, List<AlbumDetailItemBean> datas) {
        mHeaderBean = headerData;
        mList.clear();
        mList.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Replaces only the items and keeps the current header bean; all rows are redrawn.
     */
    public void notifyData(List<AlbumDetailItemBean> datas, AlbumDetailItemBean playItemBean){
        mList.clear();
        mList.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Redraws only position 0, reading mHeaderBean as it stands.
     */
    public void notifyData(AlbumDetailItemBean headerData){
        notifyItemChanged(0);
    }

    /**
     * Stores the play-order flag, then redraws only the header row.
     */
    public void notifyData(boolean isOrderPlay){
        mIsOrderPlay = isOrderPlay;
        notifyItemChanged(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER? new HeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_article_detail_header, parent, false))
                :viewType == TYPE_NONE? new NoContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_no_content, parent, false))
                :new ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_article_detail_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder){
            final HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            // Forces wrap_content on each bind, so the header height follows its content whatever
            // height the recycled view had before.
            viewHolder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (mHeaderBean != null) {
                // Stays null when the author has no avatar; Picasso then shows the default_icon
                // placeholder instead of loading an image.
                String imgHeader = null;
                if (mHeaderBean.getAuthor().getAvatar() != null) {
                    imgHeader = mHeaderBean.getAuthor().getAvatar().getThumbnail();
                }
                Picasso.with(mContext).load(imgHeader).placeholder(R.drawable.default_icon).tag(mContext).into(viewHolder.iv_profile_icon);
                viewHolder.tvNickName.setText(mHeaderBean.getAuthor().getNickname());
                // 当接口返回有订阅且 == subscribing 则为订阅状态
                if (mHeaderBean.getRelationships() != null && mHeaderBean.getRelationships().getSubscribe() != null
                        && mHeaderBean.getRelationships().getSubscribe().equals("subscribing")) {
                    isSubscription = true;
                    viewHolder.ivSubscription.setImageResource(R.drawable.icon_done);
                } else {
                    isSubscription = false;
                    viewHolder.ivSubscription.setImageResource(R.drawable.icon_do);
                }
                initWebView(viewHolder.webView, mHeaderBean.getContents(), mHeaderBean.getEmbedded_url());
                // The uid is copied into a final local so the click listener below can use it.
                final int uid = mHeaderBean.getAuthor().getUid();
                // If the user is not logged in, the tap does nothing. Otherwise only the request
                // is sent, and the icon and isSubscription are left alone until the receiver
                // reports the result.
                viewHolder.ivSubscription.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserUtils.isUserLogin(mContext)){
                            return;
                        } else {
                            NetEngine netEngine = NetEngine.getInstance();
                            SubscriptionInfo info = new SubscriptionInfo();
                            info.setType("subscribe");
                            info.setUid(uid);
                            if (isSubscription) {
                                try {
                                    info.setAction("cancel");
                                    netEngine.subscriptionOpertion(mContext, info);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    // The analytics event is sent only for a new subscription,
                                    // never for a cancel.
                                    MobclickAgent.onEvent(mContext, "12007");
                                    info.setAction("request");
                                    netEngine.subscriptionOpertion(mContext, info);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
                // 接收订阅广播
                UserActionReceiver.OnSubscriptionListener mOnSubscriptionListener = new UserActionReceiver.OnSubscriptionListener() {
                    @Override
                    public void onSubscription() {
                        super.onSubscription();
                        isSubscription = true;
                        viewHolder.ivSubscription.setImageResource(R.drawable.icon_done);
                        mActivity.toast("订阅成功", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onCancelSubscription() {
                        super.onCancelSubscription();
                        mActivity.toast("取消订阅成功", Toast.LENGTH_SHORT);
                        // From the entry type 2, cancelling broadcasts a refresh action and
                        // finishes the hosting activity, so the icon is not updated.
                        if (typeClicke == 2) {
                            mContext.sendBroadcast(new Intent("com.playplus.pb.action.maintabrecommendfragment.refresh"));
                            ((Activity) mContext).finish();
                        } else {
                            isSubscription = false;
                            viewHolder.ivSubscription.setImageResource(R.drawable.icon_do);
                        }
                    }
                };
                mUserActionReceiver.mOnSubscriptionListener = mOnSubscriptionListener;

                viewHolder.tvTitle.setText(mHeaderBean.getTitle());
                viewHolder.tvLabel.setText(mHeaderBean.getSmall_title());

                // getAuthor() and getArticle_video_top() are dereferenced without null checks, so
                // header binding needs both present in the bean.
                viewHolder.tvdesc.setText(mHeaderBean.getArticle_video_top().getVideo_desc());
                // Only the value 1 shows the selected heart; any other value shows the normal
                // heart.
                if (mHeaderBean.getCollection() == 1) {
                    viewHolder.ivCollect.setImageResource(R.drawable.icon_m_heart_selected);
                }else {
                    viewHolder.ivCollect.setImageResource(R.drawable.icon_m_heart_normal);
                }
                viewHolder.tvCollectCount.setText(String.valueOf(mHeaderBean.getCollection_count()));
                viewHolder.tvShareCount.setText(String.valueOf(mHeaderBean.getShare_count()));
                viewHolder.tvCommentCount.setText(String.valueOf(mHeaderBean.getComment_count()));
            }
        }
        else if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // The bounds check maps the adapter position to a list index and skips binding when
            // the index falls outside the list.
            if (position-1 >= 0 && position-1 < mList.size()) {
                AlbumDetailItemBean bean = mList.get(position - 1);
                // Marks the last item. For example, with 3 items the rows sit at positions 1–3,
                // and only position 3 shows the bottom view.
                if (position == mList.size()){
                    viewHolder.mViewBottom.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.mViewBottom.setVisibility(View.GONE);
                }
                if (bean.mIsSelected){
                    viewHolder.mTxtTitle.setTextColor(mRes.getColor(R.color.album_detail_item_title_selected));
                }else {
                    viewHolder.mTxtTitle.setTextColor(mRes.getColor(R.color.album_detail_item_title));
                }
                viewHolder.mTxtTitle.setText(bean.title);
                viewHolder.tvDesc.setText("播放："+bean.video_play_count+"次");
                Picasso.with(mContext).load(bean.video_cover_medium).placeholder(R.drawable.default_image).config(Bitmap.Config.RGB_565).tag(mContext).into(viewHolder.mImgCover);
                //重新布局condition
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) viewHolder.rlItem.getLayoutParams();
                if (position == 1){
                    llp.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x12);
                }else{
                    llp.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.x16);
                }
                // The tag holds the list index, not the adapter position, so onItemViewClick
                // receives a value that can be used directly with the list.
                viewHolder.itemView.setTag(position - 1);
                viewHolder.itemView.setOnClickListener(mItemNormalListener);
            }
        }
        //缺省视图
        else if (holder instanceof NoContentViewHolder) {
            // Tapping the placeholder asks the callback to fetch the data again.
            holder.itemView.setOnClickListener(mNoContentListener);
        }
    }

    private View.OnClickListener mNoContentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mCallBack.getData();
        }
    };

    private View.OnClickListener mItemNormalListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The instanceof check skips views whose tag was never set by an item bind.
            if (v.getTag() instanceof Integer) {
                int position = (Integer) v.getTag();
                MobclickAgent.onEvent(mContext, "13401");
                mCallBack.onItemViewClick(position);
            }
        }
    };

    private View.OnClickListener mHeaderListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof AlbumDetailItemBean) {
                AlbumDetailItemBean mHeaderBean = (AlbumDetailItemBean) v.getTag();
                mCallBack.onHeaderClick(mHeaderBean);
            }
        }
    };

    private View.OnClickListener mCollectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCallBack != null){
                mCallBack.clickCollect();
            }
        }
    };

    private View.OnClickListener mPlayTypeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCallBack != null){
                mCallBack.clickPlayType();
            }
        }
    };

    @Override
    public int getItemCount() {
        // Worked numbers: a null header or an empty list gives 2 rows (header plus placeholder),
        // and 5 items with a header give 6. With a null header but 4 items, the count is still 2,
        // so only the first item is shown.
        return mHeaderBean == null || mList == null || mList.size() == 0? 2:mList.size()+1;//加上头部
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header. Every later position is an item when the list has
        // entries, and otherwise the placeholder.
        return position == 0? TYPE_HEADER : mList != null && mList.size() > 0? TYPE_ITEM:TYPE_NONE;
    }

    /**
     * Handles taps on the collect, share and comment rows itself, through its own onClick.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView iv_profile_icon;
        private TextView tvNickName, tvTitle, tvLabel, tvdesc, tvCollectCount, tvShareCount, tvCommentCount;
        private ImageView ivCollect, ivComment, ivSubscription;
        private LinearLayout llCollection, llShare, llComment;
        public WebView webView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            tvNickName = (TextView) itemView.findViewById(R.id.tvNickName);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvLabel = (TextView) itemView.findViewById(R.id.tvLabel);
            tvdesc = (TextView) itemView.findViewById(R.id.tvdesc);
            iv_profile_icon = (ImageView) itemView.findViewById(R.id.iv_profile_icon);
            ivSubscription = (ImageView) itemView.findViewById(R.id.ivSubscription);
            tvCollectCount = (TextView) itemView.findViewById(R.id.tvCollectCount);
            tvShareCount = (TextView) itemView.findViewById(R.id.tvShareCount);
            tvCommentCount = (TextView) itemView.findViewById(R.id.tvCommentCount);

            ivCollect = (ImageView) itemView.findViewById(R.id.ivCollect);
            ivComment = (ImageView) itemView.findViewById(R.id.ivComment);
            llCollection = (LinearLayout) itemView.findViewById(R.id.llCollection);
            llShare = (LinearLayout) itemView.findViewById(R.id.llShare);
            llComment = (LinearLayout) itemView.findViewById(R.id.llComment);
            llCollection.setOnClickListener(this);
            llShare.setOnClickListener(this);
            llComment.setOnClickListener(this);

            webView = (WebView) itemView.findViewById(R.id.webView);
        }

        /**
         * Each action needs a logged-in user and a non-null listener. mHeaderBean is read at tap
         * time, so the values come from the latest notifyData.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.llCollection:
                    if (UserUtils.isUserLogin(mContext)) {
                        if (mOnCourseClickListener != null) {
                            // Passes the state to switch to: a collection value of 1 sends false
                            // (uncollect), and anything else sends true.
                            mOnCourseClickListener.onCollection(1 != mHeaderBean.getCollection());
                        }
                    }
                    break;
                case R.id.llComment:
                    if (UserUtils.isUserLogin(mContext)) {
                        if (mOnCourseClickListener != null) {
                            // The comment row goes through onPraise with false and the article's
                            // nid.
                            mOnCourseClickListener.onPraise(false, mHeaderBean.getNid());
                        }
                    }
                    break;
                case R.id.llShare:
                    if (UserUtils.isUserLogin(mContext)) {
                        if (mOnCourseClickListener != null) {
                            mOnCourseClickListener.onShare();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Holds the cover, title, play-count text and the bottom spacer for one list row; rlItem's
     * margins are changed on bind.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder{

        private ImageView mImgCover;
        private TextView mTxtTitle,tvDesc;
        private RelativeLayout rlItem;
        private View mViewBottom;
        private View view_line;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mImgCover = (ImageView)itemView.findViewById(R.id.img_cover);
            mTxtTitle = (TextView)itemView.findViewById(R.id.txt_title);
            tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
            rlItem = (RelativeLayout)itemView.findViewById(R.id.rlItem);
            mViewBottom = itemView.findViewById(R.id.bottom_view);
            view_line = itemView.findViewById(R.id.view_line);
        }
    }

    /**
     * Needs no fields, because the only thing bound to it is the retry click.
     */
    private class NoContentViewHolder extends RecyclerView.ViewHolder{

        public NoContentViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Runs an inline script over the loaded page that caps every img at 100% width with automatic
     * height, so images fit the WebView width. It only works because initWebView enables
     * JavaScript.
     */
    private void imgReset(WebView webView) {
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++) " +
                " {" +
                "var img = objs[i]; " +
                "      img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
    }

    /**
     * Runs on every header bind and reloads the page each time. JavaScript is enabled for
     * imgReset, text zoom is fixed at 100% so the system font size does not rescale the body, and
     * scrollbars and scroll-container behaviour are turned off.
     */
    private void initWebView(WebView webView, String contents, String videoUrl) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setScrollBarStyle(0);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // setMixedContentMode exists only from API 21, so older versions keep their default
        // handling of http content inside the page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setTextZoom(100);
        webView.setScrollContainer(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new MyWebViewClient());

        // The viewport meta tag makes the page width match the device width. videoUrl is passed as
        // the base URL, so relative links in contents resolve against it.
        String codePrefixOne = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head><body>";
        String codeSubfix ="</body></html>";
        String codePrefixVideo = videoUrl;
        String codePrefixAudio = contents;
        String codePrefix =  codePrefixOne + codePrefixAudio + codeSubfix;
        webView.loadDataWithBaseURL(codePrefixVideo, codePrefix, "text/html", "UTF-8", null);
    }

    /**
     * Keeps tapped links inside the same WebView: it loads the URL itself, and returning true
     * tells the WebView the load was handled.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            imgReset(view);
        }
    }

    /**
     * Of these callbacks, the header here calls only onCollection, onPraise and onShare.
     */
    public interface OnCourseClickListener{
        public void onCollection(boolean isCollection);
        public void onPraise(boolean isPraise,int nId);
        public void onShare();
        public void onDelete(int shareType);
        public void onMoreClick();
        public void onPlay(String url, boolean isPlay, int time);
    }

}
