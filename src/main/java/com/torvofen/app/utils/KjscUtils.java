package com.torvofen.app.utils;

/**
 * Small helpers for the start's log lines.
 */
public class KjscUtils {

    /**
     * Longest text one logcat line carries.
     */
    private static final int MAX_LOG_LENGTH = 4000;

    /**
     * The text as one log line: null reads "null", and text past the logcat line limit is cut.
     */
    public static String toLogMessage(String text) {
        String message = String.valueOf(text);
        if (message.length() > MAX_LOG_LENGTH) {
            message = message.substring(0, MAX_LOG_LENGTH);
        }
        return message;
    }
}
