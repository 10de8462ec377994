package com.evdanix.duiba.base_core.global.config

import config.AppInfo

/**
 * The level of this build: test, rdtest or release (AppInfo.environment). Checks that only a
 * test build may skip compare APK_LEVEL with APK_LEVEL_RELEASE.
 */
object ApkLevelHelper {
    val APK_LEVEL_RELEASE = AppInfo.ENV_RELEASE
    val APK_LEVEL: Int
        get() = AppInfo.environment
}
