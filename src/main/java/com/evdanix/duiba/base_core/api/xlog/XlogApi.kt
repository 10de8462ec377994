package com.evdanix.duiba.base_core.api.xlog

import com.tencent.mars.xlog.Log

/**
 * The forum's log lines, written through Mars xlog (to the log file when xlog is open).
 */
object XlogApi {

    @JvmStatic
    fun d(tag: String, msg: String?) {
        Log.d(tag, msg ?: "")
    }

    @JvmStatic
    fun e(tag: String, msg: String?) {
        Log.e(tag, msg ?: "")
    }
}
