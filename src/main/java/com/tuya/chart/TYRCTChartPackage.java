/*
 * Registers the four chart view managers with the React Native host. Each createViewManagers call
 * builds new manager objects and does not use the context it is given.
 */
package com.tuya.chart;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.chart.viewmanager.TYRCTCurveLineChartManager;
import com.tuya.chart.viewmanager.TYRCTHueCircleViewManager;
import com.tuya.chart.viewmanager.TYRCTMultiLineChartManager;
import com.tuya.chart.viewmanager.TYRCTSimpleLineChartManager;

import java.util.Arrays;
import java.util.List;

/**
 * The chart module's entry for the React Native host: its view managers.
 */
public class TYRCTChartPackage implements ReactPackage {

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Arrays.asList returns a fixed-size list, so callers cannot add managers to it or remove
        // them from it.
        return Arrays.<ViewManager>asList(new TYRCTSimpleLineChartManager(), new TYRCTCurveLineChartManager(),
                new TYRCTMultiLineChartManager(), new TYRCTHueCircleViewManager());
    }
}
