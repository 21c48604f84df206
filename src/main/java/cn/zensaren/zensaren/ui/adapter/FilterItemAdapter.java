/*
 * Draws each filter condition as a row with its title and a grid of options, putting a "none"
 * option labelled "不限" first. On each bind it unchecks every option, then checks the option whose
 * key matches the uploaded value for that condition, and checks "none" only when nothing matched.
 * The option lists are changed in place, so the added "none" entry and the check flags stay in the
 * FilterBean data the caller passed in. Tapping a grid cell checks only that option, redraws the
 * grid and hands the whole condition list to the listener.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.FilterBean;
import cn.zensaren.zensaren.model.UploadFilterBean;
import cn.zensaren.zensaren.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class FilterItemAdapter extends RecyclerView.Adapter<FilterItemAdapter.ViewHolder> {

    private List<FilterBean.FilterConditions> list;
    private Context mContext;
    /**
     * Key and value pairs that decide which options start checked; null until the two-argument
     * changeData, and then every condition shows "none" checked.
     */
    private ArrayList<UploadFilterBean> mUploadFilterBeans;
    private OnFilterChangeClickListener onFilterChangeClickListener;

    public FilterItemAdapter(Context context, FilterBean filterBean) {
        mContext = context;
        setData(filterBean);
    }

    /**
     * A null bean or null condition list becomes an empty list, so getItemCount returns 0 rather
     * than failing.
     */
    private void setData(FilterBean filterBean) {
        if (filterBean != null && filterBean.getFilter_conditions() != null) {
            list = filterBean.getFilter_conditions();
        } else {
            list = new ArrayList<FilterBean.FilterConditions>();
        }
    }

    public void changeData(FilterBean filterBean) {
        setData(filterBean);
        notifyDataSetChanged();
    }

    public void changeData(FilterBean filterBean, ArrayList<UploadFilterBean> uploadFilterBeans) {
        setData(filterBean);
        mUploadFilterBeans = uploadFilterBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final FilterBean.FilterConditions filterConditions = list.get(position);
        viewHolder.tvTitle.setText(filterConditions.getTitle());
        for (int i = 0; i < filterConditions.getData().size(); i++) {
            filterConditions.getData().get(i).setIsCheck(false);
        }

        List<FilterBean.DataBean> options = filterConditions.getData();
        // Detects a "none" entry added by an earlier bind, so rebinding reuses it instead of
        // inserting a second one.
        boolean hasNone = !options.isEmpty() && "none".equals(options.get(0).getKey());
        FilterBean.DataBean dataBean = hasNone ? options.get(0) : new FilterBean.DataBean();
        dataBean.setKey("none");
        dataBean.setValue("不限");
        boolean isFirstCheck = true;

        if (mUploadFilterBeans != null) {
            for (int i = 0; i < mUploadFilterBeans.size(); i++) {
                String key = mUploadFilterBeans.get(i).getKey();
                // For example, an upload pair with key "price" and value "a", against condition
                // "price" with options none, a and b, checks "a", leaves the rest unchecked and
                // clears isFirstCheck.
                if (key.equals(filterConditions.getKey())) {
                    String uploadValue = mUploadFilterBeans.get(i).getValue();
                    for (int j = 0; j < filterConditions.getData().size(); j++) {
                        FilterBean.DataBean item = filterConditions.getData().get(j);
                        if (uploadValue.equals(item.getKey())) {
                            item.setIsCheck(true);
                            isFirstCheck = false;
                        } else {
                            item.setIsCheck(false);
                        }
                    }
                }
            }
        }
        // "none" ends up checked only when no uploaded value matched one of this condition's
        // options.
        dataBean.setIsCheck(isFirstCheck);
        // Added once to the condition's own list, so grid index 0 is "none" and the original options
        // move up by one.
        if (!hasNone) {
            filterConditions.getData().add(0, dataBean);
        }

        // A new grid adapter is made on each bind over the condition's own list object, so flags
        // set by a click land directly in the FilterBean data.
        final FilterItemTabAdapter adapter = new FilterItemTabAdapter(mContext, filterConditions.getData());
        viewHolder.mGridView.setAdapter(adapter);
        final List<FilterBean.DataBean> data = filterConditions.getData();

        addListeners(viewHolder, adapter, data);
    }

    private void addListeners(final ViewHolder viewHolder, final FilterItemTabAdapter adapter, final List<FilterBean.DataBean> data) {
        viewHolder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid shows the same list, so the clicked position is the index in data, and
                // index 0 is "none".
                clearStatus(data);
                data.get(position).setIsCheck(true);
                adapter.changeData(data);

                // The listener must be set before the first click; it receives every condition
                // with its current flags.
                onFilterChangeClickListener.onFilterChange(view, list);
            }
        });
    }

    private void clearStatus(List<FilterBean.DataBean> data) {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setIsCheck(false);
        }
    }

    public void setOnFilterChangeListener(OnFilterChangeClickListener listener) {
        onFilterChangeClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_item_filter_title)
        TextView tvTitle;

        @InjectView(R.id.gv_item_filter)
        NoScrollGridView mGridView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Called after every option tap with the list the row flags were written into.
     */
    public interface OnFilterChangeClickListener {
        public void onFilterChange(View view, List<FilterBean.FilterConditions> list);
    }
}
