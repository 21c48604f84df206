/*
 * RelativeLayout whose width and height are both fractions of the screen width read from XML
 * attributes. The size is computed once in the constructor and forced into the layout params
 * whenever they are set.
 */
package cn.zensaren.zensaren.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.zensaren.zensaren.PBApplication;
import cn.zensaren.zensaren.R;

public class WidthPercentLayout extends RelativeLayout {

    private int mWidth = 0;
    private int mHeight = 0;

    public WidthPercentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.percent_layout);
        // Index 1 holds the width ratio and index 0 the height ratio, both defaulting to 1 when
        // missing.
        float width = a.getFloat(1, 1);
        float height = a.getFloat(0, 1);
        int screenWidth = PBApplication.sScreenWidth;
        // Both sides scale by screen width, so the aspect ratio is fixed: a 1080 px screen with
        // ratios 0.5 and 0.3 gives 540 by 324.
        mWidth = (int) (screenWidth * width);
        mHeight = (int) (screenWidth * height);
        a.recycle();
    }

    /**
     * The inflater hands the layout params over only after the constructor, so the size is
     * written into them here.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Any width or height from XML, including match_parent, is replaced by the computed
        // pixels.
        params.width = mWidth;
        params.height = mHeight;
        super.setLayoutParams(params);
    }
}
