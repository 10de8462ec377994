package com.debug.app.log;

import android.util.Log;

/**
 * Debug lines of the live screens.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
