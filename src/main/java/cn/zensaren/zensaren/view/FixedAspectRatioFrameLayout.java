package cn.zensaren.zensaren.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose height is 9/16 of its width, the box for a cover image or a video. In
 * landscape (the player's full screen) it measures like a plain FrameLayout so the player can fill
 * the screen.
 */
public class FixedAspectRatioFrameLayout extends FrameLayout {

    private static final int RATIO_WIDTH = 16;
    private static final int RATIO_HEIGHT = 9;

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = width * RATIO_HEIGHT / RATIO_WIDTH;
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
