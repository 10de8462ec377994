package utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converts between date text in a given pattern and epoch milliseconds, in the device's zone.
 */
public class DateUtils {

    /** The time that the text stands for in the pattern, or 0 when the text is null or does not parse. */
    public static long toMillis(String text, String pattern) {
        if (text == null) {
            return 0;
        }
        try {
            Date date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String formatMillis(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
