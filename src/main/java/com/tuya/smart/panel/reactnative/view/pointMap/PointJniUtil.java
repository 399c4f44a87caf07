package com.tuya.smart.panel.reactnative.view.pointMap;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Finds the closed curves of an image. Pixels with any alpha are foreground. Each 8-connected
 * foreground region gives an outer contour (no parent); each 4-connected background region that
 * does not touch the image border is a hole, a child of the foreground region around it. Contours
 * run along pixel edges, clockwise; an area is the pixel count inside a contour.
 */
public class PointJniUtil {

    private static final int OUTSIDE = -1;

    /**
     * An empty bitmap gives an empty result. Contours are numbered in row-major order of their
     * first pixel, so a parent always precedes its holes.
     */
    public static ContoursResult findContours(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        boolean[] fg = new boolean[w * h];
        for (int i = 0; i < pixels.length; i++) {
            // getPixels gives ARGB ints; the unsigned shift leaves just the alpha byte.
            fg[i] = (pixels[i] >>> 24) != 0;
        }
        // label: 0 unvisited, OUTSIDE for background reaching the border, else contour index + 1
        int[] label = new int[w * h];
        // Each pixel is queued at most once, so w*h slots are enough for any fill.
        int[] queue = new int[w * h];
        // Border background must be marked first, or the scan below would take it for holes.
        for (int i = 0; i < w * h; i++) {
            int x = i % w;
            int y = i / w;
            if (!fg[i] && label[i] == 0 && (x == 0 || y == 0 || x == w - 1 || y == h - 1)) {
                fill(fg, label, queue, w, h, i, OUTSIDE, false);
            }
        }
        ArrayList<ArrayList<Integer>> hierarchy = new ArrayList<>();
        ArrayList<ArrayList<PathInfo>> contours = new ArrayList<>();
        ArrayList<Float> areas = new ArrayList<>();
        ArrayList<Integer> lastChild = new ArrayList<>();
        int lastOuter = -1;
        for (int i = 0; i < w * h; i++) {
            if (label[i] != 0) {
                continue;
            }
            int id = contours.size();
            // Labels use id + 1 because 0 means unvisited. Trace reads these labels, so the fill
            // must come first.
            fill(fg, label, queue, w, h, i, id + 1, fg[i]);
            // a hole's first pixel has the region around it just above
            int parent = fg[i] ? -1 : label[i - w] - 1;
            // i - w stays in range, since all row 0 background is already OUTSIDE. previous is the
            // last contour at the same level; it links forward to the new one, or else the parent
            // takes it as first child.
            int previous = parent == -1 ? lastOuter : lastChild.get(parent);
            if (previous != -1) {
                hierarchy.get(previous).set(0, id);
            } else if (parent != -1) {
                hierarchy.get(parent).set(2, id);
            }
            if (parent == -1) {
                lastOuter = id;
            } else {
                lastChild.set(parent, id);
            }
            // Entries are [next, previous, first child, parent]; next and first child are filled
            // in as later contours arrive.
            hierarchy.add(new ArrayList<>(Arrays.asList(-1, previous, -1, parent)));
            // Keeps lastChild parallel to hierarchy, indexed by contour id.
            lastChild.add(-1);
            ArrayList<PathInfo> contour = trace(label, w, h, i % w, i / w, id + 1, fg[i]);
            contours.add(contour);
            areas.add(area(contour));
        }
        float[] areaArray = new float[areas.size()];
        for (int i = 0; i < areaArray.length; i++) {
            areaArray[i] = areas.get(i);
        }
        return new ContoursResult(hierarchy, contours, areaArray);
    }

    /** Labels the region of pixels like start's (8-connected for foreground, else 4-connected). */
    private static void fill(boolean[] fg, int[] label, int[] queue, int w, int h, int start, int value, boolean eight) {
        int head = 0;
        int tail = 0;
        label[start] = value;
        queue[tail++] = start;
        while (head < tail) {
            int p = queue[head++];
            int x = p % w;
            int y = p / w;
            for (int dy = -1; dy <= 1; dy++) {
                for (int dx = -1; dx <= 1; dx++) {
                    // Skipping diagonals gives background its 4-connectivity.
                    if ((dx == 0 && dy == 0) || (!eight && dx != 0 && dy != 0)) {
                        continue;
                    }
                    int nx = x + dx;
                    int ny = y + dy;
                    int n = ny * w + nx;
                    // Bounds are tested before label[n] is read, since n can fall outside the row
                    // or the array.
                    if (nx >= 0 && ny >= 0 && nx < w && ny < h && label[n] == 0 && fg[n] == fg[start]) {
                        label[n] = value;
                        queue[tail++] = n;
                    }
                }
            }
        }
    }

    /**
     * Follows the pixel edges around the region from the top edge of its first pixel, keeping the
     * region on the right; where the region only touches diagonally, an 8-connected region goes on
     * and a 4-connected one turns away. Returns the corners.
     */
    private static ArrayList<PathInfo> trace(int[] label, int w, int h, int startX, int startY, int value, boolean eight) {
        ArrayList<PathInfo> corners = new ArrayList<>();
        int x = startX;
        int y = startY;
        int dx = 1;
        int dy = 0;
        corners.add(new PathInfo(x, y));
        do {
            x += dx;
            y += dy;
            // pixels ahead of the corner (x, y): to the right and to the left of the direction
            boolean right = inRegion(label, w, h, x + (dx - dy - 1) / 2, y + (dy + dx - 1) / 2, value);
            boolean left = inRegion(label, w, h, x + (dx + dy - 1) / 2, y + (dy - dx - 1) / 2, value);
            int ndx = dx;
            int ndy = dy;
            // Turns left, e.g. east to north, when the left pixel is in; a left pixel touching
            // only diagonally is followed only when eight-connected.
            if (left && (right || eight)) {
                ndx = dy;
                ndy = -dx;
            } else if (!right) {
                ndx = -dy;
                ndy = dx;
            }
            if (ndx != dx || ndy != dy) {
                // Only turning points are stored, and the start corner is already first.
                if (x != startX || y != startY) {
                    corners.add(new PathInfo(x, y));
                }
                dx = ndx;
                dy = ndy;
            }
        } while (x != startX || y != startY || dx != 1 || dy != 0);
        return corners;
    }

    private static boolean inRegion(int[] label, int w, int h, int x, int y, int value) {
        return x >= 0 && y >= 0 && x < w && y < h && label[y * w + x] == value;
    }

    private static float area(ArrayList<PathInfo> contour) {
        // long, because coordinate products can exceed int for large bitmaps.
        long twice = 0;
        for (int i = 0; i < contour.size(); i++) {
            PathInfo a = contour.get(i);
            PathInfo b = contour.get((i + 1) % contour.size());
            twice += (long) a.getX() * b.getY() - (long) b.getX() * a.getY();
        }
        // Shoelace formula; abs makes the turning direction irrelevant. A single pixel at (2, 3)
        // gives corners (2,3), (3,3), (3,4), (2,4) and area 1.
        return Math.abs(twice) / 2f;
    }
}
