// Stand-in for the Highlight guide library (zhy.com.highlight; not served by any registry here).
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.interfaces.HighLightInterface;

/**
 * First-run guide: dims the activity's window, lights its anchor views and shows a tip layout
 * beside each. With {@link #enableNext()} one anchor shows at a time and {@link #next()} moves on;
 * otherwise all show at once. A tap on the dimmed area removes the guide when auto-remove is on
 * (the default), else moves on in next mode.
 */
public class HighLight {

    private final Activity mActivity;
    private final List<Spot> mSpots = new ArrayList<Spot>();
    private boolean mAutoRemove = true;
    private boolean mNextMode;
    private int mCurrent;
    private Overlay mOverlay;

    public HighLight(Context context) {
        mActivity = (Activity) context;
    }

    /** The callback is posted, so it runs after this chain has returned and the window is laid out. */
    public HighLight setOnLayoutCallback(final HighLightInterface.OnLayoutCallback callback) {
        decor().post(new Runnable() {
            @Override
            public void run() {
                callback.onLayouted();
            }
        });
        return this;
    }

    public HighLight autoRemove(boolean autoRemove) {
        mAutoRemove = autoRemove;
        return this;
    }

    public HighLight enableNext() {
        mNextMode = true;
        return this;
    }

    /** Lights the view viewId and shows the layout decorLayoutId beside it. */
    public HighLight addHighLight(int viewId, int decorLayoutId, HighLightInterface.OnPosCallback pos,
                                  HighLightInterface.LightShape shape) {
        View anchor = mActivity.findViewById(viewId);
        if (anchor != null) {
            mSpots.add(new Spot(anchor, decorLayoutId, pos, shape));
        }
        return this;
    }

    public void show() {
        if (mOverlay != null || mSpots.isEmpty()) {
            return;
        }
        mCurrent = 0;
        mOverlay = new Overlay(mActivity);
        decor().addView(mOverlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mOverlay.showSpots(mNextMode ? mSpots.subList(0, 1) : mSpots);
    }

    /** Moves to the next anchor; past the last one the guide is removed. */
    public void next() {
        if (mOverlay == null) {
            return;
        }
        mCurrent++;
        if (!mNextMode || mCurrent >= mSpots.size()) {
            remove();
        } else {
            mOverlay.showSpots(mSpots.subList(mCurrent, mCurrent + 1));
        }
    }

    public void remove() {
        if (mOverlay != null) {
            decor().removeView(mOverlay);
            mOverlay = null;
        }
    }

    private ViewGroup decor() {
        return (ViewGroup) mActivity.getWindow().getDecorView();
    }

    private static class Spot {
        final View anchor;
        final int layoutId;
        final HighLightInterface.OnPosCallback pos;
        final HighLightInterface.LightShape shape;

        Spot(View anchor, int layoutId, HighLightInterface.OnPosCallback pos, HighLightInterface.LightShape shape) {
            this.anchor = anchor;
            this.layoutId = layoutId;
            this.pos = pos;
            this.shape = shape;
        }
    }

    /** The dimmed layer with holes over the anchors and the tips as children. */
    private class Overlay extends FrameLayout {

        private final Paint mClear = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final List<RectF> mRects = new ArrayList<RectF>();
        private final List<Spot> mShown = new ArrayList<Spot>();

        Overlay(Context context) {
            super(context);
            mClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAutoRemove) {
                        remove();
                    } else if (mNextMode) {
                        next();
                    }
                }
            });
        }

        void showSpots(List<Spot> spots) {
            removeAllViews();
            mRects.clear();
            mShown.clear();
            ViewGroup decor = decor();
            int[] origin = new int[2];
            decor.getLocationInWindow(origin);
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (Spot spot : spots) {
                int[] at = new int[2];
                spot.anchor.getLocationInWindow(at);
                RectF rect = new RectF(at[0] - origin[0], at[1] - origin[1],
                        at[0] - origin[0] + spot.anchor.getWidth(), at[1] - origin[1] + spot.anchor.getHeight());
                mRects.add(rect);
                mShown.add(spot);
                View tip = inflater.inflate(spot.layoutId, this, false);
                LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                spot.pos.place(rect, decor.getWidth(), decor.getHeight(), lp);
                addView(tip, lp);
            }
            invalidate();
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            canvas.drawColor(Color.argb(0xB0, 0, 0, 0));
            for (int i = 0; i < mShown.size(); i++) {
                mShown.get(i).shape.draw(canvas, mClear, mRects.get(i));
            }
            super.dispatchDraw(canvas);
        }
    }
}
