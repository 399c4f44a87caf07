/*
 * Base for map views that place icons from map coordinates. Subclasses supply calculateInView, and
 * drawIcon uses it to centre a bitmap on the converted point. reset animates the layer matrix back
 * to identity through animateTo, so the listener sees each step and the end.
 */
package com.tuya.reactnativesweeper.view.sweepercommon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.tuya.reactnativesweeper.anim.MatrixAnimator;

/** A map layer with the pile and robot icons centred on map points. */
public abstract class BaseMapView extends MapLayerView {

    protected Bitmap pileIcon;
    protected PointF pilePosition;

    public BaseMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract PointF calculateInView(PointF pointF);

    /**
     * A new Matrix is the identity, so this undoes all pan and zoom over the course of the
     * animation.
     */
    public void reset(MatrixAnimator.AnimationListener listener) {
        animateTo(new Matrix(), listener);
    }

    public void setPileIcon(Bitmap pileIcon) {
        this.pileIcon = pileIcon;
        invalidate();
    }

    public void setPilePosition(PointF pilePosition) {
        this.pilePosition = pilePosition;
        invalidate();
    }

    protected void drawIcon(Canvas canvas, Bitmap icon, PointF position) {
        // If either value is missing nothing is drawn, so the pile icon shows only after both
        // setPileIcon and setPilePosition have run.
        if (icon != null && position != null) {
            PointF center = calculateInView(position);
            // Subtracting half the size centres the bitmap on the converted point instead of
            // putting its top-left corner there.
            canvas.drawBitmap(icon, center.x - icon.getWidth() / 2f, center.y - icon.getHeight() / 2f, null);
        }
    }
}
