package com.evdanix.living_sdk.living.util;

import android.content.Context;

import com.d.a.b_2;

/**
 * The live module's local database (chapters, replay history, cached requests).
 */
public class DB {

    public static final String DB_NAME = "living_sdk.db";

    public static b_2 getDB(Context context) {
        return b_2.a(context.getApplicationContext() != null ? context.getApplicationContext() : context, DB_NAME);
    }
}
