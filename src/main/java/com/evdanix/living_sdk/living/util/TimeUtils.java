package com.evdanix.living_sdk.living.util;

import java.util.Locale;

/**
 * Times of the replay screens as text.
 */
public class TimeUtils {

    /**
     * Seconds as "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String getTime(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /**
     * A chapter's start in the replay (milliseconds) as text.
     */
    public static String getChapterTime(int timeStamp) {
        return getTime(timeStamp / 1000);
    }
}
