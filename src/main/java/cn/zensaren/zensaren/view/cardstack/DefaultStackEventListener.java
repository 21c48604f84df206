/*
 * Implements the card stack's listener with a single distance rule: swipeEnd approves a discard
 * when the drag went past the threshold in any direction, and every other callback does nothing.
 */
package cn.zensaren.zensaren.view.cardstack;

/**
 * Discards a card when it was dragged farther than the threshold (pixels); ignores the other
 * events.
 */
public class DefaultStackEventListener implements CardStack.CardEventListener {

    private final float mThreshold;

    public DefaultStackEventListener(int swipeThreshold) {
        mThreshold = swipeThreshold;
    }

    @Override
    public boolean swipeEnd(int section, float distance) {
        // Strictly greater: with a threshold of 300, a 300 px drag snaps back and a 301 px drag
        // discards.
        return distance > mThreshold;
    }

    @Override
    public boolean swipeStart(int section, float distance) {
        return false;
    }

    @Override
    public boolean swipeContinue(int section, float dx, float dy) {
        return false;
    }

    @Override
    public void discarded(int mIndex, int direction) {
    }

    @Override
    public void topCardTapped() {
    }
}
