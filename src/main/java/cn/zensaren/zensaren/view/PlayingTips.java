/*
 * Custom view that draws a row of six vertical bars whose half-lengths rise and fall, redrawing
 * itself each frame while shown. Bars move by a fixed step and reverse at a maximum and minimum
 * length; start and stop switch the loop and visibility.
 */
package cn.zensaren.zensaren.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.zensaren.zensaren.R;
import cn.zensaren.zensaren.utils.Utils;

public class PlayingTips extends View {
    private Paint mPaint;

    private int mInterval = Utils.dip2px(getContext(), 5f);

    private int mMaxLength = Utils.dip2px(getContext(), 15f);
    private int mMinLength = Utils.dip2px(getContext(), 4f);

    /**
     * Starting half-lengths of the six bars, staggered so the bars are out of phase when they
     * begin moving.
     */
    private float mLength[] = new float[]{
            Utils.dip2px(getContext(), 7.5f),
            Utils.dip2px(getContext(), 6.25f),
            Utils.dip2px(getContext(), 3.5f),
            Utils.dip2px(getContext(), 2f),
            Utils.dip2px(getContext(), 3.5f),
            Utils.dip2px(getContext(), 6.25f)
    };

    private boolean mShow = true;
    private long mTimeInterval = 700;
    //每16毫秒变动多少长度
    private float mChange = mMaxLength / 2 * 1.0f / (mTimeInterval * 1.0f / 16.0f);

    /**
     * Initial directions per bar; negative shrinks, positive grows, and each sign flips when its
     * bar hits a limit.
     */
    private float mChanges[] = new float[]{
            -mChange,
            mChange,
            mChange,
            mChange,
            -mChange,
            -mChange
    };

    private float mWidth = Utils.dip2px(getContext(), 2.5f);

    public PlayingTips(Context context) {
        super(context);
        init();
    }

    public PlayingTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.Playing);
        // Read from XML, the flag defaults to false when the attribute is absent, while views
        // built in code keep the field's true value.
        mShow = a.getBoolean(0, false);
        a.recycle();
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeWidth(mWidth);
        mPaint.setColor(getContext().getResources().getColor(R.color.playing_tip));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width fits six stroke-plus-gap slots plus one pixel: with mWidth 5 and mInterval 10 it
        // is 91; height is twice the maximum length.
        setMeasuredDimension((int) (((mWidth + mInterval) * mLength.length)) + 1, mMaxLength * 2);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        for (int i = 0; i < mLength.length; i++) {
            // Each bar is centred on mMaxLength / 2, and its stored half-length is updated by the
            // step inside the drawing call itself.
            canvas.drawLine(mWidth + mInterval * i, mMaxLength / 2 + (mLength[i] = mLength[i] + mChanges[i]),
                    mWidth + mInterval * i, mMaxLength / 2 - (mLength[i] = mLength[i] + mChanges[i]), mPaint);
            // On crossing either limit the direction reverses and the length is clamped back to
            // that limit, so it cannot drift past the range between frames.
            if (mLength[i] >= mMaxLength / 2 || mLength[i] <= mMinLength / 2) {
                mChanges[i] = -mChanges[i];
                if (mLength[i] >= mMaxLength / 2) {
                    mLength[i] = mMaxLength / 2;
                }
                if (mLength[i] <= mMinLength / 2) {
                    mLength[i] = mMinLength / 2;
                }
            }
        }
        // When shown, invalidate requests another draw, which keeps the animation looping;
        // otherwise the view hides itself.
        if (mShow) {
            invalidate();
        } else {
            setVisibility(INVISIBLE);
        }
    }

    public void start() {
        mShow = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    public void stop() {
        mShow = false;
        setVisibility(INVISIBLE);
    }
}
