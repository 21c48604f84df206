/*
 * Lists a person's works in two sections read from one PeopleWorkBean: a hot title at position 0,
 * the hot works, then a new title and the new works. getItemCount and getItemViewType derive the
 * section bounds from the two list sizes. onBindViewHolder maps a position back to a list index
 * with the same arithmetic, and refreshComment maps in the other direction. Work rows delegate
 * deletion and praise to an OnItemClickListener, toggle praise state locally and open a photo
 * browser on image taps. Title rows are created but not bound.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.coursedetail.WorksBean;
import cn.zensaren.zensaren.model.work.PeopleWorkBean;
import cn.zensaren.zensaren.ui.PhotoBrowserActivity;
import cn.zensaren.zensaren.utils.NetUtils;
import cn.zensaren.zensaren.utils.UserUtils;

import java.util.ArrayList;

public class PeopleWorksItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private PeopleWorkBean mPeopleWorkBean;
    private Activity mContext;
    /**
     * 热门标题
     */
    private final int VIEW_TYPE_HOT_TITLE = 1001;
    /**
     * 热门列表
     */
    private final int VIEW_TYPE_HOT_LIST = 1002;
    /**
     * 最新标题
     */
    private final int VIEW_TYPE_NEW_TITLE = 1003;
    /**
     * 最新列表
     */
    private final int VIEW_TYPE_NEW_LIST = 1004;
    /**
     * May be null; each call is guarded, so delete then does nothing and praise only changes local
     * state.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Handed to each WorkViewHolder in initData.
     */
    private WorkViewHolder.CommentListener mCommentListener;

    public PeopleWorksItemAdapter(Activity context, PeopleWorkBean mPeopleWorkBean, OnItemClickListener onItemClickListener, WorkViewHolder.CommentListener commentListener) {
        mContext = context;
        mOnItemClickListener = onItemClickListener;
        mCommentListener = commentListener;
        // Routes through setData so a null bean never reaches the count and type methods.
        setData(mPeopleWorkBean);
    }

    /**
     * A null bean is swapped for a new empty PeopleWorkBean, so later getters are called on an
     * object; its lists may still be null, which getItemCount checks.
     */
    private void setData(PeopleWorkBean mPeopleWorkBean) {
        if (mPeopleWorkBean != null) {
            this.mPeopleWorkBean = mPeopleWorkBean;
        } else {
            this.mPeopleWorkBean = new PeopleWorkBean();
        }
    }

    public void changeData(PeopleWorkBean mPeopleWorkBean) {
        setData(mPeopleWorkBean);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 2 hot and 3 new works give 2 + 1 + 1 + 3 = 7 rows; 2 hot and no new give 3, the
        // hot title and two works; no hot works give 1, only the hot title, even when new works
        // exist.
        if (mPeopleWorkBean.getHotList() != null && mPeopleWorkBean.getHotList().size() > 0) {
            if (mPeopleWorkBean.getNewList() != null && mPeopleWorkBean.getNewList().size() > 0) {
                return mPeopleWorkBean.getHotList().size() + 1 + 1 + mPeopleWorkBean.getNewList().size();
            } else {
                return mPeopleWorkBean.getHotList().size() + 1;
            }
        } else {
            return 1;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // With 2 hot works, 0 is the hot title, 1 and 2 are hot works, 3 is the new title and 4
        // onward are new works; position 3 is the only one that reaches the last branch when new
        // works exist.
        if (position == 0) {
            return VIEW_TYPE_HOT_TITLE;
        } else if (position <= mPeopleWorkBean.getHotList().size()) {
            return VIEW_TYPE_HOT_LIST;
        } else if (mPeopleWorkBean.getNewList() != null
                && mPeopleWorkBean.getNewList().size() > 0
                && position != mPeopleWorkBean.getHotList().size() + 1) {
            return VIEW_TYPE_NEW_LIST;
        } else {
            return VIEW_TYPE_NEW_TITLE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case VIEW_TYPE_HOT_TITLE:
                View hotTitleView = LayoutInflater.from(mContext).inflate(R.layout.item_work_hot_title, parent, false);
                holder = new TitleViewHolder(hotTitleView);
                break;
            case VIEW_TYPE_HOT_LIST:
            // Both work sections share one layout and holder type, so RecyclerView may recycle a
            // hot row as a new row.
            case VIEW_TYPE_NEW_LIST:
                View workView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_work, parent, false);
                holder = new WorkViewHolder(workView);
                break;
            default:
                View newTitleView = LayoutInflater.from(mContext).inflate(R.layout.item_work_new_title, parent, false);
                holder = new TitleViewHolder(newTitleView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        // Only work rows are bound; the two title types have no case and fall through.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HOT_LIST:
                WorkViewHolder hotViewHolder = (WorkViewHolder) h;
                // Hot works start right after the title, so position 1 reads index 0.
                final WorksBean hotWorksBean = mPeopleWorkBean.getHotList().get(position - 1);
                hotViewHolder.initData(mContext, hotWorksBean, mCommentListener);
                hotViewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion is left to the listener, which receives only the work's nid.
                        if (mOnItemClickListener != null)
                            mOnItemClickListener.onDelete(hotWorksBean.getNid());
                    }
                });
                hotViewHolder.tvPraise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Praise acts only for a logged-in user with network access; otherwise the
                        // tap is ignored.
                        if (UserUtils.isUserLogin(mContext)) {
                            if (NetUtils.isNetworkAvailable(mContext)) {
                                // The listener gets the state from before the toggle. Example:
                                // plus1 true with count 5 reports (true, nid), then the bean
                                // becomes false with count 4 and all rows redraw.
                                if (mOnItemClickListener != null)
                                    mOnItemClickListener.onPraise(hotWorksBean.isPlus1(), hotWorksBean.getNid());
                                if (hotWorksBean.isPlus1()) {
                                    hotWorksBean.setPlus1(false);
                                    hotWorksBean.setPlus1_count(hotWorksBean.getPlus1_count() - 1);
                                } else {
                                    hotWorksBean.setPlus1(true);
                                    hotWorksBean.setPlus1_count(hotWorksBean.getPlus1_count() + 1);
                                }
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
                hotViewHolder.setOnItemClickListener(new WorkViewHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(ArrayList<String> urls, int position) {
                        // Opens the photo browser with the work's image URLs and the position the
                        // holder reports for the tap.
                        Intent intent = new Intent(mContext, PhotoBrowserActivity.class);
                        intent.putStringArrayListExtra("urls", urls);
                        intent.putExtra("position", position);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case VIEW_TYPE_NEW_LIST:
                WorkViewHolder newViewHolder = (WorkViewHolder) h;
                // Skips the hot title, the hot works and the new title: with 2 hot works, position
                // 4 reads new index 0 and position 6 reads index 2.
                final WorksBean newWorksBean = mPeopleWorkBean.getNewList().get(position - 1 -mPeopleWorkBean.getHotList().size()-1);
                newViewHolder.initData(mContext, newWorksBean, mCommentListener);
                newViewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null)
                            mOnItemClickListener.onDelete(newWorksBean.getNid());
                    }
                });
                // Same praise rules as the hot rows, applied to the new work.
                newViewHolder.tvPraise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserUtils.isUserLogin(mContext)) {
                            if (NetUtils.isNetworkAvailable(mContext)) {
                                if (mOnItemClickListener != null)
                                    mOnItemClickListener.onPraise(newWorksBean.isPlus1(),newWorksBean.getNid());
                                if (newWorksBean.isPlus1()) {
                                    newWorksBean.setPlus1(false);
                                    newWorksBean.setPlus1_count(newWorksBean.getPlus1_count() - 1);
                                } else {
                                    newWorksBean.setPlus1(true);
                                    newWorksBean.setPlus1_count(newWorksBean.getPlus1_count() + 1);
                                }
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
                newViewHolder.setOnItemClickListener(new WorkViewHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(ArrayList<String> urls, int position) {
                        Intent intent = new Intent(mContext, PhotoBrowserActivity.class);
                        intent.putStringArrayListExtra("urls", urls);
                        intent.putExtra("position", position);
                        mContext.startActivity(intent);
                    }
                });
                break;
        }
    }

    /**
     * Redraws every row whose work has this nid, in either section. Hot index i maps to position i
     * + 1, and new index i maps to i + hot size + 2; with 2 hot works, new index 0 is position 4.
     */
    public void refreshComment(int workId) {
        if (mPeopleWorkBean.getHotList() != null) {
            for (int i = 0; i < mPeopleWorkBean.getHotList().size(); i++) {
                if (mPeopleWorkBean.getHotList().get(i).getNid() == workId) {
                    notifyItemChanged(i + 1);
                }
            }
        }
        if (mPeopleWorkBean.getNewList() != null) {
            for (int i = 0; i < mPeopleWorkBean.getNewList().size(); i++) {
                if (mPeopleWorkBean.getNewList().get(i).getNid() == workId) {
                    notifyItemChanged(i + 1 + mPeopleWorkBean.getHotList().size() + 1);
                }
            }
        }
    }

    /**
     * TitleViewHolder
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {

        /**
         * Title rows are not bound, so this holder only keeps the inflated title layout.
         */
        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * Callbacks for work rows; onPraise receives the praise state held before the tap toggled it.
     */
    public interface OnItemClickListener {
        void onDelete(int workId);

        void onPraise(boolean isPlus1, int workId);
    }
}
