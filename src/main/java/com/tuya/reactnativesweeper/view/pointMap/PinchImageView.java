/*
 * Lets the user drag and pinch-zoom the drawable, keeping its own Matrix and handing a copy to
 * setImageMatrix after each change. Pinches scale about the fingers' focus within the range 1 to
 * maxScale, and drags translate. After either gesture, the matrix is shifted so that the drawable
 * point under the view centre stays inside limitRect, when one is set. scaleByPoint jumps straight
 * to a scale centred on a drawable point and skips that limit.
 */
package com.tuya.reactnativesweeper.view.pointMap;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** ImageView that pans and pinch-zooms its drawable, its centre kept inside the limit rectangle. */
public class PinchImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    private float maxScale = 4;
    private RectF limitRect;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PinchImageView(Context context) {
        this(context, null);
    }

    public PinchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the resulting scale, then applies only the ratio needed to reach it. At
                // scale 3 with maxScale 4, a pinch factor of 2 becomes 4/3.
                float target = Math.max(1, Math.min(maxScale, getScale() * detector.getScaleFactor()));
                float factor = target / getScale();
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix(true);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are the old position minus the new one, so they are negated to
                // move the image with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                applyMatrix(true);
                return true;
            }
        });
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setLimitRectF(float left, float right, float top, float bottom) {
        // The arguments come as left, right, top, bottom and are reordered here into RectF's left,
        // top, right, bottom.
        limitRect = new RectF(left, top, right, bottom);
    }

    /** Zooms to scale (at most the maximum) with the drawable point (x, y) at the view's centre. */
    public void scaleByPoint(float scale, float x, float y) {
        float s = Math.min(scale, maxScale);
        matrix.setScale(s, s);
        matrix.postTranslate(getWidth() / 2f - x * s, getHeight() / 2f - y * s);
        applyMatrix(false);
    }

    public float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Reads only the x scale. This matrix is only ever scaled and translated, so the x and y
        // scales stay equal.
        return values[Matrix.MSCALE_X];
    }

    private void applyMatrix(boolean limit) {
        if (limit && limitRect != null) {
            Matrix inverse = new Matrix();
            matrix.invert(inverse);
            float[] center = {getWidth() / 2f, getHeight() / 2f};
            // The view centre mapped back into drawable coordinates.
            inverse.mapPoints(center);
            float s = getScale();
            // The distance past the nearest edge, or 0 when the point is inside. For example, a
            // centre x of 120 with a right edge of 100 gives 20.
            float dx = center[0] < limitRect.left ? center[0] - limitRect.left : center[0] > limitRect.right ? center[0] - limitRect.right : 0;
            float dy = center[1] < limitRect.top ? center[1] - limitRect.top : center[1] > limitRect.bottom ? center[1] - limitRect.bottom : 0;
            // Drawable units times the scale gives view pixels. Moving the image by that amount
            // brings the centre point back onto the edge.
            matrix.postTranslate(dx * s, dy * s);
        }
        setImageMatrix(new Matrix(matrix));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always consumes the event, so both detectors keep receiving the rest of the gesture.
        return true;
    }
}
