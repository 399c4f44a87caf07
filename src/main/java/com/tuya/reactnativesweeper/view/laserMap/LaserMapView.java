/*
 * Shows a laser map bitmap fitted and centred in the view, under the inherited pan and zoom
 * matrix. A dashed planned path, a solid cleaning path, the pile icon and a robot icon at the last
 * path point are drawn on top. Every map point goes through mapToView, and calculateXYInMap
 * inverts that transform to turn view taps back into map coordinates. Each drawMap call stores the
 * bitmap and its origin, reports a refresh when a map was already shown, and then reports init
 * every time.
 */
package com.tuya.reactnativesweeper.view.laserMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.tuya.reactnativesweeper.view.sweepercommon.BaseMapView;

import java.util.ArrayList;
import java.util.List;

/** The laser map bitmap fitted into the view, the cleaning and dashed planned paths, pile and robot icons. */
public class LaserMapView extends BaseMapView {

    private Bitmap map;
    private int mapWidth;
    private int mapHeight;
    /**
     * The bitmap pixel that path coordinates are measured from: a point at (0, 0) lands on bitmap
     * pixel origin.
     */
    private PointF origin = new PointF();
    private boolean init;
    private LaserMapListener listener;
    private float pathWidth = 2;
    private int pathColor = Color.WHITE;
    private List<PointF> pathList = new ArrayList<>();
    private float planPathWidth = 2;
    private int planPathColor = Color.WHITE;
    private List<PointF> planPathList = new ArrayList<>();
    private Bitmap currentPointIcon;

    public LaserMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getPreScale() {
        // The fit scale is the smaller of the two view-to-map ratios, so the whole map fits. For
        // example, a 400×300 map in an 800×800 view gives 2. It returns 1 until both the map and
        // the view have a width.
        return mapWidth > 0 && getWidth() > 0 ? Math.min(getWidth() / (float) mapWidth, getHeight() / (float) mapHeight) : 1;
    }

    /** Map pixels to view: fitted and centred, then the pan and zoom. */
    private Matrix mapToView() {
        float scale = getPreScale();
        Matrix m = new Matrix();
        // The order matters: shift by the origin, scale, centre the scaled map, and apply the pan
        // and zoom last so gestures act in view pixels.
        m.setTranslate(origin.x, origin.y);
        m.postScale(scale, scale);
        // Centring: in the example above, the map becomes 800×600, leaving 100 px above and below.
        m.postTranslate((getWidth() - mapWidth * scale) / 2, (getHeight() - mapHeight * scale) / 2);
        m.postConcat(matrix);
        return m;
    }

    @Override
    public PointF calculateInView(PointF pointF) {
        float[] point = {pointF.x, pointF.y};
        mapToView().mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    public PointF calculateXYInMap(PointF pointF) {
        Matrix inverse = new Matrix();
        mapToView().invert(inverse);
        float[] point = {pointF.x, pointF.y};
        inverse.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    public boolean isInit() {
        return init;
    }

    public void setListener(LaserMapListener listener) {
        this.listener = listener;
    }

    public Matrix getCurrentImageMatrix() {
        // Returns a copy, so callers cannot change this view's matrix through it.
        return new Matrix(matrix);
    }

    public void drawMap(Bitmap bitmap, int width, int height, PointF location) {
        map = bitmap;
        mapWidth = width;
        mapHeight = height;
        origin = location;
        invalidate();
        // The listener is called here without a null check, so setListener must come before the
        // first drawMap.
        if (init) {
            listener.onMapRefresh();
        }
        init = true;
        listener.onMapInit();
    }

    public void setPathWidth(float pathWidth) {
        this.pathWidth = pathWidth;
        invalidate();
    }

    public void setPathColor(String pathColor) {
        // Color.parseColor throws IllegalArgumentException for a colour string it cannot read.
        this.pathColor = Color.parseColor(pathColor.trim());
        invalidate();
    }

    public void setPathList(List<PointF> pathList) {
        this.pathList = pathList;
        invalidate();
    }

    /** Sets the path from laser points; without drawPassed only the part not yet passed. */
    public void setPathList(List<LaserPoint> pathList, boolean drawPassed) {
        List<PointF> points = new ArrayList<>();
        for (LaserPoint point : pathList) {
            // Points already passed are dropped unless drawPassed is set.
            if (drawPassed || !point.passed) {
                points.add(point);
            }
        }
        setPathList(points);
    }

    public void setPlanPathWidth(float planPathWidth) {
        this.planPathWidth = planPathWidth;
        invalidate();
    }

    public void setPlanPathColor(String planPathColor) {
        this.planPathColor = Color.parseColor(planPathColor.trim());
        invalidate();
    }

    public void setPlanPathList(List<PointF> planPathList) {
        this.planPathList = planPathList;
        invalidate();
    }

    public void setCurrentPointIcon(Bitmap currentPointIcon) {
        this.currentPointIcon = currentPointIcon;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (map == null) {
            return;
        }
        canvas.save();
        canvas.concat(mapToView());
        // The bitmap is drawn at minus the origin to cancel the origin shift in mapToView, so its
        // top-left corner lands where the fit places it.
        canvas.drawBitmap(map, -origin.x, -origin.y, null);
        // Restored before the paths are drawn: path points are mapped one by one and stroked in
        // view pixels, so their widths do not grow with zoom.
        canvas.restore();
        // Dashes of 8 px with 6 px gaps. The planned path is drawn first, so the cleaning path
        // covers it where they overlap.
        drawPath(canvas, planPathList, planPathColor, planPathWidth, new DashPathEffect(new float[]{8, 6}, 0));
        drawPath(canvas, pathList, pathColor, pathWidth, null);
        drawIcon(canvas, pileIcon, pilePosition);
        if (!pathList.isEmpty()) {
            // The robot icon sits on the newest point of the path.
            drawIcon(canvas, currentPointIcon, pathList.get(pathList.size() - 1));
        }
    }

    @Override
    protected void drawLayer(Canvas canvas) {
    }

    private void drawPath(Canvas canvas, List<PointF> points, int color, float width, DashPathEffect effect) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF p = calculateInView(points.get(i));
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        // Passing null clears any dash left on the shared paint by the previous call.
        paint.setPathEffect(effect);
        canvas.drawPath(path, paint);
    }
}
