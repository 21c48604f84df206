// Stand-in for the Highlight guide library (zhy.com.highlight; not served by any registry here).
package zhy.com.highlight.interfaces;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.FrameLayout;

/**
 * Callbacks and plug-ins of {@link zhy.com.highlight.HighLight}.
 */
public interface HighLightInterface {

    /** Told once the anchor views have been laid out, so highlights can be added. */
    interface OnLayoutCallback {
        void onLayouted();
    }

    /** Places a tip layout next to its anchor; rects are in the overlay's coordinates. */
    interface OnPosCallback {
        void place(RectF anchor, int overlayWidth, int overlayHeight, FrameLayout.LayoutParams tip);
    }

    /** Cuts the lit area around an anchor out of the dimmed overlay. */
    interface LightShape {
        void draw(Canvas canvas, Paint clearPaint, RectF anchor);
    }
}
