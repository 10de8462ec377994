/*
 * Reads the active network from ConnectivityManager and reports whether it is connected and
 * whether its type is Wi-Fi or mobile. NetworkWatcher uses the two typed checks to classify the
 * connection.
 */
package com.evdanix.tool_core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evdanix.tool_core.helper.ApplicationsHelper2;

/**
 * 当前网络的状态
 */
public class NetworkUtils {

    private static NetworkInfo activeNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network, so every
        // check below returns false.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * 是否有连上的网络
     */
    public static boolean isConnected() {
        NetworkInfo info = activeNetworkInfo(ApplicationsHelper2.getContext());
        return info != null && info.isConnected();
    }

    /**
     * 当前连上的是否是 WiFi
     */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        // Only the active network is checked, so when Wi-Fi and mobile are both up, only the one
        // the system made active reports true.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 当前连上的是否是移动网络 (2G/3G/4G)
     */
    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
