/*
 * Wraps a private SharedPreferences file opened at construction; ints are written and read by key.
 */
package toolkit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file, read and written by key.
 */
public class PrefsStore {

    private final SharedPreferences prefs;

    public PrefsStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putInt(String key, int value) {
        // apply writes to disk in the background; a following getInt already sees the value.
        prefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }
}
