// Stand-in for the Highlight guide library (zhy.com.highlight; not served by any registry here).
package zhy.com.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import zhy.com.highlight.interfaces.HighLightInterface;

/**
 * Lights a circle around the anchor's centre that covers the whole anchor.
 */
public class CircleLightShape implements HighLightInterface.LightShape {

    @Override
    public void draw(Canvas canvas, Paint clearPaint, RectF anchor) {
        float radius = (float) Math.hypot(anchor.width(), anchor.height()) / 2;
        canvas.drawCircle(anchor.centerX(), anchor.centerY(), radius, clearPaint);
    }
}
