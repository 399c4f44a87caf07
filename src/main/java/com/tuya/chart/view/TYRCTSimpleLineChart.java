/*
 * Draws one series against a scale from 0 to yAxisMax. It draws, in order: the x axis line,
 * yAxisNum + 1 evenly spaced y labels, x titles centred in equal slots, then a filled shadow under
 * the line, the line itself and a labelled dot for each point. Unparseable points are skipped, so
 * the line joins the remaining valid points directly. Nothing beyond the titles is drawn while
 * yAxisMax is not positive or there are no titles.
 */
package com.tuya.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/** Single-series line chart from 0 to yAxisMax, the area under the line tinted in shadowColor. */
public class TYRCTSimpleLineChart extends BaseChart {

    private float yAxisMax;
    private int yAxisNum;
    private String pointTextColor;
    private String shadowColor;
    private float shadowColorOpacity;

    public TYRCTSimpleLineChart(Context context) {
        super(context);
    }

    public void setYAxisMax(float yAxisMax) {
        this.yAxisMax = yAxisMax;
        invalidate();
    }

    public void setYAxisNum(int yAxisNum) {
        this.yAxisNum = yAxisNum;
        invalidate();
    }

    public void setPointTextColor(String pointTextColor) {
        this.pointTextColor = pointTextColor;
        invalidate();
    }

    public void setShadowColor(String shadowColor) {
        this.shadowColor = shadowColor;
        invalidate();
    }

    public void setShadowColorOpacity(float shadowColorOpacity) {
        this.shadowColorOpacity = shadowColorOpacity;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float ox = dp(40);
        // The plot bottom: plotTop leaves room for the point labels, and the dp height follows
        // below it.
        float oy = plotTop() + dp(yAxisHeight);
        float height = dp(yAxisHeight);
        float slot = xAxisTitleArray.length > 0 ? dp(xAxisWidth) / xAxisTitleArray.length : 0;
        int lineColor = color(pointColor, Color.BLUE);
        canvas.drawLine(ox, oy, ox + dp(xAxisWidth), oy, stroke(color(yTextColor, Color.GRAY), 1));
        text(yTextColor, yTextFontSize, Paint.Align.RIGHT);
        // A yAxisNum of 0 or less draws no labels. With max 100 and num 4, the labels read 0, 25,
        // 50, 75 and 100.
        for (int i = 0; yAxisNum > 0 && i <= yAxisNum; i++) {
            canvas.drawText(label(yAxisMax * i / yAxisNum), ox - dp(6), oy - height * i / yAxisNum + paint.getTextSize() / 3, paint);
        }
        drawXTitles(canvas, ox, oy, slot, 0);
        // This guard protects the divisions by yAxisMax and the use of slot below.
        if (yAxisMax <= 0 || slot == 0) {
            return;
        }
        Path line = new Path();
        Path shadow = new Path();
        int count = 0;
        float lastX = ox;
        for (int i = 0; i < pointArray.length && i < xAxisTitleArray.length; i++) {
            float v = value(pointArray[i]);
            if (Float.isNaN(v)) {
                continue;
            }
            float x = ox + slot * (i + 0.5f);
            float y = oy - height * v / yAxisMax;
            // The shadow starts on the axis below the first valid point, so its left edge is
            // vertical.
            if (count++ == 0) {
                line.moveTo(x, y);
                shadow.moveTo(x, oy);
            } else {
                line.lineTo(x, y);
            }
            // The shadow follows the same points as the line.
            shadow.lineTo(x, y);
            lastX = x;
        }
        // Dropping back to the axis at the last valid x and closing the path gives the area under
        // the line. With no valid point, the fill encloses no area.
        shadow.lineTo(lastX, oy);
        shadow.close();
        paint.setStyle(Paint.Style.FILL);
        // The shadow falls back to the line colour. Its opacity defaults to 0, which leaves it
        // transparent until set.
        paint.setColor(withOpacity(color(shadowColor, lineColor), shadowColorOpacity));
        canvas.drawPath(shadow, paint);
        canvas.drawPath(line, stroke(lineColor, 2));
        for (int i = 0; i < pointArray.length && i < xAxisTitleArray.length; i++) {
            float v = value(pointArray[i]);
            if (Float.isNaN(v)) {
                continue;
            }
            float x = ox + slot * (i + 0.5f);
            // A second pass, so every dot is drawn above the line and the shadow.
            drawPoint(canvas, i, x, oy - height * v / yAxisMax, pointTextColor);
        }
    }
}
