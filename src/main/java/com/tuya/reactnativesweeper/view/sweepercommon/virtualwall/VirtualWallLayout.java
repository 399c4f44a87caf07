/*
 * Draws each virtual wall as an open polyline of round-capped strokes. Walls arrive in view
 * coordinates, so setWalls resets the layer matrix before redrawing.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.virtualwall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.tuya.reactnativesweeper.view.sweepercommon.MapLayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The virtual walls: lines through their points, in view coordinates.
 */
public class VirtualWallLayout extends MapLayerView {

    private List<List<PointF>> walls = new ArrayList<>();

    public VirtualWallLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setStyle(String color, float width) {
        paint.setColor(Color.parseColor(color.trim()));
        // A width of zero or less falls back to 4, so walls stay visible even with a bad width.
        paint.setStrokeWidth(width > 0 ? width : 4);
        invalidate();
    }

    public void setWalls(List<List<PointF>> walls) {
        this.walls = walls;
        // Clears the collected pan and zoom, since the points are already converted.
        matrix.reset();
        invalidate();
    }

    @Override
    protected void drawLayer(Canvas canvas) {
        for (List<PointF> wall : walls) {
            // Segments join neighbouring points only and are not closed: three points give two
            // lines, and one point gives none.
            for (int i = 1; i < wall.size(); i++) {
                canvas.drawLine(wall.get(i - 1).x, wall.get(i - 1).y, wall.get(i).x, wall.get(i).y, paint);
            }
        }
    }
}
