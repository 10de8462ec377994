/*
 * Both methods do the same thing: build a toast from the text and duration and show it at once, on
 * a thread with a Looper.
 */
package com.evdanix.video.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a toast.
 */
public class ToastUtil {

    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
