/*
 * Container that turns touch gestures into matrices and pushes each one to every registered
 * MatrixView, so all layers pan and zoom together. Drags become translations. Pinches become
 * scales around the pinch focus, with a running total kept in scale and clamped between 1 and
 * maxScale. Taps go to the ActionListener, and both detectors see every touch event.
 */
package com.tuya.reactnativesweeper.view.sweepercommon;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** Turns drags and pinches into one transform for every matrix view, and reports taps. */
public class ScaleLayout extends FrameLayout {

    public interface ActionListener {
        void onDoubleClick();

        void onSingleClick(float x, float y);
    }

    /** A layer that follows the map's pan and zoom. */
    public interface MatrixView {
        void postMatrix(Matrix matrix);
    }

    private final List<MatrixView> matrixViews = new ArrayList<>();
    private ActionListener actionListener;
    /**
     * Upper bound of the running zoom; the lower bound is fixed at 1 in onScale.
     */
    private float maxScale = 4;
    /**
     * Running zoom total, used only to clamp pinches; it is never read back from the views.
     */
    private float scale = 1;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public ScaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the gesture from its first touch.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                Matrix matrix = new Matrix();
                // distanceX and distanceY are the last position minus the new one, so they are
                // negated: a finger moving 10 px right gives distanceX -10 and a translation of
                // +10.
                matrix.setTranslate(-distanceX, -distanceY);
                postMatrix(matrix);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the detector has ruled out a double tap; x and y are view
                // pixels, not map units.
                if (actionListener != null) {
                    actionListener.onSingleClick(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Only the zoom total returns to 1. No matrix is posted here, so the views keep
                // their transform unless the listener changes it.
                scale = 1;
                if (actionListener != null) {
                    actionListener.onDoubleClick();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new total, then posts only the step from the old total. At scale 3.5
                // with factor 1.5, the target 5.25 becomes 4 and the posted factor is 4/3.5, about
                // 1.14. At scale 1 a pinch-in gives a factor of 1, so nothing changes.
                float target = Math.max(1, Math.min(maxScale, scale * detector.getScaleFactor()));
                Matrix matrix = new Matrix();
                matrix.setScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                scale = target;
                postMatrix(matrix);
                return true;
            }
        });
    }

    public void addMatrixView(MatrixView view) {
        matrixViews.add(view);
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setInitScale(float scale) {
        // Sets the total the clamp starts from, without posting any matrix.
        this.scale = scale;
    }

    private void postMatrix(Matrix matrix) {
        // The same Matrix object goes to every view, in registration order.
        for (MatrixView view : matrixViews) {
            view.postMatrix(matrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees each event first. Returning true keeps the rest of the gesture
        // coming to this layout.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
