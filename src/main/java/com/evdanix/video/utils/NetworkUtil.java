package com.evdanix.video.utils;

import android.content.Context;

/**
 * Whether the device has a connected network.
 */
public class NetworkUtil {

    public static boolean isConnected(Context context) {
        return SSXUtils.hasNetWorkConection(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return SSXUtils.hasNetWorkConection(context);
    }
}
