/*
 * Lists a child's works in a RecyclerView, or one no-data row when there are none. The list is
 * never null, since setData swaps null for an empty ArrayList, so the count and type checks only
 * need to test size. Each bind hands a WorksBean to WorkViewHolder.initData and attaches new
 * delete, praise and image-click listeners that capture that bean. Delete and praise are reported
 * to the caller's OnItemClickListener, praise also flips the bean's state locally, and image
 * clicks open PhotoBrowserActivity.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.coursedetail.WorksBean;
import cn.zensaren.zensaren.ui.PhotoBrowserActivity;
import cn.zensaren.zensaren.utils.NetUtils;
import cn.zensaren.zensaren.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝贝作品列表RecyclerView adapter
 */
public class UserWorksItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns only these two values, and onCreateViewHolder treats anything other
     * than LIST as the no-data row.
     */
    private final int VIEW_TYPE_LIST = 1001;
    private final int VIEW_TYPE_NO_DATA = 1002;

    private Activity mContext;
    /**
     * Never null once the constructor has run, because setData replaces null with an empty list.
     */
    private List<WorksBean> list;
    private WorkViewHolder.CommentListener mCommentListener;
    private OnItemClickListener mOnItemClickListener;

    /**
     * onItemClickListener may be null; delete clicks then do nothing, and praise clicks still
     * toggle the local state.
     */
    public UserWorksItemAdapter(Activity context, List<WorksBean> list,
                                OnItemClickListener onItemClickListener, WorkViewHolder.CommentListener commentListener) {
        mContext = context;
        mCommentListener = commentListener;
        mOnItemClickListener = onItemClickListener;
        setData(list);
    }

    private void setData(List<WorksBean> list) {
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<WorksBean>();
        }
    }

    public void changeData(List<WorksBean> list) {
        setData(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row for the no-data message: 0 items gives 1, 6 items
        // gives 6.
        return list.size() == 0 ? 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return list.size() == 0 ? VIEW_TYPE_NO_DATA : VIEW_TYPE_LIST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_LIST:
                holder = new WorkViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_course_work, parent, false),
                        "my_baby_works");
                break;

            default:
                holder = new NoDataViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_no_content, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_LIST:
                // The listeners below are set again on every bind and capture this bind's bean, so
                // a recycled holder always acts on the item it currently shows.
                final WorkViewHolder workViewHolder = (WorkViewHolder) holder;
                final WorksBean worksBean = list.get(position);
                workViewHolder.initData(mContext, worksBean, mCommentListener);
                workViewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mOnItemClickListener != null) {
                            // Only the nid is reported; the adapter does not remove the item
                            // itself, so the caller must pass a new list to changeData.
                            mOnItemClickListener.onDelete(worksBean.getNid());
                        }
                    }
                });
                workViewHolder.tvPraise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Praise does nothing unless the user is logged in and a network is
                        // available, so neither the listener nor the local state is touched.
                        if (!UserUtils.isUserLogin(mContext) || !NetUtils.isNetworkAvailable(mContext)) {
                            return;
                        }

                        if(mOnItemClickListener != null) {
                            // The listener gets the state before the toggle: with isPlus1 false
                            // and a count of 3 it receives false, then the bean becomes true with
                            // a count of 4.
                            mOnItemClickListener.onPraise(worksBean.isPlus1(), worksBean.getNid());
                        }
                        if (worksBean.isPlus1()) {
                            worksBean.setPlus1(false);
                            worksBean.setPlus1_count(worksBean.getPlus1_count() - 1);
                        } else {
                            worksBean.setPlus1(true);
                            worksBean.setPlus1_count(worksBean.getPlus1_count() + 1);
                        }
                        // Rebinds every row to show the updated count and state, since this
                        // holder's position is not tracked here.
                        notifyDataSetChanged();
                    }
                });
                workViewHolder.setOnItemClickListener(new WorkViewHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(ArrayList<String> urls, int position) {
                        // An Activity context lets startActivity run here without a new-task flag;
                        // the browser receives the image urls and the clicked index.
                        Intent intent = new Intent(mContext, PhotoBrowserActivity.class);
                        intent.putStringArrayListExtra("urls", urls);
                        intent.putExtra("position", position);
                        mContext.startActivity(intent);
                    }
                });
                break;

            case VIEW_TYPE_NO_DATA:
                NoDataViewHolder noDataViewHolder = (NoDataViewHolder) holder;
                // The no-data row always uses the no-content icon and a fixed message, whatever
                // the network state.
                noDataViewHolder.ivIcon.setImageResource(R.drawable.ic_no_content);
                noDataViewHolder.tvBody.setText("您的宝贝还没有发布作品\n赶快去制作吧");
                break;

            default:
                break;
        }
    }

    /**
     * Implemented by the caller, which receives the work's nid for deletes and, for praise, the
     * state before the toggle.
     */
    public interface OnItemClickListener {
        void onDelete(int nid);
        void onPraise(boolean isPlus1, int nid);
    }

    /**
     * ButterKnife.inject fills ivIcon and tvBody through the matching ViewInjector, which assigns
     * the fields directly, so they cannot be private.
     */
    public class NoDataViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.iv_item_no_content_icon)
        ImageView ivIcon;
        @InjectView(R.id.tv_item_no_content_body)
        TextView tvBody;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

        }
    }

}
