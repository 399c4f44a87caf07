/*
 * Registers the point-map and vision-map view managers with the React Native host. Each call
 * builds a new fixed-size list of new managers and does not use the context argument.
 */
package com.tuya.reactnativesweeper;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.reactnativesweeper.viewmanager.TYRCTPointMapViewManager;
import com.tuya.reactnativesweeper.viewmanager.TYRCTVisionMapViewManager;

import java.util.Arrays;
import java.util.List;

/**
 * The sweeper module's entry for the React Native host: its map view managers.
 */
public class TYRCTSweeperPackage implements ReactPackage {

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(new TYRCTPointMapViewManager(), new TYRCTVisionMapViewManager());
    }
}
