/*
 * Adapts a list of BannerBean entries to a grid, with one icon-and-title cell per entry. Cells are
 * reused through a holder stored in each view's tag. setList turns a null list into an empty one,
 * so getCount returns 0 instead of failing. changeData swaps the list and asks the grid to redraw.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.home.BannerBean;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewHolder")
public class MainGridItemAdapter extends BaseAdapter {

    private Context mContext;

    private List<BannerBean> list;

    public MainGridItemAdapter(Context mContext, List<BannerBean> list) {
        super();
        this.mContext = mContext;
        setList(list);
    }

    private void setList(List<BannerBean> list) {
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
    }

    public void changeData(ArrayList<BannerBean> list) {
        setList(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public BannerBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh cell is inflated and its two views are looked up once. A recycled cell gets them
        // back from its tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_main_feed_grid,
                    null);
            holder = new ViewHolder();
            holder.ivIcon = (ImageView) convertView
                    .findViewById(R.id.iv_item_main_feed_grid_icon);
            holder.tvText = (TextView) convertView
                    .findViewById(R.id.tv_item_main_feed_grid_text);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BannerBean link = list.get(position);
        // An empty image url shows the launcher icon directly. Otherwise Picasso loads the url
        // with that icon as its placeholder.
        if (TextUtils.isEmpty(link.getImage())) {
            holder.ivIcon.setImageResource(R.drawable.ic_launcher);
        } else {
            Picasso.with(mContext).load(link.getImage())
                    .placeholder(R.drawable.ic_launcher).into(holder.ivIcon);
        }
        // The title is set on every bind, so a reused cell always shows the current entry's text.
        holder.tvText.setText(link.getTitle());
        return convertView;
    }

    private class ViewHolder {
        private ImageView ivIcon;
        private TextView tvText;
    }
}
