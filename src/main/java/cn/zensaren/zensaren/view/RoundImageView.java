/*
 * Subclasses RoundedImageView only to supply a default corner radius when the layout gives none.
 */
package cn.zensaren.zensaren.view;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.RoundedImageView;

import cn.zensaren.zensaren.R;

/**
 * An image view that draws its drawable clipped to rounded corners. The radius defaults to x16,
 * the same as UIUtils' avatar transformation, unless the layout sets riv_corner_radius or
 * riv_oval.
 */
public class RoundImageView extends RoundedImageView {

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A radius of 0 with no oval flag is taken to mean that neither attribute was set, so an
        // explicit radius of 0 is replaced by x16 too.
        if (getCornerRadius() == 0 && !isOval()) {
            setCornerRadius(getResources().getDimension(R.dimen.x16));
        }
    }
}
