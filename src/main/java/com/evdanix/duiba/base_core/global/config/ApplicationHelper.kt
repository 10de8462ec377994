/*
 * Holds one process-wide application Context, which throws if read before being set.
 */
package com.evdanix.duiba.base_core.global.config

import android.content.Context

import kotlin.properties.Delegates

class ApplicationHelper {
    companion object {
        var mAppContext: Context by Delegates.notNull()
    }
}
