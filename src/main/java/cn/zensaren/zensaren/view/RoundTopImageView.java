/*
 * Rebuilds a clip path whenever the view's size changes and clips the normal image drawing to it,
 * so only the top corners are cut.
 */
package cn.zensaren.zensaren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.zensaren.zensaren.R;

/**
 * An image view whose two top corners are rounded (radius x16) and whose bottom corners stay
 * square, for an image sitting on top of a card.
 */
public class RoundTopImageView extends ImageView {

    /**
     * Reused across size changes and reset before each rebuild, so no shapes pile up.
     */
    private final Path mClip = new Path();
    private final float mRadius;

    public RoundTopImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = getResources().getDimension(R.dimen.x16);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mClip.reset();
        // The radii come in x/y pairs per corner, clockwise from top-left: top-left, top-right,
        // bottom-right, bottom-left, so only the first two corners are rounded.
        float[] radii = {mRadius, mRadius, mRadius, mRadius, 0, 0, 0, 0};
        mClip.addRoundRect(new RectF(0, 0, w, h), radii, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and then restoring to that count keeps the clip from reaching later drawing on
        // the same canvas.
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
