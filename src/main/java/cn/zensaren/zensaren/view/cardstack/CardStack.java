/*
 * Keeps STACK_SIZE FrameLayout containers as a stack, binds each one to adapter position mIndex
 * plus its depth, and moves the top one by touch. onInterceptTouchEvent takes a gesture from the
 * child views once it passes the touch slop. onTouchEvent moves and tilts the top card and, on
 * release, asks the listener whether to discard it. discardTop flies the card off, reuses its
 * container at the back for the next position, and moveCardsUp animates the others one depth up.
 * mAnimating shuts out touch from the start of a discard until the new top card has settled.
 */
package cn.zensaren.zensaren.view.cardstack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A stack of cards from an adapter: the top card can be dragged; released far enough (as the
 * listener decides) it flies off, the next card comes up and a new one is added at the back.
 * Each deeper card is stackMargin narrower on both sides and stackMargin lower.
 */
public class CardStack extends RelativeLayout {

    /**
     * Sections (directions) of a swipe: 0 up-left, 1 up-right, 2 down-left, 3 down-right.
     * Return values of swipeStart/swipeContinue are not used.
     */
    public interface CardEventListener {
        /** Called on release; true discards the top card. */
        boolean swipeEnd(int section, float distance);

        boolean swipeStart(int section, float distance);

        boolean swipeContinue(int section, float dx, float dy);

        /** The top card was discarded; mIndex is the adapter index of the new top card. */
        void discarded(int mIndex, int direction);

        void topCardTapped();
    }

    /**
     * Number of containers and of depths in paramsAt, so the back card has depth 3.
     */
    private static final int STACK_SIZE = 4;
    /**
     * Milliseconds used for the fly-off, snap-back and move-up animations.
     */
    private static final long DURATION = 250;

    private ArrayAdapter<?> mAdapter;
    private CardEventListener mListener;
    /**
     * Layout inflated as the convertView for an empty container; 0 means the adapter receives
     * null.
     */
    private int mContentResource;
    private int mStackMargin;
    /**
     * Adapter position of the top card; each discard adds one, and only setAdapter sets it back to
     * 0.
     */
    private int mIndex;
    /** Card containers, top card first. */
    private final List<FrameLayout> mCards = new ArrayList<>();

    /**
     * Pixels a finger must move before the gesture counts as a drag rather than a tap.
     */
    private final int mTouchSlop;
    /**
     * Down point, recorded by whichever handler sees ACTION_DOWN; all drag offsets are measured
     * from it.
     */
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    /**
     * True from the start of a fly-off until the new top card's margin animation ends; both touch
     * handlers do nothing meanwhile.
     */
    private boolean mAnimating;

    public CardStack(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setContentResource(int layoutRes) {
        mContentResource = layoutRes;
    }

    public void setStackMargin(int margin) {
        mStackMargin = margin;
        // Margins of the existing cards are applied again, so a later margin change takes effect
        // without rebinding.
        for (int i = 0; i < mCards.size(); i++) {
            mCards.get(i).setLayoutParams(paramsAt(i));
        }
    }

    public void setListener(CardEventListener listener) {
        mListener = listener;
    }

    /** Shows the adapter's cards from index 0. */
    public void setAdapter(ArrayAdapter<?> adapter) {
        mAdapter = adapter;
        mIndex = 0;
        // Old containers are dropped, so a new adapter starts with empty containers and no reused
        // content.
        removeAllViews();
        mCards.clear();
        for (int i = 0; i < STACK_SIZE; i++) {
            FrameLayout card = new FrameLayout(getContext());
            mCards.add(card);
            // Added at 0 so the top card is the last child and draws on top.
            addView(card, 0, paramsAt(i));
            // Positions past the adapter's end leave their container GONE; for example, a 2-item
            // adapter hides depths 2 and 3.
            bind(card, i);
        }
    }

    /** Margins of the card at the given depth (0 = top). */
    private LayoutParams paramsAt(int depth) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.leftMargin = depth * mStackMargin;
        lp.rightMargin = depth * mStackMargin;
        lp.topMargin = depth * mStackMargin;
        // The bottom margin shrinks with depth so every card keeps the same height: with margin
        // 10, depth 0 has top 0 and bottom 30, and depth 3 has top 30 and bottom 0.
        lp.bottomMargin = (STACK_SIZE - 1 - depth) * mStackMargin;
        return lp;
    }

    /** Fills the card at the given depth with the adapter's view for mIndex + depth. */
    private void bind(FrameLayout card, int depth) {
        int position = mIndex + depth;
        // A hidden top container makes topCard return null, which stops all touch handling once
        // the adapter has run out.
        if (mAdapter == null || position >= mAdapter.getCount() || position < 0) {
            card.setVisibility(GONE);
            return;
        }
        // The container's existing child is passed as convertView, so the adapter can reuse it.
        View content = card.getChildCount() > 0 ? card.getChildAt(0) : null;
        if (content == null && mContentResource != 0) {
            content = LayoutInflater.from(getContext()).inflate(mContentResource, card, false);
        }
        View view = mAdapter.getView(position, content, this);
        // The container is refilled only when the adapter returned another view or the container
        // was empty, so a reused view is not removed and added again.
        if (view != content || card.getChildCount() == 0) {
            card.removeAllViews();
            card.addView(view);
        }
        card.setVisibility(VISIBLE);
    }

    private FrameLayout topCard() {
        // Null when there are no containers or the top one is hidden.
        return mCards.isEmpty() || mCards.get(0).getVisibility() != VISIBLE ? null : mCards.get(0);
    }

    private static int section(float dx, float dy) {
        // A dx or dy of 0 counts as left or up; for example, dx 30 and dy 40 give 1 + 2 = 3,
        // down-right.
        return (dx > 0 ? 1 : 0) + (dy > 0 ? 2 : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mAnimating || topCard() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Recording the down point here gives onTouchEvent a start point even when a child
                // consumes ACTION_DOWN.
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Intercepts once the finger is beyond the slop; the later events of the gesture
                // then go to onTouchEvent.
                return Math.hypot(ev.getX() - mDownX, ev.getY() - mDownY) > mTouchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        FrameLayout top = topCard();
        if (mAnimating || top == null) {
            return false;
        }
        // The offsets are computed for every action; on ACTION_DOWN they come from the previous
        // down point and are not used.
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        float distance = (float) Math.hypot(dx, dy);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // Returning true keeps the rest of the gesture coming here when no child took the
                // down event.
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag begins the first time the finger passes the slop, so swipeStart is sent
                // once per drag.
                if (!mDragging && distance > mTouchSlop) {
                    mDragging = true;
                    if (mListener != null) {
                        mListener.swipeStart(section(dx, dy), distance);
                    }
                }
                if (mDragging) {
                    top.setTranslationX(dx);
                    top.setTranslationY(dy);
                    // The tilt grows with the horizontal offset: dragging one full view width to
                    // the right rotates the card 15 degrees, and a width of 0 before layout gives
                    // no rotation.
                    top.setRotation(getWidth() == 0 ? 0 : 15 * dx / getWidth());
                    if (mListener != null) {
                        mListener.swipeContinue(section(dx, dy), dx, dy);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // An up without a drag counts as a tap, even after small moves inside the slop.
                if (!mDragging) {
                    if (mListener != null) {
                        mListener.topCardTapped();
                    }
                } else if (mListener != null && mListener.swipeEnd(section(dx, dy), distance)) {
                    discardTop(top, dx, dy, section(dx, dy));
                } else {
                    top.animate().translationX(0).translationY(0).rotation(0).setDuration(DURATION).start();
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel returns the card without asking the listener or reporting a tap.
                top.animate().translationX(0).translationY(0).rotation(0).setDuration(DURATION).start();
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    /** Flies the top card off along the swipe, then moves it to the back with the next card. */
    private void discardTop(final FrameLayout top, float dx, float dy, final int direction) {
        mAnimating = true;
        // The distance is at least 1, so the direction vector below never divides by zero.
        float distance = Math.max(1, (float) Math.hypot(dx, dy));
        // Moving 1.5 times the larger side along the swipe direction takes the card fully out of
        // view; for example, 1000 by 1500 sends it 2250 px.
        float far = 1.5f * Math.max(getWidth(), getHeight());
        top.animate().translationX(dx / distance * far).translationY(dy / distance * far)
                .setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view's animator keeps its listener, so it is cleared here; otherwise
                        // the next snap-back would run this block again.
                        top.animate().setListener(null);
                        mIndex++;
                        // The container moves from the front to the back of mCards, so the list
                        // order keeps matching depth.
                        mCards.remove(0);
                        mCards.add(top);
                        top.setTranslationX(0);
                        top.setTranslationY(0);
                        top.setRotation(0);
                        // It is added again at child index 0, so it draws beneath the others as
                        // the deepest card.
                        removeView(top);
                        addView(top, 0, paramsAt(STACK_SIZE - 1));
                        // Bound after mIndex has advanced, so it shows position mIndex +
                        // STACK_SIZE - 1, the next unseen item.
                        bind(top, STACK_SIZE - 1);
                        moveCardsUp();
                        if (mListener != null) {
                            // By now mIndex is the position of the new top card.
                            mListener.discarded(mIndex, direction);
                        }
                    }
                }).start();
    }

    /** Animates each remaining card's margins to those of its new depth. */
    private void moveCardsUp() {
        // The last container is skipped because it was just placed at the back depth.
        for (int i = 0; i < STACK_SIZE - 1; i++) {
            final FrameLayout card = mCards.get(i);
            // Starts from a copy of the card's current params and ends at the params for depth i.
            ValueAnimator animator = ValueAnimator.ofObject(new RelativeLayoutParamsEvaluator(),
                    new LayoutParams((LayoutParams) card.getLayoutParams()), paramsAt(i));
            animator.setDuration(DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    card.setLayoutParams((LayoutParams) animation.getAnimatedValue());
                }
            });
            // Only the new top card's animator clears mAnimating; all of them run for DURATION, so
            // they finish together.
            if (i == 0) {
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mAnimating = false;
                    }
                });
            }
            animator.start();
        }
    }
}
