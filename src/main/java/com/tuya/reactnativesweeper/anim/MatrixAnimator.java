/*
 * Animates a Matrix by interpolating its nine values linearly from a start to an end over 300 ms.
 * The result goes to a listener on every frame, and the listener is told when the animation ends.
 * The start and end values are copied out at construction, so later changes to from or to do not
 * affect the animation.
 */
package com.tuya.reactnativesweeper.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Matrix;

/**
 * Animates a matrix from one value to another, reporting each step and the end.
 */
public class MatrixAnimator extends ValueAnimator {

    public interface AnimationListener {
        void onAnimationUpdate(Matrix matrix);

        void onAnimationEnd();
    }

    public MatrixAnimator(Matrix from, Matrix to, final AnimationListener listener) {
        final float[] start = new float[9];
        final float[] end = new float[9];
        final float[] values = new float[9];
        final Matrix matrix = new Matrix();
        from.getValues(start);
        to.getValues(end);
        setFloatValues(0f, 1f);
        setDuration(300);
        addUpdateListener(new AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                for (int i = 0; i < 9; i++) {
                    values[i] = start[i] + (end[i] - start[i]) * fraction;
                }
                // The same Matrix object is reused on every frame, so a listener must copy it to
                // keep a value.
                matrix.setValues(values);
                listener.onAnimationUpdate(matrix);
            }
        });
        addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd();
            }
        });
    }
}
