package com.facebook.react.uimanager;

import com.facebook.yoga.YogaValue;

/** Stand-in for React Native's LayoutShadowNode: holds a view's layout style (width, height) under its view's tag. */
public class LayoutShadowNode {
    private int reactTag;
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

    public int getReactTag() {
        return reactTag;
    }

    public void setReactTag(int reactTag) {
        this.reactTag = reactTag;
    }
}
