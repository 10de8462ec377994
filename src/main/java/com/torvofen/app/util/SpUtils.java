/*
 * Reads and writes SharedPreferences through the application context, so no activity is kept. The
 * fixed helpers use the file sp_config; put and get take a file name and choose the typed call by
 * the runtime type of the value or of the default. Writes use apply, which updates memory at once
 * and saves to disk in the background.
 */
package com.torvofen.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain values kept in the app's preference file.
 */
public class SpUtils {
    private static final String NAME = "sp_config";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    /**
     * Keeps value in the preference file named file, by its type (String, Integer, Boolean, Float,
     * Long; anything else as its text).
     */
    public static void put(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types, and null, are kept as their text, e.g. a Double 1.5 as "1.5" and null
            // as "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * The value kept under key in the preference file named file, read as the type of defValue.
     */
    public static Object get(Context context, String file, String key, Object defValue) {
        // defValue must have the type the value was stored with: reading a Long key with an
        // Integer default makes SharedPreferences throw ClassCastException.
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
        if (defValue instanceof String) {
            return sp.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        }
        // Matches put's text fallback: a Double default of 1.5 reads the stored text with "1.5" as
        // the default; a null default gives null when the key is absent.
        return sp.getString(key, defValue == null ? null : String.valueOf(defValue));
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }
}
