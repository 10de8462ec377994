/*
 * Static wrappers over one private preferences file; PrefUtil opens the same file name, so a key
 * written through either class is read through the other. A key stored with one type and read with
 * another type throws ClassCastException.
 */
package com.evdanix.video.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the video module, kept in one SharedPreferences file: each get returns the stored
 * value or the default given.
 */
public class ShareUtil {
    /**
     * Must stay equal to PrefUtil's file name for the two classes to share values.
     */
    private static final String FILE_NAME = "video_share_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void saveBooleanData(Context context, String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after sees the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanData(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void saveIntegerData(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getIntegerData(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void saveStringData(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getStringData(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void saveLongData(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLongData(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }
}
