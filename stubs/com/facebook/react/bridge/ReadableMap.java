package com.facebook.react.bridge;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Stand-in for React Native's ReadableMap, backed by a Java map of JSON-like values. */
public class ReadableMap {
    final Map<String, Object> map;

    @SuppressWarnings("unchecked")
    public ReadableMap(Map<String, ?> map) {
        this.map = (Map<String, Object>) map;
    }

    public boolean hasKey(String name) {
        return map.containsKey(name);
    }

    public ReadableType getType(String name) {
        return ReadableType.of(map.get(name));
    }

    public Dynamic getDynamic(String name) {
        return new Dynamic(map.get(name));
    }

    /**
     * A missing key fails here with NullPointerException, where React Native throws
     * NoSuchKeyException.
     */
    public boolean getBoolean(String name) {
        return (Boolean) map.get(name);
    }

    public int getInt(String name) {
        return ((Number) map.get(name)).intValue();
    }

    public double getDouble(String name) {
        return ((Number) map.get(name)).doubleValue();
    }

    public String getString(String name) {
        return (String) map.get(name);
    }

    @SuppressWarnings("unchecked")
    public ReadableMap getMap(String name) {
        // A missing or null value still comes back wrapped, not as null as in React Native.
        return new ReadableMap((Map<String, ?>) map.get(name));
    }

    public ReadableArray getArray(String name) {
        return new ReadableArray((List<?>) map.get(name));
    }

    public ReadableMapKeySetIterator keySetIterator() {
        final Iterator<String> keys = map.keySet().iterator();
        return new ReadableMapKeySetIterator() {
            @Override
            public boolean hasNextKey() {
                return keys.hasNext();
            }

            @Override
            public String nextKey() {
                return keys.next();
            }
        };
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
