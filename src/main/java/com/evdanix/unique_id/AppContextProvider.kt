package com.evdanix.unique_id

import android.app.Application

/**
 * Holds the Application that DuiaUniqueID.init hands over, for the id creator and the backup files.
 */
object AppContextProvider {

    private val applicationHelper = ApplicationHelper()

    fun getApplicationHelper(): ApplicationHelper = applicationHelper

    /**
     * Throws until DuiaUniqueID.init has run.
     */
    fun getContext(): Application = applicationHelper.application

    class ApplicationHelper {
        lateinit var application: Application
            private set

        fun init(application: Application) {
            this.application = application
        }
    }
}
