/*
 * Wraps one private preferences file, opened by name in the constructor. Reads go straight to it.
 * Each put and remove is written with apply, so it is stored in the background, while later reads
 * on this object already see the new value.
 */
package com.evdanix.living_sdk.living.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named preferences file of the live module.
 */
public class SPUtils {

    private final SharedPreferences sp;

    public SPUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
