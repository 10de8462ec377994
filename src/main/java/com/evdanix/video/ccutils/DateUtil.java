/*
 * Formats time as text: the current moment as a "yyyy-MM-dd HH:mm:ss" string, and a count of
 * seconds as colon-separated hours, minutes and seconds, where each part under 10 gets a leading
 * zero.
 */
package com.evdanix.video.ccutils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String getDateFormatter() {
        Date date = new Date();

        // HH is the 24-hour clock, and the formatter uses the default time zone and locale of the
        // JVM.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String nowDateString = sdf.format(date);
        return nowDateString;
    }

    public static void main(String[] args) {
    	// Prints "00:01:01", because 61 seconds splits into 0 hours, 1 minute and 1 second.
    	System.out.println(turnSecondsToTimestring(61));
    }
    
    /**
     * 秒数转为 [hh:]mm:ss，小时为0时省略小时部分
     */
    public static String turnSecondsToTimestr(int time) {
        int s = 0, h = 0, m = 0;
        s = time;
        // For 3725: h = 1, m = (3725 - 3600) / 60 = 2 and s = 5, giving "01:02:05". For 125 the
        // hour part is left out, giving "02:05".
        h = s / 3600;
        m = (s - h * 3600) / 60;
        s = s - h * 3600 - m * 60;
        String timeStr = "";
        if (h != 0) {
            if (h < 10) {
                timeStr += "0" + h + ":";
            } else {
                timeStr += h + ":";
            }
        }
        if (m < 10) {
            timeStr += "0" + m + ":";
        } else {
            timeStr += m + ":";
        }
        if (s < 10) {
            timeStr += "0" + s;
        } else {
            timeStr += s;
        }
        return timeStr;
    }

    /**
     * 秒数转为 hh:mm:ss
     */
    public static String turnSecondsToTimestring(int time) {
        int s = 0, h = 0, m = 0;
        s = time;
        h = s / 3600;
        m = (s - h * 3600) / 60;
        s = s - h * 3600 - m * 60;
        String timeStr = "";
        if (h < 10) {
            timeStr += "0" + h + ":";
        } else {
            timeStr += h + ":";
        }
        if (m < 10) {
            timeStr += "0" + m + ":";
        } else {
            timeStr += m + ":";
        }
        if (s < 10) {
            timeStr += "0" + s;
        } else {
            timeStr += s;
        }
        return timeStr;
    }
}
