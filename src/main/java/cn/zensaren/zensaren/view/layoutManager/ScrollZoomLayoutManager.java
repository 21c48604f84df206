/*
 * Lays out horizontally scrolling items, optionally shrinking them the farther they sit from the
 * centre. It also keeps an external indicator bar and two text views in step with the item nearest
 * the scroll point. getPosition(fraction) receives a fractional item index: it slides the
 * indicator continuously and switches the title text once the rounded index changes. mList holds
 * the item data, mPosition is the current index into it, and setTitle reads both.
 * mRecyclerPositionList lets several managers share one record of their chosen item, one slot
 * each, selected by mRecyclerPosition.
 */
package cn.zensaren.zensaren.view.layoutManager;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.zensaren.zensaren.model.discovery.DiscoverItemBean;
import cn.zensaren.zensaren.view.MyIndicator;

import java.util.ArrayList;
import java.util.List;

public class ScrollZoomLayoutManager extends CustomLayoutManager{

	private int itemSpace  = 0;
	private boolean mIsScale = false;// 是否开启缩放功能
	/**
	 * Smallest scale an item reaches; setInterval derives mNarrowSpace as half the width lost at
	 * this scale, e.g. child width 200 gives 200 * 0.32 / 2 = 32.
	 */
	private static final float SCALE_RATE = 0.68f;
	private float mNarrowSpace;
	private MyIndicator mIndicator;
	private int mIndicatorSize;
	private float mIndicatorProgressWidth;
	private int mIndicatorWidth;

	private int mPosition    = 0;
	private List<DiscoverItemBean.ItemInfo>    mList = new ArrayList<>();
	private TextView mTxtTitle;
	private TextView mTxtIntro;
	private int mType;


	public ScrollZoomLayoutManager(Context context, final int itemSpace, final boolean isScale) {
		super(context);
		this.itemSpace = itemSpace;
		this.mIsScale = isScale;
	}



	/**
	 * Leaves the text views null and mIndicatorProgressWidth at 0, so getPosition neither changes
	 * text nor gives the indicator any width.
	 */
	public ScrollZoomLayoutManager(Context context, MyIndicator indicator, int indicatorSize) {
		super(context);
		this.mIndicator = indicator;
		this.mIndicatorSize = indicatorSize;
	}

	public ScrollZoomLayoutManager(final Context context, MyIndicator indicator, final int itemSpace, final boolean isScale,
								   final boolean isClockWise, int indicatorSize){
		super(context, isClockWise);
		this.itemSpace = itemSpace;
		this.mIndicator = indicator;
		this.mIsScale  = isScale;
		this.mIndicatorSize = indicatorSize;
	}

	public ScrollZoomLayoutManager(final Context context, MyIndicator indicator, TextView txtTilte, TextView txtIntro, final boolean isScale,
								   List<DiscoverItemBean.ItemInfo> list, int width, int type){
		super(context);
		this.mIndicator = indicator;
		this.mIsScale   = isScale;
		this.mTxtTitle  = txtTilte;
		this.mTxtIntro  = txtIntro;
		this.mIndicatorWidth = width;
		this.itemSpace = 0;
		this.mType     = type;
		if (list != null) {
			mIndicatorSize = list.size();
			// Each item owns an equal slice of the indicator, e.g. width 300 over 5 items gives 60
			// per item.
			mIndicatorProgressWidth = 1.0f * mIndicatorWidth / mIndicatorSize;
			mList.clear();
			mList.addAll(list);
			setTitle();
		}
	}

	/**
	 * One slot per outer row; -1 means no item recorded yet, and mRecyclerPosition picks this
	 * manager's slot.
	 */
	private List<Integer> mRecyclerPositionList = new ArrayList<>();
	private int mRecyclerPosition = 0;
	public ScrollZoomLayoutManager(final Context context, MyIndicator indicator, TextView txtTilte, TextView txtIntro, final boolean isScale,
								   List<DiscoverItemBean.ItemInfo> list, int width, int itemSpace, int type, int position, int size){
		super(context);
		this.mIndicator = indicator;
		this.mIsScale   = isScale;
		this.mTxtTitle  = txtTilte;
		this.mTxtIntro  = txtIntro;
		this.mType      = type;
		this.mIndicatorWidth = width;
		this.itemSpace = itemSpace;
		// Pre-filled to the given size because setData writes the slot with set() and no bounds
		// check, so recyclerPosition must be below size.
		for (int i = 0; i < size; i++) {
			mRecyclerPositionList.add(-1);
		}
		if (list != null) {
			mIndicatorSize = list.size();
			mIndicatorProgressWidth = 1.0f * mIndicatorWidth / mIndicatorSize;
			mList.clear();
			mList.addAll(list);
			setTitle();
			mRecyclerPosition = position;
		}
	}
	/**
	 * Clamps mPosition into 0..size-1 before reading the list; type 1 shows title and description,
	 * type 3 the album fields, and any other type leaves the text as it was.
	 */
	private void setTitle() {
		if (mPosition >= mList.size()) {
			mPosition = mList.size() - 1;
		}
		if (mPosition < 0) {
			mPosition = 0;
		}
		if (mType == 1) {
			mTxtTitle.setText(mList.get(mPosition).title);
			mTxtIntro.setText(mList.get(mPosition).description);
		} else if (mType == 3) {
			mTxtTitle.setText(mList.get(mPosition).album_title_cn);
			mTxtIntro.setText(mList.get(mPosition).album_desc);
		}
	}

	/**
	 * Restores a remembered item: the index is capped at the last item, the view is scrolled there
	 * and the slot is recorded. The indicator then covers that item's slice, e.g. width 300, 5
	 * items, position 2 runs from 120 to 180.
	 */
	public void setData(List<DiscoverItemBean.ItemInfo> list, final int position, final int recyclerPosition) {
		if (list != null) {
			mIndicatorSize = list.size();
			this.mList.clear();
			this.mList.addAll(list);
			this.mPosition = position;
			this.mRecyclerPosition = recyclerPosition;
			if (this.mPosition >= this.mList.size()) {
				this.mPosition = this.mList.size() - 1;
			}
			scrollToPosition(this.mPosition);
			this.mRecyclerPositionList.set(this.mRecyclerPosition, this.mPosition);
			setTitle();
			mIndicatorProgressWidth = 1.0f * mIndicatorWidth / mIndicatorSize;
			float progreeLeft = mIndicatorProgressWidth * this.mPosition;
			mIndicator.setWidth(progreeLeft, mIndicatorProgressWidth + progreeLeft, mIndicatorWidth);
		}
	}

	/**
	 * Keeps the current mPosition, capped to the new list's last index, and redraws text and
	 * indicator for it.
	 */
	public void setData(List<DiscoverItemBean.ItemInfo> list) {
		if (list != null) {
			mIndicatorSize = list.size();
			this.mList.clear();
			this.mList.addAll(list);
			if (mPosition >= this.mList.size()) {
				mPosition = this.mList.size() - 1;
			}
			setTitle();
			mIndicatorProgressWidth = 1.0f * mIndicatorWidth / mIndicatorSize;
			float progreeLeft = mIndicatorProgressWidth * mPosition;
			mIndicator.setWidth(progreeLeft, mIndicatorProgressWidth + progreeLeft, mIndicatorWidth);
		}
	}


	@Override
	protected void setUp() {

	}

	@Override
	protected float setInterval() {
		// When scaling, neighbours are pulled in by mNarrowSpace so shrunken items don't leave
		// gaps, e.g. child width 200 and itemSpace 10 give 200 - 32 + 10 = 178, against 210
		// without scaling.
		mNarrowSpace = mDecoratedChildWidth * (1-SCALE_RATE) / 2;
		return mIsScale ? (int)(mDecoratedChildWidth - mNarrowSpace + itemSpace): mDecoratedChildWidth + itemSpace;
	}

	@Override
	protected float getPosition(final float fraction) {
		if (mIndicator != null) {
			// A negative fraction pins the indicator to mPosition; otherwise it slides with the
			// scroll, e.g. fraction 1.5 with 60-wide slices spans 90 to 150.
			float progreeLeft = mIndicatorProgressWidth * (fraction < 0 ? mPosition : fraction);
			mIndicator.setWidth(progreeLeft, mIndicatorProgressWidth + progreeLeft, mIndicatorWidth);
		}
		// Text changes only when the rounded index moves (1.5 rounds to 2) and both text views
		// exist, so it isn't reset on every scroll step.
		if (!(fraction < 0) && mPosition != Math.round(fraction) && mTxtIntro != null && mTxtTitle != null) {
			mPosition = Math.round(fraction);
			if (mRecyclerPositionList.size() > mRecyclerPosition) {
				mRecyclerPositionList.set(mRecyclerPosition, mPosition);
			}
			setTitle();
		}
		return fraction;
	}

	/**
	 * Prefers the shared slot's recorded index when that slot exists and holds 0 or more, falling
	 * back to mPosition.
	 */
	public int getPosition(){
		return (mRecyclerPositionList.size() > mRecyclerPosition && mRecyclerPositionList.get(mRecyclerPosition) >= 0)
				? mRecyclerPositionList.get(mRecyclerPosition) : mPosition;
	}

	@Override
	protected void setItemViewProperty(View itemView, float targetOffset) {
		if(mIsScale){
			final float scale = calculateScale(startLeft + (int)targetOffset);
			itemView.setScaleX(scale);
			itemView.setScaleY(scale);
		}
	}
	/**
	 * Scale falls linearly with the distance of the item's left edge from the centred left edge.
	 * For example, width 200, narrow space 32 and horizontal space 1000 put the centre at 400.
	 * Then x = 400 gives diff 168 and scale 1.0, x = 500 gives diff 68 and about 0.81, and any
	 * distance of 168 or more gives 0.68.
	 */
	private float calculateScale(final int x) {
		final int deltaX = Math.abs(x - (getHorizontalSpace() - mDecoratedChildWidth) / 2);
		final float diff = mDecoratedChildWidth - deltaX - mNarrowSpace > 0 ? (int) (mDecoratedChildWidth  - deltaX - mNarrowSpace) : 0;
		return SCALE_RATE + (1 - SCALE_RATE) / (mDecoratedChildWidth - mNarrowSpace) * diff;
	}

}
