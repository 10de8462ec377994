/*
 * Formats a count of milliseconds or seconds as zero-padded minutes and seconds. Both methods
 * write through one shared Formatter backed by one shared StringBuilder.
 */
package com.evdanix.video.utils

import java.util.Formatter
import java.util.Locale

object TimeUtil {

    private val mFormatBuilder = StringBuilder()

    private val mFormatter = Formatter(mFormatBuilder, Locale.getDefault())

    /**
     * 把毫秒转化成分钟级别
     */
    fun stringTimeForMills(timeMs: Int): String {
        // Integer division drops the leftover milliseconds: for example, 125400 ms becomes 125 s,
        // which prints as "02:05".
        val totalSeconds = timeMs / 1000
        val seconds = totalSeconds % 60
        // Minutes are not wrapped at 60: 3725 s prints as "62:05".
        val minutes = totalSeconds / 60
        // Clears the shared builder, so the returned text holds only this call's output and not
        // earlier results.
        mFormatBuilder.setLength(0)
        return mFormatter.format(
            "%02d:%02d", minutes, seconds
        ).toString()
    }

    /**
     * 把秒数转化成分钟级别
     */
    fun stringTimeForSeconds(timeMs: Int): String {
        // Expects whole seconds despite the parameter name: for example, 75 becomes "01:15".
        val seconds = timeMs % 60
        val minutes = timeMs / 60
        mFormatBuilder.setLength(0)
        return mFormatter.format(
            "%02d:%02d", minutes, seconds
        ).toString()
    }
}
