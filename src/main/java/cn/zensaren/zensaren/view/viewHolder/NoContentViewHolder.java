/*
 * Holds the icon and body text of a list row shown when there is no content, with both fields
 * bound by annotation.
 */
package cn.zensaren.zensaren.view.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.zensaren.zensaren.R;

public class NoContentViewHolder extends RecyclerView.ViewHolder{

	@InjectView(R.id.iv_item_no_content_icon)
	public ImageView ivIcon;
	@InjectView(R.id.tv_item_no_content_body)
	public TextView tvBody;

	/**
	 * ButterKnife.inject fills the annotated fields from itemView's children, so both views are
	 * ready as soon as the constructor returns.
	 */
	public NoContentViewHolder(View itemView) {
		super(itemView);
		ButterKnife.inject(this, itemView);
	}
}
