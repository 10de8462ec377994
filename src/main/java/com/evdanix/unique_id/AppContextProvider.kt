package com.evdanix.unique_id

import android.app.Application
import android.content.Context

/**
 * Holds the Application that DuiaUniqueID was initialised with, for the id helpers that need a
 * context.
 */
object AppContextProvider {
    private val applicationHelper = ApplicationHelper()

    fun getApplicationHelper(): ApplicationHelper = applicationHelper

    /** The Application given to init; fails when the id module was not initialised. */
    fun getContext(): Context =
        applicationHelper.application ?: throw IllegalStateException("DuiaUniqueID is not initialised")

    class ApplicationHelper {
        var application: Application? = null
            private set

        fun init(application: Application) {
            this.application = application
        }
    }
}
