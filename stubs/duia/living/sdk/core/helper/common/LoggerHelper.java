package duia.living.sdk.core.helper.common;

import android.util.Log;

/**
 * Stand-in for the live SDK's LoggerHelper (not served): writes a message with its place to the
 * log; the flag asks for it to be kept in the SDK's log file as well, which this stand-in has not.
 */
public class LoggerHelper {

    public static void e(String message, String tag, boolean toFile, String where) {
        Log.e(tag == null || tag.isEmpty() ? "LoggerHelper" : tag, where + " " + message);
    }
}
