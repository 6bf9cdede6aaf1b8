// Stand-in for React Native's WritableMap: string values kept in insertion order.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;

/**
 * React Native's WritableMap is an interface.
 */
public class WritableMap {
    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
