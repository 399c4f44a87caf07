/*
 * Scales itself to 96% on finger down and back to full size on any other touch action, then leaves
 * normal touch handling to FrameLayout.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A card that shrinks a little while pressed.
 */
public class AnimCardView extends FrameLayout {

    public AnimCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any action but ACTION_DOWN restores full size, including ACTION_MOVE, so a drag undoes
        // the shrink at its first move.
        float scale = event.getAction() == MotionEvent.ACTION_DOWN ? 0.96f : 1f;
        setScaleX(scale);
        setScaleY(scale);
        return super.onTouchEvent(event);
    }
}
