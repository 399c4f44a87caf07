/*
 * Holds the state and helpers that the chart views share. Props arrive through setters that store
 * a value and call invalidate, so the next onDraw repaints, and subclasses read the fields while
 * drawing. Sizes are given in dp and converted with dp. Colours are strings parsed by color with a
 * fallback, and point values are strings parsed by value into floats. One Paint serves every
 * helper, so text, stroke and drawPoint each reset the settings they need. A Paint returned by one
 * helper is only valid until the next helper is called.
 */
package com.tuya.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

/** What the charts share: axes and points, sizes in dp, colours and values as strings. */
abstract class BaseChart extends View {

    /**
     * Anti-aliased and reused for all drawing, so no code should rely on it keeping its settings
     * across helper calls.
     */
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The highlighted point. At -1 it matches no point, so no dot is enlarged and no tip is shown.
     */
    protected int index = -1;
    protected float yAxisHeight;
    protected String yTextColor;
    protected float yTextFontSize;
    protected float xAxisWidth;
    /**
     * Starts as an empty array, so the draw loops do nothing before titles are set.
     */
    protected String[] xAxisTitleArray = new String[0];
    protected String xTextColor;
    protected float xTextFontSize;
    protected String pointColor;
    protected String[] pointArray = new String[0];
    protected float pointTextFontSize;

    BaseChart(Context context) {
        super(context);
    }

    public void setIndex(int index) {
        this.index = index;
        invalidate();
    }

    public void setYAxisHeight(float yAxisHeight) {
        this.yAxisHeight = yAxisHeight;
        invalidate();
    }

    public void setYTextColor(String yTextColor) {
        this.yTextColor = yTextColor;
        invalidate();
    }

    public void setYTextFontSize(float yTextFontSize) {
        this.yTextFontSize = yTextFontSize;
        invalidate();
    }

    public void setXAxisWidth(float xAxisWidth) {
        this.xAxisWidth = xAxisWidth;
        invalidate();
    }

    public void setXAxisTitleArray(String[] xAxisTitleArray) {
        this.xAxisTitleArray = xAxisTitleArray;
        invalidate();
    }

    public void setXTextColor(String xTextColor) {
        this.xTextColor = xTextColor;
        invalidate();
    }

    public void setXTextFontSize(float xTextFontSize) {
        this.xTextFontSize = xTextFontSize;
        invalidate();
    }

    public void setPointColor(String pointColor) {
        this.pointColor = pointColor;
        invalidate();
    }

    public void setPointArray(String[] pointArray) {
        this.pointArray = pointArray;
        invalidate();
    }

    public void setPointTextFontSize(float pointTextFontSize) {
        this.pointTextFontSize = pointTextFontSize;
        invalidate();
    }

    protected float dp(float value) {
        // Multiplies by the display density. For example, 10 dp at density 2.0 gives 20 px.
        return value * getResources().getDisplayMetrics().density;
    }

    protected static int color(String color, int defaultColor) {
        // A null or empty string falls back to defaultColor. Anything else goes to
        // Color.parseColor, which throws IllegalArgumentException for a string it cannot read.
        return TextUtils.isEmpty(color) ? defaultColor : Color.parseColor(color.trim());
    }

    protected static int withOpacity(int color, float opacity) {
        // Keeps the RGB bits and replaces alpha with the opacity, clamped to 0..1, times 255 and
        // rounded. For example, 0.5 gives 128. An opacity of 0 makes the colour fully transparent.
        return (color & 0xFFFFFF) | (Math.round(Math.max(0, Math.min(1, opacity)) * 255) << 24);
    }

    protected static float value(String text) {
        try {
            // Unparseable text yields NaN. Callers either test for it with Float.isNaN or let it
            // flow into their coordinates.
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }

    protected static String label(float value) {
        // Whole numbers print without a decimal part: 50.0 gives "50", while 12.5 stays "12.5".
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    protected Paint text(String color, float size, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color(color, Color.GRAY));
        // A size of zero or less falls back to 10 dp.
        paint.setTextSize(dp(size > 0 ? size : 10));
        paint.setTextAlign(align);
        return paint;
    }

    protected Paint stroke(int color, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(dp(width));
        return paint;
    }

    /** Top of the plot: room above it for the point labels. */
    protected float plotTop() {
        // A 10 dp gap plus the point-label font size, or 10 when that size is unset. For example,
        // size 12 at density 2 gives 44 px.
        return dp(10 + (pointTextFontSize > 0 ? pointTextFontSize : 10));
    }

    /** The x titles centred in their slots below oy, every interval-th one (all when interval <= 0). */
    protected void drawXTitles(Canvas canvas, float ox, float oy, float slot, int interval) {
        text(xTextColor, xTextFontSize, Paint.Align.CENTER);
        for (int i = 0; i < xAxisTitleArray.length; i++) {
            if (interval <= 0 || i % interval == 0) {
                // Centre of slot i. With a slot of 50 and i = 2, x is ox + 125. The baseline sits
                // 6 dp plus one text height below oy.
                canvas.drawText(xAxisTitleArray[i], ox + slot * (i + 0.5f), oy + dp(6) + paint.getTextSize(), paint);
            }
        }
    }

    /** Point i as a dot (larger at index) with its value above it in textColor. */
    protected void drawPoint(Canvas canvas, int i, float x, float y, String textColor) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color(pointColor, Color.BLUE));
        // The dot at the highlighted index gets a 5 dp radius; every other dot gets 3 dp.
        canvas.drawCircle(x, y, dp(i == index ? 5 : 3), paint);
        text(textColor, pointTextFontSize, Paint.Align.CENTER);
        // The label goes 8 dp above the dot centre. Callers keep i within pointArray.
        canvas.drawText(pointArray[i].trim(), x, y - dp(8), paint);
    }
}
