/*
 * Static helpers for the player screen: the screen size in pixels and the formatting of
 * millisecond times.
 */
package com.evdanix.video.videoplay;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class VideoUtils {

    /**
     * The Context must be an Activity, because its window manager's default display is measured;
     * any other Context throws ClassCastException.
     */
    public static int getWidth(Context context){
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int  width=metrics.widthPixels;
        return  width;
    }
    public static int getHeight(Context context){
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int  heightPixels=metrics.heightPixels;

        return  heightPixels;
    }
    /**
     * Splits milliseconds into whole hours, minutes and seconds, each padded to two digits, and
     * shows hours only when nonzero. Example: 3725000 gives 01:02:05, and 65000 gives 01:05.
     */
    public static String converLongTimeToStr(long time) {
        long hour = time / (60 * 60 * 1000);
        long minute = (time - hour * (60 * 60 * 1000)) / (60 * 1000);
        long second = (time - hour * (60 * 60 * 1000) - minute * (60 * 1000)) / 1000;

        if (hour > 0) {
            String strHour = (hour < 10 ? "0" + hour : hour + "");//小时
            String strMinute = (minute < 10 ? "0" + minute : minute + "");//分钟
            String strSecond = (second < 10 ? "0" + second : second + "");//秒
            return strHour + ":" + strMinute + ":" + strSecond;
        } else {
            String strMinute = (minute < 10 ? "0" + minute : minute + "");//分钟
            String strSecond = (second < 10 ? "0" + second : second + "");//秒

            return strMinute + ":" + strSecond;
        }

    }
}
