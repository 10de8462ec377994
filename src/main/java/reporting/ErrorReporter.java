package reporting;

import android.util.Log;

/**
 * Reports a state the code cannot go on from (a missing view, a size of zero) to the log.
 */
public class ErrorReporter {

    public static void report(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
