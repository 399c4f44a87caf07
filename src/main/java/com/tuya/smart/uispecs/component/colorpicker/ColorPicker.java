/*
 * Draws a hue ring with a filled centre disc and a selector dot, and turns a tap released on the
 * ring into a colour. setHue, setCenterCircleColor and showColorWheel each store a value and call
 * invalidate, so onDraw repaints only from fields. Nothing is drawn and no touch is taken until
 * showColorWheel has been called. onTouchEvent turns the touch angle into a hue, stores it through
 * setHue and reports the colour with full saturation and value to the listener.
 */
package com.tuya.smart.uispecs.component.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

/** Hue wheel (hue clockwise from 3 o'clock) with a selector; a touch on the ring selects its colour. */
public class ColorPicker extends View {

    /**
     * Called only on ACTION_UP inside the ring, with the pure hue colour, never with
     * centerCircleColor.
     */
    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts false; the shown code only ever sets it to true.
     */
    private boolean showWheel;
    /**
     * Degrees as given, any float: onDraw places the dot with the raw angle and brings it into
     * range only to pick the dot's colour.
     */
    private float hue;
    private int centerCircleColor;
    private OnColorSelectedListener listener;

    public ColorPicker(Context context) {
        super(context);
        wheelPaint.setStyle(Paint.Style.STROKE);
    }

    public void showColorWheel() {
        showWheel = true;
        invalidate();
    }

    public void setHue(float hue) {
        this.hue = hue;
        invalidate();
    }

    public void setCenterCircleColor(int color) {
        centerCircleColor = color;
        invalidate();
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Half the shorter side, so the wheel fits any aspect ratio: a 300 x 200 view gives 100.
     */
    private float outerRadius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    /**
     * A third of the radius: radius 100 gives a ring 33.3 wide whose inner edge is at 66.7.
     */
    private float ringWidth() {
        return outerRadius() / 3;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!showWheel) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float ring = ringWidth();
        // A stroke is centred on its path, so radius mid with width ring covers exactly
        // outerRadius - ring to outerRadius; radius 100 gives mid 83.3.
        float mid = outerRadius() - ring / 2;
        // Seven stops at 0, 60, ... 360 degrees; the last repeats red so the sweep closes without
        // a seam.
        int[] colors = new int[7];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.HSVToColor(new float[]{i * 60, 1, 1});
        }
        // SweepGradient starts at 3 o'clock and turns clockwise on screen, the same direction the
        // selector and touch angles use.
        wheelPaint.setShader(new SweepGradient(cx, cy, colors, null));
        wheelPaint.setStrokeWidth(ring);
        canvas.drawCircle(cx, cy, mid, wheelPaint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(centerCircleColor);
        // Radius mid - ring, 50 in the example, leaves a gap of ring / 2 before the ring's inner
        // edge at 66.7.
        canvas.drawCircle(cx, cy, mid - ring, paint);
        double angle = Math.toRadians(hue);
        // Screen y grows downward, so a positive angle moves the dot clockwise, matching the
        // sweep.
        float sx = cx + (float) (mid * Math.cos(angle));
        float sy = cy + (float) (mid * Math.sin(angle));
        // Brings any hue into [0, 360) for HSVToColor: -30 becomes 330, 390 becomes 30.
        paint.setColor(Color.HSVToColor(new float[]{((hue % 360) + 360) % 360, 1, 1}));
        canvas.drawCircle(sx, sy, ring / 2, paint);
        paint.setStyle(Paint.Style.STROKE);
        // The white outline has the same radius as the filled dot, drawn over its edge.
        paint.setStrokeWidth(ring / 8);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(sx, sy, ring / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        double distance = Math.hypot(dx, dy);
        // Touches outside the band from outerRadius - ringWidth to outerRadius return false,
        // ACTION_DOWN included, so a gesture that starts outside the ring gets no later events
        // here.
        if (!showWheel || distance > outerRadius() || distance < outerRadius() - ringWidth()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // atan2 gives -180 to 180 with y down; adding 360 and taking the remainder gives 0 to
            // 360. A touch straight above the centre (dx 0, dy -80) gives -90, then 270.
            float angle = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
            setHue(angle);
            if (listener != null) {
                listener.onColorSelected(Color.HSVToColor(new float[]{angle, 1, 1}));
            }
        }
        // Consuming ACTION_DOWN inside the ring is what lets the matching ACTION_UP arrive here.
        return true;
    }
}
