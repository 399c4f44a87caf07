package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

/** Stand-in for React Native's ReadableArray, backed by a Java list of JSON-like values. */
public class ReadableArray {
    private final List<?> list;

    public ReadableArray(List<?> list) {
        this.list = list;
    }

    public int size() {
        return list.size();
    }

    public ReadableType getType(int index) {
        return ReadableType.of(list.get(index));
    }

    public String getString(int index) {
        return (String) list.get(index);
    }

    @SuppressWarnings("unchecked")
    public ReadableMap getMap(int index) {
        // A null element comes back wrapped, where React Native's getMap returns null.
        return new ReadableMap((Map<String, ?>) list.get(index));
    }

    public ReadableArray getArray(int index) {
        return new ReadableArray((List<?>) list.get(index));
    }
}
