/*
 * Separates RecyclerView items with a drawable. getItemOffsets reserves room to the right of and
 * below each item, and onDraw paints the divider into that room for every attached child. Both use
 * the same column and row tests, built from the adapter position and the GridLayoutManager span
 * count (1 for any other layout manager), so reserved space and drawn dividers match. With no
 * divider drawable, no space is reserved and nothing is drawn.
 */
package cn.zensaren.zensaren.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider to the right of and below each item of a grid (a plain list counts as one
 * column), except after the last column and below the last row.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    /** Uses the theme's android:listDivider. */
    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        // This is null when the theme has no listDivider; both overrides check for it.
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    public DividerGridItemDecoration(Context context, int drawableRes) {
        // Can also be null, and is handled by the same checks.
        mDivider = ContextCompat.getDrawable(context, drawableRes);
    }

    private int dividerWidth() {
        // getIntrinsicWidth is -1 for drawables that have no natural size, such as a
        // ColorDrawable; clamping to 0 avoids a negative offset.
        return Math.max(0, mDivider.getIntrinsicWidth());
    }

    private int dividerHeight() {
        return Math.max(0, mDivider.getIntrinsicHeight());
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    private boolean isLastColumn(int position, int spanCount) {
        // Treats each item as one span, so the column is position % spanCount: with span 3,
        // position 5 gives 6 % 3 == 0, the last column.
        return (position + 1) % spanCount == 0;
    }

    private boolean isLastRow(int position, int spanCount, int itemCount) {
        // With 7 items in 3 columns the last row holds 7 % 3 = 1 item, so only position 6 counts;
        // with 6 items it holds 3, so positions 3 to 5 count.
        int lastRowSize = itemCount % spanCount == 0 ? spanCount : itemCount % spanCount;
        return position >= itemCount - lastRowSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Views that are being removed, or whose adapter position is not yet known, report
        // NO_POSITION and get no offset.
        int position = parent.getChildAdapterPosition(view);
        if (mDivider == null || position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int span = getSpanCount(parent);
        outRect.set(0, 0, isLastColumn(position, span) ? 0 : dividerWidth(),
                isLastRow(position, span, state.getItemCount()) ? 0 : dividerHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int span = getSpanCount(parent);
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            boolean lastColumn = isLastColumn(position, span);
            if (!isLastRow(position, span, itemCount)) {
                int top = child.getBottom() + lp.bottomMargin;
                // On columns other than the last, the horizontal divider runs one divider width
                // further, so it also covers the corner where it meets the vertical divider to its
                // right.
                int right = child.getRight() + lp.rightMargin + (lastColumn ? 0 : dividerWidth());
                mDivider.setBounds(child.getLeft() - lp.leftMargin, top, right, top + dividerHeight());
                mDivider.draw(c);
            }
            if (!lastColumn) {
                // The vertical divider starts right after the child's right margin and spans the
                // child's height including its top and bottom margins.
                int left = child.getRight() + lp.rightMargin;
                mDivider.setBounds(left, child.getTop() - lp.topMargin, left + dividerWidth(),
                        child.getBottom() + lp.bottomMargin);
                mDivider.draw(c);
            }
        }
    }
}
