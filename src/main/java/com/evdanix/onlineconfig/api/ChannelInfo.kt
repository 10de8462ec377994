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
}
