/*
 * Draws the sweep regions and virtual areas as closed filled polygons. StateBaseMap hands both
 * lists over already in view coordinates, so each setter resets the layer matrix. drawLayer paints
 * the sweep regions first and the virtual areas over them, switching the shared paint's colour
 * between the two groups.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.tuya.reactnativesweeper.view.sweepercommon.MapLayerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The sweep regions and the virtual (no-go) areas: filled polygons, in view coordinates.
 */
public class StickerLayout extends MapLayerView {

    private List<List<PointF>> sweepRegions = new ArrayList<>();
    private List<List<PointF>> virtualAreas = new ArrayList<>();
    /**
     * Both colours stay 0, fully transparent, until setColors runs.
     */
    private int sweepRegionColor;
    private int virtualAreaColor;

    public StickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(String sweepRegionColor, String virtualAreaColor) {
        // trim drops surrounding spaces first. Color.parseColor throws IllegalArgumentException on
        // an unknown colour, and a failure here leaves the second colour unset.
        this.sweepRegionColor = Color.parseColor(sweepRegionColor.trim());
        this.virtualAreaColor = Color.parseColor(virtualAreaColor.trim());
        invalidate();
    }

    public void setSweepRegions(List<List<PointF>> sweepRegions) {
        this.sweepRegions = sweepRegions;
        // Clears the pan and zoom collected so far, so it is not applied again on top of already
        // converted points.
        matrix.reset();
        invalidate();
    }

    public void setVirtualAreas(List<List<PointF>> virtualAreas) {
        this.virtualAreas = virtualAreas;
        matrix.reset();
        invalidate();
    }

    @Override
    protected void drawLayer(Canvas canvas) {
        // The paint keeps its default fill style, so polygons are filled, not outlined.
        paint.setColor(sweepRegionColor);
        drawPolygons(canvas, sweepRegions);
        paint.setColor(virtualAreaColor);
        drawPolygons(canvas, virtualAreas);
    }

    private void drawPolygons(Canvas canvas, List<List<PointF>> polygons) {
        // Each polygon starts a new Path: the first point is a moveTo, the rest are lines, and
        // close joins the last point back to the first. A triangle A, B, C gives A-B, B-C, C-A; an
        // empty polygon draws nothing.
        for (List<PointF> polygon : polygons) {
            Path path = new Path();
            for (int i = 0; i < polygon.size(); i++) {
                if (i == 0) {
                    path.moveTo(polygon.get(i).x, polygon.get(i).y);
                } else {
                    path.lineTo(polygon.get(i).x, polygon.get(i).y);
                }
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
