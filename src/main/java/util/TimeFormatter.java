package util;

import com.evdanix.duiba.base_core.http.HttpUrlUtils;

import java.util.Locale;

/**
 * Texts of the voice player and of a user page: a play time, and a complete picture URL.
 */
public class TimeFormatter {

    /**
     * A time in milliseconds as minutes and seconds, "mm:ss"; 65000 gives "01:05".
     */
    public static String format(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A picture path from the server as a complete URL.
     */
    public static String buildImageUrl(String url) {
        return HttpUrlUtils.INSTANCE.checkTuUrlIsCompleteAlsoCompletion(url);
    }
}
