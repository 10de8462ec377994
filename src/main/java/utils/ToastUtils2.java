/*
 * Every overload ends in show(Context, CharSequence), which holds the only null and empty checks
 * and makes the short toast. Resource overloads turn the id into text first. The remaining methods
 * differ only in name.
 */
package utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of a text or of a string resource. A null context or an empty text shows nothing.
 */
public class ToastUtils2 {

    public static void show(Context context, CharSequence text) {
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        // Uses the application context when there is one, falling back to the given context when
        // getApplicationContext returns null.
        Toast.makeText(context.getApplicationContext() == null ? context : context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The context must be checked here, before getString. The resolved text then meets the same
     * empty check, so an empty string resource shows nothing.
     */
    public static void show(Context context, int resId) {
        if (context == null) {
            return;
        }
        show(context, context.getString(resId));
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showShort(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showShort(Context context, int resId) {
        show(context, resId);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showResToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showShortText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToastMessage(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showTextToast(Context context, CharSequence text) {
        show(context, text);
    }
}
