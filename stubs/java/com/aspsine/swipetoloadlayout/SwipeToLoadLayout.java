// Stand-in for com.aspsine:swipetoloadlayout (not served by any registry here): a small working
// replacement with the members the app uses.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Hosts a scrolling target at full size, with an optional {@link SwipeRefreshHeaderLayout} above
 * it and an optional {@link SwipeLoadMoreFooterLayout} below it. The header shows while
 * refreshing and the footer while loading more. Turning either state on, by a call, by pulling
 * the target down from its top or by pushing it up from its bottom, tells the listener (posted to
 * the main thread); turning it off only hides the indicator.
 */
public class SwipeToLoadLayout extends ViewGroup {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private final int mMinPull;

    private View mTarget;
    private View mHeader;
    private View mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;

    /** Pull distance of the current gesture, in px; 0 when no pull is going on. */
    private int mPull;
    /** Push-up distance of the current gesture, in px; 0 when no push is going on. */
    private int mPush;
    private boolean mPulling;
    /** Whether the current gesture pushes up from the bottom rather than pulling down. */
    private boolean mUp;
    private float mDownY;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMinPull = (int) (48 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are told apart by their type here, whereas the library finds them by the ids
        // swipe_refresh_header, swipe_target and swipe_load_more_footer.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeRefreshHeaderLayout) {
                // The header and footer are never told of a drag, release or reset here, whereas
                // the library calls their SwipeTrigger methods.
                mHeader = child;
            } else if (child instanceof SwipeLoadMoreFooterLayout) {
                mFooter = child;
            } else if (mTarget == null) {
                mTarget = child;
            }
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /**
     * Shows or hides the refresh header. Turning it on (refresh enabled, not already refreshing)
     * calls {@link OnRefreshListener#onRefresh()}.
     */
    public void setRefreshing(boolean refreshing) {
        mPull = 0;
        if (refreshing == mRefreshing || (refreshing && !mRefreshEnabled)) {
            requestLayout();
            return;
        }
        mRefreshing = refreshing;
        // The header jumps into place on the next layout here, whereas the library slides it there
        // with a scroll animation.
        requestLayout();
        if (refreshing) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mRefreshing && mRefreshListener != null) {
                        mRefreshListener.onRefresh();
                    }
                }
            });
        }
    }

    /**
     * Shows or hides the load-more footer. Turning it on (load more enabled, not already loading)
     * calls {@link OnLoadMoreListener#onLoadMore()}.
     */
    public void setLoadingMore(boolean loadingMore) {
        mPush = 0;
        if (loadingMore == mLoadingMore || (loadingMore && !mLoadMoreEnabled)) {
            return;
        }
        mLoadingMore = loadingMore;
        requestLayout();
        if (loadingMore) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingMore && mLoadMoreListener != null) {
                        mLoadMoreListener.onLoadMore();
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        if (mTarget != null) {
            mTarget.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        if (mHeader != null) {
            measureChild(mHeader, widthMeasureSpec, heightMeasureSpec);
        }
        if (mFooter != null) {
            measureChild(mFooter, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int right = r - l - getPaddingRight();
        int bottom = b - t - getPaddingBottom();
        int headerHeight = mHeader == null ? 0 : mHeader.getMeasuredHeight();
        int footerHeight = mFooter == null ? 0 : mFooter.getMeasuredHeight();
        // Only one swipe style exists here: the target moves with the indicator, like the
        // library's classic style, and swipe_style is not read.
        int headerShown = mRefreshing ? headerHeight : mPull;
        int footerShown = mLoadingMore ? footerHeight : mPush;
        if (mHeader != null) {
            mHeader.layout(left, top + headerShown - headerHeight, right, top + headerShown);
        }
        if (mFooter != null) {
            mFooter.layout(left, bottom - footerShown, right, bottom - footerShown + footerHeight);
        }
        if (mTarget != null) {
            int shift = headerShown - footerShown;
            mTarget.layout(left, top + shift, right, bottom + shift);
        }
    }

    /** True when a downward pull may start a refresh now. */
    private boolean canPull() {
        return isEnabled() && mRefreshEnabled && !mRefreshing && !mLoadingMore
                && mTarget != null && !mTarget.canScrollVertically(-1);
    }

    /** True when an upward push may start loading more now. */
    private boolean canPush() {
        return isEnabled() && mLoadMoreEnabled && !mRefreshing && !mLoadingMore
                && mTarget != null && !mTarget.canScrollVertically(1);
    }

    /** Starts a gesture once the finger has moved past the slop: down from the top or up from the bottom. */
    private void startPull(float y) {
        if (!mPulling && y - mDownY > mTouchSlop && canPull()) {
            mPulling = true;
            mUp = false;
        } else if (!mPulling && mDownY - y > mTouchSlop && canPush()) {
            mPulling = true;
            mUp = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startPull(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return canPull() || canPush();
            case MotionEvent.ACTION_MOVE:
                startPull(ev.getY());
                if (mPulling && mUp) {
                    mPush = (int) Math.max(0, Math.min((mDownY - ev.getY()) / 2, 2 * pushThreshold()));
                    requestLayout();
                } else if (mPulling) {
                    // Half the finger distance, at most twice the refresh threshold.
                    mPull = (int) Math.max(0, Math.min((ev.getY() - mDownY) / 2, 2 * pullThreshold()));
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling && mUp) {
                    mPulling = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mPush >= pushThreshold()) {
                        setLoadingMore(true);
                    } else {
                        mPush = 0;
                        requestLayout();
                    }
                } else if (mPulling) {
                    mPulling = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mPull >= pullThreshold()) {
                        setRefreshing(true);
                    } else {
                        mPull = 0;
                        requestLayout();
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** Pull distance that starts a refresh: the header's height, at least 48dp. */
    private int pullThreshold() {
        return Math.max(mMinPull, mHeader == null ? 0 : mHeader.getMeasuredHeight());
    }

    /** Push distance that starts loading more: the footer's height, at least 48dp. */
    private int pushThreshold() {
        return Math.max(mMinPull, mFooter == null ? 0 : mFooter.getMeasuredHeight());
    }
}
