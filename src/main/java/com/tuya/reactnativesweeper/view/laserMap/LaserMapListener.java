package com.tuya.reactnativesweeper.view.laserMap;

/** Told when the laser map gets its first map (init) and when a new one replaces it (refresh, then init). */
public interface LaserMapListener {
    /**
     * Called after every drawMap, whether the map is the first one or a replacement.
     */
    void onMapInit();

    void onMapRefresh();
}
