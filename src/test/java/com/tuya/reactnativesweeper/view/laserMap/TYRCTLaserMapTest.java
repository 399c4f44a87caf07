/*
 * Checks that a laser map draws nothing until a map bitmap arrives, and that once it does it shows
 * the scan, the path and a virtual wall handed over before the map. Wall colour, stroke width and
 * edit state are set on the SweeperMapStateManager singleton rather than on the view.
 */
package com.tuya.reactnativesweeper.view.laserMap;

import static com.tuya.smart.panel.reactnative.ReactNativeExample.draw;
import static com.tuya.smart.panel.reactnative.ReactNativeExample.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import com.tuya.reactnativesweeper.manager.SweeperMapStateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TYRCTLaserMapTest {

    @Test
    public void overlayWaitsForTheMapThenMapPathAndWallAreDrawn() {
        TYRCTLaserMap laser = new TYRCTLaserMap(RuntimeEnvironment.getApplication());
        layout(laser, 200, 100);
        SweeperMapStateManager manager = SweeperMapStateManager.getInstance();
        // Edit state is registered for this view in the singleton, so the wall drawn next is
        // expected in red at width 4.
        manager.setEditState(laser, true);
        manager.setVirtualWallColor("#FF0000");
        manager.setGlobalStrokeWidth(4);
        // map pixel (x, y) shows at ((10 + x) * 2, (10 + y) * 2)
        laser.drawVirtualWall(Collections.singletonList(Arrays.asList(new PointF(80, 0), new PointF(80, 40))));
        // The wall is accepted before any map but not drawn yet: its middle, map (80, 20), maps to
        // ((10 + 80) * 2, (10 + 20) * 2) = (180, 60) and stays transparent.
        assertFalse(laser.isInitMap());
        assertEquals(Color.TRANSPARENT, draw(laser).getPixel(180, 60));

        Bitmap scan = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        scan.eraseColor(Color.GRAY);
        // A 100 x 50 map in a 200 x 100 view gives the factor 2, and origin (10, 10) gives the
        // offset of 10 in the mapping above.
        laser.drawMap(scan, 100, 50, new PointF(10, 10));
        laser.setPathColor("#0000FF");
        laser.setPathWidth(4);
        laser.drawPath(Arrays.asList(new PointF(0, 0), new PointF(40, 0)));
        assertTrue(laser.isInitMap());
        Bitmap drawn = draw(laser);
        // Path point (20, 0) shows at (60, 20) in blue, the earlier wall is now red at (180, 60),
        // and (150, 80) is map pixel (65, 30), which shows the grey scan.
        assertEquals(Color.BLUE, drawn.getPixel(60, 20));
        assertEquals(Color.RED, drawn.getPixel(180, 60));
        assertEquals(Color.GRAY, drawn.getPixel(150, 80));
    }
}
