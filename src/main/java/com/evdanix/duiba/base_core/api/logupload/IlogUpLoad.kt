package com.evdanix.duiba.base_core.api.logupload

import android.content.Context

/**
 * Sets up the upload of the app's logs.
 */
interface IlogUpLoad {

    fun init(context: Context)
}
