package com.tuya.reactnativesweeper.view.laserMap;

/**
 * Told when the laser map has its first map (init) and when a new map replaces it (refresh,
 * followed by init again).
 */
public interface LaserMapListener {
    void onMapInit();

    void onMapRefresh();
}
