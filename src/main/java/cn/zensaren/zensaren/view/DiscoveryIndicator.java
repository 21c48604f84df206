/*
 * Draws a tab indicator: a light full-width track, with a green segment between the two x
 * positions given to setWidth, which also sets both stroke widths to the view height.
 */
package cn.zensaren.zensaren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DiscoveryIndicator extends View{
	private Paint mPaint;
	private Paint mBgPaint;
	private int mWidth;
	private int mHeight;
	private int mStartX;
	private int mEndX;
	public DiscoveryIndicator(Context context) {
		super(context);
		init();
	}
	
	public DiscoveryIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(0xff85b56c);
		
		mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBgPaint.setColor(0xffeeeeee);
	}
	
	@Override
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		// Nothing is drawn until the segment has positive length, that is, until endX is greater
		// than startX.
		if (mEndX > mStartX) {
			canvas.drawLine(0, 0, mWidth, 0, mBgPaint);
			canvas.drawLine(mStartX, 4, mEndX, 4, mPaint);
		}
	}
	
	public void setWidth(int startX, int endX){
		mStartX = startX;
		mEndX = endX;
		// Width and height are read once the view has been laid out; a call made before that sees
		// 0 and they are read again on the next call.
		if(mWidth <= 0 || mHeight <= 0)
		{
			mWidth = getWidth();
			mHeight = getHeight();
			
			mPaint.setStrokeWidth(mHeight);
			mBgPaint.setStrokeWidth(mHeight);
		}
		postInvalidate();
	}
}
