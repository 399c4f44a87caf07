package com.facebook.react.bridge;

import java.util.LinkedHashMap;

/** Stand-in for React Native's WritableMap: a ReadableMap the native side fills. */
public class WritableMap extends ReadableMap {
    WritableMap() {
        super(new LinkedHashMap<String, Object>());
    }

    public void putInt(String key, int value) {
        map.put(key, value);
    }

    public void putDouble(String key, double value) {
        map.put(key, value);
    }
}
