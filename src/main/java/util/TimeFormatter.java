package util;

import com.evdanix.duiba.base_core.http.HttpUrlUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Texts of the voice player, of a user page and of the practice view: a play time, a complete
 * picture URL, and how long ago something happened.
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

    /**
     * A moment in milliseconds as the time passed since then: "刚刚" under a minute (or in the
     * future), "N分钟前" under an hour, "N小时前" under a day, "N天前" under thirty days, else the
     * date, "yyyy-MM-dd".
     */
    public static String convert2RelativeTime(long millis) {
        long passed = System.currentTimeMillis() - millis;
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        long day = 24 * hour;
        if (passed < minute) {
            return "刚刚";
        } else if (passed < hour) {
            return passed / minute + "分钟前";
        } else if (passed < day) {
            return passed / hour + "小时前";
        } else if (passed < 30 * day) {
            return passed / day + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }
}
