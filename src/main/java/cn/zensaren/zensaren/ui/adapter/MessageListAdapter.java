/*
 * Lists a user's messages in a RecyclerView. Each row shows the sender's avatar and nickname, the
 * work's first image, either a praise icon or the comment text, and a formatted time; with no
 * messages a single no-content row is shown instead. A tap opens the work's detail page. A long
 * press records that message's mid and type in mDeleteBean and calls DeleteListener.delete.
 * deleteMessage then sends the request for the recorded message, so it only targets a message
 * after a long press. The network callback removes the message from mList on success and reports
 * the outcome through DeleteListener.deleteComplete.
 */
package cn.zensaren.zensaren.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.login.UserBean;
import cn.zensaren.zensaren.model.message.MessageDeleteBean;
import cn.zensaren.zensaren.model.message.MyMessageBean;
import cn.zensaren.zensaren.net.NetEngine;
import cn.zensaren.zensaren.net.NetWorkCallBack;
import cn.zensaren.zensaren.ui.BabyWorksDetailActivity;
import cn.zensaren.zensaren.utils.Utils;
import cn.zensaren.zensaren.view.RoundImageView;
import cn.zensaren.zensaren.view.viewHolder.NoContentViewHolder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: message rows, or the single placeholder used when the list is empty.
     */
    private final int TYPE_COMMENT = 0;
    private final int TYPE_NO_CONTENT = 1;
    /**
     * Holds the one message picked by the last long press; the same object is reused for every
     * deletion.
     */
    MessageDeleteBean mDeleteBean = new MessageDeleteBean();
    private Context mContext;
    private Resources mRes;
    private List<MyMessageBean.MessageItemBean> mList = new ArrayList<>();
    private DeleteListener mListener;

    /**
     * Copies only a non-empty list; a null or empty list leaves mList empty, so the placeholder is
     * shown.
     */
    public MessageListAdapter(Context context, List<MyMessageBean.MessageItemBean> list, DeleteListener listener) {

        mContext = context;
        mRes = context.getResources();
        mListener = listener;
        if ((list != null) && (list.size() > 0)) {
            mList.clear();
            mList.addAll(list);
        }
    }

    /**
     * isRefresh true replaces the list and false appends to it. A null or empty list changes
     * nothing and triggers no redraw, so a refresh that returns no items keeps the old rows.
     */
    public void refreshValues(List<MyMessageBean.MessageItemBean> list, boolean isRefresh) {
        if ((list != null) && (list.size() > 0)) {
            if (isRefresh) {
                mList.clear();
            }

            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_COMMENT ? new MessageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.message_list_item, parent, false)) : new NoContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_no_content, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // When the list is empty every position is the placeholder, so mList is indexed only when
        // it has items.
        if (getItemViewType(position) == TYPE_COMMENT) {
            MyMessageBean.MessageItemBean itemBean = mList.get(position);

            if (itemBean != null) {
                MessageViewHolder viewHolder = (MessageViewHolder) holder;
                UserBean user = itemBean.user;
                if (user != null) {
                    // The avatar is loaded only when a medium URL exists; otherwise a recycled
                    // view keeps its previous image.
                    if ((user.getAvatar() != null) && (! TextUtils.isEmpty(user.getAvatar().getMedium()))) {
                        Picasso.with(mContext).load(user.getAvatar().getMedium())
                                .tag(mContext).placeholder(R.drawable.default_icon)
                                .into(viewHolder.mImgAvatar);
                    }

                    viewHolder.mTxtUserName.setText(user.getNickname());
                }

                MyMessageBean.MessageWorkBean work = itemBean.work;

                if (work != null) {
                    if ((work.work_images != null) && (work.work_images.size() > 0) && (! TextUtils.isEmpty(work.work_images
                                    .get(0).medium))) {
                        Picasso.with(mContext).load(work.work_images.get(0).medium).tag(mContext)
                                .placeholder(R.drawable.default_image)
                                .into(viewHolder.mImgCover);
                    }
                }

                // message_type 1 shows the praise icon and hides the comment text; any other type
                // shows the text.
                if (itemBean.message_type == 1) {
                    viewHolder.mImgPraise.setVisibility(View.VISIBLE);
                    viewHolder.mTxtCommentBody.setVisibility(View.GONE);
                } else {
                    viewHolder.mImgPraise.setVisibility(View.GONE);
                    viewHolder.mTxtCommentBody.setVisibility(View.VISIBLE);
                }

                viewHolder.mTxtCommentBody.setText(itemBean.comment_body);

                // The timestamp is turned into a string before being formatted by
                // Utils.getStandardDate.
                viewHolder.mTxtTime.setText(Utils.getStandardDate(itemBean.timestamp + ""));
                // The default tag carries the bean for both listeners; tag_first carries the
                // position, which only the long-press check requires.
                viewHolder.itemView.setTag(itemBean);
                viewHolder.itemView.setTag(R.id.tag_first, position);
                viewHolder.itemView.setOnClickListener(mOnClickListener);
                viewHolder.itemView.setOnLongClickListener(mOnLongClickListener);
            }
        } else {
            NoContentViewHolder contentViewHolder = (NoContentViewHolder) holder;
            contentViewHolder.ivIcon.setImageResource(R.drawable.ic_no_content);
            contentViewHolder.tvBody.setText("这里是空的，只有我在");
        }
    }

    @Override
    public int getItemCount() {

        // An empty list still gives one row, the placeholder.
        return (mList != null) && (mList.size() > 0) ? mList.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return (mList != null) && (mList.size() > 0) ? TYPE_COMMENT : TYPE_NO_CONTENT;
    }

    /**
     * 点击消息时打开对应作品详情
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if ((v.getTag() != null) && (v.getTag() instanceof MyMessageBean.MessageItemBean)) {
                MyMessageBean.MessageItemBean item = (MyMessageBean.MessageItemBean) v.getTag();
                // Opens BabyWorksDetailActivity with the message's work_id and -1 as the last
                // argument.
                BabyWorksDetailActivity.startActivity(mContext, item.work_id, - 1);

            }
        }
    };
    /**
     * 长按消息时记录待删除项并通知删除
     */
    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {

            // Acts only on message rows whose two tags were set during bind.
            if ((v.getTag() != null) && (v.getTag() instanceof MyMessageBean.MessageItemBean) && (v
                            .getTag(R.id.tag_first) != null) && (v
                            .getTag(R.id.tag_first) instanceof Integer)) {
                MyMessageBean.MessageItemBean item = (MyMessageBean.MessageItemBean) v.getTag();

                // Only one pending deletion is held, so a later long press overwrites this mid and
                // type.
                mDeleteBean.mid = item.mid;
                mDeleteBean.type = item.message_type;

                if (mListener != null) {
                    mListener.delete();
                }
            }

            // Returns true in every case, so the long press is consumed and no click follows it.
            return true;
        }
    };

    /**
     * Sends the deletion for mDeleteBean and then tells the listener it is in progress. If
     * starting the request throws, the exception is printed and swallowed, and deleting is not
     * called.
     */
    public void deleteMessage() {
        try {
            NetEngine.getInstance().deleteMessage(mContext, mDeleteBean, mCallBack);
            if (mListener != null) {
                mListener.deleting();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private NetWorkCallBack mCallBack = new NetWorkCallBack() {
        @Override
        public void onSuccess(String result) {

            // Success means the response contains "true" in any letter case. The deleted message
            // is then removed from the list by its mid, so a list refreshed since the long press
            // loses the right row.
            if (result.toLowerCase().contains("true")) {
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).mid == mDeleteBean.mid) {
                        mList.remove(i);
                        break;
                    }
                }
                notifyDataSetChanged();
                Toast.makeText(mContext, R.string.delete_success, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(mContext, R.string.delete_failed, Toast.LENGTH_LONG).show();
            }
            if (mListener != null) {
                // isNoContent is true when the removal left the list empty.
                mListener.deleteComplete(mList.size() > 0 ? false : true);
            }

        }

        @Override
        public void onFail(String result) {

            if (mListener != null) {
                mListener.deleteComplete(false);
            }

            Toast.makeText(mContext, R.string.delete_failed, Toast.LENGTH_LONG).show();
        }
    };

    private class MessageViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView mImgAvatar;
        public ImageView mImgCover;
        public TextView mTxtUserName;
        public TextView mTxtCommentBody;
        public TextView mTxtTime;
        public ImageView mImgPraise;

        public MessageViewHolder(View itemView) {
            super(itemView);
            mImgAvatar = (RoundImageView) itemView.findViewById(R.id.img_avatar);
            mImgCover = (ImageView) itemView.findViewById(R.id.img_cover);
            mImgPraise = (ImageView) itemView.findViewById(R.id.img_praise);
            mTxtUserName = (TextView) itemView.findViewById(R.id.txt_user_name);
            mTxtCommentBody = (TextView) itemView.findViewById(R.id.txt_comment_body);
            mTxtTime = (TextView) itemView.findViewById(R.id.txt_time);

        }
    }

    public interface DeleteListener {
        void delete();

        void deleting();

        void deleteComplete(boolean isNoContent);
    }
}
