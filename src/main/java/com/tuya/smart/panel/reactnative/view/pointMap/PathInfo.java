package com.tuya.smart.panel.reactnative.view.pointMap;

/**
 * A contour vertex: a pixel corner of the image.
 */
public class PathInfo {
    private final int x;
    private final int y;

    /**
     * Corner (x, y) is the top-left corner of pixel (x, y).
     */
    public PathInfo(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
