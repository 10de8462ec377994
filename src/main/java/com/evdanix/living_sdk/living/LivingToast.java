package com.evdanix.living_sdk.living;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages of the live screens.
 */
public class LivingToast {

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
