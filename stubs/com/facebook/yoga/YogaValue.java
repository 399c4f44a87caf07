package com.facebook.yoga;

/** Stand-in for Yoga's YogaValue: a style dimension (NaN when unset). */
public class YogaValue {
    public final float value;

    public YogaValue(float value) {
        this.value = value;
    }
}
