/*
 * Feeds a RecyclerView of image cards that appears to loop without end: it reports
 * Integer.MAX_VALUE items and folds each adapter position back onto the bean's data list with a
 * modulo. CardAdapterHelper is given every created and bound item view, together with the real and
 * folded positions. Each card loads its image with Picasso. When tapped, a card copies its item's
 * fields into a BannerBean, logs an analytics event and opens the matching screen through
 * StartActivityUtils. refreshData swaps in a new bean and rebinds every card.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.discovery.DiscoverItemBean;
import cn.zensaren.zensaren.model.home.BannerBean;
import cn.zensaren.zensaren.utils.StartActivityUtils;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.view.jameson.library.CardAdapterHelper;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

    /**
     * Created once in the constructor from the context, then handed each view in
     * onCreateViewHolder and onBindViewHolder.
     */
    private CardAdapterHelper mCardAdapterHelper;
    private OnItemClickListener mOnItemClickListener = null;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView mImgCover;

        public ViewHolder(View itemView) {
            super(itemView);
            mImgCover = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }

    public  Context mContext;
    public DiscoverItemBean mBean;
    NewDiscoveryAdapter newDiscoveryAdapter;

    public CardAdapter(Context context, DiscoverItemBean bean,NewDiscoveryAdapter discoveryAdapter) {
        mBean = bean;
        mContext = context;
        mCardAdapterHelper = new CardAdapterHelper(mContext);
        newDiscoveryAdapter=discoveryAdapter;
    }

    /**
     * Replaces the bean wholesale; its data list must hold at least one item, because binding
     * takes the position modulo its size.
     */
    public void refreshData(DiscoverItemBean bean) {
       mBean = bean;
        this.notifyDataSetChanged();
    }

    @Override
    public CardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_card_item, parent, false);
        mCardAdapterHelper.onCreateViewHolder(parent, view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Maps the endless position onto a real item: with 3 items, position 7 gives 7 % 3 = 1,
        // the second item.
        int pos = position % mBean.data.size();
        mCardAdapterHelper.onBindViewHolder(holder.itemView, pos, position, getItemCount());
        final DiscoverItemBean.ItemInfo itemInfo = mBean.data.get(pos);
        if(!TextUtils.isEmpty(itemInfo.image)){
            // RGB_565 stores two bytes per pixel instead of four, and tagging with the context
            // groups these requests under that context.
            Picasso.with(mContext).load(itemInfo.image).placeholder(R.drawable.default_image)
            .config(Bitmap.Config.RGB_565).tag(mContext).into(holder.mImgCover);
        }
        holder.mImgCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerBean bannerBean = new BannerBean();
                // Marks the launch as coming from the feed tab before the item's fields are copied
                // across.
                bannerBean.mFrom=Constants.MAIN_TAB_FEED;
                bannerBean.setType_alias(itemInfo.type_alias);
                bannerBean.setAlbum_id(itemInfo.album_id);
                bannerBean.setTitle(itemInfo.title);
                bannerBean.setNid(itemInfo.nid);
                bannerBean.setExternal_link(itemInfo.external_link);
                bannerBean.setExternal_link_identity(itemInfo.external_link_identity);
                bannerBean.setImage(itemInfo.image);
                bannerBean.setNeed_login(itemInfo.need_login);
                bannerBean.setTid(itemInfo.tid);
                bannerBean.setStid(itemInfo.stid);
                MobclickAgent.onEvent(mContext, "13005", "" + bannerBean.getAlbum_id());
                StartActivityUtils.startActivity(mContext, bannerBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Makes the list effectively endless; the modulo in onBindViewHolder turns any position
        // into a valid index.
        return Integer.MAX_VALUE;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
