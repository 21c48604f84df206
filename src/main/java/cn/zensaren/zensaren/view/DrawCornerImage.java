/*
 * Callback for drawing a corner image on a canvas of given size.
 */
package cn.zensaren.zensaren.view;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface DrawCornerImage {

	void drawCornerImage(Canvas canvas, Paint paint, float RATIO, int width,
			int height);
}
