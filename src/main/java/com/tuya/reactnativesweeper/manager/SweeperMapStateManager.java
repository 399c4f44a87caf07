/*
 * A single shared instance holds the sweeper map's edit state: the map being edited, whether
 * editing is on, the appoint point, the region, area and wall shapes, and their colours. Each
 * setter stores its value and calls notifyMapChanged. That method pushes the colours, stroke width
 * and icon to the map's layers and redraws each shape, or passes null for each shape when editing
 * is off. Taps reach onMapClick, which moves the appoint point only on the map being edited, and
 * only while both this manager's flag and the map report the map as initialised.
 */
package com.tuya.reactnativesweeper.manager;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.tuya.reactnativesweeper.view.sweepercommon.StateBaseMap;

import java.util.List;

/** The edit state of the sweeper map, drawn on the edited map; a tap there moves the appoint point. */
public class SweeperMapStateManager {

    /**
     * Created eagerly; every caller shares this one state.
     */
    private static final SweeperMapStateManager INSTANCE = new SweeperMapStateManager();

    private StateBaseMap map;
    private boolean editable;
    /** Cleared while a map is being refreshed: taps wait for the new map. */
    private boolean mapInit = true;
    private PointF appointPoint;
    private List<List<PointF>> sweepRegionData;
    private List<List<PointF>> virtualAreaData;
    private List<List<PointF>> virtualWallData;
    private Bitmap appointIcon;
    private String sweepRegionColor = "#3DFFFFFF";
    private String virtualAreaColor = "#80F5A623";
    private String virtualWallColor = "#80F5A623";
    private float globalStrokeWidth;

    public static SweeperMapStateManager getInstance() {
        return INSTANCE;
    }

    public void setEditState(StateBaseMap map, boolean editable) {
        this.map = map;
        this.editable = editable;
        // Redraws at once, so turning editing off clears the layers immediately.
        notifyMapChanged(true);
    }

    public boolean isEditable(StateBaseMap map) {
        // Only the map last passed to setEditState can be edited. Maps are compared by identity.
        return editable && this.map == map;
    }

    public void onMapClick(StateBaseMap map, float x, float y) {
        if (isEditable(map) && mapInit && map.isInitMap()) {
            // The view tap is converted into map coordinates before it is stored.
            setAppointPoint(map.calculateXYInMap(new PointF(x, y)));
        }
    }

    public PointF getAppointPoint() {
        return appointPoint;
    }

    public void setMapInit(boolean mapInit) {
        this.mapInit = mapInit;
    }

    /** Redraws the edit layers on the map (cleared when not editing). */
    public void notifyMapChanged(boolean changed) {
        if (!changed || map == null) {
            return;
        }
        map.getStickerLayout().setColors(sweepRegionColor, virtualAreaColor);
        // The stroke width is multiplied by the map's pre-scale, so it follows the size of the
        // fitted map.
        map.getWallLayout().setStyle(virtualWallColor, globalStrokeWidth * map.getMapPreScale());
        map.getAppointIv().setIcon(appointIcon);
        map.drawAppoint(editable ? appointPoint : null);
        map.drawSweepRegion(editable ? sweepRegionData : null);
        map.drawVirtualArea(editable ? virtualAreaData : null);
        map.drawVirtualWall(editable ? virtualWallData : null);
    }

    public void setAppointPoint(PointF appointPoint) {
        this.appointPoint = appointPoint;
        notifyMapChanged(true);
    }

    public void setSweepRegionData(List<List<PointF>> sweepRegionData) {
        this.sweepRegionData = sweepRegionData;
        notifyMapChanged(true);
    }

    public void setVirtualAreaData(List<List<PointF>> virtualAreaData) {
        this.virtualAreaData = virtualAreaData;
        notifyMapChanged(true);
    }

    public void setVirtualWallData(List<List<PointF>> virtualWallData) {
        this.virtualWallData = virtualWallData;
        notifyMapChanged(true);
    }

    public void setAppointIcon(Bitmap appointIcon) {
        this.appointIcon = appointIcon;
        // Only the icon view is updated here; there is no full redraw.
        if (map != null) {
            map.getAppointIv().setIcon(appointIcon);
        }
    }

    public void setSweepRegionColor(String sweepRegionColor) {
        this.sweepRegionColor = sweepRegionColor;
        notifyMapChanged(true);
    }

    public void setVirtualAreaColor(String virtualAreaColor) {
        this.virtualAreaColor = virtualAreaColor;
        notifyMapChanged(true);
    }

    public void setVirtualWallColor(String virtualWallColor) {
        this.virtualWallColor = virtualWallColor;
        notifyMapChanged(true);
    }

    public void setGlobalStrokeWidth(float globalStrokeWidth) {
        this.globalStrokeWidth = globalStrokeWidth;
        notifyMapChanged(true);
    }
}
