/*
 * Robolectric tests that mount each chart and hue-circle view manager, apply props built with the
 * ReactNativeExample helpers and read pixels back from the drawn bitmap. The private chart helper
 * creates a shadow node with a 200 x 150 style, creates the view under the same tag, lays it out
 * at the given size, applies the props and draws it. The multi-line tests expect the drawing area
 * to follow that style rather than the layout size. The hue test registers an event emitter on the
 * shared bridge context partway through, so it can check that taps emit only once an emitter
 * exists.
 */
package com.tuya.chart.viewmanager;

import static com.tuya.smart.panel.reactnative.ReactNativeExample.draw;
import static com.tuya.smart.panel.reactnative.ReactNativeExample.layout;
import static com.tuya.smart.panel.reactnative.ReactNativeExample.list;
import static com.tuya.smart.panel.reactnative.ReactNativeExample.props;
import static com.tuya.smart.panel.reactnative.ReactNativeExample.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.LayoutShadowNode;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.tuya.smart.uispecs.component.colorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings({"rawtypes", "unchecked"})
public class ChartManagersTest {

    // The bridge context is shared by every view in a test, and the hue test later registers its
    // RCTEventEmitter module on it.
    private final ReactApplicationContext appContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    private final ThemedReactContext context = new ThemedReactContext(appContext, RuntimeEnvironment.getApplication());

    @Test
    public void lineChartPutsEachStringPointOnItsAxisAndDropsNumbers() {
        // slots of 100 px from x 40, axis 0..50 over 100 px ending at y 120: 30 at (90, 60), 10 at (190, 100)
        Bitmap chart = chart(new TYRCTSimpleLineChartManager(), 300, 150, props("xAxisWidth", 200, "yAxisHeight", 100,
                "yAxisMax", 50, "yAxisNum", 5, "xAxisTitleArray", list("a", "b"), "pointArray", list("30", 7, "10"),
                "pointColor", "#FF0000", "shadowColorOpacity", 0));
        // Each slot is xAxisWidth 200 / 2 titles = 100 px wide and a point sits in its middle, so
        // "30" lands at 40 + 50 = 90. Its height, 30 * 100 / 50 = 60 px above y 120, puts it at y
        // 60.
        assertEquals(Color.RED, chart.getPixel(90, 60));
        // The integer 7 in pointArray takes no slot, which is why "10" is in the second slot at x
        // 190; 10 * 100 / 50 = 20 px above 120 gives y 100.
        assertEquals(Color.RED, chart.getPixel(190, 100));
    }

    @Test
    public void curveChartDrawsFeverBandsAndFahrenheitReadings() {
        // 35..42 °C over 140 px ending at y 160: 20 px per degree; 98.6 °F = 37 °C at y 120
        Bitmap chart = chart(new TYRCTCurveLineChartManager(), 300, 200, props("xAxisWidth", 200, "yAxisHeight", 140,
                "isCentigrade", false, "xAxisTitleArray", list("a"), "pointArray", list("98.6"), "pointColor", "#0000FF",
                "normalTempAreaColor", "#00FF00", "normalTempColorOpacity", 1, "highFeverTempAreaColor", "#FF0000",
                "highFeverColorOpacity", 1));
        // Both bands are sampled at x 60, inside the plot. y 130 is 30 px, that is 1.5 degrees,
        // above the 160 baseline, so 36.5 °C sits in the normal band. y 40 is 120 px, that is 6
        // degrees, up, so 41 °C sits in the high-fever band.
        assertEquals(Color.GREEN, chart.getPixel(60, 130));
        assertEquals(Color.RED, chart.getPixel(60, 40));
        // With isCentigrade false, "98.6" is read as Fahrenheit: (98.6 - 32) * 5 / 9 = 37 °C, 2
        // degrees above 35, which is 40 px above 160, so y 120. x 140 is the middle of the single
        // 200 px slot.
        assertEquals(Color.BLUE, chart.getPixel(140, 120));
    }

    @Test
    public void multiLineChartSizesFromStyleAndDrawsEachSeriesInItsColor() {
        // style 200 x 150: x axis 40..190, y axis 126 (0) up to 24 (100)
        Bitmap chart = chart(new TYRCTMultiLineChartManager(), 300, 300, props("yAxisTitleArray", list("0", "100"),
                "xAxisTitleArray", list("a", "b"), "dataList", props("up", list("0", "100"), "flat", list("25", "25", 9)),
                "lineColors", props("up", "#FF0000", "flat", "#0000FF", "other", 1)));
        // The y axis spans 126 - 24 = 102 px for 0..100, so "25" sits 25.5 px above 126, at about
        // y 100. The flat series is a horizontal line there, and x 60 lies on it.
        assertEquals(Color.BLUE, chart.getPixel(60, 100));
        // The up series climbs from (40, 126) to (190, 24), so at x 115, halfway along, it is at y
        // 75. OR-ing in opaque black discards the alpha of an antialiased pixel and keeps its red
        // channel.
        assertEquals(Color.RED, chart.getPixel(115, 75) | Color.BLACK);
        // A point outside the 200 x 150 style area stays empty even though the view is laid out at
        // 300 x 300.
        assertEquals(Color.TRANSPARENT, chart.getPixel(250, 250));
    }

    @Test
    public void multiLineChartKeepsItsOwnStyleSizeWhenAnotherIsMounted() {
        // One manager serves two views: tag 2 gets style height 250 here, and the chart helper
        // then mounts tag 1 with a 200 x 150 style on the same manager.
        ViewManager manager = new TYRCTMultiLineChartManager();
        LayoutShadowNode node = manager.createShadowNodeInstance();
        node.setReactTag(2);
        node.setStyleWidth(200);
        node.setStyleHeight(250);
        View first = manager.createView(2, context);
        layout(first, 300, 300);
        Map<String, Object> props = props("yAxisTitleArray", list("0", "100"), "xAxisTitleArray", list("a", "b"),
                "dataList", props("flat", list("25", "25")), "lineColors", props("flat", "#0000FF"));
        // Mounting the second view must not overwrite the size recorded for tag 2.
        chart(manager, 300, 300, props);
        // Applying the props again makes the first view redraw, using its own style size.
        manager.updateProperties(first, new ReadableMap(props));
        // style height 250: y axis 226 (0) up to 24 (100), so 25 at y 175
        assertEquals(Color.BLUE, draw(first).getPixel(60, 175));
    }

    @Test
    public void removedArrayAndMapPropsLeaveTheChartsEmpty() {
        // Null array and map props are what the bridge sends when JS removes a prop. The simple
        // and curve charts only have to accept them without throwing.
        chart(new TYRCTSimpleLineChartManager(), 300, 150, props("xAxisTitleArray", null, "pointArray", null));
        chart(new TYRCTCurveLineChartManager(), 300, 200, props("xAxisTitleArray", null, "pointArray", null));
        Bitmap multi = chart(new TYRCTMultiLineChartManager(), 300, 300, props("yAxisTitleArray", null,
                "xAxisTitleArray", null, "dataList", null, "lineColors", null));
        // With no data, the multi-line chart leaves empty the spot where the flat series was drawn
        // in the earlier test.
        assertEquals(Color.TRANSPARENT, multi.getPixel(60, 100));
    }

    @Test
    public void hueCircleEmitsTheColorUnderTheTouchOnlyWithAnActiveInstance() {
        // Collects events only after the emitter is registered below.
        List<WritableMap> events = new ArrayList<>();
        TYRCTHueCircleViewManager manager = new TYRCTHueCircleViewManager();
        ColorPicker picker = manager.createView(7, context);
        layout(picker, 240, 240);
        manager.updateProperties(picker, new ReadableMap(props("hue", 0.25)));
        // The wheel is drawn before either tap, so its pixels are the reference colours for the
        // emitted event.
        Bitmap wheel = draw(picker);
        // selector a quarter turn round, at the bottom, with its white rim
        assertTrue(Color.red(wheel.getPixel(140, 220)) > 230 && Color.blue(wheel.getPixel(140, 220)) > 230);
        // This tap comes before any RCTEventEmitter is registered on appContext; the manager must
        // neither emit nor fail, so the event stays uncounted.
        tap(picker, 49, 191);
        // From here on, every event must come from view tag 7 under the name topChange.
        appContext.setJSModule(RCTEventEmitter.class, (tag, name, event) -> {
            assertEquals(7, tag);
            assertEquals("topChange", name);
            events.add(event);
        });
        tap(picker, 49, 191);
        // Only the second tap is recorded.
        assertEquals(1, events.size());
        ReadableMap event = events.get(0);
        // Each channel in the event must be within 3 of the wheel pixel under the tap.
        int drawn = wheel.getPixel(49, 191);
        assertEquals(Color.red(drawn), event.getInt("R"), 3);
        assertEquals(Color.green(drawn), event.getInt("G"), 3);
        assertEquals(Color.blue(drawn), event.getInt("B"), 3);
        float[] hsv = new float[3];
        Color.colorToHSV(Color.rgb(event.getInt("R"), event.getInt("G"), event.getInt("B")), hsv);
        // hue is reported as the HSV hue negated and divided by 360, so it runs from 0 down to -1.
        // The tap point lies 135 degrees round the wheel, giving -0.375.
        assertEquals(-hsv[0] / 360, event.getDouble("hue"), 1e-6);
        assertEquals(-135 / 360.0, event.getDouble("hue"), 0.01);
    }

    // The shared tag 1 ties the shadow node's style size to the view; the style is always 200 x
    // 150, whatever layout size is passed in.
    private Bitmap chart(ViewManager manager, int width, int height, Map<String, Object> props) {
        LayoutShadowNode node = manager.createShadowNodeInstance();
        node.setReactTag(1);
        node.setStyleWidth(200);
        node.setStyleHeight(150);
        View view = manager.createView(1, context);
        layout(view, width, height);
        manager.updateProperties(view, new ReadableMap(props));
        return draw(view);
    }
}
