/*
 * Static helpers for reading and writing int values in one private preference file, looked up
 * through the application context on each call, so any Context can be passed.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Int values kept in the app's "sp_config" preference file.
 */
public class SpUtils {

    private static final String NAME = "sp_config";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getInt right after already sees the new value.
        prefs(context).edit().putInt(key, value).apply();
    }
}
