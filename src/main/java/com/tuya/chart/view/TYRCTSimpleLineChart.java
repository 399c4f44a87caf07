package com.tuya.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Single-series line chart: the y axis runs from 0 to yAxisMax in yAxisNum steps over yAxisHeight,
 * one x title per xAxisWidth / titles slot, each point with its value above it, and the area under
 * the line tinted in shadowColor at shadowColorOpacity. The point at index is drawn larger.
 */
public class TYRCTSimpleLineChart extends BaseChart {

    private int index = -1;
    private float yAxisHeight;
    private float yAxisMax;
    private int yAxisNum;
    private String yTextColor;
    private float yTextFontSize;
    private float xAxisWidth;
    private String[] xAxisTitleArray = new String[0];
    private String xTextColor;
    private float xTextFontSize;
    private String pointColor;
    private String[] pointArray = new String[0];
    private String pointTextColor;
    private float pointTextFontSize;
    private String shadowColor;
    private float shadowColorOpacity;

    public TYRCTSimpleLineChart(Context context) {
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

    public void setYAxisMax(float yAxisMax) {
        this.yAxisMax = yAxisMax;
        invalidate();
    }

    public void setYAxisNum(int yAxisNum) {
        this.yAxisNum = yAxisNum;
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

    public void setPointTextColor(String pointTextColor) {
        this.pointTextColor = pointTextColor;
        invalidate();
    }

    public void setPointTextFontSize(float pointTextFontSize) {
        this.pointTextFontSize = pointTextFontSize;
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
        float oy = dp(10 + (pointTextFontSize > 0 ? pointTextFontSize : 10) + yAxisHeight);
        float height = dp(yAxisHeight);
        float slot = xAxisTitleArray.length > 0 ? dp(xAxisWidth) / xAxisTitleArray.length : 0;
        int lineColor = color(pointColor, Color.BLUE);
        canvas.drawLine(ox, oy, ox + dp(xAxisWidth), oy, stroke(color(yTextColor, Color.GRAY), 1));
        text(yTextColor, yTextFontSize, Paint.Align.RIGHT);
        for (int i = 0; yAxisNum > 0 && i <= yAxisNum; i++) {
            canvas.drawText(label(yAxisMax * i / yAxisNum), ox - dp(6), oy - height * i / yAxisNum + paint.getTextSize() / 3, paint);
        }
        text(xTextColor, xTextFontSize, Paint.Align.CENTER);
        for (int i = 0; i < xAxisTitleArray.length; i++) {
            canvas.drawText(xAxisTitleArray[i], ox + slot * (i + 0.5f), oy + dp(6) + paint.getTextSize(), paint);
        }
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
            if (count++ == 0) {
                line.moveTo(x, y);
                shadow.moveTo(x, oy);
            } else {
                line.lineTo(x, y);
            }
            shadow.lineTo(x, y);
            lastX = x;
        }
        shadow.lineTo(lastX, oy);
        shadow.close();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(withOpacity(color(shadowColor, lineColor), shadowColorOpacity));
        canvas.drawPath(shadow, paint);
        canvas.drawPath(line, stroke(lineColor, 2));
        for (int i = 0; i < pointArray.length && i < xAxisTitleArray.length; i++) {
            float v = value(pointArray[i]);
            if (Float.isNaN(v)) {
                continue;
            }
            float x = ox + slot * (i + 0.5f);
            float y = oy - height * v / yAxisMax;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(lineColor);
            canvas.drawCircle(x, y, dp(i == index ? 5 : 3), paint);
            text(pointTextColor, pointTextFontSize, Paint.Align.CENTER);
            canvas.drawText(pointArray[i].trim(), x, y - dp(8), paint);
        }
    }
}
