// Stand-in for the CardScaleHelper gallery library (com.view.jameson.library; not served by any
// registry here): a small working replacement.
package com.view.jameson.library;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.zensaren.zensaren.ui.adapter.NewDiscoveryAdapter;

/**
 * Makes a horizontal RecyclerView of cards (sized by {@link CardAdapterHelper}) snap one card at a
 * time to the centre, shrinks the cards off centre, and tells the owner which card is centred
 * (setTopADVTitle). Every few seconds while the user is not dragging it sends the owner's handler
 * a message whose arg1 is the centred position, for the owner to slide on.
 */
public class CardScaleHelper {

    private static final float SIDE_SCALE = 0.85f;
    private static final long AUTO_SLIDE_MS = 3000;

    private final NewDiscoveryAdapter mOwner;
    private final Handler mHandler;
    private RecyclerView mRecyclerView;
    private int mCurrentItemPos;
    private boolean mDragging;

    private final Runnable mAutoSlide = new Runnable() {
        @Override
        public void run() {
            if (!mDragging) {
                Message msg = mHandler.obtainMessage();
                msg.arg1 = mCurrentItemPos;
                mHandler.sendMessage(msg);
            }
            // A detached list holds this until it is attached again.
            mRecyclerView.postDelayed(this, AUTO_SLIDE_MS);
        }
    };

    /** count is the number of real cards; owner gets the centred position; handler the slides. */
    public CardScaleHelper(int count, NewDiscoveryAdapter owner, Handler handler) {
        mOwner = owner;
        mHandler = handler;
    }

    public void setCurrentItemPos(int pos) {
        mCurrentItemPos = pos;
    }

    public int getCurrentItemPos() {
        return mCurrentItemPos;
    }

    public void attachToRecyclerView(final RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // Each fling moves one card here, whereas the library's snap helper builds on
        // LinearSnapHelper, which can fling past several cards.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                mDragging = newState == RecyclerView.SCROLL_STATE_DRAGGING;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateCurrent();
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                scaleCards();
            }
        });
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Centres the current card: its slot starts one peek in from the left edge.
                int peek = (int) (CardAdapterHelper.PEEK_DP * recyclerView.getResources().getDisplayMetrics().density);
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(mCurrentItemPos, peek);
                mOwner.setTopADVTitle(mCurrentItemPos);
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        scaleCards();
                    }
                });
            }
        });
        recyclerView.postDelayed(mAutoSlide, AUTO_SLIDE_MS);
    }

    /** The child whose centre is nearest the list's centre, or null. */
    private View centredChild() {
        int centre = mRecyclerView.getWidth() / 2;
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - centre);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = child;
            }
        }
        return best;
    }

    private void updateCurrent() {
        View child = centredChild();
        int pos = child == null ? RecyclerView.NO_POSITION : mRecyclerView.getChildAdapterPosition(child);
        if (pos != RecyclerView.NO_POSITION && pos != mCurrentItemPos) {
            mCurrentItemPos = pos;
            mOwner.setTopADVTitle(pos);
        }
    }

    /** Full height at the centre, {@link #SIDE_SCALE} one card width or more away from it. */
    private void scaleCards() {
        int centre = mRecyclerView.getWidth() / 2;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            float width = Math.max(1, child.getWidth());
            float offset = Math.min(1f, Math.abs((child.getLeft() + child.getRight()) / 2f - centre) / width);
            child.setScaleY(1f - (1f - SIDE_SCALE) * offset);
        }
    }
}
