/*
 * Writes error and warning lines to Android's log; error always uses the fixed tag below, while
 * warn takes the caller's tag.
 */
package commonutils;

import android.util.Log;

/**
 * 日志输出; 不带 tag 的方法用默认 tag
 */
public class LogUtils2 {

    private static final String TAG = "LogUtils2";

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
