/*
 * Holds one shared string constant, used as a log tag for cast timing.
 */
package com.evdanix.video.utils

class LoggerTag {
    companion object {
        const val TAG_CAST_TIME = "TAG_CAST_TIME"//投屏时间
    }
}
