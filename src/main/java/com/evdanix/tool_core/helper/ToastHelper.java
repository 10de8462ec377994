/*
 * Shows Toasts through the application context. Every public entry point ends in
 * showMessage(Context, ...) or showTip, and both drop null or empty text. show, showToast and
 * showMessage(CharSequence) are short-duration aliases of one another. showSkinToast picks either
 * the centered style from showTip or the default position.
 */
package com.evdanix.tool_core.helper;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast 提示, 都用 Application 的 context; 空文本不提示
 */
public class ToastHelper {

    public static void show(CharSequence message) {
        showToast(message);
    }

    public static void showToast(CharSequence message) {
        showMessage(ApplicationsHelper2.getContext(), message, Toast.LENGTH_SHORT);
    }

    public static void showMessage(CharSequence message) {
        showMessage(ApplicationsHelper2.getContext(), message, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    public static void showMessage(Context context, CharSequence message, int duration) {
        if (message == null || message.length() == 0) {
            return;
        }
        // Using the application context means the Toast holds no reference to a caller's Activity,
        // even when one is passed in.
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }

    /**
     * 屏幕中间显示的提示
     */
    public static void showTip(CharSequence message) {
        if (message == null || message.length() == 0) {
            return;
        }
        // Builds the Toast here rather than going through showMessage, because setGravity must be
        // applied before show.
        Toast toast = Toast.makeText(ApplicationsHelper2.getContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 直播间换肤时的提示; isSkin 为 true 时用屏幕中间的样式
     */
    public static void showSkinToast(boolean isSkin, CharSequence message) {
        if (isSkin) {
            showTip(message);
        } else {
            showToast(message);
        }
    }
}
