/*
 * Draws several named series as straight polylines over shared axes. It draws, in order: y labels
 * spread evenly from yAxisTitleArray, vertical grid lines and x titles at perWidth steps, the two
 * axis lines, then each series from pointsMap in its colour from pointsColorMap. The first and
 * last y titles, parsed as numbers, give the values at the bottom and the top. The dp props set
 * the width and height; while they stay NaN, the view's own size is used instead. When tips are
 * on, each series long enough to reach index adds its value to a single tip line drawn with a
 * marker at that x.
 */
package com.tuya.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.HashMap;
import java.util.Map;

/** Several series over shared axes, sized from the layout style (NaN: the view's size); tips at index. */
public class TYRCTMultiLineChart extends BaseChart {

    private boolean isShowGrid;
    private String gridColor;
    private String axisLineColor;
    private String[] yAxisTitleArray = new String[0];
    /**
     * Spacing between x points in dp. A value of 0 or less spreads the titles over the full width.
     */
    private float xAxisPerWidth;
    /**
     * Maps each series name to its values as strings. HashMap iteration order decides the drawing
     * order and the order of entries in the tip.
     */
    private Map<String, String[]> pointsMap = new HashMap<>();
    private Map<String, String> pointsColorMap = new HashMap<>();
    /**
     * Shows every n-th x title. A value of 0 or less shows all titles.
     */
    private int xAxisInterval;
    private String yAxisUnit;
    private boolean isShowTips;

    public TYRCTMultiLineChart(Context context) {
        super(context);
        // NaN marks both sizes as unset, so onDraw uses the view's measured size until the props
        // arrive.
        xAxisWidth = yAxisHeight = Float.NaN;
    }

    public void setIsShowGrid(boolean isShowGrid) {
        this.isShowGrid = isShowGrid;
        invalidate();
    }

    public void setGridColor(String gridColor) {
        this.gridColor = gridColor;
        invalidate();
    }

    public void setAxisLineColor(String axisLineColor) {
        this.axisLineColor = axisLineColor;
        invalidate();
    }

    public void setYAxisTitleArray(String[] yAxisTitleArray) {
        this.yAxisTitleArray = yAxisTitleArray;
        invalidate();
    }

    public void setXAxisPerWidth(float xAxisPerWidth) {
        this.xAxisPerWidth = xAxisPerWidth;
        invalidate();
    }

    public void setPointsMap(Map<String, String[]> pointsMap) {
        this.pointsMap = pointsMap;
        invalidate();
    }

    public void setPointsColorMap(Map<String, String> pointsColorMap) {
        this.pointsColorMap = pointsColorMap;
        invalidate();
    }

    public void setXAxisInterval(int xAxisInterval) {
        this.xAxisInterval = xAxisInterval;
        invalidate();
    }

    public void setYAxisUnit(String yAxisUnit) {
        this.yAxisUnit = yAxisUnit;
        invalidate();
    }

    public void setIsShowTips(boolean isShowTips) {
        this.isShowTips = isShowTips;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float ox = dp(40);
        float top = dp(24);
        // The plot width leaves 40 dp on the left for the y labels and 10 dp on the right.
        float width = (Float.isNaN(xAxisWidth) ? getWidth() : dp(xAxisWidth)) - ox - dp(10);
        // Leaves 24 dp below the x axis for its titles, while top keeps 24 dp above the plot for
        // the unit and the tips.
        float oy = (Float.isNaN(yAxisHeight) ? getHeight() : dp(yAxisHeight)) - dp(24);
        float height = oy - top;
        // The number of gaps between y titles, at least 1 so the division below never divides by
        // zero.
        int ySteps = Math.max(1, yAxisTitleArray.length - 1);
        // With fewer than two y titles, the value range falls back to 0..1.
        float yMin = yAxisTitleArray.length > 1 ? value(yAxisTitleArray[0]) : 0;
        float yMax = yAxisTitleArray.length > 1 ? value(yAxisTitleArray[yAxisTitleArray.length - 1]) : 1;
        // Without a fixed spacing, n titles span the width with n - 1 gaps. For example, 7 titles
        // over 300 px are 50 px apart.
        float perWidth = xAxisPerWidth > 0 ? dp(xAxisPerWidth) : width / Math.max(1, xAxisTitleArray.length - 1);
        for (int i = 0; i < yAxisTitleArray.length; i++) {
            // Title i sits i/ySteps of the way up. With 5 titles, index 2 is at half height.
            float y = oy - height * i / ySteps;
            canvas.drawText(yAxisTitleArray[i], ox - dp(6), y + paint.getTextSize() / 3, text(yTextColor, yTextFontSize, Paint.Align.RIGHT));
            // No grid line is drawn at index 0, because the x axis is drawn there.
            if (isShowGrid && i > 0) {
                canvas.drawLine(ox, y, ox + width, y, stroke(color(gridColor, Color.LTGRAY), 1));
            }
        }
        if (yAxisUnit != null) {
            // The unit is centred over the y axis, 10 dp above the plot.
            canvas.drawText(yAxisUnit, ox, top - dp(10), text(yTextColor, yTextFontSize, Paint.Align.CENTER));
        }
        for (int i = 0; i < xAxisTitleArray.length; i++) {
            float x = ox + perWidth * i;
            // The first vertical grid line is skipped because the y axis is drawn there.
            if (isShowGrid && i > 0) {
                canvas.drawLine(x, top, x, oy, stroke(color(gridColor, Color.LTGRAY), 1));
            }
            if (xAxisInterval <= 0 || i % xAxisInterval == 0) {
                canvas.drawText(xAxisTitleArray[i], x, oy + dp(16), text(xTextColor, xTextFontSize, Paint.Align.CENTER));
            }
        }
        int axisColor = color(axisLineColor, Color.GRAY);
        canvas.drawLine(ox, top, ox, oy, stroke(axisColor, 1));
        canvas.drawLine(ox, oy, ox + width, oy, stroke(axisColor, 1));
        StringBuilder tips = new StringBuilder();
        for (Map.Entry<String, String[]> series : pointsMap.entrySet()) {
            String[] points = series.getValue();
            // A series with no entry in the colour map is drawn in dark grey, because a null
            // colour falls back to the default.
            int lineColor = color(pointsColorMap.get(series.getKey()), Color.DKGRAY);
            Path line = new Path();
            for (int i = 0; i < points.length; i++) {
                float x = ox + perWidth * i;
                // A linear scale. With a range of 0..100 and a height of 200 px, the value 25 sits
                // 50 px above oy.
                float y = oy - height * (value(points[i]) - yMin) / (yMax - yMin);
                if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            canvas.drawPath(line, stroke(lineColor, 2));
            // Only series long enough to have a value at index add to the tip.
            if (isShowTips && index >= 0 && index < points.length) {
                // Entries take the form name: raw value and are joined by two spaces.
                tips.append(tips.length() > 0 ? "  " : "").append(series.getKey()).append(": ").append(points[index]);
            }
        }
        if (tips.length() > 0) {
            // The marker line and tip text are drawn only when at least one series contributed.
            float x = ox + perWidth * index;
            canvas.drawLine(x, top, x, oy, stroke(axisColor, 1));
            // The tip baseline sits 2 dp above the plot top, centred on the marker.
            canvas.drawText(tips.toString(), x, top - dp(2), text(yTextColor, yTextFontSize, Paint.Align.CENTER));
        }
    }
}
