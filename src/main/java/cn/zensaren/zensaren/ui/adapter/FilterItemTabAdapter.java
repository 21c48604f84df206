/*
 * Grid adapter that draws each filter option as a text cell and highlights it with the pressed
 * background and color when its check flag is set. It keeps the caller's list object itself, or an
 * empty list for null, so check flags changed elsewhere appear after changeData or
 * notifyDataSetChanged.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.FilterBean;

import java.util.ArrayList;
import java.util.List;

public class FilterItemTabAdapter extends BaseAdapter {

    private Context context;
    private List<FilterBean.DataBean> list;

    public FilterItemTabAdapter(Context context, List<FilterBean.DataBean> list) {
        this.context = context;
        setList(list);
    }

    private void setList(List<FilterBean.DataBean> list) {
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<FilterBean.DataBean>();
        }
    }

    /**
     * Passing the same list back after changing its flags is enough to redraw the cells.
     */
    public void changeData(List<FilterBean.DataBean> list) {
        setList(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public FilterBean.DataBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new cell is inflated only when the grid has none to reuse; its holder is kept in the
        // view tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_filter_tab, null);
            viewHolder = new ViewHolder();
            viewHolder.tvText = (TextView) convertView.findViewById(R.id.tv_item_filter_tab_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FilterBean.DataBean dataBean = list.get(position);
        viewHolder.tvText.setText(dataBean.getValue());
        // Both branches set the background and the text color, so a reused cell never keeps the
        // previous option's highlight.
        if (dataBean.isCheck()) {
            viewHolder.tvText.setBackgroundResource(R.drawable.filter_background_press);
            viewHolder.tvText.setTextColor(context.getResources().getColor(R.color.color_02));
        } else {
            viewHolder.tvText.setBackgroundResource(R.drawable.filter_background_normal);
            viewHolder.tvText.setTextColor(context.getResources().getColor(R.color.color21));
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView tvText;
    }

}
