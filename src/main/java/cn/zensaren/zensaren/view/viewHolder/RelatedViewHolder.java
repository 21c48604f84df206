/*
 * Shows a row of related albums under a tips label. setView fills a LinearLayout with one child
 * per item, reusing children already present, and stores each item as its view's tag. A shared
 * click listener reads that tag to open AlbumDetailActivity, passing the category and channel
 * names given to the constructor along with fromType and titleType. It then sends an analytics
 * event whose id depends on fromType.
 */
package cn.zensaren.zensaren.view.viewHolder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zensaren.zensaren.Constants;
import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.model.RelatedContentsItemBean;
import cn.zensaren.zensaren.ui.AlbumDetailActivity;
import cn.zensaren.zensaren.view.RoundImageView;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RelatedViewHolder extends RecyclerView.ViewHolder {

	public RelatedViewHolder(View itemView, Context context, String cnName, String enName, String categoryName, String tips,String fromType,String title) {
		super(itemView);
		this.mContext = context;
		mCNName = cnName;
		mENName = enName;
		mCategoryName = categoryName;
		mTxtTips = (TextView) itemView.findViewById(R.id.txt_related);
		mTxtTips.setText(tips);
		mLayoutRelated = (LinearLayout) itemView.findViewById(R.id.layout_related);
		this.fromType = fromType ;
		this.titleType = title ;
	}

	public void setView(List<RelatedContentsItemBean> list) {
		// A null or empty list leaves the existing rows as they are.
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				// Trims surplus children left from a longer earlier list; after the first pass the
				// count already fits and the loop does nothing.
				while(mLayoutRelated.getChildCount() > list.size()) {
					mLayoutRelated.removeViewAt(mLayoutRelated.getChildCount() - 1);
				}
				View v = mLayoutRelated.getChildAt(i);
				// Missing children are inflated and appended, so index i always has a view by the
				// time it is filled.
				if (v == null) {
					v = LayoutInflater.from(mContext).inflate(R.layout.related_contents_item, null, false);
					mLayoutRelated.addView(v);
				}
				RoundImageView imgHolder = (RoundImageView) v.findViewById(R.id.img_related);
				TextView txtTitle = (TextView) v.findViewById(R.id.txt_title);
				// The tag is what the click listener reads back to build the detail intent.
				v.setTag(list.get(i));
				String url = list.get(i).feature_image;
				// Rows with an empty image URL get no Picasso request.
				if (!TextUtils.isEmpty(url)) {
					Picasso.with(mContext)
							.load(url)
							.placeholder(R.drawable.default_image)
							.into(imgHolder);
				}
				txtTitle.setText(list.get(i).title);
				v.setOnClickListener(mRelatedListener);
			}
		}
	}
	public String fromType 	  ;
	public String titleType   ;

	View.OnClickListener mRelatedListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getTag() != null && v.getTag() instanceof RelatedContentsItemBean) {
				RelatedContentsItemBean itemBean = (RelatedContentsItemBean) v.getTag();
				Intent intent = new Intent(mContext, AlbumDetailActivity.class);
				intent.putExtra("aid", itemBean.album_id);
				intent.putExtra("category_name", mCategoryName);
				intent.putExtra("channle_name_cn", mCNName);
				intent.putExtra("channle_name_en", mENName);
				intent.putExtra("vid", itemBean.video_id);
				intent.putExtra("detail_from", Constants.DETAIL_RELATED);
				intent.putExtra("fromType",fromType);
				intent.putExtra("titleType",titleType);
				mContext.startActivity(intent);

				// type_2 and type_3 send one event and type_1 another; a null or other fromType
				// sends none.
				if(fromType != null) {
					if(fromType.equals("type_2") || fromType.equals("type_3")){
						MobclickAgent.onEvent(mContext,"13202");
					}else if(fromType.equals("type_1")){
						MobclickAgent.onEvent(mContext,"13103");
					}
				}

			}
		}
	};

	private Context mContext;
	private TextView mTxtTips;
	private LinearLayout mLayoutRelated;
	private String mCategoryName;
	private String mCNName;
	private String mENName;
}
