/*
 * Connects a React Native component to the curve line chart view. The framework calls
 * createViewInstance once for each component, then calls the annotated setter whenever the
 * matching JS prop changes. Each setter passes its value straight to the chart, except the two
 * array props, which go through parseToString first. The manager keeps no state of its own, so
 * each chart is configured only through its own setter calls.
 */
package com.tuya.chart.viewmanager;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tuya.chart.view.TYRCTCurveLineChart;

import java.util.ArrayList;
import java.util.List;

public class TYRCTCurveLineChartManager extends SimpleViewManager<TYRCTCurveLineChart> {

    /**
     * getName returns this string, so the JS side must ask for the native component by exactly
     * this name, which differs from the class name.
     */
    private static final String TAG = "TYRCTCurveChartView";
    @Override
    protected TYRCTCurveLineChart createViewInstance(ThemedReactContext reactContext) {
        return new TYRCTCurveLineChart(reactContext);
    }

    /**
     * This int prop has no declared default, so removing it in JS calls the setter with 0.
     */
    @ReactProp(name = "index")
    public void setIndex(TYRCTCurveLineChart chart, int index) {
        chart.setIndex(index);
    }

    /**
     * With defaultFloat 0, removing the prop in JS sends 0 rather than keeping the old height.
     * Float props with no explicit default, such as the opacities below, also reset to 0.
     */
    @ReactProp(defaultFloat = 0, name = "yAxisHeight")
    public void setYAxisHeight(TYRCTCurveLineChart chart, float height) {
        chart.setYAxisHeight(height);
    }

    /**
     * String props have no default, so clearing the color in JS calls through with null, and the
     * chart receives that null as is.
     */
    @ReactProp(name = "yTextColor")
    public void setYTextColor(TYRCTCurveLineChart chart, String color) {
        chart.setYTextColor(color);
    }

    @ReactProp(defaultFloat = 0, name = "yTextFontSize")
    public void setYTextFontSize(TYRCTCurveLineChart chart, float fontSize) {
        chart.setYTextFontSize(fontSize);
    }

    @ReactProp(defaultFloat = 0, name = "xAxisWidth")
    public void setXAxisWidth(TYRCTCurveLineChart chart, float width) {
        chart.setXAxisWidth(width);
    }

    /**
     * Non-string entries are dropped, so in a mixed array the later titles shift left. A null
     * array gives an empty title array.
     */
    @ReactProp(name = "xAxisTitleArray")
    public void setXAxisTitleArray(TYRCTCurveLineChart chart, ReadableArray array) {
        chart.setXAxisTitleArray(parseToString(array));
    }

    @ReactProp(name = "xTextColor")
    public void setXTextColor(TYRCTCurveLineChart chart, String color) {
        chart.setXTextColor(color);
    }

    @ReactProp(defaultFloat = 0, name = "xTextFontSize")
    public void setXTextFontSize(TYRCTCurveLineChart chart, float fontSize) {
        chart.setXTextFontSize(fontSize);
    }

    @ReactProp(name = "pointColor")
    public void setPointColor(TYRCTCurveLineChart chart, String color) {
        chart.setPointColor(color);
    }

    @ReactProp(name = "pointArray")
    public void setPointArray(TYRCTCurveLineChart chart, ReadableArray array) {
        // Numbers sent from JS are skipped by parseToString, so each point must be passed as a
        // string to appear.
        chart.setPointArray(parseToString(array));
    }

    @ReactProp(defaultFloat = 0, name = "pointTextFontSize")
    public void setPointTextFontSize(TYRCTCurveLineChart chart, float fontSize) {
        chart.setPointTextFontSize(fontSize);
    }

    @ReactProp(name = "xAxisIntervalNum")
    public void setXAxisIntervalNum(TYRCTCurveLineChart chart, int xAxisIntervalNum) {
        chart.setXAxisIntervalNum(xAxisIntervalNum);
    }

    /**
     * Removing the prop in JS resets it to false.
     */
    @ReactProp(defaultBoolean = false, name = "isCentigrade")
    public void setIsCentigrade(TYRCTCurveLineChart chart, boolean isCentigrade) {
        chart.setIsCentigrade(isCentigrade);
    }

    @ReactProp(name = "normalTempAreaColor")
    public void setNormalTempAreaColor(TYRCTCurveLineChart chart, String color) {
        chart.setNormalTempAreaColor(color);
    }

    @ReactProp(name = "lowFeverTempAreaColor")
    public void setLowFeverTempAreaColor(TYRCTCurveLineChart chart, String color) {
        chart.setLowFeverTempAreaColor(color);
    }

    @ReactProp(name = "highFeverTempAreaColor")
    public void setHighFeverTempAreaColor(TYRCTCurveLineChart chart, String color) {
        chart.setHighFeverTempAreaColor(color);
    }

    /**
     * Opacity is passed as given, with no clamping, and removing the prop sends 0.
     */
    @ReactProp(name = "normalTempColorOpacity")
    public void setNormalTempColorOpacity(TYRCTCurveLineChart chart, float opacity) {
        chart.setNormalTempColorOpacity(opacity);
    }

    @ReactProp(name = "lowFeverColorOpacity")
    public void setLowFeverColorOpacity(TYRCTCurveLineChart chart, float opacity) {
        chart.setLowFeverColorOpacity(opacity);
    }

    @ReactProp(name = "highFeverColorOpacity")
    public void setHighFeverColorOpacity(TYRCTCurveLineChart chart, float opacity) {
        chart.setHighFeverColorOpacity(opacity);
    }

    @ReactProp(name = "normalPointTextColor")
    public void setPointNormalTextColor(TYRCTCurveLineChart chart, String color) {
        chart.setPointNormalTextColor(color);
    }

    @ReactProp(name = "lowFeverPointTextColor")
    public void setPointLowFeverTextColor(TYRCTCurveLineChart chart, String color) {
        chart.setPointLowFeverTextColor(color);
    }

    @ReactProp(name = "highFeverPointTextColor")
    public void setPointHighFeverTextColor(TYRCTCurveLineChart chart, String color) {
        chart.setPointHighFeverTextColor(color);
    }

    @ReactProp(name = "otherPointTextColor")
    public void setPointOtherTextColor(TYRCTCurveLineChart chart, String color) {
        chart.setPointOtherTextColor(color);
    }

    /**
     * Keeps only the string elements of a JS array, in their original order. For example, ["36.5",
     * 37, null, "38"] becomes {"36.5", "38"}. A null array stops the loop before size() is ever
     * called.
     */
    private String[] parseToString(ReadableArray array) {
        List<String> arrayList = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            ReadableType type = array.getType(i);
            // Only the String case is handled. Numbers, booleans, nulls, maps and nested arrays
            // fall through the switch and are not added.
            switch (type) {
                case String:
                    arrayList.add(array.getString(i));
                    break;
            }
        }
        // When nothing survives the filter, a new zero-length array is returned, so callers never
        // receive null.
        if (arrayList.size() == 0) {
            return new String[0];
        }
        // toArray fills the presized array in place and returns it.
        return arrayList.toArray(new String[arrayList.size()]);
    }

    @Override
    public String getName() {
        return TAG;
    }

}
