// Stand-in for the Mars xlog Log facade: static log calls by level, written through the LogImp set
// with setLogImp, or through android.util.Log while none is set. A message given with arguments is
// formatted with String.format first (as written when it does not format).
package com.tencent.mars.xlog;

public class Log {
    static final int LEVEL_VERBOSE = 0;
    static final int LEVEL_DEBUG = 1;
    static final int LEVEL_INFO = 2;
    static final int LEVEL_WARNING = 3;
    static final int LEVEL_ERROR = 4;

    /** Where the facade writes: one call per message with its level. */
    public interface LogImp {
        void log(int level, String tag, String message);
    }

    private static volatile LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void v(String tag, String msg) {
        write(LEVEL_VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        write(LEVEL_DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        write(LEVEL_INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        write(LEVEL_WARNING, tag, msg);
    }

    public static void e(String tag, String msg) {
        write(LEVEL_ERROR, tag, msg);
    }

    public static void e(String tag, String format, Object... args) {
        write(LEVEL_ERROR, tag, format(format, args));
    }

    /** An error with the throwable's stack trace after the (formatted) message. */
    public static void printErrStackTrace(String tag, Throwable tr, String format, Object... args) {
        write(LEVEL_ERROR, tag, format(format, args) + "  " + android.util.Log.getStackTraceString(tr));
    }

    private static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (java.util.IllegalFormatException e) {
            return format;
        }
    }

    private static void write(int level, String tag, String msg) {
        String message = msg == null ? "null" : msg;
        LogImp imp = logImp;
        if (imp != null) {
            imp.log(level, tag, message);
        } else {
            android.util.Log.println(androidPriority(level), tag, message);
        }
    }

    static int androidPriority(int level) {
        switch (level) {
            case LEVEL_VERBOSE:
                return android.util.Log.VERBOSE;
            case LEVEL_DEBUG:
                return android.util.Log.DEBUG;
            case LEVEL_INFO:
                return android.util.Log.INFO;
            case LEVEL_WARNING:
                return android.util.Log.WARN;
            default:
                return android.util.Log.ERROR;
        }
    }
}
