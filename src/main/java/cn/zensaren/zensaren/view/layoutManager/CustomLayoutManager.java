/*
 * Lays out a row of equal-size items by position alone. onLayoutChildren measures item 0, centres
 * a slot and asks the subclass for the interval, then layoutItems places each visible item at
 * interval * i - offset from that slot. scrollHorizontallyBy only changes offset, clamped between
 * 0 and the last item, and lays out again, so all positioning goes through layoutItems.
 * scrollToPosition stores a position that the next layout turns into offset, and
 * getOffsetCenterView gives the snap distance that CenterScrollListener uses.
 */
package cn.zensaren.zensaren.view.layoutManager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal carousel. All items have the size of item 0; the current item is centred and item i
 * sits interval * i - offset away from the centre slot (mirrored when not clockwise). Subclasses
 * give the interval and may transform each item (e.g. scale) by its distance.
 */
public abstract class CustomLayoutManager extends RecyclerView.LayoutManager {

    protected Context context;
    /**
     * Decorated size of item 0, used for every item.
     */
    protected int mDecoratedChildWidth;
    protected int mDecoratedChildHeight;
    /** Left/top of the centre slot, relative to the padding. */
    protected int startLeft;
    protected int startTop;
    /** Scrolled distance along the items, 0 to (count - 1) * interval. */
    protected float offset;
    /** Distance between two neighbouring items. */
    protected float interval;

    /**
     * 1 for clockwise and -1 otherwise; it multiplies screen offsets and scroll deltas.
     */
    private final int mDirection;
    /**
     * Position from scrollToPosition, waiting for the next layout.
     */
    private int mPendingPosition = RecyclerView.NO_POSITION;

    public CustomLayoutManager(Context context) {
        this(context, true);
    }

    /**
     * @param isClockWise true puts the following items to the right, false to the left
     */
    public CustomLayoutManager(Context context, boolean isClockWise) {
        this.context = context;
        mDirection = isClockWise ? 1 : -1;
    }

    /** Called after each layout, once child size and interval are known. */
    protected abstract void setUp();

    /** The distance between two neighbouring items, from mDecoratedChildWidth. */
    protected abstract float setInterval();

    /** Transforms an item laid out targetOffset away from the centre slot. */
    protected abstract void setItemViewProperty(View itemView, float targetOffset);

    /**
     * Told the scroll position in items (offset / interval) after each scroll, and -1 after a
     * layout, which means "stay at the current item".
     */
    protected float getPosition(float fraction) {
        return fraction;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    protected int getHorizontalSpace() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    protected int getVerticalSpace() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private float getMaxOffset() {
        // Zero for one item or none, so offset then stays 0; for example, 5 items at interval 200
        // allow offsets up to 800.
        return Math.max(0, (getItemCount() - 1) * interval);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout()) {
            // Pre-layout passes are skipped, so nothing is laid out for predictive animations.
            return;
        }
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offset = 0;
            return;
        }
        detachAndScrapAttachedViews(recycler);
        // Item 0 is attached and measured only to read the shared size, then scrapped again.
        View first = recycler.getViewForPosition(0);
        addView(first);
        measureChildWithMargins(first, 0, 0);
        mDecoratedChildWidth = getDecoratedMeasuredWidth(first);
        mDecoratedChildHeight = getDecoratedMeasuredHeight(first);
        detachAndScrapAttachedViews(recycler);

        // For example, a width of 1080 with no padding and items 600 wide put the slot's left edge
        // at 240.
        startLeft = (getHorizontalSpace() - mDecoratedChildWidth) / 2;
        startTop = (getVerticalSpace() - mDecoratedChildHeight) / 2;
        interval = setInterval();
        setUp();
        if (mPendingPosition != RecyclerView.NO_POSITION) {
            // The pending position becomes offset and is clamped below, so a position past the end
            // shows the last item.
            offset = mPendingPosition * interval;
            mPendingPosition = RecyclerView.NO_POSITION;
        }
        // Clamping also corrects offset after the item count shrinks.
        offset = Math.max(0, Math.min(offset, getMaxOffset()));
        layoutItems(recycler);
        // -1 tells the subclass that a layout happened, not a scroll.
        getPosition(-1);
    }

    /** Lays out the items that are on screen and recycles the rest. */
    private void layoutItems(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        for (int i = 0; i < getItemCount(); i++) {
            // For example, with interval 200, offset 300 and clockwise order, item 2 sits 100 px
            // right of the slot and item 1 sits 100 px left of it.
            float targetOffset = mDirection * (i * interval - offset);
            // Skips items wholly left of the space (right edge before 0) or wholly right of it
            // (left edge past the space's width).
            if (targetOffset < -mDecoratedChildWidth - startLeft || targetOffset > getHorizontalSpace() - startLeft) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            // The pixel position drops the fraction of the offset, while setItemViewProperty still
            // gets the exact value.
            int left = getPaddingLeft() + startLeft + (int) targetOffset;
            int top = getPaddingTop() + startTop;
            layoutDecoratedWithMargins(view, left, top, left + mDecoratedChildWidth, top + mDecoratedChildHeight);
            setItemViewProperty(view, targetOffset);
        }
        // Copied because recycling removes holders from the list being walked; what is left are
        // views scrapped at the start that were not placed again.
        List<RecyclerView.ViewHolder> scrap = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrap) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Nothing scrolls before the first layout or with an interval of 0.
        if (getChildCount() == 0 || interval <= 0) {
            return 0;
        }
        // Offset moves by dx, mirrored when not clockwise, and stays between 0 and getMaxOffset().
        float target = Math.max(0, Math.min(offset + dx * mDirection, getMaxOffset()));
        float moved = target - offset;
        offset = target;
        layoutItems(recycler);
        getPosition(offset / interval);
        // At an edge, less than dx is returned so RecyclerView knows only part was consumed; for
        // example, offset 780 of 800 and dx 50 return 20.
        return moved == dx * mDirection ? dx : (int) (moved * mDirection);
    }

    @Override
    public void scrollToPosition(int position) {
        mPendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Scrolls by the pixel distance between the current offset and the position's offset; the
        // position is not clamped here, but scrollHorizontallyBy stops at the ends.
        recyclerView.smoothScrollBy(Math.round((position * interval - offset) * mDirection), 0);
    }

    /** The scroll in pixels that brings the nearest item to the centre. */
    public int getOffsetCenterView() {
        if (interval <= 0) {
            return 0;
        }
        // Rounds to the nearest item: with interval 200 and offset 330, item 2 sits at 400, so
        // clockwise returns 70.
        return Math.round((Math.round(offset / interval) * interval - offset) * mDirection);
    }
}
