package logging;

import android.util.Log;

/**
 * Short log helper: debug and info lines under a tag, written through android.util.Log.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
