/*
 * Hosts a vision map and its sticker, virtual-wall and appointment overlays inside one
 * ScaleLayout, passing drawing data and clicks on to VisionMapView and SweeperMapStateManager. A
 * zoom request from scale() is stored and applied by autoScale() only when the diameter, a
 * positive scale, a point and the map-init flag are all present. So it runs either from scale() or
 * when the map reports init, and setRadius must come before whichever of those is last. A double
 * tap resets the overlays with the inverse of the map's out matrix and animates the map back,
 * holding the inherited isAnimation flag until the animation ends.
 */
package com.tuya.reactnativesweeper.view.visionmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.reactnativesweeper.R;
import com.tuya.reactnativesweeper.anim.MatrixAnimator;
import com.tuya.reactnativesweeper.manager.SweeperMapStateManager;
import com.tuya.reactnativesweeper.view.sweepercommon.AppointView;
import com.tuya.reactnativesweeper.view.sweepercommon.ScaleLayout;
import com.tuya.reactnativesweeper.view.sweepercommon.StateBaseMap;
import com.tuya.reactnativesweeper.view.sweepercommon.sticker.StickerLayout;
import com.tuya.reactnativesweeper.view.sweepercommon.virtualwall.VirtualWallLayout;
import com.tuya.smart.android.common.utils.L;

import java.util.List;

import unnamed.ColorPoint;

public class TYRCTVisionMap extends StateBaseMap {
    public static final String TAG = TYRCTVisionMap.class.getSimpleName();
    private VisionMapView visionMapView;
    private ScaleLayout scaleLayout;
    private StickerLayout stickerLayout;
    private VirtualWallLayout virtualWallLayout;
    private AppointView appointIv;

    /**
     * mScale and mPointF keep the last scale() request so onMapInit can apply it later; mPointF is
     * in units of dia.
     */
    private float mScale;
    /**
     * Set after the first auto-scale animation ends, so notifyMapChanged(true) fires only for that
     * first one.
     */
    private boolean hasScale;
    private PointF mPointF;
    private float dia;

    /**
     * Set by onMapInit and never cleared here.
     */
    private boolean mapInit;


    public TYRCTVisionMap(Context context) {
        super(context);
    }

    public TYRCTVisionMap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TYRCTVisionMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.panel_layout_visual_map, this);
        stickerLayout = contentView.findViewById(R.id.panel_visual_sticker_layer);
        visionMapView = contentView.findViewById(R.id.panel_visual_map_view);
        scaleLayout = contentView.findViewById(R.id.panel_visual_map_scale_layout);
        virtualWallLayout = contentView.findViewById(R.id.panel_visual_virtual_wall_layer);
        appointIv = contentView.findViewById(R.id.panel_visual_appoint_iv);

        // The map and all three overlays go to the same ScaleLayout, so all four are added as
        // matrix views; setListener needs these fields, which is why it runs last.
        scaleLayout.addMatrixView(visionMapView);
        scaleLayout.addMatrixView(stickerLayout);
        scaleLayout.addMatrixView(virtualWallLayout);
        scaleLayout.addMatrixView(appointIv);

        setListener();
    }


    @Override
    public StickerLayout getStickerLayout() {
        return stickerLayout;
    }

    @Override
    public VirtualWallLayout getWallLayout() {
        return virtualWallLayout;
    }

    @Override
    public AppointView getAppointIv() {
        return appointIv;
    }

    @Override
    public float getMapPreScale() {
        return visionMapView.getPreScale();
    }

    @Override
    public PointF calculateInView(PointF pointF) {
        return visionMapView.calculateInView(pointF);
    }

    @Override
    public PointF calculateXYInMap(PointF pointF) {
        return visionMapView.calculateXYInMap(pointF);
    }

    @Override
    public boolean isInitMap() {
        return mapInit;
    }

    private void setListener() {
        scaleLayout.setActionListener(new ScaleLayout.ActionListener() {
            @Override
            public void onDoubleClick() {
                reset();

            }

            @Override
            public void onSingleClick(float x, float y) {
                // Coordinates from the ScaleLayout go to the state manager together with this map.
                SweeperMapStateManager.getInstance().onMapClick(TYRCTVisionMap.this, x, y);
            }
        });
        visionMapView.setMapInitListener(new VisionMapView.MapInitListener() {
            @Override
            public void onMapInit() {
                L.d("VisionMapView", " MAP Init success ");
                // The flag must be set before autoScale, which returns early while isInitMap() is
                // false.
                mapInit = true;
                autoScale();
            }
        });
    }

    private void reset() {
        L.d(TAG, " reset is called ----");
        // Stays true until the map animation ends; then runPendingTasks runs work queued during
        // it.
        isAnimation.set(true);
        Matrix inMatrix = new Matrix();
        Matrix outMatrix = visionMapView.getOutMatrix();
        // Overlays receive the inverse of the map's current out matrix, e.g. if outMatrix scales
        // by 2, inMatrix scales by 0.5.
        outMatrix.invert(inMatrix);

        stickerLayout.reset(inMatrix);
        virtualWallLayout.reset(inMatrix);
        appointIv.reset(inMatrix);
        visionMapView.reset(new MatrixAnimator.AnimationListener() {
            @Override
            public void onAnimationUpdate(Matrix matrix) {
            }

            @Override
            public void onAnimationEnd() {
                L.d(TAG, " reset is end ----");
                isAnimation.set(false);
                runPendingTasks();
            }
        });
    }

    private void autoScale() {
        // dia is 0 until setRadius gets a nonzero radius; a scale of 0 or less, or no point, means
        // no request yet.
        if (dia == 0 || mScale <= 0 || mPointF == null || !isInitMap()) {
            return;
        }
        L.i("VisionMapView", "autoScale  is called Scale=" + mScale + " point=" + mPointF);
        // Radius 10 gives dia 20, so point (0.5, 0.25) becomes map point (10, 5).
        PointF mapPoint = new PointF(mPointF.x * dia, mPointF.y * dia);

        Matrix matrix = new Matrix();

        // The translation moves the map point onto the pivot, and scaling about the pivot keeps it
        // there. With pivot (100, 100) and map point (10, 5), the shift is (90, 95).
        matrix.postTranslate(getPivotX() - mapPoint.x, getPivotY() - mapPoint.y);
        matrix.postScale(mScale, mScale, getPivotX(), getPivotY());
        visionMapView.autoScale(matrix, new MatrixAnimator.AnimationListener() {
            @Override
            public void onAnimationUpdate(Matrix matrix) {

            }

            @Override
            public void onAnimationEnd() {
                // Later auto-scales still animate but send no further notice.
                if (hasScale) {
                    return;
                }
                L.i("VisionMapView", "autoScale Finish ------ ");
                hasScale = true;
                SweeperMapStateManager.getInstance().notifyMapChanged(true);
            }
        });

    }

    public void setRadius(float radius) {
        // Only the stored diameter changes; no auto-scale is started here, so a stored request
        // waits for scale() or map init.
        dia = radius * 2;
        visionMapView.setRadius(radius);
        SweeperMapStateManager.getInstance().notifyMapChanged(true);
    }

    public void drawGlobalData(List<ColorPoint> globalData) {
        visionMapView.setGlobalData(globalData);
    }

    public void setHistoryPath(Path path) {
        visionMapView.setHistoryPath(path);
    }

    public void setHistoryColor(String color) {
        visionMapView.setHistoryColor(color);
    }

    public void setHistoryWidth(float width) {
        visionMapView.setHistoryWidth(width);
    }

    public void setPathWidth(float width) {
        visionMapView.setPathWidth(width);
    }

    public void drawPath(List<ColorPoint> pathList) {
        visionMapView.setPathList(pathList);
    }

    public void setMarkerIcon(final Bitmap icon) {
        // Posting defers the icon change to the view's message queue instead of applying it during
        // this call.
        post(new Runnable() {
            @Override
            public void run() {
                visionMapView.setCurrentIcon(icon);
            }
        });
    }

    public void setPileIcon(final Bitmap icon) {
        post(new Runnable() {
            @Override
            public void run() {
                visionMapView.setPileIcon(icon);
            }
        });
    }

    public void setPilePosition(PointF pilePosition) {
        visionMapView.setPilePosition(pilePosition);
    }

    public void setInitPosition(PointF position) {
        visionMapView.setInitPointPosition(position);
    }

    public void setInitPositionIcon(final Bitmap icon) {
        post(new Runnable() {
            @Override
            public void run() {
                visionMapView.setInitPointIcon(icon);
            }
        });
    }

    /**
     * Values are stored even if autoScale returns early, so a request made before init is applied
     * once the map reports ready.
     */
    public void scale(float scale, PointF p) {
        mScale = scale;
        mPointF = p;
        autoScale();
        // scaleLayout is null until initView has run; the ScaleLayout gets the same scale.
        if (scaleLayout != null) {
            scaleLayout.setInitScale(mScale);
        }
    }
}
