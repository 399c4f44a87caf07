package com.tuya.reactnativesweeper.view.laserMap;

import android.graphics.PointF;

/**
 * A path point in map pixels, marked when the robot has already passed it.
 */
public class LaserPoint extends PointF {
    /**
     * setPathList drops points marked passed unless drawPassed is true.
     */
    public final boolean passed;

    public LaserPoint(float x, float y, boolean passed) {
        super(x, y);
        this.passed = passed;
    }
}
