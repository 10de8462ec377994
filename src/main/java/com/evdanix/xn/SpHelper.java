/*
 * Reads and writes strings in the chat's private SharedPreferences file named by
 * XnManager.SP_NAME, the same file XnManager writes the title bar style into.
 */
package com.evdanix.xn;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 聊天页的小设置，存在 "xnsetting" 里
 */
public class SpHelper {

    private static final String PREFS_NAME = XnManager.SP_NAME;

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates the in-memory value at once and writes to disk in the background.
        prefs(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
