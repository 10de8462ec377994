/*
 * Starts an activity class from a context through a plain explicit intent, without extras or
 * flags.
 */
package com.torvofen.app.util;

import android.content.Context;
import android.content.Intent;

/**
 * Opening screens.
 */
public class ActivityUtils {

    public static void jump(Context context, Class<?> activityClass) {
        context.startActivity(new Intent(context, activityClass));
    }
}
