package com.facebook.react.uimanager;

import android.content.res.Resources;

/** Stand-in for React Native's PixelUtil. */
public class PixelUtil {
    public static float toPixelFromDIP(float value) {
        // Uses the system density, where React Native reads its window display metrics.
        return value * Resources.getSystem().getDisplayMetrics().density;
    }
}
