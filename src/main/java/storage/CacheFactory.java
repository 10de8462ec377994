/*
 * Holds one factory for the process, built lazily from the application, that opens private
 * SharedPreferences files by name for CacheStore.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * Where CacheStores keep their entries: the default factory uses the app's SharedPreferences files.
 */
public class CacheFactory {
    private static CacheFactory defaultFactory;
    private final Context context;

    private CacheFactory(Context context) {
        // Keeping the application context means the shared factory holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized CacheFactory getDefault() {
        // synchronized on the class, so concurrent first calls build one factory.
        if (defaultFactory == null) {
            defaultFactory = new CacheFactory(Utils.getApp());
        }
        return defaultFactory;
    }

    SharedPreferences open(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
