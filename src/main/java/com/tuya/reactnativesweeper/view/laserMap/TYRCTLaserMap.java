/*
 * Shows a laser-scanned map with overlay layers for stickers, virtual walls and an appointment
 * marker, all stacked in a ScaleLayout so that pan and zoom gestures move them together. Drawing
 * and coordinate conversion are handed to LaserMapView, which also reports whether the map has
 * been initialized. Overlay state (appointment point, sweep regions, virtual areas, virtual walls)
 * is cached on every request but only drawn once the map is initialized. When LaserMapView reports
 * initialization, the cached state is replayed. A double tap animates the map back to its base
 * transform, resets the overlays with the inverse of the current matrix, and runs tasks queued
 * during the animation.
 */
package com.tuya.reactnativesweeper.view.laserMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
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

/**
 * StateBaseMap subclass whose readiness and coordinate mapping both come from laserMapView.
 */
public class TYRCTLaserMap extends StateBaseMap {

    /**
     * Bottom map layer, and the source for scale, map/view coordinate conversion and the init
     * flag.
     */
    private LaserMapView laserMapView;
    private ScaleLayout scaleLayout;
    private StickerLayout stickerLayout;
    private VirtualWallLayout virtualWallLayout;
    private AppointView appointIv;

    // last requested state data, redrawn once the map is initialized
    protected PointF mAppoint;
    protected List<List<PointF>> mSweepRegionList;
    protected List<List<PointF>> mVirtualAreaList;
    protected List<List<PointF>> mVirtualWallList;

    public TYRCTLaserMap(Context context) {
        this(context, null);
    }

    public TYRCTLaserMap(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TYRCTLaserMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        // Inflating with this view as root attaches the layout's children here, so the lookups on
        // v find them.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.panel_layout_laser_map, this);
        scaleLayout = v.findViewById(R.id.panel_laser_map_scale_layout);
        stickerLayout = v.findViewById(R.id.sticker_layout);
        virtualWallLayout = v.findViewById(R.id.panel_laser_virtual_wall_layer);
        appointIv = v.findViewById(R.id.panel_laser_appoint_iv);
        laserMapView = v.findViewById(R.id.panel_laser_virtual_map_layer);

        // Registering each layer makes the scale layout apply its gesture matrix to all four,
        // keeping overlays aligned with the map.
        scaleLayout.addMatrixView(laserMapView);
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
        return laserMapView.getPreScale();
    }

    public void setViewSize(float w, float h) {

    }

    @Override
    public PointF calculateInView(PointF pf) {
        return laserMapView.calculateInView(pf);
    }

    @Override
    public PointF calculateXYInMap(PointF pointF) {
        return laserMapView.calculateXYInMap(pointF);
    }

    /**
     * The draw* overrides below check this to decide whether to draw now or only cache the
     * request.
     */
    @Override
    public boolean isInitMap() {
        return laserMapView.isInit();
    }

    private void setListener() {
        scaleLayout.setActionListener(new ScaleLayout.ActionListener() {
            @Override
            public void onDoubleClick() {
                reset();
            }

            @Override
            public void onSingleClick(float x, float y) {
                // The click position is given to the shared state manager together with this view,
                // so the manager can convert it with calculateXYInMap.
                SweeperMapStateManager.getInstance().onMapClick(TYRCTLaserMap.this, x, y);
            }
        });

        laserMapView.setListener(new LaserMapListener() {
            @Override
            public void onMapInit() {
                // The manager's init flag is set before replaying, and the replay redraws any
                // overlays that were requested before the map was ready.
                SweeperMapStateManager.getInstance().setMapInit(true);
                drawAllStateView();
            }

            @Override
            public void onMapRefresh() {
                // Only the manager's flag is cleared; the cached overlay lists are kept for the
                // next onMapInit.
                SweeperMapStateManager.getInstance().setMapInit(false);
            }


        });
    }

    public void reset(){
        L.d("LaserMapView", " animation is called ----");
        // The flag stays set until the animation ends, when any queued task is run by
        // runPendingTasks.
        isAnimation.set(true);
        Matrix m = new Matrix();
        // The inverse is taken before the map animation starts, so the overlays are reset by the
        // transform that is in place at the moment of the double tap.
        laserMapView.getCurrentImageMatrix().invert(m);
        laserMapView.reset(new MatrixAnimator.AnimationListener() {
            @Override
            public void onAnimationUpdate(Matrix matrix) {
            }
            @Override
            public void onAnimationEnd() {
                L.d("LaserMapView", " animation is end ----");
                isAnimation.set(false);
                runPendingTasks();
            }
        });
        // Unlike the map, the overlays jump straight to the reset state using the inverse matrix.
        stickerLayout.reset(m);
        virtualWallLayout.reset(m);
        appointIv.reset(m);
    }

    public void drawMap(Bitmap bitmap, int width, int height, PointF location) {
        laserMapView.drawMap(bitmap, width, height, location);
    }

    public void setPathWidth(float pathWidth) {
        laserMapView.setPathWidth(pathWidth);
    }

    public void setPathColor(String color) {
        laserMapView.setPathColor(color);
    }

    public void drawPath(List<PointF> path) {
        laserMapView.setPathList(path);
    }

    /**
     * This overload takes LaserPoint entries plus a flag that is handed through to setPathList.
     */
    public void drawPath(List<LaserPoint> path, boolean drawPassed) {
        laserMapView.setPathList(path, drawPassed);
    }

    public void setPlanPathWidth(float width) {
        laserMapView.setPlanPathWidth(width);
    }

    public void setPlanPathColor(String color) {
        laserMapView.setPlanPathColor(color);
    }

    public void drawPlanPath(List<PointF> path) {
        laserMapView.setPlanPathList(path);
    }

    public void setMarkerIcon(Bitmap icon) {
        laserMapView.setCurrentPointIcon(icon);
    }

    public void setPileIcon(Bitmap bitmap) {
        laserMapView.setPileIcon(bitmap);
    }

    public void setPilePosition(PointF position) {
        laserMapView.setPilePosition(position);
    }

    public void setMaxScale(float scale){
        scaleLayout.setMaxScale(scale);
    }

    @Override
    public void drawAppoint(PointF location) {
        // The value is always stored, even before init, so that drawAllStateView can draw it
        // later. Null is stored too and is passed along as is.
        mAppoint=location;
        if(isInitMap()){
            super.drawAppoint(location);
        }
    }

    @Override
    public void drawSweepRegion(List<List<PointF>> sweepRegionList) {
        mSweepRegionList=sweepRegionList;
        if(isInitMap()) {
            super.drawSweepRegion(sweepRegionList);
        }
    }

    @Override
    public void drawVirtualArea(List<List<PointF>> virtualArea) {
        mVirtualAreaList=virtualArea;
        if(isInitMap()) {
            super.drawVirtualArea(virtualArea);
        }
    }

    @Override
    public void drawVirtualWall(List<List<PointF>> virtualWall) {
        mVirtualWallList=virtualWall;
        if(isInitMap()) {
            super.drawVirtualWall(virtualWall);
        }
    }

    /**
     * Replays every cached overlay through the overrides. Each one stores its value again and
     * draws only if isInitMap is true. Values that were never set are passed as null.
     */
    public void drawAllStateView() {
        drawAppoint(mAppoint);
        drawSweepRegion(mSweepRegionList);
        drawVirtualWall(mVirtualWallList);
        drawVirtualArea(mVirtualAreaList);
    }
}
