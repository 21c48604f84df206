/*
 * Sets up a small RatingBar in its constructor as a five-star display that users cannot change;
 * setStar only sets the rating.
 */
package cn.zensaren.zensaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * A read-only row of five small stars.
 */
public class RatingBarView extends RatingBar {

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.ratingBarStyleSmall);
        setNumStars(5);
        // A step of 1 keeps ratings to whole stars, so setStar(3, false) fills exactly three.
        setStepSize(1);
        setIsIndicator(true);
    }

    /**
     * Fills the first starCount stars; animate is accepted for the callers and has no effect.
     */
    public void setStar(int starCount, boolean animate) {
        setRating(starCount);
    }
}
