/*
 * Wraps the context's default SharedPreferences; reads return the given default, or "" for
 * getString, when a key is absent. putInt writes through apply, so a read right after sees the new
 * value in memory while the disk write may still be pending.
 */
package com.ralledor.tv.commons;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's stored settings, in the default SharedPreferences.
 */
public class TinDB {
    private final SharedPreferences preferences;

    public TinDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** "" when the key is absent. */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public String getStringDefaultValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
