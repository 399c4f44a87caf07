/*
 * Renders a grid of coloured points into four bitmaps of the same size (stroke outline, points,
 * charging pile, marker), stacks them in a LayerDrawable and shows them in a zoomable
 * PinchImageView. Grid coordinates become pixels by multiplying by the cell pitch radius*2+space.
 * drawPoints clears and redraws the points and their outlines, sets the pan limit from the points'
 * bounding box, fills small enclosed regions found by a native contour search, applies a one-time
 * zoom, then redraws the marker and the pile. Style setters only store values that the next
 * drawPoints uses. Changing the width or height recreates every bitmap, which drops what was
 * drawn, and installs a new drawable.
 */
package com.tuya.reactnativesweeper.view.pointMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.tuya.reactnativesweeper.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.reactnative.view.pointMap.ContoursResult;
import com.tuya.smart.panel.reactnative.view.pointMap.PathInfo;
import com.tuya.smart.panel.reactnative.view.pointMap.PointJniUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorPoint;

public class TYRCTPointMap extends RelativeLayout {

    private static final String TAG = "TYRCTPointMap";
    private Paint paint = new Paint();

    private Paint strokePaint = new Paint();

    private PinchImageView ivPoint;

    /**
     * Bitmap size in pixels, truncated to int when the bitmaps are created.
     */
    private float bitmapWidth = 768;

    private float bitmapHeight = 768;

    private Bitmap pointMap;

    private Bitmap strokeMap;

    private Bitmap pileMap;

    private Bitmap markerMap;

    private Canvas canvas;

    private Canvas strokeCanvas;

    private LayerDrawable layerDrawable;

    private Drawable bottom;

    private Drawable pile;

    private Drawable marker;

    private float scaleRatio = 1;

    private int transX = 0;

    private int transY = 0;

    private float radius = 1;

    private float space = 0;

    private String pointType = "circle";

    private String strokeColor;

    private String pointColor;

    private float strokeWidth = 0;

    private int limitPointNum;

    private boolean isScale = false;

    /**
     * A 1x1 placeholder, so drawMarker can measure an icon before one has been set. The -1
     * positions keep the icon from being drawn until a position arrives.
     */
    private Bitmap markerIcon = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private int markerX = -1;
    private int markerY = -1;

    private Bitmap pileIcon = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    private int pileX = -1;
    private int pileY = -1;

    public TYRCTPointMap(Context context) {
        this(context, null);
    }

    public TYRCTPointMap(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TYRCTPointMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ivPoint = LayoutInflater.from(getContext()).inflate(R.layout.panel_rl_point_map, this).findViewById(R.id.iv_point_map);
        setBitmap();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        L.d(TAG, "setRadius radius = " + radius);
    }

    public void setSpace(float space) {
        this.space = space;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }

    public void setWidth(float width) {
        this.bitmapWidth = width;
        setBitmap();
    }

    public void setHeight(float height) {
        this.bitmapHeight = height;
        setBitmap();
    }

    public void setPileIcon(Bitmap icon) {
        this.pileIcon = icon;
        drawPile();
    }

    public void setPilePosition(int x, int y) {
        this.pileX = x;
        this.pileY = y;
        drawPile();
    }

    public void setMarkerIcon(Bitmap icon) {
        this.markerIcon = icon;
        drawMarker();
    }

    public void setMarkerPosition(int x, int y) {
        this.markerX = x;
        this.markerY = y;
        drawMarker();
    }

    public void setStrokeColor(String strokeColor) {
        this.strokeColor = strokeColor;
        // An empty colour leaves the paint's colour as it was. drawPoints and fillPoint also test
        // strokeColor and skip outlines while it is empty.
        if (!TextUtils.isEmpty(strokeColor)) {
            strokePaint.setColor(Color.parseColor(strokeColor.trim()));
        }
    }

    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        L.d(TAG, "setStrokeWidth width=" + width);
    }

    public void setPointColor(String pointColor) {
        this.pointColor = pointColor;
    }

    public void setLimitPointNum(int num) {
        this.limitPointNum = num;
        L.i(TAG, "setLimitPointNum is called pointNum=" + num);
    }

    public void setMaxScale(float scale) {
        ivPoint.setMaxScale(scale);
    }

    public void clearData() {
        L.i(TAG, "clearData is called ");
        markerX = -1;
        markerY = -1;
        pileX = -1;
        pileY = -1;
        setBitmap();
        // Installs the freshly built, empty drawable in place of the old one.
        ivPoint.setImageDrawable(layerDrawable);
    }

    /**
     * Builds new, empty bitmaps and a new LayerDrawable, so a displayed image must be installed
     * again (drawPoints does this by comparing drawables). The stroke layer is listed first, so it
     * is drawn beneath the points and only its margin around each point shows.
     */
    private void setBitmap() {
        strokeMap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.ARGB_8888);
        pointMap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.ARGB_8888);
        pileMap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.ARGB_8888);
        markerMap = Bitmap.createBitmap((int) bitmapWidth, (int) bitmapHeight, Bitmap.Config.ARGB_8888);
        BitmapDrawable top = new BitmapDrawable(getContext().getResources(), strokeMap);
        bottom = new BitmapDrawable(getContext().getResources(), pointMap);

        pile = new BitmapDrawable(getContext().getResources(), pileMap);

        marker = new BitmapDrawable(getContext().getResources(), markerMap);
        Drawable[] layers = {
                top, bottom, pile, marker
        };
        layerDrawable = new LayerDrawable(layers);
    }

    public void scale(float s, int x, int y) {
        // Stored here and used only once, by scaleMap, when the conditions there are met.
        scaleRatio = s;
        transX = x;
        transY = y;
        L.d(TAG, "scale data  is called x=" + x + " y=" + y + " scale=" + s);
        scaleMap();
    }

    public void drawPile() {
        if (pileMap == null) {
            return;
        }
        canvas = new Canvas(pileMap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Centres the icon on the grid cell: pileX 10, pitch 5 and icon width 20 give cx = 50 - 10
        // = 40. The icon width is halved with integer division.
        float cx = pileX * (radius * 2 + space) - pileIcon.getWidth() / 2;
        float cy = pileY * (radius * 2 + space) - pileIcon.getHeight() / 2;
        // Both offsets must be strictly positive, so the default -1 position and icons whose edge
        // reaches 0 are not drawn. The layer is still cleared.
        if (cx > 0 && cy > 0) {
            canvas.drawBitmap(pileIcon, cx, cy, null);
        }
        pile.invalidateSelf();
    }

    public void drawMarker() {
        if (markerMap == null) {
            return;
        }
        canvas = new Canvas(markerMap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        float cx = markerX * (radius * 2 + space) - markerIcon.getWidth() / 2;
        float cy = markerY * (radius * 2 + space) - markerIcon.getHeight() / 2;
        if (cx > 0 && cy > 0) {
            L.d(TAG, "drawMarker  cx=" + cx + " cy=" + cy);
            canvas.drawBitmap(markerIcon, cx, cy, null);
        }
        marker.invalidateSelf();
    }

    public void drawPoints(List<ColorPoint> data) {
        if (pointMap == null) {
            return;
        }
        // An empty list returns before clearing, so the previous image stays on screen.
        if (data.size() == 0) {
            return;
        }
        L.d(TAG, "drawPoints is called data=" + data.size());
        canvas = new Canvas(pointMap);
        // The extra 0.1 makes neighbouring points overlap slightly when space is 0 and the pitch
        // equals the diameter.
        paint.setStrokeWidth(radius * 2 + 0.1f);
        paint.setStrokeCap(getStrokeCap());
        strokeCanvas = new Canvas(strokeMap);
        if (strokeWidth > 0) {
            // The outline stroke is wider by strokeWidth on each side. With radius 2 and
            // strokeWidth 1 the point is 4.1 px wide and the outline 6.1 px.
            strokePaint.setStrokeWidth(radius * 2 + 0.1f + 2 * strokeWidth);
            strokePaint.setStrokeCap(getStrokeCap());
        }
        int left = data.get(0).getX();
        int right = data.get(0).getX();
        int top = data.get(0).getY();
        int bottom = data.get(0).getY();
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        strokeCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        for (ColorPoint p : data) {
            if (left > p.getX()) {
                left = p.getX();
            }
            if (right < p.getX()) {
                right = p.getX();
            }
            if (top > p.getY()) {
                top = p.getY();
            }
            if (bottom < p.getY()) {
                bottom = p.getY();
            }
            float bx = p.getX() * (radius * 2 + space);
            float by = p.getY() * (radius * 2 + space);
            // "transparent" is matched before Color.parseColor is called. Every other colour
            // string is trimmed and parsed.
            if ("transparent".equals(p.getColor())) {
                paint.setColor(Color.TRANSPARENT);
            } else {
                paint.setColor(Color.parseColor(p.getColor().trim()));
            }
            canvas.drawPoint(bx, by, paint);
            if (!TextUtils.isEmpty(strokeColor) && strokeWidth > 0) {
                strokeCanvas.drawPoint(bx, by, strokePaint);
            }

        }
        // Shrinks the bounding box by 20% of its extent on each side before it is converted to
        // pixels. For x from 0 to 100 the limit becomes 20 to 80 grid cells. The arguments are
        // passed in the order left, right, top, bottom.
        float proX = (right - left) * 0.2f;
        float proY = (bottom - top) * 0.2f;
        ivPoint.setLimitRectF((left + proX) * (radius * 2 + space),
                (right - proX) * (radius * 2 + space),
                (top + proY) * (radius * 2 + space),
                (bottom - proY) * (radius * 2 + space));

        // Must run while the shared canvas still targets pointMap. drawMarker and drawPile
        // reassign that field afterwards.
        fillPoint();
        if (ivPoint.getDrawable() == layerDrawable) {
            ivPoint.invalidateDrawable(layerDrawable);
        } else {
            ivPoint.setBackgroundColor(Color.TRANSPARENT);
            ivPoint.setImageDrawable(layerDrawable);
        }
        scaleMap();
        drawMarker();
        drawPile();
    }

    private void scaleMap() {
        // isScale is never reset in this class, so the zoom is applied once. Later scale calls
        // only update the stored values.
        if (transX > 0 && transY > 0 && !isScale) {
            // Scaling waits until layerDrawable is displayed and radius is not 1.
            if (ivPoint.getDrawable() == layerDrawable && radius != 1) {
                L.i(TAG, "scale is  called transX=" + transX + " transY=" + transY + " scale=" + scaleRatio + "radius =" + radius);
                isScale = true;
                // The focus point is converted to pixels: transX 40 at pitch 5 zooms around x =
                // 200.
                ivPoint.scaleByPoint(scaleRatio, transX * (radius * 2 + space), transY * (radius * 2 + space));
            }
        }
    }

    private void fillPoint() {
        // Fills only when a size limit and a fill colour are both set. Setting the FILL style here
        // changes both paints for later drawing as well.
        if (limitPointNum > 0 && pointColor != null) {
            paint.setColor(Color.parseColor(pointColor.trim()));
            paint.setStyle(Paint.Style.FILL);
            strokePaint.setStyle(Paint.Style.FILL);
            List<ArrayList<PathInfo>> fillResult = new ArrayList<>();
            //快速查找图片内所有的闭合曲线
            ContoursResult contoursResult = PointJniUtil.findContours(pointMap);
            ArrayList<ArrayList<Integer>> hierarchies = contoursResult.getHierarchies();
            ArrayList<ArrayList<PathInfo>> contours = contoursResult.getContoursList();
            float areas[] = contoursResult.getAreas();
            // Contours are considered only when more than one hierarchy entry exists. An entry is
            // filled when its third field is not 1, its fourth is not -1, and its area is below
            // the threshold.
            if (hierarchies.size() > 1) {
                for (int i = 0, len = hierarchies.size(); i < len; i++) {
                    ArrayList<Integer> hierarchy = hierarchies.get(i);
                    if (hierarchy.get(2) != 1 && hierarchy.get(3) != -1) {
                        //取较小面积的图形
                        if (areas[i] < getPixelNum() * limitPointNum) {
                            fillResult.add(contours.get(i));
                        }
                    }
                }
            }
            if (fillResult.size() > 0) {
                L.d(TAG, "fillPoint size=" + fillResult.size());
                for (ArrayList<PathInfo> region : fillResult) {
                    canvas.drawPath(getPath(region), paint);
                    if (!TextUtils.isEmpty(strokeColor) && strokeWidth > 0) {
                        strokeCanvas.drawPath(getPath(region), strokePaint);
                    }
                }
            }
        }
    }

    private Paint.Cap getStrokeCap() {
        if (pointType.equals("circle")) {
            return Paint.Cap.ROUND;
        }
        return Paint.Cap.SQUARE;
    }

    /**
     * Setting the last point on an empty path acts as its start point. The final vertex is joined
     * back to the first, closing the polygon.
     */
    private Path getPath(ArrayList<PathInfo> region) {
        Path path = new Path();
        for (int i = 0; i < region.size(); i++) {
            if (i == 0) {
                path.setLastPoint(region.get(i).getX(), region.get(i).getY());
            } else if (i == region.size() - 1) {
                path.lineTo(region.get(i).getX(), region.get(i).getY());
                path.lineTo(region.get(0).getX(), region.get(0).getY());
            } else {
                path.lineTo(region.get(i).getX(), region.get(i).getY());
            }
        }
        return path;
    }

    private int getPixelNum() {
        // A radius above 4 falls through to 0, which makes the fill threshold 0.
        if (radius <= 1) {
            return 7;
        } else if (radius > 1 && radius <= 2) {
            return 23;
        } else if (radius > 2 && radius <= 3) {
            return 47;
        } else if (radius > 3 && radius <= 4) {
            return 79;
        }
        return 0;
    }

}
