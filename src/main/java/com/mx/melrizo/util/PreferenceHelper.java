/*
 * Stores and reads values in a named private preferences file, choosing boolean or string access
 * by the runtime type of the value or the default.
 */
package com.mx.melrizo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences access for the String and Boolean values the app stores.
 */
public class PreferenceHelper {

    public static void put(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any non-Boolean value is cast to String, so other types throw ClassCastException.
            editor.putString(key, (String) value);
        }
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String file, String key, T defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defaultValue));
        }
        // A null default falls through to getString, and a key stored as a boolean makes getString
        // throw ClassCastException.
        return (T) sp.getString(key, (String) defaultValue);
    }
}
