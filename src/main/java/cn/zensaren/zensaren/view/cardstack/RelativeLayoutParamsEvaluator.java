/*
 * Animates a RelativeLayout's four margins by linear interpolation between two layout-param
 * objects. Each result is truncated to int and written back into startValue, and that same object
 * is returned rather than a new one.
 */
package cn.zensaren.zensaren.view.cardstack;

import android.animation.TypeEvaluator;
import android.widget.RelativeLayout;

public class RelativeLayoutParamsEvaluator implements TypeEvaluator<RelativeLayout.LayoutParams> {
    @Override
    public RelativeLayout.LayoutParams evaluate(float fraction, RelativeLayout.LayoutParams startValue, RelativeLayout.LayoutParams endValue) {
        // Example: leftMargin from 0 to 100 at fraction 0.5 gives 0 + 100 * 0.5 = 50; the other
        // three margins follow the same formula.
        startValue.leftMargin = (int) (startValue.leftMargin  + (endValue.leftMargin - startValue.leftMargin) * fraction);
        startValue.rightMargin = (int) (startValue.rightMargin  + (endValue.rightMargin - startValue.rightMargin) * fraction);
        startValue.topMargin = (int) (startValue.topMargin  + (endValue.topMargin - startValue.topMargin) * fraction);
        startValue.bottomMargin = (int) (startValue.bottomMargin  + (endValue.bottomMargin - startValue.bottomMargin) * fraction);
        return startValue;
    }
}
