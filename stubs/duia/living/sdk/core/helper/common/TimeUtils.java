package duia.living.sdk.core.helper.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the live SDK's TimeUtils (not served).
 */
public class TimeUtils {

    public static String milliseconds2String(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }

    /**
     * Seconds from start to end, both "HH:mm:ss".
     */
    public static int getBetweenTimeSeconds(String start, String end) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        long between = format.parse(end).getTime() - format.parse(start).getTime();
        return (int) (between / 1000);
    }
}
