/*
 * Passes short Toast requests to ToastHelper.showToast, so empty text is ignored there as well.
 */
package com.evdanix.tool_core.helper;

/**
 * 短时间的 Toast 提示
 */
public class ToastUtils {

    public static void showToast(CharSequence message) {
        ToastHelper.showToast(message);
    }
}
