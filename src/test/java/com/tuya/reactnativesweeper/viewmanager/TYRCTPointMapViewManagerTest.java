/*
 * Tests for the point-map manager. Props go in through updateProperties, and results are read as
 * pixels from the drawn view or from the PinchImageView's image matrix. The room helper builds a
 * 20 x 10 grid of blue cells with a two-cell gap, and its limitPointNum decides whether the gap
 * gets filled with pointColor. Each test lays the map out at 240 x 160, and cell (x, y) sits at
 * pixel (8x, 8y), as the scale test's matrix check relies on.
 */
package com.tuya.reactnativesweeper.viewmanager;

import static com.tuya.smart.panel.reactnative.ReactNativeExample.draw;
import static com.tuya.smart.panel.reactnative.ReactNativeExample.layout;
import static com.tuya.smart.panel.reactnative.ReactNativeExample.list;
import static com.tuya.smart.panel.reactnative.ReactNativeExample.props;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tuya.reactnativesweeper.R;
import com.tuya.reactnativesweeper.view.pointMap.PinchImageView;
import com.tuya.reactnativesweeper.view.pointMap.TYRCTPointMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TYRCTPointMapViewManagerTest {

    private final ThemedReactContext context = new ThemedReactContext(
            new ReactApplicationContext(RuntimeEnvironment.getApplication()), RuntimeEnvironment.getApplication());
    /**
     * JUnit makes a new test instance for each test, so each test starts with a fresh manager and
     * an empty map.
     */
    private final TYRCTPointMapViewManager manager = new TYRCTPointMapViewManager();
    private final TYRCTPointMap map = manager.createView(1, context);

    /** A 20 x 10 room of 8 px cells from cell (5, 5), with a 2-cell hole at (12, 9) and (13, 9). */
    private Map<String, Object> room(int limitPointNum) {
        List<Object> data = new ArrayList<>();
        for (int y = 5; y < 15; y++) {
            for (int x = 5; x < 25; x++) {
                // Leaves out cells (12, 9) and (13, 9), so 198 of the 200 cells get a blue point.
                if (y != 9 || (x != 12 && x != 13)) {
                    data.add(props("x", x, "y", y, "color", "#0000FF"));
                }
            }
        }
        // A hole is filled only if it has no more than limitPointNum cells: 2 fills this two-cell
        // hole, while 1 or 0 leaves it open.
        return props("width", 240, "height", 160, "radius", 4, "pointType", "square", "pointColor", "#FF0000",
                "limitPointNum", limitPointNum, "data", data);
    }

    @Test
    public void roomIsDrawnWithSmallHoleFilledAndIconAtItsCell() throws Exception {
        layout(map, 240, 160);
        File icon = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pile.png");
        Bitmap green = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(icon)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Map<String, Object> props = room(2);
        props.put("pilePosition", props("x", 20, "y", 12));
        props.put("pileIcon", "file://" + icon.getAbsolutePath());
        manager.updateProperties(map, new ReadableMap(props));
        // The icon shows up only after later looper work, so the loop polls up to 100 times,
        // sleeping 20 ms and draining the main looper, until the pile pixel turns green.
        for (int i = 0; i < 100 && draw(map).getPixel(160, 96) != Color.GREEN; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap drawn = draw(map);
        // (48, 48) lies inside the room. (100, 72) is hole cell (12, 9), now filled red with
        // pointColor. (160, 96) is pile cell (20, 12) = (20 * 8, 12 * 8).
        assertEquals(Color.BLUE, drawn.getPixel(48, 48));
        assertEquals(Color.RED, drawn.getPixel(100, 72));
        assertEquals(Color.GREEN, drawn.getPixel(160, 96));
    }

    @Test
    public void holeAboveTheLimitStaysOpenAndClearDataEmptiesTheMap() {
        layout(map, 240, 160);
        manager.updateProperties(map, new ReadableMap(room(1)));
        // With limit 1 the two-cell hole stays transparent.
        assertEquals(Color.TRANSPARENT, draw(map).getPixel(100, 72));
        // clearData true removes every point drawn so far.
        manager.updateProperties(map, new ReadableMap(props("clearData", true)));
        assertEquals(Color.TRANSPARENT, draw(map).getPixel(48, 48));
    }

    @Test
    public void eachMapDrawsOnlyItsOwnPoints() {
        // A second view from the same manager; none of the first map's room may show up in it.
        TYRCTPointMap other = manager.createView(2, context);
        layout(map, 240, 160);
        layout(other, 240, 160);
        manager.updateProperties(map, new ReadableMap(room(0)));
        manager.updateProperties(other, new ReadableMap(props("width", 240, "height", 160, "radius", 4,
                "data", list(props("x", 20, "y", 12, "color", "#00FF00")))));
        Bitmap drawn = draw(other);
        assertEquals(Color.GREEN, drawn.getPixel(160, 96));
        assertEquals(Color.TRANSPARENT, drawn.getPixel(48, 48));
    }

    @Test
    public void resetClearDataAndIconsKeepTheMap() {
        layout(map, 240, 160);
        manager.updateProperties(map, new ReadableMap(room(0)));
        // Null for clearData and both icons, as sent when JS drops those props, must leave the
        // points in place.
        manager.updateProperties(map, new ReadableMap(props("clearData", null, "markerIcon", null, "pileIcon", null)));
        assertEquals(Color.BLUE, draw(map).getPixel(48, 48));
    }

    @Test
    public void scaleZoomsOnceToTheCell() {
        layout(map, 240, 160);
        // Asks for zoom 2 centred on cell (15, 10) before any room data; the zoom must still hold
        // once the data arrives.
        manager.updateProperties(map, new ReadableMap(props("maxZoomScale", 3, "scale", props("scale", 2, "x", 15, "y", 10))));
        manager.updateProperties(map, new ReadableMap(room(0)));
        Matrix matrix = ((PinchImageView) map.findViewById(R.id.iv_point_map)).getImageMatrix();
        float[] cell = {15 * 8, 10 * 8};
        matrix.mapPoints(cell);
        // Cell (15, 10) at pixel (120, 80) maps to the view centre, (240 / 2, 160 / 2).
        assertEquals(120, cell[0], 0.01);
        assertEquals(80, cell[1], 0.01);
        // A second scale request, for zoom 3, must not be applied, since the zoom happens only
        // once.
        manager.updateProperties(map, new ReadableMap(props("scale", props("scale", 3, "x", 6, "y", 6), "radius", 4)));
        assertNotEquals(3f, ((PinchImageView) map.findViewById(R.id.iv_point_map)).getScale(), 0.01);
    }
}
