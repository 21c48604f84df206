/*
 * Shows a looping image banner made of a ViewPager with a row of dots on top. loadData stores the
 * urls, installs a CyclePagerAdapter whose page count is the url count times ROUNDS, and starts
 * the pager in the middle; a page position modulo the url count picks its image. The mCycle
 * Runnable advances one page and reposts itself; restartCycle removes any pending post and
 * schedules it only when auto-cycling is on, no touch is in progress, there are at least two
 * images and the view is attached. Touch, attach and detach events pause or restart it, and each
 * page selection refreshes the dots.
 */
package cn.zensaren.zensaren.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * An auto-cycling image banner: a pager of images that wraps around, with a row of dots at the
 * bottom. Cycling pauses while touched and stops when the view leaves the window.
 */
public class ImageCycleView extends FrameLayout {

    public enum IndicationStyle {
        /** Dots are filled circles of the given colours. */
        COLOR,
        /** Dots are the given drawable resources. */
        IMAGE
    }

    public interface OnPageClickListener {
        void onClick(View imageView, int position);
    }

    public interface LoadImageCallBack {
        ImageView loadAndDisplay(String imageUrl);
    }

    /** Pages per image; the pager starts in the middle, so it can be swiped either way for long. */
    private static final int ROUNDS = 1000;

    private final ViewPager mPager;
    private final LinearLayout mDots;
    private final List<String> mUrls = new ArrayList<>();
    private LoadImageCallBack mCallBack;
    private OnPageClickListener mClickListener;
    private IndicationStyle mStyle = IndicationStyle.COLOR;
    /**
     * Default dot colours, translucent and opaque white, for the COLOR style.
     */
    private int mUnFocus = 0x88FFFFFF;
    private int mFocus = 0xFFFFFFFF;
    /**
     * In dp; converted to pixels by dp() when the dots are built.
     */
    private float mDotSize = 5;
    private long mDelay = 3000;
    private boolean mAutoCycle = true;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; while set, restartCycle schedules
     * nothing.
     */
    private boolean mTouching;

    private final Runnable mCycle = new Runnable() {
        @Override
        public void run() {
            // Moves one page forward with animation; because pages map to images by modulo, the
            // images repeat in order.
            mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
            // Reposting itself keeps the cycle going until removeCallbacks cancels it.
            postDelayed(this, mDelay);
        }
    };

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        mDots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The dot row sits 8dp above the bottom edge, centred, and is added after the pager so it
        // is drawn on top of the images.
        dotsParams.bottomMargin = dp(8);
        addView(mDots, dotsParams);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted dot in step with both swipes and automatic steps.
                updateDots();
            }
        });
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * @param unFocus dot of the other pages: a colour (COLOR) or a drawable resource (IMAGE)
     * @param focus   dot of the current page, likewise
     * @param size    dot size in dp
     */
    public void setIndicationStyle(IndicationStyle style, int unFocus, int focus, float size) {
        mStyle = style;
        mUnFocus = unFocus;
        mFocus = focus;
        mDotSize = size;
        // Rebuilds the dots at once, so a style change after loadData is shown immediately.
        buildDots();
    }

    public void setCycleDelayed(long delayMillis) {
        // Applies from the next scheduled step; a step already posted keeps its old delay.
        mDelay = delayMillis;
    }

    public void setAutoCycle(boolean autoCycle) {
        mAutoCycle = autoCycle;
        // restartCycle cancels any pending step; with autoCycle false nothing is posted again, so
        // cycling stops.
        restartCycle();
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Shows one page per url; each page's image view comes from the callback. Calling it again
     * replaces the pages.
     */
    public void loadData(List<String> urls, LoadImageCallBack callBack) {
        mUrls.clear();
        if (urls != null) {
            mUrls.addAll(urls);
        }
        mCallBack = callBack;
        mPager.setAdapter(new CyclePagerAdapter());
        int count = mUrls.size();
        if (count > 1) {
            // With 4 urls there are 4000 pages and the pager starts at 4 * 500 = 2000; 2000 % 4 =
            // 0, so the first image shows first, with about 2000 pages on each side.
            mPager.setCurrentItem(count * (ROUNDS / 2), false);
        }
        // The dots are built after the start page is set, so the first highlight matches it.
        buildDots();
        restartCycle();
    }

    private void buildDots() {
        mDots.removeAllViews();
        // With one image or none, no dots are shown.
        if (mUrls.size() <= 1) {
            return;
        }
        int size = dp(mDotSize);
        for (int i = 0; i < mUrls.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Half a dot width on each side puts one dot width between neighbouring dots.
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            mDots.addView(dot, lp);
        }
        updateDots();
    }

    private void updateDots() {
        if (mDots.getChildCount() == 0) {
            return;
        }
        // Dots exist only when there are at least two urls, so the modulus is never zero here.
        int current = mPager.getCurrentItem() % mUrls.size();
        for (int i = 0; i < mDots.getChildCount(); i++) {
            ImageView dot = (ImageView) mDots.getChildAt(i);
            int value = i == current ? mFocus : mUnFocus;
            if (mStyle == IndicationStyle.IMAGE) {
                // In IMAGE style the focus and unfocus fields hold drawable resource ids, not
                // colours.
                dot.setImageResource(value);
            } else {
                // Each refresh builds a fresh oval filled with the chosen colour.
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(value);
                dot.setImageDrawable(circle);
            }
        }
    }

    private void restartCycle() {
        removeCallbacks(mCycle);
        // The window token is null while detached; onAttachedToWindow calls this again once the
        // view is attached.
        if (mAutoCycle && !mTouching && mUrls.size() > 1 && getWindowToken() != null) {
            postDelayed(mCycle, mDelay);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mTouching = true;
            // Cycling stops the moment a finger goes down, so the page does not move while the
            // user is touching it.
            removeCallbacks(mCycle);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
            restartCycle();
        }
        // The bookkeeping runs before the event reaches the children, and dispatch always
        // continues, so swipes and page clicks still work.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending step is removed so the post does not outlive the view's time in the window.
        removeCallbacks(mCycle);
        super.onDetachedFromWindow();
    }

    private class CyclePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One image gives a single page that does not wrap; no urls gives an empty pager.
            return mUrls.size() > 1 ? mUrls.size() * ROUNDS : mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The image index is captured for the click listener, which reports the index of the
            // url rather than the page position.
            final int index = position % mUrls.size();
            ImageView imageView = mCallBack.loadAndDisplay(mUrls.get(index));
            // CENTER_CROP replaces whatever scale type the callback set.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onClick(v, index);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing a page's view lets the pager drop pages that are off screen; swiping back
            // to one calls the callback again for a new view.
            container.removeView((View) object);
        }
    }
}
