package com.evdanix.video.utils;

import android.content.Context;

/**
 * Whether the device is on Wi-Fi (the download lists' mobile-network check) or on any network.
 */
public class NetworkUtils {

    public static boolean isWifi(Context context) {
        return SSXUtils.hasWifiConnection(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return SSXUtils.hasNetWorkConection(context);
    }
}
