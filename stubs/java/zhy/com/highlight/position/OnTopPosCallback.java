// Stand-in for the Highlight guide library (zhy.com.highlight; not served by any registry here).
package zhy.com.highlight.position;

import android.graphics.RectF;
import android.view.Gravity;
import android.widget.FrameLayout;

import zhy.com.highlight.interfaces.HighLightInterface;

/**
 * Puts the tip above its anchor, left-aligned with it, with a gap of offset px.
 */
public class OnTopPosCallback implements HighLightInterface.OnPosCallback {

    private final float mOffset;

    public OnTopPosCallback(float offset) {
        mOffset = offset;
    }

    @Override
    public void place(RectF anchor, int overlayWidth, int overlayHeight, FrameLayout.LayoutParams tip) {
        tip.gravity = Gravity.BOTTOM | Gravity.LEFT;
        tip.leftMargin = (int) anchor.left;
        tip.bottomMargin = (int) (overlayHeight - anchor.top + mOffset);
    }
}
