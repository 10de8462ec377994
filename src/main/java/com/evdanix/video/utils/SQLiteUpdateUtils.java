package com.evdanix.video.utils;

import android.content.Context;

import com.evdanix.video.db.SQLiteHelper;

/**
 * Brings the video database up to the current schema: opening it through the helper runs the
 * open helper's upgrade (tables rebuilt when the stored version is older).
 */
public class SQLiteUpdateUtils {

    /** True when the database could be opened at the current schema. */
    public static boolean updateVideoDB(Context context) {
        try {
            return SQLiteHelper.getHelper(context).getDaoSession() != null;
        } catch (RuntimeException e) {
            android.util.Log.e("SQLiteUpdateUtils", "updateVideoDB: " + e);
            return false;
        }
    }
}
