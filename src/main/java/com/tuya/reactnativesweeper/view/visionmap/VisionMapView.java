/*
 * Draws a grid map whose cells, trail and path are in cell units. These are scaled by dia = 2 *
 * radius into layer pixels, then by the layer matrix into the view, and calculateInView and
 * calculateXYInMap convert between cell units and view pixels along that same chain.
 * MapInitListener.onMapInit fires once, the first time radius is positive and globalData is
 * non-empty. onDraw draws the layer under the matrix, then draws the pile, start and robot icons
 * without it, placed through calculateInView so they follow pan and zoom but keep their pixel
 * size.
 */
package com.tuya.reactnativesweeper.view.visionmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tuya.reactnativesweeper.anim.MatrixAnimator;
import com.tuya.reactnativesweeper.view.sweepercommon.BaseMapView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorPoint;

/** The vision map: coloured cells (dia = 2 * radius px), history trail, path, pile, start and robot icons. */
public class VisionMapView extends BaseMapView {

    public interface MapInitListener {
        void onMapInit();
    }

    private float radius;
    private List<ColorPoint> globalData = new ArrayList<>();
    private Path historyPath;
    private String historyColor;
    private float historyWidth;
    private float pathWidth;
    private List<ColorPoint> pathList = new ArrayList<>();
    private Bitmap currentIcon;
    private Bitmap initPointIcon;
    private PointF initPointPosition;
    private MapInitListener mapInitListener;
    /**
     * Latches true after the first init callback and is never cleared, so onMapInit fires at most
     * once per view.
     */
    private boolean init;

    public VisionMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getPreScale() {
        return 1;
    }

    @Override
    public PointF calculateInView(PointF pointF) {
        // Converts cell units to layer pixels, then applies the matrix: with radius 5 and an
        // identity matrix, (3, 4) becomes (30, 40).
        float[] point = {pointF.x * radius * 2, pointF.y * radius * 2};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    public PointF calculateXYInMap(PointF pointF) {
        Matrix inverse = new Matrix();
        // Undoes the matrix first, then divides by dia, which needs radius above 0. With radius 5
        // and an identity matrix, the view point (30, 40) maps back to (3, 4).
        matrix.invert(inverse);
        float[] point = {pointF.x, pointF.y};
        inverse.mapPoints(point);
        return new PointF(point[0] / (radius * 2), point[1] / (radius * 2));
    }

    public void setMapInitListener(MapInitListener mapInitListener) {
        this.mapInitListener = mapInitListener;
    }

    public Matrix getOutMatrix() {
        // Returns a copy, so callers cannot change this layer's matrix through it.
        return new Matrix(matrix);
    }

    public void autoScale(Matrix target, MatrixAnimator.AnimationListener listener) {
        animateTo(target, listener);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        checkInit();
    }

    public void setGlobalData(List<ColorPoint> globalData) {
        this.globalData = globalData;
        checkInit();
    }

    private void checkInit() {
        invalidate();
        // Runs on every radius or data change, but fires the listener only the first time both
        // conditions hold. A listener set after that moment is never called.
        if (!init && radius > 0 && !globalData.isEmpty()) {
            init = true;
            if (mapInitListener != null) {
                mapInitListener.onMapInit();
            }
        }
    }

    public void setHistoryPath(Path historyPath) {
        this.historyPath = historyPath;
        invalidate();
    }

    public void setHistoryColor(String historyColor) {
        this.historyColor = historyColor;
        invalidate();
    }

    public void setHistoryWidth(float historyWidth) {
        this.historyWidth = historyWidth;
        invalidate();
    }

    public void setPathWidth(float pathWidth) {
        this.pathWidth = pathWidth;
        invalidate();
    }

    public void setPathList(List<ColorPoint> pathList) {
        this.pathList = pathList;
        invalidate();
    }

    public void setCurrentIcon(Bitmap currentIcon) {
        this.currentIcon = currentIcon;
        invalidate();
    }

    public void setInitPointPosition(PointF initPointPosition) {
        this.initPointPosition = initPointPosition;
        invalidate();
    }

    public void setInitPointIcon(Bitmap initPointIcon) {
        this.initPointIcon = initPointIcon;
        invalidate();
    }

    @Override
    protected void drawLayer(Canvas canvas) {
        float dia = radius * 2;
        paint.setStyle(Paint.Style.FILL);
        for (ColorPoint point : globalData) {
            // The colour is parsed for each cell. An unknown colour string throws from
            // Color.parseColor and stops the draw.
            paint.setColor(Color.parseColor(point.getColor().trim()));
            // Draws a square of side dia centred on the cell: with radius 2, cell (3, 1) fills x
            // 10 to 14 and y 2 to 6.
            canvas.drawRect(point.getX() * dia - radius, point.getY() * dia - radius,
                    point.getX() * dia + radius, point.getY() * dia + radius, paint);
        }
        // Switches to stroke with round caps for the trail and path, after the filled cells.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The trail needs both a path and a colour. It is drawn as given, without the dia scaling,
        // so its points must already be in layer pixels.
        if (historyPath != null && !TextUtils.isEmpty(historyColor)) {
            paint.setColor(Color.parseColor(historyColor.trim()));
            paint.setStrokeWidth(historyWidth);
            canvas.drawPath(historyPath, paint);
        }
        paint.setStrokeWidth(pathWidth);
        // Each segment takes the colour of its end point; fewer than two points draw no line.
        for (int i = 1; i < pathList.size(); i++) {
            ColorPoint from = pathList.get(i - 1);
            ColorPoint to = pathList.get(i);
            paint.setColor(Color.parseColor(to.getColor().trim()));
            // Path points are scaled by dia with no radius offset, so the lines run through cell
            // centres.
            canvas.drawLine(from.getX() * dia, from.getY() * dia, to.getX() * dia, to.getY() * dia, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The layer's matrix is applied only inside super.onDraw; the icons below are drawn in
        // plain view pixels.
        super.onDraw(canvas);
        drawIcon(canvas, pileIcon, pilePosition);
        drawIcon(canvas, initPointIcon, initPointPosition);
        // The robot icon sits on the last path point and is hidden while the path is empty.
        if (!pathList.isEmpty()) {
            ColorPoint last = pathList.get(pathList.size() - 1);
            drawIcon(canvas, currentIcon, new PointF(last.getX(), last.getY()));
        }
    }
}
