/*
 * Stateless static helpers. The three network checks share activeNetwork, so each looks only at
 * the system's current default network; NetworkUtil and NetworkUtils call into them. Screen values
 * come from the resources and display of the context passed, dates use the device's default time
 * zone and locale, and package and process queries go through PackageManager and ActivityManager.
 * getAppName alone takes no context and uses the one ApplicationsHelper gives.
 */
package com.evdanix.video.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Device, network, screen and date helpers of the video module.
 */
public class SSXUtils {

    /**
     * Any network type counts, as long as the active one reports connected.
     */
    public static boolean hasNetWorkConection(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean hasWifiConnection(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Decided by the active network's type alone, so a connected network that is not the
        // active one is not seen.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** "WIFI", "MOBILE" (the active network's type name), or "" without a network. */
    public static String getNetworkName(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) return "";
        // Wi-Fi gets the fixed text; any other type returns the system's type name unchanged.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : info.getTypeName();
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the service is missing or no network is active; every caller here treats null
        // as offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds non-negative results to the nearest pixel: 10dp at
        // density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /** The screen height in pixels. */
    public static int getHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Read in the current orientation, so the value changes after rotation.
        return dm.heightPixels;
    }

    /** The status bar height in pixels, 0 when the system gives none. */
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** "hh:mm:ss" or "mm:ss" as seconds; 0 for an empty or unreadable length. */
    public static int formatTurnSecond(String length) {
        if (TextUtils.isEmpty(length)) return 0;
        try {
            String[] parts = length.trim().split(":");
            int seconds = 0;
            for (String part : parts) {
                // Each part multiplies the running total by 60 first: "01:02:03" goes 1, 62, 3723;
                // "2:05" gives 125; a bare "45" gives 45. An empty part, as in "1::2", fails to
                // parse and returns 0.
                seconds = seconds * 60 + Integer.parseInt(part.trim());
            }
            return seconds;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean IsToday(long millis) {
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        // Same calendar day in the default time zone, not within 24 hours: 23:59 yesterday is
        // false even one minute later.
        return today.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    public static String getStringDateFromMilliseconds(long millis) {
        // A new formatter per call, so no instance is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    /** The app's version code, as text. */
    public static String getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // Empty text when the package manager cannot find the app's own package.
            return "";
        }
    }

    public static String getAppName() {
        Context context = ApplicationsHelper.context();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getAndroidSysVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAndroidPhoneModel() {
        return Build.MODEL;
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        // colorRes is a color resource id, resolved here to its color value.
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
    }

    /** Whether the app's process is not in the foreground. */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) return true;
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            if (p.processName.equals(context.getPackageName())) {
                // Only IMPORTANCE_FOREGROUND counts; a visible or service importance reports
                // background, as does a list without a process named exactly like the package.
                return p.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    public static boolean isMobileNO(String mobile) {
        // Exactly 11 digits with a leading 1; spaces, a country prefix or a plus sign fail.
        return mobile != null && Pattern.matches("^1\\d{10}$", mobile);
    }

    public static boolean checkEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }
}
