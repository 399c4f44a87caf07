/*
 * Draws one bitmap centred on a point, in the layer's own coordinates. setPoint stores the
 * position and clears the layer's pan and zoom, and gestures posted after that move the icon
 * again.
 */
package com.tuya.reactnativesweeper.view.sweepercommon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;

/** The appointed (spot-clean) point's icon, centred on its position in the view. */
public class AppointView extends MapLayerView {

    private PointF point;
    private Bitmap icon;

    public AppointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null point hides the icon. The matrix goes back to identity because the position arrives
     * already in view coordinates.
     */
    public void setPoint(PointF point) {
        this.point = point;
        matrix.reset();
        invalidate();
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
        // postInvalidate, unlike the invalidate in setPoint, may be called off the UI thread.
        postInvalidate();
    }

    @Override
    protected void drawLayer(Canvas canvas) {
        if (point != null && icon != null) {
            // Halving the width and height centres the bitmap: a 40x40 icon at (100, 60) gets its
            // top-left corner at (80, 40).
            canvas.drawBitmap(icon, point.x - icon.getWidth() / 2f, point.y - icon.getHeight() / 2f, null);
        }
    }
}
