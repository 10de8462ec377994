/*
 * Thin wrappers over android.util.Log at the debug, verbose, info and error levels; several names
 * share one level. Each wraps the message in String.valueOf, so a null message is logged as the
 * text null instead of reaching Log as null.
 */
package com.torvofen.app.util;

import android.util.Log;

/**
 * The app's log lines, through android.util.Log.
 */
public class LogUtils {

    /**
     * Tag of the one-argument log and of put.
     */
    private static final String TAG = "KJS";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void trace(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Logs a named value.
     */
    public static void put(String key, String value) {
        // A null key or value shows as null, e.g. put("id", null) logs id=null.
        Log.d(TAG, key + "=" + value);
    }
}
