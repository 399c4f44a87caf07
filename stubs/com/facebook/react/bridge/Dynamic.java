package com.facebook.react.bridge;

/** Stand-in for React Native's Dynamic: one value of a ReadableMap. */
public class Dynamic {
    private final Object value;

    Dynamic(Object value) {
        this.value = value;
    }

    public boolean isNull() {
        return value == null;
    }
}
