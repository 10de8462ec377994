package com.d.a.g;

import android.util.Log;

/**
 * Stand-in for xUtils 2's LogUtils (com.lidroid.xutils.util.LogUtils), used under the relocated
 * name com.d.a.g.c_2: b() writes a debug line. xUtils 2 is not served.
 */
public class c_2 {

    private static final String TAG = "xUtils";

    public static void b(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
