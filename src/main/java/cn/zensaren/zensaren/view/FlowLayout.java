/*
 * Arranges children in wrapped rows. onMeasure measures each visible child, groups the children
 * into lines that fit the available width, records each line and its tallest height in mLines and
 * mLineHeights, and sizes the layout from them. onLayout places children from those lists without
 * measuring again, so it depends on the lists built by the latest measure pass. With fillLine,
 * addLine re-measures each line's children at exact widths so the line reaches the available
 * width.
 */
package cn.zensaren.zensaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right and wraps to a new line when the width runs out. With
 * fillLine the children of each line are stretched so the line fills the width.
 */
public class FlowLayout extends ViewGroup {

    private boolean mFillLine;
    private int mHorizontalSpacing;
    private int mVerticalSpacing;
    private final List<List<View>> mLines = new ArrayList<>();
    private final List<Integer> mLineHeights = new ArrayList<>();

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFillLine(boolean fillLine) {
        mFillLine = fillLine;
        requestLayout();
    }

    public void setHorizontalSpacing(int spacing) {
        mHorizontalSpacing = spacing;
        requestLayout();
    }

    public void setVerticalSpacing(int spacing) {
        mVerticalSpacing = spacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Width inside the padding. In UNSPECIFIED mode there is no limit, and every child goes on
        // a single line.
        int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = widthMode != MeasureSpec.UNSPECIFIED;
        // Both lists are rebuilt from scratch on each measure pass.
        mLines.clear();
        mLineHeights.clear();

        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;
        int maxLineWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild accounts for this layout's padding and the child's width and height
            // params; margins are not included.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // With available 300 and spacing 10, a line already 200 wide plus a child 95 wide
            // needs 305, which is more than 300, so the line wraps and the child starts the next
            // line with needed = 95.
            int needed = line.isEmpty() ? w : lineWidth + mHorizontalSpacing + w;
            // A line must already hold a child to wrap, so a child wider than the available width
            // still gets a line of its own.
            if (bounded && !line.isEmpty() && needed > available) {
                addLine(line, lineWidth, lineHeight, available);
                // lineWidth here is the natural width before any fillLine stretching.
                maxLineWidth = Math.max(maxLineWidth, lineWidth);
                line = new ArrayList<>();
                lineHeight = 0;
                needed = w;
            }
            line.add(child);
            lineWidth = needed;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        if (!line.isEmpty()) {
            addLine(line, lineWidth, lineHeight, available);
            maxLineWidth = Math.max(maxLineWidth, lineWidth);
        }

        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < mLineHeights.size(); i++) {
            // Vertical spacing goes only between lines, not above the first one.
            height += mLineHeights.get(i) + (i > 0 ? mVerticalSpacing : 0);
        }
        // With fillLine and a bounded width the layout claims the whole available width; otherwise
        // it uses the widest line. resolveSize then applies the EXACTLY or AT_MOST limit of the
        // parent.
        int width = (mFillLine && bounded ? available : maxLineWidth) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** Keeps a finished line; with fillLine its spare width is shared among its children. */
    private void addLine(List<View> line, int lineWidth, int lineHeight, int available) {
        mLines.add(line);
        mLineHeights.add(lineHeight);
        // No stretching when fillLine is off or when the line already fills or overflows the
        // width, as a single oversized child does.
        if (!mFillLine || available <= lineWidth) {
            return;
        }
        // Integer division drops the remainder: 10 spare pixels over 3 children adds 3 to each and
        // leaves 1 pixel empty at the end of the line.
        int extra = (available - lineWidth) / line.size();
        for (View child : line) {
            // Each child keeps its measured height, so the recorded line height stays correct
            // after the width grows.
            child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth() + extra, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        for (int i = 0; i < mLines.size(); i++) {
            int left = getPaddingLeft();
            for (View child : mLines.get(i)) {
                // Children are top-aligned in their line; a shorter child leaves empty space below
                // itself.
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                left += child.getMeasuredWidth() + mHorizontalSpacing;
            }
            // Spacing is also added after the last line, but nothing is placed below it.
            top += mLineHeights.get(i) + mVerticalSpacing;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Builds params from the XML attributes, so layout_width and layout_height set in the
        // layout file are read.
        return new LayoutParams(getContext(), attrs);
    }
}
