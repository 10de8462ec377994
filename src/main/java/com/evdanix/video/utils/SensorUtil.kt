/*
 * Reads the system auto-rotate setting and reports whether it is switched off.
 */
package com.evdanix.video.utils

import android.content.Context
import android.provider.Settings

object SensorUtil {
    /**
     * 自动旋转是否处于关闭状态
     */
    @Throws(Settings.SettingNotFoundException::class)
    fun isAccelerometerRotation(context:Context): Boolean {
        val state = Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION)
        // A stored 0 means auto-rotate is off, so true here means rotation is locked. A missing
        // setting throws instead of returning.
        return state == 0
    }
}
