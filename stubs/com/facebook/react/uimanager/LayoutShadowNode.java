package com.facebook.react.uimanager;

import com.facebook.yoga.YogaValue;

/** Stand-in for React Native's LayoutShadowNode: holds a view's layout style (width, height). */
public class LayoutShadowNode {
    private float styleWidth = Float.NaN;
    private float styleHeight = Float.NaN;

    public void setStyleWidth(float width) {
        styleWidth = width;
    }

    public void setStyleHeight(float height) {
        styleHeight = height;
    }

    public YogaValue getStyleWidth() {
        return new YogaValue(styleWidth);
    }

    public YogaValue getStyleHeight() {
        return new YogaValue(styleHeight);
    }
}
