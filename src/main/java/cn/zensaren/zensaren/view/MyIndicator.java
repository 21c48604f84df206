/*
 * Draws a tab indicator line along the top edge: a full-width background stroke with a coloured
 * segment from startX to endX. Colours and stroke heights come from the indicator styleable
 * attributes, and setWidth moves the segment and redraws the view.
 */
package cn.zensaren.zensaren.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.zensaren.zensaren.R;

public class MyIndicator extends View{
	private Paint mPaint;
	private Paint mBgPaint;
	private int mWidth;
	private float mStartX;
	private float mEndX;
    private int mIndicatorColor;
    private int mIndicatorHeight;
    private int mBGColor;
    private int mBGHeight;
	
	public MyIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
        // Attributes are read by index: 0 is the background colour, 1 the background height, 2 the
        // indicator colour and 3 the indicator height, each with its own default.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.indicator);
        mIndicatorColor = t.getColor(2, 0xff2a2a2a);
        mIndicatorHeight = t.getDimensionPixelSize(3, context.getResources().getDimensionPixelSize(R.dimen.x6));
        mBGColor = t.getColor(0, 0xffeeeeee);
        mBGHeight = t.getDimensionPixelSize(1, context.getResources().getDimensionPixelSize(R.dimen.x1));
		init();
	}

	private void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(mIndicatorColor);
        mPaint.setStrokeWidth(mIndicatorHeight);
		
		mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBgPaint.setColor(mBGColor);
        mBgPaint.setStrokeWidth(mBGHeight);
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
        // Drawing waits until an end position above 0 has been set.
        if (mEndX > 0) {
            canvas.save();
            canvas.drawLine(0, 0, mWidth, 0, mBgPaint);
            canvas.drawLine(mStartX, 0, mEndX, 0, mPaint);
        }
	}
	
	public void setWidth(float startX, float endX){
		mStartX = startX;
		mEndX = endX;
		// The track width is taken once, on the first call made after layout; calls made before
		// that see 0 and try again.
		if(mWidth <= 0)
		{
			mWidth = getWidth();
		}
		postInvalidate();
	}

    public void setWidth(float startX, float endX, int screenWidth){
		mStartX = startX;
		mEndX = endX;
		// The caller's screen width supplies the track width, so this overload works before
		// layout.
		if(mWidth <= 0)
		{
			mWidth = screenWidth;
		}
		postInvalidate();
	}
}
