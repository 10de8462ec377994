package com.evdanix.onlineconfig.api

import config.AppInfo

object ChannelInfo {
    fun getVersionCode(): Int {
        return AppInfo.getVersionCode()
    }

    fun getChannelName(): String {
        // Only these two channel codes report test names; every other code reports "release".
        return when (AppInfo.getChannelCode()) {
            193010 -> "rdtest"
            127474 -> "test"
            else -> "release"
        }
    }

    /** How the module shows its toasts: 1 through the app's ToastHelper, which this app uses. */
    fun getToastType(): Int {
        return 1
    }
}
