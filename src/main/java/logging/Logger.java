/*
 * Static wrappers over android.util.Log. info goes to Log.i; debug, log and logWithTag go to
 * Log.d; the error methods go to Log.e. Messages pass through String.valueOf, so a null message
 * prints as "null" and does not throw.
 */
package logging;

import android.util.Log;

/**
 * Log lines of the live room's document and socket code, written through android.util.Log.
 */
public class Logger {

    private static final String DEFAULT_TAG = "Logger";

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * The message is the throwable's toString(). Passing the throwable as well makes Log add its
     * stack trace.
     */
    public static void error(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * With no tag given, the line is written under DEFAULT_TAG.
     */
    public static void log(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void logWithTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logException(Throwable e) {
        Log.e(DEFAULT_TAG, String.valueOf(e), e);
    }
}
