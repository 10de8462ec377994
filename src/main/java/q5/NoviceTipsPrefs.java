/*
 * Static helpers for reading and writing boolean flags in one private preference file, reached
 * through the application context; putBoolean uses apply(), so it returns before the value reaches
 * disk.
 */
package q5;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 新手提示的显示状态，存在 SharedPreferences 里
 */
public class NoviceTipsPrefs {

    private static final String PREFS_NAME = "novice_tips";

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
