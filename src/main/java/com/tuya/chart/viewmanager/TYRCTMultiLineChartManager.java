/*
 * Connects a multi-series line chart to React Native. Each series is a key in dataList, paired
 * with the same key in lineColors. Setters pass values to the chart, turning JS arrays into string
 * arrays with parseToString and JS maps into Java maps. The axis width and height are not props.
 * Instead, the manager records every shadow node it creates, and after each batch of prop updates
 * onAfterUpdateTransaction finds the node whose tag matches the view. It then copies that node's
 * style width and height into the chart, so shadow node creation must come before sizing.
 */
package com.tuya.chart.viewmanager;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tuya.chart.view.TYRCTMultiLineChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class TYRCTMultiLineChartManager extends SimpleViewManager<TYRCTMultiLineChart> {

    private static final String TAG = "TYRCTMultiLineChartView";
    /**
     * The latest shadow node, and every live one (weakly held), so each chart reads the style of
     * the node with its own tag.
     */
    private LayoutShadowNode mNode;
    /**
     * Weak keys let the nodes of removed views leave the set once garbage collected, so the
     * manager never has to remove them itself.
     */
    private final Set<LayoutShadowNode> mNodes = Collections.newSetFromMap(new WeakHashMap<LayoutShadowNode, Boolean>());


    @Override
    public LayoutShadowNode createShadowNodeInstance() {
        // The framework calls this before a view's updates arrive. Recording the node here is what
        // lets onAfterUpdateTransaction find its style later.
        mNode = super.createShadowNodeInstance();
        mNodes.add(mNode);
        return mNode;
    }

    @Override
    protected TYRCTMultiLineChart createViewInstance(ThemedReactContext reactContext) {
        return new TYRCTMultiLineChart(reactContext);
    }

    @Override
    protected void onAfterUpdateTransaction(TYRCTMultiLineChart view) {
        // Starts from the most recently created node, which is kept when no live node carries this
        // view's tag.
        LayoutShadowNode node = mNode;
        for (LayoutShadowNode live : mNodes) {
            // A React Native view's id is its react tag, the same tag its shadow node carries.
            if (live.getReactTag() == view.getId()) {
                node = live;
            }
        }
        // Only the raw style number is read and its unit is ignored, so a width of "50%" gives 50
        // and an unset width gives NaN. This runs after every update and overwrites any earlier
        // axis size.
        view.setXAxisWidth(node.getStyleWidth().value);
        view.setYAxisHeight(node.getStyleHeight().value);
    }

    /**
     * With no declared default, removing the prop in JS sends 0.
     */
    @ReactProp(name = "index")
    public void setIndex(TYRCTMultiLineChart chart, int index) {
        chart.setIndex(index);
    }

    /**
     * Removing the prop resets it to false.
     */
    @ReactProp(name = "isShowGrid")
    public void setIsShowGrid(TYRCTMultiLineChart chart, boolean isShowGrid) {
        chart.setIsShowGrid(isShowGrid);
    }

    @ReactProp(name = "gridColor")
    public void setGridColor(TYRCTMultiLineChart chart, String gridColor) {
        chart.setGridColor(gridColor);
    }

    @ReactProp(name = "axisLineColor")
    public void setAxisLineColor(TYRCTMultiLineChart chart, String axisLineColor) {
        chart.setAxisLineColor(axisLineColor);
    }

    @ReactProp(name = "yAxisTitleArray")
    public void setYAxisTitleArray(TYRCTMultiLineChart chart, ReadableArray array) {
        chart.setYAxisTitleArray(parseToString(array));
    }

    @ReactProp(name = "yTextColor")
    public void setYTextColor(TYRCTMultiLineChart chart, String color) {
        chart.setYTextColor(color);
    }

    @ReactProp(defaultFloat = 0, name = "yTextFontSize")
    public void setYTextFontSize(TYRCTMultiLineChart chart, float fontSize) {
        chart.setYTextFontSize(fontSize);
    }

    /**
     * Removing the prop sends 0 instead of leaving the old width.
     */
    @ReactProp(defaultFloat = 0, name = "xAxisPerWidth")
    public void setXAxisPerWidth(TYRCTMultiLineChart chart, float perWidth) {
        chart.setXAxisPerWidth(perWidth);
    }

    @ReactProp(name = "xAxisTitleArray")
    public void setXAxisTitleArray(TYRCTMultiLineChart chart, ReadableArray array) {
        chart.setXAxisTitleArray(parseToString(array));
    }

    @ReactProp(name = "xTextColor")
    public void setXTextColor(TYRCTMultiLineChart chart, String color) {
        chart.setXTextColor(color);
    }

    @ReactProp(defaultFloat = 0, name = "xTextFontSize")
    public void setXTextFontSize(TYRCTMultiLineChart chart, float fontSize) {
        chart.setXTextFontSize(fontSize);
    }

    /**
     * Builds series name to point strings. Only array-valued keys are kept, and each array is
     * filtered through parseToString. A new map replaces the previous one on every update; a null
     * list leaves it empty.
     */
    @ReactProp(name = "dataList")
    public void setDataList(TYRCTMultiLineChart chart, ReadableMap dataList) {
        ReadableMapKeySetIterator iterator = dataList == null ? null : dataList.keySetIterator();
        Map<String, String[]> map = new HashMap<>();
        while (iterator != null && iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType type = dataList.getType(key);
            // Keys whose value is a string, number, map or null are skipped. For example, {"a":
            // ["1", "2"], "b": 3} gives only a mapped to {"1", "2"}.
            switch (type) {
                case Array:
                    map.put(key, parseToString(dataList.getArray(key)));
                    break;
            }
        }
        chart.setPointsMap(map);
    }

    /**
     * Maps each series key to a color string; non-string values are dropped, so a missing key
     * leaves the chart with no color entry for that series, and a null map leaves none at all.
     */
    @ReactProp(name = "lineColors")
    public void setLineColors(TYRCTMultiLineChart chart, ReadableMap lineColors) {
        ReadableMapKeySetIterator iterator = lineColors == null ? null : lineColors.keySetIterator();
        Map<String, String> map = new HashMap<>();
        while (iterator != null && iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType type = lineColors.getType(key);
            // For example, {"a": "#ff0000", "b": null} keeps only a.
            switch (type) {
                case String:
                    map.put(key, lineColors.getString(key));
                    break;
            }
        }
        chart.setPointsColorMap(map);
    }

    /**
     * Removing the prop sends 0.
     */
    @ReactProp(name = "xAxisInterval")
    public void setXAxisInterval(TYRCTMultiLineChart chart, int interval) {
        chart.setXAxisInterval(interval);
    }

    @ReactProp(name = "yAxisUnit")
    public void setYAxisUnit(TYRCTMultiLineChart chart, String yAxisUnit) {
        chart.setYAxisUnit(yAxisUnit);
    }

    @ReactProp(name = "isShowTips")
    public void setIsShowTips(TYRCTMultiLineChart chart, boolean isShowTips) {
        chart.setIsShowTips(isShowTips);
    }

    /**
     * Keeps string elements in order and drops every other type. A null or empty input or an input
     * with no strings gives a zero-length array, never null.
     */
    private String[] parseToString(ReadableArray array) {
        List<String> arrayList = new ArrayList<>();
        // The null check sits in the loop condition, so a null array never reaches size().
        for (int i = 0; array != null && i < array.size(); i++) {
            ReadableType type = array.getType(i);
            switch (type) {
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
     * JS must request the component by this exact name, which differs from the class name.
     */
    @Override
    public String getName() {
        return TAG;
    }

}
