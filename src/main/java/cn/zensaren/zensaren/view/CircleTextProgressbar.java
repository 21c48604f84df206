/*
 * Draws a circular progress indicator as a custom View. The constructor gives both paints the same
 * 4dp stroke; setProgress clamps and stores a percentage, and each setter calls invalidate. onDraw
 * fits the largest square inside the padding, centres it, draws the full background ring and then
 * the progress arc over it from the top.
 */
package cn.zensaren.zensaren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring progress: a background ring with the progress arc drawn clockwise from 12 o'clock. Once a
 * second background colour is set, the whole ring is painted in it.
 */
public class CircleTextProgressbar extends View {

    private static final int RING_COLOR = 0xFFE6E6E6;
    private static final int PROGRESS_COLOR = 0xFFFFB400;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4dp converted to pixels with the screen density. Both paints share it so the arc lies
        // exactly over the ring.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(stroke);
        mRingPaint.setColor(RING_COLOR);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        // The round cap adds half a stroke of rounding past each end of the swept angle.
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(PROGRESS_COLOR);
    }

    /** Progress in percent, 0 to 100. */
    public void setProgress(int progress) {
        // Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** Paints the whole ring in this colour (e.g. when everything is passed). */
    public void setSecondProgressBackgroundColor(int color) {
        mRingPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's path, so insetting by half its width keeps the whole
        // stroke inside the square and unclipped.
        float half = mRingPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Centres the square along the longer side: a 200×100 content area gives size 100 and a
        // left offset of (200 - 100) / 2 = 50.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mOval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(mOval, 0, 360, false, mRingPaint);
        if (mProgress > 0) {
            // -90° is 12 o'clock and the sweep is clockwise. The float literal keeps the fraction:
            // progress 25 gives 360f * 25 / 100 = 90°, ending at 3 o'clock.
            canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mProgressPaint);
        }
    }
}
