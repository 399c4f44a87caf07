/*
 * Checks contour tracing on small bitmaps drawn from text rows. Each test compares the hierarchy
 * links, areas and corner points that PointJniUtil.findContours returns with values worked out by
 * hand from the grid.
 */
package com.tuya.smart.panel.reactnative.view.pointMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PointJniUtilTest {

    @Test
    public void ringGivesAnOuterContourWithItsHoleAsChild() {
        ContoursResult result = PointJniUtil.findContours(grid(
                "......",
                ".####.",
                ".#..#.",
                ".####.",
                "......"));
        // The ring is entry 0, with its first child, 1, in the third slot. The hole is entry 1 and
        // names 0 as its parent in the fourth slot. A -1 marks a missing link.
        assertEquals(Arrays.asList(Arrays.asList(-1, -1, 1, -1), Arrays.asList(-1, -1, -1, 0)), result.getHierarchies());
        // Areas come from the corner polygons along pixel edges, not from pixel counts. The outer
        // box is 4 by 3 = 12 and the hole 2 by 1 = 2, although only 10 pixels are set.
        assertArrayEquals(new float[]{12, 2}, result.getAreas(), 0);
        // Only corners are listed, starting top left and running right, down, then left, so points
        // along straight edges are dropped.
        assertEquals(Arrays.asList("1,1", "5,1", "5,4", "1,4"), corners(result.getContoursList().get(0)));
        assertEquals(Arrays.asList("2,2", "4,2", "4,3", "2,3"), corners(result.getContoursList().get(1)));
    }

    @Test
    public void diagonalForegroundJoinsButDiagonalHolesStaySiblings() {
        ContoursResult result = PointJniUtil.findContours(grid(
                ".......",
                ".####..",
                ".#.##..",
                ".##.#..",
                ".####..",
                ".....#.",
                "......."));
        // The pixel at (5,5) touches the block only at a corner, yet it adds no contour of its
        // own. The two holes also touch only at a corner but stay separate siblings under parent
        // 0, linked to each other through the first two slots.
        assertEquals(Arrays.asList(Arrays.asList(-1, -1, 1, -1), Arrays.asList(2, -1, -1, 0), Arrays.asList(-1, 1, -1, 0)),
                result.getHierarchies());
        // 17 is the 4 by 4 block plus the corner-joined pixel, and each hole is one pixel.
        assertArrayEquals(new float[]{17, 1, 1}, result.getAreas(), 0);
    }

    /**
     * Width comes from the first row, so all rows must be the same length. '#' becomes opaque blue
     * and any other character becomes transparent.
     */
    private static Bitmap grid(String... rows) {
        Bitmap bitmap = Bitmap.createBitmap(rows[0].length(), rows.length, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < rows[y].length(); x++) {
                bitmap.setPixel(x, y, rows[y].charAt(x) == '#' ? Color.BLUE : Color.TRANSPARENT);
            }
        }
        return bitmap;
    }

    private static List<String> corners(List<PathInfo> contour) {
        List<String> corners = new ArrayList<>();
        for (PathInfo point : contour) {
            corners.add(point.getX() + "," + point.getY());
        }
        return corners;
    }
}
