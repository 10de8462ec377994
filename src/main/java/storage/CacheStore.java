package storage;

import android.content.SharedPreferences;

/**
 * A named store of string entries.
 */
public class CacheStore {
    private final SharedPreferences prefs;

    private CacheStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static CacheStore open(CacheFactory factory, String name) {
        return new CacheStore(factory.open(name));
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** The entry, or null when there is none. */
    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
