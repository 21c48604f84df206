package cn.zensaren.zensaren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 上下居中baseline
 */
public class BaselineTextView extends TextView {
    /**
     * Draws the text shifted down by the gap below the baseline, and trims the measured height by
     * that same gap.
     */
    public BaselineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int mIsSecond = 0;
    private int mOffSetSecond = 0;
    private int mYOffset = 0;

    @Override
    protected void onDraw(Canvas canvas){

        // from the second draw on, shift the text down by the space below the baseline
        if(mOffSetSecond >= 1)
        {
            // The space under the baseline. For example, height 60 and baseline 48 give an offset
            // of 12. This runs on every draw after the first, when the counter is 1 or more.
            mYOffset = getHeight() - getBaseline();
            canvas.translate(0, mYOffset);
        }

        mOffSetSecond++;

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // mYOffset stays 0 until the second draw has run, so this subtraction changes nothing
        // before then.
        if(mIsSecond == 1)
        {
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - mYOffset);
        }
        mIsSecond++;
    }
}
