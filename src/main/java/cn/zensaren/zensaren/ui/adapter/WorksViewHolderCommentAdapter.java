/*
 * Shows a list of comments in a BaseAdapter, one TextView per row. Each row's text is the author's
 * nickname, then either a colon or a reply phrase naming the parent author, then the comment body,
 * with the nickname spans colored. The adapter keeps its own copy of the comments. setValues,
 * addComment and deleteComment change that copy and call notifyDataSetChanged so the list redraws.
 * getView inflates works_comment_item only when no recycled row is given, and caches its TextView
 * in a ViewHolder tag.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.message.CommentItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论适配器
 */
public class WorksViewHolderCommentAdapter extends BaseAdapter {

    private Context mContext;
    private Resources mRes;

    /**
     * The adapter's own copy of the comments; the caller's list is copied in, so later changes to
     * that list are not seen here.
     */
    private List<CommentItemBean> mList = new ArrayList<>();
    private List<Integer> mLine = new ArrayList<>();

    public WorksViewHolderCommentAdapter(Context context, List<CommentItemBean> list) {
        this.mContext = context;
        mRes = context.getResources();
        setValues(list);
    }

    /**
     * A null list leaves the current comments in place but still triggers a redraw; a non-null
     * list, even an empty one, replaces them all.
     */
    public void setValues(List<CommentItemBean> list) {
        if(list != null) {
            mList.clear();
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes only the first comment whose cid matches and then stops; with no match the list and
     * the view stay unchanged.
     */
    public void deleteComment(int cId){
        for(int i=0;i<mList.size();i++){
            if(cId == mList.get(i).cid){
                mList.remove(i);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void addComment(CommentItemBean comment){
        if(comment != null){
            mList.add(comment);
            notifyDataSetChanged();
        }
    }

    public void refreshValues(ArrayList<CommentItemBean> list){
        setValues(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift for later rows after a comment is
        // deleted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a freshly inflated row gets a ViewHolder; a recycled row already carries one in its
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.works_comment_item, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.mTxtComment = (TextView) convertView.findViewById(R.id.txt_comment_body);
            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        CommentItemBean commentBean = mList.get(position);
        // A missing comment or a comment with no author returns the row without setting any text.
        if(commentBean == null || commentBean.author == null){
            return convertView;
        }
        if(commentBean.parent_author != null){// 有父级评论
            // Reply form: author nickname, a space, the reply string formatted with the parent
            // nickname, then the body.
            viewHolder.mTxtComment.setText(commentBean.author.getNickname() + " " + mRes.getString(R.string.reply, commentBean.parent_author.getNickname())+commentBean.comment_body);

            // The text is read back into a SpannableString so color spans can be laid over text
            // that is already set.
            Spannable span = new SpannableString(viewHolder.mTxtComment.getText());
            span.setSpan(new ForegroundColorSpan(-9999464), 0, commentBean.author.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The second span starts at author length plus 3 and ends at author length plus parent
            // length plus 4; with author "Ann" and parent "Bob" it colors indexes 6 up to 10.
            span.setSpan(new ForegroundColorSpan(-9999464), 3+commentBean.author.getNickname().length(), 1+commentBean.parent_author.getNickname().length()+3+commentBean.author.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.mTxtComment.setText(span);
        }else {
            // Plain form "nickname:body" with only the nickname colored; for "Ann:hi" indexes 0 up
            // to 3 are colored.
            viewHolder.mTxtComment.setText(commentBean.author.getNickname() + ":" +commentBean.comment_body);
            Spannable span = new SpannableString(viewHolder.mTxtComment.getText());
            span.setSpan(new ForegroundColorSpan(-9999464), 0, commentBean.author.getNickname().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.mTxtComment.setText(span);
        }
        return convertView;
    }



    private class ViewHolder{
        public TextView mTxtComment;
    }
}
