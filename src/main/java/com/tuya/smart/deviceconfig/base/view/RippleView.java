/*
 * startRippleAnimation runs a repeating 3-second animator from 0 to 1, and each frame stores the
 * fraction and redraws. onDraw draws three stroked rings spaced a third of a cycle apart. Each
 * ring grows from 20% to 100% of half the smaller side while fading out. stopRippleAnimation
 * cancels the animator and leaves mFraction at its last value. releaseAnimation drops the
 * animator, so the next start builds a new one.
 */
package com.tuya.smart.deviceconfig.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings that grow from the centre and fade while the scan runs.
 */
public class RippleView extends View {
    private static final int RINGS = 3;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mFraction;

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF1A73E8);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
    }

    public void startRippleAnimation() {
        // Built once and reused by later starts until releaseAnimation clears it.
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofFloat(0f, 1f);
            mAnimator.setDuration(3000);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mFraction = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        mAnimator.start();
    }

    public void stopRippleAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    public void releaseAnimation() {
        if (mAnimator != null) {
            mAnimator.removeAllUpdateListeners();
            mAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float max = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RINGS; i++) {
            // Example: at fraction 0.5 the rings sit at 0.5, 0.83 and 0.17. The first ring gets
            // radius 0.6 of max and alpha 127.
            float f = (mFraction + (float) i / RINGS) % 1f;
            mPaint.setAlpha((int) (255 * (1 - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * (0.2f + 0.8f * f), mPaint);
        }
    }
}
