/*
 * Base for the map's drawing layers. Each layer holds a matrix, receives gesture transforms from
 * ScaleLayout through postMatrix, and draws its content with that matrix applied. animateTo swaps
 * in new matrix values step by step with a MatrixAnimator, and subclasses supply only drawLayer.
 */
package com.tuya.reactnativesweeper.view.sweepercommon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tuya.reactnativesweeper.anim.MatrixAnimator;

/** A map layer drawn through its own matrix, which follows the ScaleLayout's pan and zoom. */
public abstract class MapLayerView extends View implements ScaleLayout.MatrixView {

    /**
     * Starts as the identity. postMatrix, animateTo and subclasses change it in place; it is final
     * and never replaced.
     */
    protected final Matrix matrix = new Matrix();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void postMatrix(Matrix m) {
        // postConcat applies m after the current transform, so a drag posted while zoomed moves by
        // screen pixels, not scaled ones.
        matrix.postConcat(m);
        invalidate();
    }

    /** Applies m on top of the current transform (the inverse of the map's, to undo it). */
    public void reset(Matrix m) {
        postMatrix(m);
    }

    protected void animateTo(Matrix target, final MatrixAnimator.AnimationListener listener) {
        // The animator starts from the current matrix. Each step overwrites it and redraws before
        // the caller's listener runs, so the listener sees the updated layer. listener must not be
        // null, since it is called without a check.
        new MatrixAnimator(matrix, target, new MatrixAnimator.AnimationListener() {
            @Override
            public void onAnimationUpdate(Matrix m) {
                matrix.set(m);
                invalidate();
                listener.onAnimationUpdate(m);
            }

            @Override
            public void onAnimationEnd() {
                listener.onAnimationEnd();
            }
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore keep the matrix away from anything drawn after super.onDraw, such as
        // VisionMapView's icons.
        canvas.save();
        canvas.concat(matrix);
        drawLayer(canvas);
        canvas.restore();
    }

    protected abstract void drawLayer(Canvas canvas);
}
