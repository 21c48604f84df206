/*
 * Feeds a RecyclerView of albums with a favourites row on top. Row 0 always uses the favourites
 * layout showing the fav count, and each later row n shows album n-1 of the adapter's own list, so
 * the count is the album total plus one. A playing indicator runs on the row whose album id equals
 * the current id; clicks go to the fav listener for the top row and to the item listener with that
 * row's album for the others. notifyData swaps in a new list, count and id and redraws everything.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.categories.CategoriesAlbumItemBean;
import cn.zensaren.zensaren.view.PlayingTips;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CategoriesAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row view types: the favourites header and album rows, chosen by getItemViewType.
     */
    private static final int TYPE_FAV = 0;
    private static final int TYPE_NORMAL = 1;

    private AlbumListOnItemListener mListener;
    private AlbumFavListener mAlbumFavListener;

    private Context mContext;
    /**
     * Count shown in the favourites row's text.
     */
    private int mFav = 0;
    private int mPosition = -1;
    /**
     * Compared with each album_id and with Constants.FAV_AID in onBindViewHolder to decide which
     * indicator runs.
     */
    private int mAId = -1;
    private List<CategoriesAlbumItemBean> mList = new ArrayList<CategoriesAlbumItemBean>();

    public CategoriesAlbumAdapter(Context context, int fav, List<CategoriesAlbumItemBean> list, AlbumListOnItemListener listener, AlbumFavListener favListener, int aId) {
        this.mContext = context;
        this.mListener = listener;
        this.mAlbumFavListener = favListener;
        this.mFav = fav;
        this.mAId = aId;
        // Copies the caller's entries into the adapter's own list, so later changes to the
        // caller's list leave the rows alone until notifyData; list must be non-null.
        this.mList.addAll(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_FAV ? new FavViewHolder(LayoutInflater.from(mContext).inflate(R.layout.categories_album_fav, parent, false))
                : new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.categories_album_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FAV) {
            FavViewHolder favViewHolder = (FavViewHolder) holder;
            favViewHolder.mTxtNum.setText(mContext.getString(R.string.categories_album_item_num, mFav));
            favViewHolder.itemView.setOnClickListener(mFavListener);
            // -100 marks the favourites entry as the one currently playing
            if (mAId == Constants.FAV_AID) favViewHolder.mTips.start();
            else favViewHolder.mTips.stop();
        } else {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Guards the offset: position 0 is the favourites row, so with three albums positions
            // 1 to 3 map to indices 0 to 2, and anything outside binds nothing.
            if (position - 1 < 0 || position - 1 >= mList.size())
                return;
            CategoriesAlbumItemBean bean = mList.get(position - 1);
            viewHolder.mTxtNum.setText(mContext.getString(R.string.categories_album_item_num, bean.album_video_count));
            viewHolder.mTxtTitle.setText(bean.album_title_en);
            viewHolder.mTxtSubTitle.setText(bean.album_title_cn);
            // Holders are recycled, so the indicator is started or stopped on every bind and a
            // reused row never keeps a stale state.
            if (mAId == bean.album_id)
                viewHolder.mTips.start();
            else viewHolder.mTips.stop();
            Picasso.with(mContext).load(bean.album_cover).placeholder(R.drawable.default_image).into(viewHolder.mImgCover);
            // The bean is stored as the tag so the shared mItemListener can tell which album was
            // clicked.
            viewHolder.itemView.setTag(bean);
            viewHolder.itemView.setOnClickListener(mItemListener);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the favourites entry; with an empty list the adapter still shows that
        // row.
        return mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_FAV : TYPE_NORMAL;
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
            // Views whose tag is not an album bean are ignored.
            if (v.getTag() instanceof CategoriesAlbumItemBean) {
                CategoriesAlbumItemBean bean = (CategoriesAlbumItemBean) v.getTag();
                mListener.onItem(bean);
            }
        }
    };

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTxtNum;
        private TextView mTxtTitle;
        private TextView mTxtSubTitle;
        private ImageView mImgCover;
        private PlayingTips mTips;

        public ViewHolder(View itemView) {
            super(itemView);
            mTxtNum = (TextView) itemView.findViewById(R.id.txt_num);
            mTxtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            mTxtSubTitle = (TextView) itemView.findViewById(R.id.txt_sub_title);
            mImgCover = (ImageView) itemView.findViewById(R.id.img_cover);
            mTips = (PlayingTips) itemView.findViewById(R.id.playing_categories_album);
        }
    }

    public class FavViewHolder extends RecyclerView.ViewHolder {

        private TextView mTxtNum;
        private PlayingTips mTips;

        public FavViewHolder(View itemView) {
            super(itemView);
            mTxtNum = (TextView) itemView.findViewById(R.id.txt_num);
            mTips = (PlayingTips) itemView.findViewById(R.id.playing_categories_album);
        }
    }

    public interface AlbumListOnItemListener {
        void onItem(CategoriesAlbumItemBean bean);
    }

    public interface AlbumFavListener {
        void onFav();
    }

    public void notifyData(int fav, List<CategoriesAlbumItemBean> list, int aId) {
        // Clearing before adding makes the new list replace the old one rather than extend it;
        // notifyDataSetChanged then redraws every row, including the favourites count and the
        // indicators.
        this.mList.clear();
        this.mFav = fav;
        this.mAId = aId;
        this.mList.addAll(list);
        notifyDataSetChanged();
    }
}
