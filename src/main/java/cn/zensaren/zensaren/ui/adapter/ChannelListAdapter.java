/*
 * Shows album entries in a RecyclerView, optionally preceded by one header row that shows the
 * favourite count. mHeaderCount is set from mFav in the constructor and in notifyData; when the
 * header is present it shifts every album position by one, and getItemViewType, getItemCount and
 * onBindViewHolder all apply that offset. Taps on the header call the AlbumFavListener. Taps on an
 * album row read the bean stored in the row's tag, pass it to the AlbumListOnItemListener and may
 * log an analytics event.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.categories.CategoriesAlbumItemBean;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道专辑列表适配器
 */
public class ChannelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * TYPE_FAV marks the header row and TYPE_NORMAL marks every album row.
     */
    private final int TYPE_FAV = 0;
    private final int TYPE_NORMAL = 1;

    private Context mContext;

    /**
     * A negative value hides the header; a value of zero or more is shown as the header's count.
     */
    private int mFav = 0;

    private int mHeaderCount = 0;//头部

    private int mAId = -1;

    private List<CategoriesAlbumItemBean> mList = new ArrayList<>();

    public String fromType;
    public ChannelListAdapter(Context context, int fav, List<CategoriesAlbumItemBean> list, AlbumListOnItemListener listener,
                              AlbumFavListener favListener, int aId, String fromType) {
        this.fromType = fromType;
        mContext = context;
        mListener = listener;
        mAlbumFavListener = favListener;
        mFav = fav;
        mAId = aId;
        // Elements are copied into the adapter's own list, so later changes to the caller's list
        // do not show until notifyData; list must not be null, since addAll is called on it.
        mList.addAll(list);
        // For example, fav 0 still shows a header reading 0, while fav -1 gives no header.
        if (mFav >= 0) {//收藏数
            mHeaderCount = 1;
        } else {
            mHeaderCount = 0;
        }
    }

    private AlbumListOnItemListener mListener;

    public interface AlbumListOnItemListener {
        void onItem(CategoriesAlbumItemBean item);
    }

    private AlbumFavListener mAlbumFavListener;

    public interface AlbumFavListener {
        void onFav();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_FAV ?
                new FavViewHolder(LayoutInflater.from(mContext).inflate(R.layout.channel_list_fav, parent, false)) :
                new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.channel_list_new_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header holder only shows the count and forwards clicks to the favourite listener.
        if (getItemViewType(position) == TYPE_FAV) {//收藏
            FavViewHolder favViewHolder = (FavViewHolder) holder;
            favViewHolder.mTxtNum.setText(String.valueOf(mFav));
            favViewHolder.itemView.setOnClickListener(mFavListener);
        } else {//item
            ViewHolder viewHolder = (ViewHolder) holder;
            // The position is shifted back by mHeaderCount, so with a header adapter position 1
            // maps to mList index 0; if the two disagree, the bounds check leaves the row unbound
            // instead of throwing.
            if (position - mHeaderCount >= 0 && position - mHeaderCount < mList.size()) {
                final CategoriesAlbumItemBean item = mList.get(position - mHeaderCount);

                //标题
                viewHolder.mTxtTitle.setText(item.album_title_en);
                //简介
                viewHolder.mTxtInfo.setText(item.album_desc);
                //封面
                Picasso.with(mContext).load(item.organization_cover_image)
                        .placeholder(R.drawable.default_image)
                        .tag(mContext).into(viewHolder.mImgCover);
                // The bean is carried on the view's tag, so one shared listener serves every row
                // without capturing a position.
                viewHolder.itemView.setTag(item);
                viewHolder.itemView.setOnClickListener(mItemListener);
            }
        }
    }

    private View.OnClickListener mFavListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mAlbumFavListener.onFav();
        }
    };

    private View.OnClickListener mItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The instanceof check also skips views whose tag was never set.
            if (v.getTag() instanceof CategoriesAlbumItemBean) {
                CategoriesAlbumItemBean item = (CategoriesAlbumItemBean) v.getTag();
                mListener.onItem(item);
                // Only the "type_1" and "type_2" sources send event "13201" through MobclickAgent;
                // "type_3", any other value and null send nothing.
                if(fromType!=null) {
                    if (fromType.equals("type_1") || fromType.equals("type_2")) {
                        MobclickAgent.onEvent(mContext, "13201");
                    } else if (fromType.equals("type_3")) {
                    }
                }
            }
        }
    };

    @Override
    public int getItemCount() {
        // Three albums give 4 rows with a header and 3 rows without one.
        return mList.size() + mHeaderCount;
    }

    @Override
    public int getItemViewType(int position) {
        return position < mHeaderCount ? TYPE_FAV : TYPE_NORMAL;
    }

    public class FavViewHolder extends RecyclerView.ViewHolder {//收藏数量显示

        private TextView mTxtNum;//收藏数量

        public FavViewHolder(View view) {
            super(view);
            mTxtNum = (TextView) view.findViewById(R.id.txt_num);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTxtTitle;
        private TextView mTxtInfo;
        private ImageView mImgCover;

        public ViewHolder(View view) {
            super(view);
            mTxtTitle = (TextView) view.findViewById(R.id.txt_title);
            mTxtInfo = (TextView) view.findViewById(R.id.txt_info);
            mImgCover = (ImageView) view.findViewById(R.id.img_cover);
        }
    }

    /**
     * Resets the header, album list and id in the same way as the constructor, then rebinds every
     * row.
     */
    public void notifyData(int fav, List<CategoriesAlbumItemBean> list, int aId) {
        mList.clear();
        mFav = fav;
        mAId = aId;
        mHeaderCount = mFav >= 0 ? 1 : 0;
        mList.addAll(list);
        notifyDataSetChanged();
    }
}
