/*
 * Draws a temperature curve in several layers: three shaded horizontal bands, a label for each
 * whole degree from 35 to 42, x titles in equal slots, a smooth path through the readings, and
 * finally a dot and a coloured label for each reading. Readings are converted to Celsius before
 * they are placed, so the vertical scale is always Celsius and only the labels change with the
 * unit. The plot starts 40 dp from the left and plotTop below the top, and yAxisHeight and
 * xAxisWidth, in dp, set its size. Only indices that have both a value and an x title are plotted.
 */
package com.tuya.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/** Body-temperature curve over the normal, low-fever and high-fever bands of a 35-42 °C axis, in °C or °F. */
public class TYRCTCurveLineChart extends BaseChart {

    /**
     * Band edges in °C: normal runs from 36 to 37.3, low fever from 37.3 to 38, and high fever
     * from 38 up to the 42 top. Readings below 36 have no band.
     */
    private static final float MIN = 35f, NORMAL = 36f, LOW_FEVER = 37.3f, HIGH_FEVER = 38f, MAX = 42f;

    /**
     * Labels every n-th x title. A value of 0 or less shows all titles, because drawXTitles treats
     * it that way.
     */
    private int xAxisIntervalNum;
    /**
     * False by default, so readings are taken as °F until this is set to true.
     */
    private boolean isCentigrade;
    private String normalTempAreaColor;
    private String lowFeverTempAreaColor;
    private String highFeverTempAreaColor;
    /**
     * The opacities default to 0, which withOpacity turns into fully transparent bands until they
     * are set.
     */
    private float normalTempColorOpacity;
    private float lowFeverColorOpacity;
    private float highFeverColorOpacity;
    private String pointNormalTextColor;
    private String pointLowFeverTextColor;
    private String pointHighFeverTextColor;
    private String pointOtherTextColor;

    public TYRCTCurveLineChart(Context context) {
        super(context);
    }

    public void setXAxisIntervalNum(int xAxisIntervalNum) {
        this.xAxisIntervalNum = xAxisIntervalNum;
        invalidate();
    }

    public void setIsCentigrade(boolean isCentigrade) {
        this.isCentigrade = isCentigrade;
        invalidate();
    }

    public void setNormalTempAreaColor(String color) {
        this.normalTempAreaColor = color;
        invalidate();
    }

    public void setLowFeverTempAreaColor(String color) {
        this.lowFeverTempAreaColor = color;
        invalidate();
    }

    public void setHighFeverTempAreaColor(String color) {
        this.highFeverTempAreaColor = color;
        invalidate();
    }

    public void setNormalTempColorOpacity(float opacity) {
        this.normalTempColorOpacity = opacity;
        invalidate();
    }

    public void setLowFeverColorOpacity(float opacity) {
        this.lowFeverColorOpacity = opacity;
        invalidate();
    }

    public void setHighFeverColorOpacity(float opacity) {
        this.highFeverColorOpacity = opacity;
        invalidate();
    }

    public void setPointNormalTextColor(String color) {
        this.pointNormalTextColor = color;
        invalidate();
    }

    public void setPointLowFeverTextColor(String color) {
        this.pointLowFeverTextColor = color;
        invalidate();
    }

    public void setPointHighFeverTextColor(String color) {
        this.pointHighFeverTextColor = color;
        invalidate();
    }

    public void setPointOtherTextColor(String color) {
        this.pointOtherTextColor = color;
        invalidate();
    }

    /** A reading in °C, whatever unit it is given in. */
    private float celsius(float reading) {
        // Converts Fahrenheit to Celsius. For example, 98.6 gives 37.0.
        return isCentigrade ? reading : (reading - 32) * 5 / 9;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float ox = dp(40);
        float top = plotTop();
        float height = dp(yAxisHeight);
        float width = dp(xAxisWidth);
        // Pixels per degree over the 7-degree span. For example, 140 px of height gives 20 px per
        // °C.
        float perDegree = height / (MAX - MIN);
        // oy is the 35 °C baseline. Because y grows downward, higher readings are subtracted from
        // it.
        float oy = top + height;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(withOpacity(color(normalTempAreaColor, Color.GREEN), normalTempColorOpacity));
        // The normal band runs from 36 to 37.3 °C. At 20 px per degree, its top is at oy - 46 and
        // its bottom at oy - 20.
        canvas.drawRect(ox, oy - (LOW_FEVER - MIN) * perDegree, ox + width, oy - (NORMAL - MIN) * perDegree, paint);
        paint.setColor(withOpacity(color(lowFeverTempAreaColor, Color.YELLOW), lowFeverColorOpacity));
        canvas.drawRect(ox, oy - (HIGH_FEVER - MIN) * perDegree, ox + width, oy - (LOW_FEVER - MIN) * perDegree, paint);
        paint.setColor(withOpacity(color(highFeverTempAreaColor, Color.RED), highFeverColorOpacity));
        // The high-fever band runs from 38 °C up to the plot top at 42 °C.
        canvas.drawRect(ox, top, ox + width, oy - (HIGH_FEVER - MIN) * perDegree, paint);
        text(yTextColor, yTextFontSize, Paint.Align.RIGHT);
        // Draws eight labels, 35 through 42. In °F each one is converted; for example, 37 shows as
        // 98.6°F.
        for (int c = (int) MIN; c <= MAX; c++) {
            float shown = isCentigrade ? c : c * 9 / 5f + 32;
            // Adding a third of the text size lowers the right-aligned label so it sits roughly
            // centred on its degree line.
            canvas.drawText(String.format("%.1f", shown) + (isCentigrade ? "°C" : "°F"), ox - dp(4),
                    oy - (c - MIN) * perDegree + paint.getTextSize() / 3, paint);
        }
        // Slots split the width equally. The slot is 0 when there are no titles, and then n below
        // is also 0.
        float slot = xAxisTitleArray.length > 0 ? width / xAxisTitleArray.length : 0;
        drawXTitles(canvas, ox, oy, slot, xAxisIntervalNum);
        int n = Math.min(pointArray.length, xAxisTitleArray.length);
        float[] xs = new float[n];
        float[] ys = new float[n];
        Path curve = new Path();
        for (int i = 0; i < n; i++) {
            xs[i] = ox + slot * (i + 0.5f);
            // value parses the string, celsius converts it, and the result is placed relative to
            // 35 °C. Readings outside 35 to 42 fall above or below the plot.
            ys[i] = oy - (celsius(value(pointArray[i])) - MIN) * perDegree;
            if (i == 0) {
                curve.moveTo(xs[i], ys[i]);
            } else {
                float midX = (xs[i - 1] + xs[i]) / 2;
                // Both control points sit at the horizontal midpoint, each at its own end's
                // height. This makes a smooth S-shaped segment whose height stays between the two
                // readings.
                curve.cubicTo(midX, ys[i - 1], midX, ys[i], xs[i], ys[i]);
            }
        }
        // The curve is drawn before the points so the dots and labels sit on top of it.
        canvas.drawPath(curve, stroke(color(pointColor, Color.BLUE), 2));
        for (int i = 0; i < n; i++) {
            float c = celsius(value(pointArray[i]));
            // The label colour is chosen by band, checked from the top down: 38.5 gives high
            // fever, 37.5 low fever, 36.5 normal and 35.5 other. A NaN reading fails every
            // comparison and gets the other colour.
            drawPoint(canvas, i, xs[i], ys[i], c >= HIGH_FEVER ? pointHighFeverTextColor : c >= LOW_FEVER
                    ? pointLowFeverTextColor : c >= NORMAL ? pointNormalTextColor : pointOtherTextColor);
        }
    }
}
