package com.tuya.smart.panel.reactnative.view.pointMap;

import java.util.ArrayList;

/**
 * The contours of an image, parallel by index: hierarchy entries [next, previous, first child,
 * parent] (-1 for none), contour vertices and enclosed areas in px².
 */
public class ContoursResult {
    private final ArrayList<ArrayList<Integer>> hierarchies;
    private final ArrayList<ArrayList<PathInfo>> contoursList;
    private final float[] areas;

    /**
     * Keeps the given lists and array as they are; index i of each describes the same contour.
     */
    public ContoursResult(ArrayList<ArrayList<Integer>> hierarchies, ArrayList<ArrayList<PathInfo>> contoursList, float[] areas) {
        this.hierarchies = hierarchies;
        this.contoursList = contoursList;
        this.areas = areas;
    }

    /**
     * Returns the stored list itself, so changes to it show in this result.
     */
    public ArrayList<ArrayList<Integer>> getHierarchies() {
        return hierarchies;
    }

    public ArrayList<ArrayList<PathInfo>> getContoursList() {
        return contoursList;
    }

    public float[] getAreas() {
        return areas;
    }
}
