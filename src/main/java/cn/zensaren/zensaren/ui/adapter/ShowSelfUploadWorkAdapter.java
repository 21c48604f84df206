/*
 * Shows one WorksBean as a single work row built from WorkViewHolder. Each bind passes the
 * activity and the bean to initData, with a comment listener whose reply, comment and delete
 * callbacks do nothing here. It also sets an image click handler that opens PhotoBrowserActivity
 * with the tapped image list and index.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.coursedetail.WorksBean;
import cn.zensaren.zensaren.model.message.CommentItemBean;
import cn.zensaren.zensaren.ui.PhotoBrowserActivity;

import java.util.ArrayList;

public class ShowSelfUploadWorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept as an Activity because the image click handler calls startActivity on it.
     */
    private Activity mContext;
    private WorksBean mWorksBean;

    public ShowSelfUploadWorkAdapter(Activity context, WorksBean worksBean) {
        mContext = context;
        mWorksBean = worksBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WorkViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_course_work, parent, false), false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WorkViewHolder viewHolder = (WorkViewHolder) holder;
        viewHolder.initData(mContext, mWorksBean, new WorkViewHolder.CommentListener() {
            @Override
            public void replay(CommentItemBean itemBean, int type) {

            }

            @Override
            public void comment(CommentItemBean itemBean, int type) {

            }

            @Override
            public void delete(int pos, int type) {

            }
        });
        viewHolder.setOnItemClickListener(new WorkViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(ArrayList<String> imageUrls, int position) {
                Intent intent = new Intent(mContext, PhotoBrowserActivity.class);
                intent.putStringArrayListExtra("urls", imageUrls);
                // This position is the listener's own argument, which shadows the adapter
                // position; it is not the row index, which is always 0 here.
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whatever the bean contains.
        return 1;
    }
}
