// Stand-in for a renamed class of the Xiaoneng chat SDK: its log utility; b(msg) writes a debug line.
package com.g.a.a.d;

import android.util.Log;

public class b_2 {
    private static final String TAG = "xiaoneng";

    public static void b(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
