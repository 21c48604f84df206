/*
 * Fills a grid of course tips, where each cell shows a tip's image and its name. The tips list is
 * held as given, not copied. getView inflates a cell only when no recycled view is offered, and it
 * keeps the cell's TipsViewHolder in the view's tag so later calls can reuse it.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.coursedetail.TipsBean;
import cn.zensaren.zensaren.utils.UIUtils;

import com.squareup.picasso.Picasso;

import java.util.List;

public class CourseTipsAdapter extends BaseAdapter {
    Context mContext;
    List<TipsBean> mList;

    public CourseTipsAdapter(Context context, List<TipsBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells, so getView is never asked for a position.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the TipsBean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        TipsViewHolder tipsViewHolder;

        // A new cell gets a holder stored in its tag. A recycled cell gets its holder back from
        // that tag.
        if (convertView == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_tips_grid_item,
                    parent, false);
            tipsViewHolder = new TipsViewHolder(view);
            view.setTag(tipsViewHolder);
        } else {
            view = convertView;
            tipsViewHolder = (TipsViewHolder) view.getTag();
        }

        // The image loads only for a non-empty url, with a placeholder and a rounded-corner
        // transformation. Otherwise the recycled image view is left unchanged.
        if (!TextUtils.isEmpty(mList.get(position).getImage())) {
            Picasso.with(mContext)
                    .load(mList.get(position).getImage())
                    .placeholder(R.drawable.default_image)
                    .transform(UIUtils.getImageRoundedTransformation(mContext))
                    .into(tipsViewHolder.mTipsImg);
        }
        tipsViewHolder.mTipsText.setText(mList.get(position).getName());
        return view;
    }

    public static class TipsViewHolder {
        @InjectView(R.id.tips_grid_img) ImageView mTipsImg;
        @InjectView(R.id.tips_grid_text) TextView mTipsText;

        /**
         * ButterKnife.inject fills the two annotated fields from itemView.
         */
        public TipsViewHolder(View itemView) {
            ButterKnife.inject(this, itemView);
        }
    }
}
