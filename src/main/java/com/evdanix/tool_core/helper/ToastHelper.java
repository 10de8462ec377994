package com.evdanix.tool_core.helper;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/**
 * Short toasts from anywhere in the app (smallest version for its current callers).
 */
public class ToastHelper {

    public static void showToast(String text) {
        Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
    }
}
