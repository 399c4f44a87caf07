/*
 * Connects a single-series line chart to React Native. Each annotated setter passes its JS prop to
 * the matching chart setter. The two array props, x-axis titles and points, are first reduced to
 * their string elements by parseToString. The manager keeps no state between calls, so the chart
 * sees only the latest value of each prop.
 */
package com.tuya.chart.viewmanager;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tuya.chart.view.TYRCTSimpleLineChart;

import java.util.ArrayList;
import java.util.List;

public class TYRCTSimpleLineChartManager extends SimpleViewManager<TYRCTSimpleLineChart> {

    /**
     * getName returns this, so JS must request the component as "TYRCTLineChartView", not by the
     * class name.
     */
    private static final String TAG = "TYRCTLineChartView";

    @Override
    protected TYRCTSimpleLineChart createViewInstance(ThemedReactContext reactContext) {
        return new TYRCTSimpleLineChart(reactContext);
    }

    @ReactProp(name = "index")
    public void setIndex(TYRCTSimpleLineChart chart, int index) {
        chart.setIndex(index);
    }

    /**
     * Removing a prop declared with defaultFloat 0 sends 0 rather than leaving the previous value
     * in place.
     */
    @ReactProp(defaultFloat = 0, name = "yAxisHeight")
    public void setYAxisHeight(TYRCTSimpleLineChart chart, float height) {
        chart.setYAxisHeight(height);
    }

    @ReactProp(defaultFloat = 0, name = "yAxisMax")
    public void setYAxisMax(TYRCTSimpleLineChart chart, float max) {
        chart.setYAxisMax(max);
    }

    /**
     * An int prop with no declared default receives 0 when removed.
     */
    @ReactProp(name = "yAxisNum")
    public void setYAxisNum(TYRCTSimpleLineChart chart, int num) {
        chart.setYAxisNum(num);
    }

    /**
     * Clearing a string prop in JS passes null through to the chart.
     */
    @ReactProp(name = "yTextColor")
    public void setYTextColor(TYRCTSimpleLineChart chart, String color) {
        chart.setYTextColor(color);
    }

    @ReactProp(defaultFloat = 0, name = "yTextFontSize")
    public void setYTextFontSize(TYRCTSimpleLineChart chart, float fontSize) {
        chart.setYTextFontSize(fontSize);
    }

    @ReactProp(defaultFloat = 0, name = "xAxisWidth")
    public void setXAxisWidth(TYRCTSimpleLineChart chart, float width) {
        chart.setXAxisWidth(width);
    }

    @ReactProp(name = "xAxisTitleArray")
    public void setXAxisTitleArray(TYRCTSimpleLineChart chart, ReadableArray array) {
        chart.setXAxisTitleArray(parseToString(array));
    }

    @ReactProp(name = "xTextColor")
    public void setXTextColor(TYRCTSimpleLineChart chart, String color) {
        chart.setXTextColor(color);
    }

    @ReactProp(defaultFloat = 0, name = "xTextFontSize")
    public void setXTextFontSize(TYRCTSimpleLineChart chart, float fontSize) {
        chart.setXTextFontSize(fontSize);
    }

    @ReactProp(name = "pointColor")
    public void setPointColor(TYRCTSimpleLineChart chart, String color) {
        chart.setPointColor(color);
    }

    /**
     * Points sent as JS numbers are skipped. For example, ["12", 15, "18"] gives {"12", "18"}, so
     * the chart receives two points instead of three.
     */
    @ReactProp(name = "pointArray")
    public void setPointArray(TYRCTSimpleLineChart chart, ReadableArray array) {
        chart.setPointArray(parseToString(array));
    }

    @ReactProp(name = "pointTextColor")
    public void setPointTextColor(TYRCTSimpleLineChart chart, String pointTextColor) {
        chart.setPointTextColor(pointTextColor);
    }

    @ReactProp(defaultFloat = 0, name = "pointTextFontSize")
    public void setPointTextFontSize(TYRCTSimpleLineChart chart, float pointTextFontSize) {
        chart.setPointTextFontSize(pointTextFontSize);
    }

    @ReactProp(name = "shadowColor")
    public void setShadowColor(TYRCTSimpleLineChart chart, String shadowColor) {
        chart.setShadowColor(shadowColor);
    }

    /**
     * With no explicit default, removing the prop sends an opacity of 0.
     */
    @ReactProp(name = "shadowColorOpacity")
    public void setShadowColorOpacity(TYRCTSimpleLineChart chart, float opacity) {
        chart.setShadowColorOpacity(opacity);
    }

    /**
     * Copies only String elements, preserving their order; nulls, numbers and nested values are
     * skipped. A null array or an empty result returns a zero-length array instead of null.
     */
    private String[] parseToString(ReadableArray array) {
        List<String> arrayList = new ArrayList<>();
        // The null check sits in the loop condition, so a null array never reaches size() and the
        // loop body never runs.
        for (int i = 0; array != null && i < array.size(); i++) {
            ReadableType type = array.getType(i);
            switch (type) {
                // Only strings are copied; every other element type falls through the switch.
                case String:
                    arrayList.add(array.getString(i));
                    break;
            }
        }
        if (arrayList.size() == 0) {
            return new String[0];
        }
        // toArray fills the presized array in place and returns it.
        return arrayList.toArray(new String[arrayList.size()]);
    }

    /**
     * JS looks the view up by this name, so renaming the constant breaks the JS side.
     */
    @Override
    public String getName() {
        return TAG;
    }

}
