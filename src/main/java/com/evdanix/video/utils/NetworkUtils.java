package com.evdanix.video.utils;

import android.content.Context;

/**
 * Whether the device is on Wi-Fi, for the download lists' mobile-network check.
 */
public class NetworkUtils {

    public static boolean isWifi(Context context) {
        return SSXUtils.hasWifiConnection(context);
    }
}
