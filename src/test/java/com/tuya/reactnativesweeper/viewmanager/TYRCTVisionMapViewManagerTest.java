/*
 * Tests for the vision-map manager: drawing of the history and edit layers from props, taps on the
 * scale layout, zoom through the scale prop, and two parsing edge cases. Points use 8 px cells, so
 * cell (x, y) is at pixel (8x, 8y). The drawing is ready only after later looper work, so the
 * first test polls until the green history pixel appears. The local tap helper sends a down and an
 * up 50 ms apart at (120, 80).
 */
package com.tuya.reactnativesweeper.viewmanager;

import static com.tuya.smart.panel.reactnative.ReactNativeExample.draw;
import static com.tuya.smart.panel.reactnative.ReactNativeExample.layout;
import static com.tuya.smart.panel.reactnative.ReactNativeExample.list;
import static com.tuya.smart.panel.reactnative.ReactNativeExample.props;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tuya.reactnativesweeper.R;
import com.tuya.reactnativesweeper.manager.SweeperMapStateManager;
import com.tuya.reactnativesweeper.view.visionmap.TYRCTVisionMap;
import com.tuya.reactnativesweeper.view.visionmap.VisionMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TYRCTVisionMapViewManagerTest {

    /**
     * One manager is shared by the views the tests create, and each view gets its own tag.
     */
    private final TYRCTVisionMapViewManager manager = new TYRCTVisionMapViewManager();

    @Test
    public void mapDrawsHistoryAndEditLayersAndAnswersTaps() throws Exception {
        TYRCTVisionMap map = manager.createView(1, new ThemedReactContext(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()), RuntimeEnvironment.getApplication()));
        layout(map, 320, 240);
        // 8 px cells; the sweep region comes before edit mode and is dropped
        manager.updateProperties(map, new ReadableMap(props("radius", 4, "globalData", list(props("x", 2, "y", 2, "color", "#CCCCCC")),
                "historyWidth", 4, "historyData", list(props("x", 5, "y", 20, "color", "#000000"), props("x", 25, "y", 20, "color", "#00FF00")),
                "sweepRegionData", list(list(props("x", 2, "y", 22), props("x", 4, "y", 22), props("x", 4, "y", 28))),
                "edit", true, "virtualWallColor", "#FF0000", "globalWidth", 4,
                "virtualWallData", list(list(props("x", 30, "y", 5), props("x", 30, "y", 25))))));
        // Polls up to 100 times, 20 ms apart, for the middle of the history line between cells (5,
        // 20) and (25, 20), which is (15 * 8, 20 * 8) = (120, 160).
        for (int i = 0; i < 100 && draw(map).getPixel(120, 160) != Color.GREEN; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap drawn = draw(map);
        assertEquals(Color.GREEN, drawn.getPixel(120, 160));
        // The virtual wall at x = 30 * 8 = 240 is red at y 120. (26, 200) is cell (3.25, 25),
        // which lies inside the dropped sweep region's triangle and so stays transparent.
        assertEquals(Color.RED, drawn.getPixel(240, 120));
        assertEquals(Color.TRANSPARENT, drawn.getPixel(26, 200));

        View scaleLayout = map.findViewById(R.id.panel_visual_map_scale_layout);
        // A single tap, followed by 400 ms of looper time with no second tap, sets the appointed
        // point to the tapped cell: (120, 80) / 8 = (15, 10).
        tap(scaleLayout, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(new PointF(15, 10), SweeperMapStateManager.getInstance().getAppointPoint());

        VisionMapView mapView = map.findViewById(R.id.panel_visual_map_view);
        // Zoom 2 centred on cell (10, 10); the outer matrix is read after 500 ms of looper time.
        manager.updateProperties(map, new ReadableMap(props("scale", props("scale", 2, "x", 10, "y", 10))));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        float[] cell = {80, 80};
        mapView.getOutMatrix().mapPoints(cell);
        // Cell (10, 10) at pixel (80, 80) is carried to x 160, the centre of the 320 px view.
        assertEquals(160, cell[0], 0.01);
        // Two taps 100 ms apart form a double tap, which resets the outer matrix to identity.
        tap(scaleLayout, 0);
        tap(scaleLayout, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(mapView.getOutMatrix().isIdentity());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pointListsKeepEveryInnerListAndSkipIncompletePoints() throws Exception {
        // getPointListByArray is private, so it is called through reflection.
        Method method = TYRCTVisionMapViewManager.class.getDeclaredMethod("getPointListByArray", ReadableArray.class);
        method.setAccessible(true);
        // The second point has no y and is skipped, the empty inner list comes back as an empty
        // list, and fractional coordinates become floats.
        List<List<PointF>> lists = (List<List<PointF>>) method.invoke(manager, new ReadableArray(list(
                list(props("x", 1, "y", 2), props("x", 3)), list(), list(props("x", 1.5, "y", 2.5)))));
        assertEquals(Arrays.asList(Collections.singletonList(new PointF(1, 2)), Collections.emptyList(),
                Collections.singletonList(new PointF(1.5f, 2.5f))), lists);
    }

    @Test
    public void historyEntryWithoutAKeyIsSkipped() {
        TYRCTVisionMap map = manager.createView(2, new ThemedReactContext(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()), RuntimeEnvironment.getApplication()));
        // A history point without y must be skipped without throwing; not failing is the only
        // check here.
        manager.updateProperties(map, new ReadableMap(props("historyData", list(props("x", 5, "color", "#000000")))));
    }

    private static void tap(View view, long delay) {
        // delay shifts both event times, so the second tap of a double tap starts later than the
        // first.
        long down = SystemClock.uptimeMillis() + delay;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 120, 80, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 120, 80, 0));
    }
}
