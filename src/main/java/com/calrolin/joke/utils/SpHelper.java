/*
 * Wraps the app's private preferences file named joke. put stores a value according to its runtime
 * type, and getString reads strings back.
 */
package com.calrolin.joke.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps values in the app's preferences.
 */
public class SpHelper {

    private SharedPreferences sp;

    public SpHelper(Context context) {
        sp = context.getSharedPreferences("joke", Context.MODE_PRIVATE);
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        // Booleans, ints and longs keep their types. Any other object, e.g. a Float or a model, is
        // stored as its toString text and can only be read back with getString.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        // apply saves to disk in the background and returns at once, but the in-memory values
        // change immediately, so a getString right afterwards sees the new value.
        editor.apply();
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }
}
