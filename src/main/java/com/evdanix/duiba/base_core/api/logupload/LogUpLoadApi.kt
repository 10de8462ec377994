/*
 * Initialises the UpLoadLog singleton, passing context.packageName.append("/log") as both of its
 * path arguments.
 */
package com.evdanix.duiba.base_core.api.logupload

import android.content.Context

import com.evdanix.logupload.UpLoadLog

import utils.append

/**
 * LogUpLoad
 *
 */
object LogUpLoadApi : IlogUpLoad {
    override fun init(context: Context) {
        UpLoadLog.getInstance().init(context, context.packageName.append("/log"), context.packageName.append("/log"))
    }
}
