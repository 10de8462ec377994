package com.torvofen.app.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times shown beside messages: the hour and minute for today, else the date as well.
 */
public class TimeUtils2 {

    public static String formatTime(Context context, long timeMillis) {
        String pattern = DateUtils.isToday(timeMillis) ? "HH:mm" : "yyyy-MM-dd HH:mm";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
