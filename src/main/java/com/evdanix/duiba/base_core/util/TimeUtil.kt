package com.evdanix.duiba.base_core.util

import java.util.Locale

/**
 * Play lengths of the forum's radio lessons.
 */
class TimeUtil {
    /**
     * A length in milliseconds as "HH:mm:ss"; 3723000 gives "01:02:03".
     */
    fun formatHH_mm_ssBysss(millis: Int): String {
        val seconds = millis / 1000
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
    }
}
