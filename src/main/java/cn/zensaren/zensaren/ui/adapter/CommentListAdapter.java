/*
 * Shows comments in a RecyclerView, each as a nickname and body in two shades of grey, or one
 * placeholder row when the list is null or empty. getItemCount and getItemViewType both switch on
 * that emptiness, onCreateViewHolder inflates the matching row, and onBindViewHolder fills it.
 * Tapping a comment row hands its cid and position to the listener passed to the constructor.
 * changeData swaps the list and redraws every row.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.message.CommentItemBean;
import cn.zensaren.zensaren.utils.UserUtils;

import java.util.List;

public class CommentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity mContext;
    /**
     * May be null, either from the constructor or from changeData; the count and type checks treat
     * null like an empty list.
     */
    private List<CommentItemBean> commentItemBeanList;
    private final int VIEW_TYPE_LIST = 1001;
    private final int VIEW_TYPE_NO_DATA = 1002;
    /**
     * Called without a null check when a comment row is tapped, so it must be non-null by then.
     */
    public OnItemClickListener mOnItemClickListener;

    public CommentListAdapter(Activity context, List<CommentItemBean> commentItemBeanList,
                              OnItemClickListener onItemClickListener) {
        mContext = context;
        this.commentItemBeanList = commentItemBeanList;
        mOnItemClickListener = onItemClickListener;
    }

    public void changeData(List<CommentItemBean> commentItemBeanList) {
        this.commentItemBeanList = commentItemBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, a null or empty list gives 1 placeholder row, while 4 comments give 4 rows.
        return commentItemBeanList != null &&
                commentItemBeanList.size() != 0 ? commentItemBeanList.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return
                commentItemBeanList != null &&
                        commentItemBeanList.size() != 0 ?
                        VIEW_TYPE_LIST : VIEW_TYPE_NO_DATA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case VIEW_TYPE_LIST:
                viewHolder = new ArticleCommentViewHolder(LayoutInflater.from(parent.getContext()) //Inflate Layout
                        .inflate(R.layout.item_article_comment, parent, false));
                break;
            case VIEW_TYPE_NO_DATA:
            default://show no_data status
                viewHolder = new NoDataViewHolder(LayoutInflater.from(mContext)
                        //Inflate Layout
                        .inflate(R.layout.item_no_content, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_LIST:
                final ArticleCommentViewHolder workViewHolder = (ArticleCommentViewHolder) holder;
                final CommentItemBean worksBean = commentItemBeanList.get(position);
                String nickName;
                // A comment without an author is shown under the nickname of the user returned by
                // UserUtils.getUser.
                if (worksBean.author != null)
                    nickName = worksBean.author.getNickname();
                else
                    nickName = UserUtils.getUser(mContext).getNickname();
                String nick = nickName + "：";
                String body = worksBean.comment_body;
                String content = nick + body;
                // The spans split the text at the end of the nickname. With nickname Ann and body
                // hi, nick is Ann plus a full-width colon, 4 chars long, so 0 to 4 gets #666666
                // and 4 to 6 gets #888888.
                SpannableStringBuilder ssbuilder = new SpannableStringBuilder(nick + body);
                ForegroundColorSpan nickeSpan = new ForegroundColorSpan(Color.parseColor("#666666"));
                ForegroundColorSpan bodySpan = new ForegroundColorSpan(Color.parseColor("#888888"));
                ssbuilder.setSpan(nickeSpan, 0, nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssbuilder.setSpan(bodySpan, nick.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                workViewHolder.tvCommentContent.setText(ssbuilder);

                //监听点击事件
                workViewHolder.ll_item_collection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the comment's cid and the position captured when this row was
                        // bound.
                        mOnItemClickListener.onDelete(worksBean.cid, position);
                    }
                });
                break;
            case VIEW_TYPE_NO_DATA:
            default://show no_data status
                NoDataViewHolder noDataViewHolder = (NoDataViewHolder) holder;
                // Only the icon is set; tvBody keeps the text it already has from its layout.
                noDataViewHolder.ivIcon.setImageResource(R.drawable.ic_no_content);
                break;
        }

    }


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

    public class ArticleCommentViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.tvCommentContent)
        TextView tvCommentContent;
        @InjectView(R.id.ll_item_collection)
        LinearLayout ll_item_collection;

        public ArticleCommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

    }

    /**
     * Implementers must provide both methods, though this adapter itself only calls onDelete.
     */
    public interface OnItemClickListener {
        void onDelete(int cId, int poistion);

        void onPraise(boolean status, int position);
    }

}
